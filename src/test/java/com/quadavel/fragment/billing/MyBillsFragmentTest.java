/*
 * Checks the my-bills page against the backend's data for one B2C customer. It covers the order of
 * the invoice list, switching to the payments list, the storage permission request made before an
 * invoice link opens, and the link's customer id and session token. A second case goes to pay-bill
 * and back, then counts the NavigationFragment instances in the menu container across the
 * activity's fragment manager and every nested child manager, so that a menu added twice on return
 * would show up.
 */
package com.quadavel.fragment.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Bill;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.Preferences;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyBillsFragmentTest {

	@Test
	public void myBillsShowsInvoicesPaymentsAndOpensAnInvoice() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard d = AppDriver.signIn(AppDriver.B2C);
		d.redirectTo("myBills");
		// Both adapters must be set before either list is read.
		AppDriver.waitUntil("the bills", () -> AppDriver.shown(d) instanceof MyBillsFragment
				&& ((ListView) d.findViewById(R.id.invoices_list)).getAdapter() != null
				&& ((ListView) d.findViewById(R.id.payments_list)).getAdapter() != null);
		ListView invoices = (ListView) d.findViewById(R.id.invoices_list);
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < invoices.getAdapter().getCount(); i++) {
			numbers.add(((Bill) invoices.getAdapter().getItem(i)).getInvoiceNumber());
		}
		// Five invoices are listed, with the newest number first.
		assertEquals(Arrays.asList("RO2511100001", "RO2510100001", "RO2509100001", "RO2508100001", "RO2507100001"), numbers);

		d.findViewById(R.id.payments_button).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.payments_layout).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.invoices_layout).getVisibility());
		// Three payment rows match the three payments stored for this customer.
		assertEquals(3, ((ListView) d.findViewById(R.id.payments_list)).getAdapter().getCount());

		// the first tap asks for the permission the link needs, a tap after a denial asks again; once granted, the link opens
		d.findViewById(R.id.invoices_button).performClick();
		// The rows exist only once the list has been laid out again after returning to the
		// invoices tab.
		AppDriver.waitUntil("the invoice rows", () -> invoices.getChildCount() > 0);
		invoices.getChildAt(0).findViewById(R.id.open_bill_button).performClick();
		// The first request is kept so the second tap can be shown to make a new request and not
		// reuse it.
		Object denied = shadowOf(d).getLastRequestedPermission();
		invoices.getChildAt(0).findViewById(R.id.open_bill_button).performClick();
		// assertNotSame compares identity, so this passes only if a fresh request object was made
		// after the first went unanswered.
		assertNotSame(denied, shadowOf(d).getLastRequestedPermission());
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
		// With the permission granted after two requests, the third tap starts the link instead of
		// asking again.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		invoices.getChildAt(0).findViewById(R.id.open_bill_button).performClick();
		String link = AppDriver.nextStarted(backend.baseUrl() + "/invoice/").getDataString();
		// The link carries the first row's invoice number, with customerId and the current session
		// token as query parameters.
		assertEquals(backend.baseUrl() + "/invoice/RO2511100001?customerId=100001&token=" + Preferences.getToken(), link);
		// Opening the link confirms that the backend serves the invoice for exactly those
		// parameters.
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Invoice RO2511100001"));
		}
	}

	@Test
	public void comingBackToMyBillsKeepsOneNavigationMenu() throws Exception {
		AppDriver.backend();
		DashBoard d = AppDriver.signIn(AppDriver.B2C);
		d.redirectTo("myBills");
		AppDriver.waitUntil("the bills", () -> AppDriver.shown(d) instanceof MyBillsFragment);
		d.redirectTo("payBill");
		AppDriver.waitUntil("the pay bill page", () -> AppDriver.shown(d) instanceof PayBillFragment);
		d.onBackPressed();
		// The wait requires the menu to be shown and not only present, so a hidden leftover menu
		// can't satisfy it.
		AppDriver.waitUntil("the bills again with their menu", () -> AppDriver.shown(d) instanceof MyBillsFragment && AppDriver.shown(d).getView() != null
				&& AppDriver.shown(d).getView().findViewById(R.id.expandable_navigation_list_view) != null
				&& AppDriver.shown(d).getView().findViewById(R.id.expandable_navigation_list_view).isShown());
		// Exactly one menu is expected across the whole tree, so a duplicate created on return
		// would give 2.
		assertEquals(1, menus(d.getSupportFragmentManager(), R.id.my_bills_naviagtion_fragment));
	}

	/** Navigation menus held for this container, by the activity or by any page. */
	private static int menus(FragmentManager fm, int container) {
		// Each fragment adds one if it is a NavigationFragment in the container, plus whatever its
		// child manager holds, so menus nested at any depth are counted.
		int n = 0;
		for (Fragment f : fm.getFragments()) {
			n += (f instanceof NavigationFragment && f.getId() == container ? 1 : 0) + menus(f.getChildFragmentManager(), container);
		}
		return n;
	}
}
