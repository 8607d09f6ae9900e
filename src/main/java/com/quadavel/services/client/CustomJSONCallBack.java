/*
 * Sends a JSON request through AQuery and turns the reply into a typed response for a
 * ResponseHandler. A setter serializes a Request into the body, or switches to DELETE, before the
 * call runs. AQuery then hands the raw body string to callback, which parses it with Jackson into
 * the handler's class. Error statuses go to onFailure, and an authentication error also runs the
 * subclass hook. Any other reply is stored in ExportJsonCustomClass and passed to onSuccess.
 */
package com.quadavel.services.client;

import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quadavel.services.object.AbstractResponse;
import com.quadavel.services.object.Request;
import com.quadavel.services.object.UserAccountsRequest;

import org.apache.http.entity.StringEntity;

public abstract class CustomJSONCallBack<T extends AbstractResponse> extends AjaxCallback<String> {

	public static final String NO_INTERNET_CONNECTION_STATUS = "-1009" ;
	public static final String GENERAL_ERROR_STATUS = "13" ;
	public static final String AUTHENTICATION_ERROR_STATUS = "20" ;

	public static String TAG = "CustomJSONCallBack";

	protected String serviceName;

	/**
	 * One mapper per callback; callback configures it to ignore JSON fields the response class
	 * lacks.
	 */
	protected ObjectMapper mapper = new ObjectMapper();

	protected ResponseHandler<T> handler;

	/**
	 * Runs only after handler.onFailure(AUTHENTICATION_ERROR_STATUS), so the handler sees the
	 * failure before the subclass reacts.
	 */
	protected abstract void handleUnauthenticatedAccess();

	protected Request requestObj;
	
	
	public Request getRequestObject(){
		return requestObj;
	}


	public CustomJSONCallBack(ResponseHandler<T> handler){
		this.handler = handler;
		this.serviceName = "<undefined>";
		header("Content-Type","application/json");
		type(String.class);
		// The default is 10000 milliseconds; the second constructor takes the timeout from its
		// caller.
		timeout(10000);	
	}

	public CustomJSONCallBack(ResponseHandler<T> handler , int timeout) {
		this.handler = handler;
		header("Content-Type","application/json");
		type(String.class);
		timeout(timeout);
	}

	public void setJsonRequestParameter(Request request) {
		this.requestObj=request;
		try {
			String jsonInString = request.toJSON();
			StringEntity entity = new StringEntity(jsonInString, "UTF-8");

			Log.d(TAG, "Sending request to service '"+serviceName+"'");

			// AQuery sends the value under the "%entity" key as the raw request body, not as form
			// fields.
			param("%entity", entity);

		} catch (Exception e) {
			// A serialization failure is only logged, so the request goes out without this body.
			Log.e(TAG,e.getMessage(),e);
		}
	}
	public void setGetRequest(Request request) {
		this.requestObj=request;
		try {
			String jsonInString = request.toJSON();
			new StringEntity(jsonInString, "UTF-8");

			Log.d(TAG, "Sending request to service '"+serviceName+"'");

		} catch (Exception e) {
			Log.e(TAG,e.getMessage(),e);
		}
	}
	public void setDeleteRequest(Request request) {
		this.requestObj=request;
		try {
			String jsonInString = request.toJSON();
			new StringEntity(jsonInString, "UTF-8");

			Log.d(TAG, "Sending request to service '"+serviceName+"'");

			// Switches the HTTP method to DELETE; the serialized JSON is not attached as a body.
			method(AQuery.METHOD_DELETE);

		} catch (Exception e) {
			Log.e(TAG,e.getMessage(),e);
		}
	}

	/**
	 * Unlike the other setters, this leaves requestObj unchanged, so getRequestObject still
	 * returns any earlier request.
	 */
	public void setJsonRequestParamUserAccounts(UserAccountsRequest request) {
		try {
			String jsonInString = request.toJSON();
			StringEntity entity = new StringEntity(jsonInString, "UTF-8");

			Log.d(TAG, "Sending request to service '"+serviceName+"'");

			param("%entity", entity);

		} catch (Exception e) {
			Log.e(TAG,e.getMessage(),e);
		}
	}
	

	@Override
	public void callback(String url, String jsonReturned, AjaxStatus status) {

		try {
			// A null body means AQuery got no reply, so the else branch classifies the error from
			// the status.
			if (jsonReturned!=null) {
				//on success
				Log.d(TAG, "Returned json from service '"+serviceName+"'");
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

				AbstractResponse baseResponse = mapper.readValue(jsonReturned, handler.getClazz());

				// The general error check runs first, and status.invalidate() tells AQuery not to
				// cache this reply.
				if(GENERAL_ERROR_STATUS.equals(baseResponse.getStatus())) {
					//general error
					status.invalidate();
					Log.e(TAG, "Status: "+baseResponse.getStatus());
					handler.onFailure(GENERAL_ERROR_STATUS);
					return;
				}

				if(AUTHENTICATION_ERROR_STATUS.equals(baseResponse.getStatus())){
					//authentication error
					Log.e(TAG, "Status: "+baseResponse.getStatus());
					handler.onFailure(AUTHENTICATION_ERROR_STATUS);
					handleUnauthenticatedAccess();
					return;
				}

				// Stored before onSuccess so the handler can read the raw JSON from
				// ExportJsonCustomClass while handling it.
				ExportJsonCustomClass.setJsonExportString(jsonReturned);
				// error free response here
				((ResponseHandler) handler).onSuccess( baseResponse );



			} else {
				//if connection fail
				Log.e(TAG, "Fail during request " + serviceName);

				int source = status.getSource();

				String message = status.getMessage();

				Log.e(TAG, "Error: " + status.getError());
				Log.e(TAG, "source: " + getErrorSource(source));
				Log.e(TAG, "message: " +message);

				// Only the exact message "network error" maps to NO_INTERNET_CONNECTION_STATUS; a
				// null or any other message gives GENERAL_ERROR_STATUS.
				if(message!=null && message.equals("network error")){
					handler.onFailure(NO_INTERNET_CONNECTION_STATUS);

				} else {
					handler.onFailure(GENERAL_ERROR_STATUS);
				}
			}

		} catch (Exception e) {
			//if parsing fail
			Log.e(TAG, "Exception occured: "+ e, e);
			Log.e(TAG, e.getMessage());
			// Parse errors land here, and so do exceptions thrown inside onSuccess or onFailure,
			// so a handler can get onFailure after its onSuccess has already run.
			handler.onFailure(GENERAL_ERROR_STATUS);

		}

	};

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Turns an AjaxStatus source code into a label used only in the log; any other code gives
	 * "UNKNOWN".
	 */
	private String getErrorSource(int source){
		switch(source){
			case AjaxStatus.NETWORK: return "NETWORK";
			case AjaxStatus.DATASTORE: return "DATASOURCE";
			case AjaxStatus.FILE: return "FILE";
			case AjaxStatus.MEMORY: return "MEMORY";
			case AjaxStatus.DEVICE: return "DEVICE";
			default: return "UNKNOWN";
		}
	}


}
