package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons may sit inside rows (nested layouts): checking one button unchecks
 * every other button in the group, at any depth, and tells the group's listener.
 */
public class MyRadioGroup extends RadioGroup {

    /**
     * Kept here and never passed to super, so only checkedListener below ever calls it.
     */
    private OnCheckedChangeListener listener;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation, so only buttons present in the layout at that point are
        // watched.
        watch(this);
    }

    /**
     * Walks nested layouts depth-first, so a button at any depth gets the shared listener.
     */
    private void watch(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // This replaces any change listener the button already had.
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(checkedListener);
            } else if (child instanceof ViewGroup) {
                watch((ViewGroup) child);
            }
        }
    }

    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecks, including those made by uncheckOthers, end here, which keeps
            // setChecked(false) from recursing.
            if (!isChecked) {
                return;
            }
            // Others are unchecked before the listener runs, so it sees exactly one checked
            // button.
            uncheckOthers(MyRadioGroup.this, button);
            if (listener != null) {
                // A button without an id reports View.NO_ID (-1).
                listener.onCheckedChanged(MyRadioGroup.this, button.getId());
            }
        }
    };

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
