/*
 * Spinner items give their display title through getTitle.
 */
package com.quadavel.view.custom.spinner;

public interface UPCSpinnerItemModel {
    String getTitle();
}
