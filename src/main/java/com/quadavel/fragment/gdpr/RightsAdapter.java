/*
 * Shows each spinner item's title in a TextView inflated from a single layout, both in the closed
 * spinner and in its drop-down list. Titles are HTML4-unescaped before display. Drop-down rows are
 * switched to multi-line in a posted task, so a long title can wrap there.
 */
package com.quadavel.fragment.gdpr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavel.view.custom.spinner.UPCSpinnerAdapter;
import com.quadavel.view.custom.spinner.UPCSpinnerItemModel;
import com.upc.quadavel.ro.R;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The item list goes to the parent adapter, and both views read titles back through
 * getItem(position).
 */
public class RightsAdapter extends UPCSpinnerAdapter {

    public RightsAdapter(Context context, int resource, List<UPCSpinnerItemModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView result;

        // A recycled view is reused as it is. Both branches cast to TextView, so the layout's root
        // and any convertView must be TextViews, or a ClassCastException follows.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            result = (TextView) inflater.inflate(R.layout.fragment_rights_on_personal_data_title, parent, false);
        } else {
            result = (TextView) convertView;
        }

        // Titles may carry HTML entities. For example, "&amp;" is shown as "&".
        result.setText(StringEscapeUtils.unescapeHtml4(getItem(position).getTitle()));

        return result;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView result;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            result = (TextView) inflater.inflate(R.layout.fragment_rights_on_personal_data_title, parent, false);
        } else {
            result = (TextView) convertView;
        }
        result.setText(StringEscapeUtils.unescapeHtml4(getItem(position).getTitle()));

        final TextView textView = result;

        // The call is posted rather than made directly, so it runs after this method returns. The
        // final copy is needed because result is assigned in two branches, and an anonymous class
        // can only capture effectively final locals.
        result.post(new Runnable() {
            @Override
            public void run() {
                textView.setSingleLine(false);
            }
        });

        return result;
    }
}
