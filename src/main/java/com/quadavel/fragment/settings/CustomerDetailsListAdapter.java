/*
 * Shows one customer's details as a single list row, built from a positional list of strings.
 * Element 9 picks the layout: if it contains "Residential", the individual layout is used;
 * otherwise the company layout is used. Elements 0 to 8 are appended to that layout's text views.
 * A small holder object for the chosen layout is stored as the view's tag. When the list supplies
 * a recycled view, it is handed back with the text it already shows.
 */
package com.quadavel.fragment.settings;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.upc.quadavel.ro.R;

import java.util.List;

public class CustomerDetailsListAdapter extends BaseAdapter {

    public static final String TAG = "CustomerDetailsListAdap";
    private Context context;

    /**
     * Holder for the individual layout. The nine text views take list elements 0 to 8 in
     * declaration order, from family name to ID series.
     */
    private static class CustomerDetailsTag {

        View status;

        TextView familyNameView;

        TextView firstNameView;

        TextView customerIdView;

        TextView cnpView;

        TextView officePhoneNumberView;

        TextView mobilePhoneNumberView;

        TextView idTypeView;

        TextView idNumberView;

        TextView idSeriesView;


    }

    /**
     * Holder for the company layout. Elements 0 to 8 fill company name through fax in declaration
     * order, so the phone fields sit at different indices than in the individual layout.
     */
    private static class CustomerCompanyDetailsTag {


        View status;

        TextView companyNameView;

        TextView fiscalCodeView;

        TextView registrationNoView;

        TextView legalRepView;
        TextView cnpLegalRepView;
        TextView contactPhoneNumberView;
        TextView mobilePhoneNumberView;
        TextView officePhoneNumberView;
        TextView faxView;

    }


    private LayoutInflater inflater;

    /**
     * Must hold at least ten entries, because getView reads indices 0 to 9 and get throws for a
     * shorter list.
     */
    private List<String> customerDetails;

    /**
     * Keeps the caller's list reference, so changes the caller makes later show up in rows built
     * afterwards.
     */
    public CustomerDetailsListAdapter(Context context, List<String> customerDetails) {
        inflater = LayoutInflater.from(context);
        this.customerDetails = customerDetails;
        Log.d(TAG, "content of customerDetails list  :" + customerDetails);
        this.context = context;

    }

    @Override
    public int getCount() {
        // Always one row: the whole list renders as a single item, not one row per string.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // With one row, only position 0 is asked for, which is the family name or the company
        // name.
        return customerDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One row gives one view type, and getItemViewType returns position 0, which stays inside
        // the 0 to count-1 range that ListView requires.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both holders are created on every call, but at most one is filled and tagged.
        CustomerDetailsTag b2cCustomerDetails = new CustomerDetailsTag();
        CustomerCompanyDetailsTag b2bCustomerDetails = new CustomerCompanyDetailsTag();
        View customerDetailsView = null;
        Log.d(TAG, "getView position is :" + position);

        if (convertView == null) {
            // The check is case-sensitive. For example, "Residential customer" selects the
            // individual layout, while "residential" or "Business" selects the company layout.
            if (customerDetails.get(9).contains("Residential")) {
                customerDetailsView = inflater.inflate(R.layout.list_item_customer_b2c_data, parent, false);

                b2cCustomerDetails.familyNameView = (TextView) customerDetailsView.findViewById(R.id.item_family_name);
                b2cCustomerDetails.firstNameView = (TextView) customerDetailsView.findViewById(R.id.item_first_name);
                b2cCustomerDetails.customerIdView = (TextView) customerDetailsView.findViewById(R.id.item_customer_id);
                b2cCustomerDetails.cnpView = (TextView) customerDetailsView.findViewById(R.id.item_cnp);
                b2cCustomerDetails.officePhoneNumberView = (TextView) customerDetailsView.findViewById(R.id.item_office_phone_number);
                b2cCustomerDetails.mobilePhoneNumberView = (TextView) customerDetailsView.findViewById(R.id.item_mobile_phone_number);
                b2cCustomerDetails.idTypeView = (TextView) customerDetailsView.findViewById(R.id.item_id_type);
                b2cCustomerDetails.idNumberView = (TextView) customerDetailsView.findViewById(R.id.item_id_number);
                b2cCustomerDetails.idSeriesView = (TextView) customerDetailsView.findViewById(R.id.item_id_series);


                // append keeps whatever text the layout already holds. With element 0 equal to
                // "ABC", the view reads as its existing text followed by ":  ABC".
                b2cCustomerDetails.familyNameView.append(":  " + customerDetails.get(0));
                b2cCustomerDetails.firstNameView.append(":  " + customerDetails.get(1));
                b2cCustomerDetails.customerIdView.append(":  " + customerDetails.get(2));
                b2cCustomerDetails.cnpView.append(":  " + customerDetails.get(3));
                b2cCustomerDetails.officePhoneNumberView.append(":  " + customerDetails.get(4));
                b2cCustomerDetails.mobilePhoneNumberView.append(":  " + customerDetails.get(5));
                b2cCustomerDetails.idTypeView.append(":  " + customerDetails.get(6));
                b2cCustomerDetails.idNumberView.append(":  " + customerDetails.get(7));
                b2cCustomerDetails.idSeriesView.append(":  " + customerDetails.get(8));

                // The tag lets a recycled view give its holder back in the else branch below.
                customerDetailsView.setTag(b2cCustomerDetails);
            } else {

                customerDetailsView = inflater.inflate(R.layout.list_item_customer_b2b_data, parent, false);

                b2bCustomerDetails.companyNameView = (TextView) customerDetailsView.findViewById(R.id.item_company_name);
                b2bCustomerDetails.fiscalCodeView = (TextView) customerDetailsView.findViewById(R.id.item_fiscal_code);
                b2bCustomerDetails.registrationNoView = (TextView) customerDetailsView.findViewById(R.id.item_registration_no);


                b2bCustomerDetails.legalRepView = (TextView) customerDetailsView.findViewById(R.id.item_legal_rep);
                b2bCustomerDetails.cnpLegalRepView = (TextView) customerDetailsView.findViewById(R.id.item_cnp_legal_rep);
                b2bCustomerDetails.contactPhoneNumberView = (TextView) customerDetailsView.findViewById(R.id.item_contact_phone_number);
                b2bCustomerDetails.mobilePhoneNumberView = (TextView) customerDetailsView.findViewById(R.id.item_mobile_phone_number);
                b2bCustomerDetails.officePhoneNumberView = (TextView) customerDetailsView.findViewById(R.id.item_office_phone_number);
                b2bCustomerDetails.faxView = (TextView) customerDetailsView.findViewById(R.id.item_fax_phone_number);


                // Mapping here: 4 is the legal representative's CNP, 5 contact phone, 6 mobile, 7
                // office, 8 fax.
                b2bCustomerDetails.companyNameView.append(":  " + customerDetails.get(0));
                b2bCustomerDetails.fiscalCodeView.append(":  " + customerDetails.get(1));
                b2bCustomerDetails.registrationNoView.append(":  " + customerDetails.get(2));
                b2bCustomerDetails.legalRepView.append(":  " + customerDetails.get(3));
                b2bCustomerDetails.cnpLegalRepView.append(":  " + customerDetails.get(4));
                b2bCustomerDetails.contactPhoneNumberView.append(":  " + customerDetails.get(5));
                b2bCustomerDetails.mobilePhoneNumberView.append(":  " + customerDetails.get(6));
                b2bCustomerDetails.officePhoneNumberView.append(":  " + customerDetails.get(7));
                b2bCustomerDetails.faxView.append(":  " + customerDetails.get(8));


                customerDetailsView.setTag(b2bCustomerDetails);
            }
        } else {
            // The cast expects convertView to carry the holder of the same layout. That holds
            // while element 9 keeps the same customer type between calls.
            if (customerDetails.get(9).contains("Residential")) {
                b2cCustomerDetails = (CustomerDetailsTag) convertView.getTag();
            } else {

                b2bCustomerDetails = (CustomerCompanyDetailsTag) convertView.getTag();

            }
            // Text is not appended again to a recycled view, so the values do not pile up as ":
            // x:  x".
            customerDetailsView = convertView;
        }
        return customerDetailsView;

    }


}
