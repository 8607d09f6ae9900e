/*
 * ArrayAdapter over UPCSpinnerItemModel items whose constructors only pass their arguments on to
 * ArrayAdapter. Its default rows show each item's toString, not getTitle. Because it is typed over
 * items rather than strings, it does not fit CustomSpinner.setAdapter's parameter.
 */
package com.quadavel.view.custom.spinner;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class UPCSpinnerAdapter extends ArrayAdapter<UPCSpinnerItemModel> {

    public UPCSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * textViewResourceId names the TextView to fill inside the row layout; without it, the layout
     * itself must be a TextView.
     */
    public UPCSpinnerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    /**
     * An array is wrapped in a fixed-size list, so add and remove throw
     * UnsupportedOperationException.
     */
    public UPCSpinnerAdapter(Context context, int resource, UPCSpinnerItemModel[] objects) {
        super(context, resource, objects);
    }

    public UPCSpinnerAdapter(Context context, int resource, int textViewResourceId, UPCSpinnerItemModel[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public UPCSpinnerAdapter(Context context, int resource, List<UPCSpinnerItemModel> objects) {
        super(context, resource, objects);
    }

    public UPCSpinnerAdapter(Context context, int resource, int textViewResourceId, List<UPCSpinnerItemModel> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
