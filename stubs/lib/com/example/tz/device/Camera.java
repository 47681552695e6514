// Stand-in for the phone's camera, which this host has not: the scanner screen asks it for a frame
// and gets the picture it holds. It holds none until a test (or the start command) puts one.
package com.example.tz.device;

import android.graphics.Bitmap;

public class Camera {
    private static volatile Bitmap picture;

    /** Puts the picture the camera sees from now on (null: nothing). */
    public static void put(Bitmap bitmap) {
        picture = bitmap;
    }

    /** The current frame, or null when the camera sees nothing. */
    public static Bitmap frame() {
        return picture;
    }
}
