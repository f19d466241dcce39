/*
 * Shows bundled HTML pages in a WebView and decides where each link the page opens should go.
 * onCreate configures the WebView and attaches two clients. The chrome client answers geolocation
 * prompts and database quota requests. The page client tracks loading, handles load errors and
 * routes links. The first page comes from an Intent extra, saved state or a default string
 * resource, checked in that order. The page client writes pageUrl and pageLoading as loads start
 * and finish, and the refresh menu item and the error dialog read them. A geolocation prompt that
 * needs a runtime permission is parked in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult answers it under request code 1.
 */
package com.eldetor.yeojuni;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html154056 extends AndromoActivity {


    // STATIC VARIABLES


    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Static, so every instance of this activity shares one helper; isAdEnabled asks it.
     */
    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();


    // INSTANCE VARIABLES


    int themeId = -1;

    /**
     * URL of the last page that started loading.
     */
    private String pageUrl;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it so a menu built
     * in the middle of a load still shows the loading state.
     */
    private boolean pageLoading = false;

    /**
     * This enables intent:// and other custom schemes.
     */
    private boolean handleAllUrls = false;

    /**
     * onCreate applies this one flag to built-in zoom, zoom support, overview mode and wide
     * viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * While false, onCreate leaves WebView geolocation off and the chrome client refuses every
     * location prompt without asking for any permission.
     */
    private boolean geolocationEnabled = false;

    /**
     * Never read or written.
     */
    private int unusedIndex = -1;

    /**
     * Set in onResume and cleared in onPause; the load-error dialog is built only while this is
     * true.
     */
    private boolean resumed;

    // Pending geolocation request, answered once the permission result arrives.
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Assigned in onCreate; onKeyDown and onSaveInstanceState use it without a null check, so they
     * rely on onCreate having run first.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs; updateRefreshItem and onPageFinished both check for
     * that before touching it.
     */
    MenuItem refreshItem;


    // WEB SETTINGS HELPERS


    /**
     * Invoke a WebView method reflectively.
     *
     * @param name WebView method to invoke. e.g. 'onPause', 'onResume', etc.
     */
    private void invokeWebViewMethod(String name) {

        // Nothing happens while the WebView has not been assigned yet.
        if (webView != null) {

            try {
                // The method is looked up by name with no parameters, so only zero-argument
                // methods such as onPause and onResume work; lookup and invocation failures are
                // swallowed and the call becomes a no-op.
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {}
        }
    }


    // BASE ACTIVITY OVERRIDES


    //region Base Activity Overrides

    // Returns an array listing all the activity class(es) for this module.
    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "HTML Archive";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Html154056_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        // The "none" key is passed as it stands; the result depends entirely on
        // AdHelper.isEnabled.
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setupContentView() {
        this.setContentView(R.layout.webview_main);
    }

    @Override
    public final void loadContentAd() {

        super.loadContentAd();

        // Uses the same content ad slot that onCreate fills after the first page load is
        // requested.
        AdLoader.showAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    protected final void updateRefreshItem() {

        if (this.refreshItem != null) {
            // Called when a page starts loading; onPageFinished collapses the same item again.
            refreshItem.expandActionView();
        }
    }

    //endregion


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The -1 sentinel means the theme has not been read yet, so preferences are consulted only
        // once.
        if (this.themeId == -1) {
            this.themeId = com.eldetor.yeojuni.PrefsReader.getThemeId(this);
        }

        this.setActivityTitle(R.string.Html154056_activity_title);

        // Creates the sync manager instance that onPause, onResume and onPageFinished later fetch
        // with getInstance.
        CookieSyncManager.createInstance(this);

        // Setup WebView
        this.webView = this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new WebChromeHandler());

        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        this.webView.setWebViewClient(new WebPageClient());
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webView.getSettings().setLightTouchEnabled(true);
            this.webView.getSettings().setDatabaseEnabled(true);
            // Database files go under the app's own data directory, built from the package name.
            this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
            this.webView.getSettings().setDomStorageEnabled(true);

            // Mixed-content mode and third-party cookie acceptance are only set on Lollipop and
            // newer; older devices skip both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            }

        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        // Zoom gestures follow zoomEnabled, but the on-screen zoom buttons are hidden in every
        // case.
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

        // Downloads are handed to another app as an ACTION_VIEW intent carrying the URL and MIME
        // type; if no activity accepts it, FeatureFlags.openUrl gets the bare URL instead.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);

                try {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e) {

                    FeatureFlags.openUrl(webView.getContext(), url);
                }
            }});

        // Load web page. First check the Intent extra.
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null when the extra is absent, and the check below treats null
            // like an empty string.
            navigationPage = intent.getStringExtra("com.eldetor.yeojuni.NAVIGATION_PAGE");
        }

        // Check if we have a Navigation Page set and load that.
        // If not, and the savedInstanceState is available, restore the WebView.
        // If both none available and no restored instance, load the default web page.
        if (navigationPage != null && !navigationPage.equals("")) {

            String url = "file:///android_asset/Html154056" + navigationPage;
            this.webView.loadUrl(url);
        }
        else if (savedInstanceState != null) {

            // Saved history is restored only when no navigation page was passed; a navigation page
            // wins over saved state.
            this.webView.restoreState(savedInstanceState);
        }
        else {

            this.webView.loadUrl(this.getString(R.string.Html154056_webview_content));
        }

        AdLoader.showAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // Stored so the page client can expand it when a load starts and collapse it when the load
        // finishes.
        this.refreshItem = menu.findItem(R.id.refresh);

        // A load may have started before the menu existed; expanding the item now brings it up to
        // date with that load.
        if (pageLoading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks the WebView history, and returning true consumes the key; default back
        // handling runs only when there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.refresh) {

            if (this.webView != null) {

                // After a load error the view shows about:blank, but pageUrl still holds the page
                // that failed, because onPageStarted never stores about:blank; so refresh retries
                // the real page.
                if (this.pageUrl != null) {
                    this.webView.loadUrl(this.pageUrl);
                }
                else {
                    this.webView.reload();
                }
            }

            // The refresh item counts as handled even when there is no WebView yet.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Called through reflection by name; onResume calls the matching method the same way.
        this.invokeWebViewMethod("onPause");

        // Pause cookie syncing.
        CookieSyncManager.getInstance().stopSync();

        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 with a parked geolocation callback is handled here; any other result
        // goes to the default handling.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Granted only if every requested permission was granted.
        boolean granted = grantResults.length > 0;
        // An empty result array counts as denied, and one denied entry is enough to refuse; for
        // example {GRANTED, DENIED} gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        // The last argument, false, tells the WebView not to retain the decision, so the page is
        // asked again on its next request.
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
        // Clearing the pending pair sends a late or repeated result down the super path above.
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    @Override
    protected void onResume() {

        super.onResume();

        this.invokeWebViewMethod("onResume");

        // Resume cookie saving.
        CookieSyncManager.getInstance().startSync();

        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saves the WebView's back and forward state so onCreate can restore it when no navigation
        // page is supplied.
        this.webView.saveState(outState);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }



    // INNER CLASSES


    /** Overridden WebChromeClient methods for geo-location presentation and handling. */
    private final class WebChromeHandler extends WebChromeClient {

        /**
         * For example, an estimated size of 5 MB sets a 10 MB quota; the current and total quotas
         * are not considered.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grant twice the estimated size.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            // With geolocation disabled, the else branch refuses every request at once.
            if (geolocationEnabled) {

                // Permission has been granted?
                if (ContextCompat.checkSelfPermission(Html154056.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html154056.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // Both location permissions are already held, so the origin is allowed without
                    // a prompt and without retaining the choice.
                    callback.invoke(origin, true, false);
                }
                else {

                    // Parked so that onRequestPermissionsResult, or the dialog buttons below, can
                    // answer the page once the user decides.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // If the system says a rationale is due for either permission, a dialog
                    // explains first; otherwise the permissions are requested directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html154056.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html154056.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:

                                        // OK starts the real permission request; its result comes
                                        // back through onRequestPermissionsResult with code 1.
                                        ActivityCompat.requestPermissions(Html154056.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        // Cancel refuses the page without requesting permissions,
                                        // and so does dismissing the dialog, through
                                        // cancelListener.
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        String msg = Html154056.this.getString(R.string.location_permission_request);

                        AlertDialog.Builder diagBuilder = new AlertDialog.Builder(Html154056.this)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok, btnListener)
                                .setNegativeButton(android.R.string.cancel, btnListener);

                        diagBuilder.setOnCancelListener(cancelListener);
                        AlertDialog alertDiag = diagBuilder.create();
                        alertDiag.show();
                    }
                    else {

                        ActivityCompat.requestPermissions(Html154056.this, locationPermissions, 1);
                    }
                }
            }
            else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /** WebPageClient methods to intercept URL requests and handle special tasks during page loading. */
    private final class WebPageClient extends WebViewClient {

        /**
         * The last URL this client handled or handed to another app; an about:blank navigation
         * replays or reloads it.
         */
        String lastUrl = "";

        /**
         * Errors matter here only when they belong to the current main page, compared against
         * pageUrl; failures of other URLs are ignored. The page is replaced by about:blank, and a
         * retry dialog appears only while the activity is resumed and not finishing.
         */
        private void handleLoadError(final WebView view, String failingUrl) {

            if (pageUrl != null && pageUrl.equals(failingUrl)) {

                // Blanking hides the WebView's own error page; onPageFinished then clears history
                // so Back does not land on the blank page.
                view.loadUrl("about:blank");

                if (resumed && !isFinishing()) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(Html154056.this);
                    alert.setTitle("No Internet connection");
                    alert.setMessage("Please check your connection and try again.");

                    alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Retry reloads pageUrl, which the about:blank load did not overwrite.
                            if (pageUrl != null) {
                                view.loadUrl(pageUrl);
                            }
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {}

        @Override
        public void onPageFinished(WebView view, String url) {

            pageLoading = false;

            if (refreshItem != null) {
                refreshItem.collapseActionView();
            }
            // Flushes cookies to storage after each page finishes.
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // about:blank is skipped so that pageUrl keeps the real page after an error blanks the
            // view.
            if (!url.equals("about:blank")) {
                pageUrl = url;
            }

            pageLoading = true;

            updateRefreshItem();
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, String description, final String failingUrl) {

            handleLoadError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(final WebView view, final WebResourceRequest request, WebResourceError error) {

            // Every failure of the main page is treated as a lost connection.
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Defers to the default handling, which cancels the load when the certificate has an
         * error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            super.onReceivedSslError(view, handler, error);
        }

        /*
        * NOTE: HTML may be loaded using an absolute url to android_asset directory.
        * file:///android_asset/rel-path-asset
        */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String webUrl) {

            // The default returns null, so the WebView loads every request itself.
            return super.shouldInterceptRequest( view, webUrl );
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Newer WebViews call this overload and older ones call the String overload; both end
            // in handleUrlLoading.
            return this.handleUrlLoading(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A null or empty URL is swallowed, because returning true stops the WebView from
            // loading anything.
            if (url != null && !url.equals("")) {
                return this.handleUrlLoading(view, Uri.parse(url));
            }
            else {

                lastUrl = url;
                return true;
            }
        }

        /**
         * Method to route handling of URLs (explicit, internal or external).
         */
        private boolean handleUrlLoading(WebView view, Uri uri) {

            // Returns true when the link was dealt with here and the WebView must not load it, or
            // false to let the WebView load it. Checks run in order: internal links, tel,
            // sms/smsto, mailto, geo, market and vnd.youtube, then the catch-all when
            // handleAllUrls is on, then the about:blank replay.
            String scheme = uri.getScheme();
            String url = uri.toString();

            // Links that the app opens itself.
            if (UrlUtils.isInternalLink(uri)) {

                // If the link cannot be opened, a toast names it; in both cases the WebView does
                // not load it.
                if (!FeatureFlags.openInternalLink(Html154056.this, uri)) {

                    Toast.makeText(getApplicationContext(), Html154056.this.getString(R.string.failed_to_open_url, UrlUtils.describe(uri)), Toast.LENGTH_SHORT).show();
                }

                // Save this last URL as the last WebView URL.
                lastUrl = uri.toString();
                return true;
            }

            // If the URL is simply a tel: address, fire a Dialer call.
            if ("tel".equals(scheme)) {


                // The tel URI is cleaned first and opens the dialer with ACTION_DIAL, which does
                // not place the call.
                this.launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UrlUtils.cleanTelUri(uri),
                        5432), R.string.dialer_not_available);

                return true;
            }

            // If the URL is simply a sms: or smsto: address, fire the SMS app.
            if (!handleAllUrls && ("sms".equals(scheme) || "smsto".equals(scheme))) {

                // sms and smsto are handled here only while handleAllUrls is off; with it on they
                // fall through to the catch-all below.
                this.openUriExternally(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }

            // If the URL is simply a mailto: address, fire an email app.
            if ("mailto".equals(scheme)) {

                this.launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            // If the URL is a geo: address, pass it to the installed map handler.
            if ("geo".equals(scheme)) {

                this.launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            // If the URL is simply a market: address, fire the marketplace app.
            if ("market".equals(scheme)) {

                this.launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            // If the URL is a YouTube address, pass it to the installed YouTube app.
            if ("vnd.youtube".equals(scheme)) {

                this.launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

        /*
         * Attempts to handle all URLs.
         *
         * This allows HTML within a WebView to trigger intents for custom schemes such as
         * "myapp://some_action".
         */
            if (handleAllUrls) {

                // Declared outside the try so the failure report below can tell how far conversion
                // got before an exception.
                Uri intentUri = null;
                String intentUrl = null;

                try {

                    // Web URLs are left for the WebView to load.
                    if (UrlUtils.isWebUrl(uri)) {
                        lastUrl = url;
                        return false;
                    }

                    // Any other URL is converted to an intent URI and passed to the device.
                    intentUri = IntentFactory.toIntentUri(uri);

                    // Pass these non web addresses to the device.
                    intentUrl = intentUri.toString();
                    try {
                        FeatureFlags.openUrl(view.getContext(), intentUrl);
                    }
                    catch (ActivityNotFoundException e) {

                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    // Save this last URL as the last WebView URL.
                    lastUrl = intentUrl;
                    return true;
                }
                catch (Exception ignoredEx) {}

                // Report the failure to open the link.
                if (UrlUtils.isWebUrl(uri)) {

                    // Reached only when something in the try threw; a web URL that failed is shown
                    // as an abbreviated description.
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.abbreviate(UrlUtils.describe(uri))), Toast.LENGTH_SHORT).show();                }
                else if (intentUri != null) {

                    // Conversion succeeded but opening the URL threw something other than
                    // ActivityNotFoundException.
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.describe(intentUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = intentUrl;
                    return true;
                }
                else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.describe(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = url;
                return true;
            }

            // This exact asset folder URL is let through to the WebView.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }

        /*
         * Handle 'about:blank' by handling the last URL again if it has a special scheme,
         * otherwise by reloading it.
         */
            if ("about:blank".equalsIgnoreCase(url)) {

                // The last handled URL decides the outcome: a scheme in the list below is sent
                // through this method again, and anything else is reloaded in the WebView.
                Uri lastUri = Uri.parse(lastUrl);
                boolean handOutAgain = false;

                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    handOutAgain = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }

                if (handOutAgain) {
                    handleUrlLoading(view, lastUri);
                }
                else {

                    // Load the last WebView URL.
                    view.loadUrl(lastUrl);
                }

                return true;
            }

            // Save this to last loaded URL.
            lastUrl = url;
            // Any URL no check above claimed loads in the WebView and is remembered for a later
            // about:blank replay.
            return false;
        }

        /**
         * Records the URI before launching so an about:blank replay can repeat it. Any exception,
         * not only a missing activity, becomes a toast, except when errorMessageId is 0, which
         * means fail silently.
         */
        private boolean launchIntent(String action, Uri uri, int errorMessageId) {

            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }
            catch (Exception e) {

                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Unlike launchIntent, the intent comes from FeatureFlags.createIntent, and a failure
         * always shows the generic no-app message.
         */
        private boolean openUriExternally(Uri uri, String scheme) {

            // Save this last URL as the last WebView URL.
            lastUrl = uri.toString();

            try {

                Intent intent = FeatureFlags.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            }
            catch (Exception e) {
                // We get here if the device cannot handle the intent.
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }
}
