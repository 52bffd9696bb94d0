/*
 * Fills the profile form from the stored UserModel and, on a valid submit while connected, posts
 * the edited fields with the stored user id. It goes through Registration's static helpers, so
 * field checks, the progress dialog, the error toast and the way the returned user is stored all
 * match sign-up. Back opens a fresh chapter list.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.ixnoria.icsemathematics.C518.Model_class.UserModel;
import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.C518.helper.UrlConstant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stored user's fields, editable. On status "1" UserModel takes the returned user and the
 * chapter list opens; a refusal shows the server's msg.
 */
public class UpdateProfileActivity extends AppCompatActivity {
    private EditText editName, editEmail, editMobile, editState, editDistrict, editCity, editSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        Toolbar toolbar = findViewById(R.id.toolbar_update);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Kept local, because only the click lambda below, which captures it, needs it.
        DialogBoxHelper dialogBoxHelper = new DialogBoxHelper(this);
        // The same UserModel object supplies both the values shown in the form and the users_id
        // sent at submit.
        UserModel user = new UserModel(this);
        editName = findViewById(R.id.edt_name);
        editEmail = findViewById(R.id.edt_email);
        editMobile = findViewById(R.id.edt_mobile);
        editState = findViewById(R.id.edt_state);
        editDistrict = findViewById(R.id.edt_district);
        editCity = findViewById(R.id.edt_city);
        editSchool = findViewById(R.id.edt_school);
        editName.setText(user.getUser_name());
        editEmail.setText(user.getUser_mail());
        editMobile.setText(user.getMobile());
        editState.setText(user.getState());
        editDistrict.setText(user.getDistrict());
        editCity.setText(user.getCity());
        editSchool.setText(user.getSchcool());
        findViewById(R.id.btn_update).setOnClickListener(v -> {
            // Unlike sign-up there is no password field, but email is again named as the address
            // field, so it gets the pattern check.
            if (Registration.validate(this, editEmail, editName, editEmail, editMobile, editState, editDistrict, editCity, editSchool)
                    && Registration.connected(this)) {
                Map<String, String> params = new LinkedHashMap<>();
                // users_id is not validated and is sent as UserModel returns it.
                params.put("users_id", user.getUser_id());
                params.put("name", Registration.text(editName));
                params.put("email", Registration.text(editEmail));
                params.put("mobile", Registration.text(editMobile));
                params.put("state", Registration.text(editState));
                params.put("district", Registration.text(editDistrict));
                params.put("city", Registration.text(editCity));
                params.put("school_name", Registration.text(editSchool));
                params.put("app", "128");
                Registration.send(this, dialogBoxHelper, UrlConstant.UPDATE_PROFILE_URL, params, "update_profile", response -> {
                    // Success is status "1", as in sign-up; storeUser then overwrites the stored
                    // fields with the server's copy.
                    if (response.getString("status").equals("1")) {
                        Registration.storeUser(this, response.getJSONArray("data"));
                        startActivity(new Intent(this, ChapterActivity.class));
                        finish();
                    } else {
                        Registration.alert(this, response.getString("msg"));
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always starts a new chapter list and closes this form, so unsaved edits are
        // dropped.
        startActivity(new Intent(this, ChapterActivity.class));
        finish();
    }
}
