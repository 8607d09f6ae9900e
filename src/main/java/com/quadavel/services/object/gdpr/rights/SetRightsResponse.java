/*
 * Response for a set-right call holding only a status string serialized as "status". It does not
 * extend AbstractResponse, and equals, hashCode and toString all derive from that single field.
 */
package com.quadavel.services.object.gdpr.rights;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "API response object for set customer consents.")
public class SetRightsResponse {

    /**
     * status describing transaction state. 0 - Sucess, 13 general error and other codes to particular cases
     */
    @SerializedName("status")
    private String status = null;


    /**
     * required = true only documents the property for Swagger; nothing here enforces a non-null
     * status, and the field starts null.
     */
    @ApiModelProperty(required = true, value = "status describing transaction state. 0 - Sucess, 13 general error and other codes to particular cases")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SetRightsResponse setRightsResponse = (SetRightsResponse) o;
        // Uses an exact, case-sensitive string comparison, and null matches only null.
        return (status == null ? setRightsResponse.status == null : status.equals(setRightsResponse.status));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A status of "0" has String hash 48, so the result is 527 + 48 = 575.
        result = 31 * result + (status == null ? 0 : status.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "class SetRightsResponse {\n" +
                "  status: " + status + "\n" +
                "}\n";
    }
}
