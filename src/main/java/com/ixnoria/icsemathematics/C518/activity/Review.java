package com.ixnoria.icsemathematics.C518.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ixnoria.icsemathematics.C518.Model_class.Fill_blankModel;
import com.ixnoria.icsemathematics.C518.Model_class.QuestionModeldata;
import com.ixnoria.icsemathematics.C518.Model_class.True_False_Model;
import com.ixnoria.icsemathematics.C518.Model_class.UserModel;
import com.ixnoria.icsemathematics.C518.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the questions of a finished quiz ("flag" mcq, True or Fill) with the user's answers. A tap
 * reopens that question in its quiz screen on the time left; submit opens Result.
 */
public class Review extends AppCompatActivity {
    /**
     * A quiz reopened in review mode counts its ticks from 0 again, so the time left is kept here
     * across the round trip; reopened says whether the next Review comes back from such a visit.
     */
    private static int timeLeft;
    static boolean reopened;
    private String flag, listKey, strChapName, strChapterTitle, strChapId;
    private Serializable list;
    private Class<?> quizScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        Toolbar toolbar = findViewById(R.id.toolbar_review);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        strChapName = intent.getStringExtra("ChapterName");
        strChapterTitle = intent.getStringExtra("ChapterTitle");
        strChapId = intent.getStringExtra("chapterId");

        List<String[]> rows = new ArrayList<>();
        int fullTime = 60;
        if (flag.equalsIgnoreCase("mcq")) {
            fullTime = 180;
            listKey = "mcqmodel_list";
            quizScreen = MCQActivity.class;
            for (QuestionModeldata q : (ArrayList<QuestionModeldata>) intent.getSerializableExtra(listKey)) {
                rows.add(row(Html.fromHtml(q.getQuestion()).toString(), q.getUser_Answer()));
            }
        } else if (flag.equalsIgnoreCase("True")) {
            listKey = "TFmodel_list";
            quizScreen = True_false.class;
            for (True_False_Model q : (ArrayList<True_False_Model>) intent.getSerializableExtra(listKey)) {
                String[] row = row(Html.fromHtml(q.getQuestion()).toString(), q.getUser_Answer());
                if (q.getQuestion().contains("assets")) {
                    // a statement that is a picture, from the host True_false loads it from
                    row[0] = null;
                    row[2] = "https://www.quiz-host.example/" + q.getQuestion();
                }
                rows.add(row);
            }
        } else {
            listKey = "fill_list";
            quizScreen = Filltheblanks.class;
            for (Fill_blankModel q : (ArrayList<Fill_blankModel>) intent.getSerializableExtra(listKey)) {
                rows.add(row(q.getQuetion(), q.getUserAns()));
            }
        }
        list = intent.getSerializableExtra(listKey);
        timeLeft = (reopened ? timeLeft : fullTime) - intent.getIntExtra("ProgressTime", 0);
        reopened = false;

        RecyclerView recyclerView = findViewById(R.id.review_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SectionActivity.RowAdapter(rows, this::reopen));

        findViewById(R.id.btn_review_submit).setOnClickListener(v -> {
            Intent result = new Intent(this, Result.class);
            result.putExtra(listKey, list);
            result.putExtra("flag", flag);
            startActivity(result);
            finish();
        });
    }

    /**
     * A row of the question (as text, the way its quiz renders it) and the answer: a picture, from
     * the host MCQActivity loads it from, where the answer is an image path ("assets").
     */
    private String[] row(String question, String answer) {
        if (answer != null && answer.contains("assets")) {
            return new String[]{question, null, "https://www.assets.example/" + answer};
        }
        return new String[]{question, answer == null ? getString(R.string.review_not_answered) : answer, null};
    }

    /**
     * Reopens question k in its quiz screen, which comes back here once it is answered.
     */
    private void reopen(int k) {
        reopened = true;
        Intent intent = new Intent(this, quizScreen);
        intent.putExtra("mode", "review");
        intent.putExtra("Index", k);
        intent.putExtra(listKey, list);
        intent.putExtra("updatedTime", timeLeft);
        intent.putExtra("ChapterName", strChapName);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("chapterId", strChapId);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the content tiles of the section in play, which NaviagteActivity keeps in UserModel and
     * in its static chap_id.
     */
    static void openTiles(Activity activity) {
        UserModel userModel = new UserModel(activity);
        SectionActivity.openTiles(activity, userModel.getSectionId(), NaviagteActivity.chap_id,
                userModel.getChapterTitle(), userModel.getChapterName());
    }

    @Override
    public void onBackPressed() {
        openTiles(this);
    }
}
