/*
 * Builds the bills screen: it inflates the layout, shows a dismissible top banner in a shared
 * popup window, and fills the balance area from stored preferences. It then starts two
 * asynchronous requests whose handlers fill the invoices and payments ListViews, or show not-found
 * or error layouts. Both requests share one loading spinner: showLoadingSpinner sets responseCount
 * to 2 before they start, and each handler path calls hideLoadingSpinner once, so the spinner
 * closes after the later response. Tab buttons switch which list is visible, expand and collapse
 * buttons resize a list between 4 and 12 rows through setListHeight, and the other buttons and
 * links navigate through the DashBoard singleton.
 */
package com.quadavel.fragment.billing;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Bill;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.QuadaVelApplication;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetBillsResponse;
import com.quadavel.services.object.GetPaymentsResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

import java.util.Collections;
import java.util.List;

/**
 * Shows the balance to pay and the ListViews with the Payment History and the
 * Invoices responses. From here the user can go to the pay bill, payment
 * agreement or payment confirmation screens.
 *
 * @see MainContentAbstractFragment
 */
public class MyBillsFragment extends MainContentAbstractFragment {
    public static final String TAG = "MyBillsFragment";
    private LinearLayout myBillsFragment;
    private LinearLayout headerLayout;
    private LinearLayout balanceLayout;
    private LinearLayout billRunLayout;
    private LinearLayout directBillLayout;
    private LinearLayout thanksLabelLayout;
    private LinearLayout payNowButtonLayout;
    private LinearLayout payNowButton;
    private LinearLayout linkButtonLayout;
    private LinearLayout paymentsListLayout;
    private LinearLayout invoicesListLayout;
    private LinearLayout activateEbillLayout;
    private LinearLayout paymentsContent;
    private LinearLayout invoicesContent;
    private LinearLayout expandPaymentsButton;
    private LinearLayout collapsePaymentsButton;
    private LinearLayout expandInvoicesButton;
    private LinearLayout collapseInvoicesButton;
    private LinearLayout paymentsErrorLayout;
    private LinearLayout invoicesErrorLayout;
    private LinearLayout balanceError;
    private LinearLayout activateEbillButton;
    private TextView headerText;
    private TextView balance;
    private TextView paymentsButton;
    private TextView invoicesButton;
    private TextView paymentConfirmationLink;
    private TextView paymentAgreementLink;
    private TextView generalError;
    private LinearLayout paymentsNotFoundLayout;
    private LinearLayout invoicesNotFoundLayout;
    private ListView paymentsList;
    private ListView invoicesList;
    /**
     * Number of the two service responses still pending; showLoadingSpinner sets it, and each
     * response handler decrements it through hideLoadingSpinner.
     */
    int responseCount;

    /**
     * Read from preferences in onCreateView; when false, the e-bill activation prompt is shown.
     */
    private boolean eBillActivated;
    /**
     * Read from preferences before setUpBalance runs; setUpBalance calls equals on it and would
     * throw if it were null.
     */
    private String contactType;
    /**
     * The stored balance as text, compared and displayed as a string, never parsed into a number.
     */
    private String amount;
    DashBoard dashBoard;
    /**
     * Set when the first no-connection popup is shown and never cleared in this class, so that
     * popup appears at most once per fragment instance.
     */
    FragmentManager fragmentManager;

    /**
     * This is a listener used for the Payments and Invoices Buttons of this
     * fragment.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ids other than the two tab buttons change nothing. Either tab marks its own button
            // as selected, hides the other list's content and sizes its own list to 4 rows.
            int id = view.getId();
            if (id != R.id.payments_button) {
                if (id == R.id.invoices_button) {
                    Log.d(TAG, "Invoices Button");
                    invoicesButton
                            .setBackgroundResource(R.drawable.selected_button_shape);
                    paymentsButton
                            .setBackgroundResource(R.drawable.unselected_button_shape);
                    paymentsContent.setVisibility(View.GONE);
                    invoicesContent.setVisibility(View.VISIBLE);
                    // Brings the newly shown list back to the 4-row height, even if it was
                    // expanded to 12 before.
                    setListHeight(invoicesList, 4);
                }

            } else {
                Log.d(TAG, "Payments Button");
                paymentsButton
                        .setBackgroundResource(R.drawable.selected_button_shape);
                invoicesButton
                        .setBackgroundResource(R.drawable.unselected_button_shape);
                paymentsContent.setVisibility(View.VISIBLE);
                invoicesContent.setVisibility(View.GONE);
                setListHeight(paymentsList, 4);
            }

        }
    };

    /**
     * This is a listener used for the Pay now button and the Payment Agreement
     * and Payment Confirmation Links. It opens the matching screen.
     */
    private View.OnClickListener redirectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Maps each of the three ids to a DashBoard navigation call, and any other id does
            // nothing. DashBoard.instance must already be set when a click arrives.
            int id = view.getId();
            if (id != R.id.pay_now_button) {
                if (id != R.id.payment_agreement_link) {
                    if (id == R.id.payment_confirmation_link) {
                        DashBoard.instance.navigateToPaymentConfirmationView();

                    }

                } else {
                    DashBoard.instance.navigateToPaymentAgreementView();
                }

            } else {
                DashBoard.instance.navigateToPayBillView();
            }

        }
    };

    private View.OnClickListener expandAndCollapseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Expanding shows up to 12 rows and collapsing returns to 4. Each case swaps the
            // visibility of the button pair, so only the opposite action is offered.
            switch (view.getId()) {
                case R.id.expand_payments_list_button: {
                    Log.d(TAG, "expand payments");

                    setListHeight(paymentsList, 12);
                    expandPaymentsButton.setVisibility(View.GONE);
                    collapsePaymentsButton.setVisibility(View.VISIBLE);

                    break;
                }
                case R.id.collapse_payments_list_button: {
                    Log.d(TAG, "collapse payments");

                    setListHeight(paymentsList, 4);
                    collapsePaymentsButton.setVisibility(View.GONE);
                    expandPaymentsButton.setVisibility(View.VISIBLE);

                    break;
                }
                case R.id.expand_invoices_list_button: {
                    setListHeight(invoicesList, 12);
                    expandInvoicesButton.setVisibility(View.GONE);
                    collapseInvoicesButton.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.collapse_invoices_list_button: {
                    setListHeight(invoicesList, 4);
                    collapseInvoicesButton.setVisibility(View.GONE);
                    expandInvoicesButton.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    public static MyBillsFragment create(DashBoard instance) {
        return new MyBillsFragment();
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        final View view = inflater.inflate(R.layout.fragment_my_bills, container,
                false);

        // Inflated without a parent, so the banner's size comes from the PopupWindow's
        // MATCH_PARENT width and WRAP_CONTENT height.
        View layout = inflater.inflate(R.layout.new_bill_banner, null);
        // The shared static popup is dismissed before it is replaced, which closes a banner left
        // from an earlier screen. It must already be non-null at this point.
        DashBoard.popupWindow.dismiss();
        DashBoard.popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // Showing the popup is posted to the layout's message queue so it runs after the view is
        // attached and has a window token, which showAtLocation needs.
        view.findViewById(R.id.fragment_my_bills_main_layout).post(new Runnable() {
            @Override
            public void run() {
                DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.fragment_my_bills_main_layout), Gravity.TOP, 0, 0);
            }
        });


        // The close button only dismisses the banner; tapping the card opens an external promotion
        // page through a view intent.
        ImageView btn = (ImageView) layout.findViewById(R.id.banner_close_btn);
        CardView cv = (CardView) layout.findViewById(R.id.banner_details_cv);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashBoard.popupWindow.dismiss();
            }
        });

        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/personal/campanii/aplicatia/index.htm"));
                startActivity(myIntent);
            }
        });

        // Records a page view for analytics under the my-bills page name.
        TealiumHelper.trackView(
                getActivity().getResources().getString(
                        R.string.page_name_my_bills), null);
        myBillsFragment = (LinearLayout) view
                .findViewById(R.id.my_bills_fragment);
        headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        balanceLayout = (LinearLayout) view.findViewById(R.id.balance_layout);
        billRunLayout = (LinearLayout) view.findViewById(R.id.bill_run_layout);
        directBillLayout = (LinearLayout) view
                .findViewById(R.id.direct_bill_layout);
        thanksLabelLayout = (LinearLayout) view
                .findViewById(R.id.thanks_label_layout);
        payNowButtonLayout = (LinearLayout) view
                .findViewById(R.id.pay_now_button_layout);
        payNowButton = (LinearLayout) view.findViewById(R.id.pay_now_button);
        linkButtonLayout = (LinearLayout) view
                .findViewById(R.id.link_button_layout);
        paymentsListLayout = (LinearLayout) view
                .findViewById(R.id.payments_and_buttons_layout);
        invoicesListLayout = (LinearLayout) view
                .findViewById(R.id.invoices_and_buttons_layout);
        activateEbillLayout = (LinearLayout) view
                .findViewById(R.id.activate_ebill_layout);
        paymentsContent = (LinearLayout) view
                .findViewById(R.id.payments_layout);
        invoicesContent = (LinearLayout) view.findViewById(R.id.invoices_layout);
        expandPaymentsButton = (LinearLayout) view.findViewById(R.id.expand_payments_list_button);
        collapsePaymentsButton = (LinearLayout) view.findViewById(R.id.collapse_payments_list_button);
        expandInvoicesButton = (LinearLayout) view.findViewById(R.id.expand_invoices_list_button);
        collapseInvoicesButton = (LinearLayout) view.findViewById(R.id.collapse_invoices_list_button);

        paymentsErrorLayout = (LinearLayout) view
                .findViewById(R.id.payments_error_layout);
        invoicesErrorLayout = (LinearLayout) view
                .findViewById(R.id.invoices_error_layout);
        balanceError = (LinearLayout) view
                .findViewById(R.id.set_up_balance_error);
        activateEbillButton = (LinearLayout) view
                .findViewById(R.id.activate_ebill);
        headerText = (TextView) view.findViewById(R.id.header_text);
        balance = (TextView) view.findViewById(R.id.balance_input);
        paymentsButton = (TextView) view.findViewById(R.id.payments_button);
        invoicesButton = (TextView) view.findViewById(R.id.invoices_button);
        paymentConfirmationLink = (TextView) view
                .findViewById(R.id.payment_confirmation_link);
        paymentAgreementLink = (TextView) view
                .findViewById(R.id.payment_agreement_link);
        generalError = (TextView) view.findViewById(R.id.general_error);
        paymentsNotFoundLayout = (LinearLayout) view.findViewById(R.id.payments_not_found_layout);
        invoicesNotFoundLayout = (LinearLayout) view.findViewById(R.id.invoices_not_found_layout);
        paymentsList = (ListView) view.findViewById(R.id.payments_list);
        invoicesList = (ListView) view.findViewById(R.id.invoices_list);

        // adding listeners to the Payments and Invoices buttons
        paymentsButton.setOnClickListener(clickListener);
        invoicesButton.setOnClickListener(clickListener);

        // The two links and the pay button share one listener that switches on the clicked view's
        // id.
        paymentConfirmationLink.setOnClickListener(redirectClickListener);
        paymentAgreementLink.setOnClickListener(redirectClickListener);
        payNowButton.setOnClickListener(redirectClickListener);
        // The four expand and collapse buttons also share one listener keyed on the view id.
        expandPaymentsButton.setOnClickListener(expandAndCollapseClickListener);
        collapsePaymentsButton.setOnClickListener(expandAndCollapseClickListener);
        expandInvoicesButton.setOnClickListener(expandAndCollapseClickListener);
        collapseInvoicesButton.setOnClickListener(expandAndCollapseClickListener);
        // Both preferences must be read before setUpBalance below, which uses contactType.
        contactType = Preferences.getContactType();
        eBillActivated = Preferences.isEbillActivated();

        Log.d(TAG, "Contact Type is : " + contactType);
        Log.d(TAG, "ebillActivated is : " + eBillActivated);

        paymentsList.setFocusable(false);
        invoicesList.setFocusable(false);
        // Order matters: the response counter must be set to 2 before either request starts,
        // because each handler decrements it.
        showLoadingSpinner();
        setUpBalance();
        getInvoices();
        getPayments();

        // Nests the navigation fragment in this screen's navigation container.
        initNavigationFragment();

        // Without e-bill, a prompt appears whose button leads to the invoice settings view.
        if (!eBillActivated) {
            activateEbillLayout.setVisibility(View.VISIBLE);

            activateEbillButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DashBoard.instance.navigateToInvoiceSettingsView();
                }
            });

        }
        return view;
    }

    /**
     * This method shows the balance to pay if the user has any, otherwise a
     * paid message. B2C contacts also get the link buttons. Bill run and
     * direct bill customers get their own layouts.
     */
    private void setUpBalance() {

        amount = Preferences.getCurrentAmount();

        // Only null or the exact text 0.00 counts as paid, because the test compares text. For
        // example, 12.50 shows the balance and pay button, plus the link buttons for B2C contacts,
        // while 0.00 shows the paid header and thanks label.
        if (amount != null && !amount.equals("0.00")) {
            myBillsFragment.setVisibility(View.VISIBLE);
            headerText.setText(getResources().getString(
                    R.string.balance_fragment_all_to_pid));
            balanceLayout.setVisibility(View.VISIBLE);

            balance.setText(amount + " ");

            payNowButtonLayout.setVisibility(View.VISIBLE);
            if (contactType.equals("B2C")) {
                linkButtonLayout.setVisibility(View.VISIBLE);
            }
        } else {
            myBillsFragment.setVisibility(View.VISIBLE);
            headerText.setText(getResources().getString(
                    R.string.balance_fragment_all_bill_payed));
            thanksLabelLayout.setVisibility(View.VISIBLE);
        }

        // Bill run is checked first and hides the balance layout even if an amount was shown
        // above; direct bill applies only when bill run is false. getInvoices may later replace
        // the header text set in this method.
        if (Preferences.isBillRun()) {
            billRunLayout.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.GONE);

        } else if (Preferences.isDirectBill()) {
            directBillLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This method implements the response handler interface. It retrieves the
     * invoices for the current customer. It creates a list of bills that it
     * passes to the InvoicesListAdapter to populate the Invoices list view. If
     * this responses fails then it will show an error label.
     */
    private void getInvoices() {

        // The handler is bound to this fragment through its constructor argument. Each callback
        // path calls hideLoadingSpinner exactly once, which the shared counter relies on.
        ServiceClient
                .getBills(new AuthenticatedResponseHandler<GetBillsResponse>(
                        GetBillsResponse.class, this) {

                    @Override
                    protected void onSuccess(final GetBillsResponse response) {
                        Log.d(TAG, "Succes");
                        List<Bill> bills = response.getInvoices();

                        // A null or empty response list both go to the not-found branch.
                        if (bills != null && bills.size() != 0) {
                            invoicesListLayout.setVisibility(View.VISIBLE);

                            // sort bills
                            Collections.sort(bills);

                            // The list was sorted in place above by Bill's natural ordering; the
                            // adapter holds this list and indexes it directly.
                            InvoicesListAdapter adapter = new InvoicesListAdapter(
                                    getActivity(), bills);
                            invoicesList.setAdapter(adapter);

                            // Starts collapsed at 4 rows; with fewer bills the height shrinks to
                            // the bill count.
                            setListHeight(invoicesList, 4);

                        } else {
                            // With no invoices, the header text from setUpBalance is overwritten:
                            // the first-bill text followed by the stored bill period, or the paid
                            // text when no period is stored.
                            invoicesNotFoundLayout.setVisibility(View.VISIBLE);
                            if (Preferences.getBillPeriod() != null) {
                                headerText
                                        .setText(getResources()
                                                .getString(
                                                        R.string.balance_fragment_first_bill)
                                                + Preferences.getBillPeriod());
                            } else {
                                headerText
                                        .setText(getResources()
                                                .getString(
                                                        R.string.balance_fragment_all_bill_payed));
                            }

                        }
                        hideLoadingSpinner();
                    }

                    @Override
                    protected void onFailure(final String error) {
                        Log.d(TAG, "Fail");
                        hideLoadingSpinner();

                        // A failure shows the invoice error layout. The no-connection popup
                        // appears only when the device reports no network.
                        invoicesErrorLayout.setVisibility(View.VISIBLE);
                        if (!Utils.isNetworkAvailable(QuadaVelApplication.getAppContext())) {
                            displayNoInternetConnectionPopup();
                        }

                    }

                });
    }

    /**
     * This method implements the response handler interface. It retrieves the
     * payment history for the current customer. The method creates a list of
     * payments that are later passed on to the PaymentsListAdapter to populate
     * the ListView. If the response fails then an error label will appear
     * instead.
     */
    private void getPayments() {

        ServiceClient
                .getPaymentsHistory(new AuthenticatedResponseHandler<GetPaymentsResponse>(GetPaymentsResponse.class, this) {

                    @Override
                    protected void onSuccess(GetPaymentsResponse response) {
                        Log.d(TAG, "Succes");

                        // A missing payment history, a null payment list and an empty one all end
                        // in the not-found layout. The two checks on the list below are
                        // complementary, so exactly one of them applies.
                        if (response.getPaymentHistory() != null) {
                            List paymentList = response.getPaymentHistory().getPayments();

                            if (paymentList != null && paymentList.size() != 0) {
                                paymentsListLayout.setVisibility(View.VISIBLE);
                                Log.d(TAG,
                                        "Payments list size = "
                                                + paymentList.size());

                                // The list is handed as a raw List to the payments adapter, which
                                // is created with the hosting activity.
                                PaymentsListAdapter adapter = new PaymentsListAdapter(
                                        getActivity(), paymentList);
                                paymentsList.setAdapter(adapter);
                                setListHeight(paymentsList, 4);
                            }

                            if (paymentList == null || paymentList.size() == 0) {
                                paymentsNotFoundLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            paymentsNotFoundLayout.setVisibility(View.VISIBLE);
                        }

                        hideLoadingSpinner();

                    }

                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "Fail");

                        hideLoadingSpinner();

                        // Mirrors the invoice failure path: the payments error layout is shown,
                        // plus the popup when the device is offline.
                        paymentsErrorLayout.setVisibility(View.VISIBLE);
                        if (!Utils.isNetworkAvailable(QuadaVelApplication.getAppContext())) {
                            displayNoInternetConnectionPopup();
                        }
                    }
                });
    }

    /**
     * This method will set the height for the ListViews in such a way that they
     * have a maximum length of expandHeightInItems. Each list item has a
     * height of 80dp and the height of the whole list is given by (list rows *
     * list row height) plus the dividers between them.
     *
     * @param list the list whose height will be modified
     * @param expandHeightInItems the maximum number of visible rows
     */

    private void setListHeight(ListView list, int expandHeightInItems) {
        Log.d(TAG, "setListHeight()");
        // Example: density 2.0 gives (int)(80*2.0+0.5)=160 px per row; with 4 rows and 2 px
        // dividers the height is 4*160+3*2=646. A list of 2 items clamps the rows to 2, giving
        // 322. An empty list is left unchanged, which also avoids a negative divider count.
        if (list.getCount() != 0) {
            float scale = getResources().getDisplayMetrics().density;
            int heightInDp = 80;
            // Adding 0.5 before the cast rounds the pixel value to the nearest integer instead of
            // truncating it.
            int listItemHeight = (int) ((heightInDp * scale) + 0.5f);
            int height = 0;
            ViewGroup.LayoutParams params = list.getLayoutParams();

            if (expandHeightInItems > list.getCount()) {
                expandHeightInItems = list.getCount();
            }
            // The formula assumes every row is exactly 80dp tall, with one divider between each
            // pair of rows.
            height = height + (expandHeightInItems * listItemHeight)
                    + (list.getDividerHeight() * (expandHeightInItems - 1));
            Log.d(TAG, "new height is : " + height);

            // Without layout params there is nothing to resize, so the computed height is dropped.
            if (params != null) {
                params.height = height;
                list.setLayoutParams(params);
            }
        }
    }

    /**
     * Displays the loading spinner while the service calls are being done.
     * The responseCount holds the number of responses (payments and invoices)
     * still awaited.
     */
    protected void showLoadingSpinner() {
        // The 2 matches the two requests started from onCreateView; groupServiceCalled is
        // inherited from the base class.
        responseCount = 2;
        groupServiceCalled(true);

    }

    /**
     * Hides the loading spinner once both the payments and the invoices
     * responses have returned, successfully or not.
     */
    protected void hideLoadingSpinner() {

        Log.d(TAG, "hideLoadingSpinner responseCount = " + responseCount);

        // Only the step to exactly zero finishes the group, so the spinner closes once, after the
        // second response; further calls push the count negative and do nothing.
        responseCount--;

        if (responseCount == 0) {
            groupServiceFinished(true);
        }
    }

    /**
     * Displays the no internet connection pop up window. It is shown only
     * while the fragmentManager has not been set yet, which is done here.
     */
    protected void displayNoInternetConnectionPopup() {
        // Both failure handlers can reach this method when offline. The null check shows the popup
        // for the first call and skips the second.
        if (fragmentManager == null) {
            fragmentManager = getActivity().getFragmentManager();
            PopupDialogFragmenet popupDialogFragmenet = new PopupDialogFragmenet();
            popupDialogFragmenet.init(
                    "connectionProblem", null);
            popupDialogFragmenet.show(fragmentManager, "Popup Fragment");
        }
    }

    private void initNavigationFragment() {

        // Uses the child fragment manager so the navigation fragment lives inside this fragment;
        // replace swaps out any previous one when the view is recreated.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.my_bills_naviagtion_fragment, new NavigationFragment())
                .commit();
    }

}
