package com.example.tz.tuozhe.Common;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Keeps the activity that is in front, for code that has no context of its own.
 */
public class BaseActivity extends AppCompatActivity {

    private static Activity current;

    public static Activity getInstance() {
        return current;
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if this is still the current one, so a newer activity keeps its place.
        // getInstance() can return null.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
