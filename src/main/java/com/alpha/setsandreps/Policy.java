/*
 * Shows a single web page in a WebView that is built in code and used as the whole screen, with
 * JavaScript enabled; any load error appears as a short toast instead of an error page.
 */
package com.alpha.setsandreps;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Policy extends AppCompatActivity {

    private WebView mWebview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebview = new WebView(this);
        mWebview.getSettings().setJavaScriptEnabled(true);

        // Inside the anonymous WebViewClient, "this" would mean the client, so the activity is
        // captured here for the Toast context.
        final Activity activity = this;

        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });

        String url = "https://privacy.example/home";

        mWebview.loadUrl(url);

        setContentView(mWebview);
    }
}
