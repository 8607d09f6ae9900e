/*
 * Parses the JSON that request objects write and checks its keys and values. The session request
 * is given only its own values and adds customerId and token from the values set through
 * Preferences. InstallNewAddressRequest takes the token and customer id as arguments. Request and
 * UserAccountsRequest write no session keys.
 */
package com.quadavel.services.object;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadavel.services.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The keys that Request.toJSON() writes: the session pair, and each caller's values under names that say what they are. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	private static JsonObject json(JSONRequest request) {
		// Gson keeps keys in the order they were written, so the whole-string comparison below
		// also checks key order.
		return JsonParser.parseString(request.toJSON()).getAsJsonObject();
	}

	@Test
	public void sessionRequestCarriesTokenAndCustomerWithItsValues() {
		Preferences.setToken("tok-1");
		Preferences.setCustomerId("100001");
		JsonObject body = json(new SetCustomerEbillSubscriptionRequest(true, "ana@quadavel.test"));
		// The subscription's own values come first, followed by customerId and token taken from
		// the Preferences values set above.
		assertEquals("{\"eBill\":true,\"email\":\"ana@quadavel.test\",\"customerId\":\"100001\",\"token\":\"tok-1\"}", body.toString());

		// Only the address fields and customerId are checked; the other arguments are not asserted
		// on.
		body = json(new InstallNewAddressRequest("tok-1", "100001", "self", "Pop", "Ana", "0722", "a@b.ro", "Cluj", "Dej", "Lalelelor", "12"));
		assertEquals("Cluj", body.get("county").getAsString());
		assertEquals("Dej", body.get("city").getAsString());
		assertEquals("12", body.get("streetNumber").getAsString());
		assertEquals("100001", body.get("customerId").getAsString());
	}

	@Test
	public void guestRequestsCarryNoSession() {
		assertEquals("{}", new Request().toJSON());
		assertEquals("{\"preferredAccountId\":\"100001\",\"userId\":\"u-ana\"}", new UserAccountsRequest("100001", "u-ana").toJSON());
	}
}
