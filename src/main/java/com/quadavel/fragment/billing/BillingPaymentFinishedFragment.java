/*
 * Shows the outcome of a bill payment, with a navigation fragment embedded below it. The error
 * flag set by the factory chooses between a success string resource and an error string resource
 * for the result message.
 */
package com.quadavel.fragment.billing;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.upc.quadavel.ro.R;

public class BillingPaymentFinishedFragment extends MainContentAbstractFragment {

    public static final String TAG = "BillingPaymentFinishedFragment";

    private String messagePart;
    private TextView payBillResultMessage;
    private ImageView statusIcon;
    private LinearLayout statusPane;
    private boolean error;

    /**
     * Sets the fields on a new instance; they must be in place before the view is created, since
     * onCreateView reads the error flag.
     */
    public static final BillingPaymentFinishedFragment create(boolean error, String messagePart) {
        BillingPaymentFinishedFragment f = new BillingPaymentFinishedFragment();
        f.setMessagePart(messagePart);
        f.setError(error);
        return f;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMessagePart(String messagePart) {
        this.messagePart = messagePart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View parent = inflater.inflate(R.layout.fragment_billing_payment_finished, null);
        payBillResultMessage = (TextView) parent.findViewById(R.id.pay_bill_result_message);
        // The text comes only from string resources chosen by the flag; for example, create(true,
        // ...) shows the pay-bill error message.
        if (error) {
            payBillResultMessage.setText(getResources().getString(R.string.pay_bill_error_message));
        }
        else {
            payBillResultMessage.setText(getResources().getString(R.string.pay_bill_succes_message));
        }
        initNavigationFragment();
        return parent;
    }

    /**
     * Nested through the child fragment manager into the pay-bill navigation container, replacing
     * any navigation fragment already there.
     */
    private void initNavigationFragment() {
        NavigationFragment fragment = new NavigationFragment();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.pay_bill_naviagtion_fragment, fragment).commit();
    }

}
