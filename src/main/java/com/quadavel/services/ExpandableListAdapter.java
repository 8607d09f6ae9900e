/*
 * Feeds an expandable list from a list of Group objects, showing one row per group and one row per
 * Child in its items. Group and child rows are inflated once and then reused. Every shown field is
 * reset on each bind, so a recycled row keeps nothing from its last use. Ids are plain positions
 * and are declared unstable.
 */
package com.quadavel.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavel.beans.Child;
import com.quadavel.beans.Group;
import com.upc.quadavel.ro.R;

import java.util.List;

/**
 * Menu groups (icon and name) with their children (name, and a count badge for a child flagged
 * isMessages). A group built without a child list has no children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<Group> groups;

	public ExpandableListAdapter(Context context, List<Group> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Child> items = groups.get(groupPosition).getItems();
		// Null items count as zero children, so the list asks for no children of such a group.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False fits the position-based ids, which change when groups are added or removed.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expandable_menu_group_row, parent, false);
		}
		Group group = groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.expandable_menu_group_name)).setText(group.getName());
		ImageView icon = (ImageView) convertView.findViewById(R.id.expandable_menu_group_icon);
		// getImage can be null, so it is checked before being unboxed into setImageResource.
		// Otherwise the icon is cleared, so a recycled row shows no old image.
		if (group.getImage() != null) {
			icon.setImageResource(group.getImage());
		} else {
			icon.setImageDrawable(null);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expandable_menu_child_row, parent, false);
		}
		Child child = (Child) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.expandable_menu_child_name)).setText(child.getName());
		TextView badge = (TextView) convertView.findViewById(R.id.expandable_menu_child_badge);
		// The count is always written, and then the badge is shown only for a child flagged as
		// messages, so recycled rows hide a stale count.
		badge.setText(String.valueOf(child.getMessagesCount()));
		badge.setVisibility(child.isMessages() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}
}
