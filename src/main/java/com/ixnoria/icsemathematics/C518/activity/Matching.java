/*
 * Runs one drag-and-drop matching exercise: up to five left-column buttons are dragged onto up to
 * five right-column buttons, and each accepted drop gives both buttons the same colour and records
 * the pair. onCreate reads the question list and chapter extras from the launching Intent, fills
 * the buttons through datFill, gives each left button a touch listener that starts a drag and each
 * right button a drag listener that accepts the drop, then shows the instruction dialog. Each pair
 * is kept in three places that must stay in step: the parallel dropped/idTarget slot arrays, the
 * matchingRecord list and the counter j. Tapping a right button undoes its pair in all three
 * places. When j reaches the question's total, the activity hands the list to MatchingReview after
 * a one-second delay. Option values that contain an asset path are fetched as images on a thread
 * pool and drawn above the button's hidden text.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Model_class.MachingRecodModel;
import com.ixnoria.icsemathematics.C518.Model_class.Maching_Model;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.Utils.Clock;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class Matching extends AppCompatActivity {
    /**
     * Parallel slot arrays: slot s of dropped holds a left button id, and slot s of idTarget holds
     * the right button it was dropped on. 0 marks a free slot. An undo tap frees a slot, and a
     * drop fills the lowest free one.
     */
    private int[] dropped, idTarget;
    /**
     * Number of pairs in place. Each accepted drop raises it and each undo tap lowers it.
     */
    private int j = 0;
    /**
     * Cancelled before the activity leaves, whether it goes to the review screen or back to
     * NaviagteActivity.
     */
    private Clock clock = Clock.getInstance();

    /**
     * Question list received under mcqmodel_list; on completion the same list is forwarded whole
     * to MatchingReview.
     */
    private ArrayList<Maching_Model> matchingList;
    /**
     * The model datFill reads from, and the one each accepted drop writes the user's choice into.
     */
    private Maching_Model   matchingModel;
    /**
     * loopL is the pair count that ends the exercise, read in datFill. checkLeft carries the left
     * id found by an undo tap from the record scan to the slot clearing and the switch. checkedId
     * is scratch for that scan.
     */
    private int loopL,  checkLeft, checkedId;
    private String strChapter, strSectionId, strChapterTitle;
    private Random rnd;
    private ProgressBar mProgress;
    private Button right1, left1, right2, left2, right3, left3, right4, left4,
            right5, left5;

    /**
     * One record per pair in place, in drop order; an undo tap removes the record whose right id
     * matches the tapped button.
     */
    private ArrayList<MachingRecodModel> matchingRecord;
    private MachingRecodModel machingRecodModel;
    /**
     * Results of the drop-time scans: flag is true when the dragged left id is in no slot, and
     * flag2 is true when the target right id is in no slot. Both must hold before a pair is made.
     */
    boolean flag = true, flag2 = true;
    /**
     * Each right button's tap handler stores in its own flag whether remove found a record, and
     * clears it after undoing that pair. So j and the backgrounds change only when a record was
     * really removed.
     */
    boolean btnFlag1 = false, btnFlag2 = false, btnFlag3 = false, btnFlag4 = false, btnFlag5 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching);
        matchingRecord = new ArrayList<>();
        matchingList = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar_mat);
        TextView tl = findViewById(R.id.tl4);
        // The toolbar arrow routes to onBackPressed, so both back paths leave the exercise the
        // same way.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        Resources res = this.getResources();
        // These chapter extras are only kept so they can be passed on, to MatchingReview on
        // completion or to NaviagteActivity on back.
        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        tl.setText(R.string.heading_matching);
        TextView cq_number = findViewById(R.id.current_question);
        // Instruction text, shown in the dialog opened at the end of onCreate.
        String strCom = getIntent().getStringExtra("Instr");
        // Row n on both sides gets animation n, so the left and right buttons of each row run the
        // same animation together.
        final Animation animLeft1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        final Animation animLeft2 = AnimationUtils.loadAnimation(this, R.anim.opt2btnani);
        final Animation animLeft3 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        final Animation animLeft4 = AnimationUtils.loadAnimation(this, R.anim.opt4btnani);
        final Animation animLeft5 = AnimationUtils.loadAnimation(this, R.anim.opt5btnani);

        // The progress drawable is set before the bar starts filling, and the bar starts from 0.
        Drawable draw = res.getDrawable(R.drawable.progressbar);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        mProgress.setProgressDrawable(draw);
        // Replaces the empty list created above with the caller's list. datFill reads from it, so
        // this must come before datFill.
        matchingList = (ArrayList<Maching_Model>) getIntent().getSerializableExtra("mcqmodel_list");
        // Fixed counter text; no later step in this activity updates it.
        cq_number.setText("5/5");
        left1 = findViewById(R.id.left1);
        left1.startAnimation(animLeft1);
        left2 = findViewById(R.id.left2);
        left2.startAnimation(animLeft2);
        left3 = findViewById(R.id.left3);
        left3.startAnimation(animLeft3);
        left4 = findViewById(R.id.left4);
        left4.startAnimation(animLeft4);
        left5 = findViewById(R.id.left5);
        left5.startAnimation(animLeft5);
        // New int arrays start at 0, so every slot begins free. They are created before any
        // listener is attached, because both the drop and tap handlers scan them.
        dropped = new int[20];
        idTarget = new int[20];
        //button Right option
        right1 = findViewById(R.id.Right1);
        right1.startAnimation(animLeft1);
        right2 = findViewById(R.id.Right2);
        right2.startAnimation(animLeft2);
        right3 = findViewById(R.id.Right3);
        right3.startAnimation(animLeft3);
        right4 = findViewById(R.id.Right4);
        right4.startAnimation(animLeft4);
        right5 = findViewById(R.id.Right5);
        right5.startAnimation(animLeft5);

        //set  Progress animation
        new Thread(new Runnable() {
            // Fills the bar from 0 to 60 in steps of 1 about 16 ms apart, so 60 × 16 = 960 ms plus
            // posting time, roughly one second. The loop runs on its own thread, and each value is
            // posted to the main thread, where views may be changed.
            public void run() {
                while (pStatus < 60) {
                    pStatus += 1;

                    handler.post(new Runnable() {
                        public void run() {
                            mProgress.setProgress(pStatus);
                        }
                    });
                    try {
                        // Sleep for 16 milliseconds.
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        // An interrupted sleep only cuts that one pause short; the loop still runs
                        // on to 60.
                        e.getMessage();
                    }
                }
            }
        }).start();

        // Must come after every button has been found, since it sets their text, images and
        // visibility.
        datFill();  //get and set data in view
        //here ckeck Button On clicke
        //right one click then left item check and  change button background
        right1.setOnClickListener(view -> {
            int id = view.getId();
            for (int a = 0; a < matchingRecord.size(); a++) {
                machingRecodModel = matchingRecord.get(a);
                checkedId = machingRecodModel.getRightId();
                if (checkedId == id) {
                    checkLeft = machingRecodModel.getLeft_id();
                    btnFlag1 = matchingRecord.remove(machingRecodModel);
                }
            }
            // Clearing the first match is enough, because the drop check keeps each left id in at
            // most one slot.
            for (int a = 0; a < dropped.length; a++) {
                int type = dropped[a];
                if (checkLeft == type) {
                    dropped[a] = 0;
                    break;
                }
            }
            // flag2 keeps each right id in at most one slot, so one clear frees this button for a
            // new drop.
            for (int a = 0; a < idTarget.length; a++) {
                if (id == idTarget[a]) {
                    idTarget[a] = 0;
                    break;
                }
            }
            // The switch maps the stored left id back to its button, so both halves of the pair
            // return to btn_bg and j falls by one to match the removed record.
            if (btnFlag1) {
                switch (checkLeft) {
                    case R.id.left1:
                        j--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag1 = false;
                        break;
                    case R.id.left2:
                        j--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag1 = false;
                        break;
                    case R.id.left3:
                        j--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag1 = false;
                        break;
                    case R.id.left4:
                        j--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag1 = false;
                        break;
                    case R.id.left5:
                        j--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right1.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag1 = false;
                        break;

                }
            }

        });
        // Same undo steps as for right1, using btnFlag2 and resetting right2 together with
        // whichever left button was paired with it.
        right2.setOnClickListener(view -> {
            int id = view.getId();
            for (int a = 0; a < matchingRecord.size(); a++) {
                machingRecodModel = matchingRecord.get(a);
                checkedId = machingRecodModel.getRightId();
                if (checkedId == id) {
                    checkLeft = machingRecodModel.getLeft_id();
                    btnFlag2 = matchingRecord.remove(machingRecodModel);
                }
            }
            for (int a = 0; a < dropped.length; a++) {
                int type = dropped[a];
                if (checkLeft == type) {
                    dropped[a] = 0;
                    break;
                }
            }

            for (int a = 0; a < idTarget.length; a++) {
                if (id == idTarget[a]) {
                    idTarget[a] = 0;
                    break;
                }
            }
            if (btnFlag2) {
                switch (checkLeft) {
                    case R.id.left1:
                        j--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag2 = false;
                        break;
                    case R.id.left2:
                        j--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag2 = false;
                        break;
                    case R.id.left3:
                        j--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag2 = false;
                        break;
                    case R.id.left4:
                        j--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag2 = false;
                        break;
                    case R.id.left5:
                        j--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right2.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag2 = false;
                        break;
                }
            }

        });
        // Undo tap for right3, with the same scan, slot clearing and reset as right1, tracked by
        // btnFlag3.
        right3.setOnClickListener(view -> {
            int id = view.getId();
            for (int a = 0; a < matchingRecord.size(); a++) {
                machingRecodModel = matchingRecord.get(a);
                checkedId = machingRecodModel.getRightId();
                if (checkedId == id) {
                    checkLeft = machingRecodModel.getLeft_id();
                    btnFlag3 = matchingRecord.remove(machingRecodModel);
                }
            }

            for (int a = 0; a < dropped.length; a++) {
                int type = dropped[a];
                if (checkLeft == type) {
                    dropped[a] = 0;
                    break;
                }
            }

            for (int a = 0; a < idTarget.length; a++) {
                if (id == idTarget[a]) {
                    idTarget[a] = 0;
                    break;
                }
            }
            if (btnFlag3) {
                switch (checkLeft) {
                    case R.id.left1:
                        j--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag3 = false;
                        break;
                    case R.id.left2:
                        j--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag3 = false;
                        break;
                    case R.id.left3:
                        j--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag3 = false;
                        break;
                    case R.id.left4:
                        j--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag3 = false;
                        break;
                    case R.id.left5:
                        j--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right3.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag3 = false;
                        break;

                }
            }

        });
        // Undo tap for right4. btnFlag4 is true only if a record for right4 was removed, which
        // guards the decrement of j.
        right4.setOnClickListener(view -> {
            int id = view.getId();
            for (int a = 0; a < matchingRecord.size(); a++) {
                machingRecodModel = matchingRecord.get(a);
                checkedId = machingRecodModel.getRightId();
                if (checkedId == id) {
                    checkLeft = machingRecodModel.getLeft_id();
                    btnFlag4 = matchingRecord.remove(machingRecodModel);
                }
            }


            for (int a = 0; a < dropped.length; a++) {
                int type = dropped[a];
                if (checkLeft == type) {
                    dropped[a] = 0;
                    break;
                }
            }

            for (int a = 0; a < idTarget.length; a++) {
                if (id == idTarget[a]) {
                    idTarget[a] = 0;
                    break;
                }
            }

            if (btnFlag4) {
                switch (checkLeft) {
                    case R.id.left1:
                        j--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag4 = false;
                        break;
                    case R.id.left2:
                        j--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag4 = false;
                        break;
                    case R.id.left3:
                        j--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag4 = false;
                        break;
                    case R.id.left4:
                        j--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag4 = false;
                        break;
                    case R.id.left5:
                        j--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right4.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag4 = false;
                        break;
                }
            }

        });
        // Undo tap for right5, the last of the five identical handlers, tracked by btnFlag5.
        right5.setOnClickListener(view -> {
            int id = view.getId();
            for (int a = 0; a < matchingRecord.size(); a++) {
                machingRecodModel = matchingRecord.get(a);
                checkedId = machingRecodModel.getRightId();
                if (checkedId == id) {
                    checkLeft = machingRecodModel.getLeft_id();
                    btnFlag5 = matchingRecord.remove(machingRecodModel);
                }
            }


            for (int a = 0; a < dropped.length; a++) {
                int type = dropped[a];
                if (checkLeft == type) {
                    dropped[a] = 0;
                    break;
                }
            }

            for (int a = 0; a < idTarget.length; a++) {
                if (id == idTarget[a]) {
                    idTarget[a] = 0;
                    break;
                }
            }
            if (btnFlag5) {
                switch (checkLeft) {
                    case R.id.left1:
                        j--;
                        left1.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag5 = false;
                        break;
                    case R.id.left2:
                        j--;
                        left2.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag5 = false;
                        break;
                    case R.id.left3:
                        j--;
                        left3.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag5 = false;
                        break;
                    case R.id.left4:
                        j--;
                        left4.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag5 = false;
                        break;
                    case R.id.left5:
                        j--;
                        left5.setBackgroundResource(R.drawable.btn_bg);
                        right5.setBackgroundResource(R.drawable.btn_bg);
                        btnFlag5 = false;
                        break;
                }
            }
        });

        // Only the right column accepts drops and only the left column starts drags. Each listener
        // instance keeps no state of its own; all pair state lives in the activity fields.
        right1.setOnDragListener(new LeftDragListener());
        right2.setOnDragListener(new LeftDragListener());
        right3.setOnDragListener(new LeftDragListener());
        right4.setOnDragListener(new LeftDragListener());
        right5.setOnDragListener(new LeftDragListener());
        //Left  Drag
        left1.setOnTouchListener(new ChoiceTouchListener());
        left2.setOnTouchListener(new ChoiceTouchListener());
        left3.setOnTouchListener(new ChoiceTouchListener());
        left4.setOnTouchListener(new ChoiceTouchListener());
        left5.setOnTouchListener(new ChoiceTouchListener());


        // The instruction dialog opens last, over the filled and animating buttons.
        open(strCom);
    }

    /**
     * Starts a drag on ACTION_DOWN and passes the touched button itself as local state, which the
     * drop handler reads back to learn which left button was dragged. The clip data is empty
     * because nothing reads it. Returning false for other actions leaves those events to the
     * button.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    } //Touch End here

    /**
     * Index into matchingList that datFill reads. Nothing in this activity changes it from 0, so
     * the first model is the one shown.
     */
    private int i = 0;
    /**
     * Progress value written by the background loop and read by the runnables it posts.
     */
    private int pStatus = 0;
    /**
     * Created along with the activity on the main thread, so runnables posted to it run where
     * views may be updated.
     */
    private Handler handler = new Handler();

    /********************************************
     * <p>
     * Called when the draggable item is dropped on the view
     * ********************************************
     */
    private class LeftDragListener implements View.OnDragListener {
        /**
         * Handles drag events on a right-column button. view is the drop target, and the local
         * state is the left button from ChoiceTouchListener.
         */
        @Override
        public boolean onDrag(View view, DragEvent event) {
            int action = event.getAction();
            switch (action) {
                // Returning true for ACTION_DRAG_STARTED, as the method does at its end, keeps
                // this view taking part in the drag so it later receives ACTION_DROP. The other
                // non-drop events need no work.
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;

                case DragEvent.ACTION_DROP:
                    // The local state is the view handed to startDrag in ChoiceTouchListener. So
                    // view2 is the dragged left-column button and view is the right-column button
                    // it was dropped on.
                    View view2 = (View) event.getLocalState();
                    Button target = (Button) view;//current target button
                    Button dragged = (Button) view2;//draggable button
                    int leftId = dragged.getId();
                    int rightId = target.getId();
                    // Scans every slot, since an undo may clear one below a pair still in place.
                    // flag ends false only if the dragged button's id is found, so a button
                    // already paired cannot be paired again. Cleared slots hold 0, which no R.id
                    // value equals.
                    for (int a = 0; a < dropped.length; a++) {
                        int DroBtn = dropped[a];
                        if (DroBtn == leftId) { // same  Button and color change
                            flag = false;
                            break;
                        } else {
                            flag = true;
                        }
                    }

                    // Same scan for the target: flag2 ends false if this right button already
                    // holds a pair. A second pair cannot be stacked on it until a tap frees it.
                    for (int a = 0; a < idTarget.length; a++) {
                        int targetBtn = idTarget[a];

                        if (targetBtn == rightId) {//target same 2 times
                            flag2 = false;
                            break;
                        } else {
                            flag2 = true;
                        }
                    }
                    // if same button drag thn it be ignor
                    if (flag) {
                        // Texts are read before anything changes. For an image button they are the
                        // asset path stored by setImage, because that text is only shrunk to size
                        // zero.
                        String tar_string = target.getText().toString();
                        String left_string = dragged.getText().toString();
                        // One random colour with alpha 120 of 255 marks both buttons of the pair,
                        // so each pair gets its own translucent shade. No check against a correct
                        // answer is made; every new pair is accepted.
                        rnd = new Random();
                        final int color = Color.argb(120, rnd.nextInt(256),
                                rnd.nextInt(256), rnd.nextInt(256));//set Color
                        //for "Right_To_left" Button Drag
                        if (flag2) {
                            // This colour replaces btn_bg until an undo tap resets it.
                            target.setBackgroundColor(color);
                            dragged.setBackgroundColor(color);
                            target.setTypeface(Typeface.DEFAULT_BOLD);
                            // A non-null tag is the left id from an earlier drop on this button.
                            // That left button is set visible again before the tag takes the new
                            // left id.
                            Object tag = target.getTag();
                            if (tag != null) {
                                int removI = (int) tag;
                                View vt = findViewById(removI);
                                vt.setVisibility(View.VISIBLE);
                            }
                            target.setTag(leftId);

                            //element added in array, in the first free slot
                            int s = 0;
                            while (dropped[s] != 0) s++;
                            // Each left id can be in only one slot and there are five left
                            // buttons, so at most five slots are in use and this scan always finds
                            // a free one among the twenty.
                            dropped[s] = leftId;//draggable
                            // Slot s of dropped and idTarget together form one pair. A later tap
                            // on the right button clears both halves.
                            idTarget[s] = rightId;//target


                            // Each accepted drop appends a record of dragged id, target id, target
                            // text and dragged text. The tap handlers use them to find the left
                            // button paired with a right one, and remove the record they undo.
                            machingRecodModel = new MachingRecodModel(leftId, rightId, tar_string, left_string);
                            matchingRecord.add(machingRecodModel);
                            // A left id kept from an earlier undo must not clear this pair's slot
                            // when an unpaired right button is tapped.
                            checkLeft = 0;

                            // Every accepted drop passes its left text to setUoptionA on the same
                            // current model, so a later drop replaces the value an earlier one
                            // set.
                            matchingModel.setUoptionA(left_string);  //here user enter option set
                            j++;
                            // Completion check. With total_val 5, the fifth pair in place makes j
                            // equal 5 and schedules the review. Undo lowers j, so a pair removed
                            // and made again still counts once.
                            if (j == loopL) {
                                //Next Activity start

                                new Handler().postDelayed(() -> {

                                    // The review gets the same list object, now carrying the
                                    // user's option, plus the chapter extras received in onCreate.
                                    Intent inMar = new Intent(Matching.this, MatchingReview.class);
                                    inMar.putExtra("mcqmodel_list", matchingList);
                                    inMar.putExtra("ChapterName", strChapName);
                                    inMar.putExtra("chapterId", strChapId);
                                    inMar.putExtra("SectionId", strSectionId);
                                    inMar.putExtra("Chap_no", strChapter);
                                    inMar.putExtra("ChapterTitle", strChapterTitle);
                                    // finish removes this activity, so going back from the review
                                    // does not return to the finished exercise.
                                    clock.cancel();
                                    startActivity(inMar);
                                    finish();

                                }, 1000);

                            }

                        }
                    }
                    // The drop is consumed whether or not a pair was made.
                    return true;
                default:
                    break;
            }

            return true;
        }
    }//DragListner end


    /**
     * Fills all ten buttons from the current model using one rule per value. The literal "no"
     * hides the button with GONE, so it takes no space and is neither dragged nor dropped on. A
     * value containing "assets" goes to setImage with a tag from L1–L5 or R1–R5 naming the button,
     * and anything else becomes the button text. Every option value must be non-null, since equals
     * is called on each one.
     */
    void datFill() {//fill the left and right buttons with text or image
        matchingModel = matchingList.get(i);
        // The exercise ends when this total is reached, not when a count of visible buttons is.
        loopL = matchingModel.getTotal_val();
        //Left Button
        String checkValue = matchingModel.getLoptionA();
        //"no" hides the button, an "assets" path loads an image, otherwise text
        if (checkValue.equals("no")) {
            left1.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(left1, "L1", checkValue);
        } else {
            left1.setText(checkValue);
        }
        checkValue = matchingModel.getLoptionB();
        if (checkValue.equals("no")) {
            left2.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(left2, "L2", checkValue);
        } else {
            left2.setText(checkValue);
        }

        checkValue = matchingModel.getLoptionC();
        if (checkValue.equals("no")) {
            left3.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(left3, "L3", checkValue);
        } else {
            left3.setText(checkValue);
        }

        checkValue = matchingModel.getLoptionD();
        if (checkValue.equals("no")) {
            left4.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(left4, "L4", checkValue);
        } else {
            left4.setText(checkValue);
        }
        checkValue = matchingModel.getLoptionE();
        if (checkValue.equals("no")) {
            left5.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(left5, "L5", checkValue);
        } else {
            left5.setText(matchingModel.getLoptionE());
        }


        //Right Button
        checkValue = matchingModel.getRoptionA();
        // The right side follows the same rule with tags R1–R5, which onPostExecute maps back to
        // right1–right5.
        if (checkValue.equals("no")) {
            right1.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(right1, "R1", checkValue);
        } else {
            right1.setText(checkValue);
        }

        checkValue = matchingModel.getRoptionB();
        if (checkValue.equals("no")) {
            right2.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(right2, "R2", checkValue);
        } else {
            right2.setText(checkValue);
        }

        checkValue = matchingModel.getRoptionC();
        if (checkValue.equals("no")) {
            right3.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(right3, "R3", checkValue);
        } else {
            right3.setText(checkValue);
        }

        checkValue = matchingModel.getRoptionD();
        if (checkValue.equals("no")) {
            right4.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(right4, "R4", checkValue);
        } else {
            right4.setText(checkValue);
        }

        checkValue = matchingModel.getRoptionE();
        if (checkValue.equals("no")) {
            right5.setVisibility(View.GONE);
        } else if (checkValue.contains("assets")) {
            setImage(right5, "R5", checkValue);
        } else {
            right5.setText(matchingModel.getRoptionE());
        }
    }//fill End here

    /**
     * Turns a button into an image slot: a white background, the asset path stored as text but
     * sized 0 so it is not seen, and a download started for that path. Because the path stays as
     * text, a drop involving this button records the path as its text.
     */
    public void setImage(Button button, String check, String radioImageUrl) {
        button.setBackgroundColor(Color.WHITE);
        button.setTextColor(Color.parseColor("#FECD08"));
        button.setText(radioImageUrl);
        button.setTextSize(0f);

        ImageApi(radioImageUrl, check);
    }

    /**
     * Prefixes the path with the media host and runs the download on the thread-pool executor.
     * This lets the images fetch in parallel instead of one after another on AsyncTask's default
     * serial executor.
     */
    public void ImageApi(String add, String check) {
        new DownloadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://media.example/" + add, check});//From Server
    }

    /**
     * One task per image. doInBackground saves check in a field so that onPostExecute, which runs
     * on the main thread, knows which button to update.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        String check;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Parameter order follows ImageApi: the full URL first, then the button tag.
            String imageURL = params[0];
            check = params[1];
            Bitmap bitmap = null;
            // Download Image from URL; the stream is closed on every path
            try (InputStream input = new URL(imageURL).openStream()) {
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                // On any failure, such as a bad URL, a network error or an undecodable stream,
                // bitmap stays null and onPostExecute still runs with it.
                e.getMessage();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap on the matching button

            BitmapDrawable ob;
            // Built with the app's resources so the bitmap is scaled for the screen density.
            ob = new BitmapDrawable(getResources(), result);

            // The image goes into the top compound-drawable slot at its own size. The tag from
            // datFill picks the button, and an unknown tag changes nothing.
            if (check.equalsIgnoreCase("L1")) {
                left1.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            } else if (check.equalsIgnoreCase("L2")) {
                left2.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            } else if (check.equalsIgnoreCase("L3")) {
                left3.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            } else if (check.equalsIgnoreCase("L4")) {
                left4.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            } else if (check.equalsIgnoreCase("L5")) {
                left5.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            } else if (check.equalsIgnoreCase("R1")) {
                right1.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            } else if (check.equalsIgnoreCase("R2")) {
                right2.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            } else if (check.equalsIgnoreCase("R3")) {
                right3.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            } else if (check.equalsIgnoreCase("R4")) {
                right4.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            } else if (check.equalsIgnoreCase("R5")) {
                right5.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }
        }
    }

    /**
     * Shows the instruction as a plain message. The OK handler is empty because the dialog
     * dismisses itself when a button is pressed.
     */
    public void open(String strCom) {
        AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
        a_builder.setMessage(strCom);
        a_builder.setPositiveButton("OK", (dialog, id) -> {

        });
        AlertDialog alert = a_builder.create();
        alert.show();
    }

    private String strChapName = "", strChapId = "";

    /**
     * Back, from the system or the toolbar arrow, leaves for NaviagteActivity with flagb set to
     * "game" and the chapter extras from onCreate, then cancels the clock and finishes. No pairs
     * or list are passed along.
     */
    @Override
    public void onBackPressed() {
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
