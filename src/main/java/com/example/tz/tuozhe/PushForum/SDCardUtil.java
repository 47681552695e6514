package com.example.tz.tuozhe.PushForum;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file behind a picked picture's Uri.
 */
public class SDCardUtil {

    /**
     * The file path of a file: Uri, or the MediaStore data column of a content: Uri; null when
     * there is none.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // A file: Uri already holds the path, so no query is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the first row is read. No cursor or no row gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
