/*
 * Shows a payment page in a WebView and reports the outcome through the activity result. The page
 * is loaded from the intent's URL with a company ID header. The page talks back through a
 * JavaScript bridge named Android: success finishes with RESULT_OK, while an error shows a dialog
 * whose neutral button cancels. A failed load hides the page, sets hasError and shows a retry
 * dialog, where yes reloads the failing URL and no cancels. MobilePay links are caught and the
 * intent's MobilePay page is loaded instead; once that page starts, a background thread opens the
 * link in the app after one second.
 */
package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import apputils.library.utility.Logger;
import apputils.library.widget.CustomSnackbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.widget.CustomDialog;

import dk.danskebank.mobilepay.sdk.MobilePay;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WebViewActivity extends AbstractActivity implements CustomDialog.OnSelectedListener {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Request codes that tell the retry dialog and the error dialog apart in the yes, no and
     * neutral callbacks.
     */
    private static final int RETRY_DIALOG_RESULT = 1;
    private static final int ERROR_DIALOG_RESULT = 2;

    /**
     * Intent extra keys read by this activity.
     */
    public static final String MOBILE_PAY_URL = "mobile_pay_url";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String SHOW_TOOLBAR = "show_toolbar";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * URL of the last failed load; empty means the current load has not failed. Both the delayed
     * page show in onPageFinished and the retry read it.
     */
    private String failingUrl = "";
    /**
     * Declared volatile because it is written from the WebView client, then read and cleared by
     * the thread started in onPageStarted.
     */
    private volatile String mobilePayUrl = "";
    /**
     * Set when a load fails and cleared only by a retry. While it is set, page events neither
     * clear failingUrl nor show the page.
     */
    private boolean hasError;

    private Handler handler;

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_web_view);

        ButterKnife.bind(this);

        // The toolbar stays hidden unless the SHOW_TOOLBAR extra is true; its title comes from the
        // TITLE extra.
        if (showToolbar()) {
            mToolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbarTitle);

            toolbarTitle.setText(getIntent().getStringExtra(TITLE));
        }

        handler = new Handler();

        // setWebContentsDebuggingEnabled exists only from KitKat, so both settings are applied
        // only there. Loads skip the cache and content debugging stays off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // Together with onCreateWindow below, these let scripts open pop-ups, which go to a new
        // WebView that is not added to the layout here.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // Pages call Android.onSuccess, Android.onError and Android.onProgress; see
        // WebAppInterface.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // The credentials come from Config as a colon-separated value, and auth[0] and
                // auth[1] are its first two parts. The request is answered only when that value is
                // non-empty and contains a colon.
                if (!Config.getBasicAuthentication().isEmpty() && Config.getBasicAuthentication().contains(":")){
                    final String[] auth = Config.getBasicAuthentication().split(":");
                    handler.proceed(auth[0], auth[1]);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
                Logger.e(TAG, "SSL error!!!");
                // Any certificate error cancels the load and shows an error dialog; there is no
                // way to proceed past it.
                handler.cancel();
                CustomDialog
                        .errorDialog(R.string.error, R.string.ssl_error)
                        .show(WebViewActivity.this);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Logger.e(TAG, "onReceivedError " + errorCode + " Description: " + description
                        + " FailingUrl: " + failingUrl);

                // Hides the page, keeps the failing URL and asks the user whether to retry.
                showRetryDialog(failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mobilepay://") || url.startsWith("mobilepaypos://")) {
                    mobilePayUrl = url;
                    if (MobilePay.getInstance().isMobilePayInstalled(WebViewActivity.this)) {
                        view.loadUrl(getIntent().getStringExtra(WebViewActivity.MOBILE_PAY_URL), getHeaders());
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Logger.i(TAG, "onPageStarted url: " + url);

                if (hasError) {
                    return;
                }

                // Open the MobilePay app shortly after the MobilePay page starts loading
                if (StringUtils.equalsIgnoreCase(url,
                        getIntent().getStringExtra(WebViewActivity.MOBILE_PAY_URL))) {
                    // Waits one second off the UI thread, then opens the stored link with
                    // ACTION_VIEW. If the sleep is interrupted, that is logged and the link still
                    // opens.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Logger.e(TAG, e);
                            }

                            // A link already opened and cleared is not opened again.
                            if (!StringUtils.isEmpty(mobilePayUrl)) {
                                Uri mobilePayUri = Uri.parse(mobilePayUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, mobilePayUri);
                                startActivity(intent);
                            }
                            mobilePayUrl = "";
                        }
                    }).start();
                }

                // Marks the load in progress as not failed; a later failure sets it again through
                // showRetryDialog.
                failingUrl = "";
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Logger.i(TAG, "onPageFinished url: " + url);

                // Progress is hidden on every finish; with an error set, the page stays hidden.
                hideProgress();

                if (hasError) {
                    return;
                }

                // The page is shown 100 ms later only if no failure was recorded in the meantime.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (failingUrl.equals("")) {
                            webView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                Logger.i(TAG, "onCreateWindow");

                WebView newWebView = new WebView(WebViewActivity.this);

                // The transport carried in resultMsg takes the new WebView, and sending the
                // message lets the pop-up load into it.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

                transport.setWebView(newWebView);

                resultMsg.sendToTarget();

                return true;
            }
        });

        // Hidden again in onPageFinished.
        showProgress();

        // The first load sends the headers from getHeaders; retries and the MobilePay page send
        // them as well.
        webView.loadUrl(getUrl(), getHeaders());
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.logScreen(this, Analytics.PAYMENT_PROCESSING);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public String getUrl(){

        String url = getIntent().getStringExtra(URL);

        Logger.i(TAG, "Page url:" + url);

        return url;
    }

    public boolean showToolbar(){
        return getIntent().getBooleanExtra(SHOW_TOOLBAR, false);
    }

    private Map<String, String> getHeaders() {

        Map<String, String> map = new HashMap<>();

        // The company ID is the only header, converted to text with String.valueOf.
        map.put("X-API-COMPANY-ID", String.valueOf(Config.getCompanyId()));

        return map;
    }

    public class WebAppInterface {

        @JavascriptInterface
        public void onSuccess(String message) {
            // Bridge calls arrive on a WebView background thread, so the views are handled on the
            // UI thread. Success closes the screen with RESULT_OK.
            runOnUiThread(() -> {
                CustomSnackbar.shortMessage(webView, message);
                setResult(RESULT_OK);
                finish();
            });
        }

        /**
         * Shows the message, then an info dialog tagged ERROR_DIALOG_RESULT. Its neutral button
         * cancels through onNeutralSelected.
         */
        @JavascriptInterface
        public void onError(String message) {
            runOnUiThread(() -> {
                CustomSnackbar.shortMessage(webView, message);
                CustomDialog.infoDialog(R.string.error, message).show(WebViewActivity.this, ERROR_DIALOG_RESULT);
            });
        }

        @JavascriptInterface
        public void onProgress(String message) {
            // Progress messages only show a snackbar and leave the screen open.
            runOnUiThread(() -> CustomSnackbar.shortMessage(webView, message));
        }
    }

    @Override
    public void setupToggle(boolean enable) {

    }

    @Override
    public void onYesSelected(int requestCode, Intent data) {
        // Only yes on the retry dialog is handled. The reload is posted to the handler made in
        // onCreate, so it runs on the UI thread after this callback returns.
        if (requestCode == RETRY_DIALOG_RESULT){
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Retries the failed URL; nothing happens if it has already been cleared. The
                    // retried load starts without the earlier error, so the page can show again.
                    if (!StringUtils.isEmpty(failingUrl)){
                        hasError = false;
                        webView.loadUrl(failingUrl, getHeaders());
                    }
                }
            });
        }
    }

    @Override
    public void onNoSelected(int requestCode, Intent data) {
        // No on the retry dialog gives up and returns RESULT_CANCELED.
        if (requestCode == RETRY_DIALOG_RESULT){
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onNeutralSelected(int requestCode, Intent data) {
        if (requestCode == ERROR_DIALOG_RESULT){
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Stores the URL for a retry, hides the page and sets hasError so that later page events do
     * not show it again. Progress then shows while the dialog waits for an answer.
     */
    private void showRetryDialog(String url) {

        this.failingUrl = url;

        webView.setVisibility(View.INVISIBLE);
        hasError = true;

        showProgress();

        CustomDialog.yesNoDialog(getString(R.string.error),
                getString(R.string.cannot_load_information), null,
                null, false)
                .show(this, RETRY_DIALOG_RESULT);
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }
}
