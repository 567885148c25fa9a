/*
 * Extends the X5 web view so that one listener can receive page titles and load progress.
 * setMyListener wraps the listener in a chrome client that forwards those two callbacks.
 */
package com.jalmerio.storyh5.view.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public interface MyListener {
        void onReceivedTitle(String title);

        void onRequest(String url);

        void onProgressChanged(WebView webView, int newProgress);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyListener(final MyListener listener) {
        // Each call installs a fresh chrome client and replaces the one set before, and a null
        // listener throws only once a callback arrives.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                listener.onReceivedTitle(title);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                listener.onProgressChanged(webView, newProgress);
            }
        });
    }
}
