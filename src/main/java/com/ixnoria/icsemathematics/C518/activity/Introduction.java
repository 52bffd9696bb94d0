/*
 * Shows a single entry taken from the serialized IntroModel list in the launching intent. The
 * toolbar arrow and the back key both return to the section tiles through backToTiles, using this
 * screen's own section and chapter extras.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Model_class.IntroModel;
import com.ixnoria.icsemathematics.C518.R;

import java.util.ArrayList;

/**
 * The title and text of the last entry of "introList"; the text keeps its line breaks.
 */
public class Introduction extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        Toolbar toolbar = findViewById(R.id.toolbar_intro);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ArrayList<IntroModel> introList = (ArrayList<IntroModel>) getIntent().getSerializableExtra("introList");
        // An empty list leaves both text views as the layout set them. A missing "introList" extra
        // gives null, and this call throws.
        if (!introList.isEmpty()) {
            IntroModel intro = introList.get(introList.size() - 1);
            ((TextView) findViewById(R.id.txt_intro_title)).setText(intro.getTitle());
            ((TextView) findViewById(R.id.txt_intro_text)).setText(intro.getText());
        }
    }

    @Override
    public void onBackPressed() {
        SectionActivity.backToTiles(this);
    }
}
