// Stand-in for PictureSelector 2 (com.luck.picture.lib.entity.LocalMedia): one picture to preview.
// The stand-in preview shows pictures by path, so the path is all it keeps.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
