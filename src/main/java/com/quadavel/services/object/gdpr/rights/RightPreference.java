/*
 * Gson-mapped pair of an option title and a flag for whether an edit text is available. It defines
 * no equals or hashCode of its own, so comparisons fall back to object identity.
 */
package com.quadavel.services.object.gdpr.rights;

import com.google.gson.annotations.SerializedName;

public class RightPreference {

    @SerializedName("optionTitle")
    String optionTitle;
    /**
     * A primitive boolean, so a missing JSON key leaves it false.
     */
    @SerializedName("isEditTextAvailable")
    boolean isEditTextAvailable;

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public boolean isEditTextAvailable() {
        return isEditTextAvailable;
    }

    public void setIsEditTextAvailable(boolean isEditTextAvailable) {
        this.isEditTextAvailable = isEditTextAvailable;
    }
}
