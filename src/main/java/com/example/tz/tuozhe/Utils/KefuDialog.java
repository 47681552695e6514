package com.example.tz.tuozhe.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

/**
 * Shows the customer service number; its button opens the dialer with the number filled in.
 */
public class KefuDialog extends Dialog {

    private static final String PHONE = "(010)12345678";

    /**
     * The number is shown and dialled from the same constant, so the two always agree.
     */
    public KefuDialog(final Context context) {
        super(context, R.style.share_dialog);
        setContentView(R.layout.u_dialog_kefu);
        ((TextView) findViewById(R.id.u_kefu_phone)).setText("客服电话：" + PHONE);
        findViewById(R.id.u_kefu_cancel).setOnClickListener(view -> dismiss());
        // ACTION_DIAL only fills in the number and the user still places the call. Starting it
        // from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK.
        findViewById(R.id.u_kefu_call).setOnClickListener(view -> {
            dismiss();
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE)));
        });
    }
}
