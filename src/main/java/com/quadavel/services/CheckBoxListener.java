/*
 * Base listener that, when a compound button's checked state flips, first runs the subclass hook
 * checkedChange and then recolors every TextView among the button's siblings with the checked or
 * unchecked color; the button itself is recolored too, since a CompoundButton is a TextView.
 */
package com.quadavel.services;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.upc.quadavel.ro.R;

public abstract class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

	private int checkedColor;
	private int uncheckedColor;
	
	public CheckBoxListener(Context context) {
		this.checkedColor	= context.getResources().getColor(R.color.default_checkbox_text_checked);
		this.uncheckedColor	= context.getResources().getColor(R.color.default_checkbox_text_unchecked);
	}
	
	public CheckBoxListener(int checkedColor, int uncheckedColor) {
		this.checkedColor	= checkedColor;
		this.uncheckedColor	= uncheckedColor;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button's parent must be a ViewGroup, or this cast throws.
		ViewGroup parent = (ViewGroup) buttonView.getParent();
		checkedChange(buttonView, isChecked);
		for (int i = 0; i < parent.getChildCount(); ++i) {
			View child = parent.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(isChecked ? checkedColor : uncheckedColor);
			}
		}
	}
	
	public abstract void checkedChange(CompoundButton buttonView, boolean isChecked);

}
