/*
 * Adapter that feeds Payment objects to a list. Each row shows the invoice number, the transaction
 * date converted from day-month-year with dashes to a dotted form without leading zeros, and the
 * amount followed by the currency label. Rows are recycled through the BillTag holder kept in each
 * view's tag.
 */
package com.quadavel.fragment.billing;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavel.domain.Payment;
import com.upc.quadavel.ro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PaymentsListAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	static public final String TAG = "PaymentsListAdapter";
    /**
     * Input pattern of transaction dates. Output pattern: a day of 05 and month 03 are written as
     * 5 and 3, separated by dots.
     */
    public static final String INITIAL_TRANZACTION_DATE_FORMAT = "dd-MM-yyyy";
    public static final String NEW_INITIAL_TRANZACTION_DATE_FORMAT = "d.M.yyyy";
	private LayoutInflater inflater;
	private List<Payment> bills;
	private Context context;
	
	
	/**
	 * Caches the three row TextViews so recycled rows skip findViewById.
	 */
	private static class BillTag{
		TextView number;
		TextView issuedDate;
		TextView ammount;
		}
	
	public PaymentsListAdapter(Context context, List<Payment> bills) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.bills = bills;
		this.context = context;

		// The list must be non-null; its size is read here and on every getCount.
		Log.d(TAG, "size of bil list  :"+bills.size());
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillTag tag;
		// A new row is inflated and tagged only when there is no view to reuse. A recycled row
		// already carries its BillTag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_item_payments, parent, false);
			tag = new BillTag();
			tag.number = (TextView) convertView.findViewById(R.id.payment_number);
			tag.issuedDate = (TextView) convertView.findViewById(R.id.payment_issued_date);
			tag.ammount = (TextView) convertView.findViewById(R.id.payment_ammount);
			convertView.setTag(tag);
		}
		else tag = (BillTag) convertView.getTag();
		
		Payment bill = bills.get(position);

		String formatedDate = formatDate(bill.getTransactionDate());

		tag.number.setText(bill.getInvoiceNumber());
		tag.issuedDate.setText(formatDate(bill.getTransactionDate()));
        // Amount text, one space, then the localized currency label.
        tag.ammount.setText(bill.getAmountString() + " " + context.getString(R.string.balance_fragment_LEI_caps));
		Log.d(TAG, " Bill amount"+bill.getAmount());
		return convertView;
	}

    /**
     * Parses with the input pattern and reformats with the output pattern. On a ParseException the
     * trace is printed and an empty string is returned, so the row shows a blank date.
     */
    private String formatDate(String stringDate) {
        SimpleDateFormat initialTransactionStringFormat = new SimpleDateFormat(INITIAL_TRANZACTION_DATE_FORMAT);
        SimpleDateFormat neeededTransactionStringFormat = new SimpleDateFormat(NEW_INITIAL_TRANZACTION_DATE_FORMAT);
        String newStringDate = "";

        try {
            newStringDate = neeededTransactionStringFormat.format(initialTransactionStringFormat.parse(stringDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newStringDate;
    }
}
