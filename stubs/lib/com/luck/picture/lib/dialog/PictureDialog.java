// Stand-in for PictureSelector 2 (com.luck.picture.lib.dialog.PictureDialog): a loading dialog with
// a spinner.
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

public class PictureDialog extends Dialog {

    public PictureDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
