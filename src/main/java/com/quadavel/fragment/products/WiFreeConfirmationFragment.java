/*
 * Shows the result page of a WiFree request. onCreate reads a "status" value from the fragment
 * arguments. onCreateView then inflates the confirmation layout, places a NavigationFragment in
 * its footer and picks the title and thank-you text by that status. A status of "0" selects the
 * confirmation title and congratulations text. Any other value, or no arguments, leads to the
 * failure title.
 */
package com.quadavel.fragment.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.upc.quadavel.ro.R;

public class WiFreeConfirmationFragment extends Fragment {
	public static final String TAG = "WiFreeConfirmFrag";
	DashBoard dashBoard;
	String status;

	public static WiFreeConfirmationFragment create(DashBoard dashBoard) {
		WiFreeConfirmationFragment fragment = new WiFreeConfirmationFragment();
		fragment.setHostActivity(dashBoard);
		return fragment;
	}

	public void setHostActivity(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		Bundle bundle = this.getArguments();
		Log.d(TAG, "bundle contains: " + bundle);
		// Without arguments, status stays null, which onCreateView treats as a failure.
		if (bundle != null) {
			Log.d(TAG, "i contains: "
					+ bundle.getString("modifyUserBean", "modifyUserBean"));
			// The value is kept in its string form, so both an Integer 0 and a String "0" end up
			// as "0".
			status = bundle.get("status").toString();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.wifree_confirmation, container,
				false);
		TextView confirmationPageTitle = (TextView) view
				.findViewById(R.id.ConfirmationPageTitle);
		TextView thxMessage = (TextView) view.findViewById(R.id.ThxMessage);
		TextView thxMessage2 = (TextView) view.findViewById(R.id.ThxMessage2);
		// The child fragment manager nests the footer navigation inside this fragment's own view.
		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();
		ft.replace(R.id.wifree_confirmation_footer_layout, new NavigationFragment());
		ft.commit();
		String confirmationTitle = getResources().getString(R.string.wifree_failed);
		String confirmationTitle2 = getResources().getString(
				R.string.wifree_confirmation1);
		// Only exactly "0" counts as success; for example "1" or a null status goes to the failure
		// branch.
		if (status != null && status.equals("0")) {
			confirmationTitle = confirmationTitle2;
			thxMessage.setText(R.string.wifree_congrats);
		} else {
			// wifree failed
			 confirmationPageTitle.setText(R.string.wi_free_failure_main_title);							
		}
		// Applies the chosen title: wifree_confirmation1 when status is "0", otherwise
		// wifree_failed.
		confirmationPageTitle.setText(confirmationTitle);
		return view;
	}

}
