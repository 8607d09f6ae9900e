/*
 * Request body for setting one right: its number, title and note, plus the customer id held by
 * SimpleRequest. The four-argument constructor passes customerId up and assigns the other three
 * fields. equals, hashCode and toString use only the three fields declared here, so requests for
 * different customers with the same right data compare equal.
 */
package com.quadavel.services.object.gdpr.rights;

import com.google.gson.annotations.SerializedName;
import com.quadavel.services.object.SimpleRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "Set rights request .")
public class GdprSetRightRequestBO extends SimpleRequest {

    @SerializedName("rightNumber")
    private String rightNumber = null;

    @SerializedName("rightTitle")
    private String rightTitle = null;

    @SerializedName("rightNote")
    private String rightNote = null;

    /**
     * Leaves all three fields null and customerId as SimpleRequest's no-argument constructor sets
     * it; callers then fill the fields through setters, or Gson fills them from their keys.
     */
    public GdprSetRightRequestBO() {
    }

    /**
     * The arguments are all Strings in the order number, title, note, customerId, so swapping two
     * of them still compiles and silently stores the wrong values.
     */
    public GdprSetRightRequestBO(String rightNumber, String rightTitle, String rightNote, String customerId) {
        super(customerId);
        this.rightNumber = rightNumber;
        this.rightTitle = rightTitle;
        this.rightNote = rightNote;
    }

    /**
     * @return right numer
     */
    @ApiModelProperty("right numer")
    public String getRightNumber() {
        return rightNumber;
    }

    public void setRightNumber(String rightNumber) {
        this.rightNumber = rightNumber;
    }

    /**
     * @return right title
     */
    @ApiModelProperty("right title")
    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    /**
     * @return rightNote
     */
    @ApiModelProperty("rightNote")
    public String getRightNote() {
        return rightNote;
    }

    public void setRightNote(String rightNote) {
        this.rightNote = rightNote;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GdprSetRightRequestBO setRightRequestBO = (GdprSetRightRequestBO) o;
        // Each field must match, and null matches only null; customerId is not compared.
        return ((rightNumber == null ? setRightRequestBO.rightNumber == null : rightNumber.equals(setRightRequestBO.rightNumber))
                && (rightTitle == null ? setRightRequestBO.rightTitle == null : rightTitle.equals(setRightRequestBO.rightTitle))
                && (rightNote == null ? setRightRequestBO.rightNote == null : rightNote.equals(setRightRequestBO.rightNote)));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // With all three fields null, the hash goes 17, then 527, then 16337, then 506447.
        result = 31 * result + (rightNumber == null ? 0 : rightNumber.hashCode());
        result = 31 * result + (rightTitle == null ? 0 : rightTitle.hashCode());
        result = 31 * result + (rightNote == null ? 0 : rightNote.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "class GdprSetRightRequestBO {\n" +
                "  rightNumber: " + rightNumber + "\n" +
                "  rightTitle: " + rightTitle + "\n" +
                "  rightNote: " + rightNote + "\n" +
                "}\n";
    }
}
