package com.ixnoria.icsemathematics.C518.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.ixnoria.icsemathematics.C518.R;

/**
 * Asks whether to leave the app: yes closes every screen of the app, no only closes the dialog.
 */
public class CustomDialog extends Dialog {
    private final Activity activity;

    public CustomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            dismiss();
            activity.finishAffinity();
        });
        findViewById(R.id.btn_no).setOnClickListener(v -> dismiss());
    }
}
