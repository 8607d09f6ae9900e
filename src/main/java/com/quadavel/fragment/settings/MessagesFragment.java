/*
 * Shows the user's messages in a scrollable list within the settings area and also shows a
 * promotional banner. onCreateView inflates the layout. It then swaps the host's shared popup for
 * a new banner that appears once layout has run, and adds a navigation child fragment. Finally it
 * calls getMessages, which fetches the messages asynchronously. On success the response list is
 * stored in the static messages field, bound to a MessagesListAdapter, and setListHeight sizes the
 * views. On an empty or null result the no-data container is shown, and on failure the error
 * layout is shown. The static list is shared by create(), the fetch callback and the row-click
 * handler, so all three see the latest assignment.
 */
package com.quadavel.fragment.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Message;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetMessagesResponse;
import com.quadavel.tealium.TealiumHelper;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.List;

/************************************************************************************************************** 
 *  * Fragment which holds users messages
 *  * 
 **************************************************************************************************************/
public class MessagesFragment extends MainContentAbstractFragment {

	/**
	 * Static, so every instance shares it. create() assigns the caller's list and onSuccess
	 * replaces it with the response list. The item-click handler and setListHeight read whatever
	 * it holds at that moment.
	 */
	static List<Message> messages = new ArrayList<Message>();
	/**
	 * Static and reassigned on every onCreateView, so adapters and heights always apply to the
	 * most recently inflated list.
	 */
	private static ListView messagesList;
	public static final String TAG = "Messages Fragment ";
	FragmentActivity activity;
	DashBoard dashBoard;
	RelativeLayout noDataContainer;
	RelativeLayout messagesListContainer;
	LinearLayout errorLayout;
    TextView setariContMessagesInboxTittle;
	/**
	 * Grows by one for each status-0 message in each successful response of this instance and is
	 * only logged. For example, two responses that each hold one status-0 message leave it at 2.
	 */
	int messagesCount = 0;

	/***************************************************************************************************************
	 * Requires a handle to the DashBoard class
	 **************************************************************************************************************/
	public static MessagesFragment create(DashBoard dashBoard, List<Message> messageList){
		// The list goes into the static field rather than into an arguments bundle. A fragment
		// rebuilt by the system through its no-arg constructor therefore keeps whatever list the
		// field last held.
		MessagesFragment fragment = new MessagesFragment();
		fragment.setHostActivity(dashBoard);
		messages = messageList;
		return fragment;
	}
	
	@Override
	public void setHostActivity(DashBoard dashBoard) {
		// Keeps the DashBoard handle given to create(). Navigation in this class goes through
		// DashBoard.instance instead.
		this.dashBoard = dashBoard;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// Cached here because onCreate runs before onCreateView. The success callback can then use
		// it as the adapter context.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		Log.d(TAG, "Get Activity - " + getActivity().getApplicationContext());
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		final View view = inflater.inflate(R.layout.fragment_settings_messages, container, false);
		
		View popupView = inflater.inflate(R.layout.new_bill_banner, null);
		// DashBoard.popupWindow must already be non-null here, because the old popup is dismissed
		// before the new one replaces it.
		DashBoard.popupWindow.dismiss();
		// The fourth argument makes the popup non-focusable, so touches outside it still reach the
		// screen underneath.
		DashBoard.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// Deferred with post() because showAtLocation needs the anchor's window token. That token
		// exists only after the view is attached, and the view is not attached yet while
		// onCreateView is still running.
		view.findViewById(R.id.fragment_settings_messages_main_layout).post(new Runnable() {
		    @Override
		    public void run() {
		    	DashBoard.popupWindow.showAtLocation((View) view.findViewById(R.id.fragment_settings_messages_main_layout), Gravity.TOP, 0, 0);
		    }
		});
		
		// Both views come from the banner layout, not the fragment layout, so they are looked up
		// on popupView.
		ImageView closeButton = (ImageView) popupView.findViewById(R.id.banner_close_btn);
		CardView bannerCV = (CardView) popupView.findViewById(R.id.banner_details_cv);
		
		 // Close button listener
		closeButton.setOnClickListener(new View.OnClickListener()
                 {
					@Override
					public void onClick(View v) {
						// Dismisses whichever popup the shared static field refers to at click
						// time.
						DashBoard.popupWindow.dismiss();
					}
                 });

        // Open banner details listener
		bannerCV.setOnClickListener(new View.OnClickListener()
                 {
					@Override
					public void onClick(View v) {
						// ACTION_VIEW with an https URI lets the system choose an app that handles
						// web links.
						Intent i = new Intent(Intent.ACTION_VIEW, 
								Uri.parse("https://www.provider.example/personal/campanii/aplicatia/index.htm")); 
				                startActivity(i);
					}
                 });
		
		// Records a page view under the localized messages page name. No extra data is passed,
		// hence the null.
		TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_messages),
                null);
		
		// These views must be looked up before getMessages runs, because both callbacks and
		// setListHeight dereference them.
		messagesList = (ListView)view.findViewById(R.id.messages_list);
		messagesListContainer = (RelativeLayout)view.findViewById(R.id.messages_list_container);
		setariContMessagesInboxTittle = (TextView)view.findViewById(R.id.setari_cont_messages_inbox_tittle);
		errorLayout = (LinearLayout)view.findViewById(R.id.error_layout);
		noDataContainer = (RelativeLayout)view.findViewById(R.id.no_data_container);
		
		
		// The navigation fragment belongs to this fragment; replace() leaves one in the container
		// when the view is created again.
		FragmentManager fragmentManager = getChildFragmentManager();
		// commit() only schedules the transaction. The NavigationFragment is added later on the
		// main thread, not before this method returns.
		fragmentManager.beginTransaction()
				.replace(R.id.messages_naviagtion_container, new NavigationFragment())
				.commit();
		
		// Runs on every view creation, so coming back to this screen fetches the messages again.
		getMessages();
		messagesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				// The position indexes the static list. It matches the row only while that list is
				// the one the current adapter was built from. The full list, the index and that
				// message's id are all handed to DashBoard.
				DashBoard.instance.navigateToMessageFragmentView(messages, position, messages.get(position).getId());
			}
        });
		
		return view;
	}
	/**
	 * Starts the asynchronous fetch. The response handler runs later and fills the views found in
	 * onCreateView.
	 */
	public void getMessages() {
		Log.d(TAG, "Get Messages");
		// Paired with the groupServiceFinished(true) call that each callback makes when it
		// completes.
		groupServiceCalled(true);
		ServiceClient.getMessages(new AuthenticatedResponseHandler<GetMessagesResponse>(
				GetMessagesResponse.class, this) {

				@Override
			protected void onSuccess(GetMessagesResponse response) {
			try{
				Log.d(TAG, "Succes on get Messages: ");
				// The static list is replaced before it is checked, so a null response leaves the
				// field null.
				messages = response.getMessages();
				Log.d(TAG, "Try to Read Message");
				// A null list and an empty list both lead to the no-data state. For example, three
				// messages with statuses 0, 1 and 0 raise messagesCount by 2 and bind all three
				// rows.
				if(messages != null && !messages.isEmpty()) {
					Log.d(TAG, "Messages size " + response.getMessages().size());
					Log.d(TAG, "Try to Read Message");
					Log.d(TAG, "Messages list size = " + messages.size());
					for(int i = 0; i < messages.size(); i++){
						// Status 0 marks the same messages that the adapter draws in bold.
						if (messages.get(i).getStatus() == 0)
							messagesCount++;
					}
					Log.d(TAG, "Messages not read Count: " + messagesCount);
					MessagesListAdapter adapter = new MessagesListAdapter(activity, messages);
					messagesList.setAdapter(adapter);
					// Must follow setAdapter. The height is computed from messages.size() of the
					// list that was just stored.
					setListHeight();
				}
				else {
					Log.d(TAG, "Try to Read Message");
					// Hides the list container and shows the no-data view in its place.
					messagesListContainer.setVisibility(View.GONE);
					noDataContainer.setVisibility(View.VISIBLE);
				}
				}catch(NullPointerException npe){
					// Any NullPointerException in the block, for example from a null view or
					// message, ends in the same no-data state as an empty response.
					Log.d(TAG, "Catch Exception" + npe);
					noDataContainer.setVisibility(View.VISIBLE);
					messagesListContainer.setVisibility(View.GONE);
				}
				// Placed after the try/catch so the group call is also finished when a
				// NullPointerException was caught.
				groupServiceFinished(true);
			}

			@Override
			protected void onFailure(String errorMessage) {
				Log.d(TAG, "Fail");
				messagesListContainer.setVisibility(View.GONE);
				// Only the list container is hidden, and the no-data container keeps its current
				// visibility.
				errorLayout.setVisibility(View.VISIBLE);
				groupServiceFinished(true);
			}
		});
	}


	/**
	 * Appends ten fixed sample messages with statuses 1 and 2 to the shared list, then binds and
	 * sizes them the same way onSuccess does. The list held in messages must accept add().
	 */
	public void loadMessages(){
		Message m = new Message();
		m.setDate("11.11.1111");
		m.setTitle("Some Tittle 1");
		m.setStatus(1);
		m.setDescription("Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1Some Tittle 1");
		messages.add(m);
		m = new Message();
		m.setDate("12.12.1222");
		m.setStatus(1);
		m.setTitle("Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2");
		m.setDescription("Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2Some Tittle 2");
		messages.add(m);
		m = new Message();
		m.setDate("13.13.1333");
		m.setTitle("Some Tittle 3");
		m.setStatus(1);
		m.setDescription("Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3Some Tittle 3");
		messages.add(m);
		m = new Message();
		m.setDate("14.14.1444");
		m.setTitle("Some Tittle 4");
		m.setStatus(1);
		m.setDescription("Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4Some Tittle 4");
		messages.add(m);
		m = new Message();
		m.setDate("15.15.1555");
		m.setTitle("Some Tittle 5");
		m.setStatus(2);
		m.setDescription("Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5vSome Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5Some Tittle 5");
		messages.add(m);
		m = new Message();
		m.setDate("16.16.1666");
		m.setTitle("Some Tittle 6");
		m.setStatus(2);
		m.setDescription("Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6Some Tittle 6");
		messages.add(m);
		m = new Message();
		m.setDate("17.17.1777");
		m.setTitle("Some Tittle 7");
		m.setStatus(2);
		m.setDescription("Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7Some Tittle 7");
		messages.add(m);
		m = new Message();
		m.setDate("18.18.1888");
		m.setTitle("Some Tittle 8");
		m.setStatus(2);
		m.setDescription("Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8Some Tittle 8");
		messages.add(m);
		m = new Message();
		m.setDate("19.19.1999");
		m.setTitle("Some Tittle 9");
		m.setStatus(2);
		m.setDescription("Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9Some Tittle 9");
		messages.add(m);
		m = new Message();
		m.setDate("10.10.1000");
		m.setTitle("Some Tittle 10");
		m.setStatus(2);
		m.setDescription("Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10Some Tittle 10s");
		messages.add(m);
		Log.d(TAG, "Messages List Size: " + messages.size());
		// Adds data to list view
		MessagesListAdapter adapter = new MessagesListAdapter(activity, messages);
		messagesList.setAdapter(adapter);
		setListHeight();
		
	}
	
	/**
	 * Gives every row a fixed 90dp whatever its text length, plus 10dp of padding, so the whole
	 * list fits inside the outer ScrollView. At density 2.0 the rows are 180px and the padding is
	 * 20px, so five messages give 5 × 180 + 20 = 920px.
	 */
	public void setListHeight(){
		 // Convert dp to pixel value
		 final float dpiScale = getResources().getDisplayMetrics().density;
		 // Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating. For
		 // example, 1.5 × 90 = 135.0 becomes 135, and 1.33 × 90 = 119.7 becomes 120.
		 int itemHeight = (int)(dpiScale * 90 + 0.5f); // 90dp
		 int padding = (int)(dpiScale * 10 + 0.5f);  // 10dp
		 
		 // Cast LayoutParams to the type specific to the container
		 RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)messagesListContainer.getLayoutParams();
		 RelativeLayout.LayoutParams lv = (RelativeLayout.LayoutParams)messagesList.getLayoutParams();
		 rl.height = ((messages.size() * itemHeight) + padding);// add the padding that
															// you want
		 lv.height = padding + (itemHeight*messages.size());
		 Log.d(TAG, "List Container Height: " + rl.height);

		 // Now change the actually layout of this view
		 // Use setLayoutParams											
		 messagesListContainer.setLayoutParams(rl);
		 messagesListContainer.refreshDrawableState();
		 
		 messagesList.setLayoutParams(lv);
		 messagesList.setLayoutParams(lv);
		 // Still logs the height from the previous layout pass, because the new params have not
		 // been laid out yet.
		 Log.d(TAG, "Expand List Height: " + messagesListContainer.getHeight());
		 // Looked up in the activity rather than in this fragment's view. The activity layout must
		 // contain scrollView1, or sv is null.
		 ScrollView sv = (ScrollView)getActivity().findViewById(R.id.scrollView1);
		 sv.refreshDrawableState();
	}

}
