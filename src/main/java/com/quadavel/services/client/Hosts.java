/*
 * Picks the base URLs the client calls: a UPC host, a UCM host and a download host. Each getter
 * first returns the quadavel.host system property when it is set. Otherwise it returns the URL for
 * the selected environment, which is PROD; nothing in this class reassigns it. Each environment
 * has its own triple of fields.
 */
package com.quadavel.services.client;

public class Hosts {

	private static String upcUrlST = "http://172.19.154.203:7003/quadavel-web";
	private static String ucmUrlST = "http://172.19.154.203:7013/quadavel-web";
	private static String downloadUrlST = "https://portal.example";

	private static String upcUrlUAT = "http://uat.portal.example/quadavel-web";
	private static String ucmUrlUAT = "http://uat.portal.example/quadavel-web";
	private static String downloadUrlUAT = "https://portal.example";

	private static String upcUrlLocal = "http://192.168.164.127:8001/quadavel-web";
	private static String ucmUrlLocal = "http://192.168.164.127:8001/quadavel-web";
	private static String downloadUrlLocal = "https://portal.example";

	private static String upcUrlInternalST = "http://192.168.164.151:8103/quadavel-web";
	private static String ucmUrlInternalST = "http://192.168.164.151:8103/quadavel-web";
	private static String downloadUrlInternalST = "https://portal.example";

	private static String upcUrlPROD = "https://portal.example/quadavel-web";
	private static String ucmUrlPROD = "https://portal.example/quadavel-web";
	private static String downloadUrlPROD = "https://www.operator.example";

	private static String upcUrlUATFWD = "https://192.168.164.167:8101/quadavel-web";
	private static String ucmUrlUATFWD = "https://192.168.164.167:8101/quadavel-web";
	private static String downloadUrlUATFWD = "https://portal.example";

	// active environment, selects the hosts below
	private static Environment environment = Environment.PROD;

	/**
	 * A base URL on this machine (system property quadavel.host); when set, every host is that URL.
	 */
	private static String hostOverride = System.getProperty("quadavel.host");

	/**
	 * Each constant selects one triple of URL fields in the three getters below.
	 */
	private enum Environment {
		ST, PROD, UAT, LOCAL, INTERNALST,UATFWD;
	}

	/**
	 * Returns the download base URL; for example, the PROD setting returns downloadUrlPROD, and
	 * the default branch falls back to the local URL.
	 */
	public static String getUPCDownloadHost(){
		if (hostOverride != null) {
			return hostOverride;
		}
		switch (environment) {
			case LOCAL:
				return downloadUrlLocal;
			case ST:
				return downloadUrlST;
			case INTERNALST:
				return downloadUrlInternalST;
			case UAT:
				return downloadUrlUAT;
			case UATFWD:
				return downloadUrlUATFWD;
			case PROD:
				return downloadUrlPROD;
			default:
				return downloadUrlLocal;
		}
	}

	/**
	 * Returns the UPC base URL; ST is the only environment whose UPC and UCM URLs differ.
	 */
	public static String getUPCHost() {
		if (hostOverride != null) {
			return hostOverride;
		}
		switch (environment) {
			case LOCAL:
				return upcUrlLocal;
			case ST:
				return upcUrlST;
			case INTERNALST:
				return upcUrlInternalST;
			case UAT:
				return upcUrlUAT;
			case UATFWD:
				return upcUrlUATFWD;
			case PROD:
				return upcUrlPROD;
			default:
				return upcUrlLocal;
		}
	}

	/**
	 * Returns the UCM base URL, chosen the same way as in getUPCHost.
	 */
	public static String getUCMHost() {
		if (hostOverride != null) {
			return hostOverride;
		}
		switch (environment) {
			case LOCAL:
				return ucmUrlLocal;
			case ST:
				return ucmUrlST;
			case INTERNALST:
				return ucmUrlInternalST;
			case UAT:
				return ucmUrlUAT;
			case UATFWD:
				return ucmUrlUATFWD;
			case PROD:
				return ucmUrlPROD;
			default:
				return ucmUrlLocal;
		}
	}
}
