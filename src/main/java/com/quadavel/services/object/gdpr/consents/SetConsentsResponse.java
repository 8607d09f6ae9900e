/*
 * Response body for a set-consents call that holds only a status string. It declares its own
 * status field and does not extend a shared response base. equals, hashCode and toString all use
 * that one field.
 */
package com.quadavel.services.object.gdpr.consents;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "API response object for set customer consents.")
public class SetConsentsResponse {
	  /**
	   * The code is a String, so callers must compare it as text, for example "0", not as the
	   * number 0.
	   */
	  @SerializedName("status")
	  private String status = null;

	  /**
	   * status describing transaction state. 0 - Sucess, 13 general error and other codes to particular cases
	   * @return status
	  **/
	  @ApiModelProperty(required = true, value = "status describing transaction state. 0 - Sucess, 13 general error and other codes to particular cases")
	  public String getStatus() {
	    return status;
	  }

	  public void setStatus(String status) {
	    this.status = status;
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
	    SetConsentsResponse setRightsResponse = (SetConsentsResponse) o;
	    // Objects.equals makes two null statuses equal and a null status unequal to any set code.
	    retVal =    
	    (  ( status == null && setRightsResponse.status == null) || java.util.Objects.equals( status, setRightsResponse.status ) ) ;
	    return retVal;
	  }

	  @Override
	  public int hashCode() {
	    int result = 17;
	    // With the 17/31 scheme, a null status hashes to 17*31 = 527.
	    result = 31 * result + (status == null ? 0: status.hashCode());
	    return result;
	  }

	@Override
	  public String toString()  {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class SetRightsResponse {\n");
	    
	    // A status that was never set prints as "null".
	    sb.append("  status: ").append(status).append("\n");
	    sb.append("}\n");
	    return sb.toString();
	  }
}
