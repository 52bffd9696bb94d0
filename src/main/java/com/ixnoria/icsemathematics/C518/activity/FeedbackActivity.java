/*
 * Collects a feedback text and posts it, with the stored user id, through the app's shared Volley
 * request queue. validation runs on the button press and sends only when the trimmed text is
 * non-empty and a network is present. It stores the text in the feedback field, which
 * makeJsonFeedbackRequest then reads. The reply shows the server message and, on status "0", moves
 * to ChapterActivity, as back does too.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixnoria.icsemathematics.C518.Model_class.UserModel;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.helper.AppController;
import com.ixnoria.icsemathematics.C518.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.C518.helper.CustomRequest;
import com.ixnoria.icsemathematics.C518.helper.DialogBoxHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity{
    UserModel userModel;
    Toolbar toolbar;
    EditText editText;
    String feedback;
    Button button;
    private DialogBoxHelper dialogBoxHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userModel=new UserModel(this);
        dialogBoxHelper=new DialogBoxHelper(this);
        setContentView(R.layout.activity_feedback);
        toolbar=findViewById(R.id.toolbar_fd);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        editText =findViewById(R.id.edt_feedback);
        button=findViewById(R.id.btn_feedback);
        button.setOnClickListener(view -> {validation();});
    }



    /**
     * Trims first, so input of only spaces counts as empty and gets the prompt toast rather than a
     * request.
     */
    private void validation() {
        feedback= editText.getText().toString().trim();
        if(feedback.isEmpty())
        {
            Toast.makeText(this, R.string.txt_ener_feedback,Toast.LENGTH_SHORT).show();
        }
        else
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
            makeJsonFeedbackRequest();
        }
            else {
            Toast.makeText(this,R.string.no_internet_connection,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends userId, feedback and an appId of "128" as POST parameters; the progress dialog shown
     * here is hidden on every reply, parse failure or error.
     */
    private void makeJsonFeedbackRequest() {
        dialogBoxHelper.showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();

        params.put("userId", userModel.getUser_id());
        params.put("feedback", feedback);
        params.put("appId", "128");
        AppController.getInstance().addToRequestQueue(new CustomRequest(Request.Method.POST,
                "https://app.example/app/ICSEMathematics_app/feedback.php", params, feedBackResponseListener, feedbackErrorListener), "feedback_tag");

    }

    /**
     * The listener fields are set when the activity object is built, before onCreate, so they are
     * non-null when makeJsonFeedbackRequest passes them; dialogBoxHelper is read only once a reply
     * arrives, after onCreate has set it.
     */
    private Response.Listener<JSONObject> feedBackResponseListener = response -> {
        try {                dialogBoxHelper.hideProgressDialog();
            String message=response.getString("message");
            String st1 = response.getString("status");

            // Only a status of "0" leaves the screen; any other status shows the message and keeps
            // the typed text so it can be sent again.
            if (st1.equalsIgnoreCase("0")) {
                Toast.makeText(FeedbackActivity.this,message,Toast.LENGTH_SHORT).show();
                Intent myIntent = new Intent(this, ChapterActivity.class);
                startActivity(myIntent);
                finish();
            } else {
                dialogBoxHelper.hideProgressDialog();
                Toast.makeText(FeedbackActivity.this,message,Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            dialogBoxHelper.hideProgressDialog();

            e.printStackTrace();
        }

    };
    /**
     * Network or server failures only hide the dialog and log the error, leaving the user on this
     * screen.
     */
    Response.ErrorListener feedbackErrorListener = (error) -> {
        dialogBoxHelper.hideProgressDialog();
        Log.d("response",error.toString());
    };
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(FeedbackActivity.this, ChapterActivity.class);
        startActivity(myIntent);
        finish();
    }
}
