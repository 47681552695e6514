package com.example.tz.tuozhe.View.Fragment.Home;

/**
 * Called when an entry of the home feed's sign-up row is tapped: type "1" apply for a design, "2" designer sign-up.
 */
public interface JingXuanRuzhuItem {
    /**
     * type arrives as text, "1" or "2", not as a number.
     */
    void onClick(String type);
}
