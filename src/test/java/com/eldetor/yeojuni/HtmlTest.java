/*
 * Robolectric tests of the HTML screen Html154056. Each test starts the screen and takes its
 * WebViewClient, WebChromeClient or download listener from the shadow WebView. It calls them
 * directly, then checks the loaded url, the started intents, toasts, dialogs and the refresh item.
 * The tests cover the start page, special and internal links, load errors, back navigation,
 * downloads, geolocation and storage quota, and restore after recreation.
 */
package com.eldetor.yeojuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HtmlTest {

    private static final String PAGE = "file:///android_asset/Html154056/index.html";

    /**
     * A null intent gives the screen a default intent without extras, so it shows PAGE.
     */
    private static Html154056 start(Intent intent) {
        return Robolectric.buildActivity(Html154056.class, intent).setup().get();
    }

    private static WebViewClient client(Html154056 html) {
        return shadowOf(html.webView).getWebViewClient();
    }

    /** A link followed through the request form of shouldOverrideUrlLoading. */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void loadsTheDefaultPageOrTheNavigationPage() {
        assertEquals(PAGE, shadowOf(start(null).webView).getLastLoadedUrl());

        Intent intent = new Intent().putExtra("com.eldetor.yeojuni.NAVIGATION_PAGE", "/about.html");
        // The extra is appended to the screen's asset folder, so /about.html loads
        // Html154056/about.html.
        assertEquals("file:///android_asset/Html154056/about.html", shadowOf(start(intent).webView).getLastLoadedUrl());
    }

    @Test
    public void specialLinksGoToOtherAppsAndWebLinksStay() {
        Html154056 html = start(null);
        WebViewClient client = client(html);

        assertTrue(client.shouldOverrideUrlLoading(html.webView, "tel://555 123-4567"));
        Intent dial = shadowOf(html).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234567", dial.getDataString());
        // about:blank after a special link hands that link out again.
        assertTrue(client.shouldOverrideUrlLoading(html.webView, "about:blank"));
        assertEquals("tel:5551234567", shadowOf(html).getNextStartedActivity().getDataString());

        // sms and smsto links are sent with ACTION_SENDTO, while mailto is viewed with
        // ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(html.webView, request("smsto:5551234")));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(html).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(html.webView, "mailto:fan@example.com"));
        Intent mail = shadowOf(html).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:fan@example.com", mail.getDataString());

        // Web and asset links return false, leaving the WebView to load them itself.
        assertFalse(client.shouldOverrideUrlLoading(html.webView, "https://example.com/news"));
        assertFalse(client.shouldOverrideUrlLoading(html.webView, request("file:///android_asset/Html154056/about.html")));
        // about:blank after a page reloads that page.
        assertTrue(client.shouldOverrideUrlLoading(html.webView, "about:blank"));
        assertEquals("file:///android_asset/Html154056/about.html", shadowOf(html.webView).getLastLoadedUrl());
        // An empty url is consumed and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(html.webView, ""));
        assertNull(shadowOf(html).getNextStartedActivity());
    }

    @Test
    public void internalLinksOpenTheScreenTheyName() {
        Html154056 html = start(null);

        assertTrue(client(html).shouldOverrideUrlLoading(html.webView, "andromo://Html154056/about.html"));
        Intent page = shadowOf(html).getNextStartedActivity();
        // The internal link's host names the screen class and its path travels as the navigation
        // page extra, so the started screen loads about.html.
        assertEquals("file:///android_asset/Html154056/about.html", shadowOf(start(page).webView).getLastLoadedUrl());

        client(html).shouldOverrideUrlLoading(html.webView, request("andromo://Gallery215487"));
        assertEquals(Gallery215487.class.getName(), shadowOf(html).getNextStartedActivity().getComponent().getClassName());

        // A host naming no screen class starts nothing; the screen reports it in a toast with the
        // full link.
        client(html).shouldOverrideUrlLoading(html.webView, "andromo://Missing");
        assertNull(shadowOf(html).getNextStartedActivity());
        assertEquals("Failed to open andromo://Missing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkNoAppTakesShowsItsMessage() {
        Html154056 html = start(null);
        // checkActivities(true) makes starting an intent no app resolves fail, which the screen
        // turns into a toast.
        shadowOf(html.getApplication()).checkActivities(true);

        client(html).shouldOverrideUrlLoading(html.webView, "tel:5551234");
        // Dial links get their own message; other links, such as sms, get the general one.
        assertEquals(html.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        client(html).shouldOverrideUrlLoading(html.webView, "sms:5551234");
        assertEquals(html.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshShowsLoadingAndReloadsTheLastPage() {
        Html154056 html = start(null);
        String page = "file:///android_asset/Html154056/about.html";

        client(html).onPageStarted(html.webView, page, null);
        // The refresh item's action view stays expanded as a loading sign from page start until
        // page finish.
        assertTrue(html.refreshItem.isActionViewExpanded());
        client(html).onPageFinished(html.webView, page);
        assertFalse(html.refreshItem.isActionViewExpanded());

        html.webView.loadUrl(PAGE);
        // Refresh reloads the last page that started, about.html, not the url loaded directly
        // afterwards.
        assertTrue(html.onOptionsItemSelected(html.refreshItem));
        assertEquals(page, shadowOf(html.webView).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughTheWebViewHistoryFirst() {
        Html154056 html = start(null);
        shadowOf(html.webView).pushEntryToHistory(PAGE);
        shadowOf(html.webView).pushEntryToHistory("file:///android_asset/Html154056/about.html");

        // With history to go back to, back moves one step in the WebView and the screen stays
        // open.
        assertTrue(html.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(html.webView).getGoBackInvocations());
        assertFalse(html.isFinishing());
    }

    @Test
    public void mainPageLoadErrorOffersRetryOthersChangeNothing() {
        Html154056 html = start(null);
        String page = "https://example.com/news";
        client(html).onPageStarted(html.webView, page, null);

        client(html).onReceivedError(html.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/logo.png");
        // An error whose url differs from the page being loaded, here an image, is ignored and
        // shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A main-page error clears the view with about:blank and offers a dialog whose positive
        // button loads the failed page again.
        client(html).onReceivedError(html.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        assertEquals("about:blank", shadowOf(html.webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.finishLoading();
        assertEquals(page, shadowOf(html.webView).getLastLoadedUrl());

        client(html).onReceivedError(html.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.finishLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadsAreHandedToAnotherApp() {
        Html154056 html = start(null);

        // The download url and mime type are handed to another app in a VIEW intent; the user
        // agent, disposition and length are not checked.
        shadowOf(html.webView).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "", "application/pdf", 10);

        Intent view = shadowOf(html).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a.pdf", view.getDataString());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void locationIsRefusedAndStorageQuotaDoubled() {
        Html154056 html = start(null);
        final Object[] answer = new Object[3];
        final long[] quota = new long[1];

        shadowOf(html.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            public void invoke(String origin, boolean allow, boolean retain) {
                answer[0] = origin;
                answer[1] = allow;
                answer[2] = retain;
            }
        });
        // The estimated size of 500 must come back doubled, as 1000, through the quota updater.
        shadowOf(html.webView).getWebChromeClient().onExceededDatabaseQuota("https://example.com", "db", 0, 500, 0, q -> quota[0] = q);

        assertEquals("https://example.com", answer[0]);
        // Location is refused for the asking origin; whether the answer is retained is not
        // checked.
        assertEquals(false, answer[1]);
        assertEquals(1000, quota[0]);
    }

    @Test
    public void recreatedScreenRestoresItsWebView() {
        ActivityController<Html154056> controller = Robolectric.buildActivity(Html154056.class).setup();
        shadowOf(controller.get().webView).pushEntryToHistory("file:///android_asset/Html154056/about.html");

        // Recreation goes through saved instance state, and the WebView must come back showing the
        // page from its history.
        controller.recreate();

        assertEquals("file:///android_asset/Html154056/about.html", controller.get().webView.getUrl());
    }
}
