/*
 * Sends every backend call of the app through one shared AQuery instance, one public static method
 * per endpoint, with results delivered later to the handler the caller passes in. Each method
 * builds the URL from the base path, wraps the handler in a CustomJSONCallBack (the authenticated
 * or unauthenticated variant, sometimes with an extra numeric argument), labels it with a service
 * name and queues it. Most bodies go through the private sendRequest, which sets a Request object
 * on the callback; the store and locality lookups hand-build a JSON string instead, and the
 * household calls pick GET or DELETE through their own helpers. The only shared state is the
 * static aq, so init must run before any request, and each call returns as soon as the request is
 * queued. updateProfile alone carries its own relogin-and-resend logic for an expired session.
 */
package com.quadavel.services.client;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.digitaltv.DeleteResponse;
import com.quadavel.fragment.digitaltv.getdevicesclasses.DeviceDetailsResponse;
import com.quadavel.services.Preferences;
import com.quadavel.services.object.AbstractResponse;
import com.quadavel.services.object.ActivateCustomerOfferRequest;
import com.quadavel.services.object.ActivateCustomerVasOfferRequest;
import com.quadavel.services.object.ActivateOfferResponse;
import com.quadavel.services.object.AuthcodeResponse;
import com.quadavel.services.object.AuthenticateResponse;
import com.quadavel.services.object.AuthenticationRequest;
import com.quadavel.services.object.CheckAlertsResponse;
import com.quadavel.services.object.GetB2BCustomerDetailsResponse;
import com.quadavel.services.object.GetBalanceAmountResponse;
import com.quadavel.services.object.GetBillsResponse;
import com.quadavel.services.object.GetContentRequest;
import com.quadavel.services.object.GetContentResponse;
import com.quadavel.services.object.GetCurrentAmmountResponse;
import com.quadavel.services.object.GetCustomerEbillSubscriptionResponse;
import com.quadavel.services.object.GetCustomerOffersResponse;
import com.quadavel.services.object.GetCustomerStatusResponse;
import com.quadavel.services.object.GetCustomerVASOffersResponse;
import com.quadavel.services.object.GetInvoiceDataRequest;
import com.quadavel.services.object.GetInvoiceDataResponse;
import com.quadavel.services.object.GetLocationsResponse;
import com.quadavel.services.object.GetMessageRequest;
import com.quadavel.services.object.GetMessageResponse;
import com.quadavel.services.object.GetMessagesResponse;
import com.quadavel.services.object.GetPaymentInputsRequest;
import com.quadavel.services.object.GetPaymentInputsResponse;
import com.quadavel.services.object.GetPaymentsResponse;
import com.quadavel.services.object.GetProductsResponse;
import com.quadavel.services.object.GetResidentialCustomerDetailsResponse;
import com.quadavel.services.object.GetSecretQuestionsResponse;
import com.quadavel.services.object.GetStoreLocationsResponse;
import com.quadavel.services.object.GetTokenCardsResponse;
import com.quadavel.services.object.GetTopicsRequest;
import com.quadavel.services.object.GetTopicsResponse;
import com.quadavel.services.object.GetWiFreeStatusRequest;
import com.quadavel.services.object.GetWiFreeStatusResponse;
import com.quadavel.services.object.InstallNewAddressRequest;
import com.quadavel.services.object.InstallNewAddressResponse;
import com.quadavel.services.object.PaymentAgreementRequest;
import com.quadavel.services.object.PaymentAgreementStatusResponse;
import com.quadavel.services.object.PaymentConfirmationRequest;
import com.quadavel.services.object.PaymentConfirmationStatusResponse;
import com.quadavel.services.object.PaymentSubmitRequest;
import com.quadavel.services.object.PaymentSubmitResponse;
import com.quadavel.services.object.RefreshTokenResponse;
import com.quadavel.services.object.RegisterAccountRequest;
import com.quadavel.services.object.RegisterAccountResponse;
import com.quadavel.services.object.RegisterDeviceRequest;
import com.quadavel.services.object.RegisterDeviceResponse;
import com.quadavel.services.object.Request;
import com.quadavel.services.object.SendFeedBackRequest;
import com.quadavel.services.object.SendFeedBackResponse;
import com.quadavel.services.object.SetCustomerEbillSubscriptionRequest;
import com.quadavel.services.object.SetCustomerEbillSubscriptionResponse;
import com.quadavel.services.object.SimpleRequest;
import com.quadavel.services.object.StartConsumingWiFreeRequest;
import com.quadavel.services.object.StartConsumingWiFreeResponse;
import com.quadavel.services.object.StorageTokenResponse;
import com.quadavel.services.object.UpdateProfileRequest;
import com.quadavel.services.object.UpdateProfileResponse;
import com.quadavel.services.object.UserAccountsRequest;
import com.quadavel.services.object.UserAccountsResponse;
import com.quadavel.services.object.UserAuthorizationResponse;
import com.quadavel.services.object.UserDetailsResponse;
import com.quadavel.services.object.ValidateCustomerIdRequest;
import com.quadavel.services.object.ValidateCustomerIdResponse;
import com.quadavel.services.object.ValidateFamilyNameRequest;
import com.quadavel.services.object.ValidateFamilyNameResponse;
import com.quadavel.services.object.ValidateFiscalCodeRequest;
import com.quadavel.services.object.ValidateFiscalCodeResponse;
import com.quadavel.services.object.changeAlertStateRequest;
import com.quadavel.services.object.gdpr.consents.ConsentType;
import com.quadavel.services.object.gdpr.consents.GetConsentResponse;
import com.quadavel.services.object.gdpr.consents.SetConsentsRequestBO;
import com.quadavel.services.object.gdpr.rights.GdprSetRightRequestBO;
import com.quadavel.services.object.gdpr.rights.GetRightsResponse;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Cannot be instantiated because of the private constructor, so all callers share the same static
 * AQuery and base URL.
 */
public class ServiceClient {

	/**
	 * Log tag for the messages here; the relogin path in updateProfile logs under
	 * CustomJSONCallBack.TAG instead. It is public and not final, so other code can read or
	 * reassign it.
	 */
	public static String TAG = "ServiceClient";

	/**
	 * Computed once when the class loads, so a different value returned by Hosts later does not
	 * reach calls made afterward. Every endpoint appends its path to this: "/guest/authenticate"
	 * becomes the host followed by "/api/guest/authenticate".
	 */
	private static String quadavelURL = Hosts.getUPCHost() + "/api";

	private static String quadavelUCMURL = Hosts.getUCMHost() + "/api/ucm";

	/**
	 * The instance every request is queued on. It stays null until init runs, so calling any
	 * request method or cancelRequests before that ends in a NullPointerException.
	 */
	public static AQuery aq;

	/**
	 * Must run with a Context before any other method. Calling it again replaces the shared
	 * AQuery, and later requests use the new one.
	 */
	public static void init(Context context) {
		aq = new AQuery(context);
	}

	private ServiceClient() {

	}

	/**
	 * Delegates to AQuery's ajaxCancel on the shared instance to stop pending ajax work.
	 */
	public static void cancelRequests() {
		aq.ajaxCancel();
	}

	/**
	 * Exchanges login and password for an AuthenticateResponse on a guest endpoint, hence the
	 * unauthenticated callback. updateProfile also calls this to log in again with stored
	 * credentials, so changing its callback or request shape changes that retry path too.
	 */
	public static void authenticateUser(String login, String password,
										ResponseHandler<AuthenticateResponse> handler) {
		String url = quadavelURL + "/guest/authenticate";
		Log.d(TAG, "Calling service at URL: " + url);
		// Passes 50000 to the callback, the same number that authcode and useraccounts pass. The
		// validation calls pass 15000, and most calls pass none.
		CustomJSONCallBack<AuthenticateResponse> cb = new UnAuthenticatedCallBack<AuthenticateResponse>(
				handler, 50000);
		cb.url(url);
		cb.setServiceName("authenticate");
		Log.d(TAG, "before send request: ");

		// sendRequest sets the AuthenticationRequest on the callback as its JSON parameter before
		// queuing it.
		sendRequest(cb, new AuthenticationRequest(login, password));
		Log.d(TAG, "authenticateUser END ");
	}

	/**
	 * Reads the household for a customer id through sendGetRequest, so the empty SimpleRequest is
	 * applied with setGetRequest rather than setJsonRequestParameter. The country and channel
	 * values are fixed in the query string.
	 */
	public static void getHouseholdDetails(String id, AuthenticatedResponseHandler<DeviceDetailsResponse> handler) {
		// The id is concatenated into the path as given: id 123 yields
		// .../peal/customers/123/household?cty=RO&chl=QUADAVEL.
		String url = quadavelURL + "/peal/customers/" + id + "/household?cty=RO&chl=QUADAVEL";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<DeviceDetailsResponse> cb = new AuthenticatedCallBack<DeviceDetailsResponse>(handler);
		cb.url(url);
		cb.setServiceName("getHouseholdDetails");
		sendGetRequest(cb, new SimpleRequest());
	}

	/**
	 * Removes one device from a household, with both values placed in the URL. For example, id 123
	 * and deviceId abc give .../customers/123/household?deviceId=abc. The request is prepared by
	 * setDeleteRequest.
	 */
	public static void deleteHousehold(String id, String deviceId, AuthenticatedResponseHandler<DeleteResponse> handler) {
		String url = quadavelURL + "/peal/customers/" + id + "/household?deviceId=" + deviceId;
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<DeleteResponse> cb = new AuthenticatedCallBack<DeleteResponse>(handler);
		cb.url(url);
		cb.setServiceName("getHouseholdDetails");
		sendDeleteRequest(cb, new SimpleRequest());
	}

	/**
	 * The first of three guest registration checks that need no session. This one and the family
	 * name and fiscal code checks each pass 15000 to the callback.
	 */
	public static void validateCustomerId(String customerId,
										  ResponseHandler<ValidateCustomerIdResponse> handler) {
		String url = quadavelURL + "/guest/validateCustomerId";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<ValidateCustomerIdResponse> cb = new UnAuthenticatedCallBack<ValidateCustomerIdResponse>(
				handler, 15000);
		cb.url(url);
		cb.setServiceName("validateCustomerId");
		sendRequest(cb, new ValidateCustomerIdRequest(customerId));
	}

	/**
	 * Sends the customer id together with the family name in a single ValidateFamilyNameRequest.
	 */
	public static void validateFamilyName(String customerId,
										  String familyName, ResponseHandler<ValidateFamilyNameResponse> handler) {
		String url = quadavelURL + "/guest/validateFamilyName";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<ValidateFamilyNameResponse> cb = new UnAuthenticatedCallBack<ValidateFamilyNameResponse>(
				handler, 15000);
		cb.url(url);
		cb.setServiceName("validateFamilyName");
		sendRequest(cb, new ValidateFamilyNameRequest(customerId, familyName));
	}

	/**
	 * Same shape as validateFamilyName, with the fiscal code taking the name's place in the
	 * request.
	 */
	public static void validateFiscalCode(String customerId,
										  String fiscalCode,
										  ResponseHandler<ValidateFiscalCodeResponse> handler) {
		String url = quadavelURL + "/guest/validateFiscalCode";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<ValidateFiscalCodeResponse> cb = new UnAuthenticatedCallBack<ValidateFiscalCodeResponse>(
				handler, 15000);
		cb.url(url);
		cb.setServiceName("validateFiscalCode");
		sendRequest(cb, new ValidateFiscalCodeRequest(customerId, fiscalCode));
	}

	/**
	 * All nine strings go to RegisterAccountRequest positionally, in this method's parameter
	 * order, so adding or reordering a parameter must be matched there. Note that isCompany is a
	 * String, not a boolean.
	 */
	public static void registerAccount(String customerId,
									   String fiscalCode, String familyName, String counselor,
									   String isCompany, String onems, String phoneNumber,
									   String password, String trAgr,
									   ResponseHandler<RegisterAccountResponse> handler) {
		String url = quadavelURL + "/guest/registerAccount";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<RegisterAccountResponse> cb = new UnAuthenticatedCallBack<RegisterAccountResponse>(
				handler, 20000);
		cb.url(url);
		cb.setServiceName("registerAccount");
		sendRequest(cb, new RegisterAccountRequest(customerId, fiscalCode,
				familyName, counselor, isCompany, onems, phoneNumber, password,
				trAgr));
	}

	/**
	 * Sits under the same roal path as getCustomerEBillSubscription, but takes a plain
	 * ResponseHandler and an unauthenticated callback. A rejected session here is therefore
	 * handled by UnAuthenticatedCallBack, not AuthenticatedCallBack.
	 */
	public static void setCustomerEBillSubscription(boolean subscription,
													String email,
													ResponseHandler<SetCustomerEbillSubscriptionResponse> handler) {
		String url = quadavelURL + "/roal/setCustomerEBillSubscription";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<SetCustomerEbillSubscriptionResponse> cb = new UnAuthenticatedCallBack<>(
				handler);
		cb.url(url);
		cb.setServiceName("setCustomerEBillSubscription");
		sendRequest(cb, new SetCustomerEbillSubscriptionRequest(subscription,
				email));

	}

	/**
	 * Takes no arguments beyond the handler; the session comes from the authenticated handler and
	 * callback pair, not from any field set here.
	 */
	public static void getCustomerEBillSubscription(
			AuthenticatedResponseHandler<GetCustomerEbillSubscriptionResponse> handler) {
		String url = quadavelURL + "/roal/getCustomerEBillSubscription";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetCustomerEbillSubscriptionResponse> cb = new AuthenticatedCallBack<GetCustomerEbillSubscriptionResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getCustomerEBillSubscription");
		sendRequest(cb, new SimpleRequest());
	}

	public static void getResidentialCustomerDetails(
			AuthenticatedResponseHandler<GetResidentialCustomerDetailsResponse> handler) {
		String url = quadavelURL + "/roal/getResidentialCustomerDetails";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetResidentialCustomerDetailsResponse> cb = new AuthenticatedCallBack<GetResidentialCustomerDetailsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getResidentialCustomerDetails");
		sendRequest(cb, new SimpleRequest());
	}

	public static void getB2BCustomerDetails(
			AuthenticatedResponseHandler<GetB2BCustomerDetailsResponse> handler) {
		String url = quadavelURL + "/roal/getB2BCustomerDetails";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetB2BCustomerDetailsResponse> cb = new AuthenticatedCallBack<GetB2BCustomerDetailsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getB2BCustomerDetails");
		sendRequest(cb, new SimpleRequest());
	}

	/**
	 * Reads the notification state with a plain ResponseHandler and no session-specific callback.
	 */
	public static void checkAlertsState(
			ResponseHandler<CheckAlertsResponse> handler) {
		String url = quadavelURL + "/home/getNotificationStatus";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<CheckAlertsResponse> cb = new UnAuthenticatedCallBack<CheckAlertsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("checkAlerts");
		sendRequest(cb, new SimpleRequest());
	}

	/**
	 * The three strings go to changeAlertStateRequest in the order alertId, state, day. The reply
	 * uses the same CheckAlertsResponse type as checkAlertsState, so a change returns the same
	 * shape as a read.
	 */
	public static void changeAlertState(String alertId, String state,
										String day,
										ResponseHandler<CheckAlertsResponse> handler) {
		String url = quadavelURL + "/home/setNotificationStatus";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<CheckAlertsResponse> cb = new UnAuthenticatedCallBack<CheckAlertsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("changeAlertState");
		sendRequest(cb, new changeAlertStateRequest(alertId, state, day));
	}

	public static void getCurrentAmount(
			AuthenticatedResponseHandler<GetCurrentAmmountResponse> handler) {
		String url = quadavelURL + "/home/getCurrentAmount";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetCurrentAmmountResponse> cb = new AuthenticatedCallBack<GetCurrentAmmountResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getCurrentAmount");
		sendRequest(cb, new SimpleRequest());
	}

	/**
	 * Its path is nested under the doPaymentAgreement endpoint that doPaymentAgreement posts to,
	 * so moving either path affects how they relate.
	 */
	public static void getBalanceAmount(
			AuthenticatedResponseHandler<GetBalanceAmountResponse> handler) {
		String url = quadavelURL + "/collection/doPaymentAgreement/getBalanceAmount";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetBalanceAmountResponse> cb = new AuthenticatedCallBack<GetBalanceAmountResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getBalanceAmount");
		sendRequest(cb, new SimpleRequest());
	}

	public static void getBills(
			AuthenticatedResponseHandler<GetBillsResponse> handler) {
		String url = quadavelURL + "/home/getInvoices";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetBillsResponse> cb = new AuthenticatedCallBack<GetBillsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getInvoices");
		sendRequest(cb, new SimpleRequest());
	}

	public static void getPaymentsHistory(
			AuthenticatedResponseHandler<GetPaymentsResponse> handler) {
		String url = quadavelURL + "/roal/getPaymentHistory";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetPaymentsResponse> cb = new AuthenticatedCallBack<GetPaymentsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getPaymentHistory");
		sendRequest(cb, new SimpleRequest());
	}

	/**
	 * The invoice id travels in the request object, GetInvoiceDataRequest, not in the URL as it
	 * does for the household calls.
	 */
	public static void getInvoiceData(String id,
									  AuthenticatedResponseHandler<GetInvoiceDataResponse> handler) {
		String url = quadavelURL + "/home/getInvoiceData";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetInvoiceDataResponse> cb = new AuthenticatedCallBack<GetInvoiceDataResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getInvoiceData");
		sendRequest(cb, new GetInvoiceDataRequest(id));
	}

	/**
	 * The only method that sends a bare Request instead of a SimpleRequest or a specific subtype.
	 */
	public static void getSecretQuestions(
			ResponseHandler<GetSecretQuestionsResponse> handler) {
		String url = quadavelURL + "/home/getSecretQuestions";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetSecretQuestionsResponse> cb = new UnAuthenticatedCallBack<GetSecretQuestionsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getSecretQuestions");
		sendRequest(cb, new Request());

	}

	/**
	 * Lists all messages. getMessage posts to the same endpoint with the same service name.
	 */
	public static void getMessages(
			AuthenticatedResponseHandler<GetMessagesResponse> handler) {
		String url = quadavelURL + "/home/getMessages";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetMessagesResponse> cb = new AuthenticatedCallBack<GetMessagesResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getMessages");
		sendRequest(cb, new SimpleRequest());
	}

	/**
	 * Differs from getMessages only by the GetMessageRequest that carries messageid and by the
	 * response type, so the server tells the two apart by the body.
	 */
	public static void getMessage(int messageid,
								  AuthenticatedResponseHandler<GetMessageResponse> handler) {
		String url = quadavelURL + "/home/getMessages";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetMessageResponse> cb = new AuthenticatedCallBack<GetMessageResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getMessages");
		sendRequest(cb, new GetMessageRequest(messageid));
	}

	/**
	 * Sends the text "true" only when contactType equals "B2B" exactly. Any other value, including
	 * "b2b" or null, gives "false", because equals is called on the literal.
	 */
	public static void getTopics(String contactType,
								 AuthenticatedResponseHandler<GetTopicsResponse> handler) {
		String url = quadavelURL + "/home/getTopics";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetTopicsResponse> cb = new AuthenticatedCallBack<GetTopicsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getTopics");
		sendRequest(cb, new GetTopicsRequest(String.valueOf("B2B".equals(contactType))));

	}

	/**
	 * Argument order shifts: subject, message and topicIndex here become subject, topicIndex and
	 * message in SendFeedBackRequest. Keep that mapping when editing either side.
	 */
	public static void sendFeedback(String subject, String message,
									int topicIndex, String b2bFlag1, String b2bFlag2,
									String b2bFlag3, String contactType, String email,
									String phone, String name,
									AuthenticatedResponseHandler<SendFeedBackResponse> handler) {
		String url = quadavelURL + "/home/sendFeedback";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<SendFeedBackResponse> cb = new AuthenticatedCallBack<SendFeedBackResponse>(
				handler, 20000);
		cb.url(url);
		cb.setServiceName("sendFeedback");
		sendRequest(cb, new SendFeedBackRequest(subject, topicIndex, message,
				b2bFlag1, b2bFlag2, b2bFlag3, contactType, email, phone,
				name));
	}

	/**
	 * Fetches the saved card tokens; getPaymentInputs later takes a tokenCardId and a tokenType.
	 */
	public static void getCardTokens(
			AuthenticatedResponseHandler<GetTokenCardsResponse> handler) {
		String url = quadavelURL + "/home/getCardToken";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetTokenCardsResponse> cb = new AuthenticatedCallBack<GetTokenCardsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getCardToken");
		sendRequest(cb, new SimpleRequest());

	}

	/**
	 * Passes 9000 to the callback, the smallest number any callback here receives. All seven
	 * inputs go to GetPaymentInputsRequest in parameter order; checkPayByClick is the only one
	 * that is not a string.
	 */
	public static void getPaymentInputs(String amt, boolean checkPayByClick,
										String operation, String tokenCardId, String tokenType,
										String dayOfMonth, String maxAmount,
										AuthenticatedResponseHandler<GetPaymentInputsResponse> handler) {
		String url = quadavelURL + "/home/getPaymentInputs";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetPaymentInputsResponse> cb = new AuthenticatedCallBack<GetPaymentInputsResponse>(
				handler, 9000);
		cb.url(url);
		cb.setServiceName("getPaymentInputs");
		sendRequest(cb, new GetPaymentInputsRequest(amt, checkPayByClick, operation,
				tokenCardId, tokenType, dayOfMonth, maxAmount));

	}

	/**
	 * The token parameter goes into the GetContentRequest body next to the id, in addition to
	 * whatever session the authenticated callback uses.
	 */
	public static void getContent(String id, String token,
								  AuthenticatedResponseHandler<GetContentResponse> handler) {
		String url = quadavelURL + "/home/getContent";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetContentResponse> cb = new AuthenticatedCallBack<GetContentResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getContent");
		sendRequest(cb, new GetContentRequest(id, token));
	}

	/**
	 * Builds a plain CustomJSONCallBack instead of either subclass. Its
	 * handleUnauthenticatedAccess override is empty, so an unauthenticated reply triggers no
	 * relogin or logout from this callback.
	 */
	public static void initializePaymentSubmit(String queryParameters,
											   ResponseHandler<PaymentSubmitResponse> handler) {
		String url = quadavelURL + "/home/initializePaymentSubmit";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<PaymentSubmitResponse> cb = new CustomJSONCallBack<PaymentSubmitResponse>(handler) {

			@Override
			protected void handleUnauthenticatedAccess() {

			}
		};
		cb.url(url);
		cb.setServiceName("initiliazePaymentSubmit");
		sendRequest(cb, new PaymentSubmitRequest(queryParameters));
	}

	/**
	 * Uses its own callback whose unauthenticated hook logs in again and resends the same
	 * callback. The profile change is then retried with a fresh token instead of being dropped.
	 */
	public static void updateProfile(String phoneNumber, int field,
									 String value, String oldPassword, String newPassword,
									 AuthenticatedResponseHandler<UpdateProfileResponse> handler) {
		String url = quadavelURL + "/home/updateProfile";
		Log.d(TAG, "Calling service at URL: " + url);

		CustomJSONCallBack<UpdateProfileResponse> cb = new CustomJSONCallBack<UpdateProfileResponse>(
				handler, 20000) {

			@Override
			protected void handleUnauthenticatedAccess() {
				// Marks the rejected attempt's AjaxStatus invalid before the relogin starts.
				getStatus().invalidate();
				// Holds this callback so the nested handler can resend it. Its URL, service name
				// and handler stay the same; only the token inside its request object changes.
				final CustomJSONCallBack cbRedo = this;
				ResponseHandler<AuthenticateResponse> authenticateHandler = new ResponseHandler<AuthenticateResponse>(
						AuthenticateResponse.class) {

					@Override
					protected void onSuccess(AuthenticateResponse authResponse) {
						// Only the exact status "OK" counts as success. Any other status, null
						// included, goes to the logout branch.
						if ("OK".equals(authResponse.getStatus())) {
							Log.i(CustomJSONCallBack.TAG, "Relogin success");
							// Order matters. The new token is saved to Preferences for later
							// calls, written into the original request object, and that object is
							// set on the callback again before aq.ajax. Without those steps the
							// resent call would carry the rejected token.
							Preferences.setToken(authResponse.getToken());
							Request requestObject = cbRedo.getRequestObject();
							requestObject.setToken(authResponse.getToken());
							cbRedo.setJsonRequestParameter(requestObject);
							// If the resent call is rejected again, this same hook runs again and
							// starts another relogin.
							aq.ajax(cbRedo);
						} else {
							Log.i(CustomJSONCallBack.TAG, "Relogin failed");
							// Hands control to DashBoard.instance.logout(true) instead of
							// retrying, so DashBoard.instance must be set when this runs.
							DashBoard.instance.logout(true);
						}
					}

					@Override
					protected void onFailure(String message) {
						Log.i(CustomJSONCallBack.TAG, "Relogin failed");
						DashBoard.instance.logout(true);
					}
				};
				// Logs in with the user id and password stored in Preferences through
				// authenticateUser. That call uses UnAuthenticatedCallBack, not this anonymous
				// class, so the relogin itself never enters this hook.
				ServiceClient.authenticateUser(Preferences.getUserId(),
						Preferences.getPassword(), authenticateHandler);
			}

		};
		cb.url(url);
		cb.setServiceName("updateProfile");
		sendRequest(cb, new UpdateProfileRequest(phoneNumber, field, value,
				oldPassword, newPassword));

	}

	/**
	 * Takes a token explicitly and passes it, with the customer id and nine contact and address
	 * fields, to InstallNewAddressRequest in parameter order.
	 */
	public static void installNewAddress(String token, String customerId,
										 String leadType, String lastName, String firstName,
										 String phone, String email, String county,
										 String city, String street, String streetNumber,
										 AuthenticatedResponseHandler<InstallNewAddressResponse> handler) {
		String url = quadavelURL + "/home/installNewAddress";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<InstallNewAddressResponse> cb = new AuthenticatedCallBack<InstallNewAddressResponse>(
				handler, 20000);
		cb.url(url);
		cb.setServiceName("installNewAddress");
		sendRequest(cb, new InstallNewAddressRequest(token, customerId,
				leadType, lastName, firstName, phone, email,
				county, city, street, streetNumber));
	}

	/**
	 * Takes no arguments; it is one of the several no-argument authenticated reads that send a
	 * SimpleRequest.
	 */
	public static void getProducts(
			AuthenticatedResponseHandler<GetProductsResponse> handler) {
		String url = quadavelURL + "/home/getProducts";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetProductsResponse> cb = new AuthenticatedCallBack<GetProductsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getProducts");
		sendRequest(cb, new SimpleRequest());

	}

	public static void getCustomerOffers(
			AuthenticatedResponseHandler<GetCustomerOffersResponse> handler) {
		String url = quadavelURL + "/home/getCustomerOffers";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetCustomerOffersResponse> cb = new AuthenticatedCallBack<GetCustomerOffersResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getCustomerOffers");
		sendRequest(cb, new SimpleRequest());

	}

	/**
	 * Lists value-added offers; doActivateCustomerVASOffer activates one of them by vasCode.
	 */
	public static void getCustomerVASOffers(
			AuthenticatedResponseHandler<GetCustomerVASOffersResponse> handler) {
		String url = quadavelURL + "/home/getCustomerVASOffers";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetCustomerVASOffersResponse> cb = new AuthenticatedCallBack<>(
				handler);
		cb.url(url);
		cb.setServiceName("getCustomerVASOffers");
		sendRequest(cb, new SimpleRequest());

	}

	/**
	 * Both activation calls return ActivateOfferResponse. This one identifies the offer by packId,
	 * while the VAS variant uses vasCode.
	 */
	public static void doActivateCustomerOffer(String packId, String productId,
											   AuthenticatedResponseHandler<ActivateOfferResponse> handler) {
		String url = quadavelURL + "/home/doActivateCustomerOffer";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<ActivateOfferResponse> cb = new AuthenticatedCallBack<>(
				handler);
		cb.url(url);
		cb.setServiceName("doActivateCustomerOffer");
		sendRequest(cb, new ActivateCustomerOfferRequest(packId, productId));

	}

	public static void doActivateCustomerVASOffer(String vasCode,
												  String productId,
												  AuthenticatedResponseHandler<ActivateOfferResponse> handler) {
		String url = quadavelURL + "/home/doActivateCustomerVASOffer";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<ActivateOfferResponse> cb = new AuthenticatedCallBack<>(
				handler);
		cb.url(url);
		cb.setServiceName("doActivateCustomerVASOffer");
		sendRequest(cb, new ActivateCustomerVasOfferRequest(vasCode,
				productId));
	}

	/**
	 * The store lookups skip sendRequest and build the body text by hand. The text is set as
	 * AQuery's "%entity" parameter, so it is posted exactly as written and no Request object is
	 * involved.
	 */
	public static void getAllStores(ResponseHandler<GetStoreLocationsResponse> handler) {
		String url = quadavelURL + "/home/getStoreLocations";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetStoreLocationsResponse> cb = new UnAuthenticatedCallBack<GetStoreLocationsResponse>(
				handler, 20000);
		cb.url(url);
		cb.setServiceName("getAllStores");
		try {
			// All three store lookups hit the same endpoint and differ only by body: {} here, a
			// locality in getStoresForLocation, and coordinates in getClosestStores.
			String message = "{}";
			StringEntity entity = new StringEntity(message, "UTF-8");
			Log.d(TAG, "Sending: " + message);
			cb.param("%entity", entity);
			aq.ajax(cb);

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static void getStoresForLocation(String location, ResponseHandler<GetStoreLocationsResponse> handler) {
		String url = quadavelURL + "/home/getStoreLocations";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetStoreLocationsResponse> cb = new UnAuthenticatedCallBack<GetStoreLocationsResponse>(
				handler, 20000);
		cb.url(url);
		cb.setServiceName("getStoresForLocation");
		try {
			// JSONObject.quote adds the surrounding quotes and escapes special characters, so a
			// locality of Arad gives {"locality": "Arad"}, and a quote inside the name cannot
			// break the JSON.
			String message = "{\"locality\": " + JSONObject.quote(location) + "}";
			StringEntity entity = new StringEntity(message, "UTF-8");
			Log.d(TAG, "Sending: " + message);
			cb.param("%entity", entity);
			aq.ajax(cb);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public static void getClosestStores(String latitude, String longitude, ResponseHandler<GetStoreLocationsResponse> handler) {
		String url = quadavelURL + "/home/getStoreLocations";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetStoreLocationsResponse> cb = new UnAuthenticatedCallBack<GetStoreLocationsResponse>(
				handler, 20000);
		cb.url(url);
		cb.setServiceName("getClosestStores");
		try {
			// Coordinates are sent as JSON strings, not numbers, because both are quoted. Latitude
			// 44.43 and longitude 26.10 give {"latitude": "44.43", "longitude": "26.10"}.
			String message = "{\"latitude\": " + JSONObject.quote(latitude) + ", \"longitude\": " + JSONObject.quote(longitude) + "}";
			StringEntity entity = new StringEntity(message, "UTF-8");
			Log.d(TAG, "Sending: " + message);
			cb.param("%entity", entity);
			aq.ajax(cb);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Posts the fixed body {} to getLocalities in the same hand-built way as the store lookups,
	 * and maps the reply to GetLocationsResponse.
	 */
	public static void getLocations(ResponseHandler<GetLocationsResponse> handler) {
		String url = quadavelURL + "/home/getLocalities";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetLocationsResponse> cb = new UnAuthenticatedCallBack<GetLocationsResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getLocations");
		try {
			String message = "{}";
			StringEntity entity = new StringEntity(message, "UTF-8");
			Log.d(TAG, "Sending: " + message);
			cb.param("%entity", entity);
			aq.ajax(cb);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * A guest endpoint whose reply is mapped only to AbstractResponse, so the handler sees just
	 * the fields that type defines.
	 */
	public static void getCounties(ResponseHandler<AbstractResponse> handler) {
		String url = quadavelURL + "/guest/getCounties";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<AbstractResponse> cb = new UnAuthenticatedCallBack<AbstractResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getCounties");
		try {
			String message = "{}";
			StringEntity entity = new StringEntity(message, "UTF-8");
			Log.d(TAG, "Sending: " + message);
			cb.param("%entity", entity);
			aq.ajax(cb);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}

	/**
	 * Sends its own argument-free GetWiFreeStatusRequest rather than a SimpleRequest.
	 */
	public static void getWiFreeStatus(
			AuthenticatedResponseHandler<GetWiFreeStatusResponse> handler) {
		String url = quadavelURL + "/home/getWiFreeStatus";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetWiFreeStatusResponse> cb = new AuthenticatedCallBack<GetWiFreeStatusResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getWiFreeStatus");
		sendRequest(cb, new GetWiFreeStatusRequest());
	}

	/**
	 * The password goes into the StartConsumingWiFreeRequest body.
	 */
	public static void startConsumingWiFree(String password,
											AuthenticatedResponseHandler<StartConsumingWiFreeResponse> handler) {
		String url = quadavelURL + "/home/startConsumingWiFree";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<StartConsumingWiFreeResponse> cb = new AuthenticatedCallBack<StartConsumingWiFreeResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("startConsumingWiFree");
		sendRequest(cb, new StartConsumingWiFreeRequest(password));
	}

	/**
	 * The amount is a string passed unchanged to PaymentAgreementRequest; doPaymentConfirmation
	 * follows the same pattern on its own endpoint.
	 */
	public static void doPaymentAgreement(String amount,
										  AuthenticatedResponseHandler<PaymentAgreementStatusResponse> handler) {
		String url = quadavelURL + "/collection/doPaymentAgreement";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<PaymentAgreementStatusResponse> cb = new AuthenticatedCallBack<PaymentAgreementStatusResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("doPaymentAgreement");
		sendRequest(cb, new PaymentAgreementRequest(amount));
	}

	public static void doPaymentConfirmation(String amount,
											 AuthenticatedResponseHandler<PaymentConfirmationStatusResponse> handler) {
		String url = quadavelURL + "/collection/doPaymentConfirmation";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<PaymentConfirmationStatusResponse> cb = new AuthenticatedCallBack<PaymentConfirmationStatusResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("doPaymentConfirmation");
		sendRequest(cb, new PaymentConfirmationRequest(amount));
	}

	/**
	 * Another no-argument authenticated read under the roal path.
	 */
	public static void getCustomerStatus(
			AuthenticatedResponseHandler<GetCustomerStatusResponse> handler) {
		String url = quadavelURL + "/roal/getCustomerStatus";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetCustomerStatusResponse> cb = new AuthenticatedCallBack<GetCustomerStatusResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("getCustomerStatus");
		sendRequest(cb, new SimpleRequest());
	}

	/**
	 * The token argument is placed in RegisterDeviceRequest; the session itself is handled by the
	 * authenticated callback.
	 */
	public static void registerDevice(String token,
									  AuthenticatedResponseHandler<RegisterDeviceResponse> handler) {
		String url = quadavelURL + "/home/registerDevice";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<RegisterDeviceResponse> cb = new AuthenticatedCallBack<RegisterDeviceResponse>(
				handler);
		cb.url(url);
		cb.setServiceName("registerDevice");
		sendRequest(cb, new RegisterDeviceRequest(token));
	}

	/**
	 * Uses the overload of sendRequest that takes no Request, so only the URL and service name are
	 * set on the callback and it carries no JSON parameter.
	 */
	public static void authorize(ResponseHandler<UserAuthorizationResponse> handler){
		final String url = quadavelURL + "/guest/authorize";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<UserAuthorizationResponse> cb = new UnAuthenticatedCallBack<UserAuthorizationResponse>(handler);
		cb.url(url);
		cb.setServiceName("authorize");
		Log.d(TAG, "before send request: ");
		sendRequest(cb);
		Log.d(TAG, "authorize END ");
	}

	public static void authcode(final String code, ResponseHandler<AuthcodeResponse> handler){
		// The code is appended to the query string as given, so code xyz gives
		// .../guest/authcode?code=xyz. No body is attached.
		final String url = quadavelURL + "/guest/authcode?code=" + code;
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<AuthcodeResponse> cb = new UnAuthenticatedCallBack<AuthcodeResponse>(handler, 50000);
		cb.url(url);
		cb.setServiceName("authcode");
		Log.d(TAG, "before send request: ");
		sendRequest(cb);
		Log.d(TAG, "authcode END ");
	}

	/**
	 * The access token travels in an "accessToken" HTTP header rather than in a request object,
	 * even though the callback is the unauthenticated variant.
	 */
	public static void userdetails(final String accessToken, ResponseHandler<UserDetailsResponse> handler){
		String url = quadavelURL + "/home/userdetails";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<UserDetailsResponse> cb = new UnAuthenticatedCallBack<UserDetailsResponse>(handler);
		cb.url(url);
		cb.setServiceName("userdetails");
		cb.header("accessToken", accessToken);
		Log.d(TAG, "before send request: ");
		sendRequest(cb);
		Log.d(TAG, "userdetails END ");
	}


	/**
	 * Follows the same header pattern as userdetails, with a "refreshToken" header against
	 * /home/token.
	 */
	public static void refreshToken(final String refreshToken, ResponseHandler<RefreshTokenResponse> handler){
		String url = quadavelURL + "/home/token";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<RefreshTokenResponse> cb = new UnAuthenticatedCallBack<RefreshTokenResponse>(handler);
		cb.url(url);
		cb.setServiceName("refreshToken");
		cb.header("refreshToken", refreshToken);
		Log.d(TAG, "before send request: ");
		sendRequest(cb);
		Log.d(TAG, "refreshToken END ");
	}


	/**
	 * The only call that goes through setJsonRequestParamUserAccounts, which hands the
	 * UserAccountsRequest to the callback's dedicated setter instead of setJsonRequestParameter.
	 */
	public static void useraccounts(final String preferredAccountId, final String userId, ResponseHandler<UserAccountsResponse> handler){
		final String url = quadavelURL + "/home/useraccounts";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<UserAccountsResponse> cb = new UnAuthenticatedCallBack<UserAccountsResponse>(handler, 50000);
		cb.url(url);
		cb.setServiceName("useraccounts");
		Log.d(TAG, "before send request: ");
		setJsonRequestParamUserAccounts(cb, new UserAccountsRequest(preferredAccountId, userId));
		Log.d(TAG, "useraccounts END ");
	}


	/**
	 * Carries no body and no header from here; the reply is mapped to AbstractResponse.
	 */
	public static void logout(ResponseHandler<AbstractResponse> handler){
		String url = quadavelURL + "/home/logout";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<AbstractResponse> cb = new UnAuthenticatedCallBack<AbstractResponse>(handler);
		cb.url(url);
		cb.setServiceName("logout");
		Log.d(TAG, "before send request: ");
		sendRequest(cb);
		Log.d(TAG, "logout END ");
	}

	/**
	 * Same accessToken header pattern as userdetails, against /home/storagetoken.
	 */
	public static void storagetoken(final String accessToken, ResponseHandler<StorageTokenResponse> handler){
		final String url = quadavelURL + "/home/storagetoken";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<StorageTokenResponse> cb = new UnAuthenticatedCallBack<StorageTokenResponse>(handler);
		cb.url(url);
		cb.setServiceName("storagetoken");
		cb.header("accessToken", accessToken);
		Log.d(TAG, "before send request: ");
		sendRequest(cb);
		Log.d(TAG, "storagetoken END ");
	}

	/**
	 * Queues the callback exactly as configured. Callers must set the URL, service name and any
	 * headers beforehand, because nothing is added here.
	 */
	private static void sendRequest(CustomJSONCallBack cb) {
		Log.d(TAG, "sendRequest() method start ");
		aq.ajax(cb);
	}

	/**
	 * Logs the same start message as sendRequest, so the log alone does not show which path was
	 * taken.
	 */
	private static void setJsonRequestParamUserAccounts(CustomJSONCallBack cb, UserAccountsRequest userAccounts) {
		Log.d(TAG, "sendRequest() method start ");
		cb.setJsonRequestParamUserAccounts(userAccounts);
		aq.ajax(cb);
	}

	//gdpr things

	public static void getConsents(AuthenticatedResponseHandler<GetConsentResponse> handler) {
		// The first of four consent and rights calls, all using authenticated callbacks.
		String url = quadavelURL + "/home/getConsents";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetConsentResponse> cb = new AuthenticatedCallBack<GetConsentResponse>(handler);
		cb.url(url);
		cb.setServiceName("getConsents");
		sendRequest(cb, new SimpleRequest());
	}

	/**
	 * Wraps the whole consent list in one SetConsentsRequestBO, so all consents are sent in a
	 * single call.
	 */
	public static void sendConsents(List<ConsentType> consentTypeList, AuthenticatedResponseHandler<AbstractResponse> handler) {
		String url = quadavelURL + "/home/setConsents";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<AbstractResponse> cb = new AuthenticatedCallBack<AbstractResponse>(handler);
		cb.url(url);
		cb.setServiceName("setConsents");
		sendRequest(cb, new SetConsentsRequestBO(consentTypeList));
	}


	public static void getRights(AuthenticatedResponseHandler<GetRightsResponse> handler) {
		String url = quadavelURL + "/home/getRights";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<GetRightsResponse> cb = new AuthenticatedCallBack<GetRightsResponse>(handler);
		cb.url(url);
		cb.setServiceName("getRights");
		sendRequest(cb, new SimpleRequest());
	}


	/**
	 * The caller builds the request object itself, and it is passed straight to sendRequest. This
	 * compiles only because GdprSetRightRequestBO is a Request.
	 */
	public static void setRights(GdprSetRightRequestBO rightsRequestBO, AuthenticatedResponseHandler<AbstractResponse> handler) {
		String url = quadavelURL + "/home/setRights";
		Log.d(TAG, "Calling service at URL: " + url);
		CustomJSONCallBack<AbstractResponse> cb = new AuthenticatedCallBack<AbstractResponse>(handler);
		cb.url(url);
		cb.setServiceName("setRights");
		sendRequest(cb, rightsRequestBO);

	}

	/**
	 * The shared path for most calls: sets the request object on the callback as its JSON
	 * parameter, then queues it. updateProfile's retry takes that object back with
	 * getRequestObject, replaces its token and sets it the same way again.
	 */
	private static void sendRequest(CustomJSONCallBack cb, Request request) {
		Log.d(TAG, "sendRequest() method start ");
		cb.setJsonRequestParameter(request);
		aq.ajax(cb);
	}

	/**
	 * Differs from sendRequest only by calling setGetRequest; getHouseholdDetails is its only
	 * caller.
	 */
	private static void sendGetRequest(CustomJSONCallBack cb, Request request){
		Log.d(TAG, "sendRequest() method start ");
		cb.setGetRequest(request);
		aq.ajax(cb);
	}

	/**
	 * The counterpart that calls setDeleteRequest; deleteHousehold is its only caller.
	 */
	private static void sendDeleteRequest(CustomJSONCallBack cb, Request request){
		Log.d(TAG, "sendRequest() method start ");
		cb.setDeleteRequest(request);
		aq.ajax(cb);
	}

}
