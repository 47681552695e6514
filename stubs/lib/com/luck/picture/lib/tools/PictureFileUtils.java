// Stand-in for PictureSelector 2 (com.luck.picture.lib.tools.PictureFileUtils): file helpers for
// saving a picture.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureFileUtils {

    /** Makes the directory (the camera folder when none is given) and returns the file's path in it. */
    public static String createDir(Context context, String filename, String directoryPath) {
        File dir = TextUtils.isEmpty(directoryPath)
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                : new File(directoryPath);
        dir.mkdirs();
        return new File(dir, filename).getPath();
    }

    public static void copyFile(String pathFrom, String pathTo) throws IOException {
        try (InputStream in = new FileInputStream(pathFrom); OutputStream out = new FileOutputStream(pathTo)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
