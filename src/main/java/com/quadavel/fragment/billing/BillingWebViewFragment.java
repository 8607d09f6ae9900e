/*
 * Runs the external payment step in a WebView. It builds an HTML page holding a form of the
 * supplied inputs, which posts itself on load to the payment provider, and then watches every
 * request the page makes. When a request to a payment-init URL appears, its query is sent to the
 * payment service. The service reply then replaces the dashboard content with a payment-finished
 * screen, either successful or failed. The activity and fragment manager are captured in
 * onCreateView and used later from the WebView and service callbacks.
 */
package com.quadavel.fragment.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadavel.activity.DashBoard;
import com.quadavel.fragment.MainContentAbstractFragment;
import com.quadavel.services.client.ResponseHandler;
import com.quadavel.services.client.ServiceClient;
import com.quadavel.services.object.PaymentSubmitResponse;
import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingWebViewFragment extends MainContentAbstractFragment {

    public static final String TAG = "BillingWebViewFragment";

    /**
     * Set in onCreateView; the WebView client needs it to post work to the UI thread.
     */
    private Activity activity;
    private FragmentManager fragmentManager;

    private static final String ERROR_PARAMETER = "err";
    private static final String STATUS_ERROR = "1";
    private static final String STATUS_OK = "0";

    private String ammount;
    /**
     * Raw form-field markup, inserted as it stands between the form tags.
     */
    private String htmlInputs;
    private WebView webView;

    /**
     * Used as the WebView's user agent in place of the default.
     */
    private String uagent = "Mozilla/5.0 (Linux; Android 4.4.4; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36";

    private WebViewClient client = new WebViewClient() {

        /*
         * Every request is checked on the UI thread for the payment init URL; the request itself
         * is loaded normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
            // shouldInterceptRequest is not called on the UI thread, so the URL check, which can
            // lead to a fragment transaction, is posted there.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG + " shouldIntt", "URL:" + url);
                    overrideUrlLoading(url);
                }
            });
            // Returning the default response lets every request load as usual, including the
            // payment-init one.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load, and the activity's back action then leaves
            // the payment screen.
            super.onReceivedSslError(view, handler, error);
            activity.onBackPressed();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "url onPageStarted - " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "url onPageFinished: " + url);
        }
    };

    /**
     * Stores the amount and the form inputs for onCreateView, which builds the page from them.
     */
    public static BillingWebViewFragment create(String ammount, String htmlInputs, DashBoard parent) {
        BillingWebViewFragment fragment = new BillingWebViewFragment();
        fragment.setHtmlInputs(htmlInputs);
        fragment.setAmmount(ammount);
        Log.d(TAG, "BillingWebViewFragment()");
        return fragment;
    }

    public void setHtmlInputs(String htmlInputs) {
        this.htmlInputs = htmlInputs;
    }

    public void setAmmount(String ammount) {
        this.ammount = ammount;
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        View parent = inflater.inflate(R.layout.fragment_billing_webview, null);
        activity = getActivity();
        fragmentManager = getFragmentManager();
        webView = (WebView) parent.findViewById(R.id.billing_webview);
        webView.requestFocus();
        // JavaScript is needed for the body onLoad handler that submits the form.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(client);
        webView.getSettings().setUserAgentString(uagent);
        StringBuilder builder = new StringBuilder();
        // The onLoad handler posts the form as soon as the page loads, so the provider's page
        // opens without the user pressing anything.
        builder.append("<html><body onLoad=\"Javascript: document.payment.submit();\">");
        builder.append("<form name=\"payment\" method=\"post\" action=\"https://secure.payu.ro/order/lu.php\">");
        builder.append(htmlInputs);
        builder.append("</form></body></html>");
        Log.i(TAG, builder.toString());
        // The generated markup is rendered directly; the form's absolute action URL is what moves
        // the page to the provider.
        webView.loadData(builder.toString(), "text/html", "UTF-8");
        return parent;
    }

    /**
     * Returns true only for a non-null URL containing the payment-init path with a query; the
     * caller posted from the client ignores the result and relies on the side effect.
     */
    boolean overrideUrlLoading(String url) {
        if (url == null) {
            return false;
        }
        // The payment init URL carries the query that has to be submitted to the service.
        if (url.contains("/paymentinit?")) {
            Log.d(TAG, "url - " + url);
            initializePayment(url);
            return true;
        }
        return false;
    }

    private void initializePayment(String back_ref) {
        Log.d(TAG, "initializePayment()");
        // Takes the query part after the question mark; for example, .../paymentinit?x=1&y=2
        // yields x=1&y=2, which is passed on to the service as it is.
        String queryParameters = Uri.parse(back_ref).getQuery();
        ServiceClient.initializePaymentSubmit(queryParameters, new ResponseHandler<PaymentSubmitResponse>(PaymentSubmitResponse.class) {

            @Override
            protected void onSuccess(PaymentSubmitResponse response) {
                // The status string is mapped to an int. 0 shows success with the returned sum, 1
                // shows failure with the returned error, and any other value leaves the web page
                // in place.
                int status = Utils.responseStatusToInt(response.getStatus());
                switch (status) {
                    case 0:
                        // Replaces the whole dashboard container, which removes this web view
                        // fragment.
                        fragmentManager.beginTransaction()
                                .replace(R.id.dashboard_fragment_container_layout, BillingPaymentFinishedFragment.create(false, response.getSum()))
                                .commit();
                        break;
                    case 1:
                        fragmentManager.beginTransaction()
                                .replace(R.id.dashboard_fragment_container_layout, BillingPaymentFinishedFragment.create(true, response.getError()))
                                .commit();
                        break;
                }
            }

            @Override
            protected void onFailure(String content) {
                // A failed service call also ends on the error result screen, with no message
                // part.
                fragmentManager.beginTransaction().replace(R.id.dashboard_fragment_container_layout, BillingPaymentFinishedFragment.create(true, null))
                        .commit();
            }
        });
    }

    private String parseURL(String source) {
        Pattern pattern = Pattern.compile("name='BACK_REF' value='(.*?)'");
        Matcher matcher = pattern.matcher(source);
        // Check if pattern matches
        if (matcher.find()) {
            return matcher.group(1);
        }
        else {
            return null;
        }
    }

    private void decideIfWasError(String back_ref) {
        String error = Uri.parse(back_ref).getQueryParameter(ERROR_PARAMETER);
        if (error == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.dashboard_fragment_container_layout, BillingPaymentFinishedFragment.create(false, ammount)).commit();
        }
        else {
            fragmentManager.beginTransaction().replace(R.id.dashboard_fragment_container_layout, BillingPaymentFinishedFragment.create(true, error))
                    .commit();
        }
    }
}
