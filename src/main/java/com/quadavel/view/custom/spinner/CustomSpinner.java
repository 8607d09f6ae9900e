/*
 * Turns a text view into a drop-down: a touch release toggles a PopupWindow holding a ListView fed
 * by an ArrayAdapter of strings. Picking a row stores its index and value, shows the value as
 * text, calls the listeners that are set and closes the popup. init builds the list and the popup,
 * so both exist before any other method runs. The selected index, and whether the popup was open,
 * survive instance-state save and restore. An optional defaultValue attribute is shown in place of
 * the first value set.
 */
package com.quadavel.view.custom.spinner;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadavel.utils.Utils;
import com.quadavel.view.custom.textView.AutoResizeTextView;
import com.upc.quadavel.ro.R;

import org.apache.commons.lang3.StringEscapeUtils;

public class CustomSpinner extends AutoResizeTextView {
    private ArrayAdapter<String> adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnItemSelectedInterface onItemSelectedInterface;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    /**
     * Last value passed to setSelectedValue; while the default text is shown, it differs from what
     * the field displays.
     */
    private String selectedValue;

    private String defaultValue;

    /**
     * True only when the defaultValue attribute is present, and cleared by the first
     * setSelectedValue call.
     */
    private boolean displayDefaultValue;

    private Drawable drawable;

    /**
     * Position in the adapter; setAdapter resets it to 0.
     */
    private int selectedIndex;

    private boolean isArrowHide;

    private int backgroundSelector;

    private int textColor;

    private ListView listView;
    private PopupWindow popupWindow;

    /**
     * Drawable levels run from 0 to 10000, so the arrow animates across the whole range.
     */
    private static final int MAX_LEVEL = 10000;
    private static final int DEFAULT_ELEVATION = 16;

    public void setItemSelectedListener(OnItemSelectedInterface onItemSelectedInterface) {
        this.onItemSelectedInterface = onItemSelectedInterface;
    }

    private static final String INSTANCE_STATE = "instance_state";
    private static final String SELECTED_INDEX = "selected_index";
    private static final String IS_POPUP_SHOWING = "is_popup_showing";

    private boolean isFromChildFragment = false;


    public CustomSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putInt(SELECTED_INDEX, selectedIndex);
        if (popupWindow != null) {
            // Read before dismissing, so it records whether the popup was open when the state was
            // saved.
            bundle.putBoolean(IS_POPUP_SHOWING, popupWindow.isShowing());
            dismissDropDown();
        }
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // getInt returns 0 when the key is absent.
            selectedIndex = bundle.getInt(SELECTED_INDEX);
            if (adapter != null) {
                // The adapter must still hold an item at the saved index, or ArrayAdapter.getItem
                // throws.
                setSelectedValue(adapter.getItem(selectedIndex));
                adapter.notifyDataSetChanged();
            }
            if (bundle.getBoolean(IS_POPUP_SHOWING)) {
                if (popupWindow != null) {
                    // Posted so the popup opens after the restore returns, using the view's
                    // position and height at that time.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showDropDown();
                        }
                    });
                }
            }
            // Unwraps the parent's own state, which was stored under INSTANCE_STATE.
            state = bundle.getParcelable(INSTANCE_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPCSpinner);
        // These two views are local to init and are reached only through the popup's dismiss
        // listener.
        final LinearLayout layout = new LinearLayout(context);
        final TextView spinnerInvalidMessage = new TextView(context);
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.setClickable(true);

        // default value attribute
        this.defaultValue = typedArray.getString(R.styleable.UPCSpinner_defaultValue);
        if (this.defaultValue != null) {
            this.displayDefaultValue = true;
        }

        // text color attribute
        this.textColor = typedArray.getColor(R.styleable.UPCSpinner_textTint, Color.BLACK);
        this.setTextColor(this.textColor);

        this.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_spinner_background));

        setupListView(context);

        initPopupWindows(context, layout, spinnerInvalidMessage);

        // Recycled after every attribute has been read; the TypedArray must not be used
        // afterwards.
        typedArray.recycle();

    }


    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setupListView(final Context context) {
        this.listView = new ListView(context);
        this.listView.setId(this.getId());
        this.listView.setDivider(new ColorDrawable(Color.LTGRAY));
        // Dividers are 1 dp, converted to pixels for the current screen.
        this.listView.setDividerHeight((int) Utils.convertDpToPixel(context, 1));
        this.listView.setItemsCanFocus(true);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setHorizontalScrollBarEnabled(false);
        // Dismisses the popup when a drag moves more than 100 dp sideways or more than 50 dp
        // vertically, but only while the whole list fits in the list view without scrolling.
        this.listView.setOnTouchListener(new View.OnTouchListener() {

            float startX;
            float startY;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        // Full content height: with 5 rows of 40 px and 1 px dividers this is 5 *
                        // 41 - 1 = 204, and drags count only when the list view is exactly that
                        // tall.
                        float listViewHeight = (listView.getChildAt(0).getHeight() + listView.getDividerHeight()) * listView.getCount() - listView.getDividerHeight();
                        if (listView.getHeight() == listViewHeight) {
                            if (Math.abs(startX - x) > (int) Utils.convertDpToPixel(context, 100)) {
                                popupWindow.dismiss();
                            }
                            if (Math.abs(startY - y) > (int) Utils.convertDpToPixel(context, 50)) {
                                popupWindow.dismiss();
                            }
                        }
                        break;
                }
                // Returning false leaves scrolling and row clicks to the list view.
                return false;
            }
        });

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index and value are stored before listeners run, so getSelectedIndex and
                // getSelectedValue are current inside them. The drop-down closes last.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                setSelectedValue(adapter.getItem(position));
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }

                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }

                if (onItemSelectedInterface != null) {
                    onItemSelectedInterface.onSelect(adapter.getItem(position));
                }

                dismissDropDown();
            }
        });

    }

    public void initPopupWindows(final Context context, final LinearLayout layout, final TextView spinnerInvalidMessage) {
        this.popupWindow = new PopupWindow(context);
        this.popupWindow.setContentView(this.listView);
        this.popupWindow.setOutsideTouchable(true);
        // A focusable popup with outside touches enabled and a background closes when it is
        // touched outside its bounds.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.spinner_drawable));
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Picks the layout background from the message's visibility: visible gives the
                // error background, anything else gives the default one.
                if (spinnerInvalidMessage != null) {
                    if (spinnerInvalidMessage.getVisibility() == View.VISIBLE) {
                        layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_error_bg));
                    } else {
                        layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                    }
                } else {
                    layout.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_default_bg));
                }
            }
        });
    }


    public void setSelectedIndex(int index) {
        if (adapter != null) {
            // With 3 items, indexes 0 to 2 pass and 3 throws; with no adapter the call does
            // nothing and the index is kept.
            if (index < 0 || index >= adapter.getCount()) {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }
            adapter.notifyDataSetChanged();
            selectedIndex = index;
            setSelectedValue(adapter.getItem(index));
        }
    }

    public void setSelectedValue(String value) {
        this.selectedValue = value;
        // For example, with defaultValue "Choose", setAdapter stores item 0 but displays "Choose";
        // the next selection displays its own value.
        if(this.displayDefaultValue){
            this.setText(StringEscapeUtils.unescapeHtml4(this.defaultValue));
            this.displayDefaultValue = false;
        } else {
            try{
                // HTML entities in the value are decoded before display, so "&amp;" shows as "&".
                this.setText(StringEscapeUtils.unescapeHtml4(value));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Holds one listener; a later call replaces the earlier one.
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        setAdapterInternal(this.adapter);
    }

    private void setAdapterInternal(ArrayAdapter<String> adapter) {
        // The adapter must be non-null and non-empty, since item 0 is selected at once.
        this.selectedIndex = 0;
        this.listView.setAdapter(adapter);
        this.setSelectedValue(adapter.getItem(selectedIndex));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The popup is as wide as the width given to this view.
        this.popupWindow.setWidth(MeasureSpec.getSize(widthMeasureSpec));
        // Under 7 rows the popup wraps its content; from 7 rows on, its height is fixed at 500 px.
        if (this.listView.getCount() < 7) {
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setHeight(500);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch release toggles the popup; the event still goes to the parent class, which
        // handles the click.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!popupWindow.isShowing()) {
                showDropDown();
            } else {
                dismissDropDown();
            }
        }
        return super.onTouchEvent(event);
    }

    private void animateArrow(boolean shouldRotateUp) {
        // Opening animates the level from 0 to MAX_LEVEL, and closing animates it back to 0.
        final int start = shouldRotateUp ? 0 : MAX_LEVEL;
        final int end = shouldRotateUp ? MAX_LEVEL : 0;

        final ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.start();
    }

    public void dismissDropDown() {
        if (!isArrowHide) {
            animateArrow(false);
        }
        popupWindow.dismiss();
    }

    public void showDropDown() {
        if (!isArrowHide) {
            animateArrow(true);
        }
        int[] location = new int[2];
        // The popup is placed at the spinner's left edge, just below it: a top of 300 px and a
        // height of 48 px put it at y = 348.
        this.getLocationInWindow(location);
        Activity parent = Utils.getActivity(getContext());
        // Without an Activity behind the context, no popup is shown, though the arrow has already
        // been animated.
        if (parent != null) {
            popupWindow.showAtLocation(
                    parent.getWindow().getDecorView(),
                    Gravity.NO_GRAVITY,
                    location[0],
                    location[1] + this.getHeight()
            );
        }
    }

    /**
     * Receives the selected string after the index and value have been stored.
     */
    public interface OnItemSelectedInterface {
        void onSelect(String object);
    }

    public void setTintColor(int colorId) {
        if ((this.drawable != null) && (!isArrowHide)) {
            // colorId is a color resource id, resolved to a color before tinting.
            DrawableCompat.setTint(this.drawable, ContextCompat.getColor(getContext(), colorId));
        }
    }

}
