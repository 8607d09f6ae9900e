/*
 * Holds a single HouseholdDetails value behind a getter and setter; the field stays null until the
 * setter runs.
 */
package com.quadavel.fragment.digitaltv.getdevicesclasses;

public class Data {
    private HouseholdDetails householdDetails;

    public HouseholdDetails getHouseholdDetails() {
        return householdDetails;
    }

    public void setHouseholdDetails(HouseholdDetails householdDetails) {
        this.householdDetails = householdDetails;
    }
}
