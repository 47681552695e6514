package com.example.tz.tuozhe.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;

/**
 * Asks a guest to log in; its button opens the login screen.
 */
public class LoginDialog extends Dialog {

    /**
     * Uses the same dialog style as the service dialog.
     */
    public LoginDialog(final Context context) {
        super(context, R.style.share_dialog);
        setContentView(R.layout.u_dialog_login);
        findViewById(R.id.u_login_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.u_login_ok).setOnClickListener(view -> {
            dismiss();
            // No FLAG_ACTIVITY_NEW_TASK is set here, so context should be an Activity.
            context.startActivity(new Intent(context, LoginActivity.class));
        });
    }
}
