/*
 * Shows one message from a shared static list, with previous and next buttons to move through it
 * and a back button to the message list. createFragment sets the static list, position and id, and
 * onCreateView reads them: it counts unread entries (status 0) and then loads the first message.
 * loadMessage fetches the HTML body through ServiceClient by id and takes the date and title from
 * the list entry at the given position. On success, an unread entry is marked read and the lowered
 * count is passed to DashBoard.
 */
package com.quadavel.fragment.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Message;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetMessageResponse;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends MainContentAbstractFragment implements android.view.View.OnClickListener {

    public static final String TAG = "Message Fragment ";
    DashBoard dashBoard;

    TextView date;

    TextView messageSubject;

    WebView messageContent;

    /**
     * Static, so it is shared by every instance and replaced on each createFragment call.
     */
    public static List<Message> messageslist = new ArrayList<Message>();

    FragmentActivity activity;

    ImageButton backButton;
    ImageButton backwardMessage;

    /**
     * Index into messageslist of the message on screen. The previous and next buttons move it by
     * one.
     */
    public static int messagePosition;

    ImageButton forwardMessage;
    public static int messageId;

    /**
     * Unread count for this instance, filled in onCreateView and lowered as unread messages are
     * opened.
     */
    public int messagesCount = 0;


    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        Log.d(TAG, "onCreate");
        activity = getActivity();
    }

    /**
     * Leaves the statics untouched, so the fragment shows whatever list, position and id the last
     * createFragment call stored.
     */
    public static MessageFragment create(DashBoard host) {

        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setHostActivity(host);
        return messageFragment;
    }

    /**
     * selectedMessageId is the id for the first fetch and position must be that message's index.
     * The statics are read in onCreateView, so they must be set before the fragment is shown.
     */
    public static MessageFragment createFragment(DashBoard host, List<Message> messages, int position, int selectedMessageId) {
        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setHostActivity(host);
        // Only the reference is stored, so setStatus in loadMessage changes the caller's Message
        // objects.
        messageslist = messages;
        messagePosition = position;
        messageId = selectedMessageId;
        return messageFragment;
    }

    @Override
    public void setHostActivity(DashBoard dashBoard) {
        this.dashBoard = dashBoard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        Log.d(TAG, "Get Activity - " + getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.fragment_settings_message, container, false);

        date = (TextView) view.findViewById(R.id.date);
        messageSubject = (TextView) view.findViewById(R.id.message_subject);
        messageContent = (WebView) view.findViewById(R.id.messageWebViewContainer);

        backButton = (ImageButton) view.findViewById(R.id.back_button);
        backwardMessage = (ImageButton) view.findViewById(R.id.backward_message);
        forwardMessage = (ImageButton) view.findViewById(R.id.forward_message);

        backButton.setOnClickListener(this);
        backwardMessage.setOnClickListener(this);
        forwardMessage.setOnClickListener(this);

        // replace puts a single navigation fragment in the container rather than adding one on top
        // of another.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.message_detail_naviagtion_container, new NavigationFragment()).commit();

        // Counts entries with status 0. For example, statuses [0, 1, 0] give 2.
        for (int i = 0; i < messageslist.size(); i++)
            if (messageslist.get(i).getStatus() == 0) {
                messagesCount++;
            }
        loadMessage(messageId, messagePosition);
        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case android.R.id.home:
                Log.d(TAG, "Close Button is Selected");
                activity.onBackPressed();
                break;

            case R.id.back_button:
                Log.d(TAG, "Back Button");
                // Goes through the static DashBoard.instance, not the dashBoard field.
                DashBoard.instance.navigateToMessagesFragmentView();
                break;

            case R.id.backward_message:
                Log.d(TAG, "BackWard Button");
                // For example, at position 3 this moves to 2 and loads the entry at index 2 by its
                // id. It relies on the button being hidden at index 0, which isPerifericMessage
                // does.
                messagePosition = messagePosition - 1;
                isPerifericMessage(messagePosition);
                loadMessage(messageslist.get(messagePosition).getId(), messagePosition);
                break;

            case R.id.forward_message:
                Log.d(TAG, "ForWard Button: " + messagePosition);
                // Relies on isPerifericMessage hiding this button on the last entry; otherwise get
                // would go past the end of the list.
                messagePosition = messagePosition + 1;
                isPerifericMessage(messagePosition);
                loadMessage(messageslist.get(messagePosition).getId(), messagePosition);
                break;
            default:
                break;

        }
    }

    /**
     * Sets button visibility from the position. With three messages, position 0 hides backward,
     * position 2 hides forward, and position 1 shows both. A single message hides both.
     */
    public void isPerifericMessage(final int position) {

        Log.d(TAG, "Periferic Position? " + position);
        if (position == messageslist.size() - 1) {
            Log.d(TAG, "Position Last " + position);

            forwardMessage.setVisibility(View.INVISIBLE);
        } else {
            forwardMessage.setVisibility(View.VISIBLE);
            Log.d(TAG, "Position Not Last " + position);
        }

        if (position == 0) {
            Log.d(TAG, "Position 0 " + position);

            backwardMessage.setVisibility(View.INVISIBLE);
        } else {
            Log.d(TAG, "Position not 0 " + position);
            backwardMessage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * id selects the body on the server and position selects the local entry for date and title,
     * so both must refer to the same message.
     */
    public void loadMessage(int id, final int position) {

        isPerifericMessage(position);
        Log.d(TAG, "Get Messages");
        Log.d(TAG, "Message List: " + messageslist.size() + "Unread Messages: " + messagesCount);
        // Matched by groupServiceFinished in both onSuccess and onFailure, so every request ends
        // its busy state once.
        groupServiceCalled(true);
        ServiceClient.getMessage(id,
                new AuthenticatedResponseHandler<GetMessageResponse>(GetMessageResponse.class, this) {
                    @Override
                    protected void onSuccess(GetMessageResponse response) {
                        Log.d(TAG, "Succes: " + response.getBody());
                        groupServiceFinished(true);

                        Log.d(TAG, "Try to set Message parameters");

                        String dateLabel = getResources().getString(R.string.setari_cont_message_date);

                        // Uses the position captured when the request started, so a late reply
                        // fills in the entry it was fetched for.
                        Message message = messageslist.get(position);
                        date.setText(dateLabel + " " + message.getDate());
                        messageSubject.setText(message.getTitle());

                        messageContent.loadData(response.getBody(), "text/html", null);

                        // Only unread messages lower the count, once each, and it never goes below zero.
                        if (message.getStatus() == 0) {
                            message.setStatus(1);
                            if (messagesCount > 0) {
                                messagesCount--;
                                // For example, with a count of 2, opening an unread message lowers
                                // it to 1 and passes 1 to DashBoard.
                                DashBoard.instance.setMessagesCount(messagesCount);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        Log.d(TAG, "Fail");
                        groupServiceFinished(true);

                    }
                });

    }



}
