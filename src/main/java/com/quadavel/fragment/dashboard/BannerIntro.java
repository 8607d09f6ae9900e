/*
 * Shows a swipeable banner of dashboard content that turns its own pages. Each onResume reads the
 * contact type and reloads the content, asking for the B2B variant when that type is "B2B". A
 * non-empty result fills the ViewPager through ImageSlideAdapter and links the circle indicator.
 * It also schedules a step that moves one page every five seconds and wraps to the first page.
 * onPause cancels the pending step, and each successful load replaces the handler and runnable
 * fields.
 */
package com.quadavel.fragment.dashboard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.services.CirclePageIndicator;
import com.quadavel.services.ImageSlideAdapter;
import com.quadavel.services.PageIndicator;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.GetContentResponse;
import com.upc.quadavel.ro.R;

import java.util.List;

public class BannerIntro extends MainContentAbstractFragment {

    public static final String ARG_ITEM_ID = "home_fragment";
    PageIndicator mIndicator;
    String TAG = "Banner Intro";
    FragmentActivity activity;
    AlertDialog alertDialog;
    private Handler handler;
    String contactType;
    List<String> contentList;

    /**
     * Delay in milliseconds between automatic page changes, used both for the first post and for
     * every repost.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;

    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    boolean stopSliding = false;
    private Runnable animateViewPager;

    private ViewPager mViewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_dashboard_banner_intro_slider, container, false);

        findViewById(v);

        return v;
    }

    private void findViewById(View v) {
        mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
    }

    /**
     * Builds a new handler and a self-reposting step for a pager of the given size; with three
     * pages the sequence is 0, 1, 2, 0. The step keeps rescheduling itself while stopSliding is
     * false, and nothing runs until a first post is made.
     */
    public void runnable(final int size) {
        Log.d(TAG, "Runnable");
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    }
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    @Override

    public void onResume() {

        Log.d(TAG, "onResume");
        // contactType has to be read before loadContent, which compares it with "B2B".
        contactType = Preferences.getContactType();
        loadContent();
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public void loadContent() {


        ServiceClient.getContent("dashboard_1", (contactType.equals("B2B")) ? "true" : "false", new AuthenticatedResponseHandler<GetContentResponse>(GetContentResponse.class, this) {
            protected void onSuccess(GetContentResponse response) {
                Log.d(TAG, "Get Content Succes");
                Log.d(TAG, "Get Content Response Size: " + response.getContent().size());
                contentList = response.getContent();

                // An empty list hides the pager and starts no timer, so handler can stay null
                // until a later load returns items.
                if (contentList.isEmpty()) {
                    mViewPager.setVisibility(View.GONE);
                } else {

                    mViewPager.setAdapter(new ImageSlideAdapter(activity, BannerIntro.this, contentList));
                    mIndicator.setViewPager(mViewPager);
                    // Passing false lets the pager's parent intercept touch events again.
                    mViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                    runnable(contentList.size());
                    // An answer that comes after onPause starts no timer: the next onResume loads again.
                    if (isResumed()) {
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                    }


                }
            }


            protected void onFailure(String errorMessage) {
                Log.d(TAG, "Get Topics Fail");

            }
        });

    }

    @Override
    public void onPause() {
        Log.d(TAG, "BannerIntro On Pause");
        super.onPause();
        // handler is null until content with at least one item has loaded; only the step built by
        // the latest load is removed.
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);

        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
