/*
 * Static wrapper around the app's default SharedPreferences that stores session, account and
 * billing values under fixed keys. init must run first; after that each getter returns the stored
 * value or null or false, each setter and remove method writes through with its own commit, and
 * logout clears the session keys while keeping a few others. Keys from CUSTOMER_ID through CITY
 * carry the VERSION suffix; the later ones don't.
 */
package com.quadavel.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

	private static final String TAG = "Preferences";
	
	/**
	 * Appended to each key from CUSTOMER_ID to CITY, giving for example CUSTOMER_ID_2. Changing it
	 * makes those getters miss values stored under the old names and return their defaults, while
	 * the old entries stay in the file.
	 */
	private static final String VERSION = "_2";
	
	/**
	 * Null until init runs; every accessor dereferences it, so any call before init throws a
	 * NullPointerException.
	 */
	private static SharedPreferences preferences;

    private Preferences() {
    }

    public static void init(Context context) {
        // Uses the package's default preferences file, so these values are shared with any other
        // code that reads the default preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
 
    /**
     * String getters here pass null as the default, so callers get null when nothing was stored; a
     * string setter given null removes the key, since putString with null acts like remove.
     */
    public static final String CUSTOMER_ID = "CUSTOMER_ID" + VERSION;
    public static String getCustomerId() {
    	return preferences.getString(CUSTOMER_ID, null);
    }
    public static void setCustomerId(String customerId) {
    	// commit writes to disk synchronously on the calling thread and its success flag is
    	// dropped; each setter commits on its own, so updating several values takes several
    	// separate writes.
    	preferences.edit().putString(CUSTOMER_ID, customerId).commit();
    }
    public static void removeCustomerId() {
    	preferences.edit().remove(CUSTOMER_ID).commit();
    }
    
    /**
     * Cleared by logout, as are ACCESS_TOKEN and REFRESH_TOKEN further down.
     */
    public static final String TOKEN = "TOKEN" + VERSION;
    public static String getToken() {
    	return preferences.getString(TOKEN, null);
    }
    public static void setToken(String token) {
    	preferences.edit().putString(TOKEN, token).commit();
    }
    public static void removeToken() {
    	preferences.edit().remove(TOKEN).commit();
    }
    
    public static final String LAST_NAME = "LAST_NAME" + VERSION;
    public static String getLastName() {
    	return preferences.getString(LAST_NAME, null);
    }
    public static void setLastName(String lastName) {
    	preferences.edit().putString(LAST_NAME, lastName).commit();
    }
    public static void removeLastName() {
    	preferences.edit().remove(LAST_NAME).commit();
    }
    
    public static final String FIRST_NAME = "FIRST_NAME" + VERSION;
    public static String getFirstName() {
    	return preferences.getString(FIRST_NAME, null);
    }
    public static void setFirstName(String firstName) {
    	preferences.edit().putString(FIRST_NAME, firstName).commit();
    }
    public static void removeFirstName() {
    	preferences.edit().remove(FIRST_NAME).commit();
    }
    
    /**
     * Has no remove method and logout leaves it alone, so the stored id survives logout and
     * changes only through another set call.
     */
    public static final String DEVICE_ID = "DEVICE_ID" + VERSION;
    public static String getDeviceId() {
    	return preferences.getString(DEVICE_ID, null);
    }
    public static void setDeviceId(String deviceId) {
    	preferences.edit().putString(DEVICE_ID, deviceId).commit();
    }
    
    /**
     * Each flag setter in this class writes true, the remove method deletes the key, and the
     * getter then falls back to false.
     */
    public static final String EBILL_ACTIVATED = "EBILL_ACTIVATED" + VERSION;
    public static boolean isEbillActivated() {
    	return preferences.getBoolean(EBILL_ACTIVATED, false);
    }
    public static void setEbillActivated() {
    	preferences.edit().putBoolean(EBILL_ACTIVATED, true).commit();
    }
    public static void removeEbillActivated() {
    	preferences.edit().remove(EBILL_ACTIVATED).commit();
    }
    
    /**
     * Removed by logout together with USER_ID and PASSWORD.
     */
    public static final String REMEMBER_ME = "REMEMBER_ME" + VERSION;
    public static boolean isRememberMeSetted() {
    	return preferences.getBoolean(REMEMBER_ME, false);
    }
    public static void setRememberMe() {
    	preferences.edit().putBoolean(REMEMBER_ME, true).commit();
    }
    public static void removeRememberMe() {
    	preferences.edit().remove(REMEMBER_ME).commit();
    }
    
    public static final String USER_ID = "USER_ID" + VERSION;
    public static String getUserId() {
    	return preferences.getString(USER_ID, null);
    }
    public static void setUserId(String userId) {
    	preferences.edit().putString(USER_ID, userId).commit();
    }
    public static void removeUserId() {
    	preferences.edit().remove(USER_ID).commit();
    }
    
    public static final String PASSWORD = "PASSWORD" + VERSION;
    public static String getPassword() {
    	return preferences.getString(PASSWORD, null);
    }
    public static void setPassword(String password) {
    	preferences.edit().putString(PASSWORD, password).commit();
    }
    public static void removePassword() {
    	preferences.edit().remove(PASSWORD).commit();
    }
    
    /**
     * Removed by logout, unlike NOTIFICATION_DAY just below.
     */
    public static final String CONTACT_TYPE = "CONTACT_TYPE" + VERSION;
    public static String getContactType() {
    	return preferences.getString(CONTACT_TYPE, null);
    }
    public static void setContactType(String contactType) {
    	preferences.edit().putString(CONTACT_TYPE, contactType).commit();
    }
    public static void removeContactType() {
    	preferences.edit().remove(CONTACT_TYPE).commit();
    }
    
    /**
     * Not touched by logout, so it persists into the next session.
     */
    public static final String NOTIFICATION_DAY = "NOTIFICATION_DAY" + VERSION;
    public static String getNotificationDay() {
    	return preferences.getString(NOTIFICATION_DAY, null);
    }
    public static void setNotificationDay(String notificationDay) {
    	preferences.edit().putString(NOTIFICATION_DAY, notificationDay).commit();
    }
    public static void removeNotificationDay() {
    	preferences.edit().remove(NOTIFICATION_DAY).commit();
    }
    
    /**
     * Separate from IS_HAS_WIFREE_SUB further down; setting one has no effect on the other, and
     * logout clears both.
     */
    public static final String WIFREE_ENABLED = "WIFREE_ENABLED" + VERSION;
    public static boolean isWiFreeEnabled() {
    	return preferences.getBoolean(WIFREE_ENABLED, false);
    }
    public static void setWiFreeEnabled() {
    	preferences.edit().putBoolean(WIFREE_ENABLED, true).commit();
    }
    public static void removeWiFreeEnabled() {
    	preferences.edit().remove(WIFREE_ENABLED).commit();
    }
    
    /**
     * Amounts are stored as strings exactly as passed in, with no parsing or formatting here.
     */
    public static final String CURRENT_AMOUNT = "CURRENT_AMOUNT" + VERSION;
    public static String getCurrentAmount() {
    	return preferences.getString(CURRENT_AMOUNT, null);
    }
    public static void setCurrentAmount(String amount) {
    	preferences.edit().putString(CURRENT_AMOUNT, amount).commit();
    }
    public static void removeCurrentAmount() {
    	preferences.edit().remove(CURRENT_AMOUNT).commit();
    }
    
    /**
     * Removed by logout, as are CURRENT_AMOUNT and LAST_BILL_VALUE.
     */
    public static final String BALANCE_AMOUNT = "BALANCE_AMOUNT" + VERSION;
    public static String getBalanceAmount() {
    	return preferences.getString(BALANCE_AMOUNT, null);
    }
    public static void setBalanceAmount(String balanceAmount) {
    	preferences.edit().putString(BALANCE_AMOUNT, balanceAmount).commit();
    }
    public static void removeBalanceAmount() {
    	preferences.edit().remove(BALANCE_AMOUNT).commit();
    }
    
    public static final String LAST_BILL_VALUE = "LAST_BILL_VALUE" + VERSION;
    public static String getLastBillValue() {
    	return preferences.getString(LAST_BILL_VALUE, null);
    }
    public static void setLastBillValue(String lastBillValue) {
    	preferences.edit().putString(LAST_BILL_VALUE, lastBillValue).commit();
    }
    public static void removeLastBillValue() {
    	preferences.edit().remove(LAST_BILL_VALUE).commit();
    }
    
    public static final String DIRECT_BILL = "DIRECT_BILL" + VERSION;
    public static boolean isDirectBill() {
    	return preferences.getBoolean(DIRECT_BILL, false);
    }
    public static void setDirectBill() {
    	preferences.edit().putBoolean(DIRECT_BILL, true).commit();
    }
    public static void removeDirectBill() {
    	preferences.edit().remove(DIRECT_BILL).commit();
    }
    
    /**
     * BILL_PERIOD, BILL_RUN, DIRECT_BILL and EMAIL_FOR_EBILL are all removed by logout.
     */
    public static final String BILL_PERIOD = "BILL_PERIOD" + VERSION;
    public static String getBillPeriod() {
    	return preferences.getString(BILL_PERIOD, null);
    }
    public static void setBillPeriod(String billPeriod) {
    	preferences.edit().putString(BILL_PERIOD, billPeriod).commit();
    }
    public static void removeBillPeriod() {
    	preferences.edit().remove(BILL_PERIOD).commit();
    }
    
    public static final String BILL_RUN = "BILL_RUN" + VERSION;
    public static boolean isBillRun() {
    	return preferences.getBoolean(BILL_RUN, false);
    }
    public static void setBillRun(String billRun) {
    	preferences.edit().putBoolean(BILL_RUN, true).commit();
    }
    public static void removeBillRun() {
    	preferences.edit().remove(BILL_RUN).commit();
    }
    
    public static final String EMAIL_FOR_EBILL = "EMAIL_FOR_EBILL" + VERSION;
    public static String getEmailForEbill() {
    	return preferences.getString(EMAIL_FOR_EBILL, null);
    }
    public static void setEmailForEbill(String emailForEbill) {
    	preferences.edit().putString(EMAIL_FOR_EBILL, emailForEbill).commit();
    }
    public static void removeEmailForEbill() {
    	preferences.edit().remove(EMAIL_FOR_EBILL).commit();
    }
    
    /**
     * Last key with the VERSION suffix, and not removed by logout.
     */
    public static final String CITY = "CITY" + VERSION;
    public static String getCity() {
    	return preferences.getString(CITY, null);
    }
    public static void setCity(String city) {
    	preferences.edit().putString(CITY, city).commit();
    }
    public static void removeCity() {
    	preferences.edit().remove(CITY).commit();
    }
    
    /**
     * From here on keys are plain names with no VERSION suffix, so changing VERSION leaves these
     * values reachable; ACCOUNT_ROLE itself is not removed by logout.
     */
    public static final String ACCOUNT_ROLE = "ACCOUNT_ROLE";
    public static String getAccountRole() {
    	return preferences.getString(ACCOUNT_ROLE, null);
    }
    public static void setAccountRole(String accountRole) {
    	preferences.edit().putString(ACCOUNT_ROLE, accountRole).commit();
    }
    public static void removeAccountRole() {
    	preferences.edit().remove(ACCOUNT_ROLE).commit();
    }
    
    /**
     * The getter returns false both after removal and when the key was never written, so callers
     * can't tell the two cases apart.
     */
    public static final String TERMINATED_USER = "TERMINATED_USER";
    public static boolean isTerminatedUser() {
    	return preferences.getBoolean(TERMINATED_USER, false);
    }
    public static void setTerminatedUser() {
    	preferences.edit().putBoolean(TERMINATED_USER, true).commit();
    }
    public static void removeTerminatedUser() {
    	preferences.edit().remove(TERMINATED_USER).commit();
    }
    
    /**
     * Removed by logout, as is TERMINATED_USER above.
     */
    public static final String HAS_ACCESS = "HAS_ACCESS";
    public static boolean hasAccess() {
    	return preferences.getBoolean(HAS_ACCESS, false);
    }
    public static void setHasAccess() {
    	preferences.edit().putBoolean(HAS_ACCESS, true).commit();
    }
    public static void removeHasAccess() {
    	preferences.edit().remove(HAS_ACCESS).commit();
    }
    
    /**
     * Not removed by logout, so once set it stays true until removeIsFromDashboard is called.
     */
    public static final String IS_FROM_DASHBOARD = "IS_FROM_DASHBOARD";
    public static boolean isFromDashboard() {
    	return preferences.getBoolean(IS_FROM_DASHBOARD, false);
    }
    public static void setIsFromDashboard() {
    	preferences.edit().putBoolean(IS_FROM_DASHBOARD, true).commit();
    }
    public static void removeIsFromDashboard() {
    	preferences.edit().remove(IS_FROM_DASHBOARD).commit();
    }
    
    /**
     * Survives logout, so a URL stored earlier is still readable after logout runs.
     */
    public static final String LOGOUT_URL = "LOGOUT_URL";
    public static String getLogoutUrl() {
    	return preferences.getString(LOGOUT_URL, null);
    }
    public static void setLogoutUrl(String logoutUrl) {
    	preferences.edit().putString(LOGOUT_URL, logoutUrl).commit();
    }
    public static void removeLogoutUrl() {
    	preferences.edit().remove(LOGOUT_URL).commit();
    }
    
    /**
     * Separate key from STATUS below: logout removes STATUS but keeps STATE.
     */
    public static final String STATE = "STATE";
    public static String getState() {
    	return preferences.getString(STATE, null);
    }
    public static void setState(String state) {
    	preferences.edit().putString(STATE, state).commit();
    }
    public static void removeState() {
    	preferences.edit().remove(STATE).commit();
    }
    
    /**
     * Unsuffixed, unlike WIFREE_ENABLED, so a VERSION change makes that flag read false but leaves
     * this one as stored.
     */
    public static final String IS_HAS_WIFREE_SUB = "IS_HAS_WIFREE_SUB";
    public static boolean isHasWiFreeSubscription() {
    	return preferences.getBoolean(IS_HAS_WIFREE_SUB, false);
    }
    public static void setHasWiFreeSubscription() {
    	preferences.edit().putBoolean(IS_HAS_WIFREE_SUB, true).commit();
    }
    public static void removeHasWiFreeSubscription() {
    	preferences.edit().remove(IS_HAS_WIFREE_SUB).commit();
    }
    
    /**
     * Removed by logout along with REFRESH_TOKEN; there is no expiry check here, so the getters
     * return whatever was stored last.
     */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static String getAccessToken() {
    	return preferences.getString(ACCESS_TOKEN, null);
    }
    public static void setAccessToken(String accessToken) {
    	preferences.edit().putString(ACCESS_TOKEN, accessToken).commit();
    }
    public static void removeAccessToken() {
    	preferences.edit().remove(ACCESS_TOKEN).commit();
    }
    
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static String getRefreshToken() {
    	return preferences.getString(REFRESH_TOKEN, null);
    }
    public static void setRefreshToken(String refreshToken) {
    	preferences.edit().putString(REFRESH_TOKEN, refreshToken).commit();
    }
    public static void removeRefreshToken() {
    	preferences.edit().remove(REFRESH_TOKEN).commit();
    }
    
    public static final String STATUS = "STATUS";
    public static String getStatus() {
    	return preferences.getString(STATUS, null);
    }
    public static void setStatus(String status) {
    	preferences.edit().putString(STATUS, status).commit();
    }
    public static void removeStatus() {
    	preferences.edit().remove(STATUS).commit();
    }
    
    /**
     * Distinct key from CUSTOMER_ID; logout removes both.
     */
    public static final String CUSTOMER_NUMBER = "CUSTOMER_NUMBER";
    public static String getCustomerNumber() {
    	return preferences.getString(CUSTOMER_NUMBER, null);
    }
    public static void setCustomerNumber(String customerNumber) {
    	preferences.edit().putString(CUSTOMER_NUMBER, customerNumber).commit();
    }
    public static void removeCustomerNumber() {
    	preferences.edit().remove(CUSTOMER_NUMBER).commit();
    }
    
    public static final String PREFERRED_ACCOUNT_ID = "PREFERRED_ACCOUNT_ID";
    public static String getPreferredAccountId() {
    	return preferences.getString(PREFERRED_ACCOUNT_ID, null);
    }
    public static void setPreferredAccountId(String preferredAccountId) {
    	preferences.edit().putString(PREFERRED_ACCOUNT_ID, preferredAccountId).commit();
    }
    public static void removePreferredAccountId() {
    	preferences.edit().remove(PREFERRED_ACCOUNT_ID).commit();
    }
    
    /**
     * LOGOUT
     */
    public static void logout() {
    	// Removes 25 keys, each with its own commit, so the sequence is not atomic: if the process
    	// stops partway, earlier removals are already on disk. DEVICE_ID, NOTIFICATION_DAY, CITY,
    	// ACCOUNT_ROLE, IS_FROM_DASHBOARD, LOGOUT_URL and STATE are left in place.
    	removeCustomerId();
    	removeLastName();
    	removeFirstName();
    	removeToken();
    	removeEbillActivated();
    	removeRememberMe();
    	removePassword();
    	removeUserId();
    	removeBillPeriod();
    	removeBillRun();
    	removeDirectBill();
    	removeEmailForEbill();
    	removeCurrentAmount();
    	removeBalanceAmount();
    	removeLastBillValue();
    	removeContactType();
    	removeWiFreeEnabled();
    	removeTerminatedUser();
    	removeHasWiFreeSubscription();
    	removeHasAccess();
    	removeAccessToken();
    	removeRefreshToken();
    	removeStatus();
    	removePreferredAccountId();
    	removeCustomerNumber();
    	// Islogin has no constant or getter in this class; it is written as false rather than
    	// removed, so after logout the key exists with the value false.
    	preferences.edit().putBoolean("Islogin", false).commit();
    }
	
}
