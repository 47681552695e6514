package com.example.tz.tuozhe.Activity.Message;

/**
 * Called when a message row's delete button is tapped: the message id and its index in the list.
 */
public interface Message_item {
    /**
     * Both values describe the same tapped row.
     */
    void onClickDeleteItem(String id, int position);
}
