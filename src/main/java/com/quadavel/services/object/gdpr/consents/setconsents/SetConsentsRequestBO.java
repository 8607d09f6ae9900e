/*
 * Request body carrying an updated list of consent types, serialized under "consents". Equality,
 * hash and text form depend on that list alone and not on the inherited customerId.
 */
package com.quadavel.services.object.gdpr.consents.setconsents;

import com.google.gson.annotations.SerializedName;
import com.quadavel.services.object.SimpleRequest;
import com.quadavel.services.object.gdpr.consents.ConsentType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "Generic request object.")
public class SetConsentsRequestBO extends SimpleRequest {

    @SerializedName("consents")
    private List<ConsentType> consents = null;

    /**
     * There is no explicit super call, so SimpleRequest's no-argument constructor runs and this
     * constructor does not set customerId.
     */
    public SetConsentsRequestBO(List<ConsentType> consents) {
        this.consents = consents;
    }

    /**
     * @return updated list of consents
     */
    @ApiModelProperty("updated list of consents")
    public List<ConsentType> getConsents() {
        return consents;
    }

    public void setConsents(List<ConsentType> consents) {
        this.consents = consents;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SetConsentsRequestBO setConsentsRequestBO = (SetConsentsRequestBO) o;
        // List.equals compares size and each element in order, so the same consents in a different
        // order are unequal.
        return (consents == null ? setConsentsRequestBO.consents == null : consents.equals(setConsentsRequestBO.consents));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A null list gives 17*31 = 527, while an empty list gives 528 because an empty List
        // hashes to 1.
        result = 31 * result + (consents == null ? 0 : consents.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "class SetConsentsRequestBO {\n" +
                "  consents: " + consents + "\n" +
                "}\n";
    }
}
