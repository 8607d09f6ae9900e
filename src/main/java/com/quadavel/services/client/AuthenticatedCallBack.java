/*
 * Callback for requests that need a session: on an authentication error status it either hands
 * control to the handler to recover or logs the user out.
 */
package com.quadavel.services.client;

import android.util.Log;

import com.quadavel.activity.DashBoard;
import com.quadavel.services.Preferences;
import com.quadavel.services.object.AbstractResponse;

public class AuthenticatedCallBack<T extends AbstractResponse> extends CustomJSONCallBack<T>{

	public AuthenticatedCallBack(AuthenticatedResponseHandler<T> handler) {
		super(handler);
	}

	public AuthenticatedCallBack(AuthenticatedResponseHandler<T> handler, int timeout) {
		super(handler, timeout);
	}
	
	@Override
	protected void handleUnauthenticatedAccess(){
		Log.i(TAG, serviceName+" handleUnauthenticatedAccess()");
		// With remember-me set, the handler reacts through onUnauthenticatedResponse; otherwise
		// the dashboard logs out, but only if an instance exists.
		if(Preferences.isRememberMeSetted()){
			((AuthenticatedResponseHandler<T>)handler).onUnauthenticatedResponse();

		}else {
			if (DashBoard.instance != null) {
				DashBoard.instance.logout(true);
			}
		}
	};
}
