/*
 * Plain data holder for one customer's alert settings: customer and master ids, a token,
 * notification id, channel, flag, email and phone contacts, plus three int switches for SMS, email
 * and push. It has no logic beyond constructors, accessors and a toString that prints every field,
 * and CheckAlertsResponse carries a list of these objects.
 */
package com.quadavel.services.object;

public class CheckAlerts {
	private String customerId;
	private String masterCustomerId;
	private String token;
	private String notificationId;
	private String channel;
	private String flag;
	private String email;
	private String mobilePhoneNumber;
	/**
	 * The three switches are plain ints with no range check, and they stay 0 unless set.
	 */
	private int smsFlag;
	private int emailFlag;
	private int pushFlag;

	/**
	 * Leaves all eight strings null and all three flags 0.
	 */
	public CheckAlerts() {

	}

	/**
	 * Only customerId is set; every other field keeps its default.
	 */
	public CheckAlerts(String customerId) {
		super();
		this.customerId = customerId;
	}

	/**
	 * Arguments run in nearly the reverse of field order, email first and customerId last; eight
	 * are Strings, so swapping two at a call site still compiles and stores values in the wrong
	 * fields.
	 */
	public CheckAlerts(String email, String mobilePhoneNumber, int smsFlag, int emailFlag, int pushFlag, String flag, String channel, String notificationId, String token, String masterCustomerId, String customerId) {
		this.email = email;
		this.mobilePhoneNumber = mobilePhoneNumber;
		this.smsFlag = smsFlag;
		this.emailFlag = emailFlag;
		this.pushFlag = pushFlag;
		this.flag = flag;
		this.channel = channel;
		this.notificationId = notificationId;
		this.token = token;
		this.masterCustomerId = masterCustomerId;
		this.customerId = customerId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getMasterCustomerId() {
		return masterCustomerId;
	}

	public void setMasterCustomerId(String masterCustomerId) {
		this.masterCustomerId = masterCustomerId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public int getSmsFlag() {
		return smsFlag;
	}

	public void setSmsFlag(int smsFlag) {
		this.smsFlag = smsFlag;
	}

	public int getEmailFlag() {
		return emailFlag;
	}

	public void setEmailFlag(int emailFlag) {
		this.emailFlag = emailFlag;
	}

	public int getPushFlag() {
		return pushFlag;
	}

	public void setPushFlag(int pushFlag) {
		this.pushFlag = pushFlag;
	}

	/**
	 * Prints all eleven fields, strings inside single quotes and ints bare; a null string shows
	 * inside the quotes, so a null customerId gives customerId='null'.
	 */
	@Override
	public String toString() {
		return "CheckAlerts{" +
				"customerId='" + customerId + '\'' +
				", masterCustomerId='" + masterCustomerId + '\'' +
				", token='" + token + '\'' +
				", notificationId='" + notificationId + '\'' +
				", channel='" + channel + '\'' +
				", flag='" + flag + '\'' +
				", email='" + email + '\'' +
				", mobilePhoneNumber='" + mobilePhoneNumber + '\'' +
				", smsFlag=" + smsFlag +
				", emailFlag=" + emailFlag +
				", pushFlag=" + pushFlag +
				'}';
	}
}
