/*
 * Describes one checkbox for a right: its title and a nullable flag for whether an edit text is
 * available. Gson maps both fields from their JSON keys, and both take part in equals and
 * hashCode, so checkboxes compare by value when their enclosing lists are compared.
 */
package com.quadavel.services.object.gdpr.rights;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "Chanel info object")
public class GdprRightsCheckbox {

    @SerializedName("checkboxTitle")
    private String checkboxTitle = null;

    /**
     * A Boolean rather than a boolean, so a missing JSON key stays null instead of becoming false;
     * equals treats null, TRUE and FALSE as three distinct values.
     */
    @SerializedName("isEditTextAvailable")
    private Boolean isEditTextAvailable = null;


    /**
     * @return checkbox title
     */
    @ApiModelProperty(required = true, value = "checkbox title")
    public String getCheckboxTitle() {
        return checkboxTitle;
    }

    public void setCheckboxTitle(String checkboxTitle) {
        this.checkboxTitle = checkboxTitle;
    }

    /**
     * @return is editText available
     */
    @ApiModelProperty(value = "is editText available")
    public Boolean getIsEditTextAvailable() {
        return isEditTextAvailable;
    }

    public void setIsEditTextAvailable(Boolean isEditTextAvailable) {
        this.isEditTextAvailable = isEditTextAvailable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GdprRightsCheckbox rightsCheckbox = (GdprRightsCheckbox) o;
        // Both the titles and the flags must match, and null matches only null.
        return ((checkboxTitle == null ? rightsCheckbox.checkboxTitle == null : checkboxTitle.equals(rightsCheckbox.checkboxTitle))
                && (isEditTextAvailable == null ? rightsCheckbox.isEditTextAvailable == null : isEditTextAvailable.equals(rightsCheckbox.isEditTextAvailable)));
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (checkboxTitle == null ? 0 : checkboxTitle.hashCode());
        // Boolean.hashCode gives 1231 for true and 1237 for false; a null title with a true flag
        // gives 527*31 + 1231 = 17568.
        result = 31 * result + (isEditTextAvailable != null ? isEditTextAvailable.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "class GdprRightsCheckbox {\n" +
                "  checkboxTitle: " + checkboxTitle + "\n" +
                "  isEditTextAvailable: " + isEditTextAvailable + "\n" +
                "}\n";
    }
}
