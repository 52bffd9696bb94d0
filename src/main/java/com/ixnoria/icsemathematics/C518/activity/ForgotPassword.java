/*
 * Reads the email field on a button tap. Once Registration.validate and Registration.connected
 * both pass, it posts the email with an app value to the forgot-password URL through
 * Registration.send. The reply's msg field is shown in an alert, and the toolbar arrow acts like
 * the back key.
 */
package com.ixnoria.icsemathematics.C518.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.ixnoria.icsemathematics.C518.R;
import com.ixnoria.icsemathematics.C518.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.C518.helper.UrlConstant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends an email address to the forgot-password endpoint and shows the server's msg. NewLogin
 * stays beneath, so back only closes this screen.
 */
public class ForgotPassword extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = findViewById(R.id.toolbar_forgot);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        DialogBoxHelper dialogBoxHelper = new DialogBoxHelper(this);
        EditText editEmail = findViewById(R.id.edt_email);
        findViewById(R.id.btn_forgot).setOnClickListener(v -> {
            // validate gets editEmail for both of its view arguments. Because of &&, connected is
            // checked only after validate passes, and nothing is sent unless both return true.
            if (Registration.validate(this, editEmail, editEmail) && Registration.connected(this)) {
                // LinkedHashMap keeps email before app in iteration order.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("email", Registration.text(editEmail));
                params.put("app", "128");
                Registration.send(this, dialogBoxHelper, UrlConstant.FORGOT_URL, params, "forgot",
                        response -> Registration.alert(this, response.getString("msg")));
            }
        });
    }
}
