/*
 * Runs a timed multiple-choice quiz over a question list received in the launching intent, in one
 * of two modes. In normal mode next() walks the list from the start. It shows each question and
 * its two to four options as HTML text, or as images loaded by Picasso, and opens Review once the
 * list runs out. In review mode reviewScreen() shows the single question at the given index, and a
 * tap returns to Review. A shared Clock counts down the allowed seconds and drives the time label
 * and progress bar through setTime; at zero setTime opens Result, and every exit path cancels the
 * clock first.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnoria.icsemathematics.C518.Model_class.QuestionModeldata;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.Utils.Clock;

import java.util.ArrayList;

public class MCQActivity extends AppCompatActivity {
    private ImageView imgZoom, imgOpt1, imgOpt2, imgOpt3, imgOpt4, imageView;
    private RelativeLayout btnOptA, btnOptB, btnOptC, btnOptD;
    private TextView textViewCq, txtQuestion, txtOpt1, txtOpt2, txtOpt3, txtOpt4, mTime;
    /**
     * Received from the intent; option taps write user answers into its items in place, and the
     * same list is passed on to Review or Result.
     */
    private ArrayList<QuestionModeldata> questList;
    /**
     * Text of the option last tapped, copied into the current question's user answer.
     */
    private String userInput;
    private String strChapterTitle, strSectionId, strChapter;    //receive intent
    private String strChapName = "", strChapId = "", mode;      // receive intent
    private Animation anim1, anim2, anim3, anim4;
    private ProgressBar mProgress;
    /**
     * i is the index of the next question next() will show, or in review mode the one question
     * shown; position counts questions shown and stays equal to i in normal mode, since both start
     * at zero and rise together.
     */
    private int i = 0, position = 0;

    /**
     * Seconds part of the remaining time as last computed by setTime, passed on as the "Sec"
     * extra; being static it is shared by every instance of this activity.
     */
    static int sec;
    /**
     * time is the total seconds allowed and min the minutes part of the remaining time; timePassed
     * and total are only touched by cdt's tick.
     */
    int time, timePassed, min, total;

    QuestionModeldata questionModeldata;
    /**
     * Started by startClock and cancelled before every startActivity/finish pair below.
     */
    Clock clock = Clock.getInstance();
    CountDownTimer cdt;
    /**
     * Number of clock ticks seen by this instance; it sets the progress bar in setTime and is
     * passed on as "ProgressTime".
     */
    private int updateTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_item);

        //set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_mcq);
        imageView = findViewById(R.id.img_mcq);

        questList = new ArrayList<>();
        final AppCompatActivity activity = MCQActivity.this;

        // The toolbar arrow goes through onBackPressed, so it takes the same exit path and cancels
        // the clock.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        textViewCq = findViewById(R.id.current_question);
        TextView heading = findViewById(R.id.tl3);

        //animation set
        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(this, R.anim.opt4btnani);
        Drawable draw = getResources().getDrawable(R.drawable.progressbar);
        mProgress = findViewById(R.id.circularProgressbar);

        // MAke circular ProgressBar
        mProgress.setProgress(0);
        mProgress.setProgressDrawable(draw);

        btnOptA = findViewById(R.id.btnOption1);
        btnOptB = findViewById(R.id.btnOption2);
        btnOptC = findViewById(R.id.btnOption3);
        btnOptD = findViewById(R.id.btnOption4);

        txtOpt1 = findViewById(R.id.txt_opt1);
        txtOpt2 = findViewById(R.id.txt_opt2);
        txtOpt3 = findViewById(R.id.txt_opt3);
        txtOpt4 = findViewById(R.id.txt_opt4);

        imgOpt1 = findViewById(R.id.img_opt1);
        imgOpt2 = findViewById(R.id.img_opt2);
        imgOpt3 = findViewById(R.id.img_opt3);
        imgOpt4 = findViewById(R.id.img_opt4);

        imgZoom = findViewById(R.id.img_zoom);

        // Entry animations for the first question; animation() replays them for each later one.
        btnOptA.startAnimation(anim1);
        btnOptB.startAnimation(anim2);
        btnOptC.startAnimation(anim3);
        btnOptD.startAnimation(anim4);

        txtQuestion = findViewById(R.id.txtFill);

        textViewCq.setText(R.string.txt_questions);
        mTime = findViewById(R.id.time_bar_text);

        //Display Time
        cdt = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                total = (timePassed / 60) * 100;
                mProgress.setProgress(min);
            }

            @Override
            public void onFinish() {

            }
        };

        cdt.start();

        // Section id and chapter number are only kept to be handed back to NaviagteActivity in
        // onBackPressed.
        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        heading.setText(R.string.heading_mcq);
        // Unchecked cast: the caller must store an ArrayList of QuestionModeldata under this key.
        questList = (ArrayList<QuestionModeldata>) getIntent().getSerializableExtra("mcqmodel_list");
        mode = getIntent().getStringExtra("mode");


        // The caller must supply the "mode" extra; a null mode throws NullPointerException here
        // and again in the click handlers and onBackPressed.
        if (mode.equalsIgnoreCase("review")) {
            // The chapter id comes from a static field on SectionActivity, not from the intent; in
            // normal mode strChapId keeps its initial value.
            strChapId = SectionActivity.strChapId;
            heading.setText(R.string.heading_mcq);
            // Review mode restarts the countdown from the "updatedTime" extra, defaulting to 0.
            time = getIntent().getIntExtra("updatedTime", 0);
            // setTime runs before startClock so the label shows the full time at once instead of
            // after the first tick.
            setTime(time);
            startClock(time);
            // The maximum is double the time because setTime sets progress to twice updateTime;
            // with time 180 the max is 360, and after 180 ticks progress reaches 360, a full bar.
            mProgress.setMax(time * 2);
            // Selects the single question to show; an index outside the list makes questList.get
            // throw.
            i = getIntent().getIntExtra("Index", 0);
            reviewScreen();

        } else {
            // Normal mode allows 180 seconds, shown as 03:00.
            time = 180;
            setTime(time);
            startClock(time);
            mProgress.setMax(time * 2);
            // With i still 0 this shows the first question.
            next();
        }
        // Each option button works the same way. It locks all four buttons, stores the chosen
        // option's own text as the answer (not a letter), and after one second either returns to
        // Review or shows the next question. Locking stops a second tap during that delay; next()
        // unlocks them again. If the clock or back has left the screen meanwhile, nothing happens.
        btnOptA.setOnClickListener(view -> {
            btnOptA.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
            lock();
            userInput = questionModeldata.getOpta();
            questionModeldata.setUser_Answer(userInput);
            // The Handler is created on the main thread inside the click listener, so the delayed
            // block runs on the UI thread and may touch views and start activities.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (isFinishing()) return;
                if (mode.equalsIgnoreCase("review")) {
                    Intent intent = new Intent(activity, Review.class);
                    clock.cancel();
                    intent.putExtra("mcqmodel_list", questList);
                    intent.putExtra("flag", "mcq");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("chapterId", strChapId);
                    // Carries this instance's tick count and the seconds part of the remaining
                    // time.
                    intent.putExtra("ProgressTime", updateTime);
                    intent.putExtra("Sec", sec);

                    startActivity(intent);
                    finish();
                } else {
                    next();
                }
            }, 1000);
        });
        btnOptB.setOnClickListener(view -> {
            btnOptB.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
            lock();
            userInput = questionModeldata.getOptb();
            questionModeldata.setUser_Answer(userInput);
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (isFinishing()) return;
                if (mode.equalsIgnoreCase("review")) {
                    Intent intent = new Intent(activity, Review.class);
                    clock.cancel();
                    intent.putExtra("mcqmodel_list", questList);
                    intent.putExtra("flag", "mcq");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ProgressTime", updateTime);
                    intent.putExtra("Sec", sec);

                    startActivity(intent);
                    finish();
                } else {
                    next();
                }
            }, 1000);
        });

        btnOptC.setOnClickListener(view -> {
            btnOptC.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
            lock();
            userInput = questionModeldata.getOptc();
            questionModeldata.setUser_Answer(userInput);
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (isFinishing()) return;
                if (mode.equalsIgnoreCase("review")) {
                    Intent intent = new Intent(activity, Review.class);
                    clock.cancel();
                    intent.putExtra("mcqmodel_list", questList);
                    intent.putExtra("flag", "mcq");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ProgressTime", updateTime);
                    intent.putExtra("Sec", sec);

                    startActivity(intent);
                    finish();
                } else {
                    next();
                }
            }, 1000);
        });

        btnOptD.setOnClickListener(view -> {
            btnOptD.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
            lock();
            userInput = questionModeldata.getOptd();
            questionModeldata.setUser_Answer(userInput);
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (isFinishing()) return;
                if (mode.equalsIgnoreCase("review")) {
                    Intent intent = new Intent(activity, Review.class);
                    clock.cancel();
                    intent.putExtra("mcqmodel_list", questList);
                    intent.putExtra("flag", "mcq");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ProgressTime", updateTime);
                    intent.putExtra("Sec", sec);
                    startActivity(intent);
                    finish();
                } else {
                    next();
                }
            }, 1000);
        });
    }

    /**
     * Undoes the btn_pressed background an option tap leaves behind.
     */
    private void clearButtonBackground(RelativeLayout btn) {
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
    }

    /**
     * Replays each button's entry animation so the options animate in for every new question.
     */
    private void animation() {
        btnOptA.startAnimation(anim1);
        btnOptB.startAnimation(anim2);
        btnOptC.startAnimation(anim3);
        btnOptD.startAnimation(anim4);
    }

    /**
     * Shows question i and advances both counters, or opens Review once every question has been
     * shown. Backgrounds are reset and buttons unlocked first, so the state left by the previous
     * tap does not carry over.
     */
    @SuppressLint("SetTextI18n")
    void next() {

        clearButtonBackground(btnOptA);
        clearButtonBackground(btnOptB);
        clearButtonBackground(btnOptC);
        clearButtonBackground(btnOptD);
        unlock();
        animation();
        // With ten questions the counter reads 1/10 up to 10/10; after the tenth, i is 10 and the
        // next call takes the else branch.
        if (i < questList.size()) {
            textViewCq.setText((position + 1) + "/" + questList.size());
            questionModeldata = questList.get(i);
            String strQuestion = questionModeldata.getQuestion();
            String getImg = questionModeldata.getImg_url();
            String strOptA = questionModeldata.getOpta();
            String strOptB = questionModeldata.getOptb();
            String strOptC = questionModeldata.getOptc();
            String strOptD = questionModeldata.getOptd();

            // An image path containing "assets" makes the question show an image next to its text,
            // with the zoom button visible; otherwise the question is text only.
            if (getImg.contains("assets")) {
                imgZoom.setVisibility(View.VISIBLE);
                imageQuestion(txtQuestion, imageView, getImg, strQuestion);
                // The listener is registered again for each image question and reads
                // questionModeldata at tap time, so it always opens the image of the question on
                // screen.
                imgZoom.setOnClickListener(view -> {
                    if (imageView.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(MCQActivity.this, McqImageActivity.class);
                        intent.putExtra("img", questionModeldata.getImg_url());
                        startActivity(intent);
                    }
                });
            } else {
                imgZoom.setVisibility(View.GONE);
                textAvailable(strQuestion, imageView, txtQuestion);
            }

            // The same "assets" test is applied per option: a match shows the image in place of
            // the text.
            if (strOptA.contains("assets")) {
                imageAvailable(strOptA, imgOpt1, txtOpt1);
            } else {
                textAvailable(strOptA, imgOpt1, txtOpt1);
            }

            if (strOptB.contains("assets")) {
                imageAvailable(strOptB, imgOpt2, txtOpt2);
            } else {
                textAvailable(strOptB, imgOpt2, txtOpt2);
            }

            // An empty option C hides its button. A later question with a C option sets it visible
            // with black text again, and the top of next() restores its background.
            if (strOptC.equalsIgnoreCase("")) {
                btnOptC.setBackgroundColor(getResources().getColor(R.color.colorIcons));
                btnOptC.setVisibility(View.GONE);
                txtOpt3.setTextColor(Color.WHITE);

            } else {
                txtOpt3.setTextColor(Color.BLACK);
                btnOptC.setVisibility(View.VISIBLE);
                // This text is then replaced by the HTML rendering in textAvailable, or hidden by
                // imageAvailable.
                txtOpt3.setText(questionModeldata.getOptc());
                if (strOptC.contains("assets")) {
                    imageAvailable(strOptC, imgOpt3, txtOpt3);
                } else {
                    textAvailable(strOptC, imgOpt3, txtOpt3);
                }
            }

            if (strOptD.equalsIgnoreCase("")) {
                btnOptD.setBackgroundColor(getResources().getColor(R.color.colorIcons));
                btnOptD.setVisibility(View.GONE);
                txtOpt4.setTextColor(Color.WHITE);
            } else {
                txtOpt4.setTextColor(Color.BLACK);
                btnOptD.setVisibility(View.VISIBLE);
                txtOpt4.setText(questionModeldata.getOptd());

                if (strOptD.contains("assets")) {
                    imageAvailable(strOptD, imgOpt4, txtOpt4);
                } else {
                    textAvailable(strOptD, imgOpt4, txtOpt4);
                }
            }
            // Both counters advance after the question is drawn, which is why the counter above
            // showed position + 1.
            position++;
            i++;
        } else {

            // Reached when i equals the list size; every answer given so far travels in the list.
            Intent intent = new Intent(this, Review.class);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            intent.putExtra("mcqmodel_list", questList);
            intent.putExtra("flag", "mcq");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            // The clock is cancelled before leaving, so its ticks do not call setTime after the
            // activity finishes. The same applies in setTime, onBackPressed and the review branch
            // of the option handlers.
            clock.cancel();

            startActivity(intent);
            finish();

        }
    }

    /**
     * The question text stays visible beside the image. The URL is a fixed base plus the stored
     * path, and Picasso loads it asynchronously, so the image may appear after the rest of the
     * screen.
     */
    private void imageQuestion(TextView txtView, ImageView imageView, String imgPath, String ques) {
        txtView.setText(Html.fromHtml(ques));
        imageView.setVisibility(View.VISIBLE);
        String imageUri = "https://www.assets.example/" + imgPath;

        Picasso.get()
                .load(imageUri).into(imageView);

    }

    /**
     * Shows an option as an image: the text view is hidden and the image is loaded from the fixed
     * base URL plus the option's path.
     */
    public void imageAvailable(String str, ImageView img, TextView txt) {

        img.setVisibility(View.VISIBLE);
        txt.setVisibility(View.GONE);
        String imageUri = "https://www.assets.example/" + str;
        Picasso.get()
                .load(imageUri).into(img);

    }

    /**
     * Shows an option or question as text, hiding the image; Html.fromHtml turns markup in the
     * stored string into formatted text.
     */
    public void textAvailable(String str, ImageView img, TextView txt) {

        img.setVisibility(View.GONE);
        txt.setVisibility(View.VISIBLE);
        txt.setText(Html.fromHtml(str));
    }

    /**
     * Shows questList[i] the same way next() does, but leaves i unchanged and neither resets
     * backgrounds nor touches the lock state. The counter is hidden because position is not
     * advanced in this mode.
     */
    void reviewScreen() {
        textViewCq.setVisibility(View.INVISIBLE);
        questionModeldata = questList.get(i);
        String strQuestion = questionModeldata.getQuestion();
        String getImg = questionModeldata.getImg_url();
        String strOptA = questionModeldata.getOpta();
        String strOptB = questionModeldata.getOptb();
        String strOptC = questionModeldata.getOptc();
        String strOptD = questionModeldata.getOptd();

        if (getImg.contains("assets")) {
            imgZoom.setVisibility(View.VISIBLE);
            imageQuestion(txtQuestion, imageView, getImg, strQuestion);
            imgZoom.setOnClickListener(view -> {
                if (imageView.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(MCQActivity.this, McqImageActivity.class);
                    intent.putExtra("img", questionModeldata.getImg_url());
                    startActivity(intent);
                }
            });
        } else {
            imgZoom.setVisibility(View.GONE);
            textAvailable(strQuestion, imageView, txtQuestion);
        }

        if (strOptA.contains("assets")) {
            imageAvailable(strOptA, imgOpt1, txtOpt1);
        } else {
            textAvailable(strOptA, imgOpt1, txtOpt1);
        }

        if (strOptB.contains("assets")) {
            imageAvailable(strOptB, imgOpt2, txtOpt2);
        } else {
            textAvailable(strOptB, imgOpt2, txtOpt2);
        }

        if (strOptC.equalsIgnoreCase("")) {
            btnOptC.setBackgroundColor(getResources().getColor(R.color.colorIcons));
            btnOptC.setVisibility(View.GONE);
            txtOpt3.setTextColor(Color.WHITE);

        } else {
            txtOpt3.setTextColor(Color.BLACK);
            btnOptC.setVisibility(View.VISIBLE);
            txtOpt3.setText(questionModeldata.getOptc());
            if (strOptC.contains("assets")) {
                imageAvailable(strOptC, imgOpt3, txtOpt3);
            } else {
                textAvailable(strOptC, imgOpt3, txtOpt3);
            }
        }

        if (strOptD.equalsIgnoreCase("")) {
            btnOptD.setBackgroundColor(getResources().getColor(R.color.colorIcons));
            btnOptD.setVisibility(View.GONE);
            txtOpt4.setTextColor(Color.WHITE);
        } else {
            txtOpt4.setTextColor(Color.BLACK);
            btnOptD.setVisibility(View.VISIBLE);
            txtOpt4.setText(questionModeldata.getOptd());

            if (strOptD.contains("assets")) {
                imageAvailable(strOptD, imgOpt4, txtOpt4);
            } else {
                textAvailable(strOptD, imgOpt4, txtOpt4);
            }
        }
    }

    /**
     * Splits the remaining seconds into minutes and seconds for the label, moves the progress bar,
     * and ends the quiz at zero.
     */
    private void setTime(int time) {
        // For 125 seconds min is 2 and sec is 125 − 120 = 5, giving the label " 02:05".
        min = time / 60;
        sec = time - (min * 60);
        mTime.setText(" " + String.format("%02d", min) + ":" +
                String.format("%02d", sec));
        // Setting then incrementing by the same value leaves progress at twice updateTime, clamped
        // to the max set in onCreate.
        mProgress.setProgress(updateTime);
        mProgress.incrementProgressBy(updateTime);
        // Reached from the clock's onFinish through setTime(0), or from a tick reporting less than
        // one second left, which truncates to 0.
        if (min == 0 && sec == 0) {
            Intent intent = new Intent(this, Result.class);
            intent.putExtra("mcqmodel_list", questList);
            intent.putExtra("flag", "mcq");
            intent.putExtra("chapterName", strChapName);
            intent.putExtra("chapterId", strChapId);
            clock.cancel();
            startActivity(intent);
            finish();
        }
    }

    /**
     * Hands the clock a total in milliseconds with a one-second interval; each tick reports the
     * milliseconds still left.
     */
    private void startClock(int duration) {
        clock.startTimer(duration * 1000, 1000, new Clock.OnTimerCount() {
            @Override
            public void onTick(long millisUntilFinished) {
                // updateTime is counted before setTime runs, so the progress drawn includes this
                // tick.
                updateTime = updateTime + 1;
                // Integer division truncates, so a tick reporting 179,500 ms left shows 179
                // seconds, " 02:59".
                MCQActivity.this.setTime((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                MCQActivity.this.setTime(0);
            }
        });
    }

    /**
     * Disables all four options so a tap cannot be repeated while the one-second delay before the
     * next screen runs.
     */
    void lock() {
        btnOptA.setEnabled(false);
        btnOptB.setEnabled(false);
        btnOptC.setEnabled(false);
        btnOptD.setEnabled(false);
    }

    void unlock() {
        btnOptA.setEnabled(true);
        btnOptB.setEnabled(true);
        btnOptC.setEnabled(true);
        btnOptD.setEnabled(true);
    }

    /**
     * Both branches cancel the clock before leaving. Review mode returns to Review with the
     * current answers and timer values, as a tap would.
     */
    @Override
    public void onBackPressed() {
        if (mode.equalsIgnoreCase("review")) {
            Intent intent = new Intent(this, Review.class);
            clock.cancel();
            intent.putExtra("mcqmodel_list", questList);
            intent.putExtra("flag", "mcq");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            startActivity(intent);
            finish();
        } else {
            // Normal mode returns to NaviagteActivity with the section and chapter extras this
            // screen received, plus "flagb" set to "game".
            Intent intent = new Intent(this, NaviagteActivity.class);
            clock.cancel();
            intent.putExtra("flagb", "game");
            intent.putExtra("SectionId", strSectionId);
            intent.putExtra("Chap_no", strChapter);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("ChapterName", strChapName);
            startActivity(intent);
            finish();
        }
    }
}
