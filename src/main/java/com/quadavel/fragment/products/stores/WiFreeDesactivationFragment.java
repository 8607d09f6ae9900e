/*
 * Shows a fixed WiFree deactivation notice. onCreateView inflates the deactivation layout, nests a
 * NavigationFragment in its footer and fills the title and two message views from string
 * resources. Nothing depends on arguments; the DashBoard passed to create or setHostActivity is
 * stored but not read here.
 */
package com.quadavel.fragment.products.stores;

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

public class WiFreeDesactivationFragment extends Fragment{
	public static final String TAG = "WiFreeDisactFrag";
	DashBoard dashBoard;
	
	/**
	 * Builds the fragment and records the host activity before it is attached.
	 */
	public static WiFreeDesactivationFragment create(DashBoard dashBoard) {
		WiFreeDesactivationFragment fragment = new WiFreeDesactivationFragment();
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
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.wifree_desactivation, container,
				false);
		TextView disactivatedPageTitle = (TextView) view
				.findViewById(R.id.DisactivatedPageTitle);
		
		TextView disactMessage = (TextView) view.findViewById(R.id.Disact_Message);

		TextView disactMessage2 =(TextView) view.findViewById(R.id.Disact_Message2);
		
		// Each creation of the view commits a fresh NavigationFragment into the footer container,
		// replacing any fragment already there.
		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();
		ft.replace(R.id.wifree_dezactivation_footer_layout, new NavigationFragment());
		ft.commit();
		
		// All texts come from fixed resources, so the page looks the same on every showing.
		disactivatedPageTitle.setText(R.string.wi_free_disactivated_title);
		
		disactMessage.setText(R.string.wi_free_disactivated_text1);
		
		disactMessage2.setText(R.string.wi_free_disactivated_text2);
		return view;
	}
}
