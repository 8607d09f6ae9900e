/*
 * Runs the main signed-in screen. It stacks dashboard fragments in one container, builds a sliding
 * left menu whose entries go through redirectTo to the navigateTo methods, and sets up an action
 * bar with a message badge. For customers, onCreate starts a chain of calls: getMessages counts
 * unread messages, then getBillsCount counts invoices, and only after that do
 * leftMenuConfiguration and actionBarConfiguration run, so the bar is built with the final count.
 * Non-customers skip that chain and get the menu and bar at once. Most navigation replaces the
 * container's contents and pushes a back-stack entry, and currentFragment records the screen name
 * so that some screens are not pushed twice.
 */
package com.quadavel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quadavel.beans.Child;
import com.quadavel.beans.Group;
import com.quadavel.beans.ModifyUserBean;
import com.quadavel.domain.Bill;
import com.quadavel.domain.Message;
import com.quadavel.domain.Offers;
import com.quadavel.domain.VASOffers;
import com.quadavel.fragment.AssistanceFragment;
import com.quadavel.fragment.TransactionResultFragment;
import com.quadavel.fragment.billing.InvoiceSettingsFragment;
import com.quadavel.fragment.billing.MyBillsFragment;
import com.quadavel.fragment.billing.PayBillFragment;
import com.quadavel.fragment.billing.PaymentAgreementFragment;
import com.quadavel.fragment.billing.PaymentConfirmationFragment;
import com.quadavel.fragment.dashboard.BalanceFragment;
import com.quadavel.fragment.dashboard.BannerIntro;
import com.quadavel.fragment.dashboard.ConfigurableBannerFragment;
import com.quadavel.fragment.dashboard.NavigationFragment;
import com.quadavel.fragment.dashboard.ProductsFragment;
import com.quadavel.fragment.dashboard.RestrictedAccessFragment;
import com.quadavel.fragment.dashboard.SecondBanner;
import com.quadavel.fragment.digitaltv.DigitalTVFragment;
import com.quadavel.fragment.gdpr.ConsentsFragment;
import com.quadavel.fragment.gdpr.DataSubjectRightsFragment;
import com.quadavel.fragment.products.ActivationSatusPage;
import com.quadavel.fragment.products.NewAddressConfirmationFragment;
import com.quadavel.fragment.products.NewAddressInstallationFragment;
import com.quadavel.fragment.products.OfferDetailsFragment;
import com.quadavel.fragment.products.OffersForYouFragment;
import com.quadavel.fragment.products.PackagesExtraOptionsFragment;
import com.quadavel.fragment.products.WiFreeChangePassFragment;
import com.quadavel.fragment.products.WiFreeConfirmationFragment;
import com.quadavel.fragment.products.WiFreeFragment;
import com.quadavel.fragment.products.stores.ListOfStoresFragment;
import com.quadavel.fragment.products.stores.UPCStoresFragment;
import com.quadavel.fragment.products.stores.WiFreeDesactivationFragment;
import com.quadavel.fragment.settings.AlertsFragment;
import com.quadavel.fragment.settings.MessageFragment;
import com.quadavel.fragment.settings.MessagesFragment;
import com.quadavel.fragment.settings.ModifySettingsConfirmationFragment;
import com.quadavel.services.ExpandableListAdapter;
import com.quadavel.services.Fonts;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.Hosts;
import com.quadavel.services.client.ResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetBillsResponse;
import com.quadavel.services.object.GetMessagesResponse;
import com.quadavel.services.object.GetResidentialCustomerDetailsResponse;
import com.quadavel.services.object.GetWiFreeStatusResponse;
import com.quadavel.services.object.MyScrollView;
import com.quadavel.services.object.ScrollViewListenerInterface;
import com.quadavel.services.object.StorageTokenResponse;
import com.quadavel.tealium.TealiumHelper;
import com.quadavel.view.QuadaVelTextView;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll listener only so it can register itself on the custom scroll view in
 * onCreate; the callback it receives is empty.
 */
public class DashBoard extends AppCompatActivity implements ScrollViewListenerInterface {

    /**
     * Set in onCreate to the activity most recently created, so it is shared by every instance;
     * the message-button listeners call through this field instead of the enclosing activity.
     */
    public static DashBoard instance;
    /**
     * Static holder of the WiFree state string written by checkWiFreeStatus and read by
     * navigateToWiFreeView; it outlives a single activity and its status stays null until a status
     * call succeeds.
     */
    private static ModifyUserBean modifyUserBean = new ModifyUserBean();

    public static String TAG = "DashBoard";
    /**
     * Static banner popup that every onCreate and onBackPressed replaces; they dismiss the
     * previous window first so an earlier one is not left on screen, and the empty starting
     * instance lets the first dismiss run without a null check.
     */
    public static PopupWindow popupWindow = new PopupWindow();
    /**
     * Created only in leftMenuConfiguration, so it stays null until that method has run, which for
     * customers is after the messages and bills responses.
     */
    public SlidingMenu menu;

    MyScrollView myScrollView;
    LinearLayout dashboardFragmentsContainer;

    //Message View set up
    TextView actionBarMessagesCount;
    ImageView messageImageButton;

    //Menu view set up;
    ImageView menu_client_image;
    TextView menuClientName;
    TextView menuClientCode;

    ExpandableListView expListView;
    /**
     * Group list from Menu.getMenuHierarchy for the contact type; its order gives the group
     * positions 0 to 5 that the collapse calls use.
     */
    private ArrayList<Group> ExpListItems;
    ExpandableListAdapter listAdapter;

    ActionBar supportActionBar;
    ImageView logoButton;

    /**
     * Read from Preferences in onCreate; the branches test it for NON_CUSTOMER, B2C and B2B, and
     * several methods call equals on it directly, so those paths need it to be non-null.
     */
    String contactType;

    List<Message> messages = new ArrayList<>();
    /**
     * Number of messages with status 0, built up in getMessages and changed through
     * setMessagesCount; actionBarConfiguration picks the badge layout by whether it is above zero.
     */
    int messagesCount = 0;
    /**
     * Together with isOneGroupExpanded this keeps at most one menu group open; the expand listener
     * updates both.
     */
    int lastGroupExpanded;
    boolean isOneGroupExpanded = false;

    /**
     * Name of the last screen navigated to; the guarded navigate methods skip the transaction when
     * it already matches, and onBackPressed resets it to null so the same screen can be opened
     * again after going back.
     */
    private String currentFragment;

    /**
     * One Bundle passed as arguments to each confirmation fragment; keys put in for one screen,
     * such as the WiFree status, stay visible to every later fragment that gets this bundle.
     */
    public Bundle settingsBundle = new Bundle();

    RelativeLayout messageCountLayout;

    /**
     * Taken at field initialization and used only by dashboardInitConfiguration; the navigate
     * methods call getSupportFragmentManager themselves.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Count of bills whose status is 1, incremented in getBillsCount and never reset here.
     */
    public int invoicesCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "onCreate Method");

        Log.d(TAG, "Get Activity - " + getApplicationContext());

        // The base onCreate has to run before setContentView and before any view lookup; instance
        // is published right after it.
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.activity_dash_board);

        // Inflated with a null parent because the banner lives in its own popup window and not in
        // the activity layout.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.new_bill_banner, null);

        // Dismisses the popup left by any earlier instance before the static field is overwritten;
        // the new one fills the width, wraps its height and is not focusable, so the screen under
        // it still takes input.
        popupWindow.dismiss();
        popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, false);

        // Showing is posted to the root layout because a popup needs the anchor view's window
        // token, which exists only once the layout is attached; calling showAtLocation directly in
        // onCreate would fail.
        findViewById(R.id.dashboard_layout).post(new Runnable() {
            public void run() {
                popupWindow.dismiss();
                popupWindow.showAtLocation((View) findViewById(R.id.dashboard_layout), Gravity.TOP, 0, 0);

            }
        });

        ImageView closeQuestionnaire = (ImageView) popupView.findViewById(R.id.banner_close_btn);
        CardView linkQuestionnaire = (CardView) popupView.findViewById(R.id.banner_details_cv);

        // The close icon only dismisses the popup; it comes back on the next onCreate or back
        // press.
        closeQuestionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Opens the campaign page in whatever app handles ACTION_VIEW for that link, leaving this
        // screen on the back stack.
        linkQuestionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://www.provider.example/campaign/app/index.htm"));
                startActivity(intent);

            }
        });

        // Fonts are set up before any fragment is added, since the dashboard fragments come after
        // this in onCreate.
        Fonts.init(getApplicationContext());

        //Tealium
        TealiumHelper.trackView(getResources().getString(R.string.page_name_dashboard), null);

        //Get ScrollView and interfaces metod
        myScrollView = (MyScrollView) findViewById(R.id.scrollView1);
        // Registers this activity for scroll callbacks from the custom scroll view;
        // onScrollChanged does nothing with them.
        myScrollView.setScrollViewListener(this);

        //Get Fragment Container
        dashboardFragmentsContainer = (LinearLayout) findViewById(R.id.dashboard_fragment_container_layout);

        contactType = Preferences.getContactType();

        setTitle("");

        // Non-customers get the menu, bar and dashboard at once with no network calls; customers
        // instead start the getMessages chain, which builds the menu and bar only when both the
        // messages and bills calls have returned.
        if (contactType != null && contactType.equals("NON_CUSTOMER")) {
            leftMenuConfiguration();
            actionBarConfiguration();
            dashboardInitConfiguration();
        } else {

            getMessages();
            // Runs alongside the messages chain and only fills modifyUserBean, so the WiFree route
            // depends on this call having finished before the user opens that page.
            checkWiFreeStatus();

            // Terminated users land on the bills screen and never get the dashboard fragments in
            // this path.
            if (Preferences.isTerminatedUser()) {
                navigateToMyBillsView();
            } else dashboardInitConfiguration();
        }

        // Builds a Google API client with the App Indexing API; it is kept in the client field.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onResume() {

        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");

        // android.R.id.home is the action bar's home button, which actionBarConfiguration shows
        // with the menu icon, so tapping it opens or closes the sliding menu.
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "Menu item Home is Selected");
            menuToggle();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collapses groups 0 to 5 whether the menu is opening or closing, so it always shows with
     * every group closed, then hides the keyboard; it uses expListView and menu, so
     * leftMenuConfiguration must have run first.
     */
    public void menuToggle() {

        Log.d(TAG, "Menu Togle");

        if (menu.isMenuShowing()) {
            expListView.collapseGroup(0);
            expListView.collapseGroup(1);
            expListView.collapseGroup(2);
            expListView.collapseGroup(3);
            expListView.collapseGroup(4);
            expListView.collapseGroup(5);

            menu.showContent();
        } else {

            expListView.collapseGroup(0);
            expListView.collapseGroup(1);
            expListView.collapseGroup(2);
            expListView.collapseGroup(3);
            expListView.collapseGroup(4);
            expListView.collapseGroup(5);

            menu.showMenu();
        }
        hideKeyboard();

    }

    /**
     * Takes a View so that it has the signature a layout onClick attribute needs; it just calls
     * the non-silent logout.
     */
    public void logoutButtonAction(View view) {
        Log.d(TAG, "Button is Working!");
        logout();
    }


    /**
     * Checks for the balance and products fragments by the tags given in
     * dashboardInitConfiguration; if both are visible the dashboard is already shown and only the
     * scroll view is moved, otherwise the activity restarts itself with its own intent, which
     * rebuilds the dashboard and repeats the network calls.
     */
    public void goToDashBoard() {

        Log.d(TAG, "go To Dash Board");
        BalanceFragment balanceFragment = (BalanceFragment) getSupportFragmentManager().findFragmentByTag("BalanceFragment2");
        ProductsFragment productsFragment = (ProductsFragment) getSupportFragmentManager().findFragmentByTag("ProductsFragment3");

        // B2B and B2C dashboards add both fragments, but the restricted layout adds neither, so
        // for those users this test fails and the activity always restarts.
        if (balanceFragment != null && balanceFragment.isVisible() && productsFragment != null && productsFragment.isVisible()) {

            Log.d(TAG, "DashBoard Active Now");

            myScrollView.fullScroll(0);

        } else {


            Log.d(TAG, "Banner Intro Not Active");

            finish();
            startActivity(getIntent());
        }
    }


    /**
     * Builds the sliding menu and its list. For customers it is called from getBillsCount once
     * bills succeed or fail; for non-customers it is called from onCreate. It ends by fetching
     * customer details for the menu header.
     */
    public void leftMenuConfiguration() {

        //get Right Screen max width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels, used together with the menu drawable's intrinsic width to size
        // the panel.
        int screenMaxWidthPixels = displayMetrics.widthPixels;

        //get Menu middle width
        Drawable menuMiddle = getResources().getDrawable(R.drawable.dashboard_menu_med);

        int menuMiddleWidth = menuMiddle.getIntrinsicWidth();//menu width

        menu = new SlidingMenu(this);

        menu.setMode(SlidingMenu.LEFT);
        // With TOUCHMODE_MARGIN the menu can be dragged open only from the screen edge, so touches
        // elsewhere still reach the scroll view and fragments.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setFadeDegree(0.35f);
        // SLIDING_WINDOW attaches the menu to the whole window, so the action bar slides along
        // with the content.
        menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        menu.setMenu(R.layout.slide_menu);

        // Panel width is screen width minus the drawable width minus 10 pixels; for example a 1080
        // px screen with a 96 px drawable gives 1080 - 96 - 10 = 974 px.
        menu.setBehindWidth(screenMaxWidthPixels - menuMiddleWidth - 10);//marja de siguranta fata de marginea ecranului

        // Closing by swipe does not go through menuToggle, so this listener repeats its collapse
        // of groups 0 to 5.
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                Log.d(TAG, "Close Menu");
                expListView.collapseGroup(0);
                expListView.collapseGroup(1);
                expListView.collapseGroup(2);
                expListView.collapseGroup(3);
                expListView.collapseGroup(4);
                expListView.collapseGroup(5);
            }
        });

        Log.d(TAG, "Start initalizing Exapndable ListView");

        //Expendable CLICKS set up

        expListView = (ExpandableListView) findViewById(R.id.expandableListView);

        // preparing list data
        ExpListItems = com.quadavel.utils.Menu.getMenuHierarchy(this, contactType);

        // The adapter gets the group list from the menu hierarchy; the click listeners below read
        // children and groups back through it.
        listAdapter = new ExpandableListAdapter(this, ExpListItems);

        expListView.setAdapter(listAdapter);

        // Listview Child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            int previousGroup = -1;

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // A child's id is the page name that redirectTo matches, and after navigating,
                // menuToggle closes the menu.
                Child child = (Child) listAdapter.getChild(groupPosition, childPosition);

                redirectTo(child.getId());
                menuToggle();

                // Returning false leaves the click unconsumed, so the list still handles it by
                // default.
                return false;
            }
        });

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups with no children act as direct links through their page name; groups with
                // children skip this, and returning false lets the list expand or collapse them.
                if (listAdapter.getChildrenCount(groupPosition) == 0) {

                    Group group = (Group) listAdapter.getGroup(groupPosition);

                    redirectTo(group.getPageName());
                }
                return false;
            }

        });

        //Optional. Hide the default group indicator icon
        expListView.setGroupIndicator(null);

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                Log.d(TAG, "Colapse Listener");
                System.out.println("Group Collapsed:  " + groupPosition);
            }
        });

        // Listview Group  expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // Accordion behaviour: when group 3 is expanded while group 1 was last open,
                // lastGroupExpanded is 1, which differs from 3, so group 1 is collapsed and
                // lastGroupExpanded becomes 3; expanding the same group again collapses nothing.
                if (isOneGroupExpanded) {

                    Log.d(TAG, "Colapse Group");

                    if (lastGroupExpanded != groupPosition) {
                        expListView.collapseGroup(lastGroupExpanded);
                    }
                }
                Log.d(TAG, "Settig the last position");
                lastGroupExpanded = groupPosition;
                // This flag is set on the first expansion and is not reset here, so every later
                // expansion checks lastGroupExpanded.
                isOneGroupExpanded = true;

            }
        });

        // The menu header needs the customer's name, so it is filled in the callback of this call
        // and not here.
        getResidentialCustomerData();

    }


    /**
     * If the focused view is an EditText with a window token, the keyboard is hidden through the
     * input method manager; otherwise the window's soft input mode is set to always hidden, which
     * also affects later focus changes in this window.
     */
    public void hideKeyboard() {
        InputMethodManager input = (InputMethodManager) getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = DashBoard.this.getWindow().getCurrentFocus();

        if (view != null && view.getWindowToken() != null && EditText.class.isAssignableFrom(view.getClass())) {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Chooses one of three custom action bar layouts and wires its buttons; it runs after the
     * messages count is known and again from setMessagesCount when the count drops to zero.
     */
    public void actionBarConfiguration() {

        //ACTION BAR set up
        supportActionBar = getSupportActionBar();

        supportActionBar.setHomeAsUpIndicator(R.drawable.dashboard_menu_icon);
        getSupportActionBar().setHomeButtonEnabled(true);

        //add custom view to action bar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show or hide the default home button
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Since && binds tighter than ||, this reads: NON_CUSTOMER, or SUB role without access, or
        // terminated; those users get the messages layout with the button and badge hidden.
        if (contactType.equals("NON_CUSTOMER") || (Preferences.getAccountRole().equals("SUB")) && !Preferences.hasAccess() || Preferences.isTerminatedUser() == true) {

            getSupportActionBar().setCustomView(R.layout.action_messages_layout);
            messageImageButton = (ImageView) findViewById(R.id.message_image_button);
            messageImageButton.setVisibility(View.GONE);
            messageCountLayout = (RelativeLayout) findViewById(R.id.message_count_layout);
            messageCountLayout.setVisibility(View.GONE);


        } else {

            // With unread messages the layout with a count badge is used, and
            // actionBarMessagesCount is found only in this branch; with none, a different layout
            // is used whose button has another id.
            if (messagesCount > 0) {

                getSupportActionBar().setCustomView(R.layout.action_messages_layout);
                actionBarMessagesCount = (TextView) findViewById(R.id.message_count);
                actionBarMessagesCount.setText(messagesCount + "");
                messageImageButton = (ImageView) findViewById(R.id.message_image_button);

                messageImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.navigateToMessagesFragmentView();

                    }
                });
            } else {
                getSupportActionBar().setCustomView(R.layout.action_no_messages_layout);

                messageImageButton = (ImageView) findViewById(R.id.image_message_button);

                messageImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.navigateToMessagesFragmentView();

                    }
                });

            }

        }
        // Each branch sets a custom view before this lookup, so logo_button must exist in both
        // message layouts; tapping it returns to or rebuilds the dashboard through goToDashBoard.
        logoButton = (ImageView) findViewById(R.id.logo_button);
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToDashBoard();
            }
        });
    }

    /**
     * Sets the avatar for everyone, but shows name and customer code only for customers; the name
     * comes from Preferences, which getResidentialCustomerData updates just before calling this.
     */
    public void leftMenuClientInfoSetUp() {

        menu_client_image = (ImageView) findViewById(R.id.menu_client_image);
        menu_client_image.setImageResource(R.drawable.left_menu_avatar);
        if (!contactType.equals("NON_CUSTOMER")) {
            menuClientName = (TextView) findViewById(R.id.menu_client_name);
            menuClientName.setVisibility(View.VISIBLE);
            menuClientCode = (TextView) findViewById(R.id.menu_cod_client);
            menuClientName.setText(Preferences.getFirstName() + " " + Preferences.getLastName());
            menuClientCode.setText("cod: " + Preferences.getCustomerId());
        }
    }

    /**
     * Clears the container's views and adds the dashboard fragments in order. Each add is its own
     * transaction followed by executePendingTransactions, so fragments attach at once and stack in
     * the LinearLayout in the order written. The numbered tags are what goToDashBoard looks up.
     */
    public void dashboardInitConfiguration() {

        dashboardFragmentsContainer.removeAllViews();

        BannerIntro bannerIntro = new BannerIntro();
        BalanceFragment balanceFragment = new BalanceFragment();
        ProductsFragment productsFragment = new ProductsFragment();
        SecondBanner secondBanner = new SecondBanner();
        ConfigurableBannerFragment configurableBannerFragment = new ConfigurableBannerFragment();
        NavigationFragment navigationFragment = new NavigationFragment();
        RestrictedAccessFragment restrictedAccessFragment = new RestrictedAccessFragment();

        Bundle bundle = new Bundle();
        // SecondBanner is given isDashBoard set to 1 through its arguments; it is added only in
        // the B2C branch.
        bundle.putInt("isDashBoard", 1);
        secondBanner.setArguments(bundle);

        // Restricted users, meaning non-customers or SUB accounts without access, see only the
        // restricted notice and the navigation fragment.
        if (contactType.equals("NON_CUSTOMER") || Preferences.getAccountRole().equals("SUB") && !Preferences.hasAccess()) {

            fragmentManager.beginTransaction()
                    .add(R.id.dashboard_fragment_container_layout, restrictedAccessFragment, "RestrictedAccessFragment").commit();
            fragmentManager.executePendingTransactions();
            fragmentManager.beginTransaction()
                    .add(R.id.dashboard_fragment_container_layout, navigationFragment, "NavigationFragment6").commit();
            fragmentManager.executePendingTransactions();

        } else {
            // B2C gets all six fragments; B2B gets balance, products and navigation; any other
            // contact type adds nothing, which leaves the container empty.
            if (contactType.equals("B2C")) {
                fragmentManager.beginTransaction()
                        .add(R.id.dashboard_fragment_container_layout, bannerIntro, "BannerIntro1").commit();
                fragmentManager.executePendingTransactions();
                fragmentManager.beginTransaction()
                        .add(R.id.dashboard_fragment_container_layout, balanceFragment, "BalanceFragment2").commit();
                fragmentManager.executePendingTransactions();
                fragmentManager.beginTransaction()
                        .add(R.id.dashboard_fragment_container_layout, productsFragment, "ProductsFragment3").commit();

                fragmentManager.executePendingTransactions();
                fragmentManager.beginTransaction()
                        .add(R.id.dashboard_fragment_container_layout, secondBanner, "SecondBanner4").commit();
                fragmentManager.executePendingTransactions();
                fragmentManager.beginTransaction()
                        .add(R.id.dashboard_fragment_container_layout, configurableBannerFragment, "ConfigurableBannerFragment5").commit();
                fragmentManager.executePendingTransactions();

                fragmentManager.beginTransaction()
                        .add(R.id.dashboard_fragment_container_layout, navigationFragment, "NavigationFragment6").commit();
                fragmentManager.executePendingTransactions();

            } else if (contactType.equals("B2B")) {

                fragmentManager.beginTransaction()
                        .add(R.id.dashboard_fragment_container_layout, balanceFragment, "BalanceFragment2").commit();
                fragmentManager.executePendingTransactions();
                fragmentManager.beginTransaction()
                        .add(R.id.dashboard_fragment_container_layout, productsFragment, "ProductsFragment3").commit();
                fragmentManager.executePendingTransactions();
                fragmentManager.beginTransaction()
                        .add(R.id.dashboard_fragment_container_layout, navigationFragment, "NavigationFragment6").commit();
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Plain logout; delegates to the overload with silent set to false.
     */
    public void logout() {
        Log.i(TAG, "logout");
        logout(false);
    }

    /**
     * Clears stored session data and cancels outstanding service requests before opening the login
     * screen, marks that the login came from the dashboard, then finishes this activity so back
     * does not return here.
     */
    public void logout(boolean silent) {
        Log.i(TAG, "logout");
        Preferences.logout();
        ServiceClient.cancelRequests();
        Intent intent = new Intent(this, LoginActivity.class);
        Preferences.setIsFromDashboard();
        startActivity(intent);
        this.finish();
    }

    /**
     * Guarded by currentFragment, so repeated menu taps do not push the bills screen twice;
     * replace removes every fragment added to the container, including the dashboard ones.
     */
    public void navigateToMyBillsView() {

        if (!"MyBillsFragment".equals(currentFragment)) {
            Log.d(TAG, "My bils");
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, MyBillsFragment.create(this)).addToBackStack(null).commit();
            currentFragment = "MyBillsFragment";
        }
    }

    public void navigateToCustomerDataView(String id, String pageName) {
        Log.d(TAG, "CustomerDataFragment");

        // The portal URL carries the id from the storage token call and the page name as query
        // values, then opens in a custom tab.
        String url = Hosts.getUPCHost() + "/appmanager/portal/guest?_nfpb=true&_st=&_pageLabel=MobileTokenMessage_v2&aemId=" + id + "&aemPage=" + pageName;
        Log.d(TAG, "CustomerDataFragment url: " + url);

        chromeTabLauncher(url);

    }

    public void navigateToAccountSettingsView(String id, String pageName) {

        // Same URL pattern as the customer data page; only the page name passed in differs.
        String url = Hosts.getUPCHost() + "/appmanager/portal/guest?_nfpb=true&_st=&_pageLabel=MobileTokenMessage_v2&aemId=" + id + "&aemPage=" + pageName;
        Log.d(TAG, "AccountSettings url: " + url);

        chromeTabLauncher(url);

        Log.d(TAG, "AccountSettingsFragment");

    }

    public void navigateToManagementView(String id, String pageName) {

        // Same URL pattern again, for the group management page name.
        String url = Hosts.getUPCHost() + "/appmanager/portal/guest?_nfpb=true&_st=&_pageLabel=MobileTokenMessage_v2&aemId=" + id + "&aemPage=" + pageName;

        Log.d(TAG, "GroupManagement url: " + url);

        chromeTabLauncher(url);

    }

    /**
     * Exchanges the access token for a storage id, then opens the portal page matching pageName in
     * a custom tab. The three page names handled here are the ones redirectTo sends; any other
     * name does nothing on success.
     */
    public void getIdFromDB(final String pageName) {

        ServiceClient.storagetoken(Preferences.getAccessToken(), new ResponseHandler<StorageTokenResponse>(StorageTokenResponse.class) {
            @Override
            protected void onSuccess(StorageTokenResponse response) {

                Log.e(TAG, "onSuccess method storagetoken");
                Log.e(TAG, "pageName = " + pageName);
                Log.e(TAG, "id = " + response.getId());

                switch (pageName) {
                    case "accountSettings":
                        Log.e(TAG, "case SETTINGS_VIEW");
                        navigateToAccountSettingsView(response.getId(), pageName);
                        break;
                    case "customerData":
                        Log.e(TAG, "case CUSTOMER_VIEW");
                        navigateToCustomerDataView(response.getId(), pageName);
                        break;
                    case "groupManagement":
                        Log.e(TAG, "case MANAGEMENT_VIEW");
                        navigateToManagementView(response.getId(), pageName);
                        break;
                }
            }

            @Override
            protected void onFailure(String responseStatus) {
                Log.d(TAG, "StorageToken callc failed");

                // On failure the whole activity layout is replaced by the general error view; the
                // action bar is hidden, the menu cannot slide and only the logout text is shown.
                // This uses menu, so it needs the menu to have been built.
                setContentView(R.layout.general_error);
                getSupportActionBar().hide();
                menu.setSlidingEnabled(false);

                QuadaVelTextView logoutTV = (QuadaVelTextView) findViewById(R.id.logout);
                logoutTV.setVisibility(View.VISIBLE);
            }
        });
    }

    public void navigateToPayBillView() {
        Log.d(TAG, "Pay Bills");
        // Not guarded by currentFragment, so each call pushes another pay bill entry onto the back
        // stack; the same holds for the payment and invoice screens below.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, PayBillFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "PayBillFragment";
    }

    public void navigateToPaymentConfirmationView() {
        Log.d(TAG, "Payment Confirmations");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, PaymentConfirmationFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "PaymentConfirmationFragment";
    }

    public void navigateToPaymentAgreementView() {
        Log.d(TAG, "Payment Agreement");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, PaymentAgreementFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "PaymentAgreementFragment";
    }

    public void navigateToInvoiceSettingsView() {
        Log.d(TAG, "InvoiceSettings");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, InvoiceSettingsFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "InvoiceSettingsFragment";
    }

    public void navigateToNewAddressInstallationView() {
        Log.d(TAG, "NewAddressInstallationFragment");
        // Unlike the billing screens, the container's views are removed directly before the
        // replace.
        dashboardFragmentsContainer.removeAllViews();
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, NewAddressInstallationFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "NewAddressInstallFrag";
    }

    public void navigateToUPCStores() {
        Log.d(TAG, "NewAddressInstallationFragment");
        dashboardFragmentsContainer.removeAllViews();
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, UPCStoresFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "UPCStoresFragment";

    }

    /**
     * Fetches the WiFree state into the static bean for navigateToWiFreeView and stores the
     * customer number in Preferences; a failure only logs and leaves the previous status
     * unchanged.
     */
    private void checkWiFreeStatus() {
        ServiceClient.getWiFreeStatus(new AuthenticatedResponseHandler<GetWiFreeStatusResponse>(GetWiFreeStatusResponse.class, this) {

            @Override
            protected void onSuccess(GetWiFreeStatusResponse response) {
                modifyUserBean.setWiFreeStatus(response.getState().toString());

                Log.d(TAG, "onSuccess response.getStatus = " + String.valueOf(response.getStatus()));
                Log.d(TAG, "onSuccess response.getState = " + String.valueOf(response.getState()));
                Log.d(TAG, "onSuccess modifyUserBean = " + (modifyUserBean));
                Log.d(TAG, "onSuccess modifyUserBean.getWiFreeStatus = " + (modifyUserBean.getWiFreeStatus()));

                Preferences.setCustomerNumber(response.getCustomerNumber());


            }

            @Override
            protected void onFailure(String responseStatus) {

                Log.d(TAG, "onFailure responseStatus = " + String.valueOf(responseStatus));
                Log.d(TAG, "Failed to get customer WiFreeStatus");
            }

        });
    }

    /**
     * Picks the screen from the stored state: Disactivated opens WiFreeFragment, Pending opens the
     * confirmation with status 0, Pending_Disactivated opens the deactivation view, and anything
     * else, including a null state before checkWiFreeStatus succeeds, opens the change-password
     * screen.
     */
    public void navigateToWiFreeView() {
        Log.d(TAG, "WiFreeFragments");
        Log.d(TAG, "modifyUserBean.getWiFreeStatus() = " + modifyUserBean.getWiFreeStatus());
        if (modifyUserBean.getWiFreeStatus() != null && modifyUserBean.getWiFreeStatus().equals("Disactivated")) {
            dashboardFragmentsContainer.removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, WiFreeFragment.create(this)).addToBackStack(null).commit();
            currentFragment = "WiFreeFragment";
        } else if (modifyUserBean.getWiFreeStatus() != null && modifyUserBean.getWiFreeStatus().equals("Pending")) {
            // These keys go into the shared settingsBundle, which navigateToWiFreeConfirmationView
            // passes to the confirmation fragment as its arguments.
            settingsBundle.putString("modifyUserBean", "modifyUserBean");
            settingsBundle.putString("status", "0");
            navigateToWiFreeConfirmationView();
        } else if (modifyUserBean.getWiFreeStatus() != null && modifyUserBean.getWiFreeStatus().equals("Pending_Disactivated")) {
            navigateToWiFreeDisactivatedView();
        } else {
            dashboardFragmentsContainer.removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, WiFreeChangePassFragment.create(this)).addToBackStack(null).commit();
            currentFragment = "WiFreeChangePassFrag";
        }
    }

    public void navigateToMessagesFragmentView() {
        Log.d(TAG, "Messages Fragment");
        // Passes the messages list held here; until getMessages succeeds it is the empty list the
        // field starts with.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, MessagesFragment.create(this, messages)).addToBackStack(null).commit();
        currentFragment = "Messages Fragment ";
    }

    public void navigateToMessageFragmentView(List<Message> messagesToShow, int clickedPosition, int unreadMessagesFlashCount) {
        Log.d(TAG, "Messages Fragment");
        // The back-stack entry gets the name tag, unlike most screens here, which push unnamed
        // entries.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, MessageFragment.createFragment(this, messagesToShow, clickedPosition, unreadMessagesFlashCount)).addToBackStack("tag").commit();
        currentFragment = "Message Fragment ";
    }

    public void navigateToAlertsFragmentView() {
        Log.d(TAG, "Alerts Fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, AlertsFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "Alerts Fragment ";
    }

    public void navigateToPackagesExtraOptionsFragmentView() {
        Log.d(TAG, "Packages Extra Options Fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, PackagesExtraOptionsFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "Packages & Extra Option";
    }

    public void navigateToOffersForYouFragmentView() {
        Log.d(TAG, "Offers For You Fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, OffersForYouFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "Offers For You Fragment";
    }

    public void navigateToOfferDetailsFragmentView(Boolean isChangingOfferDetail, int updatedPosition, List<Offers> offersList, List<VASOffers> vasOffersList) {
        Log.d(TAG, "Offer Details Fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, OfferDetailsFragment.createFragment(this, isChangingOfferDetail, updatedPosition, offersList, vasOffersList)).addToBackStack("tag").commit();
        currentFragment = "Offers Details Fragment";
    }

    public void navigateToOfferActivationStatusFragmentView(Boolean isChangingOfferDetail, boolean offerStatus) {
        Log.d(TAG, "Offer Activation Status Fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, ActivationSatusPage.createFragment(this, isChangingOfferDetail, offerStatus)).addToBackStack("tag").commit();
        currentFragment = "Activation Satus Page";
    }

    /**
     * This and the next three methods are guarded by currentFragment, clear the container views
     * and give the new fragment the shared settingsBundle as arguments.
     */
    public void navigateToModifySettingsConfirmationView() {
        if (!"ModifySettConfirmFrag".equals(currentFragment)) {
            Log.d(TAG, "ModifySettingsConfirmationFragment");
            dashboardFragmentsContainer.removeAllViews();
            ModifySettingsConfirmationFragment modifySettingsConfirmationFragment = new ModifySettingsConfirmationFragment();

            modifySettingsConfirmationFragment.setArguments(settingsBundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, modifySettingsConfirmationFragment).addToBackStack(null).commit();
            currentFragment = "ModifySettConfirmFrag";
        }
    }

    public void navigateToWiFreeConfirmationView() {
        if (!"WiFreeConfirmFrag".equals(currentFragment)) {
            Log.d(TAG, "WiFreeConfirmationFragment");
            dashboardFragmentsContainer.removeAllViews();
            WiFreeConfirmationFragment wiFreeConfirmationFragment = new WiFreeConfirmationFragment();

            wiFreeConfirmationFragment.setArguments(settingsBundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, wiFreeConfirmationFragment).addToBackStack(null).commit();
            currentFragment = "WiFreeConfirmFrag";
        }
    }

    public void navigateToWiFreeDisactivatedView() {
        if (!"WiFreeDisactFrag".equals(currentFragment)) {
            Log.d(TAG, "WiFreeConfirmationFragment");
            dashboardFragmentsContainer.removeAllViews();
            WiFreeDesactivationFragment wiFreeDesactivationFragment = new WiFreeDesactivationFragment();

            wiFreeDesactivationFragment.setArguments(settingsBundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, wiFreeDesactivationFragment).addToBackStack(null).commit();
            currentFragment = "WiFreeDisactFrag";
        }
    }

    public void navigateToNewAddressConfirmationView() {
        if (!"NewAddressConfirmFrag".equals(currentFragment)) {
            Log.d(TAG, "NewAddressConfirmationFragment");
            dashboardFragmentsContainer.removeAllViews();
            NewAddressConfirmationFragment newAddressConfirmationFragment = new NewAddressConfirmationFragment();

            newAddressConfirmationFragment.setArguments(settingsBundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, newAddressConfirmationFragment).addToBackStack(null).commit();
            currentFragment = "NewAddressConfirmFrag";
        }
    }

    public void navigateToDigitalTV() {
        Log.d(TAG, "DigitalTV Fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, DigitalTVFragment.create(this)).addToBackStack(null).commit();

        currentFragment = "Messages Fragment ";
    }

    public void navigateToAssistanceFragmentView() {
        Log.d(TAG, "Assistance Fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, AssistanceFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "Messages Fragment ";
    }

    public void navigateToListOfStoresView() {
        Log.d(TAG, "navigateToListOfStoresView()");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, ListOfStoresFragment.create(this)).addToBackStack(null).commit();
        currentFragment = "ListOfStoresFragment";
    }

    public void navigateToConsentsView() {
        Log.d(TAG, "Assistance Fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, new ConsentsFragment()).addToBackStack(null).commit();
        currentFragment = "Messages Fragment ";
    }

    public void navigateToRightsView() {
        Log.d(TAG, "Assistance Fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment_container_layout, new DataSubjectRightsFragment()).addToBackStack(null).commit();
        currentFragment = "Messages Fragment ";
    }


    /**
     * Counts messages with status 0 as unread, adding to messagesCount. Whether the call succeeds,
     * throws a NullPointerException on a missing list, or fails, it always goes on to
     * getBillsCount, so the menu and bar still get built.
     */
    private void getMessages() {
        Log.d(TAG, "Get Messages");
        ServiceClient.getMessages(new AuthenticatedResponseHandler<GetMessagesResponse>(GetMessagesResponse.class, this) {

            @Override
            protected void onSuccess(GetMessagesResponse response) {
                try {
                    Log.d(TAG, "Succes" + ": " + response.getMessages().size() + " size");
                    messages = response.getMessages();

                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getStatus() == 0) {
                            messagesCount++;
                        }
                    }

                    Log.d(TAG, "Messages not read Count: " + messagesCount);

                    getBillsCount();

                } catch (NullPointerException e) {
                    getBillsCount();
                }
            }

            @Override
            protected void onFailure(String responseStatus) {
                Log.d(TAG, "Fail to get Messages in dashboard");

                getBillsCount();
            }

        });
    }

    /**
     * Current unread count as last computed or set.
     */
    public int getMessagesCount() {
        return messagesCount;
    }

    /**
     * A positive count only updates the badge text, which relies on the bar having last been built
     * with the count layout; zero or less rebuilds the bar so it switches to the no-messages
     * layout.
     */
    public void setMessagesCount(int messagesCount) {
        this.messagesCount = messagesCount;

        if (messagesCount > 0) {
            actionBarMessagesCount.setText(messagesCount + "");
        } else {
            actionBarConfiguration();
        }

    }


    /**
     * Counts bills with status 1 into invoicesCount. On success, on a NullPointerException from a
     * missing list and on failure alike, it then builds the menu and action bar, so it ends the
     * start-up chain begun by getMessages.
     */
    public void getBillsCount() {
        Log.d(TAG, "Get Bills");
        ServiceClient.getBills(new AuthenticatedResponseHandler<GetBillsResponse>(GetBillsResponse.class, this) {

            @Override
            protected void onSuccess(GetBillsResponse response) {

                try {
                    Log.d(TAG, "Succes" + ": " + response.getInvoices().size() + " size");

                    List<Bill> billsList = response.getInvoices();

                    for (int i = 0; i < billsList.size(); i++) {

                        if (1 == billsList.get(i).getStatus()) {
                            invoicesCount++;
                        }
                    }

                    leftMenuConfiguration();
                    actionBarConfiguration();


                } catch (NullPointerException e) {
                    leftMenuConfiguration();
                    actionBarConfiguration();
                }
            }

            @Override
            protected void onFailure(String responseStatus) {
                Log.d(TAG, "Fail to get Messages in dashboard");

                leftMenuConfiguration();
                actionBarConfiguration();
            }

        });
    }

    /**
     * On success with a body, stores city, first name and family name in Preferences; the menu
     * header is set whether the call succeeds or fails, so on failure it shows the stored values.
     */
    private void getResidentialCustomerData() {

        ServiceClient.getResidentialCustomerDetails(new AuthenticatedResponseHandler<GetResidentialCustomerDetailsResponse>(GetResidentialCustomerDetailsResponse.class, this) {

            @Override
            protected void onSuccess(GetResidentialCustomerDetailsResponse response) {
                Log.d(TAG, "Succes");

                if (response != null) {

                    Preferences.setCity(response.getCity());
                    Preferences.setFirstName(response.getFirstName());
                    Preferences.setLastName(response.getFamilyName());

                }

                leftMenuClientInfoSetUp();
            }

            @Override
            protected void onFailure(String responseStatus) {

                Log.d(TAG, "Fail");

                leftMenuClientInfoSetUp();
            }
        });
    }

    /**
     * App Indexing client built at the end of onCreate.
     */
    private GoogleApiClient client;

    /**
     * setPackage limits the custom tab intent to the com.android.chrome package, so the page opens
     * only there.
     */
    public void chromeTabLauncher(String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart()");

        super.onRestart();

    }

    /**
     * The base call pops the back stack first; then currentFragment is cleared so guarded screens
     * can open again, and a fresh banner popup is shown, so every back press shows the banner
     * again.
     */
    @Override
    public void onBackPressed() {

        Log.d(TAG, "onBackPressed()");

        super.onBackPressed();
        currentFragment = null;

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.new_bill_banner, null);

        // The previous popup is dismissed before the static field is replaced, as in onCreate.
        popupWindow.dismiss();
        popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, false);

        // Posted for the same window-token reason as in onCreate.
        findViewById(R.id.dashboard_layout).post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation((View) findViewById(R.id.dashboard_layout), Gravity.TOP, 0, 0);

            }
        });

        ImageView closeQuestionnaire = (ImageView) popupView.findViewById(R.id.banner_close_btn);
        CardView linkQuestionnaire = (CardView) popupView.findViewById(R.id.banner_details_cv);

        closeQuestionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        linkQuestionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://www.provider.example/campaign/app/index.htm"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();

    }

    /**
     * Maps the page names carried by menu groups and children to navigation. Matching is exact and
     * case-sensitive, a null name returns at once, and an unmatched name does nothing.
     */
    public void redirectTo(String pageName) {

        if (pageName == null) {
            return;
        }

        switch (pageName) {
            case "myBills":
                navigateToMyBillsView();
                break;

            case "payBill":
                navigateToPayBillView();
                break;

            case "paymentConfirmation":
                navigateToPaymentConfirmationView();
                break;

            case "PaymentAgreement":
                navigateToPaymentAgreementView();
                break;

            case "invoiceSettings":
                navigateToInvoiceSettingsView();
                break;

            case "extraoptions":
                navigateToPackagesExtraOptionsFragmentView();
                break;

            case "offersForYou":
                navigateToOffersForYouFragmentView();
                break;

            case "newAddressInstalation":
                navigateToNewAddressInstallationView();
                break;

            case "wiFree":
                navigateToWiFreeView();
                break;

            case "upcStores":
                navigateToUPCStores();
                break;

            case "DigitalTVFragment":
                navigateToDigitalTV();
                break;

            case "assistance":
                navigateToAssistanceFragmentView();
                break;

            case "messages":
                navigateToMessagesFragmentView();
                break;

            // The three account pages need a server id first, so they open asynchronously through
            // getIdFromDB.
            case "accountSettings":
                getIdFromDB("accountSettings");
                break;

            case "customerData":
                getIdFromDB("customerData");
                break;

            case "groupManagement":
                getIdFromDB("groupManagement");
                break;

            case "allerts":
                navigateToAlertsFragmentView();
                break;

            case "consents":
                navigateToConsentsView();
                break;

            case "rights":
                navigateToRightsView();
                break;
        }
    }

    /**
     * Shows a success or failure result with the given texts and adds a back-stack entry;
     * currentFragment is left as it was.
     */
    public void showResultFragment(boolean success, String headerMessage, String bodyMessage) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.dashboard_fragment_container_layout,
                        TransactionResultFragment.create(success, headerMessage, bodyMessage))
                .addToBackStack(null)
                .commit();
    }

}
