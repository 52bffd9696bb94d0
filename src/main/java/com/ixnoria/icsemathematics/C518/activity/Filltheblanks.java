/*
 * Runs a timed fill-in-the-blank quiz over the Fill_blankModel list from the "fill_list" extra.
 * The learner drags one of up to four option labels onto the question text, which then shows the
 * completed sentence and stores the choice as the user's answer. In normal mode Next walks the
 * list with index i and, after the last question, hands the list to Review. In review mode only
 * the question at the "Index" extra is shown, and a drop returns straight to Review. A shared
 * Clock counts down from 60 seconds, or from "updatedTime" in review, and setTime sends the list
 * to Result at zero.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Model_class.Fill_blankModel;
import com.ixnoria.icsemathematics.C518.Model_class.ReviewModel;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.Utils.Clock;

import java.util.ArrayList;

public class Filltheblanks extends AppCompatActivity {


    String Q_part1,Qpart2;
    ProgressBar mProgress;
    String str_ans = "They Will be learning a new language next semester.";
    String text_1 = "They";
    String text2 = "learning a new language next semester .";


    TextView text_quest,edt_fill,text_question1,tv;
    TextView textView_cq,textChapterNumber,textQuestionType;
    Button btn_A,btn_B,btn_C,btn_D;
    private TextView choice1, choice2, choice3, chooice4;
    private TextView text_OPTion, text_q;
    String user_input;

    String strChapName = "";
    String strChapId = "";
    private TextView mTime;
    /**
     * Singleton timer, also reached by startClock through Clock.getInstance(); cancelling it
     * before each exit stops ticks that would otherwise keep calling setTime after this screen has
     * gone.
     */
    Clock clock = Clock.getInstance();
    int time;
    ArrayList<Fill_blankModel> questList = new ArrayList<>();
    /**
     * i indexes the next question in questList, while position is the 1-based number shown in the
     * counter; both rise together in Next while questions remain.
     */
    int i = 0, position = 0,j=0,pStatus=0;
    String mode;
    int reviewTime;
    Toolbar toolbar;
    TextView textViewA, textViewB, textViewC, textViewD;
    LinearLayout linearLayoutA, linearLayoutB, linearLayoutC, linearLayoutD;
    ImageView imageViewA, imageViewC, imageViewD, imageViewB;
    Animation anim1, anim2, anim3, anim4, anim5, anim6, anim7;
    String str_chapter, strChapterTitle, strSectionId;
    /**
     * The question on screen; it is set by Next or reviewScreen and read by the drop handler, so a
     * drop needs one of them to have run first.
     */
    Fill_blankModel fill_blankModel;
    private Handler handler = new Handler();
    /**
     * Count of clock ticks so far; it drives the progress bar and is passed on as "ProgressTime".
     */
    int updateTime = 0;
    /**
     * Static, so the seconds left are shared by every instance; setTime writes it and it is passed
     * on as "Sec".
     */
    static int sec;
    int min;
    ReviewModel reviewModel;
    ArrayList<ReviewModel> reviewList = new ArrayList<>();

    ImageView imgSeek;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_in_the_blanks);
        toolbar = findViewById(R.id.toolbar_fill);
        textView_cq = findViewById(R.id.current_question);
        textChapterNumber = findViewById(R.id.tl1);
        textQuestionType = findViewById(R.id.txt_fill);
        text_question1=findViewById(R.id.txt_part1);
        text_quest=findViewById(R.id.question);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        Log.e("strChapterTitlefill==",""+strChapterTitle);
        strChapName = getIntent().getStringExtra("ChapterName");
        Log.e("strChapNamefill==",""+strChapName);
        textChapterNumber.setText(R.string.heading_fill);
        questList = (ArrayList<Fill_blankModel>) getIntent().getSerializableExtra("fill_list");

        textViewA = findViewById(R.id.opt1);
        textViewB = findViewById(R.id.opt2);
        textViewC = findViewById(R.id.opt3);
        textViewD = findViewById(R.id.opt4);

        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(this, R.anim.opt4btnani);

        linearLayoutA = findViewById(R.id.btn1_container);
        linearLayoutA.startAnimation(anim1);

        linearLayoutB = findViewById(R.id.btn2_container);
        linearLayoutB.startAnimation(anim2);

        linearLayoutC = findViewById(R.id.btn3_container);
        linearLayoutC.startAnimation(anim3);

        linearLayoutD = findViewById(R.id.btn4_container);
        linearLayoutD.startAnimation(anim4);
        Drawable d = getResources().getDrawable(R.drawable.progressbar);

        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        mProgress.setProgressDrawable(d);
        mTime = findViewById(R.id.time_bar_text);

        // The listeners hold no state, so a touch on any label starts a drag carrying that label.
        textViewA.setOnTouchListener(new ChoiceTouchListener());
        textViewB.setOnTouchListener(new ChoiceTouchListener());
        textViewC.setOnTouchListener(new ChoiceTouchListener());
        textViewD.setOnTouchListener(new ChoiceTouchListener());

        text_question1.setOnDragListener(new ChoiceDragListener());

        mode = getIntent().getStringExtra("mode");
        // The "mode" extra is required: it is compared here and again on each drop and on back.
        if (mode.equalsIgnoreCase("review")) {
            Log.e("inside review mode", "===================");
            reviewTime = getIntent().getIntExtra("updatedTime", 0);
            strChapName = getIntent().getStringExtra("ChapterName");
            strChapId = SectionActivity.strChapId;
            Log.e("strChapter","========"+strChapId);
            textChapterNumber.setText(R.string.heading_fill);
            time = reviewTime;
            Log.e("reviewTime", "=========" + reviewTime);
            setTime(time);
            startClock(time);

            Log.e("time", "-----------" + time);
            // The bar runs to twice the start time because setTime adds updateTime twice; with 60
            // seconds the max is 120, and after 30 ticks the bar stands at 60, half full.
            mProgress.setMax(time * 2);
            // In review the index comes from the caller and is never advanced; reviewScreen shows
            // just that question.
            i = getIntent().getIntExtra("Index", 0);
            Log.e("Index Review Item", "==============" + i);
            reviewScreen();
        } else {
            time = 60;
            setTime(time);
            startClock(time);

            Log.e("time", "-----------" + time);
            mProgress.setMax(time * 2);

            Next();
        }
    }


    /**
     * On the first touch of an option, starts a platform drag with the option view itself as local
     * state, which ChoiceDragListener reads back as the dropped label; later touch events are not
     * consumed.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                //if the action is 'down', get the view and drag shadow
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                //start the dragging
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            }
            else
                return false;
        }
    }

    /**
     * Returning true for every event, ACTION_DRAG_STARTED included, is what lets the view keep
     * receiving events for the drag and so get ACTION_DROP.
     */
    private class ChoiceDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            //handle drag events
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:

                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                }
                            },
                            400);

                    // Disables the options and their containers until Next() unlocks them.
                    lock();

                    View view = (View) event.getLocalState();
                    TextView dropTarget = (TextView) v;
                    TextView dropped = (TextView) view;
                    fill_blankModel.getAnswer();
                    Q_part1 = fill_blankModel.getQpart1();
                    Qpart2 = fill_blankModel.getQpart2();

                    // Both halves can carry "<@br>" markers, turned into newlines before the
                    // lengths are taken so the span offsets match the text shown.
                    Q_part1=Q_part1.replace("<@br>", "\n");
                    Qpart2=Qpart2.replace("<@br>", "\n");

                    Log.e("Qpart2",""+Qpart2);
                    Log.e("Q_part1",""+Q_part1);

                    String fill_text=dropped.getText().toString().trim();

                    int len_q1=Q_part1.length();
                    int len_q2=Qpart2.length();
                    int len=fill_text.length();

                    // t_len is where the answer ends before the two inserted spaces are counted.
                    // For example, Q_part1 "They" (4), answer "will" (4) and Qpart2 "be learning"
                    // (11) give t_len 8 and total_len 19, and the sentence "They will be learning"
                    // is 21 characters long.
                    int t_len=len_q1+len;
                    int total_len=t_len+len_q2;

                    Log.e("Qpart2",""+len_q2);
                    Log.e("Q_part1",""+len_q1);
                    Log.e("len","==="+len);
                    Log.e("t_len","==="+t_len);

                    fill_text=Q_part1+" "+fill_text+" "+Qpart2;
                    Log.e("fill_text",""+fill_text);
                    // Highlight the dropped answer (bold, underlined) inside the completed sentence
                    SpannableString content = new SpannableString(fill_text);
                    // In that example the spans are black 0–4 and 4–9, underline 5–9 covering just
                    // "will", bold 4–9 taking in the leading space, and black 9–21, which ends
                    // exactly at the string length total_len+2.
                    content.setSpan(new ForegroundColorSpan(Color.BLACK), 0, len_q1, 0);
                    content.setSpan(new ForegroundColorSpan(Color.BLACK), len_q1, t_len+1, 0);
                    content.setSpan(new UnderlineSpan(), (len_q1 + 1), t_len+1, 0);
                    content.setSpan(new StyleSpan(Typeface.BOLD), (len_q1), (t_len + 1), 0);
                    content.setSpan(new ForegroundColorSpan(Color.BLACK),t_len+1,total_len+2 , 0);
                    text_question1.setText(content);

                    // Stores the label's untrimmed text as the answer, while the sentence above
                    // uses the trimmed one.
                    fill_blankModel.setUserAns(dropped.getText().toString());

                    // The tag on the question view holds the view id of the last option dropped on
                    // it; that earlier option is made visible again before the new id is stored.
                    Object tag = dropTarget.getTag();
                    Log.e("tag", "" + tag);

                    //check if there is already an item here
                    if (tag != null) {
                        //get the existing view
                        int existingID = (Integer) tag;
                        Log.e("existingID", "+++++++++" + existingID);
                        //make visible again
                        findViewById(existingID).setVisibility(View.VISIBLE);
                    }
                    //set the tag in the target view to the ID of the dragged view
                    dropTarget.setTag(dropped.getId());
                    // The 300 ms pause keeps the completed sentence on screen before moving on; in
                    // review the edited list goes back to Review, otherwise Next loads the
                    // following question or ends the quiz.
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    // The clock or back may have left this screen meanwhile.
                                    if (isFinishing()) return;
                                    if (mode.equalsIgnoreCase("review")) {
                                        Intent intent = new Intent(Filltheblanks.this, Review.class);
                                        clock.cancel();
                                        intent.putExtra("fill_list", questList);
                                        intent.putExtra("flag", "Fill");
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
                                }
                            },
                            300);
                    break;
                default:
                    break;
            }
            return true;

        }
    }

    /**
     * Replays the entry animation of all four option containers, so each new question's options
     * animate in again.
     */
    private void animation() {
        linearLayoutA.startAnimation(anim1);
        linearLayoutB.startAnimation(anim2);
        linearLayoutC.startAnimation(anim3);
        linearLayoutD.startAnimation(anim4);
    }

    /**
     * Unlocks the options first, undoing the lock set by the last drop. While questions remain it
     * shows question i with the counter "position/size", e.g. "3/10" on the third call, and raises
     * i. Once i reaches the size it cancels the clock and opens Review with the list, the time and
     * the chapter extras.
     */
    void Next() {
        unlock();
        animation();
        if (i < questList.size()) {
            position++;
            Log.e("i value===", "i" + i);
            textView_cq.setText(position + "/" + questList.size());
            fill_blankModel = questList.get(i);
            String Question = fill_blankModel.getQuetion();
            Question=Question.replace("<@br>", "\n");
            text_question1.setText(Question);
            text_question1.setTypeface(text_question1.getTypeface(), Typeface.NORMAL);


            // A and B are always set; only C and D may be absent.
            textViewA.setText(fill_blankModel.getOptA());
            textViewB.setText(fill_blankModel.getOptB());



            // C and D are only filled in and shown when the model gives a non-empty option, and
            // hidden otherwise, so a question with fewer options shows none of the last one's.
            if (!fill_blankModel.getOptC().equalsIgnoreCase("")) {
                linearLayoutC.setVisibility(View.VISIBLE);
                textViewC.setVisibility(View.VISIBLE);
                textViewC.setText(fill_blankModel.getOptC());
            } else linearLayoutC.setVisibility(View.GONE);
            if (!fill_blankModel.getOptD().equalsIgnoreCase("")) {
                linearLayoutD.setVisibility(View.VISIBLE);
                textViewD.setVisibility(View.VISIBLE);
                textViewD.setText(fill_blankModel.getOptD());

            } else linearLayoutD.setVisibility(View.GONE);
            i++;

        } else {
            Intent intent = new Intent(Filltheblanks.this, Review.class);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            intent.putExtra("flag", "Fill");
            intent.putExtra("fill_list", questList);
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            clock.cancel();
            startActivity(intent);
            finish();
        }
    }

    String UserAnswer;
    /**
     * Shows the question at index i without raising i, and hides the counter. C and D are shown
     * and filled only when non-empty; unlike Next, nothing here hides them when empty. The stored
     * user answer is kept in UserAnswer.
     */
    void reviewScreen() {

        textView_cq.setVisibility(View.INVISIBLE);
        Log.e("reviewScreen", "==============");
        fill_blankModel = questList.get(i);
        String Question = fill_blankModel.getQuetion();
        Question=Question.replace("<@br>", "\n");
        text_question1.setText(Question);
        text_question1.setTypeface(text_question1.getTypeface(), Typeface.NORMAL);

        textViewA.setText(fill_blankModel.getOptA());
        textViewB.setText(fill_blankModel.getOptB());



        if (!fill_blankModel.getOptC().equalsIgnoreCase("")) {
            linearLayoutC.setVisibility(View.VISIBLE);
            textViewC.setVisibility(View.VISIBLE);
            textViewC.setText(fill_blankModel.getOptC());
        }
        if (!fill_blankModel.getOptD().equalsIgnoreCase("")) {
            linearLayoutD.setVisibility(View.VISIBLE);
            textViewD.setVisibility(View.VISIBLE);
            textViewD.setText(fill_blankModel.getOptD());

        }
        UserAnswer = fill_blankModel.getUserAns();
    }

    /**
     * Splits a count of seconds into minutes and seconds, e.g. 75 gives 01:15 and 60 gives 01:00,
     * and sets the bar to twice updateTime. At zero it cancels the clock and opens Result with the
     * list; since onCreate calls this with the start time, a zero start, such as review mode
     * without "updatedTime", goes to Result at once.
     */
    private void setTime(int time) {

        min = time / 60;
        sec = time - (min * 60);
        mTime.setText(" " + String.format("%02d", min)
                + ":" + String.format("%02d", sec));

        mProgress.setProgress(updateTime);
        mProgress.incrementProgressBy(updateTime);


        if (min == 0 && sec == 0) {
            Intent intent = new Intent(Filltheblanks.this, Result.class);
            intent.putExtra("flag", "Fill");
            intent.putExtra("fill_list", questList);
            intent.putExtra("chapterName", strChapName);
            intent.putExtra("chapterId", strChapId);
            clock.cancel();
            startActivity(intent);
            finish();
        }

    }

    /**
     * Disabled views no longer pass touches to their OnTouchListener, so no second drag can start
     * during the pause after a drop.
     */
    void lock() {

        linearLayoutA.setEnabled(false);
        linearLayoutB.setEnabled(false);
        linearLayoutC.setEnabled(false);
        linearLayoutD.setEnabled(false);
        textViewA.setEnabled(false);
        textViewB.setEnabled(false);
        textViewC.setEnabled(false);
        textViewD.setEnabled(false);


    }

    void unlock() {

        linearLayoutA.setEnabled(true);
        linearLayoutB.setEnabled(true);
        linearLayoutC.setEnabled(true);
        linearLayoutD.setEnabled(true);
        textViewA.setEnabled(true);
        textViewB.setEnabled(true);
        textViewC.setEnabled(true);
        textViewD.setEnabled(true);

    }


    /**
     * Starts a countdown of time1 seconds that ticks each second. Each tick adds one to updateTime
     * and redraws from the remaining milliseconds, and onFinish forces a zero so setTime ends the
     * quiz. The local sec in both callbacks only carries the value into setTime, which sets the
     * static field.
     */
    private void startClock(int time1) {
        Clock.getInstance().startTimer(time1 * 1000, 1000, new Clock.OnTimerCount() {
            @Override
            public void onTick(long timeRemaining) {

                updateTime++;
                int sec = (int) (timeRemaining / 1000);
                setTime(sec);
            }

            @Override
            public void onFinish() {
                int sec = 0;
                setTime(sec);
            }
        });
    }

    /**
     * In review, back returns to Review with the list as it stands, as a drop would; otherwise it
     * reopens NaviagteActivity with flagb "game" and the chapter extras. The clock is cancelled on
     * both paths.
     */
    @Override
    public void onBackPressed() {
        if (mode.equalsIgnoreCase("review")) {
            Intent intent = new Intent(Filltheblanks.this, Review.class);
            clock.cancel();
            intent.putExtra("fill_list", questList);
            intent.putExtra("flag", "Fill");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            startActivity(intent);
            finish();
        } else {
            Intent myintent = new Intent(Filltheblanks.this, NaviagteActivity.class);
            clock.cancel();
            myintent.putExtra("flagb", "game");
            myintent.putExtra("SectionId", strSectionId);
            myintent.putExtra("Chap_no", str_chapter);
            myintent.putExtra("ChapterName",strChapName);
            myintent.putExtra("ChapterTitle",strChapterTitle);
            Log.e("ChapterTitle===back",""+strChapterTitle);
            Log.e("ChapterName===back",""+strChapName);
            startActivity(myintent);
            finish();
        }
    }
}
