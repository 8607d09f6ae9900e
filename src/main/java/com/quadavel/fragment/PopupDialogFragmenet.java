/*
 * Dialog that picks its layout from the page key passed to init. The connection-problem key gives
 * a popup whose OK button closes the dialog, and the payments and payBill keys give a help popup
 * showing the given message. The title bar is removed in every case.
 */
package com.quadavel.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.upc.quadavel.ro.R;

public class PopupDialogFragmenet extends DialogFragment {

    public static final String TAG = "PayBillFragment";

    private TextView helpMessageView;
    private LinearLayout okButton;

    private String page;
    private String helpMessage;

    /**
     * Must run before the dialog is shown, because onCreateView switches on page, and switching on
     * a null String throws.
     */
    public void init(String page, String helpMessage) {
        this.helpMessage = helpMessage;
        this.page = page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any other key leaves view null, so the dialog shows no content.
        switch (page) {
            case "connectionProblem":
                view = inflater.inflate(R.layout.fragment_connection_problem_popup, container, false);
                okButton = (LinearLayout) view.findViewById(R.id.ok_button);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            case "payments":
            case "payBill":
                view = inflater.inflate(R.layout.fragment_help_popup, container, false);
                helpMessageView = (TextView) view.findViewById(R.id.help_message);
                helpMessageView.setText(helpMessage);
                break;
        }
        // The no-title feature is requested before the dialog's content is set, so the window gets
        // no title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }
}
