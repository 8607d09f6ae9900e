/*
 * Builds the dashboard's expandable navigation menu from the menu hierarchy for the stored contact
 * type and routes taps to dashboard screens. A child tap redirects to that child's id. A group tap
 * redirects only when the group has no children; groups with children just expand or collapse.
 * Utils.setExpandableListHeight is handed the list and its adapter once at setup and again after
 * every expand and collapse.
 */
package com.quadavel.fragment.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quadavel.activity.DashBoard;
import com.quadavel.beans.Child;
import com.quadavel.beans.Group;
import com.quadavel.services.ExpandableListNavigationAdapter;
import com.quadavel.services.Preferences;
import com.quadavel.utils.Menu;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;

public class NavigationFragment extends Fragment {

	private String TAG = "Navigation Fragment: ";
    private ExpandableListNavigationAdapter listAdapter;
    private ExpandableListView expListView;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(
				R.layout.fragment_dashboard_navigation_section, container,
				false);
		
		//Set expandable listview
		expListView = (ExpandableListView) view
				.findViewById(R.id.expandable_navigation_list_view);
		
		//Create Menu Items
		configureExpandableListView();
		return view;
	}
	
	/**
	 * Must run after expListView is found in onCreateView, since every step here uses it.
	 */
	public void configureExpandableListView() {
		ArrayList<Group> groupItem = Menu.getMenuHierarchy(getContext(),
				Preferences.getContactType());
		listAdapter = new ExpandableListNavigationAdapter(getContext(),
				groupItem);
		expListView.setFocusable(false);
		expListView.setFocusableInTouchMode(false);
		expListView.setAdapter(listAdapter);
		expListView.deferNotifyDataSetChanged();
		// Removing the group indicator and dividers leaves row appearance entirely to the
		// adapter's views.
		expListView.setGroupIndicator(null);

		expListView.setDivider(null);
		expListView.setDividerHeight(0);

		// Setting the list's own layout params back on it triggers a new layout pass without
		// changing any value.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expListView
				.getLayoutParams();
		expListView.setLayoutParams(params);
		expListView.refreshDrawableState();

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Child child = (Child) listAdapter.getChild(groupPosition,
						childPosition);
				// Reads the Child at the tapped position and passes its id to the dashboard's
				// redirectTo.
				DashBoard.instance.redirectTo(child.getId());
				// Returning false reports the click as not consumed.
				return false;
			}
		});

		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Leaf groups act as plain menu entries. For a group with children, nothing is
				// redirected and returning false lets the list run its default expand or collapse.
				if (listAdapter.getChildrenCount(groupPosition) == 0) {

					Group group = (Group) listAdapter
							.getGroup(groupPosition);
					DashBoard.instance.redirectTo(group.getPageName());
				}
				return false;
			}
		});
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expListView
						.getLayoutParams();

				// After a collapse, fewer rows are visible, so the helper runs again with the list
				// and adapter before a new layout is requested.
				Utils.setExpandableListHeight(expListView, listAdapter);
				expListView.setLayoutParams(params);
				expListView.refreshDrawableState();
				((ScrollView) getActivity().findViewById(R.id.scrollView1))
						.refreshDrawableState();
			}
		});

		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expListView
						.getLayoutParams();
				// This does the same as the collapse handler, but runs after a group opens and
				// more rows become visible.
				Utils.setExpandableListHeight(expListView, listAdapter);
				expListView.setLayoutParams(params);
				expListView.refreshDrawableState();
				((ScrollView) getActivity().findViewById(R.id.scrollView1))
						.refreshDrawableState();
			}
		});
		// This sizing call at setup covers the first display, before any group has been expanded
		// or collapsed.
		Utils.setExpandableListHeight(expListView, listAdapter);
	}
}
