/*
 * Drives IntroActivity under Robolectric against the backend that AppDriver.backend() starts. The
 * splash stays visible until LoginActivity is the next activity started, and at that point the
 * splash is gone and the intro is finishing. A pause and resume cycle must keep the same fragment
 * in the container rather than building a new one.
 */
package com.quadavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;

import com.quadavel.AppDriver;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void splashShowsThenSignInOpens() {
		AppDriver.backend();
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// The short settle lets the intro's first scheduled work run, so the splash check shows
		// the splash is still up after that work and not only at creation.
		AppDriver.settle(100);
		assertEquals(View.VISIBLE, intro.findViewById(R.id.splashBkg).getVisibility());

		AppDriver.nextStarted(LoginActivity.class.getName());
		assertEquals(View.GONE, intro.findViewById(R.id.splashBkg).getVisibility());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void leavingAndComingBackKeepsTheScreenShown() {
		AppDriver.backend();
		ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
		// The instance is captured before the pause and resume so that assertSame proves the same
		// object survived, not just a fragment of the same class.
		Fragment shown = intro.get().getFragmentManager().findFragmentById(R.id.container);
		intro.pause().resume();
		AppDriver.settle(100);
		assertSame(shown, intro.get().getFragmentManager().findFragmentById(R.id.container));

		AppDriver.nextStarted(LoginActivity.class.getName());
		assertTrue(intro.get().isFinishing());
		// Runs the rest of the lifecycle on an activity that is already finishing.
		intro.pause().stop().destroy();
	}
}
