/*
 * Shows one matching exercise for review, with five left and five right buttons that animate in
 * and each show a text, an image, or nothing. onCreate reads the chapter extras and the exercise
 * list from the Intent, finds and animates the buttons, and then calls Datafill. Datafill fills
 * the buttons from one entry of the list. For image options it starts a DownloadImage task through
 * ImageApi, and the task attaches the bitmap to the button named by its tag when it finishes. The
 * back arrow, the Done button and the system back key all lead to onBackPressed, which returns to
 * the navigation screen with the chapter extras this screen received.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Model_class.Maching_Model;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.Utils.Clock;
import com.ixnoria.icsemathematics.C518.helper.UrlConstant;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class MatchingReview extends AppCompatActivity {

    Animation anim6, anim1, anim2, anim3, anim4;
    /**
     * Shared singleton timer; onBackPressed cancels it before leaving this screen.
     */
    Clock clock = Clock.getInstance();
    String instr, strChapterTitle, strSectionId, str_chapter;
    float b, g, r;
    private Button btnDone;
    /**
     * Left_n and Right_n hold the five items of each column. Their order matches option letters A
     * to E, and the image tags L1 to L5 and R1 to R5.
     */
    Button Left_1, Left_2, Left_3, Left_4, Left_5, Right_1, Right_2, Right_3, Right_4, Right_5;
    ArrayList<Maching_Model> Matching_List;
    int[] IDtarget;
    Maching_Model machingModel;
    /**
     * Tag of the most recent image request. Each request passes its own copy to DownloadImage, so
     * later changes here do not affect tasks already running.
     */
    String check;
    Toolbar toolbar;
    TextView textTiltle, textType;
    int[] dropedArray;
    int loop_l;
    UrlConstant urlConstant;
    String strChapName="";
    /**
     * Index of the exercise shown by Datafill. It starts at 0 and nothing in this class changes
     * it.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_matching_review);
        // Replaced further down by the list from the Intent, so the list actually used is the one
        // in the extra.
        Matching_List = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar_mat);
        textTiltle = findViewById(R.id.tl4);
        btnDone =findViewById(R.id.btnDone);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        btnDone.setOnClickListener(view -> onBackPressed());
        getResources();

        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        instr = getIntent().getStringExtra("Instr");
        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(this, R.anim.opt4btnani);
        anim6 = AnimationUtils.loadAnimation(this, R.anim.opt5btnani);

        // Must be present and non-empty before Datafill runs: a missing extra leaves null here,
        // and an empty list makes get(i) throw.
        Matching_List = (ArrayList<Maching_Model>) getIntent().getSerializableExtra("mcqmodel_list");

        Left_1 = findViewById(R.id.left1);
        Left_1.startAnimation(anim1);
        Left_2 = findViewById(R.id.left2);
        Left_2.startAnimation(anim2);
        Left_3 = findViewById(R.id.left3);
        Left_3.startAnimation(anim3);
        Left_4 = findViewById(R.id.left4);
        Left_4.startAnimation(anim4);
        Left_5 = findViewById(R.id.left5);
        Left_5.startAnimation(anim6);

        // Both arrays get 20 slots here, which is more than the ten buttons on screen.
        dropedArray = new int[20];
        IDtarget = new int[20];

        Right_1 = findViewById(R.id.Right1);
        Right_1.startAnimation(anim1);
        Right_2 = findViewById(R.id.Right2);
        Right_2.startAnimation(anim2);
        Right_3 = findViewById(R.id.Right3);
        Right_3.startAnimation(anim3);
        Right_4 = findViewById(R.id.Right4);
        Right_4.startAnimation(anim4);
        Right_5 = findViewById(R.id.Right5);
        Right_5.startAnimation(anim6);

        // Runs after every button is found, because Datafill writes to all ten of them.
        Datafill();


    }
    /**
     * Maps each of the ten option strings to its button. The value "no" hides the button
     * (View.GONE), a value containing "assets" is fetched as an image, and any other value becomes
     * the button's text. For example, a loptionA of "no" hides Left_1.
     */
    void Datafill(){
        machingModel = Matching_List.get(i);
        Matching_List.size();

        // The entry's total count is stored but not read again in this class.
        loop_l = machingModel.getTotal_val();


        String loptionA = machingModel.getLoptionA();
        if (loptionA.equals("no")) {
            Left_1.setVisibility(View.GONE);
        } else if (loptionA.contains("assets")) {
            check = "L1";

            new DownloadImage();
            Left_1.setTextColor(Color.parseColor("#FECD08"));
            Left_1.setText(loptionA);
            // A text size of zero keeps the asset path as the button's text but draws it
            // invisibly, so only the downloaded image shows.
            Left_1.setTextSize(0);
            ImageApi(loptionA, check);
        } else {
            Left_1.setText(loptionA);
        }


        String loptionB = machingModel.getLoptionB();
        if (loptionB.equals("no")) {
            Left_2.setVisibility(View.GONE);
        } else if (loptionB.contains("assets")) {
            check = "L2";
            Left_2.setText(loptionB);

            Left_2.setTextColor(Color.parseColor("#FECD08"));
            Left_2.setTextSize(0);
            ImageApi(loptionB, check);

        } else {
            Left_2.setText(loptionB);
        }

        String loptionC = machingModel.getLoptionC();
        if (loptionC.equals("no")) {
            Left_3.setVisibility(View.GONE);
        } else if (loptionC.contains("assets")) {

            check = "L3";

            Left_3.setText(loptionC);
            Left_3.setTextColor(Color.parseColor("#FECD08"));
            Left_3.setTextSize(0);
            ImageApi(loptionC, check);
        }

        else {

            Left_3.setText(loptionC);
        }

        String loptionD = machingModel.getLoptionD();
        if (loptionD.equals("no")) {
            Left_4.setVisibility(View.GONE);

        }

        else if (loptionD.contains("assets")) {

            Left_4.setText(loptionD);
            Left_4.setTextSize(0);
            Left_4.setTextColor(Color.parseColor("#FECD08"));
            check = "L4";
            ImageApi(loptionD, check);

        } else {

            Left_4.setText(loptionD);
        }

        String loptionE = machingModel.getLoptionE();
        if (loptionE.equals("no")) {

            Left_5.setVisibility(View.GONE);
        } else if (loptionE.contains("assets")) {
            check = "L5";

            Left_5.setTextSize(0);
            ImageApi(loptionE, check);
        } else {
            Left_5.setText(machingModel.getLoptionE());
        }

        String aoptionA = machingModel.getAoptionA();
        if (aoptionA.equals("no")) {

            Right_1.setVisibility(View.GONE);
        } else if (aoptionA.contains("assets")) {
            check = "R1";

            Right_1.setTextSize(0);
            ImageApi(aoptionA, check);
        } else {
            Right_1.setText(aoptionA);
        }

        String aoptionB = machingModel.getAoptionB();
        if (aoptionB.equals("no")) {

            Right_2.setVisibility(View.GONE);
        }

        else if (aoptionB.contains("assets")) {
            check = "R2";

            Right_2.setTextSize(0);
            ImageApi(aoptionB, check);
        } else {
            Right_2.setText(aoptionB);
        }

        String aoptionC = machingModel.getAoptionC();
        if (aoptionC.equals("no")) {

            Right_3.setVisibility(View.GONE);
        }

        else if (aoptionC.contains("assets")) {
            check = "R3";

            Right_3.setTextSize(0);
            ImageApi(aoptionC, check);
        } else {
            Right_3.setText(aoptionC);
        }

        String aoptionD = machingModel.getAoptionD();
        if (aoptionD.equals("no")) {

            Right_4.setVisibility(View.GONE);
        }

        else if (aoptionD.contains("assets")) {
            check = "R4";

            Right_4.setTextSize(0);
            ImageApi(aoptionD, check);

        } else {
            Right_4.setText(aoptionD);
        }

        String aoptionE = machingModel.getAoptionE();
        if (aoptionE.equals("no")) {

            Right_5.setVisibility(View.GONE);
        } else if (aoptionE.contains("assets")) {
            check = "R5";

            Right_5.setTextSize(0);
            ImageApi(aoptionE, check);
        } else {
            Right_5.setText(machingModel.getAoptionE());
        }

    }
    /**
     * Appends the asset path to a fixed base address and runs the download on the shared thread
     * pool, so several images can load at once. Check tells the task which button gets the result.
     */
    public void ImageApi(String img, String Check) {
        new DownloadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://images.example/" + img, Check);
    }


    /**
     * Builds the return Intent with flagb set to "game" and the same section and chapter extras
     * that arrived. finish() then removes this screen from the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MatchingReview.this, NaviagteActivity.class);
        clock.cancel();
        intent.putExtra("flagb", "game");
         intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
    /**
     * Downloads one image off the main thread. params[0] is the full address and params[1] is the
     * button tag. onPostExecute runs on the main thread and may touch the views.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        String check;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Bitmap doInBackground(String... params) {

            // Stays null when the address is malformed, the connection fails or the stream can't
            // be decoded, because the catch below handles every Exception.
            Bitmap bitmap = null;
            String url = params[0];
            check = params[1];
            try {
                URL urlnew = new URL(url);
                // The stream is closed on every path once it is open.
                try (InputStream stream = urlnew.openStream()) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            BitmapDrawable d = new BitmapDrawable(getResources(), result);
            Log.e("Check", "===>>" + check + "===" + result);
            if (check.equalsIgnoreCase("L1")) {
                Left_1.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("L2")) {
                Left_2.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("L3")) {
                Left_3.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("L4")) {
                Left_4.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("L5")) {
                Left_5.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("R1")) {
                Right_1.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("R2")) {
                Right_2.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("R3")) {
                Right_3.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("R4")) {
                Right_4.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            } else if (check.equalsIgnoreCase("R5")) {
                Right_5.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            }

        }
    }
    /**
     * On a finger-down event, starts a system drag whose shadow is the touched view, with empty
     * clip data and the view itself as local state. It returns true only in that case, so other
     * events go to normal handling.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }
}
