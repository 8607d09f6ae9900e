/*
 * Holds the string keys that Menu attaches to groups and entries to name the page each one opens.
 * The values differ in casing and form, DigitalTVFragment among them, so any code matching a key
 * must compare against these exact strings rather than rebuild them.
 */
package com.quadavel.utils.menu;

public class Pages {

    public static final String ASSISTANCE = "assistance";
    public static final String DigitalTV = "DigitalTVFragment";
    public static final String PAY_BILL = "payBill";
    public static final String PAYMENT_CONFIRMATION = "paymentConfirmation";
    public static final String PAYMENT_AGREEMENT = "PaymentAgreement";
    public static final String INVOICE_SETTINGS = "invoiceSettings";
    public static final String OFFERS_FOR_YOU = "offersForYou";
    public static final String NEW_ADDRESS_INSTALATION = "newAddressInstalation";
    public static final String MESSAGES = "messages";
    public static final String CUSTOMER_DATA = "customerData";
    public static final String GROUP_MANAGEMENT = "groupManagement";
    public static final String ALLERTS = "allerts";
    public static final String ACCOUNT_SETTINGS = "accountSettings";
    /**
     * MY_BILLS is the only key Menu pairs with a count.
     */
    public static final String MY_BILLS = "myBills";
    public static final String UPC_STORES = "upcStores";
    public static final String EXTRAOPTIONS = "extraoptions";
    public static final String WI_FREE = "wiFree";
    public static final String CONSENTS = "consents";
    public static final String RIGHTS = "rights";
}
