package com.example.tz.tuozhe.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.tz.tuozhe.Activity.LoadCaseDataActivity;
import com.example.tz.tuozhe.Activity.MyMingPian.MingPianActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.PushForum.PushForumActivity;
import com.example.tz.tuozhe.R;

/**
 * The home screen's publish sheet: write a post, and for a logged-in designer also the business
 * card and uploading cases. A guest who taps "发帖" is sent to log in.
 */
public class FabuDialog extends Dialog {

    private Context mContext;
    private String user_type = "";

    public FabuDialog(Context context) {
        super(context, R.style.share_dialog);
        mContext = context;
        setContentView(R.layout.forum_fabu_dialog);
        findViewById(R.id.forum_fabu_post).setOnClickListener(view -> {
            dismiss();
            // The token is read at tap time, so a login after the dialog was built counts.
            if (token().isEmpty()) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                mContext.startActivity(new Intent(mContext, PushForumActivity.class));
            }
        });
        findViewById(R.id.forum_fabu_card).setOnClickListener(view -> {
            dismiss();
            mContext.startActivity(new Intent(mContext, MingPianActivity.class));
        });
        findViewById(R.id.forum_fabu_case).setOnClickListener(view -> {
            dismiss();
            mContext.startActivity(new Intent(mContext, LoadCaseDataActivity.class));
        });
        findViewById(R.id.forum_fabu_cancel).setOnClickListener(view -> dismiss());
    }

    /** The logged-in user's data; the user type decides whether the designer entries show. */
    public void setData(String user_uniq, String share_links, String user_type) {
        // Only user_type is kept. show reads it each time, so call this before show.
        this.user_type = user_type;
    }

    private String token() {
        // The same preferences and key that TzApp.getToken reads.
        return mContext.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("token", "");
    }

    @Override
    public void show() {
        // Decided on every show, so a logout between shows hides the designer entries.
        int designer = !token().isEmpty() && "2".equals(user_type) ? View.VISIBLE : View.GONE;
        findViewById(R.id.forum_fabu_card).setVisibility(designer);
        findViewById(R.id.forum_fabu_case).setVisibility(designer);
        super.show();
        // The window is set after showing: edge to edge, full width and held at the bottom of the
        // screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}
