/*
 * Concrete listener with an empty hook, so only the sibling recoloring runs; the three-argument
 * constructor turns color resource ids into color values before passing them up.
 */
package com.quadavel.services;

import android.content.Context;
import android.widget.CompoundButton;

public class DefaultCheckBoxListener extends CheckBoxListener {

	public DefaultCheckBoxListener(Context context) {
		super(context);
	}

	public DefaultCheckBoxListener(Context context, int checkedColor, int uncheckedColor) {
		super(context.getResources().getColor(checkedColor), context.getResources().getColor(uncheckedColor));
	}
	
	@Override
	public void checkedChange(CompoundButton buttonView, boolean isChecked) {}

}
