/*
 * Binds a list of bills to invoice rows for a ListView. Recycled rows are reused through a BillTag
 * view holder stored as the row's tag. Each row shows the issued date reformatted by formatDate,
 * the invoice number with its suffix, and the amount with a currency label. Tapping a row's open
 * button builds a view intent for that bill's invoice. Below API 23 the intent starts directly;
 * from API 23 it starts only if the external storage write permission is already granted, and
 * otherwise that permission is requested.
 */
package com.quadavel.fragment.billing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavel.domain.Bill;
import com.quadavel.services.Preferences;
import com.upc.quadavel.ro.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter that is used on the ListView inside Invoice tab contained in the
 * MyBillsFragment. The list view is populated with the bills passed in. If
 * the data is empty then a empty list view will be the result.
 */
public class InvoicesListAdapter extends BaseAdapter {
    /**
     * Output pattern used by formatDate; d and M drop leading zeros, so a day of 05 and a month of
     * 03 print as 5 and 3.
     */
    public static final String NEW_ISSUED_DATE_FORMAT = "d.M.yyyy";
    public static final String INITIAL_ISSUED_DATE_FORMAT = "dd.MM.yyyy";
    /**
     * Page opened instead of an invoice when a bill carries no invoice URL.
     */
    public static final String TERMS_URL = "https://portal.example";
    public static final String TAG = "InvoicesListAdapter";
    /**
     * Held as given and indexed directly by getCount, getItem and getView; a null list fails
     * already in the constructor's log call.
     */
    private List<Bill> bills;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The same object as context, kept as an Activity so the click handler has a target for the
     * permission request.
     */
    private Activity activity;

    /**
     * Overwritten with the icon of every newly inflated row; a recycled row keeps the white tint
     * it got when it was first inflated.
     */
    ImageView openInvoiceIcon;

    /**
     * @param context current context
     * @param bills   list of bills for user will populate the ListView with all
     *                the necessary data
     */
    public InvoicesListAdapter(final Context context, final List<Bill> bills) {

        inflater = LayoutInflater.from(context);
        this.bills = bills;
        // The context must be an Activity, or this cast throws a ClassCastException.
        this.activity = (Activity) context;
        Log.d(TAG, "size of bil list  :" + bills.size());
        this.context = context;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(final int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id names a different bill once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        Log.d(TAG, "position is :" + position);
        BillTag holder;
        // Only a fresh row is inflated and has its child views looked up; a recycled row gets its
        // BillTag back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_invoices, parent,
                    false);
            openInvoiceIcon = ((ImageView) convertView
                    .findViewById(R.id.open_bill_icon));
            openInvoiceIcon.setColorFilter(
                    ContextCompat.getColor(context, R.color.whiteText),
                    PorterDuff.Mode.SRC_IN);

            // view holder is used so the ListView can optimise scrolling
            // (does not recalculate all the elements each time)
            holder = new BillTag();
            holder.dueDate = (TextView) convertView
                    .findViewById(R.id.invoice_due_date);
            holder.number = (TextView) convertView
                    .findViewById(R.id.invoice_number);
            holder.ammount = (TextView) convertView
                    .findViewById(R.id.invoice_ammount);
            holder.openBillButton = (LinearLayout) convertView
                    .findViewById(R.id.open_bill_button);
            convertView.setTag(holder);
        } else {
            holder = (BillTag) convertView.getTag();
        }

        // Every field is rebound on each call, because a recycled row still shows the bill it held
        // before.
        final Bill bill = bills.get(position);
        holder.dueDate.setText(formatDate(bill.getDateIssued()));
        holder.number.setText(bill.getInvoiceNumber()
                + bill.getInvoiceNumberSuffix());
        holder.ammount.setText(bill.getCurrentInvoiceAmount() + " "
                + context.getString(R.string.balance_fragment_LEI_caps));
        // A new listener is set on each bind so the click acts on this position's bill, replacing
        // the listener left from the row's previous bill.
        holder.openBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Remove bill button clicked");
                Intent i;
                // Without an invoice URL the terms page opens. Otherwise the stored customer id
                // and token are appended as query parameters, so a base URL U becomes
                // U?customerId=<id>&token=<token>.
                if (bill.getInvoiceUrl() == null) {
                    i = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(TERMS_URL));
                } else {
                    String invoiceUrl = bill.getInvoiceUrl() + "?customerId="
                            + Preferences.getCustomerId() + "&token="
                            + Preferences.getToken();
                    i = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(invoiceUrl));
                }

                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                int permissionCheck = ContextCompat.checkSelfPermission(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Below API 23 permissions are granted at install, so the intent starts at once.
                // From API 23 a missing grant only triggers a request with code 0, and the intent
                // is not started in that branch.
                if (currentapiVersion < Build.VERSION_CODES.M) {
                    Log.d("Pas", "<23");
                    context.startActivity(i);
                } else {
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        context.startActivity(i);
                    } else {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                0);
                    }
                }

            }
        });

        return convertView;
    }

    /**
     * Returns the date formatted to day.month.year (d.M.yyyy). Example: if the
     * bill has the issued date "16.09.2015" then this will return "16.9.2015".
     *
     * @param date the raw date from the server
     * @return the formated date
     */
    private String formatDate(final String date) {
        // Parses with dd.MM.yyyy and reprints with d.M.yyyy. Any exception, such as text that does
        // not match the input pattern, yields an empty string instead of propagating.
        SimpleDateFormat input = new SimpleDateFormat(INITIAL_ISSUED_DATE_FORMAT);
        SimpleDateFormat formatter = new SimpleDateFormat(NEW_ISSUED_DATE_FORMAT);
        String output;
        try {
            output = formatter.format(input.parse(date));

        } catch (Exception e) {
            e.printStackTrace();
            output = "";
        }
        return output;
    }

    /**
     * Used for ListView optimisation
     *
     */
    private static class BillTag {
        /**
         * Child views looked up once per inflated row, so getView skips findViewById for recycled
         * rows.
         */
        TextView dueDate;
        TextView number;
        TextView ammount;
        View status;
        LinearLayout openBillButton;
    }
}
