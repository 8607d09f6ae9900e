/*
 * Request body that carries an updated list of ConsentType entries, and extends SimpleRequest. The
 * only declared constructor takes the list, so Java callers must pass one, even if it is null. The
 * list is stored and returned by reference, not copied.
 */
package com.quadavel.services.object.gdpr.consents;

import com.google.gson.annotations.SerializedName;
import com.quadavel.services.object.SimpleRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "Generic request object.")
public class SetConsentsRequestBO extends SimpleRequest{
	  @SerializedName("consents")
	  private List<ConsentType> consents = null;

	  
	  
	  public SetConsentsRequestBO(List<ConsentType> consents){
		  
		  // The caller's list is kept as is, so later changes to that list change this request.
		  this.consents = consents;
	  }
	  
	  /**
	   * updated list of consents
	   * @return consents
	  **/
	  @ApiModelProperty(value = "updated list of consents")
	  public List<ConsentType> getConsents() {
	    return consents;
	  }

	  public void setConsents(List<ConsentType> consents) {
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
	    SetConsentsRequestBO setConsentsRequest = (SetConsentsRequestBO) o;
	    // Compares only this class's consents list, in order, using ConsentType.equals. Fields
	    // inherited from SimpleRequest are not compared.
	    retVal =    
	    (  ( consents == null && setConsentsRequest.consents == null) || java.util.Objects.equals( consents, setConsentsRequest.consents ) ) ;
	    return retVal;
	  }

	  @Override
	  public int hashCode() {
	    int result = 17;
	    // Hashes only the list, which matches equals ignoring the inherited fields.
	    result = 31 * result + (consents == null ? 0: consents.hashCode());
	    return result;
	  }

	  @Override
	  public String toString()  {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class SetConsentsRequestBO {\n");
	    
	    // Each ConsentType prints its own multi-line block inside the list's brackets.
	    sb.append("  consents: ").append(consents).append("\n");
	    sb.append("}\n");
	    return sb.toString();
	  }

}
