/*
 * Content screen showing the result of a transaction, with an optional header and message and a
 * navigation fragment nested in its layout. The factory sets the fields on a new instance, and
 * onCreateView reads them when the view is built.
 */
package com.quadavel.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavel.fragment.dashboard.NavigationFragment;
import com.upc.quadavel.ro.R;

public class TransactionResultFragment extends MainContentAbstractFragment {

    public static final String TAG = "BillingPaymentFinishedFragment";

    private String message;
    private String messageHeader;
    private boolean error;

    /**
     * The values go into plain fields, so they must be set here or through the setters before the
     * view is created.
     */
    public static final TransactionResultFragment create(boolean error, String messageHeader, String message) {
        TransactionResultFragment f = new TransactionResultFragment();
        f.setError(error);
        f.setMessageHeader(messageHeader);
        f.setMessage(message);
        return f;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMessageHeader(String messageHeader) {
        this.messageHeader = messageHeader;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_transaction_result, null);

        // A null or empty header leaves the layout's own text in place; the message below follows
        // the same rule.
        if (messageHeader != null && !messageHeader.isEmpty()) {
            TextView resultMessageHeaderView = (TextView) parent.findViewById(R.id.result_message_header);
            resultMessageHeaderView.setText(messageHeader);
        }

        if (message != null && !message.isEmpty()) {
            TextView resultMessageView = (TextView) parent.findViewById(R.id.result_message);
            resultMessageView.setText(message);
        }

        initNavigationFragment();
        return parent;
    }

    /**
     * Uses the child fragment manager so the navigation fragment lives inside this one. replace
     * keeps a single copy even if the view is created again.
     */
    private void initNavigationFragment() {
        NavigationFragment fragment = new NavigationFragment();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.naviagtion_fragment, fragment).commit();
    }
}
