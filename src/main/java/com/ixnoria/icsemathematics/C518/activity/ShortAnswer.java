/*
 * Shows the serialized ShortAnswerModel list from the intent as rows of title and text, with the
 * image slot null so RowAdapter hides the image view. A null listener leaves the rows without tap
 * handling. The toolbar arrow and the back key both return to the section tiles via backToTiles
 * and this intent's extras.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ixnoria.icsemathematics.C518.Model_class.ShortAnswerModel;
import com.ixnoria.icsemathematics.C518.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each question of "shortList" (its title) with its answer (its text).
 */
public class ShortAnswer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_answer);
        Toolbar toolbar = findViewById(R.id.toolbar_short);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        List<String[]> rows = new ArrayList<>();
        // A missing "shortList" extra gives null, and the loop throws.
        for (ShortAnswerModel item : (ArrayList<ShortAnswerModel>) getIntent().getSerializableExtra("shortList")) {
            rows.add(new String[]{item.getTitle(), item.getText(), null});
        }
        RecyclerView recyclerView = findViewById(R.id.short_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SectionActivity.RowAdapter(rows, null));
    }

    @Override
    public void onBackPressed() {
        SectionActivity.backToTiles(this);
    }
}
