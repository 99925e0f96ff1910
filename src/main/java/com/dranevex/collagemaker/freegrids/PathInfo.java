package com.dranevex.collagemaker.freegrids;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * One slot of a free-grid frame: its rect in frame-bitmap pixels, its outline and bounds on
 * screen, and the photo it holds ("" while it holds none).
 */
public class PathInfo {
    private RectF frameRect;
    private RectF pointRect;
    private RectF boundRect;
    private Path path;
    private String imagePath = "";
    private Bitmap imageBitmap;

    public RectF getFrameRect() {
        return frameRect;
    }

    public void setFrameRect(RectF frameRect) {
        this.frameRect = frameRect;
    }

    public void setPointRect(RectF pointRect) {
        this.pointRect = pointRect;
    }

    public RectF getBoundRect() {
        return boundRect;
    }

    public void setBoundRect(RectF boundRect) {
        this.boundRect = boundRect;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }
}
