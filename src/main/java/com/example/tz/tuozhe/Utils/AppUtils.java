package com.example.tz.tuozhe.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class AppUtils {

    /**
     * Copies the text to the clipboard and says so.
     */
    public static void copyText(String text, Context context) {
        copyText2(text, context);
        // A toast needs a thread with a Looper, which is why copyText2 leaves it out.
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the text to the clipboard without a toast, so page script may call it off the main
     * thread.
     */
    public static void copyText2(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the text argument.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
