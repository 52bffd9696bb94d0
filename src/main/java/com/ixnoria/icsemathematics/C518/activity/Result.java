/*
 * Counts right answers in the question list carried by the intent, picking the model type and
 * extra key from "flag": mcq, True, or otherwise fill-in-the-blank. The score is shown as right
 * over total. Both the done button and the back key open the section tiles through
 * Review.openTiles.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Model_class.Fill_blankModel;
import com.ixnoria.icsemathematics.C518.Model_class.QuestionModeldata;
import com.ixnoria.icsemathematics.C518.Model_class.True_False_Model;
import com.ixnoria.icsemathematics.C518.R;

import java.util.ArrayList;

/**
 * Shows how many questions of the list were answered right: the stored user answer equals the
 * question's answer; an unanswered question counts as wrong.
 */
public class Result extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // A quiz whose clock ran out in review mode lands here, so the review round trip ends.
        Review.reopened = false;
        Toolbar toolbar = findViewById(R.id.toolbar_result);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        int right = 0, total = 0;
        // A null flag throws here. Any value other than mcq or True, matched case-insensitively,
        // falls through to the fill list.
        if (flag.equalsIgnoreCase("mcq")) {
            for (QuestionModeldata q : (ArrayList<QuestionModeldata>) intent.getSerializableExtra("mcqmodel_list")) {
                total++;
                if (q.getUser_Answer() != null && q.getUser_Answer().equals(q.getAnswer())) right++;
            }
        } else if (flag.equalsIgnoreCase("True")) {
            for (True_False_Model q : (ArrayList<True_False_Model>) intent.getSerializableExtra("TFmodel_list")) {
                total++;
                if (q.getUser_Answer() != null && q.getUser_Answer().equals(q.getAnswer())) right++;
            }
        } else {
            for (Fill_blankModel q : (ArrayList<Fill_blankModel>) intent.getSerializableExtra("fill_list")) {
                total++;
                // Fill answers are trimmed on both sides before comparing, so " 12 " matches "12".
                // MCQ and true/false answers must match exactly.
                if (q.getUserAns() != null && q.getUserAns().trim().equals(q.getAnswer().trim())) right++;
            }
        }
        ((TextView) findViewById(R.id.txt_score)).setText(right + "/" + total);
        findViewById(R.id.btn_result_done).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        Review.openTiles(this);
    }
}
