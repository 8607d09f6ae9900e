/*
 * Shows the payment agreement screen for the stored balance. It reads the balance from
 * Preferences, turns a decimal comma into a dot and displays it. On confirm, a balance of exactly
 * "0.00" goes straight to the not-eligible panel; any other value is sent to ServiceClient. The
 * service reply swaps the main panel for a success, not-eligible or failure panel, and a failed
 * call with no network shows a connection popup instead. Each view creation also replaces the
 * static DashBoard.popupWindow with a banner popup shown at the top, and installs a child
 * NavigationFragment.
 */
package com.quadavel.fragment.billing;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.QuadaVelApplication;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.PaymentAgreementStatusResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

public class PaymentAgreementFragment extends MainContentAbstractFragment {
    @SuppressWarnings("unused")
    static public final String TAG = "PaymentAgreementFragment";

    private LinearLayout paymentAgreementButton;
    private LinearLayout contactAssistantButton;
    private LinearLayout contactAssistantSecondButton;

    private LinearLayout paymentAgreementLayout;
    private LinearLayout failedLayout;
    private LinearLayout succesLayout;
    private LinearLayout notEligibleLayout;

    private TextView paymentConfirmationValue;
    private ImageView valueHelpButton;

    /**
     * Host set by create() through setHostActivity; the listeners below reach the dashboard
     * through the static DashBoard.instance instead.
     */
    DashBoard dashBoard;

    /**
     * Balance text with a dot separator, filled by initAmount() during onCreateView. The confirm
     * button's zero check and the service request both read it, so it must be set before any
     * click.
     */
    String amount;

    /**
     * Builds the fragment with its host already attached, so callers need not call setHostActivity
     * themselves.
     */
    public static PaymentAgreementFragment create(DashBoard dashBoard) {
        PaymentAgreementFragment fragment = new PaymentAgreementFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.fragment_payment_agreement,
                container, false);
        final View bannerView = inflater.inflate(R.layout.new_bill_banner,
                null);

        // Dismiss the banner held in the shared static field before replacing it. Once the
        // reference is overwritten, the old window could no longer be reached to close it.
        DashBoard.popupWindow.dismiss();
        DashBoard.popupWindow = new PopupWindow(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        View mainLayout = view.findViewById(R.id.fragment_payment_agreement_main_layout);
        // showAtLocation needs the anchor view attached to a window, so the call is posted to run
        // after the layout has been attached.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.fragment_payment_agreement_main_layout), Gravity.TOP, 0, 0);
            }
        });

        ImageView bannerClose = (ImageView) bannerView.findViewById(R.id.banner_close_btn);
        CardView banner = (CardView) bannerView.findViewById(R.id.banner_details_cv);
        // Closing only dismisses the popup; the field keeps the dismissed window until the next
        // view creation replaces it.
        bannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashBoard.popupWindow.dismiss();
            }
        });

        // Tapping the banner body opens a fixed web page through an ACTION_VIEW intent, which the
        // system routes to a browser.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.operator.example/personal/campaigns/app/index.htm"));
                startActivity(webIntent);
            }
        });

        // Reports a page view under the localized page-name string each time the view is built.
        TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_payment_agreement), null);

        paymentAgreementLayout = (LinearLayout) view.findViewById(R.id.pa_layout);
        failedLayout = (LinearLayout) view.findViewById(R.id.pa_failed_layout);
        succesLayout = (LinearLayout) view.findViewById(R.id.pa_succes_layout);
        notEligibleLayout = (LinearLayout) view.findViewById(R.id.pa_not_eligible_layout);

        paymentAgreementButton = (LinearLayout) view.findViewById(R.id.pa_confirm_button);
        contactAssistantButton = (LinearLayout) view.findViewById(R.id.pa_contact_assistant_button);
        contactAssistantSecondButton = (LinearLayout) view.findViewById(R.id.pa_contact_assistant_second_button);
        paymentConfirmationValue = (TextView) view.findViewById(R.id.pa_value);
        valueHelpButton = (ImageView) view.findViewById(R.id.pa_value_help_button);

        // Both contact buttons share one listener, which hands navigation to the dashboard's
        // assistance screen.
        contactAssistantButton.setOnClickListener(redirectToAssistantListener);
        contactAssistantSecondButton.setOnClickListener(redirectToAssistantListener);

        // initAmount must run before the amount is shown and before the confirm listener can read
        // it.
        initAmount();
        paymentConfirmationValue.setText(amount);

        valueHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getFragmentManager();
                PopupDialogFragmenet popupDialogFragmenet = new PopupDialogFragmenet();
                popupDialogFragmenet.init("payments", PaymentAgreementFragment.this.getResources().getString(R.string.payment_agreement_value_help_message));

                popupDialogFragmenet.show(fm, "Popup Fragment");
            }
        });

        paymentAgreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an exact string match. A stored "0,00" is normalized to "0.00" and shows
                // not-eligible without a request, while "0", "0.0" or a null amount all go to the
                // service.
                if(amount != null && amount.equals("0.00")) {
                    paymentAgreementLayout.setVisibility(View.GONE);
                    notEligibleLayout.setVisibility(View.VISIBLE);
                }
                else {
                    doPaymentAgreement();
                }

            }
        });

        initNavigationFragment();
        return view;
    }

    /**
     * Sends the stored amount and maps the reply onto the panels. The handler receives this
     * fragment, and both callbacks end the busy state that groupServiceCalled starts.
     */
    private void doPaymentAgreement() {
        groupServiceCalled(true);
        ServiceClient.doPaymentAgreement(amount,
                new AuthenticatedResponseHandler<PaymentAgreementStatusResponse>(PaymentAgreementStatusResponse.class, this) {
                    @Override
                    protected void onSuccess(PaymentAgreementStatusResponse response) {
                        paymentAgreementLayout.setVisibility(View.GONE);
                        // A switch on a String throws NullPointerException when the value is null,
                        // so a status must be present. "0" shows success and "NOK" shows
                        // not-eligible.
                        switch (response.getStatus()) {
                            case "0":
                                succesLayout.setVisibility(View.VISIBLE);
                                break;
                            case "NOK":
                                notEligibleLayout.setVisibility(View.VISIBLE);
                                break;
                            default:
                        }
                        // Closes the busy state opened at the start of doPaymentAgreement, after
                        // the panels have changed.
                        groupServiceFinished(true);
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        Log.e(TAG, "Fail" + paymentAgreementLayout);
                        groupServiceFinished(true);
                        // With no connectivity only the popup appears and the agreement panel
                        // stays visible, so the user can retry. Otherwise the failure panel
                        // replaces it.
                        if (!Utils.isNetworkAvailable(QuadaVelApplication.getAppContext())) {
                            displayNoInternetConnectionPopup();
                        } else {
                            paymentAgreementLayout.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Shows the shared popup dialog in its "connectionProblem" mode with no message. It uses the
     * activity's framework FragmentManager, so it needs the fragment to be attached.
     */
    protected void displayNoInternetConnectionPopup() {
        FragmentManager fm = getActivity().getFragmentManager();
        PopupDialogFragmenet popupDialogFragmenet = new PopupDialogFragmenet();
        popupDialogFragmenet.init("connectionProblem", null);

        popupDialogFragmenet.show(fm, "Popup Fragment");
    }

    private View.OnClickListener redirectToAssistantListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DashBoard.instance.navigateToAssistanceFragmentView();
        }
    };
    /**
     * Puts a fresh NavigationFragment, owned by this fragment, into pa_naviagtion_fragment each time
     * the view is created.
     */
    private void initNavigationFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.pa_naviagtion_fragment, new NavigationFragment());
        ft.commit();
    }

    /**
     * Reads the preference up to three times. "12,50" becomes "12.50"; "12.50" and null are kept
     * as they are. Every comma is replaced, so "1,234,50" becomes "1.234.50".
     */
    private void initAmount() {
        if(Preferences.getBalanceAmount() != null && Preferences.getBalanceAmount().contains(",")) {
            amount = Preferences.getBalanceAmount().replace(",",".");
        }
        else {
            amount = Preferences.getBalanceAmount();
        }
    }
}
