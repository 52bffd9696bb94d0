/*
 * Shows the serialized TermsModel list from the launching intent as rows of title, text and image
 * in a vertical list, using SectionActivity's shared RowAdapter with no tap handling. The toolbar
 * arrow goes through onBackPressed, so it and the back key both return to the section tiles via
 * backToTiles, which reads the section and chapter extras of this screen's own intent.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ixnoria.icsemathematics.C518.Model_class.TermsModel;
import com.ixnoria.icsemathematics.C518.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each term of "termslist" with its title, text and image.
 */
public class ImageAnswer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_answer);
        Toolbar toolbar = findViewById(R.id.toolbar_image_answer);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        List<String[]> rows = new ArrayList<>();
        // The cast is unchecked, so the extra must hold TermsModel items. A missing "termslist"
        // gives null, and the loop then throws.
        for (TermsModel term : (ArrayList<TermsModel>) getIntent().getSerializableExtra("termslist")) {
            rows.add(new String[]{term.getTitle(), term.getText(), term.getImage()});
        }
        RecyclerView recyclerView = findViewById(R.id.image_answer_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A null listener makes RowAdapter attach no click handler, so the rows only display.
        recyclerView.setAdapter(new SectionActivity.RowAdapter(rows, null));
    }

    @Override
    public void onBackPressed() {
        SectionActivity.backToTiles(this);
    }
}
