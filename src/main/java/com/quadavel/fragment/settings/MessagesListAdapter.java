/*
 * Supplies one list row per message. Each row shows the message's date and title, with status-0
 * messages in bold at 14 and all others in normal weight at 16. The adapter keeps the exact list
 * object it was given, so later changes to that list reach getCount and getView without a copy
 * being made.
 */
package com.quadavel.fragment.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavel.domain.Message;
import com.upc.quadavel.ro.R;

import java.util.List;

public class MessagesListAdapter extends BaseAdapter {
	// Declare Variables
	public static final String TAG = "Messages List Adapter";

	private Context context;
	/**
	 * The same list object the fragment passed in, not a copy.
	 */
	private List<Message> messages;
	private LayoutInflater inflater;

	/**
	 * The list must be non-null, because size() is called at once to log every entry.
	 */
	public MessagesListAdapter(Context context,List<Message> messages) {
		inflater = LayoutInflater.from(context);
		this.messages = messages;
		Log.d(TAG, "size of messages list:" + messages.size());
		for(int i = 0; i < messages.size(); i++){
			Log.d(TAG, "Tittle: " + messages.get(i).getTitle());
			Log.d(TAG, "Date: " + messages.get(i).getDate());
			Log.d(TAG, "ID: " + messages.get(i).getId());
			Log.d(TAG, "Status: " + messages.get(i).getStatus());
		}
		this.context = context;
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		// The row's position doubles as its id, so ids are not stable if the list is reordered.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		Log.d(TAG, "position is :" + position);
		final Message message = (Message) getItem(position);
		
		// Each branch below sets both typeface and text size, so a recycled row keeps neither.
		if (view == null){
			// A new row is inflated only when no recycled view is offered. Otherwise the recycled
			// row's views are refilled below.
			view = inflater.inflate(R.layout.fragment_dashboard_messages_item,
				parent, false);
		}
		TextView dateView = (TextView) view.findViewById(R.id.messages_data_text);
		TextView titleView = (TextView) view.findViewById(R.id.messages_tittle);
		
		Log.d(TAG, "Set View Tittle: " + message.getTitle());
		Log.d(TAG, "Set View Date: " + message.getDate());
		Log.d(TAG, "Set View Status: " + message.getStatus());
		// Unread MSG
		if(message.getStatus() == 0) {
			dateView.setTypeface(null, Typeface.BOLD); 
			titleView.setTypeface(null, Typeface.BOLD); 
			// The single-argument setTextSize takes scaled pixels (sp).
			dateView.setTextSize(14);
			titleView.setTextSize(14);
		}
		else {
			dateView.setTypeface(null, Typeface.NORMAL);
			titleView.setTypeface(null, Typeface.NORMAL);
			dateView.setTextSize(16);
			titleView.setTextSize(16);
		}
		dateView.setText(message.getDate());
		titleView.setText(message.getTitle());
		Log.d(TAG, "Date from textView: " + dateView.getText().toString());
		
		return view;
	}
	
	/**
	 * Groups a row's date and status TextViews.
	 */
	private static class MessageTag {
		TextView date;
	    TextView status;
	   
	}
}
