/*
 * Feeds an ExpandableListView from a list of GdprConsentsInfo: each consent is a group headed by
 * its name, and each of its channels is a child row holding a TriStateSwitch set to that channel's
 * state. While binding a child row, the adapter records the switch under a ConsentType built from
 * the consent key and the channel key, so the switch's later state can be read back.
 * getNoBlankConsentTypes walks those recorded switches and returns one ConsentType for each switch
 * that is not in the middle state, carrying the switch state's API name as the value.
 */
package com.quadavel.fragment.gdpr;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.quadavel.services.object.gdpr.consents.ConsentType;
import com.quadavel.services.object.gdpr.consents.GdprConsentsChannelInfo;
import com.quadavel.services.object.gdpr.consents.GdprConsentsInfo;
import com.quadavel.view.QuadaVelTextView;
import com.quadavel.view.TriStateSwitch;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom adapter for an expandable list in order to display the consents and
 * their channels.
 **/
public class ConsentsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<GdprConsentsInfo> consents;
	/**
	 * Only getChildView fills this map, so it holds switches only for child rows that have been
	 * bound at least once. A later put with an equal key replaces the earlier switch.
	 */
	private final Map<ConsentType, TriStateSwitch> mCheckedItems = new HashMap<>();

	/**
	 * The list is kept as given, and every count and lookup below indexes into it, so it must not
	 * be null.
	 */
	ConsentsAdapter(Context context, List<GdprConsentsInfo> consentsList) {
		this.context = context;
		this.consents = consentsList;
	}

	@Override
	public int getGroupCount() {
		return consents.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts come from each consent's channel list, and getChild indexes the same list, so the
		// two stay in step.
		return consents.get(groupPosition).getChannels().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return consents.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return consents.get(groupPosition).getChannels().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is used, so ids are unique within one group but repeat across
		// groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
		GdprConsentsInfo consentsInfo = (GdprConsentsInfo) getGroup(groupPosition);

		// Reuses a recycled row when the list passes one in; otherwise it inflates the group
		// layout without a parent.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.consents_list_view_group, null);
		}
		((QuadaVelTextView) view.findViewById(R.id.consents_name)).setText(consentsInfo.getConsentName());

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
		GdprConsentsChannelInfo channelInfo = (GdprConsentsChannelInfo) getChild(groupPosition, childPosition);

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.consents_list_view_item, null);
		}

		QuadaVelTextView channelName = (QuadaVelTextView) view.findViewById(R.id.consents_channel);
		TriStateSwitch triStateSwitch = (TriStateSwitch) view.findViewById(R.id.tri_state_switch);
		// A fresh key is built on each bind. It pairs the parent group's consent key with this
		// channel's key, so the switch can later be reported per consent and channel.
		ConsentType consentType = new ConsentType();

		consentType.setConsentName(((GdprConsentsInfo) getGroup(groupPosition)).getConsentKey());
		consentType.setConsentChannel(channelInfo.getChannelKey());

		// The switch takes the channel data's state every time the row is bound, so a recycled row
		// shows the new channel's state rather than the old one's.
		triStateSwitch.setState(channelInfo.getState());
		mCheckedItems.put(consentType, triStateSwitch);

		// Channel names pass through Html.fromHtml, so any markup in them is rendered instead of
		// shown as plain text.
		channelName.setText(Html.fromHtml(channelInfo.getChannelName()));

		return view;
	}

	/**
	 * Builds new ConsentType objects in the order name, switch API value, channel, instead of
	 * returning the map keys. Results follow HashMap iteration order, not display order. If no
	 * child rows have been bound yet, the list is empty.
	 */
	public List<ConsentType> getNoBlankConsentTypes() {
		List<ConsentType> consentTypeList = new ArrayList<>();

		for (ConsentType key : mCheckedItems.keySet()) {
			TriStateSwitch triStateSwitch = mCheckedItems.get(key);
			if (!triStateSwitch.getState().equals(TriStateSwitch.State.STATE_MIDDLE)) {
				consentTypeList.add(new ConsentType(key.getConsentName(), triStateSwitch.getState().getApiName(), key.getConsentChannel()));
			}
		}
		return consentTypeList;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps child rows from being selected as list items.
		return false;
	}
}
