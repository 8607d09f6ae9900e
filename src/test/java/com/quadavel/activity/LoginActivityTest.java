package com.quadavel.activity;

import static org.junit.Assert.assertEquals;

import com.quadavel.AppDriver;
import com.quadavel.services.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void b2cSignInLandsOnDashboard() throws Exception {
		AppDriver.backend();
		DashBoard dashBoard = AppDriver.signIn(AppDriver.B2C);
		assertEquals("100001", Preferences.getCustomerId());
		assertEquals("B2C", Preferences.getContactType());
		assertEquals("PRIMARY", Preferences.getAccountRole());
		AppDriver.settle(2000);
		System.out.println(AppDriver.texts(dashBoard.getWindow().getDecorView()));
	}
}
