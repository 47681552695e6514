/*
 * Shows a dialog built from the yinsi_dialog layout. Its two links open ZhengShuActivity with a
 * page address passed in the extra "xieyi", and its cancel and ok buttons close the dialog before
 * handing the click to a listener the caller supplies. The constructor wires the links, and Cancel
 * and OK must be called afterwards to give the buttons any behaviour.
 */
package com.example.tz.tuozhe.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.tz.tuozhe.Activity.ZhengShuActivity;
import com.example.tz.tuozhe.R;

public  class YinsiDialog extends  Dialog {


    private View xieyi1;
    private View xieyi2;

    public YinsiDialog(Context context) {
        super(context);
        setContentView(R.layout.yinsi_dialog);

        xieyi1 = findViewById(R.id.xieyi1);
        xieyi2= findViewById(R.id.xieyi2);
        xieyi1.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ZhengShuActivity.class);
            intent.putExtra("xieyi",UrlUtils.HTML_XIEYI);
            getContext().startActivity(intent);
        });

        xieyi2.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ZhengShuActivity.class);
            intent.putExtra("xieyi",UrlUtils.YINSI_XIEYI);
            getContext().startActivity(intent);
        });
    }
    /**
     * Dismisses first and then forwards the click. Calling this again replaces the earlier
     * listener, and a null listener throws only after the dialog has already closed.
     */
    public void  Cancel(View.OnClickListener clickListener){
        findViewById(R.id.canner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListener.onClick(v);
            }
        });
    }
    /**
     * Works like Cancel, but for the ok button.
     */
    public void OK(View.OnClickListener clickListener){
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListener.onClick(v);
            }
        });
    }

}
