/*
 * Footer view that inflates its own layout and classifies the stored contact type once, at
 * construction. B2C and NON_CUSTOMER set isb2c to true, any other non-null type sets it to false,
 * and a null type leaves it at its default of false.
 */
package com.quadavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavel.services.Preferences;
import com.quadavel.utils.Constants;
import com.upc.quadavel.ro.R;

public class FooterView extends RelativeLayout implements View.OnClickListener{
    public static final String TAG = "FooterView";

    private String contactType;
    /**
     * Package-private; false both for other contact types and when none is stored, so it cannot
     * tell those two cases apart.
     */
    boolean isb2c;

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FooterView(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this after super, so the layout is inflated into this view and the
     * contact type is read only once; a later change in Preferences is seen only by a newly
     * created footer.
     */
    private void init() {
        inflate(getContext(), R.layout.footer_view_layout, this);
        contactType = Preferences.getContactType();
        Log.d(TAG, "Contact Type: "+contactType);

        if(contactType != null) {

            if (contactType.equals(Constants.B2C) || contactType.equals(Constants.NON_CUSTOMER)) {
                Log.d(TAG, "Is B2C: " + contactType);
                isb2c = true;

            } else {
                Log.d(TAG, "Is B2B: " + contactType);
                isb2c = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }
}
