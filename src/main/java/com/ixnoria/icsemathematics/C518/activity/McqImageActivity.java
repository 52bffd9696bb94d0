/*
 * Shows a single image on its own screen. onCreate reads the image path from the "img" extra, and
 * Picasso loads it into the view. The cancel icon closes the screen.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixnoria.icsemathematics.C518.R;

public class McqImageActivity extends AppCompatActivity {
    private ImageView imgView;
    private ImageView imgCancel;

    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_image_acivity);

        url = getIntent().getStringExtra("img");
        imgView = findViewById(R.id.img_mcq);
        imgCancel = findViewById(R.id.img_cancel);
        init();
        imgCancel.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Picasso fetches the image asynchronously and sets it once it has loaded.
     */
    private void init() {
        Picasso.get().load("https://images.example/" + url).into(imgView);
    }

}
