/*
 * Describes one contact channel under a consent: a display name, the key sent to the API, whether
 * it may be shown, and its selected state. It has no declared constructor, so every field stays
 * null until a setter or Gson fills it. Gson reads and writes fields under their annotated names.
 * equals and hashCode use all four fields, and toString prints each one on its own line.
 */
package com.quadavel.services.object.gdpr.consents;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "Chanel info object")
public class GdprConsentsChannelInfo {
	
	  @SerializedName("channelName")
	  private String channelName = null;
	
	  @SerializedName("channelKey")
	  private String channelKey = null;
	
	  @SerializedName("available")
	  private Boolean available = null;
	
	  /**
	   * Free text with no check against the states listed in the API description, so any string is
	   * stored as given.
	   */
	  @SerializedName("state")
	  private String state = null;

	  /**
	   * displayed contact channel preferences (Email, phone call,  letters,  SMS) 
	   * @return channelName
	  **/
	  @ApiModelProperty(required = true, value = "displayed contact channel preferences (Email, phone call,  letters,  SMS) ")
	  public String getChannelName() {
	    return channelName;
	  }

	  public void setChannelName(String channelName) {
	    this.channelName = channelName;
	  }
	
	  /**
	   * channel key to be send to api
	   * @return channelKey
	  **/
	  @ApiModelProperty(value = "channel key to be send to api")
	  public String getChannelKey() {
	    return channelKey;
	  }

	  public void setChannelKey(String channelKey) {
	    this.channelKey = channelKey;
	  }
	
	  /**
	   * available to show this channel to respective consent 
	   * @return available
	  **/
	  @ApiModelProperty(value = "available to show this channel to respective consent ")
	  public Boolean getAvailable() {
	    return available;
	  }

	  public void setAvailable(Boolean available) {
	    this.available = available;
	  }
	
	  /**
	   * state for each channel preference ( Da, Nu, Blank/null)
	   * @return state
	  **/
	  @ApiModelProperty(value = "state for each channel preference ( Da, Nu, Blank/null)")
	  public String getState() {
	    return state;
	  }

	  public void setState(String state) {
	    this.state = state;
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
	    GdprConsentsChannelInfo gdprConsentsChannelInfo = (GdprConsentsChannelInfo) o;
	    // Compares every field with Objects.equals, where two nulls count as equal. available
	    // compares through Boolean.equals, so Boolean.TRUE equals a parsed true. All four fields
	    // must match.
	    retVal =    
	    (  ( channelName == null && gdprConsentsChannelInfo.channelName == null) || java.util.Objects.equals( channelName, gdprConsentsChannelInfo.channelName ) ) 
	     &&    
	      ( ( channelKey == null && gdprConsentsChannelInfo.channelKey == null) || java.util.Objects.equals( channelKey, gdprConsentsChannelInfo.channelKey) )  
	     &&    
	      ( ( available == null && gdprConsentsChannelInfo.available == null) || java.util.Objects.equals( available, gdprConsentsChannelInfo.available) )  
	     &&    
	      ( ( state == null && gdprConsentsChannelInfo.state == null) || java.util.Objects.equals( state, gdprConsentsChannelInfo.state) )  ;
	    return retVal;
	  }

	  @Override
	  public int hashCode() {
	    int result = 17;
	    // The fields are mixed in the same order as equals checks them, with 17 as seed and 31 as
	    // multiplier. A null field adds 0, which keeps hashCode consistent with equals.
	    result = 31 * result + (channelName == null ? 0: channelName.hashCode());
	    result = 31 * result + (channelKey == null ? 0: channelKey.hashCode());
	    result = 31 * result + (available == null ? 0: available.hashCode());
	    result = 31 * result + (state == null ? 0: state.hashCode());
	    return result;
	  }

	@Override
	  public String toString()  {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class GdprConsentsChannelInfo {\n");
	    
	    sb.append("  channelName: ").append(channelName).append("\n");
	    sb.append("  channelKey: ").append(channelKey).append("\n");
	    // A null available prints as "null", which tells it apart from false in logs.
	    sb.append("  available: ").append(available).append("\n");
	    sb.append("  state: ").append(state).append("\n");
	    sb.append("}\n");
	    return sb.toString();
	  }
}
