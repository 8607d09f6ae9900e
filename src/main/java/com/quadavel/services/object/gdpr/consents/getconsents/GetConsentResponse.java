/*
 * Carries the consent list returned for a customer plus a legacyConsent flag, and extends
 * AbstractResponse for the status, which the two-argument constructor sets through setStatus.
 * equals, hashCode and toString look only at the consent list, so responses that differ only in
 * status or legacyConsent compare equal.
 */
package com.quadavel.services.object.gdpr.consents.getconsents;

import com.google.gson.annotations.SerializedName;
import com.quadavel.services.object.AbstractResponse;
import com.quadavel.services.object.gdpr.consents.GdprConsentsInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "API response object for customer consents")
public class GetConsentResponse extends AbstractResponse {

    /**
     * There is no setter here; the value comes from Gson reading the "legacyConsent" key and
     * otherwise stays false.
     */
    @SerializedName("legacyConsent")
    private boolean legacyConsent = false;

    @SerializedName("consents")
    private List<GdprConsentsInfo> consents = null;

    /**
     * Leaves consents null and legacyConsent false, the state Gson starts from before it fills the
     * fields.
     */
    public GetConsentResponse() {
    }

    public GetConsentResponse(String status, List<GdprConsentsInfo> consents) {

        setStatus(status);
        // The list reference is stored as given, so later changes the caller makes to it show
        // through getConsents.
        this.consents = consents;
    }

    /**
     * @return consents list
     */
    @ApiModelProperty("consents list")
    public List<GdprConsentsInfo> getConsents() {
        return consents;
    }

    public void setConsents(List<GdprConsentsInfo> consents) {
        this.consents = consents;
    }

    /**
     * @return whether the consent text is shown
     */
    @ApiModelProperty("show consent text")
    public boolean getLegacyConsent() {
        return legacyConsent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetConsentResponse getConsentResponse = (GetConsentResponse) o;
        // A null list matches only null, so an empty list and null are not equal here.
        return (consents == null ? getConsentResponse.consents == null : consents.equals(getConsentResponse.consents));
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (consents == null ? 0 : consents.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "class GetConsentResponse {\n" +
                "  consents: " + consents + "\n" +
                "}\n";
    }
}
