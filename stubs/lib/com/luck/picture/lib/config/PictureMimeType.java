// Stand-in for PictureSelector 2 (com.luck.picture.lib.config.PictureMimeType).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** Whether the path is a web address rather than a local file. */
    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
