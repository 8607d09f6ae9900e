/*
 * Lets the user type a payment amount, checks it with Validator.pcAmountValidation and sends it to
 * ServiceClient as a payment confirmation. The confirm button runs onConfirm. If validation
 * passes, it hides the keyboard and calls doPaymentConfirmation, whose reply swaps the input panel
 * for a success, not-eligible or failure panel. A text watcher and a focus listener run the same
 * validator to keep the error message and the input background up to date while the user edits. As
 * in view creation for the agreement screen, the shared DashBoard.popupWindow is replaced by a
 * banner popup, and a child NavigationFragment is installed.
 */
package com.quadavel.fragment.billing;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.QuadaVelApplication;
import com.quadavel.services.Validator;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.PaymentConfirmationStatusResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

public class PaymentConfirmationFragment extends MainContentAbstractFragment {
    @SuppressWarnings("unused")
    static public final String TAG = "PaymentConfirmationFragment";

    /**
     * Created in onCreateView and bound to that view's context. It writes error state straight
     * into the views passed to pcAmountValidation.
     */
    private Validator validator;
    private LinearLayout paymentConfirmationButton;
    private LinearLayout contactAssistantButton;
    private LinearLayout contactAssistantSecondButton;
    private LinearLayout errorLayout;
    private LinearLayout paymentConfirmationLayout;
    private LinearLayout inputErrorLayout;
    private LinearLayout failedLayout;
    private LinearLayout succesLayout;
    private LinearLayout notEligibleLayout;
    /**
     * Container around the amount field. Its background is switched by the focus listener, and it
     * is passed to the validator as well.
     */
    private LinearLayout layout_payed_sum;
    private EditText amountInput;
    private ImageView amountHelpButton;
    private TextView amountErrorMessage;
    private View amountFieldLine;

    /**
     * Captured in onCreate so that hideKeyboard can ask it for the currently focused view.
     */
    FragmentActivity activity;
    DashBoard dashBoard;

    /**
     * Builds the fragment with its host already attached through setHostActivity.
     */
    public static PaymentConfirmationFragment create(DashBoard dashBoard) {
        PaymentConfirmationFragment fragment = new PaymentConfirmationFragment();
        fragment.setHostActivity(dashBoard);
        return fragment;
    }


    @Override
    public void setHostActivity(DashBoard dashBoard) {
        this.dashBoard = dashBoard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        final View view = inflater.inflate(R.layout.fragment_payment_confirmation,
                container, false);

        final View bannerView = inflater.inflate(R.layout.new_bill_banner,
                null);
        // Dismiss the banner held in the static field before replacing it, so the earlier window
        // is not left open with no reference to it.
        DashBoard.popupWindow.dismiss();
        DashBoard.popupWindow = new PopupWindow(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        View mainLayout = view.findViewById(R.id.fragment_payment_confirmation_main_layout);
        // Posted so that showAtLocation runs only after the main layout is attached and has a
        // window token.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.fragment_payment_confirmation_main_layout), Gravity.TOP, 0, 0);
            }
        });

        ImageView bannerClose = (ImageView) bannerView.findViewById(R.id.banner_close_btn);
        CardView banner = (CardView) bannerView.findViewById(R.id.banner_details_cv);
        bannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashBoard.popupWindow.dismiss();
            }
        });

        // Tapping the banner body opens a fixed web page through an ACTION_VIEW intent.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.operator.example/personal/campaigns/app/index.htm"));
                startActivity(webIntent);
            }
        });

        // Reports a page view under the localized confirmation page-name string.
        TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_payment_confirmation), null);

        validator = new Validator(view.getContext());
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        paymentConfirmationLayout = (LinearLayout) view.findViewById(R.id.pc_layout);
        inputErrorLayout = (LinearLayout) view.findViewById(R.id.pc_error_layout);
        failedLayout = (LinearLayout) view.findViewById(R.id.pc_failed_layout);
        succesLayout = (LinearLayout) view.findViewById(R.id.pc_succes_layout);
        notEligibleLayout = (LinearLayout) view.findViewById(R.id.pc_not_eligible_layout);

        paymentConfirmationButton = (LinearLayout) view.findViewById(R.id.confirm_button);
        contactAssistantButton = (LinearLayout) view.findViewById(R.id.pc_contact_assistant_button);
        contactAssistantSecondButton = (LinearLayout) view.findViewById(R.id.pc_contact_assistant_second_button);
        amountFieldLine = view.findViewById(R.id.amount_field_line);
        layout_payed_sum = (LinearLayout) view.findViewById(R.id.layout_payed_sum);
        amountErrorMessage = (TextView) view.findViewById(R.id.pc_amount_error_message);
        amountInput = (EditText) view.findViewById(R.id.pc_amount_input);
        amountHelpButton = (ImageView) view.findViewById(R.id.pc_amount_help_button);

        // The watcher revalidates on every edit while an error is shown; the focus listener
        // handles entering and leaving the field.
        amountInput.addTextChangedListener(inputWatcher);
        amountInput.setOnFocusChangeListener(FocusListenerConfirmPay);

        // Both contact buttons share one listener that hands navigation to the dashboard's
        // assistance screen.
        contactAssistantButton.setOnClickListener(navigateToAssistanceFragmentListner);
        contactAssistantSecondButton.setOnClickListener(navigateToAssistanceFragmentListner);


        // Opens the shared popup dialog in "payments" mode with the help text about the amount
        // field.
        amountHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getFragmentManager();
                PopupDialogFragmenet popupDialogFragmenet = new PopupDialogFragmenet();
                popupDialogFragmenet.init("payments", PaymentConfirmationFragment.this.getResources().getString(R.string.payment_confirmation_amount_help_message));

                popupDialogFragmenet.show(fm, "Popup Fragment");
            }
        });

        paymentConfirmationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        initNavigationFragment();
        return view;
    }

    private void onConfirm() {
        // pcAmountValidation updates the error views itself and returns whether the typed amount
        // passed. Nothing is sent when it is false.
        final boolean validAmount = validator.pcAmountValidation(inputErrorLayout, amountErrorMessage,amountInput, layout_payed_sum);
        if(validAmount) {
            hideKeyboard();

            Log.d(TAG, "Validation passed Well");
            // The text is sent exactly as typed. Unlike the agreement screen, no comma-to-dot
            // conversion happens here, so it relies on the validator accepting only usable input.
            String amount = amountInput.getText().toString();
            Log.d(TAG, "Amount is :" + amount);
            doPaymentConfirmation(amount);
        }
    }

    /**
     * Sends the amount and maps the reply onto the panels. groupServiceCalled(true) here is
     * matched by groupServiceFinished(true) in both callbacks.
     */
    private void doPaymentConfirmation(String amount) {
        groupServiceCalled(true);
        ServiceClient.doPaymentConfirmation(amount, new AuthenticatedResponseHandler<PaymentConfirmationStatusResponse>(PaymentConfirmationStatusResponse.class, this) {
            @Override
            protected void onSuccess(PaymentConfirmationStatusResponse response) {
                paymentConfirmationLayout.setVisibility(View.GONE);
                // A reply of "0" shows success and "NOK" shows not-eligible; any other status,
                // such as "ERR", shows the failure panel. A null status would throw on equals.
                if(response.getStatus().equals("0")) {succesLayout.setVisibility(View.VISIBLE);}
                else if (response.getStatus().equals("NOK")) {notEligibleLayout.setVisibility(View.VISIBLE);}
                else{failedLayout.setVisibility(View.VISIBLE);}
                groupServiceFinished(true);
            }

            @Override
            protected void onFailure(String errorMessage) {
                groupServiceFinished(true);
                // With no connectivity only the popup appears and the input panel stays, so the
                // user can retry. Otherwise the failure panel replaces it.
                if(!Utils.isNetworkAvailable(QuadaVelApplication.getAppContext())) {
                    displayNoInternetConnectionPopup();
                }
                else {
                    paymentConfirmationLayout.setVisibility(View.GONE);
                    failedLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private final View.OnClickListener navigateToAssistanceFragmentListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DashBoard.instance.navigateToAssistanceFragmentView();
        }
    };

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by the interface
     * and left empty.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty error message is used as the flag that an error is on screen. While it
            // is set, every keystroke reruns validation, so the error views follow the edits. Once
            // the message is empty, typing no longer validates.
            if (amountErrorMessage.getText().toString() != null && !"".equals(amountErrorMessage.getText().toString())) {
                // Revalidate while an error message is shown.
                validator.pcAmountValidation(inputErrorLayout, amountErrorMessage,amountInput, layout_payed_sum);
            }
        }
    };

    /**
     * Gaining focus clears the error and sets the touch background. Losing focus also clears the
     * error, then validates only an empty field so the validator can report a missing amount. A
     * filled field is left for onConfirm to validate.
     */
    View.OnFocusChangeListener FocusListenerConfirmPay = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                amountErrorMessage.setText(null);
                amountErrorMessage.setVisibility(View.GONE);
                layout_payed_sum.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            } else {

                amountErrorMessage.setText(null);
                amountErrorMessage.setVisibility(View.GONE);
                if (amountInput.getText().toString() == null || "".equals(amountInput.getText().toString())) {
                    validator.pcAmountValidation(inputErrorLayout, amountErrorMessage,amountInput, layout_payed_sum);
                } else {
                    layout_payed_sum.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                }

            }
        }
    };

    protected void displayNoInternetConnectionPopup() {
        FragmentManager fm = getActivity().getFragmentManager();
        PopupDialogFragmenet popupDialogFragmenet = new PopupDialogFragmenet();
        popupDialogFragmenet.init("connectionProblem", null);

        popupDialogFragmenet.show(fm, "Popup Fragment");
    }

    /**
     * If no EditText with a window token has focus, the keyboard is hidden through the window's
     * soft-input mode. Otherwise the focused field's token is used to hide it directly.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = this.activity.getCurrentFocus();
        if (v == null || v.getWindowToken() == null || !EditText.class.isAssignableFrom(v.getClass()))
        {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            return;
        }
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Puts a fresh NavigationFragment, owned by this fragment, into the container each time the view
     * is created.
     */
    private void initNavigationFragment() {
        // Replacing rather than adding keeps one NavigationFragment in the container when the view
        // is created again.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.pc_naviagtion_fragment, new NavigationFragment());
        ft.commit();
    }
}
