/*
 * Shows the outcome of a new-address request. onCreate reads the leadType and status arguments,
 * and onCreateView picks a title and a message from them. Status "0" means success, with one
 * message when leadType contains "NewAddress" and another otherwise. Any other status, or none,
 * shows a failure title and message and reveals a button that opens the assistance screen.
 * Arguments must be set before onCreate runs, because onCreateView only reads the fields that
 * onCreate fills.
 */
package com.quadavel.fragment.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.upc.quadavel.ro.R;

public class NewAddressConfirmationFragment extends Fragment {

    public static final String TAG = "NewAddressConfirmFrag";
    DashBoard dashBoard;
    String status;

    private LinearLayout contactAssistantButton;
    String leadTypeCheck;

    /**
     * Attached only in the failure case. It goes through the static DashBoard.instance, not the
     * dashBoard field that create sets.
     */
    private View.OnClickListener redirectToAssistantListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DashBoard.instance.navigateToAssistanceFragmentView();
        }
    };
    public static NewAddressConfirmationFragment create(DashBoard dashBoard) {
        NewAddressConfirmationFragment fragment = new NewAddressConfirmationFragment();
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

        // Without arguments both fields stay null; onCreateView then takes the failure path and
        // never reads leadTypeCheck.
        Bundle bundle = this.getArguments();
        Log.d(TAG, "bundle contains: " + bundle);
        if (bundle != null) {
            // Used only for logging; the second argument is the value returned when the key is
            // missing.
            String modifyUserBean = bundle.getString("modifyUserBean", "modifyUserBean");
            // Once arguments exist, both "leadType" and "status" must be present, since toString()
            // is called on whatever get returns.
            leadTypeCheck = bundle.get("leadType").toString();
            Log.d(TAG, "i contains: " + modifyUserBean);
            // toString() accepts any stored type; for example, an Integer 0 stored under "status"
            // becomes "0" and counts as success.
            status = bundle.get("status").toString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");

        //inflate your view with inflater
        View view = inflater.inflate(R.layout.new_address_confirmation, container, false);

       TextView confirmationTitle  = (TextView) view.findViewById(R.id.ConfirmationPageTitle);
        TextView thxMessage  = (TextView) view.findViewById(R.id.ThxMessage);
        contactAssistantButton = (LinearLayout) view.findViewById(R.id.new_address_contact_assistant_button);
        String thxMsg="";
		String requestFailed = getResources().getString(R.string.new_address_request_failed);
        String forYou = getResources().getString(R.string.new_address_confirmation_for_you);
        String forSomeOne = getResources().getString(R.string.new_address_confirmation_for_someone_else);

        // The null check covers the no-arguments case. equals("0") is an exact text match, so "00"
        // or " 0" goes to the failure branch.
        if(status != null &&  status.equals("0") ){

            confirmationTitle.setText(R.string.new_address_thank_you);
            // The test uses contains rather than equals, so a lead type such as "NewAddressLead"
            // also gets the for-you message.
            if(leadTypeCheck.contains("NewAddress")){
                thxMsg =forYou;
            }else{
                thxMsg=forSomeOne;
            }

        }else{
            confirmationTitle.setText(R.string.new_address_fragment_title);
            thxMsg =requestFailed;
            // The button is shown and wired only on failure; on success it keeps whatever
            // visibility the layout gives it.
            contactAssistantButton.setVisibility(View.VISIBLE);
            contactAssistantButton.setOnClickListener(redirectToAssistantListener);
        }
        thxMessage.setText(thxMsg);
        // The navigation fragment belongs to this fragment; a recreated view gets a fresh one.
        getChildFragmentManager().beginTransaction().replace(R.id.new_address_navigation_container, new NavigationFragment()).commit();
        return view;
    }

}
