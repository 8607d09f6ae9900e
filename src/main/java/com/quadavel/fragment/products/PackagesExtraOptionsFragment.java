/*
 * Shows the packages and extra options screen: it replaces the dashboard's banner popup with its
 * own, records a page view, then fills one container with child fragments chosen by the contact
 * type stored in Preferences. B2C customers get the products list followed by two banners, B2B
 * customers only the products list, and any other type gets none of them; the navigation bar is
 * added in every case. Building the view ends by scrolling the activity's scrollView1 back to the
 * top.
 */
package com.quadavel.fragment.products;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.ConfigurableBannerFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.fragment.dashboard.ProductsFragment;
import com.quadavel.fragment.dashboard.SecondBanner;
import com.quadavel.services.Preferences;
import com.quadavel.tealium.TealiumHelper;
import com.upc.quadavel.ro.R;

public class PackagesExtraOptionsFragment extends MainContentAbstractFragment {

	public final static String TAG = "Packages & Extra Option";

	/**
	 * Host dashboard, stored by create through setHostActivity.
	 */
	DashBoard dashBoard;
	FragmentActivity activity;

	String contactType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");
		activity = getActivity();
	}


	/**
	 * Factory that stores the dashboard host before the fragment is shown.
	 */
	public static PackagesExtraOptionsFragment create(DashBoard activity) {
		final PackagesExtraOptionsFragment fragment = new PackagesExtraOptionsFragment();
		fragment.setHostActivity(activity);
		return fragment;
	}

	@Override
	public void setHostActivity(DashBoard host)
	{
		this.dashBoard = host;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		Log.d(TAG, "onCreateView");
		Log.d(TAG, "Get Activity - " + getActivity().getApplicationContext());

		final View rootView = inflater.inflate(R.layout.fragment_packages_and_extra_options, container, false);
		View popupView = inflater.inflate(R.layout.new_bill_banner, null);

		// The previous screen's banner popup is dismissed and replaced, so the dashboard's static
		// field only ever holds one.
		DashBoard.popupWindow.dismiss();
		DashBoard.popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		// Shown from a posted runnable because the popup needs its anchor attached to a window
		// first.
		rootView.findViewById(R.id.fragment_packages_main_layout).post(new Runnable() {
			public void run() {
				DashBoard.popupWindow.showAtLocation((View) rootView.findViewById(R.id.fragment_packages_main_layout), Gravity.TOP, 0, 0);
			}
		});

		ImageView bannerCloseBtn = (ImageView) popupView.findViewById(R.id.banner_close_btn);

		CardView bannerHolder = (CardView) popupView.findViewById(R.id.banner_details_cv);

		bannerCloseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DashBoard.popupWindow.dismiss();

			}
		});

		bannerHolder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://www.operator.example/personal/campaigns/app/index.htm";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		// Tealium track page view - Packages & Extra Options
		TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_packages_extra_options) , null);

		ProductsFragment productsFragment = new ProductsFragment();
		Fragment secondBannerFragment = new SecondBanner();
		ConfigurableBannerFragment configurableBannerFragment = new ConfigurableBannerFragment();
		Bundle bundle = new Bundle();
		// SecondBanner receives 0 under the key isDashBoard.
		bundle.putInt("isDashBoard", 0);
		secondBannerFragment.setArguments(bundle);

		FragmentManager fragmentManager = getChildFragmentManager();
		// Read on every view creation, so a changed contact type takes effect on the next visit to
		// this screen.
		contactType = Preferences.getContactType();
		if (contactType.equals("B2C")) {
			// Each add is its own transaction. They run in commit order, so views enter the
			// container as products, then second banner, then configurable banner. The first one
			// replaces what an earlier view of this fragment held.
			fragmentManager.beginTransaction().replace(R.id.products_packges_extra_option, productsFragment,"1").commit();
			fragmentManager.beginTransaction().add(R.id.products_packges_extra_option, secondBannerFragment,"2").commit();
			fragmentManager.beginTransaction().add(R.id.products_packges_extra_option, configurableBannerFragment,"3").commit();
		} else if (contactType.equals("B2B")) {
			fragmentManager.beginTransaction().replace(R.id.products_packges_extra_option, productsFragment,"1").commit();
		}

		//navigation bar
		fragmentManager.beginTransaction().replace(R.id.packages_extra_option_navigation_fragment, new NavigationFragment()).commit();
		((ScrollView)getActivity().findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_UP);

		return rootView;
	}



}
