/*
 * Hosts a story web page in an X5 web view, loading a fixed page whose sid comes from the build
 * configuration, and lets that page's script ask the app to download an APK. onCreate binds the
 * views and builds the address, then initData configures the view, wires the title and progress
 * listener, loads the page and installs a client. The client keeps url pointing at the current
 * history entry, and the script bridge checks that url before it downloads anything. The back key
 * and back press step back through web history before leaving the activity.
 */
package com.jalmerio.storyh5;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.jalmerio.storyh5.base.BaseActivity;
import com.jalmerio.storyh5.common.utils.LogUtils;
import com.jalmerio.storyh5.common.utils.StrUtil;
import com.jalmerio.storyh5.view.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

public class AppWebActivity extends BaseActivity {


    public static final String SHARE_JS_INTERFACE = "jalmerio";


    X5WebView wvWeb;
    ProgressBar webLoading;

    /**
     * Updated on each history change, so it reflects the page currently shown rather than only the
     * start page.
     */
    public String url = "";
    public boolean needBack=true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_web_activity);
       hideCustomTitleBar();
       setTitle("故事电台移动页");
        wvWeb = findViewById(R.id.wvWeb);
        webLoading = findViewById(R.id.webLoading);

        // With STORY_URL "16305" the query ends in sid=16305.
        url="http://m.storyapp.example/app/play.php?do=Jf&sid="+BuildConfig.STORY_URL;

        initData();

    }


    public void initData() {

        WebSettings webSettings;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // An empty address is replaced by the site root.
        if (StrUtil.null2Str(url).equals(""))
            url = "http://m.storyapp.example";
        webSettings = wvWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Registered before loading, so the first page's scripts can find the bridge object.
        wvWeb.addJavascriptInterface(this, SHARE_JS_INTERFACE);
        wvWeb.setMyListener(new X5WebView.MyListener() {
            @Override
            public void onReceivedTitle(String title) {

                setTitle(title);
            }

            @Override
            public void onRequest(String url) {

            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                // Progress runs from 0 to 100. For example, 40 shows the bar at 40, while 100
                // hides it until a later load reports less than 100.
                webLoading.setMax(100);
                if (newProgress < 100) {
                    if (webLoading.getVisibility() == View.GONE) {
                        webLoading.setVisibility(View.VISIBLE);
                    }
                    webLoading.setProgress(newProgress);
                } else {
                    webLoading.setProgress(100);
                    webLoading.setVisibility(View.GONE);
                }
            }


        });

        // Only addresses with an http or https scheme, compared case-insensitively, are loaded.
        if ((StrUtil.null2Str(url).length() > 0 && url.toLowerCase().startsWith("http://") ) || url.toLowerCase().startsWith("https://")) {
            wvWeb.loadUrl(url);
        }

        wvWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("webapp shouldOverrideUrlLoading = " + url);
                // Each link is loaded in this same view and true is returned, so navigation stays
                // inside the app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String pageUrl, boolean isReload) {
                // Keeps url on the page now shown, because appCtrl_download checks its host.
                url = pageUrl;
            }



            @Override
            public void onReceivedHttpAuthRequest(WebView webView,HttpAuthHandler handler, String host, String realm) {
                LogUtils.i("devuser useHttpAuthUsernamePassword is"+handler.useHttpAuthUsernamePassword());
                LogUtils.i("devuser HttpAuth host is"+host);
                LogUtils.i("devuser HttpAuth realm is"+realm);
                // Authentication challenges are logged and then refused, so protected pages fail
                // instead of prompting for credentials.
                handler.cancel();
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                super.onDetectedBlankScreen(s, i);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                return super.shouldInterceptRequest(webView, s);
            }
        });



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        wvWeb.destroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret;
        // While the web view has a previous page, back goes there and the key is consumed.
        // Otherwise the default handling runs, which can finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvWeb.canGoBack()) {
            wvWeb.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    @Override
    public void onBackPressed() {

        // Same rule as onKeyDown, for back presses that arrive through this callback.
        if (wvWeb.canGoBack()) {
            wvWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called from page script. It returns false without downloading when title or apkUrl is empty
     * or when the page now shown is not on the app's own host. Otherwise it records an analytics
     * event, hands the download to UpdateManager and returns true.
     */
    @JavascriptInterface
    public boolean appCtrl_download(final String title,  final String apkUrl, final String toastStr){
        LogUtils.i("appWeb JalmerioAppShare");
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(apkUrl) || !"m.storyapp.example".equals(Uri.parse(url).getHost()))
            return false;
        MobclickAgent.onEvent(this, "More_Btn_Click");
        new UpdateManager(this).downloadApk(title, apkUrl, toastStr);
        return true;
    }




}
