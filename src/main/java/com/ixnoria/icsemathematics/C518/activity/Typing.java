/*
 * Presents a list of typed-answer prompts from the intent one at a time and sends each non-empty
 * answer to a server with a GET request. next() shows the prompt at i and advances i, so i already
 * points past the prompt on screen. typing_Api calls next() again only after the server responds,
 * and a spinner dialog blocks input meanwhile. When no prompt is left, or on back, it opens
 * NaviagteActivity with the section and chapter extras it came with.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.C518.Model_class.IntroModel;
import com.ixnoria.icsemathematics.C518.Model_class.UserModel;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.helper.AppController;

import java.util.ArrayList;

public class Typing extends AppCompatActivity {
    private String question;
    private String ans;
    private int size;
    private int i = 0;
    TextView textView;
    EditText editText;
    ImageView imageView;
    IntroModel typingModel;
    Toolbar toolbar;
    Button button;
    private ArrayList<IntroModel> typingList;
    String str_type,short_typing,user_id,id;
    UserModel userModel;
    ProgressDialog progressBar;
    String strSectionId,strChapterTitle,str_chapter,strChapName;
    private TextView.OnEditorActionListener listener=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's Next key sends the answer as the button does. Returning false lets the
            // default editor handling still run.
            if (actionId== EditorInfo.IME_ACTION_NEXT){
                button.performClick();
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typing);
        toolbar=findViewById(R.id.toolbar_type);
        // Built on this context, it supplies the user id read at each send.
        userModel = new UserModel(this);
        progressBar = new ProgressDialog(this);
        typingList = new ArrayList<>();
        strSectionId=getIntent().getStringExtra("SectionId");
        str_chapter= getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName= getIntent().getStringExtra("ChapterName");
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        textView=findViewById(R.id.txt_input_text);
        editText=findViewById(R.id.edt_text_input);
        editText.setOnEditorActionListener(listener);
        button=findViewById(R.id.send_data);
        typingList = (ArrayList<IntroModel>) getIntent().getSerializableExtra("typingList");
        // An empty list gives size 0, so the first next() call leaves the screen at once.
        size = typingList.size();
        next();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap sends the answer to the prompt on screen, the last one ("done") too;
                // once it is stored, next() finds no prompt left and leaves. An empty answer is
                // not sent.
                validate();
                if (short_typing.length() > 0) {
                    dialogBox();
                    typing_Api();
                }
            }
        });
    }
    /**
     * Copies the field text into short_typing and shows a toast if it is empty; the click handler
     * checks the length again to decide whether to send.
     */
    public void validate()
    {
        short_typing=editText.getText().toString();
        if (short_typing.length()==0)
        {
            Toast.makeText(this, "Enter your answer", Toast.LENGTH_SHORT).show();
        }
    }
    public void next() {
        // With 3 prompts, showing the third sets i to 3, equal to size, so the button is
        // relabelled.
        if (i<size) {
            editText.setText("");
            typingModel = typingList.get(i);
            // id is kept so the answer sent next is tagged with this prompt's qid.
            id = typingModel.getId();
            question = typingModel.getTitle();
            textView.setText(Html.fromHtml(question));
            i++;
            if(i==size)
            {
              button.setText(R.string.done);
            }
        }
        else
        {
            // Running out of prompts leaves the same way as the back key does.
            onBackPressed();
        }
    }
    public void dialogBox(){

        // Non-cancelable so the user cannot act while a request is pending. It is cancelled on
        // success or on any failure.
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // Shown before the request is queued, so the dialog covers the whole round trip.
        progressBar.show();
    }
    void typing_Api() {
        user_id = userModel.getUser_id();
        short_typing = editText.getText().toString();
        // Only the answer is URL-encoded, so spaces or & in it don't split the query; userId and
        // qid are appended as they are.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://www.quiz-host.example/QuizApp/ICSEMathematics_app/insert_typing.php?typing=" + Uri.encode(short_typing) + "&userId=" + user_id + "&qid=" + id, null, response -> {
            Log.e("response", "" + response);
            progressBar.cancel();
            // Advancing only here ties each new prompt to an answer the server has accepted.
            next();
        }, error -> {
            Log.d("Msg", error.toString());
            // A timeout with no network response is reported as no connection.
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    progressBar.cancel();
                    Toast.makeText(Typing.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
            }
            // Any other failure closes the dialog too, with its own message; the prompt stays.
            if (!error.getClass().equals(TimeoutError.class)) {
                progressBar.cancel();
                Toast.makeText(Typing.this, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
        // The app's one Volley queue sends it.
        AppController.getInstance().addToRequestQueue(request, "typing");
    }
    /**
     * Starts NaviagteActivity with flagb set to game and the chapter extras, then finishes this
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent=new Intent(this, NaviagteActivity.class);
        intent.putExtra("flagb","game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName",strChapName);
        startActivity(intent);
        finish();

    }
}
