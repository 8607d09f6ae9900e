/*
 * Builds the dashboard balance card. Once its views are bound, it starts an e-bill subscription
 * request and a bills request. The bills callback then starts the balance-amount and
 * current-amount requests and fills up to three bill slots. The number of shown bills, kept in
 * shownBillCount, picks the slot layout. Together with the current amount, that number also
 * decides which panel shows: all paid, to pay, first bill or no bills. Results are also written to
 * Preferences. The amount field is written by both amount callbacks, and leiCaps and total must be
 * loaded before any callback builds text.
 */
package com.quadavel.fragment.dashboard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Bill;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetBalanceAmountResponse;
import com.quadavel.services.object.GetBillsResponse;
import com.quadavel.services.object.GetCurrentAmmountResponse;
import com.quadavel.services.object.GetCustomerEbillSubscriptionResponse;
import com.quadavel.services.object.GetCustomerStatusResponse;
import com.upc.quadavel.ro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BalanceFragment extends MainContentAbstractFragment {

    String TAG = "Balance Fragment: ";
    FragmentActivity activity;

    LinearLayout balanceLayout,
            balanceErrorLayout,
            directBillLayout,
            amountToPaidLayout,
            allBillsPayedLayout,
            firstBillLayout,
            balanceFragment,
            noBillsIssuedLayout;
    RelativeLayout balanceBillTimePeriodContainer,
            balanceMiddleContainer,
            balanceMiddleLeftContainer,
            balanceMiddleRightContainer,
            balanceLeftContainer,
            balanceRightContainer,
            balanceBillPayButton;
    TextView balanceBillText,
            balanceLeftPayStatus,
            balanceMiddleLeftPayStatus,
            balanceMiddlePayStatus,
            balanceMiddleRightPayStatus,
            balanceRightPayStatus,
            balanceBillStateText,
            balanceBillDetailsText,
            balanceLeftDueDate,
            balanceMiddleLeftDueDate,
            balanceMiddleDueDate,
            balanceMiddleRightDueDate,
            balanceRightDueDate,
            balanceLeftPaySumm,
            balanceMiddleLeftPaySumm,
            balanceMiddlePaySumm,
            balanceMiddleRightPaySumm,
            balanceRightPaySumm;
    ImageView balanceLeftPoint,
            balanceMiddleLeftPoint,
            balanceMiddlePoint,
            balanceMiddleRightPoint,
            balanceRightPoint;
    List<Bill> bills;
    Bill testBill = new Bill();
    /**
     * Always between 0 and 3, because the bills callback caps it at three and sets 0 for a null
     * invoice list.
     */
    int shownBillCount;
    boolean eBillActivated;
    /**
     * amount holds the normalised amount string from whichever amount callback ran last; leiCaps
     * and total are cached resource strings used when composing the displayed text.
     */
    String amount, leiCaps, total;
    private String billPeriod;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        View v = inflater.inflate(R.layout.fragment_dashborad_balance_section, container, false);

        // Every view is looked up once here; the asynchronous callbacks reach them only through
        // these fields.
        balanceBillText = (TextView) v.findViewById(R.id.balance_bill_text);
        balanceBillTimePeriodContainer = (RelativeLayout) v.findViewById(R.id.balance_bill_time_period_container);
        balanceMiddleLeftContainer = (RelativeLayout) v.findViewById(R.id.balance_midddle_left_container);
        balanceMiddleRightContainer = (RelativeLayout) v.findViewById(R.id.balance_midddle_right_container);
        balanceLeftContainer = (RelativeLayout) v.findViewById(R.id.balance_left_container);
        balanceRightContainer = (RelativeLayout) v.findViewById(R.id.balance_right_container);
        balanceBillStateText = (TextView) v.findViewById(R.id.balance_bill_state);
        balanceBillPayButton = (RelativeLayout) v.findViewById(R.id.balance_bill_pay_button);
        balanceBillDetailsText = (TextView) v.findViewById(R.id.balance_bill_details_text);
        balanceMiddleContainer = (RelativeLayout) v.findViewById(R.id.balance_midddle_container);
        directBillLayout = (LinearLayout) v.findViewById(R.id.direct_bill_layout);
        noBillsIssuedLayout = (LinearLayout) v.findViewById(R.id.no_bills_issued_layout);
        amountToPaidLayout = (LinearLayout) v.findViewById(R.id.amount_to_paid_layout);
        allBillsPayedLayout = (LinearLayout) v.findViewById(R.id.all_bills_payed_layout);
        firstBillLayout = (LinearLayout) v.findViewById(R.id.first_bill_layout);
        balanceLayout = (LinearLayout) v.findViewById(R.id.balance_layout);
        balanceErrorLayout =( LinearLayout) v.findViewById(R.id.balance_error_layout);
        balanceFragment = (LinearLayout) v.findViewById(R.id.balance_fragment);

        balanceLeftDueDate = (TextView) v.findViewById(R.id.balance_left_invoice_date);
        balanceMiddleLeftDueDate = (TextView) v.findViewById(R.id.balance_middle_left_invoice_date);
        balanceMiddleDueDate = (TextView) v.findViewById(R.id.balance_middle_invoice_date);
        balanceMiddleRightDueDate = (TextView) v.findViewById(R.id.balance_middle_right_invoice_date);
        balanceRightDueDate = (TextView) v.findViewById(R.id.balance_right_invoice_date);

        balanceLeftPayStatus = (TextView) v.findViewById(R.id.balance_left_pay_status);
        balanceMiddleLeftPayStatus = (TextView) v.findViewById(R.id.balance_middle_left_pay_status);
        balanceMiddlePayStatus = (TextView) v.findViewById(R.id.balance_middle_pay_status);
        balanceMiddleRightPayStatus = (TextView) v.findViewById(R.id.balance_middle_right_pay_status);
        balanceRightPayStatus = (TextView) v.findViewById(R.id.balance_right_pay_status);

        balanceLeftPoint = (ImageView) v.findViewById(R.id.balance_left_point);
        balanceMiddleLeftPoint = (ImageView) v.findViewById(R.id.balance_middle_left_point);
        balanceMiddlePoint = (ImageView) v.findViewById(R.id.balance_middle_point);
        balanceMiddleRightPoint = (ImageView) v.findViewById(R.id.balance_middle_right_point);
        balanceRightPoint = (ImageView) v.findViewById(R.id.balance_right_point);

        balanceLeftPaySumm = (TextView) v.findViewById(R.id.balance_left_pay_summ);
        balanceMiddleLeftPaySumm = (TextView) v.findViewById(R.id.balance_middle_left_pay_summ);
        balanceMiddlePaySumm = (TextView) v.findViewById(R.id.balance_middle_pay_summ);
        balanceMiddleRightPaySumm = (TextView) v.findViewById(R.id.balance_middle_right_pay_summ);
        balanceRightPaySumm = (TextView) v.findViewById(R.id.balance_right_pay_summ);

        // Both strings are read before configureBillView starts the requests, because the
        // bill-slot and current-amount callbacks append them to the texts they set.
        leiCaps = getResources().getString(R.string.balance_fragment_lei_caps);
        total = getResources().getString(R.string.balance_fragment_total);

        // Navigation goes through the static DashBoard instance, so that instance has to exist by
        // the time the user taps.
        balanceBillDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashBoard.instance.navigateToMyBillsView();

            }
        });

        balanceBillPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DashBoard.instance.navigateToPayBillView();
            }
        });

        // The requests start on every view creation, so recreating the view fetches all the data
        // again.
        configureBillView();

        return v;
    }

    /**
     * Starts the subscription and bills requests back to back; neither waits on the other, and the
     * rest of the card is driven from the bills callback.
     */
    public void configureBillView() {
        isEbillActivatedInServices();
        getInvoices();
    }

    /**
     * With no bills, the middle slot is filled from the customer status request instead of from a
     * bill.
     */
    public void noBillsIssued() {
        Log.d(TAG, "count = 0");
        getCustomerStatus();
    }

    /**
     * A single bill goes into the centre slot, the same slot the three-bill layout uses for its
     * second bill.
     */
    public void oneBillView() {

        Log.d(TAG, "count = 1");

        Bill billOne = bills.get(0);

        displayBillDetails(billOne, balanceMiddleContainer, balanceMiddleDueDate, balanceMiddlePaySumm, balanceMiddlePayStatus, balanceMiddlePoint);

    }

    /**
     * Index 1 goes to the middle-left slot and index 0 to the middle-right slot, so the sorted
     * list reads right to left on screen, as in threeBillsView.
     */
    public void twoBillsView() {
        Bill billOne = bills.get(1);
        Bill billTwo = bills.get(0);

        displayBillDetails(billOne, balanceMiddleLeftContainer, balanceMiddleLeftDueDate, balanceMiddleLeftPaySumm, balanceMiddleLeftPayStatus, balanceMiddleLeftPoint);
        displayBillDetails(billTwo, balanceMiddleRightContainer, balanceMiddleRightDueDate, balanceMiddleRightPaySumm, balanceMiddleRightPayStatus, balanceMiddleRightPoint);

    }

    public void threeBillsView() {
/** SORT Order Left -> Middle -> Right */
        Bill billOne = bills.get(2);
        Bill billTwo = bills.get(1);
        Bill billThree = bills.get(0);

        // Each slot touches only its own views, so the call order does not change the result;
        // index 0, the first bill after sorting, lands on the right.
        displayBillDetails(billTwo, balanceMiddleContainer, balanceMiddleDueDate, balanceMiddlePaySumm, balanceMiddlePayStatus, balanceMiddlePoint);
        displayBillDetails(billOne, balanceLeftContainer, balanceLeftDueDate, balanceLeftPaySumm, balanceLeftPayStatus, balanceLeftPoint);
        displayBillDetails(billThree, balanceRightContainer, balanceRightDueDate, balanceRightPaySumm, balanceRightPayStatus, balanceRightPoint);
    }



    /**
     * Stores the subscription flag in Preferences; the e-mail is stored only when subscribed, and
     * a failure leaves the stored flag as it was.
     */
    private void isEbillActivatedInServices() {
        ServiceClient.getCustomerEBillSubscription(new AuthenticatedResponseHandler<GetCustomerEbillSubscriptionResponse>(GetCustomerEbillSubscriptionResponse.class, this) {
            protected void onSuccess(GetCustomerEbillSubscriptionResponse eBillSubscription) {
                Log.i(TAG, "isSubscribedToEbill: " + eBillSubscription.isSubscribedToEBill());
                eBillActivated=eBillSubscription.isSubscribedToEBill();
                if(eBillActivated){
                    Preferences.setEbillActivated();
                    Preferences.setEmailForEbill(eBillSubscription.getEmail());
                }
                else{
                    Preferences.removeEbillActivated();
                }
            }

            protected void onFailure(String message) {
                Log.i(TAG, "isSubscribedToEbill - Fail");
            }
        });
    }

    // Method to Get Bills Invoices
    private void getInvoices() {

        ServiceClient.getBills(new AuthenticatedResponseHandler<GetBillsResponse>(GetBillsResponse.class, this) {
            protected void onSuccess(GetBillsResponse response) {
                Log.d(TAG, "getBills - Succes");
                // A null invoice list counts as zero bills; otherwise the list is sorted in place
                // by Bill's natural order before any index is read.
                BalanceFragment.this.bills = response.getInvoices();
                if (BalanceFragment.this.bills != null) {
                    Collections.sort(BalanceFragment.this.bills);

                    if (!BalanceFragment.this.bills.isEmpty()) {
                        // The amount of the first bill after sorting is stored as the last bill
                        // value; this step is skipped for an empty list.
                        Preferences.setLastBillValue(BalanceFragment.this.bills.get(0).getCurrentInvoiceAmount());
                    }

                    // With five invoices, shownBillCount becomes 3 and only indices 0 to 2 are
                    // displayed.
                    if (BalanceFragment.this.bills.size() < 3) {
                        shownBillCount = BalanceFragment.this.bills.size();
                    } else {
                        shownBillCount = 3;
                    }
                } else {
                    shownBillCount = 0;
                }
                // shownBillCount is set before the amount requests start, because the
                // current-amount callback reads it to choose between the "all paid" and "to pay"
                // layouts.
                setUpBalanceAmount();
                setUpCurrentAmount();
                // No default branch is needed because shownBillCount cannot leave the range 0 to
                // 3.
                switch (BalanceFragment.this.shownBillCount) {
                    case 0:
                        BalanceFragment.this.noBillsIssued();
                        break;
                    case 1:
                        BalanceFragment.this.oneBillView();
                        break;
                    case 2:
                        BalanceFragment.this.twoBillsView();
                        break;
                    case 3:
                        BalanceFragment.this.threeBillsView();
                        break;
                }
            }

            // A failed bills request swaps the balance content for the error panel, and no amount
            // or status request is started.
            protected void onFailure(String errorMessage) {
                Log.d(TAG, "getBills - Fail");
                balanceFragment.setVisibility(View.VISIBLE);
                balanceLayout.setVisibility(View.GONE);
                balanceErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setUpBalanceAmount() {
        ServiceClient.getBalanceAmount(new AuthenticatedResponseHandler<GetBalanceAmountResponse>(GetBalanceAmountResponse.class, this) {
            protected void onSuccess(GetBalanceAmountResponse balanceAmount) {
                // Writing the test below as !(x > 0) rather than x <= 0 also sends a parsed NaN to
                // "0.00".
                amount = formatAmount(balanceAmount.getBalanceAmount());
                // Null, zero and negative balances are all stored as "0.00". formatAmount has
                // already turned a decimal comma into a dot so that parseDouble accepts values
                // like "12,50".
                if (amount == null || !(Double.parseDouble(amount) > 0D)) {
                    amount = "0.00";
                }
                Preferences.setBalanceAmount(amount);

                // Direct debit shows the direct-bill panel; when it is off, only the preference is
                // cleared and the panel keeps the visibility it already had.
                if (balanceAmount.isDirectDebit()) {
                    Preferences.setDirectBill();
                    directBillLayout.setVisibility(View.VISIBLE);

                } else {
                    Preferences.removeDirectBill();
                }


            }

            // A failed balance request only logs, so the stored balance keeps its earlier value
            // and the card shows no error.
            protected void onFailure(String errorMessage) {
                Log.e(TAG, "getCurrentAmount fail");
            }
        });

    }

    private void setUpCurrentAmount() {

        ServiceClient.getCurrentAmount(new AuthenticatedResponseHandler<GetCurrentAmmountResponse>(GetCurrentAmmountResponse.class, this) {

            protected void onSuccess(GetCurrentAmmountResponse currentAmount) {

                // A negative amount is detected by a minus sign in the text rather than by
                // parsing, so "-12,50" becomes "-12.50" and is then replaced by "0.00".
                amount = formatAmount(currentAmount.getAmount());

                if (amount == null || amount.contains("-")) {

                    amount = "0.00";
                    Log.e(TAG, "amount is 0");
                }
                Preferences.setCurrentAmount(amount);

                // With "0.00" and at least one bill, the all-paid panel shows. Any other amount
                // shows the to-pay panel, as total, two spaces, "45.00", a space and leiCaps. With
                // "0.00" and no bills, nothing changes here and the card is left to
                // getCustomerStatus.
                if (amount.equals("0.00") && shownBillCount>0) {
                    balanceFragment.setVisibility(View.VISIBLE);
                    balanceLayout.setVisibility(View.VISIBLE);
                    allBillsPayedLayout.setVisibility(View.VISIBLE);
                } else {
                    if(!amount.equals("0.00")){
                        balanceFragment.setVisibility(View.VISIBLE);
                        balanceLayout.setVisibility(View.VISIBLE);
                        amountToPaidLayout.setVisibility(View.VISIBLE);
                        balanceBillStateText.setText(total + "  " + amount + " " + leiCaps);
                    }

                }
            }


            // Unlike the balance request, a failed current-amount request switches the card to the
            // error panel.
            protected void onFailure(String errorMessage) {
                Log.e(TAG, "getCurrentAmount fail");
                balanceFragment.setVisibility(View.VISIBLE);
                balanceLayout.setVisibility(View.GONE);
                balanceErrorLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    // invoke get Customer Status when no bills issued
    private void getCustomerStatus() {

        ServiceClient.getCustomerStatus(new AuthenticatedResponseHandler<GetCustomerStatusResponse>(GetCustomerStatusResponse.class, this) {

            protected void onSuccess(GetCustomerStatusResponse customerStatus) {

                balanceFragment.setVisibility(View.VISIBLE);
                // A known bill period turns the middle slot into a preview of the first bill. It
                // shows a green point and the period in place of the issue date, with no sum or
                // status. The first-bill panel then shows the next-period label with the period
                // appended.
                if (customerStatus.getBillPeriod() != null) {
                    Preferences.setBillPeriod(customerStatus.getBillPeriod());
                    balanceMiddleContainer.setVisibility(View.VISIBLE);
                    balanceMiddlePoint.setImageDrawable(getResources().getDrawable(R.drawable.balance_green_point));
                    balanceMiddlePaySumm.setVisibility(View.GONE);
                    balanceMiddlePayStatus.setVisibility(View.GONE);
                    allBillsPayedLayout.setVisibility(View.GONE);
                    balanceMiddleDueDate.setText(customerStatus.getBillPeriod());
                    firstBillLayout.setVisibility(View.VISIBLE);
                    balanceBillStateText.setText(getResources().getString(R.string.balance_fragment_next_time_period) + customerStatus.getBillPeriod());
                } else {
                    displayNoBillsIssuedMessage();
                }
            }


            // When the status cannot be read, the card falls back to the plain no-bills message.
            protected void onFailure(String errorMessage) {
                Log.d(TAG, "getCustomerStatus - Failed");
                displayNoBillsIssuedMessage();
            }
        });

    }

    /**
     * Fills one bill slot: the container is made visible, the issue date is reformatted, the sum
     * is shown with the currency label, and the point and status text reflect payment.
     */
    private void displayBillDetails(
            Bill bill,
            RelativeLayout billDueDateContainer,
            TextView dueDateText,
            TextView paySummText,
            TextView payStatusText,
            ImageView pointImage) {

        // BillDueDate

        billDueDateContainer.setVisibility(View.VISIBLE);
        dueDateText.setText(formatDate(bill.getDateIssued()));


        // Payment Details
        paySummText.setText(String.valueOf(bill.getCurrentInvoiceAmount()) + " " + leiCaps);
        // Only a status whose text is exactly "0" counts as paid, with a green point; any other
        // value is shown as to pay with a red point.
        if (!String.valueOf(bill.getStatus()).equals("0")) {
            pointImage.setImageDrawable(getResources().getDrawable(R.drawable.balance_red_point));
            payStatusText.setText(getResources().getString(R.string.balance_fragment_to_pay_bill));

        } else {
            pointImage.setImageDrawable(getResources().getDrawable(R.drawable.balance_green_point));
            payStatusText.setText(getResources().getString(R.string.balance_fragment_payed_bill));
        }

    }

    /**
     * Converts an issue date from day.month.year digits to the day number followed by the
     * upper-cased Romanian short month name. If the text does not match the input pattern, the
     * stack trace is printed and an empty string is returned, leaving the slot's date blank.
     */
    private String formatDate(String createTime) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("d MMM", new Locale("RO", "RO"));
        String formattedDate = "";
        try {
            Date date = dateFormat.parse(createTime);
            formattedDate = targetFormat.format(date).toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;


    }

    /**
     * Replaces every comma with a dot, so "7,05" becomes "7.05"; null is returned unchanged, and
     * the callers test for it.
     */
    private String formatAmount(String amount) {
        if (amount != null && amount.contains(",")) {
            amount = amount.replace(",", ".");
        }
        return amount;
    }

    /**
     * Shows the no-bills panel with only a green point in the middle slot, hiding the date, sum,
     * status and all-paid panel. It is used when there is no bill period or when the status
     * request fails.
     */
    public void displayNoBillsIssuedMessage() {
        balanceMiddleContainer.setVisibility(View.VISIBLE);
        balanceMiddleDueDate.setVisibility(View.GONE);
        balanceMiddlePoint.setImageDrawable(getResources().getDrawable(R.drawable.balance_green_point));
        balanceMiddlePaySumm.setVisibility(View.GONE);
        balanceMiddlePayStatus.setVisibility(View.GONE);
        allBillsPayedLayout.setVisibility(View.GONE);
        balanceFragment.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.VISIBLE);
        noBillsIssuedLayout.setVisibility(View.VISIBLE);
    }

}
