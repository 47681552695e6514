/*
 * Dialog on the login_toast layout with a settable message and two buttons: the continue text only
 * closes it, while the login text closes it and then runs a caller's listener.
 */
package com.example.tz.tuozhe.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

public class ToastDialog extends Dialog {

    public ToastDialog(Context context) {
        super(context);
        setContentView(R.layout.login_toast);
        message = (TextView) findViewById(R.id.message);
        findViewById(R.id.ccontinue_text).setOnClickListener(view -> dismiss());
    }

    public void setOkListener(View.OnClickListener listener){
        findViewById(R.id.login_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the listener runs.
                dismiss();
                listener.onClick(v);
            }
        });
    }


    TextView message;

    public void setToast(String s) {
        message.setText(s);
    }
}
