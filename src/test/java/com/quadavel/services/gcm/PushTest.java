/*
 * Checks which activity a tap on a push notification opens when signed out and when signed in, and
 * that signing in gets a push token to the backend. pushAndTap starts MyGcmListenerService with an
 * intent shaped like a GCM delivery. It checks the text of the first posted notification, fires
 * its content intent and returns the class of the activity started. The second test then runs the
 * registration service that sign-in started and waits for a token under customer 100001.
 */
package com.quadavel.services.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void pushSignedOutOpensIntro() throws Exception {
		AppDriver.backend();
		assertEquals(IntroActivity.class.getName(), pushAndTap("Factura noua"));
	}

	@Test
	public void pushSignedInOpensDashboardAndTokenIsRegistered() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		AppDriver.signIn(AppDriver.B2C);
		assertEquals(DashBoard.class.getName(), pushAndTap("Factura noua"));

		// signing in started the registration service; once it runs, the stand-in holds the token
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
				.filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(RegistrationIntentService.class.getName()))
				.findFirst().orElse(null);
		assertNotNull("signing in starts the registration service", started);
		// Robolectric records started services without running them, so the test builds the
		// service from the captured intent and calls handleIntent itself.
		Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
		// Passes once the backend reports at least one push token for customer 100001.
		AppDriver.waitUntil("the push token at the stand-in", () -> !backend.pushTokens("100001").isEmpty());
	}

	/** Delivers a push message as GCM would, checks the notification it posts and returns the activity its tap opens. */
	private static String pushAndTap(String text) throws Exception {
		// The GcmListenerService base class removes "from" and passes the remaining extras, here
		// "data.payload", to onMessageReceived.
		Intent message = new Intent().putExtra("from", "sender").putExtra("data.payload", text);
		// Calls onStartCommand with flags 0 and startId 1, which is how a delivery reaches the
		// listener.
		Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Takes the first notification, which assumes this message is the only one posted in the
		// test.
		Notification posted = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(text, posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Clears activities started earlier, for example during sign-in, so the next one read
		// comes from this tap.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Fires the notification's PendingIntent as a user tap would.
		posted.contentIntent.send();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(opened != null);
		return opened.getComponent().getClassName();
	}
}
