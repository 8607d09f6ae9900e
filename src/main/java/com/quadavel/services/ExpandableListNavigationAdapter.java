package com.quadavel.services;

import android.content.Context;

import com.quadavel.beans.Group;

import java.util.List;

/**
 * The menu of ExpandableListAdapter, for the in-page navigation section (NavigationFragment).
 */
public class ExpandableListNavigationAdapter extends ExpandableListAdapter {

	public ExpandableListNavigationAdapter(Context context, List<Group> groups) {
		super(context, groups);
	}
}
