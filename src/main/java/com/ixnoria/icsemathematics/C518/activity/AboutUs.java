/*
 * A screen that shows the about layout, whose toolbar navigation button and the system back key
 * both lead to ChapterActivity.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.R;

public class AboutUs extends AppCompatActivity {
    Toolbar toolbar;
    TextView textAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        //Custom tool bar

        toolbar = findViewById(R.id.toolbar_abt);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        textAdd = findViewById(R.id.txtAdd);

    }

    /**
     * Back does not just pop this screen: it starts ChapterActivity and then finishes this one, so
     * AboutUs is not left on the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ChapterActivity.class));
        finish();
    }
}
