/*
 * Builds the indeterminate spinner dialog shown while service calls are pending, with the loading
 * message string. Neither an outside touch nor the back key closes it, so it stays until code
 * dismisses it.
 */
package com.quadavel.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

import com.upc.quadavel.ro.R;

public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = "ProgressDialogFragment";

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getString(R.string.loading_message));
        // Not cancelable, so outside touches do not dismiss it.
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallow the back key while loading
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true marks the back key as consumed; every other key falls through
                    // to default handling.
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
}
