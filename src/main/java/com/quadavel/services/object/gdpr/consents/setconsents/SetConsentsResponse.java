/*
 * Gson-mapped response holding only the status string of a set-consents call. Unlike the get
 * responses, it does not extend AbstractResponse and keeps its own status field, from which equals
 * and hashCode are computed.
 */
package com.quadavel.services.object.gdpr.consents.setconsents;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "API response object for set customer consents.")
public class SetConsentsResponse {

    /**
     * status describing transaction state. 0 - Sucess, 13 general error and other codes to particular cases
     */
    @SerializedName("status")
    private String status = null;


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
        SetConsentsResponse setConsentsResponse = (SetConsentsResponse) o;
        // Equal when both statuses are null or the strings match exactly, so "0" and " 0" differ.
        return (status == null ? setConsentsResponse.status == null : status.equals(setConsentsResponse.status));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A null status gives 527; a non-null status gives 527 plus its String hash, wrapping on
        // int overflow.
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
