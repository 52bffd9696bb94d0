/*
 * Signs a user in with an email address or an all-digits phone number and a password. The Sign In
 * button and the keyboard's Done action both run submitFormLogin. It validates both fields, checks
 * the network, and then posts the credentials with Volley behind a modal progress dialog. The
 * response listener closes that dialog. On success it saves the profile to UserModel and opens the
 * chapter list; otherwise it shows an alert. The back key opens a CustomDialog instead of leaving
 * the screen.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnoria.icsemathematics.C518.Model_class.UserModel;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.helper.AppController;
import com.ixnoria.icsemathematics.C518.helper.CustomRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLogin extends AppCompatActivity {
    TextInputLayout edtEmail, edtPassword;
    EditText editEmail, editPassword;
    Button buttonSignIn;
    Button textSignUp;
    TextView textLogin, textForgot;
    ConstraintLayout mainLayout;
    Toolbar toolbar;
    /**
     * Created in makeJsonLoginRequest and cancelled by both response listeners, so the listeners
     * rely on a request having started first.
     */
    private ProgressDialog progressBar;
    private String email, password;
    ToggleButton tg;
    /**
     * Returning false still lets the default editor-action handling run after submitFormLogin.
     */
    private TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    submitFormLogin();
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * A status of "1" means success. The fields of every object in "data" are copied into one
     * UserModel, so with several entries the last one wins. Any other status shows the server's
     * "msg" text.
     */
    private Response.Listener<JSONObject> loginReponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.e("response", "========" + response);

            try {
                progressBar.cancel();
                UserModel user = new UserModel(NewLogin.this);
                if (response.getString("status").equalsIgnoreCase("1")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    response.getString("msg");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A missing key throws JSONException. The user stays here and is told the
                        // sign-in failed.
                        JSONObject ob = jsonArray.getJSONObject(i);
                        String name = ob.getString("name");
                        String id = ob.getString("users_id");
                        String mail = ob.getString("email");

                        String state = ob.getString("state");
                        String district = ob.getString("district");
                        String city = ob.getString("city");
                        String school = ob.getString("school_name");
                      String mobile = ob.getString("mobile");


                        user.setUser_name(name);
                        user.setUser_id(id);
                        user.setUser_mail(mail);
                        user.setState(state);
                        user.setDistrict(district);
                        user.setCity(city);
                        user.setSchcool(school);
                        user.setMobile(mobile);

                    }

                    Log.e("response", "========" + response);
                    // Only reached after every entry has been read without error. finish() keeps
                    // the login screen off the back stack.
                    Intent i = new Intent(NewLogin.this, ChapterActivity.class);

                    startActivity(i);
                    finish();

                } else {
                    String msg = response.getString("msg");
                    alert(msg);
                }
            } catch (JSONException e) {
                progressBar.cancel();
                e.printStackTrace();
                alert(getString(R.string.request_failed));
            }
        }
    };
    /**
     * Network and server errors close the dialog and are logged, and the user is told the sign-in
     * failed.
     */
    Response.ErrorListener loginErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.cancel();
            Log.d("response", error.toString());
            alert(getString(R.string.request_failed));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        toolbar = findViewById(R.id.toolbar_lg);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mainLayout = findViewById(R.id.main_layout);
        editEmail = findViewById(R.id.log_email);
        editPassword = findViewById(R.id.log_password);
        editEmail.setOnEditorActionListener(listener);
        editPassword.setOnEditorActionListener(listener);
        textLogin = findViewById(R.id.member_login);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);

        textForgot = findViewById(R.id.txt_forgot);

        // Tapping the background clears the error shown on both input layouts.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtEmail.setErrorEnabled(false);
                edtPassword.setErrorEnabled(false);
            }
        });

        textSignUp = findViewById(R.id.txt_signUp);
        buttonSignIn = findViewById(R.id.btn_signin);
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitFormLogin();
            }
        });

        // Opens registration, tells it the user came from the login screen, and finishes this
        // screen.
        textSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewLogin.this, Registration.class);
                intent.putExtra("mComingFrom", "NewLogin");
                startActivity(intent);
                finish();
            }
        });
        textForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so going back from password recovery returns
                // to the login form.
                Intent i = new Intent(NewLogin.this, ForgotPassword.class);
                startActivity(i);
            }
        });
    }
    /**
     * Returns false when there is no active network, and true only when the active one is
     * connected.
     */
    private boolean CheckNetConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * The email check runs first, and its failure stops the password check from running. The
     * request is sent only when both checks pass and a network is connected.
     */
    private void submitFormLogin() {


        if (!validateEmail())
        {
            return;
        }

        if (!validatePassword())
        {
            return;
        }
        if (CheckNetConnectivity())
        {
            makeJsonLoginRequest();
        }
        else
        {
            new AlertDialog.Builder(NewLogin.this).setMessage(R.string.no_internet_connection).setPositiveButton(R.string.txt_ok, null).show();
        }


    }
    /**
     * Stores the trimmed entry in email for the request. For example, "9876543210" matches whole
     * and is accepted without an email check. "98a" matches only "98", so it falls through to the
     * email pattern and is rejected.
     */
    private boolean validateEmail() {
        email = editEmail.getText().toString().trim();

        // An all-digit entry is treated as a phone number
        Pattern pattern = Pattern.compile("[0-9][0-9]*");
        Matcher matcher = pattern.matcher(email);
        // find() alone would accept any entry that contains a digit. Comparing the match with the
        // whole entry restricts this branch to entries made only of digits.
        if (matcher.find() && matcher.group().equals(email))
        {
            if (email.isEmpty())
            {
                edtEmail.setError(getString(R.string.err_msg_number));
                requestFocus(edtEmail);
                return false;
            }
            else
            {
                edtEmail.setErrorEnabled(false);
            }

        }
        else if (email.isEmpty() || !isValidEmail(email))
        {
            edtEmail.setError(getString(R.string.err_msg_email));
            requestFocus(edtEmail);
            return false;
        }
        else
        {
            edtEmail.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Any non-blank entry passes. The trimmed text becomes the password that is sent.
     */
    private boolean validatePassword() {
        password = editPassword.getText().toString().trim();

        if (password.isEmpty())
        {
            edtPassword.setError(getString(R.string.err_msg_password));
            requestFocus(edtPassword);
            return false;
        }
        else
        {
            edtPassword.setErrorEnabled(false);
        }
        return true;

    }
    /**
     * A stricter path than submitFormLogin: validate accepts only an email address, not a phone
     * number, before the request goes out.
     */
    private void submit() {

        if (validate())
        {
            if (CheckNetConnectivity())
            {
                makeJsonLoginRequest();
            }
            else
            {
                new AlertDialog.Builder(NewLogin.this).setMessage(R.string.no_internet_connection).setPositiveButton(R.string.txt_ok, null).show();
            }

        }
    }
    private void makeJsonLoginRequest() {

        // A LinkedHashMap keeps the parameters in insertion order when they are sent. The "app"
        // value is fixed.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("app", "128");

        progressBar = new ProgressDialog(this);
        // The dialog can't be dismissed by the user, so it stays up until a response or error
        // listener cancels it.
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();

        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, "https://login.example/UserApi/auth_user", params,
                this.loginReponseListener,
                this.loginErrorListener);

        // The request is queued with the "login" tag on the app-wide Volley queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "login");
    }
    /**
     * Reads both fields at once and stops at the first failure. Unlike validateEmail, it focuses
     * the EditText itself rather than its layout.
     */
    private boolean validate() {
        email = editEmail.getText().toString().trim();
        password = editPassword.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email))
        {
            edtEmail.setError(getString(R.string.err_msg_email));
            requestFocus(editEmail);
            return false;
        }
        if (password.isEmpty())
        {
            edtPassword.setError(getString(R.string.err_msg_password));
            requestFocus(editPassword);
            return false;
        }

        edtPassword.setErrorEnabled(false);
        edtEmail.setErrorEnabled(false);

        return true;
    }
    /**
     * Both an empty-text check and Android's built-in email pattern must pass.
     */
    private static boolean isValidEmail(final String email) {
        return !TextUtils.isEmpty(email) &&
                Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    private void requestFocus(View view) {
        // Forces the soft keyboard open only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    @Override
    public void onBackPressed() {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle(R.string.app_name);
        customDialog.show();
    }
    /**
     * The message view can only be found after show() has built the dialog, which is why it is
     * centered afterwards.
     */
    void alert(String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(R.string.app_name);
        builder1.setMessage(message);
        builder1.setPositiveButton("OK", null);
        AlertDialog dialog1 = builder1.show();
        TextView messageText = dialog1.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        dialog1.show();
    }

}
