/*
 * Wraps the list of rights returned for a customer, each a GdprRightsInfoList, on top of
 * AbstractResponse. The list starts null and is set either by Gson from the "rights" key or by
 * setRights. Equality and hash use only this list, so the status from AbstractResponse is ignored.
 */
package com.quadavel.services.object.gdpr.rights;

import com.google.gson.annotations.SerializedName;
import com.quadavel.services.object.AbstractResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "API response object for customer rights")
public class GetRightsResponse extends AbstractResponse {

    @SerializedName("rights")
    private List<GdprRightsInfoList> rights = null;

    /**
     * @return rights list
     */
    @ApiModelProperty("rights list")
    public List<GdprRightsInfoList> getRights() {
        return rights;
    }

    public void setRights(List<GdprRightsInfoList> rights) {
        this.rights = rights;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetRightsResponse getRightsResponse = (GetRightsResponse) o;
        // List.equals checks size and each element in order through GdprRightsInfoList.equals, so
        // the same rights in another order are unequal.
        return (rights == null ? getRightsResponse.rights == null : rights.equals(getRightsResponse.rights));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A null list gives 527 and an empty one 528, since an empty List hashes to 1.
        result = 31 * result + (rights == null ? 0 : rights.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "class GetRightsResponse {\n" +
                "  rights: " + rights + "\n" +
                "}\n";
    }
}
