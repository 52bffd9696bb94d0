/*
 * Collects the sign-up form, checks it and posts it. Its static helpers are shared with
 * UpdateProfileActivity. A button tap runs validate, then connected, and only when both pass
 * builds the parameter map and calls send. send shows a progress dialog, queues a POST through
 * AppController and hands the parsed JSON to an OnJson callback. On success, storeUser writes the
 * returned user into UserModel before the chapter list opens.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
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
import com.ixnoria.icsemathematics.C518.helper.UrlConstant;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up form. On status "1" the returned user is stored in UserModel as sign-in stores it and the
 * chapter list opens; a refusal shows the server's msg.
 */
public class Registration extends AppCompatActivity {
    private EditText editName, editEmail, editMobile, editPassword, editState, editDistrict, editCity, editSchool;
    private DialogBoxHelper dialogBoxHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Toolbar toolbar = findViewById(R.id.toolbar_register);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        dialogBoxHelper = new DialogBoxHelper(this);
        editName = findViewById(R.id.edt_name);
        editEmail = findViewById(R.id.edt_email);
        editMobile = findViewById(R.id.edt_mobile);
        editPassword = findViewById(R.id.edt_password);
        editState = findViewById(R.id.edt_state);
        editDistrict = findViewById(R.id.edt_district);
        editCity = findViewById(R.id.edt_city);
        editSchool = findViewById(R.id.edt_school);
        findViewById(R.id.btn_register).setOnClickListener(v -> {
            // editEmail is passed first as the address field and again in the list, so it is
            // checked for emptiness in its turn and also matched against the email pattern.
            // Because of &&, connected is not called and shows no dialog when validation fails.
            if (validate(this, editEmail, editName, editEmail, editMobile, editPassword, editState, editDistrict, editCity, editSchool)
                    && connected(this)) {
                // LinkedHashMap keeps the parameters in the order they are put.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("name", text(editName));
                params.put("email", text(editEmail));
                params.put("mobile", text(editMobile));
                params.put("password", text(editPassword));
                params.put("state", text(editState));
                params.put("district", text(editDistrict));
                params.put("city", text(editCity));
                params.put("school_name", text(editSchool));
                params.put("app", "128");
                // A missing "status", "data" or "msg" key throws JSONException, which send catches
                // and only logs. The progress dialog is already hidden by then, so the form simply
                // stays open.
                send(this, dialogBoxHelper, UrlConstant.REGISTER_URL, params, "register", response -> {
                    if (response.getString("status").equals("1")) {
                        storeUser(this, response.getJSONArray("data"));
                        startActivity(new Intent(this, ChapterActivity.class));
                        // Finishing removes the form, so back from the chapter list does not
                        // return to it.
                        finish();
                    } else {
                        alert(this, response.getString("msg"));
                    }
                });
            }
        });
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty in validate and is sent without
     * surrounding spaces.
     */
    static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Checks the fields in order, each non-empty and the email field a valid address, stopping at
     * the first failure with its error set on the field.
     */
    static boolean validate(Activity activity, EditText email, EditText... fields) {
        // With name empty and email malformed, only name gets an error and focus, because the loop
        // returns at the first failure. Fields already passed have their errors cleared; later
        // fields keep any earlier error.
        for (EditText field : fields) {
            String value = text(field);
            // field == email compares references, so only the exact EditText given as email gets
            // the pattern check. The message choice looks only at which field failed, so an empty
            // email shows err_msg_email, not err_msg_empty.
            if (value.isEmpty() || (field == email && !Patterns.EMAIL_ADDRESS.matcher(value).matches())) {
                field.setError(activity.getString(field == email ? R.string.err_msg_email : R.string.err_msg_empty));
                field.requestFocus();
                return false;
            }
            field.setError(null);
        }
        return true;
    }

    static boolean connected(Activity activity) {
        if (ConnectivityHelper.isConnectedToNetwork(activity)) {
            return true;
        }
        // The alert has a single OK button and no action; returning false stops the caller from
        // sending.
        new AlertDialog.Builder(activity).setMessage(R.string.no_internet_connection).setPositiveButton(R.string.txt_ok, null).show();
        return false;
    }

    /**
     * Lets callbacks use the throwing org.json getters directly; send catches the JSONException.
     */
    interface OnJson {
        void onJson(JSONObject response) throws JSONException;
    }

    /**
     * Posts the form through the shared queue behind the progress dialog.
     */
    static void send(Activity activity, DialogBoxHelper dialog, String url, Map<String, String> params, String tag, OnJson onJson) {
        // Shown before queueing and hidden first in both the success and the error listener, so
        // the dialog closes whatever the outcome.
        dialog.showProgressDialog();
        Response.Listener<JSONObject> listener = response -> {
            dialog.hideProgressDialog();
            try {
                onJson.onJson(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        // Every Volley error, whatever its cause, ends in the same no-connection toast after the
        // dialog is hidden. The tag is handed to AppController along with the request.
        AppController.getInstance().addToRequestQueue(new CustomRequest(Request.Method.POST, url, params, listener, error -> {
            dialog.hideProgressDialog();
            Log.d("response", error.toString());
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }), tag);
    }

    /**
     * Stores the user fields of the response's data as NewLogin does; the last entry wins.
     */
    static void storeUser(Activity activity, JSONArray jsonArray) throws JSONException {
        // An empty array writes nothing and leaves whatever UserModel already held. A missing key
        // throws partway through, after the setters before it have already run.
        UserModel user = new UserModel(activity);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject ob = jsonArray.getJSONObject(i);
            user.setUser_name(ob.getString("name"));
            user.setUser_id(ob.getString("users_id"));
            user.setUser_mail(ob.getString("email"));
            user.setState(ob.getString("state"));
            user.setDistrict(ob.getString("district"));
            user.setCity(ob.getString("city"));
            user.setSchcool(ob.getString("school_name"));
            user.setMobile(ob.getString("mobile"));
        }
    }

    static void alert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(message).setPositiveButton(R.string.txt_ok, null).show();
    }

    @Override
    public void onBackPressed() {
        // Comparing against the literal also handles a missing extra. Only a screen opened with
        // "NewLogin" starts sign-in again; in every case this screen then finishes.
        if ("NewLogin".equals(getIntent().getStringExtra("mComingFrom"))) {
            startActivity(new Intent(this, NewLogin.class));
        }
        finish();
    }
}
