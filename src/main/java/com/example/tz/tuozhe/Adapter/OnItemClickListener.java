/*
 * Adds to the row click callback a second variant that also passes a list of CheckBox views.
 */
package com.example.tz.tuozhe.Adapter;

import android.view.View;
import android.widget.CheckBox;

import java.util.List;

public interface OnItemClickListener extends OnItemParentClickListener {
    void onItemClick(View view, int position,List<CheckBox> views);
}
