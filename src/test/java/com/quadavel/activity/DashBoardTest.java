package com.quadavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.quadavel.AppDriver;
import com.quadavel.fragment.billing.MyBillsFragment;
import com.quadavel.fragment.settings.MessagesFragment;
import com.quadavel.services.Preferences;
import com.upc.quadavel.ro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

	@Test
	public void b2cDashboardShowsItsTiles() throws Exception {
		AppDriver.backend();
		final DashBoard d = signedIn(AppDriver.B2C);
		// These three texts come from different tiles; waiting for all of them lets the longer
		// list below be read in one pass.
		AppDriver.waitUntil("the tiles", () -> texts(d).containsAll(Arrays.asList("Total de plată:  190.20 LEI", "TV Plus", "Activează factura electronică")));
		List<String> texts = texts(d);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1 SEPT.", "92.40 LEI", "Plătită", "1 NOV.", "95.10 LEI", "De plată",
				"TV Digital Start", "+1 opțiuni active", "HBO GO", "Wi-Free: internet gratuit în rețeaua noastră.", "Facturi")));
		// Tiles are fragments tagged with a name and a number; the intro banner's pager must hold
		// two pages.
		assertEquals(2, ((ViewPager) view(d, "BannerIntro1").findViewById(R.id.view_pager)).getAdapter().getCount());
		// The shadow records the last loadDataWithBaseURL call, so the HTML handed to the WebView
		// can be compared as a string.
		assertEquals("<p>Plateste factura din aplicatie, fara comision.</p>",
				shadowOf((WebView) view(d, "SecondBanner4").findViewById(R.id.second_web_view)).getLastLoadDataWithBaseURL().data);
		assertEquals(View.VISIBLE, view(d, "ConfigurableBannerFragment5").findViewById(R.id.e_bill_box).getVisibility());
		assertNotNull(view(d, "NavigationFragment6"));
	}

	@Test
	public void b2bDashboardShowsBalanceProductsAndMenu() throws Exception {
		// Emptying this customer's bills before sign-in makes the balance tile show the next-bill
		// period layout checked below.
		AppDriver.backend().customer("200001").putArray("bills");
		final DashBoard d = signedIn(AppDriver.B2B);
		AppDriver.waitUntil("the first-bill period", () -> texts(d).contains("Următoarea factură: 01-30"));
		assertEquals(View.VISIBLE, view(d, "BalanceFragment2").findViewById(R.id.first_bill_layout).getVisibility());
		// The period is also kept in Preferences.
		assertEquals("01-30", Preferences.getBillPeriod());
		AppDriver.waitUntil("the B2B products", () -> texts(d).contains("Business Internet 1000"));
		// A business customer gets neither the intro banner nor the second banner fragment.
		assertNull(d.getSupportFragmentManager().findFragmentByTag("BannerIntro1"));
		assertNull(d.getSupportFragmentManager().findFragmentByTag("SecondBanner4"));
		ExpandableListView menu = (ExpandableListView) view(d, "NavigationFragment6").findViewById(R.id.expandable_navigation_list_view);
		// Group 0 of this user's menu holds three entries.
		assertEquals(3, menu.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void subAccountWithoutAccessSeesRestrictedScreen() throws Exception {
		AppDriver.backend();
		// This sub-account has no access to the dashboard's data.
		DashBoard d = signedIn("maria@quadavel.test");
		assertNotNull(view(d, "RestrictedAccessFragment"));
		assertNotNull(view(d, "NavigationFragment6"));
		assertNull(d.getSupportFragmentManager().findFragmentByTag("BalanceFragment2"));
		// The message envelope and its count are hidden for this user.
		assertEquals(View.GONE, d.findViewById(R.id.message_image_button).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.message_count_layout).getVisibility());
	}

	@Test
	public void actionBarCountsUnreadOpensMessagesAndLogoReturns() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		// a phone used with a finger is in touch mode, where the logo's tap moves no focus
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		final DashBoard d = signedIn(AppDriver.B2C);
		assertEquals("2", ((TextView) d.findViewById(R.id.message_count)).getText().toString());

		final ScrollView scroll = (ScrollView) d.findViewById(R.id.scrollView1);
		// the last answers (customer details, extra options) come before the user scrolls, so none lands mid-scroll
		AppDriver.waitUntil("a long dashboard with all its answers", () -> frame() && scroll.getChildAt(0).getHeight() > scroll.getHeight()
				&& Preferences.getFirstName() != null
				&& d.findViewById(R.id.want_more_extra_options_container).getVisibility() == View.VISIBLE);
		// Scrolling down first makes the logo tap's return to the top observable.
		scroll.scrollTo(0, 300);
		d.findViewById(R.id.logo_button).performClick();
		// The return is animated, so the position is polled through scrolled until it reaches 0.
		AppDriver.waitUntil("the top of the dashboard", () -> frame() && scrolled(scroll) == 0);

		// reading both unread messages brings the count to 0 (setMessagesCount(0))
		d.findViewById(R.id.message_image_button).performClick();
		AppDriver.settle(100);
		// Opening a message marks it read, lowering the count to 1.
		tapRow((ListView) d.findViewById(R.id.messages_list), "Factura ta din noiembrie");
		AppDriver.waitUntil("one unread", () -> "1".equals(((TextView) d.findViewById(R.id.message_count)).getText().toString()));
		// Moving to the next message reads the second one.
		d.findViewById(R.id.forward_message).performClick();
		// At zero unread the action bar swaps in a different envelope view, found by its own id.
		AppDriver.waitUntil("the envelope without a count", () -> d.findViewById(R.id.image_message_button) != null);
		assertTrue(backend.isMessageRead("100001", 11) && backend.isMessageRead("100001", 12));

		d.findViewById(R.id.image_message_button).performClick();
		AppDriver.settle(100);
		assertTrue(AppDriver.shown(d) instanceof MessagesFragment);
		// On a page other than the dashboard, the logo finishes this activity and starts a new
		// DashBoard.
		d.findViewById(R.id.logo_button).performClick();
		assertTrue(d.isFinishing());
		AppDriver.nextStarted(DashBoard.class.getName());
	}

	@Test
	public void slidingMenuShowsCustomerAndOpensPagesAgainAfterBack() throws Exception {
		AppDriver.backend();
		final DashBoard d = signedIn(AppDriver.B2C);
		AppDriver.waitUntil("the menu header", () -> "cod: 100001".equals(((TextView) d.findViewById(R.id.menu_cod_client)).getText().toString()));
		assertEquals("Ana Popescu", ((TextView) d.findViewById(R.id.menu_client_name)).getText().toString());
		// Group 0 of this user's menu holds five entries.
		assertEquals(5, ((ExpandableListView) d.findViewById(R.id.expandableListView)).getExpandableListAdapter().getChildrenCount(0));

		// The campaign banner is a static popup on DashBoard that shows after sign-in.
		AppDriver.waitUntil("the campaign banner", () -> DashBoard.popupWindow.isShowing());
		DashBoard.popupWindow.getContentView().findViewById(R.id.banner_close_btn).performClick();
		assertFalse(DashBoard.popupWindow.isShowing());

		// Opening the same page again after back checks that the menu still opens pages once the
		// back stack has been popped.
		openFromMenu(d, "Facturi", "Factura ta");
		assertTrue(AppDriver.shown(d) instanceof MyBillsFragment);
		assertFalse(d.menu.isMenuShowing());
		d.onBackPressed();
		assertNotNull(view(d, "BalanceFragment2"));
		openFromMenu(d, "Facturi", "Factura ta");
		assertTrue(AppDriver.shown(d) instanceof MyBillsFragment);

		d.onBackPressed();
		// Returning to the dashboard shows the banner again; tapping its details must open the
		// campaign page.
		AppDriver.waitUntil("the banner again", () -> DashBoard.popupWindow.isShowing());
		DashBoard.popupWindow.getContentView().findViewById(R.id.banner_details_cv).performClick();
		AppDriver.nextStarted("https://www.provider.example/campaign/app/index.htm");
	}

	@Test
	public void portalPagesOpenWithStorageToken() throws Exception {
		AppDriver.backend();
		DashBoard d = signedIn(AppDriver.B2C);
		ExpandableListView menu = (ExpandableListView) view(d, "NavigationFragment6").findViewById(R.id.expandable_navigation_list_view);
		// Each pair is the menu label and the aemPage value its tab URL must carry.
		String[][] pages = {{"Datele contului", "accountSettings"}, {"Detaliile tale", "customerData"}, {"Administrare grup", "groupManagement"}};
		for (String[] page : pages) {
			// Group 4 stays expanded after the first page; tapping its header again would collapse
			// it and hide the entries.
			if (!menu.isGroupExpanded(4)) {
				tapRow(menu, "Setări cont");
			}
			tapRow(menu, page[0]);
			Intent tab = AppDriver.nextStarted(BackendStandIn.ensureStarted().baseUrl() + "/appmanager/portal/guest");
			assertEquals("com.android.chrome", tab.getPackage());
			assertEquals(page[1], tab.getData().getQueryParameter("aemPage"));
			String html = fetch(tab.getDataString());
			assertTrue(html, html.contains("<h1>" + page[1] + "</h1>") && html.contains(AppDriver.B2C));
		}
	}

	@Test
	public void signOutFromDashboardErrorPage() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard d = signedIn(AppDriver.B2C);
		// Letting the dashboard's first answers land first means only calls made after the expiry
		// are refused.
		AppDriver.settle(1000);
		backend.expireSessions();
		openFromMenu(d, "Setări cont", "Datele contului");
		// The refused call for the settings page leads to an error page with a sign-out button.
		AppDriver.waitUntil("the error page", () -> d.findViewById(R.id.logout) != null);
		assertEquals(View.VISIBLE, d.findViewById(R.id.logout).getVisibility());

		d.findViewById(R.id.logout).performClick();
		assertTrue(d.isFinishing());
		assertNull(Preferences.getToken());
		Intent login = AppDriver.nextStarted(LoginActivity.class.getName());
		// Starting the sign-in screen opens a sign-out tab and a new sign-in tab; tabsOpened
		// accepts them in either order.
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		tabsOpened(backend.baseUrl() + "/auth/logout", backend.baseUrl() + "/auth/signin?state=");
		// After a sign-out by the user this flag is false; a forced sign-out, as in the next test,
		// leaves it true.
		assertFalse(Preferences.isFromDashboard());
	}

	@Test
	public void callAnswering20SignsOut() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		DashBoard d = signedIn(AppDriver.B2C);
		AppDriver.settle(1000);
		backend.expireSessions();
		d.findViewById(R.id.balance_bill_details_text).performClick();
		AppDriver.nextStarted(LoginActivity.class.getName());
		assertTrue(d.isFinishing());
		assertNull(Preferences.getToken());
		assertNull(Preferences.getCustomerId());
		assertTrue(Preferences.isFromDashboard());
	}

	@Test
	public void choosingAnotherLocationShowsItsOwnProducts() throws Exception {
		AppDriver.backend();
		// This user has three locations, shown one at a time by the products tile.
		final View products = view(signedIn("dan@quadavel.test"), "ProductsFragment3");
		// Brasov: TV, internet and phone, with two TV extras and one internet extra; Sibiu: internet alone; Constanta: TV and phone
		final List<String> brasov = Arrays.asList("TV Digital Max", "+2 opțiuni active", "Internet Fiber 1000", "+1 opțiuni active",
				"Telefonie Fixa Nelimitat", "HBO GO", "Detalii", "Cinemax", "Detalii", "IP fix", "Detalii");
		// frame comes first in the condition so layout runs on each poll; it always returns true.
		AppDriver.waitUntil("the first location", () -> frame() && productsShown(products).equals(brasov));
		assertEquals(Arrays.asList("Internet Fiber 300"), chooseLocation(products, "Str. Morii 7, Sibiu"));
		// Sibiu has no extras, so the extras container collapses to zero height.
		assertEquals(0, products.findViewById(R.id.extra_list_container).getHeight());
		assertEquals(Arrays.asList("TV Digital Start", "Telefonie Mobila 100"), chooseLocation(products, "Str. Lunga 2, Constanta"));
		// Going back to the first location shows its full list again, extras included.
		assertEquals(brasov, chooseLocation(products, "Str. Florilor 1, Brasov"));
	}

	@Test
	public void billsBadgeCountsUnpaidBills() throws Exception {
		AppDriver.backend();
		DashBoard d = signedIn("dan@quadavel.test");
		// The home button opens the sliding menu, where the bills group shows its entries with a
		// badge.
		shadowOf(d).clickMenuItem(android.R.id.home);
		final ExpandableListView menu = (ExpandableListView) d.findViewById(R.id.expandableListView);
		tapRow(menu, "Facturi");
		AppDriver.waitUntil("the bills entries", () -> frame() && AppDriver.texts(menu).contains("Factura ta"));
		List<String> texts = AppDriver.texts(menu);
		// his three bills in the data are all unpaid (status 1)
		assertEquals("3", texts.get(texts.indexOf("Factura ta") + 1));
	}

	@Test
	public void productsShownAgainWithoutLocationsShowTheErrorLayout() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		final DashBoard d = signedIn(AppDriver.B2C);
		AppDriver.waitUntil("the products", () -> texts(d).contains("TV Digital Start"));
		// the reply the tile gets when the dashboard is shown again has no locations list
		backend.customer("100001").remove("products");
		// Leaving to the messages page and coming back makes the tile ask for its data again, now
		// without locations.
		d.findViewById(R.id.message_image_button).performClick();
		AppDriver.settle(100);
		d.onBackPressed();
		final View products = view(d, "ProductsFragment3");
		// The error layout must show and the earlier products must be gone.
		AppDriver.waitUntil("the products error", () -> products.findViewById(R.id.products_error_layout).getVisibility() == View.VISIBLE);
		assertFalse(AppDriver.texts(products).contains("TV Digital Start"));
	}

	@Test
	public void bannerAnswerComingAfterTheUserLeftStartsNoSliding() throws Exception {
		AppDriver.backend();
		final DashBoard d = signedIn(AppDriver.B2C);
		// The first banner answer arrives before the user leaves, so the later request is the only
		// one outstanding.
		AppDriver.waitUntil("the banner", () -> ((ViewPager) view(d, "BannerIntro1").findViewById(R.id.view_pager)).getAdapter() != null);
		d.findViewById(R.id.message_image_button).performClick();
		AppDriver.settle(100);
		// back on the dashboard the banner asks for its content again, and the user leaves before the answer
		d.onBackPressed();
		final ViewPager pager = (ViewPager) view(d, "BannerIntro1").findViewById(R.id.view_pager);
		// Leaving at once, with the transaction executed now, puts the departure before the late
		// answer arrives.
		d.findViewById(R.id.message_image_button).performClick();
		d.getSupportFragmentManager().executePendingTransactions();
		// The late answer still sets the pager's adapter.
		AppDriver.waitUntil("the banner's late answer", () -> pager.getAdapter() != null);
		// Six seconds on the main looper's clock lets any slide scheduled in that time run; the
		// pager must still be on page 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void extraOfAnotherKindShowsItsNameAndATapWithNoAppForItOpensNothing() throws Exception {
		BackendStandIn backend = AppDriver.backend();
		((ArrayNode) backend.customer("100001").get("products").get(0).get("extra")).addObject()
				.put("name", "Antivirus").put("type", "UNDEFINED").put("price", "5.00").put("url", "https://www.operator.example/antivirus");
		final ListView extras = (ListView) view(signedIn(AppDriver.B2C), "ProductsFragment3").findViewById(R.id.extra_list);
		AppDriver.waitUntil("the extras", () -> frame() && extras.getChildCount() == 2);
		assertEquals(Arrays.asList("HBO GO", "Detalii", "Antivirus", "Detalii"), AppDriver.texts(extras));
		// the phone has no app that opens the product's page: the tap opens nothing
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The second row is the new extra; the test passes only if the app handles the unresolved
		// tap without an exception escaping.
		AppDriver.tap(extras.getChildAt(1).findViewById(R.id.vas_button_choose_offer_container));
	}

	/** Taps the products tile's location chooser, then the location's row, as a finger would; returns what the tile shows. */
	private static List<String> chooseLocation(View products, String location) {
		// The spinner's tap opens its popup; the shadow returns the newest popup, whose content
		// view is the spinner's ListView.
		AppDriver.tap(products.findViewById(R.id.spinner));
		tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), location);
		// One frame lets the tile lay out the chosen location's products before they are read.
		frame();
		return productsShown(products);
	}

	/** The texts of the product tiles and of the extras list. */
	private static List<String> productsShown(View products) {
		// The tile's product texts come first, then the extras list's texts.
		List<String> texts = AppDriver.texts(products.findViewById(R.id.content_container));
		texts.addAll(AppDriver.texts(products.findViewById(R.id.extra_list)));
		return texts;
	}

	/** Signs in and waits until the dashboard's menu and action bar are built. */
	private static DashBoard signedIn(String user) throws Exception {
		final DashBoard d = AppDriver.signIn(user);
		// The logo button belongs to the action bar, so waiting for it means the bar is built, not
		// just the menu.
		AppDriver.waitUntil("the menu and action bar", () -> d.menu != null && d.findViewById(R.id.logo_button) != null);
		return d;
	}

	private static View view(DashBoard d, String tag) {
		Fragment f = d.getSupportFragmentManager().findFragmentByTag(tag);
		// Null when no fragment with this tag is added.
		return f == null ? null : f.getView();
	}

	private static List<String> texts(DashBoard d) {
		return AppDriver.texts(d.findViewById(R.id.dashboard_fragment_container_layout));
	}

	/** Lets a frame pass (layout, scrolling); always true. */
	private static boolean frame() {
		// Advancing the main looper by 50ms runs queued layout and animation steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return true;
	}

	/** The scroll position once the running scroll animation has moved it (as a drawn frame does). */
	private static int scrolled(ScrollView scroll) {
		// computeScroll advances the running scroll animation as a drawn frame would.
		scroll.computeScroll();
		return scroll.getScrollY();
	}

	/** Opens the sliding menu with the home button and taps a group, then one of its entries. */
	private static void openFromMenu(DashBoard d, String group, String entry) {
		// The home button opens the sliding menu; the group's tap expands it, the entry's tap
		// opens the page.
		shadowOf(d).clickMenuItem(android.R.id.home);
		ExpandableListView list = (ExpandableListView) d.findViewById(R.id.expandableListView);
		tapRow(list, group);
		tapRow(list, entry);
		AppDriver.settle(100);
	}

	/** Taps the list row showing this text, as a finger would. */
	private static void tapRow(final ListView list, final String text) {
		final View[] row = new View[1];
		AppDriver.waitUntil("a row " + text, () -> {
			// Rows exist only after layout, so each poll lets a frame pass before searching the
			// visible children.
			frame();
			for (int i = 0; i < list.getChildCount(); i++) {
				if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
					row[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		// The position comes from the found row, so headers and scrolled rows are counted as the
		// list counts them.
		int position = list.getPositionForView(row[0]);
		list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
	}

	/** Waits until the app has opened a tab on each of these URL prefixes, in any order. */
	private static void tabsOpened(final String... prefixes) {
		// Each started intent is consumed once read, so the list keeps what earlier polls saw.
		final List<String> seen = new ArrayList<>();
		AppDriver.waitUntil("tabs " + Arrays.toString(prefixes), () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// String.valueOf turns a missing data URI into "null", so intents without data
				// never break startsWith.
				seen.add(String.valueOf(i.getDataString()));
			}
			for (String prefix : prefixes) {
				if (seen.stream().noneMatch(s -> s.startsWith(prefix))) {
					return false;
				}
			}
			return true;
		});
	}

	private static String fetch(String url) throws Exception {
		// A plain GET, with no cookies or headers, of the tab's URL.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
