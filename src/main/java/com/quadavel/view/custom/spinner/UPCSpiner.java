/*
 * Shows a tappable text box whose click opens or closes a popup ListView anchored under it, filled
 * from the same UPCSpinnerAdapter the caller sets. The constructor reads the default text and text
 * colour from XML and builds the list and a first popup once. setAdapter must come before a click
 * opens anything, since performClick only closes the popup while the adapter is null. Picking a
 * row stores that item, shows its unescaped title, tells the OnItemSelectedListener and dismisses
 * the popup. The text is fitted to the view's height by AutoResizeTextView.
 */
package com.quadavel.view.custom.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quadavel.utils.Utils;
import com.quadavel.view.custom.textView.AutoResizeTextView;
import com.upc.quadavel.ro.R;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * CustomSpinner's twin over a UPCSpinnerAdapter: a click opens the items in a popup list under
 * this view, and the chosen item's title is shown. Like CustomSpinner, setAdapter selects the
 * first item and shows the default text (UPCSpinner_defaultValue) when there is one.
 */
public class UPCSpiner extends AutoResizeTextView {
    /**
     * Null until setAdapter; performClick opens no list while it is null.
     */
    private UPCSpinnerAdapter adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * After setAdapter this is item 0 even when the default text is shown; it becomes the tapped
     * row's item afterwards, and it stays null for an empty adapter.
     */
    private UPCSpinnerItemModel selectedValue;
    /**
     * Raw attribute text, possibly holding HTML entities; when non-null, setAdapter shows it
     * instead of the first item's title.
     */
    private String defaultValue;

    private ListView listView;
    private PopupWindow popupWindow;

    public UPCSpiner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPCSpinner);
        defaultValue = typedArray.getString(R.styleable.UPCSpinner_defaultValue);
        // Black is used when textTint is absent; the TypedArray is recycled only after both reads.
        setTextColor(typedArray.getColor(R.styleable.UPCSpinner_textTint, Color.BLACK));
        typedArray.recycle();
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setClickable(true);
        setBackground(ContextCompat.getDrawable(context, R.drawable.custom_spinner_background));

        // The same list is the content of every popup initPopupWindows builds, so its item
        // listener is attached here once.
        listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.LTGRAY));
        // 1dp converted to pixels keeps the divider the same physical thickness on any screen
        // density.
        listView.setDividerHeight((int) Utils.convertDpToPixel(context, 1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list shows the adapter's items in order, so the row position indexes the
                // adapter directly.
                setSelectedValue(adapter.getItem(position));
                if (onItemSelectedListener != null) {
                    // The text and selection change first, so a getSelectedValue call inside the
                    // listener already returns the new item.
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
                // Dismissing also runs the popup's OnDismissListener, which restores the
                // surrounding layout's background when one was given.
                popupWindow.dismiss();
            }
        });
        // The first popup has no surrounding layout; a later initPopupWindows call with a layout
        // replaces it.
        initPopupWindows(context, null);
    }

    /**
     * layout (the box around the spinner, may be null) gets its default background back when
     * the list closes.
     */
    public void initPopupWindows(Context context, final LinearLayout layout) {
        // Each call replaces the field, so performClick and the row listener act only on the
        // newest popup.
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setOutsideTouchable(true);
        // Outside-touchable plus focusable lets a touch outside or the back key close the popup,
        // which also fires the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.spinner_drawable));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (layout != null) {
                    layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.inputfield_layout_default_bg));
                }
            }
        });
    }

    public void setAdapter(UPCSpinnerAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // Example: three items and a default text: the default is shown, yet getSelectedValue
        // already returns item 0.
        selectedValue = adapter.isEmpty() ? null : adapter.getItem(0);
        if (defaultValue != null) {
            setText(StringEscapeUtils.unescapeHtml4(defaultValue));
        } else if (selectedValue != null) {
            setSelectedValue(selectedValue);
        }
    }

    public UPCSpinnerAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public UPCSpinnerItemModel getSelectedValue() {
        return selectedValue;
    }

    private void setSelectedValue(UPCSpinnerItemModel value) {
        selectedValue = value;
        // unescapeHtml4 turns entities such as "&amp;" into "&" before display.
        setText(StringEscapeUtils.unescapeHtml4(value.getTitle()));
    }

    @Override
    public boolean performClick() {
        // A tap (onTouchEvent's ACTION_UP) lands here too: it opens or closes the list.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (adapter != null) {
            // The width is taken on each open, so a resize of this view between opens is followed.
            popupWindow.setWidth(getWidth());
            // As in CustomSpinner: up to 6 rows wrap, longer lists are capped at 500 px.
            popupWindow.setHeight(adapter.getCount() < 7 ? ViewGroup.LayoutParams.WRAP_CONTENT : 500);
            popupWindow.showAsDropDown(this);
        }
        // super.performClick still runs any OnClickListener, whether the list just opened or
        // closed.
        return super.performClick();
    }
}
