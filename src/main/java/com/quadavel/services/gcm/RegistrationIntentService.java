package com.quadavel.services.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.RegisterDeviceResponse;

/**
 * Gets this install's push token and sends it to the backend (registerDevice). Whether it was
 * sent is kept in the SENT_TOKEN_TO_SERVER preference, then REGISTRATION_COMPLETE is broadcast
 * locally.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // No GCM sender id is configured in this project; the app's package stands in for it.
        String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
        Log.d(TAG, "GCM Registration Token: " + token);
        final Context context = getApplicationContext();
        // The answer comes on the main thread, after this service has stopped.
        ServiceClient.registerDevice(token, new AuthenticatedResponseHandler<RegisterDeviceResponse>(RegisterDeviceResponse.class, (AppCompatActivity) null) {
            @Override
            protected void onSuccess(RegisterDeviceResponse response) {
                registrationDone(context, "0".equals(response.getStatus()));
            }

            @Override
            protected void onFailure(String errorCode) {
                registrationDone(context, false);
            }

            @Override
            protected void onUnauthenticatedResponse() {
                registrationDone(context, false);
            }
        });
    }

    private static void registrationDone(Context context, boolean sent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, sent).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
