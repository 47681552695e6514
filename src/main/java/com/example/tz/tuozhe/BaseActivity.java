package com.example.tz.tuozhe;

import android.os.Build;
import android.widget.Toast;

/**
 * The base of the app's screens.
 */
public class BaseActivity extends com.example.tz.tuozhe.Common.BaseActivity {

    /**
     * Toast.makeText needs a Looper thread, so call this from the main thread.
     */
    public void ShowToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Phones whose video view breaks when the window goes full screen in landscape. */
    public boolean isStrangePhone() {
        // Compared with Build.DEVICE exactly, case included.
        return "mx5".equals(Build.DEVICE) || "Redmi Note2".equals(Build.DEVICE) || "hermes".equals(Build.DEVICE);
    }
}
