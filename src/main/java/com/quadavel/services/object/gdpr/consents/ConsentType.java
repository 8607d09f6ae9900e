/*
 * Holds one consent choice for sending to or reading from the API: its name, its value and the
 * channel it applies to. Gson maps each field under the JSON name given in its annotation. The
 * value starts as "Blank", and only the three-argument constructor or the setter replaces it.
 * equals and hashCode both use all three fields, so two instances with the same strings match in
 * sets and maps. clone makes a shallow copy, which is enough here because every field is an
 * immutable String.
 */
package com.quadavel.services.object.gdpr.consents;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "Consent info object")
public class ConsentType implements Cloneable {
	
	  @SerializedName("consentName")
	  private String consentName = null;
	
	  @SerializedName("consentValue")
	  private String consentValue = "Blank";
	
	  @SerializedName("consentChannel")
	  private String consentChannel = null;

	
	 
	  public ConsentType(){
		  
	  }
	  
	  public ConsentType(String consentName, String consentChannel){
		  
		  this.consentName = consentName ;
		  this.consentChannel = consentChannel;
		  
	  }
	
	  /**
	   * Unlike the two-argument form, this one overwrites the "Blank" default, and a null argument
	   * stores null.
	   */
	  public ConsentType(String consentName, String consentValue, String consentChannel){
		  
		  this.consentName = consentName ;
		  this.consentValue = consentValue;
		  this.consentChannel = consentChannel;
		  
	  }
	  
	  /**
	   * consent name
	   * @return consentName
	  **/
	  @ApiModelProperty(required = true, value = "consent name")
	  public String getConsentName() {
	    return consentName;
	  }

	  public void setConsentName(String consentName) {
	    this.consentName = consentName;
	  }
	
	  /**
	   * selected state for each consent channel by user( Y, N , Blank)
	   * @return consentValue
	  **/
	  @ApiModelProperty(value = "selected state for each consent channel by user( Y, N , Blank)")
	  public String getConsentValue() {
	    return consentValue;
	  }

	  public void setConsentValue(String consentValue) {
	    this.consentValue = consentValue;
	  }
	
	  /**
	   * consent channel (Email, phone call,  letters,  SMS) 
	   * @return consentChannel
	  **/
	  @ApiModelProperty(value = "consent channel (Email, phone call,  letters,  SMS) ")
	  public String getConsentChannel() {
	    return consentChannel;
	  }

	  public void setConsentChannel(String consentChannel) {
	    this.consentChannel = consentChannel;
	  }

	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies the three references field by field. Because the class implements
		// Cloneable, the declared CloneNotSupportedException is not thrown for ConsentType itself.
		return super.clone();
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
	    ConsentType consentType = (ConsentType) o;
	    // Objects.equals already treats two nulls as equal, so each field compares by value with
	    // null equal only to null. The result is true only when all three fields match.
	    retVal =    
	    (  ( consentName == null && consentType.consentName == null) || java.util.Objects.equals( consentName, consentType.consentName ) ) 
	     &&    
	      ( ( consentValue == null && consentType.consentValue == null) || java.util.Objects.equals( consentValue, consentType.consentValue) )  
	     &&    
	      ( ( consentChannel == null && consentType.consentChannel == null) || java.util.Objects.equals( consentChannel, consentType.consentChannel) )  ;
	    return retVal;
	  }

	  @Override
	  public int hashCode() {
	    // Uses the 17/31 seed and multiplier over the same three fields as equals, so equal
	    // objects always get equal hashes. A null field adds 0; for example, all-null fields give
	    // ((17*31)*31)*31.
	    int result = 17;
	    result = 31 * result + (consentName == null ? 0: consentName.hashCode());
	    result = 31 * result + (consentValue == null ? 0: consentValue.hashCode());
	    result = 31 * result + (consentChannel == null ? 0: consentChannel.hashCode());
	    return result;
	  }

	@Override
	  public String toString()  {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class ConsentType {\n");
	    
	    // StringBuilder.append writes a null field as the text "null".
	    sb.append("  consentName: ").append(consentName).append("\n");
	    sb.append("  consentValue: ").append(consentValue).append("\n");
	    sb.append("  consentChannel: ").append(consentChannel).append("\n");
	    sb.append("}\n");
	    return sb.toString();
	  }
}
