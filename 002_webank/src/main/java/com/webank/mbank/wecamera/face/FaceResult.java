package com.webank.mbank.wecamera.face;

import android.graphics.Rect;

import com.webank.mbank.wecamera.config.feature.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces of one detection. Face rects are in the camera's coordinates, -1000 to 1000 on both
 * axes, before any rotation to the screen.
 */
public class FaceResult {
    /**
     * Sent once when detection stops, so a receiver can clear what it shows.
     */
    public static final FaceResult NONE = new FaceResult();

    private int orientation;
    private Size previewSize;
    private int supportFaceSize;
    private final List<Face> faces = new ArrayList<>();

    public FaceResult orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public int orientation() {
        return orientation;
    }

    public FaceResult previewSize(Size previewSize) {
        this.previewSize = previewSize;
        return this;
    }

    public Size previewSize() {
        return previewSize;
    }

    /**
     * The most faces the camera can find at once.
     */
    public FaceResult supportFaceSize(int supportFaceSize) {
        this.supportFaceSize = supportFaceSize;
        return this;
    }

    public int supportFaceSize() {
        return supportFaceSize;
    }

    /**
     * score runs from 0.01 to 1.0.
     */
    public FaceResult addFace(Rect rect, float score) {
        faces.add(new Face(rect, score));
        return this;
    }

    public List<Face> faces() {
        return faces;
    }

    public static class Face {
        public final Rect rect;
        public final float score;

        public Face(Rect rect, float score) {
            this.rect = rect;
            this.score = score;
        }
    }
}
