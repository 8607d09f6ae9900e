package com.quadavel.fragment.products;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.upc.quadavel.ro.R;

public class ActivationSatusPage extends MainContentAbstractFragment {

    public static final String TAG = "Activation Satus Page";
    FragmentActivity activity;
    Context context;
    DashBoard dashBoard;

    RelativeLayout statusPositiveContainer;
    RelativeLayout statusNegativeContainer;
    RelativeLayout contactAnAssistentContainer;
    TextView thxDetailsMessage;
    /**
     * Read in onCreate from the arguments that createFragment sets, so each page keeps its own
     * values, also when it is recreated. A page made by create() has no status.
     */
    private Boolean status;
    private boolean isVasOffer;
    private boolean popNoShown = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The activity is kept here because onCreateView uses it, and onCreate runs before
        // onCreateView.
        activity = getActivity();
        context = activity.getApplicationContext();
        if (getArguments() != null) {
            status = getArguments().getBoolean("status");
            isVasOffer = getArguments().getBoolean("isVasOffer");
        }

    }


    /**
     * Sets no status, so configureView shows the negative container.
     */
    public static ActivationSatusPage create(DashBoard dashBoard) {
        ActivationSatusPage page = new ActivationSatusPage();
        page.setHostActivity(dashBoard);
        return page;
    }

    public static ActivationSatusPage createFragment(DashBoard dashBoard, Boolean status, boolean isVasOffer) {
        ActivationSatusPage page = new ActivationSatusPage();
        page.setHostActivity(dashBoard);
        // Kept in the fragment arguments, so the values are stored with the fragment's saved state.
        Bundle args = new Bundle();
        args.putBoolean("status", status);
        args.putBoolean("isVasOffer", isVasOffer);
        page.setArguments(args);
        return page;
    }

    @Override
    public void setHostActivity(DashBoard dashBoard) {
        this.dashBoard = dashBoard;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        Log.d(TAG, "Get Activity - " + getActivity().getApplicationContext());

        View view = inflater.inflate(R.layout.fragment_activation_status_page, container, false);
        // The navigation fragment belongs to this fragment; a recreated view gets a fresh one.
        getChildFragmentManager().beginTransaction().replace(R.id.activation_status_navigation_container, new NavigationFragment()).commit();

        contactAnAssistentContainer = (RelativeLayout) view.findViewById(R.id.contact_an_assistant_container);
        contactAnAssistentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashBoard.instance.navigateToAssistanceFragmentView();
            }
        });
        statusPositiveContainer = (RelativeLayout) view.findViewById(R.id.status_positive_container);
        statusNegativeContainer = (RelativeLayout) view.findViewById(R.id.status_negative_container);
        thxDetailsMessage = (TextView) view.findViewById(R.id.thx_details_message);
        configureView();
        return view;
    }

    /**
     * A null status counts as false. Only one of the two containers is made visible.
     */
    public void configureView(){
        if(Boolean.TRUE.equals(status)){
            Log.d(TAG, "Status True");
            statusPositiveContainer.setVisibility(View.VISIBLE);
            // The thanks text is replaced only for a successful VAS activation. Otherwise the
            // layout's default text stays.
            if (isVasOffer) {
                thxDetailsMessage.setText(getResources().getString(R.string.activate_offer_vas_thanks_details_text));
            }
        }else{
            Log.d(TAG, "Status False");
            statusNegativeContainer.setVisibility(View.VISIBLE);
        }
    }
}
