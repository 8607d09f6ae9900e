/*
 * Response body that returns the customer's consents as a list of GdprConsentsInfo, next to a
 * status held by AbstractResponse. The two-argument constructor stores the status through the
 * inherited setter, then stores the list reference as given.
 */
package com.quadavel.services.object.gdpr.consents;

import com.google.gson.annotations.SerializedName;
import com.quadavel.services.object.AbstractResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "API response object for customer consents")
public class GetConsentResponse  extends AbstractResponse  {
	
	  @SerializedName("consents")
	  private List<GdprConsentsInfo> consents = null;

	  public GetConsentResponse(){
		  
	  }
	  
	  public GetConsentResponse(String status, List<GdprConsentsInfo> consents){
		  
		  // status has no field in this class, so it can only be set through the inherited setter.
		  setStatus(status);
		  this.consents = consents;
	  }

	  /**
	   * consents list
	   * @return consents
	  **/
	  @ApiModelProperty(value = "consents list")
	  public List<GdprConsentsInfo> getConsents() {
	    return consents;
	  }

	  public void setConsents(List<GdprConsentsInfo> consents) {
	    this.consents = consents;
	  }


	@Override
	  public boolean equals(java.lang.Object o) {
		boolean retVal=true;
	    if (this == o) {
	      return true;
	    }
	    if (o == null || getClass() != o.getClass()) {
	      return false;
	    }
	    GetConsentResponse getConsentResponse = (GetConsentResponse) o;
	    // Compares only the consents list, element by element in order. Fields from
	    // AbstractResponse, such as status, are not compared, so two responses that differ only in
	    // status are equal.
	    retVal =    
	    (  ( consents == null && getConsentResponse.consents == null) || java.util.Objects.equals( consents, getConsentResponse.consents ) ) ;
	    return retVal;
	  }

	  @Override
	  public int hashCode() {
	    int result = 17;
	    // Hashes only the list, which matches equals ignoring the inherited status.
	    result = 31 * result + (consents == null ? 0: consents.hashCode());
	    return result;
	  }

	@Override
	  public String toString()  {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class GetConsentResponse {\n");
	    
	    // Prints only the consents list; the inherited status does not appear in this output.
	    sb.append("  consents: ").append(consents).append("\n");
	    sb.append("}\n");
	    return sb.toString();
	  }
}
