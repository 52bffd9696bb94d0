/*
 * Steps through a list of drawing tasks passed in the "canvasList" extra, one task per press of
 * the button. Each task's question goes into the title, and a web page built from its id is loaded
 * into the WebView. The index i and the size fixed in onCreate are shared by drawNext and the
 * button listener. Once the last task is shown, the button reads done and leads back. Every exit
 * goes through onBackPressed, which reopens NaviagteActivity with the section and chapter extras
 * this screen received.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ixnoria.icsemathematics.C518.Model_class.DrawingModel;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.helper.DialogBoxHelper;

import java.util.ArrayList;

public class DrawingActivity extends AppCompatActivity {
    private WebView drawWeb;
    private String strChapter, strChapterTitle, strChapName, strSectionId;
    private DialogBoxHelper dialogBoxHelper;
    private TextView txtTitle;
    private ArrayList<DrawingModel> drawingList;
    private int size;
    /**
     * Index of the next drawing to show; drawNext raises it after loading, so i equal to size
     * means the last one is on screen.
     */
    private int i = 0;
    private Button btnDone;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        drawingList = new ArrayList<>();
        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        drawingList = (ArrayList<DrawingModel>) getIntent().getSerializableExtra("canvasList");
        dialogBoxHelper = new DialogBoxHelper(DrawingActivity.this);
        txtTitle = findViewById(R.id.txt_title);
        Toolbar toolbar = findViewById(R.id.drawingToolbar);
        btnDone = findViewById(R.id.btnal);

        drawWeb=findViewById(R.id.drawWeb);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        open();
        dialogBoxHelper.showProgressDialog();
        // The size is set first, so an empty list leaves at once instead of reading index 0.
        size = drawingList.size();
        drawNext();

        // With a single drawing, drawNext has already reached the end and set its own listener,
        // which this one replaces, so the i==size branch is what leads back in that case.
        btnDone.setOnClickListener(view -> {
            if (i==size) {
                btnDone.setText(R.string.done);
                onBackPressed();
            }else {
                drawNext();
            }
        });
    }

    private void drawNext() {

        if (i<size) {
            DrawingModel canvasModel = drawingList.get(i);
            String strCanvas_id = canvasModel.getdId();
            String strQuestion =canvasModel.getQuestion();
            txtTitle.setText(strQuestion);
            String drawUrl = "https://app.example/app/draw.php?id="+strCanvas_id;
            dialogBoxHelper.hideProgressDialog();
            drawWeb.loadUrl(drawUrl);


            drawWeb.getSettings().setJavaScriptEnabled(true);
            i++;

           if (i == size) {
                btnDone.setText(R.string.done);
                // Replaces the click listener so any further press leaves instead of calling
                // drawNext past the end of the list.
                btnDone.setOnClickListener(view -> {
                    onBackPressed();
                });
            }
        } else{onBackPressed();
        }
    }



    /**
     * Shows the colouring instructions; the OK button has no listener and just dismisses the
     * dialog.
     */
    public void open() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage("Tap the colour palette to select the colour and fill in the given picture.");
        dialog.setPositiveButton("OK", null).create().show();
    }

    /**
     * Whether reached by the toolbar, the button or the system back key, this starts
     * NaviagteActivity with flagb "game" and the saved section and chapter extras, then finishes
     * so this screen is not returned to.
     */
    @Override
    public void onBackPressed() {


            Intent myintent = new Intent(this, NaviagteActivity.class);
            myintent.putExtra("flagb", "game");
            myintent.putExtra("SectionId", strSectionId);
            myintent.putExtra("Chap_no", strChapter);
            myintent.putExtra("ChapterTitle", strChapterTitle);
            myintent.putExtra("ChapterName", strChapName);
            startActivity(myintent);
            finish();

    }
}
