/*
 * Describes one right: its display title, the key sent to the API, an optional preference, a
 * description and a list of checkboxes, all filled by Gson from the matching JSON keys. getTitle
 * implements the UPCSpinnerItemModel method. equals and hashCode cover all five fields, delegating
 * to RightPreference and GdprRightsCheckbox for the nested values.
 */
package com.quadavel.services.object.gdpr.rights;

import com.google.gson.annotations.SerializedName;
import com.quadavel.view.custom.spinner.UPCSpinnerItemModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "Consent info object")
public class GdprRightsInfoList implements UPCSpinnerItemModel {

    @SerializedName("title")
    private String title = null;

    /**
     * Kept separate from title, so the displayed text and the submitted key can differ, and
     * equality requires both to match.
     */
    @SerializedName("titleKey")
    private String titleKey = null;

    /**
     * The accessors are named getRightPreferences and setRightPreferences, but Gson reads and
     * writes the field directly, so only the "rightPreference" key matters for JSON.
     */
    @SerializedName("rightPreference")
    private RightPreference rightPreference = null;

    @SerializedName("preferenceDescription")
    private String preferenceDescription = null;

    @SerializedName("checkboxes")
    private List<GdprRightsCheckbox> checkboxes = null;


    /**
     * @return right title
     */
    @Override
    @ApiModelProperty(required = true, value = "right title")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return right key send to api
     */
    @ApiModelProperty(required = true, value = "right key send to api")
    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    /**
     * @return right preference
     */
    @ApiModelProperty(value = "right preference")
    public RightPreference getRightPreferences() {
        return rightPreference;
    }

    public void setRightPreferences(RightPreference rightPreference) {
        this.rightPreference = rightPreference;
    }

    /**
     * @return preference description
     */
    @ApiModelProperty(value = "preference description")
    public String getPreferenceDescription() {
        return preferenceDescription;
    }

    public void setPreferenceDescription(String preferenceDescription) {
        this.preferenceDescription = preferenceDescription;
    }

    /**
     * @return list of checkboxes displayed on the page
     */
    @ApiModelProperty(value = "list of checkboxes displayed on the page")
    public List<GdprRightsCheckbox> getCheckboxes() {
        // Returns the stored list itself, so a caller that edits it also changes this object's
        // equals and hashCode results.
        return checkboxes;
    }

    public void setCheckboxes(List<GdprRightsCheckbox> checkboxes) {
        this.checkboxes = checkboxes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GdprRightsInfoList rightsInfo = (GdprRightsInfoList) o;
        // Fields are compared in order with &&, so the first mismatch ends the check.
        // rightPreference uses RightPreference.equals, which that class does not override, so two
        // separately built preferences with equal content make the whole objects unequal.
        // checkboxes are compared element by element through GdprRightsCheckbox.equals.
        return ((title == null ? rightsInfo.title == null : title.equals(rightsInfo.title))
                && (titleKey == null ? rightsInfo.titleKey == null : titleKey.equals(rightsInfo.titleKey))
                && (rightPreference == null ? rightsInfo.rightPreference == null : rightPreference.equals(rightsInfo.rightPreference))
                && (preferenceDescription == null ? rightsInfo.preferenceDescription == null : preferenceDescription.equals(rightsInfo.preferenceDescription))
                && (checkboxes == null ? rightsInfo.checkboxes == null : checkboxes.equals(rightsInfo.checkboxes)));
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (titleKey == null ? 0 : titleKey.hashCode());
        // Because RightPreference inherits Object.hashCode, the preference contributes an identity
        // hash, which stays consistent with the identity-based equals above.
        result = 31 * result + (rightPreference == null ? 0 : rightPreference.hashCode());
        result = 31 * result + (preferenceDescription == null ? 0 : preferenceDescription.hashCode());
        result = 31 * result + (checkboxes != null ? checkboxes.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "class GdprRightsInfoList {\n" +
                "  title: " + title + "\n" +
                "  titleKey: " + titleKey + "\n" +
                "  rightPreferences: " + rightPreference + "\n" +
                "  preferenceDescription: " + preferenceDescription + "\n" +
                "  checkboxes: " + checkboxes + "\n" +
                "}\n";
    }
}
