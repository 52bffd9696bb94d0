/*
 * Runs a timed true/false quiz over a question list passed in the intent, either stepping through
 * every question or, in review mode, reopening a single one at a given index. Both buttons record
 * "T" or "F" on the current model, lock input, and after one second either call Next() for the
 * following question or return to Review. A Clock obtained through getInstance drives setTime once
 * a second, which updates the mm:ss label and the ring and opens Result when the count reaches
 * zero. Each exit to another screen cancels the clock and finishes this activity.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnoria.icsemathematics.C518.Model_class.ReviewModel;
import com.ixnoria.icsemathematics.C518.Model_class.True_False_Model;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.Utils.Clock;

import java.util.ArrayList;

public class True_false extends AppCompatActivity {
    TextView textView_cq;
    Button btn_True,btn_False;
    String user_input,UserAnswer,str_chapter,strSectionId,strChapterTitle;
    TextView text_no;
    ImageView imgSeek;
    True_False_Model true_false_model;
    /**
     * time is the countdown start in seconds; min and sec are recomputed from the remaining
     * seconds on every setTime call, and sec is also sent on to Review.
     */
    int check,time,reviewTime,timePassed,min, sec;
    TextView tv;
    String strChapName="";
    String strChapId="";
    Toolbar toolbar;
    TextView textTitle;
    ProgressBar mProgress;
    TextView mTime;
    Animation anim1, anim2;
    String mode;
    TextView text_question;
    ReviewModel reviewModel;
    ArrayList<True_False_Model> questList = new ArrayList<>();
    ArrayList<ReviewModel> reviewList = new ArrayList<>();
    /**
     * i is the index of the question Next() will load, position the 1-based number shown in the
     * counter, and updateTime the count of clock ticks so far, which drives the progress ring and
     * is passed to Review as ProgressTime.
     */
    int i=0,position=0,updateTime=0;
    /**
     * Obtained through getInstance rather than created here, so each path that leaves this screen
     * cancels it before finishing.
     */
    Clock clock=Clock.getInstance();
    int pStatus = 0;
    private Handler handler = new Handler();
    private ImageView imgQuestion;
    CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_true_false);
        toolbar = findViewById(R.id.toolbar_tnf);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        imgQuestion=findViewById(R.id.img_tnf);
        btn_True=findViewById(R.id.btnTrue);
        btn_False=findViewById(R.id.btnFalse);
        textTitle=findViewById(R.id.tl2);
        btn_True.setBackgroundResource(R.drawable.btn_bg);
        btn_False.setBackgroundResource(R.drawable.btn_bg);
        text_question=findViewById(R.id.question);
        mTime = findViewById(R.id.time_bar_text);
        textView_cq = findViewById(R.id.current_question);
        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        btn_True.startAnimation(anim1);
        btn_False.startAnimation(anim2);
        animation();
        Drawable drawable = getResources().getDrawable(R.drawable.progressbar);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);   // Main Progress
        mProgress.setMax(60); // Maximum Progress
        mProgress.setProgressDrawable(drawable);
        strSectionId=getIntent().getStringExtra("SectionId");
        str_chapter= getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName= getIntent().getStringExtra("ChapterName");
        textTitle.setText(R.string.heading_tnf);
        // The list is read back from the intent; answers are written into its models, and the same
        // list is passed on to Review or Result.
        questList= (ArrayList<True_False_Model>) getIntent().getSerializableExtra("TFmodel_list");
        mode= getIntent().getStringExtra("mode");
        // mode must be present in the intent, since equalsIgnoreCase is called on it directly; any
        // value other than review runs the normal quiz.
        if(mode.equalsIgnoreCase("review"))
        {
            i=getIntent().getIntExtra("Index",0);
            Intent intent=getIntent();
            reviewTime=  intent.getIntExtra("updatedTime",0);
            strChapId =intent.getStringExtra("chapterId");
            strChapName= getIntent().getStringExtra("ChapterName");
            // The chapterId read from the intent is replaced here by the static value held in
            // SectionActivity.
            strChapId= SectionActivity.strChapId;
            textTitle.setText(R.string.heading_tnf);
            // In review the countdown resumes from the updatedTime extra; if that extra is absent
            // it defaults to 0, and setTime(0) opens Result at once.
            time=reviewTime;
            mProgress.setMax(time);
            setTime(time);
            startClock(time);
            // This later max is the one ticks are measured against; the earlier setMax(time) only
            // mattered while updateTime was still 0.
            mProgress.setMax(time*2);
            reviewScreen();
        }
        else {
            time=60;
            setTime(time);
            startClock(time);
            // Same doubling as in review, for the reason given in setTime: 60 seconds gives a max
            // of 120.
            mProgress.setMax(time*2);
            // Loads question 0 and sets the counter to 1/N.
            Next();
        }
        btn_True.setOnClickListener(view -> {
            btn_True.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
            // Locking both buttons for the one-second delay stops a second tap from overwriting
            // the answer or calling Next() twice.
            lock();
            user_input="T";
            // The answer goes onto the model currently shown, which Next() or reviewScreen() set.
            true_false_model.setUser_Answer(user_input);
            new Handler().postDelayed(() ->
            {
                // after a one-second delay, return to the review or show the next question, unless
                // the clock or back has left this screen meanwhile
                if (isFinishing()) return;
                if (mode.equalsIgnoreCase("review")) {
                    Intent intent = new Intent(True_false.this, Review.class);
                    clock.cancel();
                    intent.putExtra("TFmodel_list", questList);
                    intent.putExtra("flag", "True");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ProgressTime", updateTime);
                    intent.putExtra("Sec", sec);
                    startActivity(intent);
                    finish();
                } else {
                    Next();
                }
            },1000);


        });
        btn_False.setOnClickListener(view -> {
            btn_False.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
            lock();
            user_input="F";
            // Same flow as the True button, with F as the answer.
            true_false_model.setUser_Answer(user_input);
            new Handler().postDelayed(() -> {
                // after a one-second delay, return to the review or show the next question, unless
                // the clock or back has left this screen meanwhile
                if (isFinishing()) return;
                if (mode.equalsIgnoreCase("review")) {
                    Intent intent = new Intent(True_false.this, Review.class);
                    clock.cancel();
                    intent.putExtra("TFmodel_list", questList);
                    intent.putExtra("flag", "True");
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ProgressTime", updateTime);
                    intent.putExtra("Sec", sec);
                    startActivity(intent);
                    finish();
                } else {
                    Next();
                }
            },1000);


        });

    }
    private void animation() {
        btn_True.startAnimation(anim1);
        btn_False.startAnimation(anim2);
    }
    @SuppressLint("SetTextI18n")
    void Next()
    {
        btn_True.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
        btn_False.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
        unlock();
        animation();
        if (i < questList.size()) {
            position++;
            textView_cq.setText(position+"/"+questList.size());
            true_false_model = questList.get(i);
            String question=true_false_model.getQuestion();
            // A question whose text contains "assets" is treated as an image path on the quiz host
            // and loaded with Picasso; anything else is rendered as HTML text.
            if (question.contains("assets")) {
                text_question.setVisibility(View.GONE);
                imgQuestion.setVisibility(View.VISIBLE);
                Picasso.get().load("https://www.quiz-host.example/"+question).into(imgQuestion);
            }
            else
            {
                imgQuestion.setVisibility(View.GONE);
                text_question.setVisibility(View.VISIBLE);
                text_question.setText(Html.fromHtml(true_false_model.getQuestion()));
            }
        } else {

            Intent intent = new Intent(this, Review.class);
            intent.putExtra("TFmodel_list", questList);
            intent.putExtra("flag", "True");
            intent.putExtra("ChapterName",strChapName);
            intent.putExtra("ChapterTitle",strChapterTitle);
            intent.putExtra("chapterId",strChapId);
            intent.putExtra("ProgressTime",updateTime);
            intent.putExtra("Sec",sec);
            clock.cancel();
            startActivity(intent);
            finish();
        }
        i++;
    }

    /**
     * Shows only the question at index i from the intent, with the position counter hidden; unlike
     * Next() it does not advance i, so an answer here returns straight to Review.
     */
    void reviewScreen()
    {
        textView_cq.setVisibility(View.INVISIBLE);

        true_false_model = questList.get(i);
        String question=true_false_model.getQuestion();
        if (question.contains("assets")) {
            text_question.setVisibility(View.GONE);
            imgQuestion.setVisibility(View.VISIBLE);
            Picasso.get().load("https://www.quiz-host.example/"+question).into(imgQuestion);
        }
        else
        {
            imgQuestion.setVisibility(View.GONE);
            text_question.setVisibility(View.VISIBLE);
            text_question.setText(Html.fromHtml(true_false_model.getQuestion()));
        }
        UserAnswer=true_false_model.getUser_Answer();
        btn_True.setText(R.string.txt_true);
        btn_False.setText(R.string.txt_false);

    }

     /**
      * Splits the remaining seconds into minutes and seconds, so 75 becomes 01:15 on the label.
      */
     private void setTime(int time) {
        min=time/60;
        sec = time-(min*60);
        mTime.setText(" " + String.format("%02d", min) + ":" +
                String.format("%02d", sec));
        // setProgress followed by incrementProgressBy leaves the progress at twice updateTime,
        // which is why onCreate sets the max to time*2: after 15 ticks of a 60-second run the ring
        // shows 30 of 120.
        mProgress.setProgress(updateTime);
        mProgress.incrementProgressBy(updateTime);
        // Reaching 00:00 ends the quiz on the Result screen with the answers given so far;
        // onFinish also lands here.
        if (min==0 && sec==0) {
            Intent intent = new Intent(this, Result.class);
            intent.putExtra("TFmodel_list", questList);
            intent.putExtra("flag", "True");
            intent.putExtra("chapterName",strChapName);
            intent.putExtra("chapterId",strChapId);
            clock.cancel();
            startActivity(intent);
            finish();
        }
    }
    void lock(){
        btn_True.setEnabled(false);
        btn_False.setEnabled(false);
    }
    void unlock(){
        btn_True.setEnabled(true);
        btn_False.setEnabled(true);
    }
    private void startClock(int time) {

        // Passes the total in milliseconds and a step of 1000 ms; each tick counts one more
        // elapsed second and redraws from the whole seconds left.
        clock.startTimer(time * 1000, 1000, new Clock.OnTimerCount() {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTime++;
                setTime((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // setTime(0) makes min and sec both 0, which opens Result.
                setTime(0);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back, from the toolbar or the system key, returns to Review in review mode with the same
        // extras an answer sends; otherwise it leaves the quiz for NaviagteActivity with the
        // section and chapter extras it arrived with.
        if (mode.equalsIgnoreCase("review")) {
            Intent intent = new Intent(True_false.this, Review.class);
            clock.cancel();
            intent.putExtra("TFmodel_list", questList);
            intent.putExtra("flag", "True");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            startActivity(intent);
            finish();
        }
        else {
            Intent intent = new Intent(this, NaviagteActivity.class);
            clock.cancel();
            intent.putExtra("flagb", "game");
            intent.putExtra("SectionId", strSectionId);
            intent.putExtra("Chap_no", str_chapter);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("ChapterName", strChapName);
            Log.e("ChapterTitle===back", "" + strChapterTitle);
            Log.e("ChapterName===back", "" + strChapName);
           startActivity(intent);
            finish();
        }
           }

}
