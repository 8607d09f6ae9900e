/*
 * Robolectric tests of the Wi-Free change-password form, opened through
 * WiFreeFragmentTest.openWiFree for a customer the backend marks as already having the service.
 * The first test sends a too-short, mismatched pair and checks both error messages. It then types
 * a matching pair, checks that the messages clear and the boxes return to the default background,
 * and submits, expecting the confirmation page with the backend state still Activated. The second
 * test uses the AppDriver.B2B customer and expects the failure title on the same confirmation
 * fragment, with no password stored.
 */
package com.quadavel.fragment.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WiFreeChangePassFragmentTest {

	@Test
	public void changesThePasswordAndPaintsCorrectedFieldsAsDefault() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		// The Activated state is set before sign-in, so the menu opens the change form rather than
		// the activation form, as the cast on the next line needs.
		backend.customer("100001").with("wifree").put("state", "Activated");
		final WiFreeChangePassFragment form = (WiFreeChangePassFragment) WiFreeFragmentTest.openWiFree(AppDriver.B2C, "WF100001");
		final DashBoard dashBoard = DashBoard.instance;
		// The form is used only once its modifyUserBean has an account type, that is, once the
		// customer's details are in.
		AppDriver.waitUntil("the customer's details", () -> form.modifyUserBean.getAccountType() != null);
		EditText password = (EditText) dashBoard.findViewById(R.id.your_pass_input);
		EditText confirmation = (EditText) dashBoard.findViewById(R.id.rewrite_pass_input);
		password.setText("ab");
		confirmation.setText("xy");
		// With "ab" and "xy", both checks fail at once: the password is too short and the
		// confirmation differs.
		dashBoard.findViewById(R.id.activate_button).performClick();
		assertEquals(dashBoard.getString(R.string.error_password_min_lenght), Screens.text(dashBoard, R.id.current_password_invalid_message));
		assertEquals(dashBoard.getString(R.string.error_wrong_confirmation_password), Screens.text(dashBoard, R.id.confirm_password_invalid_message));

		password.setText("Parola77");
		confirmation.setText("Parola77");
		// No click happens between setText and these checks, so the messages must clear as the
		// text changes.
		assertEquals("", Screens.text(dashBoard, R.id.current_password_invalid_message));
		assertEquals("", Screens.text(dashBoard, R.id.confirm_password_invalid_message));
		assertPainted(dashBoard, R.drawable.inputfield_layout_default_bg, R.id.box_layout_password);
		assertPainted(dashBoard, R.drawable.inputfield_layout_default_bg, R.id.rewrite_pass_boxlayout);

		dashBoard.findViewById(R.id.activate_button).performClick();
		AppDriver.waitUntil("the confirmation", () -> AppDriver.shown(dashBoard) instanceof WiFreeConfirmationFragment);
		AppDriver.settle(100);
		assertEquals(dashBoard.getString(R.string.wifree_confirmation1), Screens.text(dashBoard, R.id.ConfirmationPageTitle));
		// The first password the backend received is the one typed, and the state stays Activated,
		// unlike a first activation, which leaves Pending.
		assertEquals("Parola77", backend.received("100001", "wifreePasswords").get(0).asText());
		assertEquals("Activated", backend.wiFreeState("100001"));
	}

	@Test
	public void aChangeTheBackendRefusesEndsOnTheFailurePage() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		// The AppDriver.B2B customer gets hasWiFreeSubscription so the menu opens the change form
		// for it too.
		backend.customer("200001").put("hasWiFreeSubscription", true);
		final WiFreeChangePassFragment form = (WiFreeChangePassFragment) WiFreeFragmentTest.openWiFree(AppDriver.B2B, "WF200001");
		final DashBoard dashBoard = DashBoard.instance;
		AppDriver.waitUntil("the customer's details", () -> form.modifyUserBean.getAccountType() != null);
		((EditText) dashBoard.findViewById(R.id.your_pass_input)).setText("Parola77");
		((EditText) dashBoard.findViewById(R.id.rewrite_pass_input)).setText("Parola77");
		dashBoard.findViewById(R.id.activate_button).performClick();
		AppDriver.waitUntil("the confirmation", () -> AppDriver.shown(dashBoard) instanceof WiFreeConfirmationFragment);
		AppDriver.settle(100);
		assertEquals(dashBoard.getString(R.string.wifree_failed), Screens.text(dashBoard, R.id.ConfirmationPageTitle));
		// A null result shows that no wifreePasswords entry was ever written for 200001.
		assertNull(backend.customer("200001").get("wifreePasswords"));
	}

	/**
	 * Drawables compare by ConstantState, which is shared by drawables loaded from the same
	 * resource, so the box's current background is matched against the resource itself.
	 */
	private static void assertPainted(DashBoard dashBoard, int drawable, int view) {
		View v = dashBoard.findViewById(view);
		assertEquals(dashBoard.getResources().getDrawable(drawable).getConstantState(), v.getBackground().getConstantState());
	}
}
