package com.quadavel.fragment.products;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavel.AppDriver;
import com.quadavel.activity.DashBoard;
import com.quadavel.view.custom.spinner.CustomSpinner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** Taps of the products screens' tests: the side menu, list rows, drop-downs and confirmation dialogs. */
final class Screens {

	private Screens() {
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
