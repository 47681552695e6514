/*
 * Callback for a click on a list row, giving the clicked view and its position.
 */
package com.example.tz.tuozhe.Adapter;

import android.view.View;

public interface OnItemParentClickListener {
    void onItemClick(View view, int position);
}
