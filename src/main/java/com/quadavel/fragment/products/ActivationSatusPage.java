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
     * Static, so the value is shared by every instance and outlives each page. createFragment
     * overwrites it, and create() leaves the last value in place.
     */
    private static Boolean status;
    private static boolean isVasOffer;
    private boolean popNoShown = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The activity is kept here because onCreateView uses it, and onCreate runs before
        // onCreateView.
        activity = getActivity();
        context = activity.getApplicationContext();

    }


    /**
     * Leaves status untouched. configureView needs a non-null status, either from an earlier
     * createFragment call or set some other way.
     */
    public static ActivationSatusPage create(DashBoard dashBoard) {
        ActivationSatusPage page = new ActivationSatusPage();
        page.setHostActivity(dashBoard);
        return page;
    }

    public static ActivationSatusPage createFragment(DashBoard dashBoard, Boolean statusObject, boolean isVasOfferObj) {
        ActivationSatusPage page = new ActivationSatusPage();
        page.setHostActivity(dashBoard);
        // Written to static fields rather than fragment arguments, so the values are not stored
        // with the fragment's saved state.
        status = statusObject;
        isVasOffer = isVasOfferObj;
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
     * Unboxing status throws NullPointerException when it is null. Only one of the two containers
     * is made visible.
     */
    public void configureView(){
        if(status){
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
