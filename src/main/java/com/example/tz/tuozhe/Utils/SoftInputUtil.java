package com.example.tz.tuozhe.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {

    /**
     * Closes the soft keyboard of the window the view is in.
     */
    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window: a detached view has no token, and nothing closes.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
