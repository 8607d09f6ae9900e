/*
 * Base class for dashboard content fragments. It counts service calls that are still pending and
 * shows one blocking progress dialog while any are open. It can also hide the fragment in the
 * dashboard container until the count drops back to zero. Subclasses pair each groupServiceCalled
 * with one groupServiceFinished, and the progress, counter and visibility methods are synchronized
 * on the instance. Pending requests are cancelled on pause. An unauthenticated response starts a
 * single re-login attempt, which either stores the new token and reloads the container's fragment
 * or logs out.
 */
package com.quadavel.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.quadavel.activity.DashBoard;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.ResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.AuthenticateResponse;
import com.upc.quadavel.ro.R;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MainContentAbstractFragment extends Fragment {

    public static final String TAG = "MainContentAbstractFrag";

    /**
     * Created by initProgressDialog whenever no dialog is showing, so it must exist before
     * showProgress or dismissProgress runs.
     */
    private ProgressDialogFragment progressDialog;
    private boolean isProgressShown;
    /**
     * Calls started minus calls finished. For example, two starts then two finishes give 1, 2, 1,
     * 0, and only the last finish dismisses the dialog.
     */
    private int servicesCalled = 0;

    protected DashBoard dashBoard;
    /**
     * Lets concurrent unauthenticated responses start only one re-authentication; it is cleared
     * when that attempt ends, whether it succeeded or failed.
     */
    private AtomicBoolean isTryingRelogin = new AtomicBoolean(false);

    public void setHostActivity(DashBoard activity) {
        dashBoard = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceClient.cancelRequests();
    }

    /**
     * Each grouped request needs one matching groupServiceFinished, or the count never returns to
     * zero and the dialog stays up.
     */
    protected synchronized void groupServiceCalled(boolean hideFragment) {
        Log.i(TAG, "groupServiceCalled()");
        // A new dialog is built only when none is showing, so later calls in the same loading
        // period reuse it.
        if (!isProgressShown) {
            initProgressDialog();
        }
        if (hideFragment) {
            hideCurrentFragment();
        }
        showProgress();
        servicesCalled++;
        Log.i(TAG, "servicesCalled - " + servicesCalled);
    }

    protected synchronized void groupServiceFinished(boolean showFragment) {
        Log.i(TAG, "groupServiceFinished() ");
        servicesCalled--;
        Log.i(TAG, "servicesCalled - " + servicesCalled);
        // Only the call that brings the count to zero restores the fragment and dismisses the
        // dialog.
        if (servicesCalled == 0) {
            if (showFragment) {
                showCurrentFragment();
            }
            Log.i(TAG, "DISMISS!");
            dismissProgress();
        }
    }

    protected synchronized void showProgress() {
        Log.i(TAG, "showProgress()");
        if (!isProgressShown) {
            Log.i(TAG, "is not showing yet");
            Log.i(TAG, "progress dialog =====" + progressDialog);
            progressDialog.show(getFragmentManager(), ProgressDialogFragment.TAG);
            isProgressShown = true;
        }
    }

    protected synchronized void dismissProgress() {
        Log.i(TAG, "dismissProgress()");
        // The flag is cleared so that the next groupServiceCalled builds a fresh dialog.
        isProgressShown = false;
        progressDialog.dismiss();
    }

    /**
     * Hides whichever fragment currently fills the dashboard container, which is not necessarily
     * this instance.
     */
    private void hideCurrentFragment() {
        getFragmentManager().beginTransaction().hide(getFragmentManager().findFragmentById(R.id.dashboard_fragment_container_layout))
                .commit();
    }

    private void showCurrentFragment() {
        getFragmentManager().beginTransaction().show(getFragmentManager().findFragmentById(R.id.dashboard_fragment_container_layout))
                .commit();
    }

    /**
     * Removes and re-adds the same fragment in two transactions, so its view is rebuilt and its
     * loading runs again.
     */
    public void refreshFragment() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.dashboard_fragment_container_layout);
        getFragmentManager().beginTransaction().remove(fragment).commit();
        getFragmentManager().beginTransaction().add(R.id.dashboard_fragment_container_layout, fragment).commit();
    }

    public void initProgressDialog() {
        Log.i(TAG, "initProgressDialog()");
        progressDialog = ProgressDialogFragment.newInstance();
    }

    public void onUnauthenticatedResponse() {
        Log.i(TAG, "onUnauthenticatedResponse() - " + isTryingRelogin.get());
        // compareAndSet lets only the first caller through; responses that arrive while an attempt
        // is pending are ignored.
        if (isTryingRelogin.compareAndSet(false, true)) {
            ServiceClient.authenticateUser(Preferences.getUserId(), Preferences.getPassword(), new ResponseHandler<AuthenticateResponse>(AuthenticateResponse.class) {

                @Override
                protected void onSuccess(AuthenticateResponse response) {
                    isTryingRelogin.set(false);
                    String status = response.getStatus();
                    if ("OK".equals(status)) {
                        Log.i(TAG, "Relogin success");
                        // The token is stored before the refresh, so the reloaded fragment's
                        // requests carry it.
                        Preferences.setToken(response.getToken());
                        dismissProgress();
                        refreshFragment();
                        // The count is zeroed because the dialog is already dismissed and the
                        // refreshed fragment starts its calls over.
                        servicesCalled = 0;
                    }
                    else {
                        // Any status other than OK counts as a failed re-login and ends the
                        // session.
                        Log.i(TAG, "Relogin failed");
                        dismissProgress();
                        DashBoard.instance.logout(true);
                    }
                }

                @Override
                protected void onFailure(String content) {
                    Log.i(TAG, "Relogin failed");
                    dismissProgress();
                    isTryingRelogin.set(false);
                    DashBoard.instance.logout(true);
                }
            });
        }
    }
}
