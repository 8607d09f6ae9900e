/*
 * Lets the user pay the current bill amount in one of four ways, chosen with mutually exclusive
 * checkboxes: a saved card token, recurring payment on a chosen day, a one-off card payment, or a
 * wallet option. onCreateView binds the views, prefills the amount from Preferences and starts
 * setUpPaymentView, which fetches saved tokens and any active recurring payment to fill the token
 * list and the recurring-payment panel. Focus listeners and a text watcher validate the amount
 * fields and switch their error or highlight backgrounds. onContinue validates the selection and
 * calls getFormInputs, whose response picks the next screen: a web view with returned HTML, or a
 * finished-payment screen. removeToken deletes a saved card or the recurring setup and updates the
 * panels.
 */
package com.quadavel.fragment.billing;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.PayOnTime;
import com.quadavel.domain.TokenCard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.Preferences;
import com.quadavel.services.Validator;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetPaymentInputsResponse;
import com.quadavel.services.object.GetTokenCardsResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.utils.Utils;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment shown inside the DashBoard container, which it replaces with its own next screens on a
 * successful payment request.
 */
public class PayBillFragment extends MainContentAbstractFragment {

    public final static String TAG = "PayBillFragment";

    /**
     * Operation value sent to getPaymentInputs to delete a saved card or recurring-payment token.
     */
    private final static String REMOVE_TOKEN = "delToken";

    /**
     * Operation value sent to getPaymentInputs to pay with a saved card token.
     */
    private final static String PAY_TOKEN = "payToken";

    private FragmentActivity activity;

    private FragmentManager fragmentManager;

    private Validator validator;

    private ListView tokensList;

    private EditText amountInput, maximumAmountInput;

    /**
     * Adapter over tokenCardsList, created only once the token request returns a non-null list, so
     * it is null until then.
     */
    private TokenCardsAdapter tokenCardsAdapter;

    /**
     * Starts empty and is replaced by the server's token list; removeToken deletes entries from
     * this same reference before notifying the adapter.
     */
    private List<TokenCard> tokenCardsList = new ArrayList<>();

    private TextView payOnTimeLabel, payOnTimeCardNumber, payOnTimeExpirationDate, payOnTimeInvoiceDate, amountErrorMessage, maximumAmountErrorMessage, payBillGeneralError, balanceValue, payByClickLabel;

    private LinearLayout payOnTimeDetailsLayout, payOnTimeInactivateButton, availableCardsListLayout, errorLayout, billRunLayout, directBillLayout, write_paybill_layout, maximum_amount_input_layout, select_day_payOnTime;

    private View amountFieldLine, maximumAmountFieldLine;

    private LinearLayout continueButton, payOnTimeLayot;

    /**
     * doesTokensExist becomes true when the token response carries a token list, even an empty
     * one; onContinue then reads the selected row from the adapter instead of assuming a new card.
     */
    private boolean doesTokensExist, isBillRun, isDirectBill;

    boolean payByClickActivated = true;

    boolean payOnTimeActivated = false;

    private String currentAmount;

    private CheckBox payByClickCheckBox, payOnTimeCheckBox, payWithCardCheckBox, payWithMasterpassCheckBox;

    private RelativeLayout payOnTimeActivatedLayout;

    private ImageView amountHelpButton, payByClickHelpButton, payOnTimeHelpButton, payWithCardHelpButton, payWithMasterpassHelpButton;

    private CustomSpinner paymentDaySpinner;

    private int responseCount;

    private DashBoard dashBoard;

    /**
     * Measure spec of mode UNSPECIFIED, so each list row measures to its natural height in
     * setListHeight.
     */
    private static final int UNBOUNDED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    /**
     * Builds the fragment and stores the DashBoard that is later passed to
     * BillingWebViewFragment.create.
     */
    public static PayBillFragment create(DashBoard dashBoard) {
        PayBillFragment fragment = new PayBillFragment();
        fragment.setHostActivity(dashBoard);
        return fragment;
    }

    /**
     * Keeps the host so web-view screens opened after a successful request can be given it.
     */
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

    /**
     * Inflates the layout, replaces the shared banner popup, binds all views and listeners, then
     * starts the token request and builds the day spinner and navigation child fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_pay_bill, container, false);

        // The banner popup lives in a static field on DashBoard, so any earlier popup is dismissed
        // before being replaced; otherwise it would stay on screen with no reference left to close
        // it.
        View popupView = inflater.inflate(R.layout.new_bill_banner, null);
        DashBoard.popupWindow.dismiss();
        DashBoard.popupWindow = new PopupWindow(
                popupView,
                ActionBar.LayoutParams.MATCH_PARENT,  // width
                ActionBar.LayoutParams.WRAP_CONTENT,  // height
                false // focusable
        );

        // showAtLocation needs the anchor to be attached to a window, so showing is posted to run
        // after the layout is attached instead of running now.
        view.findViewById(R.id.fragment_pay_bill_main_layout).post(new Runnable() {
            @Override public void run() {
                DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.fragment_pay_bill_main_layout), Gravity.TOP, 0, 0);
            }
        });

        // Tapping the close icon dismisses the banner; tapping the card opens a web page through
        // an ACTION_VIEW intent.
        ImageView closePopupBannerBtn = (ImageView) popupView.findViewById(R.id.banner_close_btn);
        CardView bannerPopupLayout = (CardView) popupView.findViewById(R.id.banner_details_cv);
        closePopupBannerBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DashBoard.popupWindow.dismiss();
            }
        });
        bannerPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.carrier.example/personal/campanii/aplicatia-app/index.htm"));
                startActivity(intent);

            }
        });

        TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_pay_bill), null);
        validator = new Validator(view.getContext());
        amountInput = (EditText) view.findViewById(R.id.amount_input);
        maximumAmountInput = (EditText) view.findViewById(R.id.maximum_amount_input);
        payOnTimeLayot = (LinearLayout) view.findViewById(R.id.pay_on_time_layot);
        payOnTimeDetailsLayout = (LinearLayout) view.findViewById(R.id.pay_on_time_details_layout);
        payOnTimeInactivateButton = (LinearLayout) view.findViewById(R.id.pay_on_time_inactivate_button);
        payOnTimeActivatedLayout = (RelativeLayout) view.findViewById(R.id.pay_on_time_activated_layout);
        availableCardsListLayout = (LinearLayout) view.findViewById(R.id.available_cards_list_layout);
        continueButton = (LinearLayout) view.findViewById(R.id.pay_now_button);
        errorLayout = (LinearLayout) view.findViewById(R.id.pay_bill_error_layout);
        billRunLayout = (LinearLayout) view.findViewById(R.id.bill_run_layout);
        directBillLayout = (LinearLayout) view.findViewById(R.id.direct_bill_layout);
        payByClickCheckBox = (CheckBox) view.findViewById(R.id.pay_by_click_checkbox);
        payOnTimeCheckBox = (CheckBox) view.findViewById(R.id.pay_on_time_checkbox);
        payWithCardCheckBox = (CheckBox) view.findViewById(R.id.pay_with_card_checkbox);
        payWithMasterpassCheckBox = (CheckBox) view.findViewById(R.id.pay_with_masterpass_checkbox);
        amountHelpButton = (ImageView) view.findViewById(R.id.amount_help_button);
        payByClickHelpButton = (ImageView) view.findViewById(R.id.pay_by_click_help_button);
        payOnTimeHelpButton = (ImageView) view.findViewById(R.id.pay_on_time_help_button);
        payWithCardHelpButton = (ImageView) view.findViewById(R.id.pay_with_card_help_button);
        payWithMasterpassHelpButton = (ImageView) view.findViewById(R.id.pay_with_masterpass_help_button);
        paymentDaySpinner = (CustomSpinner) view.findViewById(R.id.payment_day_spinner);
        select_day_payOnTime = (LinearLayout) view.findViewById(R.id.select_day_payOnTime);
        balanceValue = (TextView) view.findViewById(R.id.balance_input);
        payOnTimeLabel = (TextView) view.findViewById(R.id.pay_on_time_label);
        payOnTimeCardNumber = (TextView) view.findViewById(R.id.pay_on_time_card_number);
        payOnTimeExpirationDate = (TextView) view.findViewById(R.id.pay_on_time_expiration_date);
        payOnTimeInvoiceDate = (TextView) view.findViewById(R.id.pay_on_time_invoice_date);
        amountErrorMessage = (TextView) view.findViewById(R.id.pay_bill_amount_error_message);
        maximumAmountErrorMessage = (TextView) view.findViewById(R.id.pay_bill_maximum_amount_error_message);
        payBillGeneralError = (TextView) view.findViewById(R.id.pay_bill_general_error);
        payByClickLabel = (TextView) view.findViewById(R.id.pay_by_click_label);

        // All four payment checkboxes share one listener that tells them apart by view id.
        payByClickCheckBox.setOnClickListener(paymentTypeListener);
        payOnTimeCheckBox.setOnClickListener(paymentTypeListener);
        payWithCardCheckBox.setOnClickListener(paymentTypeListener);
        payWithMasterpassCheckBox.setOnClickListener(paymentTypeListener);
        // Card payment starts selected, so onContinue has a payment type even if no option is
        // tapped, and disabled as changeCheckBox does, so tapping it cannot leave no type.
        payWithCardCheckBox.setChecked(true);
        payWithCardCheckBox.setEnabled(false);
        maximumAmountInput.setOnFocusChangeListener(focusListener);
        amountHelpButton.setOnClickListener(helpButtonsListener);
        payByClickHelpButton.setOnClickListener(helpButtonsListener);
        payOnTimeHelpButton.setOnClickListener(helpButtonsListener);
        payWithCardHelpButton.setOnClickListener(helpButtonsListener);
        payWithMasterpassHelpButton.setOnClickListener(helpButtonsListener);
        tokensList = (ListView) view.findViewById(R.id.card_tokens_list);
        // The token list cannot take focus, so taps on its rows do not pull focus away from the
        // amount fields.
        tokensList.setFocusable(false);
        tokensList.setFocusableInTouchMode(false);

        amountFieldLine = view.findViewById(R.id.pay_bill_amount_field_line);
        maximumAmountFieldLine = view.findViewById(R.id.pay_bill_maxim_amount_line);
        write_paybill_layout = (LinearLayout) view.findViewById(R.id.write_paybill_layout);
        maximum_amount_input_layout = (LinearLayout) view.findViewById(R.id.maximum_amount_input_layout);

        // The stored amount fills both the balance label and the editable amount, so the user pays
        // the full balance unless they edit it.
        currentAmount = Preferences.getCurrentAmount();
        isBillRun = Preferences.isBillRun();
        isDirectBill = Preferences.isDirectBill();

        balanceValue.setText(currentAmount);
        amountInput.setText(currentAmount);

        // Both fields share inputWatcher, which works out which field changed by comparing hash
        // codes.
        amountInput.setOnFocusChangeListener(focusListenerWritePaybill);
        amountInput.addTextChangedListener(inputWatcher);

        maximumAmountInput.setOnFocusChangeListener(FocusListenerMaxAmountPay);
        maximumAmountInput.addTextChangedListener(inputWatcher);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });

        // A bill-run account shows its own layout; otherwise a direct-bill account hides the
        // recurring-payment option and disables its checkbox so it cannot be chosen.
        if (isBillRun) {
            billRunLayout.setVisibility(View.VISIBLE);
        } else {
            if (isDirectBill) {
                directBillLayout.setVisibility(View.VISIBLE);
                payOnTimeLayot.setVisibility(View.GONE);
                payOnTimeCheckBox.setEnabled(false);
            }
        }

        // setUpPaymentView issues a network request; the day spinner and navigation fragment are
        // set up without waiting for its answer.
        setUpPaymentView();
        spinnerAdapterCreate();
        initNavigationFragment();
        return view;
    }

    /**
     * On leaving the maximum-amount field, clears its message, then sends an empty field to the
     * validator and resets a filled one to the default look; on entering, clears the message and
     * shows the highlighted background.
     */
    View.OnFocusChangeListener FocusListenerMaxAmountPay = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (!hasFocus) {

                maximumAmountErrorMessage.setText(null);
                maximumAmountErrorMessage.setVisibility(View.GONE);

                // Only an empty value is validated here; a filled value is checked in full by
                // onContinue before any request.
                if ((maximumAmountInput.getText().toString() == null) || "".equals(maximumAmountInput.getText().toString())) {

                    validator.payBillMaximumAmountValidation(errorLayout, maximumAmountErrorMessage, maximumAmountInput, maximum_amount_input_layout);

                } else {

                    maximum_amount_input_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                }


            } else {
                // Entering the field always drops the old error, even if the value is still
                // invalid, so the error is shown again only on the next blur or submit.
                maximumAmountErrorMessage.setText(null);
                maximumAmountErrorMessage.setVisibility(View.GONE);
                maximum_amount_input_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
            }
        }
    };

    /**
     * On leaving the amount field, clears the message and runs the amount validator; when it
     * passes, the field returns to the default background and the shared error layout is hidden.
     */
    View.OnFocusChangeListener focusListenerWritePaybill = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (!hasFocus) {
                amountErrorMessage.setText(null);
                amountErrorMessage.setVisibility(View.GONE);

                if (amountInput.getText() == null || "".equals(amountInput.getText().toString())) {
                    validator.payBillAmountValidation(errorLayout, amountErrorMessage, amountInput, write_paybill_layout);
                } else {
                    if (validator.payBillAmountValidation(errorLayout, amountErrorMessage, amountInput, write_paybill_layout)) {
                        validator.payBillAmountValidation(errorLayout, amountErrorMessage, amountInput, write_paybill_layout);
                    }
                }

                // The validator is run again here so the default background and hidden error
                // layout follow only a passing value, whichever branch ran above.
                if (validator.payBillAmountValidation(errorLayout, amountErrorMessage, amountInput, write_paybill_layout)) {
                        write_paybill_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    errorLayout.setVisibility(View.GONE);
                }

            } else {

                amountErrorMessage.setText(null);
                amountErrorMessage.setVisibility(View.GONE);
                write_paybill_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));

            }
        }
    };


    /**
     * Each case makes the tapped box the only checked one through changeCheckBox, then shows the
     * panel for that option: the saved-card list for pay-by-click (only if tokens were returned),
     * the details panel for recurring payment, and neither for the other two.
     */
    private View.OnClickListener paymentTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_by_click_checkbox:
                    changeCheckBox(payByClickCheckBox, payOnTimeCheckBox, payWithCardCheckBox, payWithMasterpassCheckBox);
                    if (doesTokensExist) {
                        availableCardsListLayout.setVisibility(View.VISIBLE);
                    }
                    payOnTimeDetailsLayout.setVisibility(View.GONE);
                    break;
                case R.id.pay_on_time_checkbox:
                    changeCheckBox(payOnTimeCheckBox, payByClickCheckBox, payWithCardCheckBox, payWithMasterpassCheckBox);
                    availableCardsListLayout.setVisibility(View.GONE);
                    payOnTimeDetailsLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.pay_with_card_checkbox:
                    changeCheckBox(payWithCardCheckBox, payByClickCheckBox, payOnTimeCheckBox, payWithMasterpassCheckBox);
                    availableCardsListLayout.setVisibility(View.GONE);
                    payOnTimeDetailsLayout.setVisibility(View.GONE);
                    break;
                case R.id.pay_with_masterpass_checkbox:
                    changeCheckBox(payWithMasterpassCheckBox, payWithCardCheckBox, payByClickCheckBox, payOnTimeCheckBox);
                    availableCardsListLayout.setVisibility(View.GONE);
                    payOnTimeDetailsLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each help icon opens the same popup dialog type with the message string for its option; the
     * remove-card id only logs.
     */
    private View.OnClickListener helpButtonsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            PopupDialogFragmenet df = new PopupDialogFragmenet();

            switch (v.getId()) {
                case R.id.amount_help_button:
                    df.init("payBill", getResources().getString(R.string.pay_bill_amount_help_message));
                    df.show(fragmentManager, "Popup Fragment");
                    break;
                case R.id.pay_by_click_help_button:
                    df.init("payBill", getResources().getString(R.string.pay_bill_pay_by_click_help_message));
                    df.show(fragmentManager, "Popup Fragment");
                    break;
                case R.id.pay_on_time_help_button:
                    df.init("payBill", getResources().getString(R.string.pay_bill_pay_on_time_help_message));
                    df.show(fragmentManager, "Popup Fragment");
                    break;
                case R.id.pay_with_card_help_button:
                    df.init("payBill", getResources().getString(R.string.pay_bill_pay_with_card_help_message));
                    df.show(fragmentManager, "Popup Fragment");
                    break;
                case R.id.pay_with_masterpass_help_button:
                    df.init("payBill", getResources().getString(R.string.pay_bill_pay_with_mastrpass_help_message));
                    df.show(fragmentManager, "Popup Fragment");
                    break;
                case R.id.remove_card_button:
                    Log.d(TAG, "removeCard!!!!!");
                    break;
            }
        }
    };

    /**
     * Watches both amount fields and revalidates only while an error message is showing, so typing
     * clears the error look as soon as the value becomes valid instead of showing new errors on
     * every key.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            // The same watcher serves both fields, so the changed Editable is matched to a field
            // by hash code.
            if (amountInput.getText().hashCode() == s.hashCode()) {
                // A blank message means no error is shown, so validation is skipped and no error
                // appears while typing.
                if (!(amountErrorMessage.getText().toString() == null || "".equals(amountErrorMessage.getText().toString())) &&
                        (validator.payBillAmountValidation(errorLayout, amountErrorMessage, amountInput, write_paybill_layout))) {

                    write_paybill_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                }
            } else {
                if (maximumAmountInput.getText().hashCode() == s.hashCode()) {
                    if (!(maximumAmountErrorMessage.getText().toString() == null || "".equals(maximumAmountErrorMessage.getText().toString())) &&
                            (validator.payBillAmountValidation(errorLayout, maximumAmountErrorMessage, maximumAmountInput, maximum_amount_input_layout))) {

                        maximum_amount_input_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    }
                }
            }

            // The shared error layout is hidden only when neither field has a message left, so an
            // error on one field keeps it open.
            if (amountErrorMessage.getText().toString().equals("") && maximumAmountErrorMessage.getText().toString().equals("")) {
                Log.d(TAG, "Error messages is not found");
                errorLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };


    /**
     * On leaving the maximum field, a filled but invalid value gets the error background and a
     * field with no message gets the default one; on entering, the highlighted background is used
     * only while no error message is set.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {

                if (v.getId() == R.id.maximum_amount_input) {
                    if ((maximumAmountInput.getText().toString() != null) && !"".equals(maximumAmountInput.getText().toString())
                            && !validator.payBillMaximumAmountValidation(errorLayout, maximumAmountErrorMessage, maximumAmountInput, maximum_amount_input_layout)) {
                        maximum_amount_input_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_error_bg));
                    } else if (maximumAmountErrorMessage.getText() == null || "".equals(maximumAmountErrorMessage.getText())) {
                        maximum_amount_input_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    }
                }

            } else {
                if (v.getId() == R.id.maximum_amount_input) {
                    Log.d(TAG, "Focus On maximum amount input");
                    if (maximumAmountErrorMessage.getText().toString() == null || "".equals(maximumAmountErrorMessage.getText().toString())) {
                        Log.d(TAG, "Error message for maximum amount is not found");
                        maximum_amount_input_layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                    }
                }
            }
        }
    };


    /**
     * Shows the connection-problem popup only the first time, because fragmentManager is set here
     * and never cleared, so later calls skip the block.
     */
    protected void displayNoInternetConnectionPopup() {
        if (fragmentManager == null) {
            fragmentManager = getActivity().getFragmentManager();
            PopupDialogFragmenet df = new PopupDialogFragmenet();
            df.init("connectionProblem", null);
            df.show(fragmentManager, "Popup Fragment");
        }
    }

    /**
     * Puts a fresh NavigationFragment into its container through the child fragment manager each
     * time the view is created.
     */
    private void initNavigationFragment() {
        getChildFragmentManager().beginTransaction().replace(R.id.pay_bill_naviagtion_fragment, new NavigationFragment()).commit();
    }

    /**
     * Each checked option is handled in its own if block; changeCheckBox keeps a single box
     * checked, so one request is sent. Each branch validates first and sends nothing when the
     * amount, or for recurring payment the maximum, is invalid.
     */
    private void onContinue() {

        String amountToPay = amountInput.getText().toString();

        if (payByClickCheckBox.isChecked()) {
            Log.d(TAG, "payByClickCheckBox is checked");
            if (validator.payBillAmountValidation(errorLayout, amountErrorMessage, amountInput, write_paybill_layout)) {
                hideKeyboard();
                // With tokens loaded, the adapter's selected row decides the flow: the new-card
                // row sends no operation, other rows send PAY_TOKEN with the chosen token's id, or
                // with a null id if the adapter returns no token.
                if (doesTokensExist) {
                    int selectedPosition = ((TokenCardsAdapter) tokensList.getAdapter()).getSelectedPosition();
                    Log.d(TAG, "selectedPosition is " + selectedPosition);
                    Log.d(TAG, "New card position is " + TokenCardsAdapter.NEW_CARD_POSITION);
                    if (selectedPosition == TokenCardsAdapter.NEW_CARD_POSITION) {
                        getFormInputs(amountToPay, true, null, null, "PAY_BY_CLICK", null, null);
                    } else {
                        TokenCard tokenCard = ((TokenCardsAdapter) tokensList.getAdapter()).getSelectedToken();
                        if (tokenCard == null) {
                            getFormInputs(amountToPay, true, PAY_TOKEN, null, "PAY_BY_CLICK", null, null);
                        } else {
                            getFormInputs(amountToPay, true, PAY_TOKEN, tokenCard.getId(), "PAY_BY_CLICK", null, null);
                        }
                    }
                } else {
                    getFormInputs(amountToPay, true, null, null, "PAY_BY_CLICK", null, null);
                }
            }
        }
        // Both validators are run before the check so both fields show their errors at once,
        // instead of only the first failing one.
        if (payOnTimeCheckBox.isChecked()) {
            Log.d(TAG, "payOnTimeCheckBox is checked");
            boolean amountValid = validator.payBillAmountValidation(errorLayout, amountErrorMessage, amountInput, write_paybill_layout);
            boolean maximumAmountValid = validator.payBillMaximumAmountValidation(errorLayout, maximumAmountErrorMessage, maximumAmountInput, maximum_amount_input_layout);
            if (amountValid && maximumAmountValid) {
                hideKeyboard();
                String maximumAmount = maximumAmountInput.getText().toString();
                // Spinner items read like "15 <label>", so splitting on the first space and taking
                // part 0 sends just the day number, for example "15".
                String selectedPaymentDay = paymentDaySpinner.getSelectedValue().split(" ", 2)[0];
                getFormInputs(amountToPay, true, null, null, "PAY_ON_TIME", selectedPaymentDay, maximumAmount);
            }
        }
        // A plain card payment sends false for payTransactionNeeded and pay type NO_PAY.
        if (payWithCardCheckBox.isChecked()) {
            if (validator.payBillAmountValidation(errorLayout, amountErrorMessage, amountInput, write_paybill_layout)) {
                hideKeyboard();
                Log.d(TAG, "payWithCardCheckBox is checked");
                getFormInputs(amountToPay, false, null, null, "NO_PAY", null, null);
            }
        }
        if (payWithMasterpassCheckBox.isChecked()) {
            if (validator.payBillAmountValidation(errorLayout, amountErrorMessage, amountInput, write_paybill_layout)) {
                hideKeyboard();
                Log.d(TAG, "pay with MasterPass checkbox is checked");
                getFormInputs(amountToPay, false, null, null, "MASTERPASS", null, null);
            }
        }
    }

    /**
     * Makes the tapped box the single selection: it is disabled so tapping it again cannot uncheck
     * it and leave no option, and any other checked box is re-enabled and unchecked.
     */
    private void changeCheckBox(CheckBox clickedCheckBox, CheckBox auxiliaryCheckBox1, CheckBox auxiliaryCheckBox2, CheckBox auxiliaryCheckBox3) {
        // If the tapped box ends up unchecked, nothing changes.
        if (clickedCheckBox.isChecked()) {
            clickedCheckBox.setEnabled(false);
            // A box disabled by an earlier selection is re-enabled before unchecking, so the user
            // can choose it again later.
            if (auxiliaryCheckBox1.isChecked()) {
                if (!auxiliaryCheckBox1.isEnabled()) {
                    auxiliaryCheckBox1.setEnabled(true);
                }
                auxiliaryCheckBox1.setChecked(false);
            }

            if (auxiliaryCheckBox2.isChecked()) {
                if (!auxiliaryCheckBox2.isEnabled()) {
                    auxiliaryCheckBox2.setEnabled(true);
                }
                auxiliaryCheckBox2.setChecked(false);
            }

            if (auxiliaryCheckBox3.isChecked()) {
                if (!auxiliaryCheckBox3.isEnabled()) {
                    auxiliaryCheckBox3.setEnabled(true);
                }
                auxiliaryCheckBox3.setChecked(false);
            }
        }
    }

    /**
     * Fills the day spinner with entries 1 to 31, each followed by the localized day-of-month
     * label, and manages the spinner container's highlight.
     */
    private void spinnerAdapterCreate() {
        Log.d(TAG, "spinnerAdapterCreate()");
        List<String> listDays = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            listDays.add(i + " " + getResources().getString(R.string.pay_bill_day_of_the_month));
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this.getActivity().getApplicationContext(), R.layout.view_spinner_item, listDays);

        paymentDaySpinner.setAdapter(spinnerArrayAdapter);
        paymentDaySpinner.setBackgroundResource(R.drawable.pay_bill_spinner_background);
        paymentDaySpinner.initPopupWindows(getContext(), select_day_payOnTime, null);

        // Returning false lets the spinner still handle the touch and open its list after the
        // container is highlighted.
        paymentDaySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                select_day_payOnTime.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                return false;
            }
        });

        // A selection removes the highlight, makes the chosen row's background transparent, and
        // stores the index with setSelectedIndex on the custom spinner.
        paymentDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                select_day_payOnTime.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                if (view != null) {
                    view.setBackgroundColor(getResources().getColor(R.color.transparent));
                }

                paymentDaySpinner.setSelectedIndex(position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                select_day_payOnTime.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
            }
        });
    }


    /**
     * Requests saved card tokens and any active recurring payment; groupServiceCalled is paired
     * with groupServiceFinished on both success and failure.
     */
    private void setUpPaymentView() {
        groupServiceCalled(true);
        ServiceClient.getCardTokens(new AuthenticatedResponseHandler<GetTokenCardsResponse>(GetTokenCardsResponse.class, this) {
            @Override
            protected void onSuccess(GetTokenCardsResponse response) {
                groupServiceFinished(true);

                // The flag and adapter are set for any non-null list, but the pay-by-click label
                // changes only when at least one token came back.
                if (response.getTokens() != null) {
                    doesTokensExist = true;
                    tokenCardsList = response.getTokens();
                    if (tokenCardsList.size() != 0) {
                        payByClickLabel.setText(getResources().getString(R.string.pay_bill_with_pay_by_click));
                    }
                    tokenCardsAdapter = new TokenCardsAdapter(getActivity(), tokenCardsList, PayBillFragment.this);
                    tokensList.setAdapter(tokenCardsAdapter);
                    setListHeight(tokensList);
                }

                // Only the first recurring-payment entry is shown, and showing it marks the option
                // as already active.
                if (response.getPayontime() != null) {
                    List<PayOnTime> payOnTimeList = response.getPayontime();
                    Log.d(TAG, "size of payOnTimeList " + payOnTimeList.size());
                    PayOnTime payOnTime = payOnTimeList.get(0);
                    displayPayOnTimeDetails(payOnTime);
                }
            }

            @Override
            protected void onFailure(String errorCode) {
                Log.d(TAG, "getToken() fail");
                groupServiceFinished(true);
            }
        });
    }

    /**
     * Sends the payment request and routes on the returned status. Status 0 opens a web view with
     * the returned HTML or a finished screen; statuses 400, 411, 412 and 416 show the general or
     * amount error; any other status does nothing. A failed request always opens the finished
     * screen with true.
     */
    private void getFormInputs(String amountToPay, boolean payTransactionNeeded, String operation, String tokenCardId, final String payTypeName, String payOnTimeDate, String payOnTimeMaxAmount) {
        groupServiceCalled(true);
        ServiceClient.getPaymentInputs(amountToPay, payTransactionNeeded, operation, tokenCardId, payTypeName, payOnTimeDate, payOnTimeMaxAmount, new AuthenticatedResponseHandler<GetPaymentInputsResponse>(GetPaymentInputsResponse.class, this) {
            @Override
            protected void onSuccess(GetPaymentInputsResponse response) {
                groupServiceFinished(true);
                switch (Utils.responseStatusToInt(response.getStatus())) {
                    case 0:
                        Log.d(TAG, "succes and tokenCardID = ");

                        // If the HTML carries a payTokenResultMessage tag, the finished screen
                        // opens with true, whatever the pay type.
                        if (parsePayTokenResultMessage(response.getHtml()) == null) {

                            if (payTypeName.equals("PAY_BY_CLICK")) {
                                // A pay-by-click request with no token and no operation is a new
                                // card, so the HTML goes to the web view; a saved-token payment
                                // instead goes straight to the finished screen, with a flag that
                                // checkIfError derives from the returned text.
                                if (tokenCardId == null && operation == null) {
                                    getFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, BillingWebViewFragment.create(amountToPay, response.getHtml(), dashBoard)).addToBackStack(null).commit();
                                } else {
                                    if (checkIfError(response.getHtml())) {
                                        getFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, BillingPaymentFinishedFragment.create(true, null)).addToBackStack(null).commit();
                                    } else {
                                        getFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, BillingPaymentFinishedFragment.create(false, null)).addToBackStack(null).commit();
                                    }
                                }
                            } else {
                                // All other pay types, including recurring payment, continue in
                                // the web view with the returned HTML and the amount.
                                getFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, BillingWebViewFragment.create(amountToPay, response.getHtml(), dashBoard)).addToBackStack(null).commit();
                            }
                        } else {
                            getFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, BillingPaymentFinishedFragment.create(true, null)).addToBackStack(null).commit();
                        }
                        break;
                    case 400:
                        Validator.showErrors(errorLayout, payBillGeneralError, getResources().getString(R.string.error_wrong_client_code_or_last_name), null);
                        break;
                    case 411:
                        Validator.showErrors(errorLayout, amountErrorMessage, getResources().getString(R.string.error_amount_mandatory), write_paybill_layout);
                        break;
                    case 412:
                        Validator.showErrors(errorLayout, amountErrorMessage, getResources().getString(R.string.error_amount_wrong_format), write_paybill_layout);
                        break;
                    case 416:
                        Validator.showErrors(errorLayout, amountErrorMessage, getResources().getString(R.string.error_amount_not_zero), write_paybill_layout);
                        break;
                }
            }

            // On failure the finished screen opens with true, the same flag used when checkIfError
            // finds no "&p=".
            @Override
            protected void onFailure(String errorCode) {
                groupServiceFinished(true);
                getFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, BillingPaymentFinishedFragment.create(true, null)).addToBackStack(null).commit();
            }
        });
    }

    /**
     * Deletes a token through getPaymentInputs with the REMOVE_TOKEN operation and, on success,
     * updates the panel given by tokenType; a failure only logs and leaves the screen unchanged.
     * No busy-state calls surround this request.
     */
    public void removeToken(final int position, String tokenCardId, final String tokenType) {
        ServiceClient.getPaymentInputs(null, false, REMOVE_TOKEN, tokenCardId, null, null, null, new AuthenticatedResponseHandler<GetPaymentInputsResponse>(GetPaymentInputsResponse.class, this) {
            @Override
            protected void onSuccess(GetPaymentInputsResponse response) {

                // tokenType must be exactly "PayOnTime" or "PayByClick"; any other value changes
                // nothing on screen even after the server confirms.
                switch (tokenType) {
                    case "PayOnTime":
                        hidePayOnTimeDetails();
                        break;
                    case "PayByClick":
                        // position indexes tokenCardsList; after removal the adapter is refreshed
                        // and the list height recalculated so the fixed-height list does not keep
                        // the deleted row's space.
                        if (tokenCardsList != null && tokenCardsList.size() != 0) {
                            tokenCardsList.remove(position);
                        }
                        tokenCardsAdapter.notifyDataSetChanged();
                        // When the adapter reports exactly one row left, the label goes back to
                        // the activate pay-by-click text.
                        if (tokenCardsAdapter.getCount() == 1) {
                            payByClickLabel.setText(getResources().getString(R.string.pay_bill_activate_pay_by_click));
                        }
                        setListHeight(tokensList);
                        break;
                }
            }

            @Override
            protected void onFailure(String errorCode) {
                Log.d(TAG, "remove token fail = ");
            }
        });
    }

    /**
     * Returns the text between the first pair of payTokenResultMessage tags, or null when there is
     * none; the lazy (.*?) stops at the first closing tag, and . does not match line breaks, so a
     * message spanning lines is not found.
     */
    private String parsePayTokenResultMessage(String fullText) {
        Pattern pattern = Pattern.compile("<payTokenResultMessage>(.*?)</payTokenResultMessage>");
        Matcher matcher = pattern.matcher(fullText);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Returns true when the text has no "&p=", for example "...?id=5" gives true and
     * "...?id=5&p=x" gives false.
     */
    private boolean checkIfError(String htmlLink) {
        return !htmlLink.contains("&p=");
    }

    /**
     * Returns the recurring-payment option to its inactive look and re-enables its checkbox so it
     * can be chosen again.
     */
    private void hidePayOnTimeDetails() {
        payOnTimeCheckBox.setBackground(getResources().getDrawable(R.drawable.circle_check_box));
        payOnTimeLabel.setText(getResources().getString(R.string.pay_bill_activate_pay_on_time));
        payOnTimeActivatedLayout.setVisibility(View.GONE);
        payOnTimeCheckBox.setEnabled(true);
    }

    /**
     * Shows the active recurring payment's masked card, expiry date and invoice day, and disables
     * its checkbox so it cannot be chosen again while active.
     */
    private void displayPayOnTimeDetails(final PayOnTime payOnTime) {
        payOnTimeCheckBox.setBackground(getResources().getDrawable(R.drawable.circle_checkbox_selected));
        payOnTimeLabel.setText(getResources().getString(R.string.pay_bill_pay_on_time_activated));
        payOnTimeActivatedLayout.setVisibility(View.VISIBLE);
        // The inactivate button deletes this entry through removeToken; position 0 is passed but
        // only the PayByClick branch reads it.
        payOnTimeCheckBox.setEnabled(false);
        payOnTimeCardNumber.setText(getResources().getString(R.string.pay_bill_example_of_card_number_label) + payOnTime.getMask());
        payOnTimeExpirationDate.setText("(" + getResources().getString(R.string.pay_bill_card_expiry_date_label) + " " + payOnTime.getExpirationDate() + ")");
        payOnTimeInactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeToken(0, payOnTime.getId(), "PayOnTime");
            }
        });
        // The string resource holds the placeholder text invoice_date, which is replaced by the
        // entry's day of month.
        String labelText = getResources().getString(R.string.pay_bill_invoice_date).replace("invoice_date", payOnTime.getDayOfMonth());
        payOnTimeInvoiceDate.setText(labelText);
    }

    /**
     * Sets the ListView height to the sum of its rows' natural heights so it can sit inside the
     * scrolling page without scrolling itself. For three rows of 100 px the height becomes 300 + 2
     * = 302.
     */
    private static void setListHeight(ListView list) {
        Log.d(TAG, "setListHeight()");
        ListAdapter listAdapter = list.getAdapter();
        int height = 0;
        // Every row is built with a null convertView and measured unbounded, so the total does not
        // depend on which rows are visible.
        for (int i = 0; i < list.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, list);
            listItem.measure(UNBOUNDED, UNBOUNDED);
            height += listItem.getMeasuredHeight();
        }
        // Adds one pixel for each gap between rows, count minus one in all.
        height += list.getCount() - 1;
        ViewGroup.LayoutParams params = list.getLayoutParams();
        if (params != null) {
            params.height = height;
            list.setLayoutParams(params);
        }
    }

    /**
     * Closes the soft keyboard before a payment request; it uses the activity saved in onCreate to
     * find the focused view.
     */
    public void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);

        View focusedView = activity.getCurrentFocus();

        // hideSoftInputFromWindow needs the focused EditText's window token; with no focused text
        // field the window's soft-input mode is set to always hidden instead.
        if (focusedView != null && focusedView.getWindowToken() != null && EditText.class.isAssignableFrom(focusedView.getClass())) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }
}
