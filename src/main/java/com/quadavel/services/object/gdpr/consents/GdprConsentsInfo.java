/*
 * Groups one consent's display name and API key with the list of channel entries configured for
 * it. The list holds GdprConsentsChannelInfo objects and is stored by reference, so equality,
 * hashing and printing depend on those elements' own methods. No constructor is declared, so every
 * field starts null.
 */
package com.quadavel.services.object.gdpr.consents;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "Consent info object")
public class GdprConsentsInfo {
	
	  @SerializedName("consentName")
	  private String consentName = null;
	
	  @SerializedName("consentKey")
	  private String consentKey = null;
	
	  /**
	   * The JSON key is "consents" while the Java field is channels, so a payload must use
	   * "consents" for this list. The setter keeps the caller's list reference, so later changes
	   * to that list show through the getter.
	   */
	  @SerializedName("consents")
	  private List<GdprConsentsChannelInfo> channels = null;

	  /**
	   * displayed consent name
	   * @return consentName
	  **/
	  @ApiModelProperty(required = true, value = "displayed consent name")
	  public String getConsentName() {
	    return consentName;
	  }

	  public void setConsentName(String consentName) {
	    this.consentName = consentName;
	  }
	
	  /**
	   * consent key to be send to api
	   * @return consentKey
	  **/
	  @ApiModelProperty(value = "consent key to be send to api")
	  public String getConsentKey() {
	    return consentKey;
	  }

	  public void setConsentKey(String consentKey) {
	    this.consentKey = consentKey;
	  }
	
	  /**
	   * configured consents list
	   * @return channels
	  **/
	  @ApiModelProperty(value = "configured consents list")
	  public List<GdprConsentsChannelInfo> getChannels() {
	    return channels;
	  }

	  public void setChannels(List<GdprConsentsChannelInfo> channels) {
	    this.channels = channels;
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
	    GdprConsentsInfo gdprConsentsInfo = (GdprConsentsInfo) o;
	    // List.equals compares element by element in order, using GdprConsentsChannelInfo.equals.
	    // For example, lists [a,b] and [b,a] differ.
	    retVal =    
	    (  ( consentName == null && gdprConsentsInfo.consentName == null) || java.util.Objects.equals( consentName, gdprConsentsInfo.consentName ) ) 
	     &&    
	      ( ( consentKey == null && gdprConsentsInfo.consentKey == null) || java.util.Objects.equals( consentKey, gdprConsentsInfo.consentKey) )  
	     &&    
	      ( ( channels == null && gdprConsentsInfo.channels == null) || java.util.Objects.equals( channels, gdprConsentsInfo.channels) )  ;
	    return retVal;
	  }

	  @Override
	  public int hashCode() {
	    int result = 17;
	    result = 31 * result + (consentName == null ? 0: consentName.hashCode());
	    result = 31 * result + (consentKey == null ? 0: consentKey.hashCode());
	    // List.hashCode combines its elements' hashes in order, which matches the order-sensitive
	    // list comparison in equals.
	    result = 31 * result + (channels == null ? 0: channels.hashCode());
	    return result;
	  }

	@Override
	  public String toString()  {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class GdprConsentsInfo {\n");
	    
	    sb.append("  consentName: ").append(consentName).append("\n");
	    sb.append("  consentKey: ").append(consentKey).append("\n");
	    // The list's toString calls each element's multi-line toString, so nested channel blocks
	    // appear inside the brackets.
	    sb.append("  channels: ").append(channels).append("\n");
	    sb.append("}\n");
	    return sb.toString();
	  }
}
