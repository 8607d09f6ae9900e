/*
 * Builds a two-button AlertDialog with a fixed title and message. Only the positive button does
 * anything beyond closing the dialog.
 */
package com.quadavel.fragment.products.stores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shown by UPCStoresFragment when GPS is off; "Setări" opens the location settings through
 * UPCStoresFragment.instance.
 */
public class LocationDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle("Localizarea este dezactivată")
				.setMessage("Activează localizarea pentru a vedea magazinele din apropiere și distanța până la ele.")
				.setPositiveButton("Setări", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reaches the stores fragment through its static instance field, so that
						// fragment must exist when the button is tapped.
						UPCStoresFragment.instance.onClickLocationSettings();
					}
				})
				.setNegativeButton("Renunță", null)
				.create();
	}
}
