package com.quadavel.fragment.products;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.beans.Child;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** Taps of the products screens' tests: the side menu, list rows, drop-downs and confirmation dialogs. */
final class Screens {

	private Screens() {
	}

	/** Taps the side menu's entry for this page key, as the user does; fails when the menu has no such entry. */
	static void openFromMenu(DashBoard dashBoard, String pageKey) {
		final ExpandableListView menu = (ExpandableListView) dashBoard.findViewById(R.id.expandableListView);
		AppDriver.waitUntil("the menu", () -> menu.getExpandableListAdapter() != null);
		ExpandableListAdapter a = menu.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (pageKey.equals(((Child) a.getChild(g, c)).getId())) {
					menu.expandGroup(g);
					int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					menu.performItemClick(null, flat, a.getChildId(g, c));
					AppDriver.settle(100);
					return;
				}
			}
		}
		fail("no menu entry " + pageKey);
	}

	/** The fragment now shown in the dashboard's content area. */
	static Fragment shown(DashBoard dashBoard) {
		return dashBoard.getSupportFragmentManager().findFragmentById(R.id.dashboard_fragment_container_layout);
	}

	/** The text of a view on screen, or null when there is no such view. */
	static String text(DashBoard dashBoard, int id) {
		View v = dashBoard.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Waits until a view with this id is on screen and visible. */
	static View waitFor(final DashBoard dashBoard, final int id, String what) {
		AppDriver.waitUntil(what, () -> {
			View v = dashBoard.findViewById(id);
			return v != null && v.isShown();
		});
		return dashBoard.findViewById(id);
	}

	/** Row i of a list, as the list shows it (or as its adapter builds it when not laid out yet). */
	static View row(ListView list, int i) {
		View v = list.getChildAt(i - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(i, null, list);
	}

	/** Taps a drop-down and then its row i. */
	static void choose(CustomSpinner spinner, int i) {
		spinner.showDropDown();
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		rows.performItemClick(row(rows, i), i, i);
		AppDriver.settle(50);
	}

	/** Waits for a confirmation dialog and answers it with its positive button. */
	static String confirm() {
		AppDriver.waitUntil("a confirmation dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return message;
	}
}
