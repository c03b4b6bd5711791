/*
 * Shows one web page in a WebView under a toolbar with an up arrow. onCreate asks the overridable
 * pageTitle() and pageUrl() for the title and the address. A subclass that overrides only these
 * two methods therefore gets the same screen for another page.
 */
package com.qualevel.batteryapp.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.qualevel.batteryapp.R;

/**
 * The shop's dealer page in a web view. GameWebView shows another page of the shop the same way.
 */
public class DealerActivity extends AppCompatActivity {

    private static final String URL = "https://shop.example/dealers/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, so it is not null here.
        getSupportActionBar().setTitle(pageTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }

    protected String pageTitle() {
        return "Dealers";
    }

    protected String pageUrl() {
        return URL;
    }
}
