/*
 * Shared constants: integer validation result codes, the contact-type strings compared with the
 * stored contact type, and the account-role strings.
 */
package com.quadavel.utils;

public class Constants {

    public static final int SUCCESS_VALIDATION_CODE = 0;
    public static final int EMPTY_CODE = 1;
    public static final int ERROR_VALIDATION_CODE = 2;
    public static final int NOT_REQUIRE_VALIDATION = -1;

    // Standard contact types
    public static final String B2C = "B2C";
    public static final String B2B = "B2B";
    public static final String NON_CUSTOMER = "NON_CUSTOMER";

    /**
     * SUB and PRIMARY are account-role values; Menu compares the role stored in Preferences with
     * PRIMARY.
     */
    public static final String SUB = "SUB";
    public static final String PRIMARY = "PRIMARY";

}
