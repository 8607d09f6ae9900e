package com.quadavel.services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrengthPasswordTest {

	/** Passwords scoring just under and exactly on each boundary. */
	@Test
	public void aScoreOnABoundaryTakesTheHigherLevel() {
		String[][] cases = {
				{"abc", "0"},
				{"abcdef", "1"},          // 35
				{"abcde-", "2"},          // 50
				{"abbbX!", "2"},          // 74
				{"abbb1!", "3"},          // 75
				{"aX1!!!", "3"},          // 99
				{"abXXX1!", "4"},         // 100
				{"abXXX1!!!!", "4"},      // 124
				{"abXX11!!!!", "5"},      // 125
		};
		for (String[] c : cases) {
			assertEquals(c[0], Integer.parseInt(c[1]), new StrengthPassword().checkPasswordStrength(c[0]));
		}
	}

	/** A symbol, an upper case letter and a digit in front count as much as anywhere else: 50+5+4+5+25 = 89. */
	@Test
	public void theFirstCharacterIsCounted() {
		assertEquals(3, new StrengthPassword().checkPasswordStrength("!X1abc"));
	}
}
