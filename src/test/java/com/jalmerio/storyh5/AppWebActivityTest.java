/*
 * Runs the app's launch activity under Robolectric and checks it through the shadow of its
 * underlying web view. The tests cover the start page, title and progress forwarding, in-view link
 * loading, auth logging, the download bridge exposed to JavaScript, back-key handling and
 * teardown. Each test starts from a fresh activity built by launch().
 */
package com.jalmerio.storyh5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppWebActivityTest {

    ActivityController<AppWebActivity> controller;
    AppWebActivity activity;
    WebView view;
    ShadowWebView web;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(AppWebActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        activity = controller.get();
        // The cast assumes getView() yields a platform WebView, so Robolectric can shadow it and
        // record loads, clients and calls.
        view = (WebView) activity.wvWeb.getView();
        web = shadowOf(view);
    }

    @Test
    public void startsOnTheStoryPage() {
        assertEquals("http://m.storyapp.example/app/play.php?do=Jf&sid=16305", web.getLastLoadedUrl());
        assertFalse(activity.getActionBar().isShowing());
        assertSame(activity, web.getJavascriptInterface("jalmerio"));
    }

    @Test
    public void pageTitleBecomesTheTitle() {
        web.getWebChromeClient().onReceivedTitle(view, "One");
        assertEquals("One", activity.getTitle());
    }

    @Test
    public void progressBarShowsUntilDone() {
        // Progress 100 hides the bar, and a later 40 shows it again with its progress set to 40.
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, activity.webLoading.getVisibility());
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, activity.webLoading.getVisibility());
        assertEquals(40, activity.webLoading.getProgress());
    }

    @Test
    public void linksLoadInTheWebView() {
        // Returning true means the activity handled the link itself by loading it into the same
        // view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://s/2"));
        assertEquals("http://s/2", web.getLastLoadedUrl());
    }

    @Test
    public void httpAuthRequestIsLogged() {
        web.getWebViewClient().onReceivedHttpAuthRequest(view, new HttpAuthHandler(), "s", "r");
        String log = ShadowLog.getLogsForTag("storyh5").toString();
        // Messages join label and value with no space, so host "s" is logged as "host iss".
        for (String line : new String[] {"useHttpAuthUsernamePassword isfalse", "host iss", "realm isr"})
            assertTrue(line, log.contains(line));
    }

    @Test
    public void downloadBridgeQueuesApks() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertTrue(activity.appCtrl_download("T", "http://s/a.apk", "toast"));
        assertEquals("toast", ShadowToast.getTextOfLatestToast());
        assertEquals("T", shadowOf(downloads.getRequest(0)).getTitle());
        assertEquals("http://s/a.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
        // An empty title or an empty URL is rejected without queuing anything.
        assertFalse(activity.appCtrl_download("", "http://s/a.apk", "x"));
        assertFalse(activity.appCtrl_download("T", "", "x"));
        // Once the view's history moves to another page, the same valid call is refused, which
        // leaves the first request as the only one.
        web.getWebViewClient().doUpdateVisitedHistory(view, "http://s/", false);
        assertFalse(activity.appCtrl_download("T", "http://s/a.apk", "x"));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void backGoesBackInTheWebViewAndFinishes() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no history, the back key is consumed without finishing and goBack is not called,
        // and only onBackPressed finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, web.getGoBackInvocations());
        // launch() replaces the activity, view and shadow, so the second half starts fresh.
        launch();
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // With history available, the key and onBackPressed each call goBack once, giving 2, and
        // the activity stays open.
        assertEquals(2, web.getGoBackInvocations());
    }

    @Test
    public void closingDestroysTheWebView() {
        // Destroying the activity through the controller must also destroy the web view.
        controller.destroy();
        assertTrue(web.wasDestroyCalled());
    }
}
