/*
 * Feeds canned bodies and AjaxStatus values straight into CustomJSONCallBack.callback and records,
 * in call order, which of onSuccess, onFailure and handleUnauthenticatedAccess ran. The anonymous
 * handler and the callback subclass both append to the events list. Each test clears the list
 * between answers.
 */
package com.quadavel.services.client;

import static org.junit.Assert.assertEquals;

import com.androidquery.callback.AjaxStatus;
import com.quadavel.services.object.UserAccountsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How a backend answer is routed to the screen's handler. */
@RunWith(RobolectricTestRunner.class)
public class CustomJSONCallBackTest {

	/**
	 * Written by both the handler and the callback subclass, so each assertion also checks the
	 * order of the calls.
	 */
	private final List<String> events = new ArrayList<>();

	private final CustomJSONCallBack<UserAccountsResponse> callBack = new CustomJSONCallBack<UserAccountsResponse>(
			new ResponseHandler<UserAccountsResponse>(UserAccountsResponse.class) {
				@Override
				protected void onSuccess(UserAccountsResponse response) {
					events.add("success " + response.getStatus() + " " + response.getCustomerID());
				}

				@Override
				protected void onFailure(String errorCode) {
					events.add("failure " + errorCode);
				}
			}) {
		@Override
		protected void handleUnauthenticatedAccess() {
			events.add("unauthenticated");
		}
	};

	private List<String> answer(String body, AjaxStatus status) {
		// The URL is never asserted on; only the body and status decide the route.
		callBack.callback("http://127.0.0.1/api/x", body, status);
		return events;
	}

	@Test
	public void statusesRouteToSuccessOrFailure() {
		assertEquals("[failure 13]", answer("{\"status\":\"13\"}", new AjaxStatus()).toString());
		events.clear();
		// Status 20 runs onFailure first and then handleUnauthenticatedAccess.
		assertEquals("[failure 20, unauthenticated]", answer("{\"status\":\"20\"}", new AjaxStatus()).toString());
		events.clear();
		// Status 22 is a success. The unknown "extra" key does not stop parsing, and customerID is
		// read into the response.
		assertEquals("[success 22 100001]", answer("{\"status\":\"22\",\"customerID\":\"100001\",\"extra\":1}", new AjaxStatus()).toString());
	}

	@Test
	public void absentOrUnreadableBodyFails() {
		// A null body with a network error gives code -1009. A null body with HTTP 500 and an
		// unparseable "<html>" body both give 13.
		assertEquals("[failure -1009]", answer(null, new AjaxStatus(AjaxStatus.NETWORK_ERROR, "network error")).toString());
		events.clear();
		assertEquals("[failure 13]", answer(null, new AjaxStatus(500, "Internal Server Error")).toString());
		events.clear();
		assertEquals("[failure 13]", answer("<html>", new AjaxStatus()).toString());
	}
}
