/*
 * Builds a yes/no AlertDialog whose message comes from getQuestion. The positive button calls
 * activate, and the negative one only closes the dialog. Subclasses change the question or the
 * action by overriding those two methods.
 */
package com.quadavel.fragment.products;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Asks to confirm the activation of the VAS option chosen in OffersForYouFragment; "Da" activates it
 * through OffersForYouFragment.instance.
 */
public class ActivateOffersDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getQuestion())
                .setPositiveButton("Da", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activate();
                    }
                })
                .setNegativeButton("Nu", null)
                .create();
    }

    protected String getQuestion() {
        return "Ești sigur că vrei să activezi această opțiune?";
    }

    protected void activate() {
        // Reaches the fragment through its static instance field, not through a reference passed
        // to the dialog, so that fragment must exist when the button is tapped.
        OffersForYouFragment.instance.callActivateOfferMethod();
    }
}
