/*
 * Shows the customer's offers screen: a top banner popup, a page-view track, a spinner and two
 * offer lists filled by two chained service calls. onCreateView builds the views and starts
 * loadOffers, whose success starts loadExtraOptions, whose success fills both lists through
 * configureView; groupServiceCalled runs once at the start and groupServiceFinished once on
 * whichever path ends the chain. The fetched lists live in static fields and the fragment in the
 * static instance field, so the row adapters and the static seeOfferDetails reach them without
 * holding a reference. Activating an offer takes two steps: activateOffer records which list and
 * row and shows a confirmation dialog, then callActivateOfferMethod reads that record to send the
 * matching service request.
 */
package com.quadavel.fragment.products;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quadavel.activity.DashBoard;
import com.quadavel.domain.Offers;
import com.quadavel.domain.VASOffers;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.ActivateOfferResponse;
import com.quadavel.services.object.GetCustomerOffersResponse;
import com.quadavel.services.object.GetCustomerVASOffersResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.view.custom.spinner.CustomSpinner;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.List;

public class OffersForYouFragment extends MainContentAbstractFragment {

    public final static String TAG = "Offers For You Fragment";

    /**
     * Shared by every instance and read by seeOfferDetails and callActivateOfferMethod; replaced
     * on each successful offers call, and kept from an earlier load when a later call fails.
     */
    static List<Offers> offers;
    /**
     * Likewise shared; replaced only when the VAS call succeeds, and that call only runs after the
     * offers call succeeds.
     */
    static List<VASOffers> vasOffersList;
    /**
     * Confirmation dialogs are built once per fragment in onCreate and reused; activateOffer picks
     * the VAS one or the simple one.
     */
    DialogFragment activateDialogFragment;
    DialogFragment activateSimpleOffersDialogFragment;

    CustomSpinner spinner;

    DashBoard dashBoard;
    FragmentActivity activity;

    LinearLayout spinnerContainer;
    RelativeLayout packageListContainer;
    RelativeLayout vasOffersListContainer;

    ListView packageListView;
    ListView vasOffersListView;

    View productsSpinnerLine;

    /**
     * Set by activateOffer and read by callActivateOfferMethod and the activation callbacks, so
     * they always refer to the row whose dialog was shown last.
     */
    boolean isCurrentVASOffer;
    int offerPosition;

    final int DIALOG_EXIT = 1;

    /**
     * Set in onCreateView so the row adapters can call activateOffer on the fragment now on
     * screen; each newer view replaces it.
     */
    public static OffersForYouFragment instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        // Kept for spinnerConfiguration and the list adapters, which take it as their Context.
        activity = getActivity();

        activateDialogFragment = new ActivateOffersDialogFragment();
        activateSimpleOffersDialogFragment = new ActivateSimpleOffersDialogFragment();
    }


    /**
     * Factory used instead of the bare constructor so the dashboard host is stored before the
     * fragment is shown.
     */
    public static OffersForYouFragment create(DashBoard activity) {
        Log.d(TAG, "Create Offers For  You Fragment");

        final OffersForYouFragment fragment = new OffersForYouFragment();

        Log.d(TAG, TAG + fragment);

        fragment.setHostActivity(activity);

        Log.d(TAG, TAG + " get Host Activity" + fragment.getHost());
        return fragment;
    }

    @Override
    public void setHostActivity(DashBoard host)
    {
        this.dashBoard = host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        Log.d(TAG, "Get Activity - " + getActivity().getApplicationContext());

        instance = this;

        final View rootView = inflater.inflate(R.layout.fragment_offers_for_you, container, false);
        View popupView = inflater.inflate(R.layout.new_bill_banner, null);

        // Only one banner popup is held, in the dashboard's static field: the previous screen's
        // popup is dismissed before this screen's replaces it, so banners do not stack.
        DashBoard.popupWindow.dismiss();
        // The last argument makes the popup non-focusable, so it does not take key focus from the
        // screen under it.
        DashBoard.popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        // Showing is posted to the main layout because a PopupWindow needs its anchor attached to
        // a window, which is true only after the returned root view has been added.
        rootView.findViewById(R.id.fragment_offers_for_you_main_layout).post(new Runnable() {
            public void run() {
                DashBoard.popupWindow.showAtLocation(
                        (View) rootView.findViewById(R.id.fragment_offers_for_you_main_layout),
                        Gravity.TOP, 0, 0);

            }
        });

        ImageView bannerCloseBtn = (ImageView) popupView.findViewById(R.id.banner_close_btn);

        CardView bannerHolder = (CardView) popupView.findViewById(R.id.banner_details_cv);

        bannerCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the banner; the popup object stays in DashBoard.popupWindow until the
                // next screen replaces it.
                DashBoard.popupWindow.dismiss();

            }
        });

        bannerHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.operator.example/personal/campaigns/app/index.htm";
                // Opens the campaign page in whichever app handles ACTION_VIEW for that URL,
                // normally a browser.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // Tealium track page view - Offers For You
        TealiumHelper.trackView(getActivity().getResources().getString(R.string.page_name_offers_for_you), null);

        spinner = (CustomSpinner) rootView.findViewById(R.id.location_spinner);

        spinner.setFocusable(false);

        spinnerContainer = (LinearLayout) rootView.findViewById(R.id.spinner_container);
        productsSpinnerLine = rootView.findViewById(R.id.products_spinner_line);
        productsSpinnerLine.setFocusable(false);

        // Must run after spinner and spinnerContainer are bound above, because it configures both.
        spinnerConfiguration();

        packageListContainer = (RelativeLayout) rootView.findViewById(R.id.package_list_container);
        packageListView = (ListView) rootView.findViewById(R.id.package_list);
        // Lists have no dividers; their heights are set later to fit every row, see
        // setHeightForOfferList.
        packageListView.setDivider(null);
        packageListView.setFocusable(false);


        vasOffersListContainer = (RelativeLayout) rootView.findViewById(R.id.extra_offers_list_container);
        vasOffersListView = (ListView) rootView.findViewById(R.id.extra_offers_list);
        vasOffersListView.setDivider(null);
        vasOffersListView.setFocusable(false);

        //navigation bar
        getChildFragmentManager().beginTransaction().replace(R.id.offers_for_you_navigation_container , new NavigationFragment()).commit();

        // Starts the network chain; both lists stay empty until the callbacks fill them.
        loadOffers();

        return rootView;
    }

    /**
     * First step of the chain: opens a grouped service call, then fetches the plain offers. On
     * failure the chain stops here and the VAS offers are never requested.
     */
    public void loadOffers() {
        groupServiceCalled(true);
        ServiceClient.getCustomerOffers(new AuthenticatedResponseHandler<GetCustomerOffersResponse>(GetCustomerOffersResponse.class, this) {
            @Override
            protected void onSuccess(GetCustomerOffersResponse t) {
                Log.d(TAG, "Succes for Offers");
                Log.d(TAG, "Response: Status" + t.getStatus());

                offers = t.getOffers();

                // Chained rather than run in parallel so configureView runs once with both lists;
                // closing the group is left to this next call.
                loadExtraOptions();

            }

            @Override
            protected void onFailure(String reason) {
                Log.d(TAG, "Fail");

                // Closes the group opened by groupServiceCalled, since no later call will do it on
                // this path.
                groupServiceFinished(true);
            }
        });
    }

    /**
     * Second step; call only after groupServiceCalled, because both of its callbacks close the
     * group.
     */
    public void loadExtraOptions() {
        ServiceClient.getCustomerVASOffers(new AuthenticatedResponseHandler<GetCustomerVASOffersResponse>(GetCustomerVASOffersResponse.class, this) {
            @Override
            protected void onSuccess(GetCustomerVASOffersResponse t) {
                Log.d(TAG, "Succes for VAS Offers");
                Log.d(TAG, "Response: Status" + t.getStatus());
                // The empty list made here is replaced at once by the response's list, which may
                // be null; configureView checks for that.
                vasOffersList = new ArrayList<VASOffers>();
                Log.d(TAG, "vasOffersList size: " + vasOffersList.size());
                vasOffersList = t.getvasOffers();

                // Both lists are bound here, so offers from the first call are shown even when
                // this response holds no VAS offers.
                configureView(0);

                groupServiceFinished(true);
            }

            @Override
            protected void onFailure(String reason) {
                Log.d(TAG, "Fail");

                groupServiceFinished(true);
            }
        });
    }

    /**
     * Fills the spinner with four fixed labels and styles it; selecting an item or touching the
     * spinner switches the container to the touched background.
     */
    public void spinnerConfiguration() {
        Log.d(TAG, "Spinner Configuration");
        String[] items = new String[]{"one", "two", "three", "four"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                activity, R.layout.fragment_dashboard_products_spinner_tittle, items);
        adapter.setDropDownViewResource(R.layout.fragment_dashboard_products_spinner_item);

        spinner.setBackgroundResource(R.drawable.spinner_background);

        spinner.setFocusable(false);


        spinner.setAdapter(adapter);

        spinner.initPopupWindows(getContext(), spinnerContainer, null);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spinnerContainer.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerContainer.setBackground(getResources().getDrawable(R.drawable.inputfield_layout_ontouch_bg));
                // Returns false so the spinner still receives the touch and opens as usual after
                // the background change.
                return false;
            }
        });
    }

    /**
     * Binds each list only when it is non-null and non-empty; otherwise that list keeps its
     * earlier adapter and height.
     */
    private void configureView(int position) {

        if ( (offers != null)&&(!offers.isEmpty()) ) {
            OfferListAdapter offerListAdapter = new OfferListAdapter(
                    activity,
                    offers,
                    false);
            packageListView.setAdapter(offerListAdapter);
            setHeightForOfferList(offers);
        }

        if ( (vasOffersList != null)&&(!vasOffersList.isEmpty()) ) {

            VASOffersListAdapter offersListAdapter = new VASOffersListAdapter(
                    activity,
                    vasOffersList);
            vasOffersListView.setAdapter(offersListAdapter);
            vasOffersListView.setVisibility(View.VISIBLE);
            setHeightForVASOfferList(vasOffersList);
        }
    }


    /**
     * Sizes the list and its container so every row shows without scrolling inside the outer
     * ScrollView: 350dp per offer plus a 20dp margin, rounded to pixels by adding 0.5 before
     * truncating. At density 2.0 with 3 offers, each row is (int)700.5 = 700 and the margin
     * (int)40.5 = 40, so the height is 2140px.
     */
    public void setHeightForOfferList(List<Offers> offers) {
        float density = getResources().getDisplayMetrics().density;
        int contentHeight = (int) (350 * density + 0.5f);
        int margin = (int) (20 * density + 0.5f);

        RelativeLayout.LayoutParams listContainerParams = (RelativeLayout.LayoutParams) packageListContainer.getLayoutParams();
        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) packageListView.getLayoutParams();

        // Container and list get the same height, so the container wraps the list exactly.
        listContainerParams.height = (contentHeight * offers.size()) + margin;
        listParams.height = margin + (contentHeight * offers.size());

        Log.d(TAG, "List Container Height: " + listContainerParams.height);

        packageListContainer.setLayoutParams(listContainerParams);
        packageListContainer.refreshDrawableState();
        packageListView.setLayoutParams(listParams);
        packageListView.setLayoutParams(listParams);

        // getHeight still reports the previous layout, since new params only take effect on the
        // next layout pass.
        Log.d(TAG, "Extra List Height: " + packageListContainer.getHeight());

        ((ScrollView)getActivity().findViewById(R.id.scrollView1)).refreshDrawableState();

    }

    /**
     * Same sizing as setHeightForOfferList with 270dp per VAS row; at density 2.0, two rows give 2
     * × 540 + 40 = 1120px.
     */
    public void setHeightForVASOfferList(List<VASOffers> offers) {
        float density = getResources().getDisplayMetrics().density;
        int contentHeight = (int) (270 * density + 0.5f);
        int margin = (int) (20 * density + 0.5f);

        RelativeLayout.LayoutParams listContainerParams = (RelativeLayout.LayoutParams) vasOffersListContainer.getLayoutParams();

        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) vasOffersListView.getLayoutParams();

        listContainerParams.height = (contentHeight * offers.size()) + margin;

        listParams.height = margin + (contentHeight * offers.size());

        Log.d(TAG, "List Container Height: " + listContainerParams.height);

        vasOffersListContainer.setLayoutParams(listContainerParams);
        vasOffersListContainer.refreshDrawableState();
        vasOffersListView.setLayoutParams(listParams);
        vasOffersListView.setLayoutParams(listParams);

        Log.d(TAG, "Extra List Height: " + vasOffersListContainer.getHeight());

        ((ScrollView)getActivity().findViewById(R.id.scrollView1)).refreshDrawableState();

    }
    /**
     * Called by VASOffersListAdapter with isVasOffer true and the row index; it only records the
     * choice and asks for confirmation, while callActivateOfferMethod sends the request.
     */
    public void activateOffer(boolean isVasOffer, int index) {
        Log.d(TAG, "Activate Offer Method with position: " + index + " IsVasOffer: " + isVasOffer);
        offerPosition = index;
        isCurrentVASOffer = isVasOffer;

        if (isCurrentVASOffer) {

            // Both dialogs are shown under the same tag, "Offers".
            activateDialogFragment.show(getFragmentManager(), "Offers");
        }
        else {

            activateSimpleOffersDialogFragment.show(getFragmentManager(), "Offers");
        }

    }

    /**
     * Sends the request for the row recorded by the last activateOffer call; that index is looked
     * up in the static list as it stands now, which a reload may have replaced.
     */
    public void callActivateOfferMethod() {

        if (isCurrentVASOffer) {

            Log.d(TAG, "Activate Vas Offer with position: " + offerPosition);

            VASOffers offer = vasOffersList.get(offerPosition);

            activateCustomerVasOffer(
                    offer.getVasCode(),
                    offer.getProductId()
            );

        }
        else {

            Log.d(TAG, "Activate Simple Offer  with position: " + offerPosition);

            Offers offer = offers.get(offerPosition);

            activateCustomerOffer(
                    offer.getPackId(),
                    offer.getProductId()
            );
        }

    }

    /**
     * Static so the adapters can open the details screen without a fragment reference; hands both
     * static lists to the dashboard, together with which list and which index to show.
     */
    public static void seeOfferDetails(boolean isVasOffer, int index) {
        Log.d(TAG, "See Offer Method with position: " + index);
        DashBoard.instance.navigateToOfferDetailsFragmentView(isVasOffer, index, offers, vasOffersList);
    }


    /**
     * Activation request for a VAS offer; both outcomes open the activation status screen through
     * the dashboard, passing success true or false and the recorded isCurrentVASOffer.
     */
    public void activateCustomerVasOffer(String code, String productId) {
        groupServiceCalled(true);
        ServiceClient.doActivateCustomerVASOffer(
                code,
                productId,
                new AuthenticatedResponseHandler<ActivateOfferResponse>(ActivateOfferResponse.class, this) {
                    @Override
                    protected void onSuccess(ActivateOfferResponse t) {
                        Log.d(TAG, "Succes for VAS Offers");
                        // A NullPointerException from reading the status or navigating is caught
                        // so that groupServiceFinished below still runs and the group is closed.
                        try {
                            Log.d(TAG, "Response: Status" + t.getStatus());
                            DashBoard.instance.navigateToOfferActivationStatusFragmentView(true, isCurrentVASOffer);
                        } catch (NullPointerException ex) {
                        }

                        groupServiceFinished(true);
                    }

                    @Override
                    protected void onFailure(String reason) {
                        Log.d(TAG, "Fail");
                        DashBoard.instance.navigateToOfferActivationStatusFragmentView(false, isCurrentVASOffer);

                        groupServiceFinished(true);
                    }
                });
    }

    /**
     * Same flow as activateCustomerVasOffer, for a plain offer identified by its package id and
     * product id.
     */
    public void activateCustomerOffer(String packageId, String productId) {
        groupServiceCalled(true);

        ServiceClient.doActivateCustomerOffer(
                packageId,
                productId,
                new AuthenticatedResponseHandler<ActivateOfferResponse>(ActivateOfferResponse.class, this) {
                    @Override
                    protected void onSuccess(ActivateOfferResponse t) {
                        Log.d(TAG, "Succes for VAS Offers");
                        try {
                            Log.d(TAG, "Response: Status" + t.getStatus());
                            DashBoard.instance.navigateToOfferActivationStatusFragmentView(true, isCurrentVASOffer);
                        } catch (NullPointerException ex) {
                        }

                        groupServiceFinished(true);
                    }

                    @Override
                    protected void onFailure(String reason) {
                        Log.d(TAG, "Fail");
                        DashBoard.instance.navigateToOfferActivationStatusFragmentView(false, isCurrentVASOffer);

                        groupServiceFinished(true);
                    }
                });
    }

}
