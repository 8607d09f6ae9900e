/*
 * Wraps an AlertDialog so that repeated show calls open it only once until it is dismissed; the
 * dismiss listener clears the flag and replaces any dismiss listener already set on the dialog.
 */
package com.quadavel.services;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class SelectorDialog {

    private AlertDialog dialog;
    private boolean shown;

    public boolean isShown() {
        return shown;
    }

    public SelectorDialog(AlertDialog dialog) {
        this.dialog = dialog;
        init();
    }

    private void init() {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shown = false;
            }
        });
    }

    public void show() {
        if (!shown) {
            shown = true;
            dialog.show();
        }
    }

}
