/*
 * Holds the token and customer id sent when asking for a customer's consents. The customer id goes
 * up to SimpleRequest, and equals, hashCode and toString read it back through the inherited
 * customerId field.
 */
package com.quadavel.services.object.gdpr.consents.getconsents;

import com.quadavel.services.object.SimpleRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "Generic request object.")
public class GetConsentRequest extends SimpleRequest {

    private String token;

    public GetConsentRequest(String token, String customerId) {
        super(customerId);
        this.token = token;
    }

    /**
     * @return update token
     */
    @ApiModelProperty("update token")
    public String getConsentToken() {
        return token;
    }

    public void setConsentToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetConsentRequest getConsentRequest = (GetConsentRequest) o;
        // Two requests are equal only when both token and customerId match, and a null value
        // matches only null.
        return (token == null ? getConsentRequest.token == null : token.equals(getConsentRequest.token)) &&
                (customerId == null ? getConsentRequest.customerId == null : customerId.equals(getConsentRequest.customerId));
    }

    @Override
    public int hashCode() {
        // With both fields null the hash is 17*31 = 527, then 527*31 = 16337.
        int result = 17;
        result = 31 * result + (token == null ? 0 : token.hashCode());
        result = 31 * result + (customerId != null ? customerId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "class GetConsentRequest {\n" +
                "  token: " + token + "\n" +
                "  customerId: " + customerId + "\n" +
                "}\n";
    }
}
