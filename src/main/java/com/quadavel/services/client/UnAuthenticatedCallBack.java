/*
 * Callback for requests made without a session: on an authentication error status the handler
 * still gets onFailure, and the hook adds nothing more.
 */
package com.quadavel.services.client;

import com.quadavel.services.object.AbstractResponse;

public class UnAuthenticatedCallBack<T extends AbstractResponse> extends CustomJSONCallBack<T>{

	public UnAuthenticatedCallBack(ResponseHandler<T> handler) {
		super(handler);
	}

	public UnAuthenticatedCallBack(ResponseHandler<T> handler, int timeout) {
		super(handler, timeout);
	}
	

	@Override
	protected void handleUnauthenticatedAccess(){
		// nothing to do for unauthenticated calls
	};
	
}
