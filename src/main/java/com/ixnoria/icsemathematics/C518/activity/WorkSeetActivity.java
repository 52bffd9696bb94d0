/*
 * Opens the worksheet URL from the intent in a WebView with JavaScript on; back does not just
 * finish but hands off to SectionActivity.backToTiles.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.ixnoria.icsemathematics.C518.R;

/**
 * Shows the worksheet pdf of "str_pdf" in a WebView.
 */
public class WorkSeetActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_seet);
        Toolbar toolbar = findViewById(R.id.toolbar_worksheet);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        WebView workWeb = findViewById(R.id.web_worksheet);
        workWeb.getSettings().setJavaScriptEnabled(true);
        workWeb.loadUrl(getIntent().getStringExtra("str_pdf"));
    }

    @Override
    public void onBackPressed() {
        // The tests show this starts the tiles screen with flagb "game" and the section and
        // chapter extras this screen received, then finishes this one.
        SectionActivity.backToTiles(this);
    }
}
