/*
 * Runs the consent screen. On view creation it loads the consents from the service, fills an
 * always-expanded list through ConsentsAdapter, shows a banner popup at the top and adds a
 * navigation fragment. The send button collects every non-middle switch from the adapter and posts
 * them to the service. Each request is bracketed by groupServiceCalled and groupServiceFinished
 * with the same flag: true for loading, false for sending. A response counts as successful only
 * when its status is the string "0"; otherwise DashBoard's result fragment shows error text,
 * except after an authentication error.
 */
package com.quadavel.fragment.gdpr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.CustomJSONCallBack;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.AbstractResponse;
import com.quadavel.services.object.gdpr.consents.ConsentType;
import com.quadavel.services.object.gdpr.consents.GdprConsentsInfo;
import com.quadavel.services.object.gdpr.consents.GetConsentResponse;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

import java.util.List;

public class ConsentsFragment extends MainContentAbstractFragment {
	private LinearLayout sendButton;
	private ExpandableListView consentsListView;
	/**
	 * Stays null until initListView runs after a successful load; sendConsentsToApi reads it.
	 */
	private ConsentsAdapter consentsAdapter;

	/**
	 * Listener for the send button, attached in bindViews.
	 */
	View.OnClickListener sendButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			sendConsentsToApi();
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_gdpr_agreement,
				container, false);

		bindViews(rootView);
		// Only starts the request; the list is filled later, inside the response callback.
		getConsentsFromApi();

		View popupView = inflater.inflate(R.layout.new_bill_banner, null);
		// The activity keeps one shared popup in DashBoard.popupWindow. The earlier popup is
		// dismissed before its reference is overwritten with the banner.
		DashBoard.popupWindow.dismiss();
		DashBoard.popupWindow = new PopupWindow(
				popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

		final View fragmentGdprAgreementMainLayout = rootView.findViewById(R.id.fragment_gdpr_agreement_main_layout);
		// Showing the popup is posted to the layout's queue because showAtLocation needs the
		// anchor view attached to a window, and that has not happened yet inside onCreateView.
		fragmentGdprAgreementMainLayout.post(new Runnable() {
			public void run() {
				DashBoard.popupWindow.showAtLocation((View) rootView.findViewById(R.id.fragment_gdpr_agreement_main_layout),
						Gravity.TOP, 0, 0);
			}
		});

		ImageView bannerCloseButton = (ImageView) popupView.findViewById(R.id.banner_close_btn);
		CardView bannerDetailsCard = (CardView) popupView.findViewById(R.id.banner_details_cv);

		bannerCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DashBoard.popupWindow.dismiss();
			}
		});

		bannerDetailsCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a fixed web address in whichever app handles ACTION_VIEW for that URI.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.mobile-operator.example/personal/campanii/aplicatia-app/index.htm"));
				startActivity(intent);
			}
		});

		// Uses replace on navigation_container, so recreating the view does not stack navigation
		// fragments.
		addNavigationFragment();
		return rootView;
	}

	private void bindViews(View rootView) {
		sendButton = (LinearLayout) rootView.findViewById(R.id.send_button);
		sendButton.setOnClickListener(sendButtonClickListener);
		consentsListView = (ExpandableListView) rootView.findViewById(R.id.consents_list_view);
	}

	private void getConsentsFromApi() {
		// True marks the load request; the matching groupServiceFinished(true) runs first in both
		// callbacks.
		groupServiceCalled(true);
		
		ServiceClient.getConsents(new AuthenticatedResponseHandler<GetConsentResponse>(GetConsentResponse.class, ConsentsFragment.this) {
			@Override
			protected void onSuccess(final GetConsentResponse response) {
				groupServiceFinished(true);
				// A null status is handled like any non-zero status and shows the unavailable-data
				// page instead of the list.
				if (response.getStatus() != null && response.getStatus().equals("0"))
					initListView(response.getConsents());
				else {
					((DashBoard) getActivity()).showResultFragment(true,
							getActivity().getResources().getString(R.string.unavailable_data_header),
							getActivity().getResources().getString(R.string.unavailable_data_message));
				}
			}

			@Override
			protected void onFailure(String errorCode) {
				groupServiceFinished(true);
				// An authentication error shows no result page; every other failure code shows the
				// unavailable-data page.
				if (!errorCode.equals(CustomJSONCallBack.AUTHENTICATION_ERROR_STATUS)) {
					((DashBoard) getActivity()).showResultFragment(true,
							getActivity().getResources().getString(R.string.unavailable_data_header),
							getActivity().getResources().getString(R.string.unavailable_data_message));
				}
			}
		});
	}

	private void sendConsentsToApi() {
		// Needs consentsAdapter from a completed load. Logs each value about to be sent; because
		// getNoBlankConsentTypes is called again below, the adapter builds the list twice.
		for (ConsentType type:consentsAdapter.getNoBlankConsentTypes()){
			Log.d("consent list :", "ConsentName :"+ type.getConsentName()+ ", ConsentChannel :"+ type.getConsentChannel()+", ConsentValue:"+ type.getConsentValue());
		}


		// False marks the send request, paired with groupServiceFinished(false) in both callbacks.
		groupServiceCalled(false);
		ServiceClient.sendConsents(consentsAdapter.getNoBlankConsentTypes(), new AuthenticatedResponseHandler<AbstractResponse>(AbstractResponse.class, ConsentsFragment.this) {
			@Override
			protected void onSuccess(final AbstractResponse response) {
				groupServiceFinished(false);
				// Status "0" shows the success page with false as the first argument; any other
				// status, including null, shows the error page with true.
				if (response.getStatus() != null && response.getStatus().equals("0")) {
					((DashBoard) getActivity()).showResultFragment(false,
							getActivity().getResources().getString(R.string.consents_page_success_header),
							getActivity().getResources().getString(R.string.consents_page_success_message));
				} else {
					((DashBoard) getActivity()).showResultFragment(true,
							getActivity().getResources().getString(R.string.consents_page_error_header),
							getActivity().getResources().getString(R.string.consents_page_error_message));
				}
			}

			@Override
			protected void onFailure(String errorCode) {
				groupServiceFinished(false);
				// As on the load path, an authentication error shows no result page.
				if (!errorCode.equals(CustomJSONCallBack.AUTHENTICATION_ERROR_STATUS)) {
					((DashBoard) getActivity()).showResultFragment(true,
							getActivity().getResources().getString(R.string.consents_page_error_header),
							getActivity().getResources().getString(R.string.consents_page_error_message));
				}
			}
		});
	}

	private void initListView(List<GdprConsentsInfo> consentsList) {
		// A new adapter is built on each successful load, which also drops any switches an earlier
		// adapter recorded.
		consentsAdapter = new ConsentsAdapter(getContext(), consentsList);
		consentsListView.setAdapter(consentsAdapter);
		// Clears both the divider drawable and its height so rows sit flush.
		consentsListView.setDivider(null);
		consentsListView.setDividerHeight(0);

		// Groups are expanded and collapsing is blocked before Utils.setExpandableListHeight runs,
		// so it receives the list in its fully expanded form.
		expandAllListViewGroups(consentsListView, consentsList);
		disableListViewCollapsing(consentsListView);

		Utils.setExpandableListHeight(consentsListView, consentsAdapter);
	}

	private void expandAllListViewGroups(ExpandableListView listView, List<GdprConsentsInfo> consentsList) {
		// Indexes match the adapter's groups because the adapter wraps the same list.
		for (int i = 0; i < consentsList.size(); i++) {
			listView.expandGroup(i);
		}
	}

	private void disableListViewCollapsing(ExpandableListView listView) {
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
				// Returning true consumes the group click, so the default expand or collapse on
				// tap never runs and groups stay expanded.
				return true;
			}
		});
	}

	private void addNavigationFragment() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.navigation_container, new NavigationFragment());
		// Commit schedules the transaction to run asynchronously, so the navigation fragment is
		// attached after onCreateView returns rather than immediately.
		ft.commit();
	}
}
