/*
 * Shows the customer's Digital TV devices as a list grouped by device family, under a top banner
 * and a navigation child fragment. onCreateView inflates the layout, swaps the dashboard's shared
 * banner popup and adds the navigation fragment. onViewCreated hides the main body, shows a
 * loading dialog and calls getHouseholdDetails. That request's handler either stores the response
 * in client, flattens every family's devices into devicesList and wraps a DigitalTVAdapter in a
 * sectioned adapter with one header per family, or shows the error layout. The adapter's refresh
 * callback re-runs the same request, which rebuilds both adapters.
 */
package com.quadavel.fragment.digitaltv;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.PopupDialogFragmenet;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.fragment.digitaltv.getdevicesclasses.DeviceDetailsResponse;
import com.quadavel.fragment.digitaltv.getdevicesclasses.DeviceFamilies;
import com.quadavel.fragment.digitaltv.getdevicesclasses.Devices;
import com.quadavel.services.QuadaVelApplication;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.Hosts;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.List;

public class DigitalTVFragment extends MainContentAbstractFragment implements AdapterView.OnItemClickListener {

    private static String quadavelURL = Hosts.getUPCHost();
    /**
     * Device counts for the families at indexes 1, 0 and 2 of the response, filled only by
     * checkHouseholdDevicesArray; a family with null devices counts as 0.
     */
    int sizeSTBList;
    int sizeSmartPhoneList;
    int sizeTabletList;
    Dialog loadingDialog;
    FragmentManager fragmentManager;
    /**
     * One list object reused across requests: it is cleared and refilled on each successful
     * response, then handed to the new DigitalTVAdapter.
     */
    ArrayList<Devices> devicesList = new ArrayList<>();
    RelativeLayout mainBody;
    TextView digitalSecondaryText;
    Button openDigitalTVButton;
    DigitalTVAdapter adapter;
    /**
     * Last successful household response, assigned in onSuccess; checkHouseholdDevicesArray and
     * the section builder read it, so it must be set before they run.
     */
    DeviceDetailsResponse client;
    /**
     * Read in onResume, so the fragment has to be built through create (or given a host via
     * setHostActivity) before it resumes.
     */
    DashBoard dashBoard;

    public static DigitalTVFragment create(DashBoard mainActivity) {
        DigitalTVFragment fragment = new DigitalTVFragment();
        fragment.setHostActivity(mainActivity);
        return fragment;
    }

    @Override
    public void setHostActivity(DashBoard mainActivity) {
        this.dashBoard = mainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MainContentAbstractFrag", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("MainContentAbstractFrag", "onCreateView");
        View v = inflater.inflate(R.layout.tv_digital_fragment, container, false);
        TealiumHelper.trackView(this.getActivity().getResources().getString(R.string.page_name_digital_tv), null);

        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        View popupView = inflater.inflate(R.layout.new_bill_banner, null);

        // The banner popup is a static field on DashBoard, so the one left by the previous screen
        // is dismissed before the reference is overwritten; otherwise it would stay on screen with
        // nothing left to close it.
        DashBoard.popupWindow.dismiss();

        DashBoard.popupWindow = new PopupWindow(popupView, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, false);

        // Showing is posted so it runs after the root view is attached and laid out; a PopupWindow
        // cannot be shown at a location before its anchor has a window token.
        v.findViewById(R.id.tv_digital_fragment).post(new Runnable() {
            public void run() {
                DashBoard.popupWindow.showAtLocation((View) v.findViewById(R.id.tv_digital_fragment), Gravity.TOP, 0, 0);
            }
        });

        final ImageView dismissPopupBtn = popupView.findViewById(R.id.banner_close_btn);
        CardView detailsCV = popupView.findViewById(R.id.banner_details_cv);

        dismissPopupBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DashBoard.popupWindow.dismiss();
            }
        });

        // Tapping the banner card opens a fixed campaign page in whatever app handles ACTION_VIEW
        // for that URI.
        detailsCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.telecom.example/campaigns/app/index.htm"));
                startActivity(intent);
            }
        });

        initNavigationFragment();

        return v;
    }

    @Override
    public void onResume() {
        // Closes the dashboard's side menu if it is still open, so this screen resumes with the
        // menu hidden.
        if (dashBoard.menu.isMenuShowing()) {
            dashBoard.menuToggle();
        }

        super.onResume();
    }

    /**
     * Initializes and adds the Navigation Fragment
     */
    private void initNavigationFragment() {
        // A fresh NavigationFragment, owned by this fragment, goes into tv_digital_fragment on
        // every onCreateView.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tv_digital_fragment, new NavigationFragment())
                .commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The offline popup does not stop the flow; the loading dialog and the request below still
        // run, and the request's onFailure then shows the error layout.
        if (!Utils.isNetworkAvailable(QuadaVelApplication.getAppContext())) {
            displayNoInternetConnectionPopup();
        }
        // The loading dialog reuses the device-delete popup layout: its message section is hidden
        // and only the progress bar is left visible.
        loadingDialog = new Dialog(getContext());

        loadingDialog.setContentView(R.layout.device_delete_pop_up);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        loadingDialog.setCanceledOnTouchOutside(false);

        ConstraintLayout secondLayout = loadingDialog.findViewById(R.id.mainPopUpMessageDeviceDelete);
        secondLayout.setVisibility(View.GONE);

        ProgressBar progressBarDelete = loadingDialog.findViewById(R.id.progressBarDigitalDeviceDelete);
        progressBarDelete.setVisibility(View.VISIBLE);

        // The body stays hidden until the request answers; both onSuccess and onFailure make it
        // visible again.
        mainBody = getView().findViewById(R.id.mainBodyDigitalFragment);
        mainBody.setVisibility(View.GONE);
        loadingDialog.show();

        digitalSecondaryText = (TextView) getView().findViewById(R.id.DigitalSecondaryText);
        openDigitalTVButton = (Button) getView().findViewById(R.id.OpenDigitalTVButton);

        getHouseholdDetails();
    }


    /**
     * Reads the client field, not a parameter, and indexes families 0, 1 and 2 directly, so it
     * needs client set and a response holding at least three families.
     */
    public void checkHouseholdDevicesArray() {
        if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(0).getDevices() != null) {
            sizeSmartPhoneList = client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(0).getDevices().size();
        } else
            sizeSmartPhoneList = 0;
        if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(1).getDevices() != null) {
            sizeSTBList = client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(1).getDevices().size();
        } else
            sizeSTBList = 0;
        if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(2).getDevices() != null) {
            sizeTabletList = client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(2).getDevices().size();
        } else
            sizeTabletList = 0;
    }

    /**
     * Flattens devices family by family in response order; for families holding 2, null and 3
     * devices, devicesList ends with 5 entries, the first two from family 0 and the last three
     * from family 2.
     */
    public void setHouseholdDevicesArray(DeviceDetailsResponse client) {
        checkHouseholdDevicesArray();
        // Clearing first keeps a refresh from appending a second copy of every device.
        if (devicesList != null) {
            devicesList.clear();
        }

        int sizeFamilyDevice = client.getBody().getData().getHouseholdDetails().getDeviceFamilies().size();

        for (int i = 0; i < sizeFamilyDevice; i++) {
            if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(i).getDevices() != null) {
                if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(i).getDevices().size() != 0) {
                    for (int y = 0; y < client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(i).getDevices().size(); y++) {
                        devicesList.add(client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(i).getDevices().get(y));
                    }
                }
            }
        }
    }

    protected void displayNoInternetConnectionPopup() {
        // fragmentManager is null only until the first call sets it, so this popup appears at most
        // once per fragment instance.
        if (fragmentManager == null) {
            fragmentManager = getActivity().getFragmentManager();
            PopupDialogFragmenet popup = new PopupDialogFragmenet();
            popup.init("connectionProblem", null);
            popup.show(fragmentManager, "Popup Fragment");
        }
    }


    private void getHouseholdDetails() {
        // The RecyclerView is configured before the request and captured by the handler, which
        // sets its adapter or hides it once the answer arrives.
        final RecyclerView recyclerViewDevices = (RecyclerView) getView().findViewById(R.id.DigitalDevicesList);
        recyclerViewDevices.setHasFixedSize(true);
        recyclerViewDevices.setLayoutManager(new LinearLayoutManager(getView().getContext()));
        // Requests the household for the customer id stored in Preferences; the handler is bound
        // to this fragment and reports through onSuccess or onFailure.
        ServiceClient.getHouseholdDetails(Preferences.getCustomerId(), new AuthenticatedResponseHandler<DeviceDetailsResponse>(DeviceDetailsResponse.class, this) {
            @Override
            protected void onSuccess(DeviceDetailsResponse client) {
                loadingDialog.dismiss();
                mainBody.setVisibility(View.VISIBLE);
                Log.d("ResponseDigitalTV:", client.toString());
                // Success needs data present and an error that is null or blank after trimming, so
                // an error of "  " still counts as no error.
                if ((client.getBody().getError() == null || client.getBody().getError().trim().equals("")) && client.getBody().getData() != null) {
                    // Assigned before setHouseholdDevicesArray, because checkHouseholdDevicesArray
                    // reads this field.
                    DigitalTVFragment.this.client = client;
                    // The text reports the household's devicesLimit as the number of additions
                    // still available.
                    digitalSecondaryText.setText("Din această secțiune vei putea să îți administrezi dispozitivile conectate la Digital TV. La momentul de față ai " + DigitalTVFragment.this.client.getBody().getData().getHouseholdDetails().getDevicesLimit() + " adăugări disponibile");

                    setHouseholdDevicesArray(client);
                    // An empty list only sets the "no device registered" message; the adapters
                    // below are still built.
                    if (devicesList != null && !devicesList.isEmpty()) {
                    } else
                        ((TextView) getView().findViewById(R.id.error_onDevicesMissing_message)).setText("Nu aveti nici un dispozitiv inregistrat");
                    try {
                        // The adapter gets the flattened list and the whole response; its refresh
                        // callback runs getHouseholdDetails again, which replaces client,
                        // devicesList contents and both adapters.
                        adapter = new DigitalTVAdapter(getView().getContext(), devicesList, DigitalTVFragment.this.client, new DigitalTVAdapter.RefreshListener() {
                            @Override
                            public void onRefresh() {
                                getHouseholdDetails();
                            }
                        });
                    } catch (Exception e) {
                    }
                    // Section headers are placed at the running flat index where each family's
                    // devices start; families with null devices get no header and add nothing. For
                    // families sized 2, null and 3 that gives headers at 0 and 2, matching the
                    // order setHouseholdDevicesArray used.
                    int sizeFamilyDevice = DigitalTVFragment.this.client.getBody().getData().getHouseholdDetails().getDeviceFamilies().size();
                    int startingPosition = 0;
                    List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                            new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();
                    for (int i = 0; i < sizeFamilyDevice; i++) {
                        if (DigitalTVFragment.this.client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(i).getDevices() != null) {
                            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(startingPosition, DigitalTVFragment.this.client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(i).getName()));
                            // A family with an empty list still gets a header, at the same
                            // position as the next family's header.
                            startingPosition = startingPosition + DigitalTVFragment.this.client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(i).getDevices().size();
                        }
                    }
                    // Sized to the section count so toArray fills and returns this array instead
                    // of allocating another.
                    SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
                    SimpleSectionedRecyclerViewAdapter sectionedAdapter = new
                            SimpleSectionedRecyclerViewAdapter(getView().getContext(), R.layout.simple_item,
                            R.id.SectionHeader, adapter);
                    sectionedAdapter.setSections(sections.toArray(dummy));
                    recyclerViewDevices.setAdapter(sectionedAdapter);

                } else {
                    // A response that carries an error or no data gets the same error display as a
                    // transport failure.
                    Log.d("Fail response Call API", "Code: " + client.toString());
                    LinearLayout errorLayout = getView().findViewById(R.id.products_error_layout);
                    errorLayout.setVisibility(View.VISIBLE);
                    digitalSecondaryText.setVisibility(View.GONE);
                    // Greys out the open button and hides the list, leaving the error layout as
                    // the visible content.
                    openDigitalTVButton.setBackground(getResources().getDrawable(R.color.InactiveOpenDigitalButton));
                    recyclerViewDevices.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            protected void onFailure(String error) {
                // The dialog is dismissed and the body shown here as well, so the spinner never
                // outlives a failed request.
                Log.d("Fail DigitalTV Call API", error);
                loadingDialog.dismiss();
                mainBody.setVisibility(View.VISIBLE);
                LinearLayout errorLayout = getView().findViewById(R.id.products_error_layout);
                errorLayout.setVisibility(View.VISIBLE);
                digitalSecondaryText.setVisibility(View.GONE);
                openDigitalTVButton.setBackground(getResources().getDrawable(R.color.InactiveOpenDigitalButton));
                recyclerViewDevices.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
