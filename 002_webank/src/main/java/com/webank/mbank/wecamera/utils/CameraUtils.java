package com.webank.mbank.wecamera.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Surface;
import android.view.WindowManager;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Orientation and size arithmetic. Camera sizes are in the sensor's landscape frame; a target
 * given in screen terms is turned first when sensor and screen stand 90 degrees apart.
 */
public class CameraUtils {
    /**
     * Sizes whose aspect ratio differs from the target's by more than this are passed over while
     * any closer one exists.
     */
    private static final double ASPECT_TOLERANCE = 0.1;

    /**
     * The display rotation in degrees: 0, 90, 180 or 270.
     */
    public static int getScreenOrientation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * How the screen stands for the user: 0 upright, 90 on its side. Unlike getScreenOrientation
     * this holds on devices whose natural orientation is landscape.
     */
    public static int getScreenRealOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0;
    }

    public static Point getRealDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * The degrees to turn the sensor image clockwise so it stands upright on the screen. The
     * front camera's image is mirrored, so its turn runs the other way.
     */
    public static int getCorrectRotation(CameraFacing facing, int screenOrientation, int cameraOrientation) {
        if (facing == CameraFacing.FRONT) {
            int result = (cameraOrientation + screenOrientation) % 360;
            return (360 - result) % 360;
        }
        return (cameraOrientation - screenOrientation + 360) % 360;
    }

    /**
     * The size closest in aspect ratio to the target, then closest in area. With no target the
     * largest size; with no sizes the target itself.
     */
    public static Point findBestPreviewResolution(List<Size> sizes, Size target, int screenOrientation,
                                                  int cameraOrientation) {
        if (sizes == null || sizes.isEmpty()) {
            return target == null ? new Point(0, 0) : new Point(target.width, target.height);
        }
        if (target == null) {
            Size first = sizes.get(0);
            for (Size s : sizes) {
                if (s.getArea() > first.getArea()) {
                    first = s;
                }
            }
            return new Point(first.width, first.height);
        }
        if (cameraOrientation % 180 != screenOrientation % 180) {
            target = new Size(target.height, target.width);
        }
        Size best = closest(sizes, target);
        return new Point(best.width, best.height);
    }

    /**
     * Picks among the preview sizes that can also be recorded (all of them when videoSizes is
     * empty) the one closest to the target; without a target the preferred size. Null when
     * nothing is left.
     */
    public static Size getOptimalVideoSize(List<Size> videoSizes, List<Size> previewSizes, Size preferred,
                                           Size target) {
        if (previewSizes == null || previewSizes.isEmpty()) {
            return null;
        }
        ArrayList<Size> candidates = new ArrayList<>();
        for (Size s : previewSizes) {
            if (videoSizes == null || videoSizes.isEmpty() || videoSizes.contains(s)) {
                candidates.add(s);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        if (target == null) {
            return preferred != null && candidates.contains(preferred) ? preferred : candidates.get(0);
        }
        return closest(candidates, target);
    }

    private static Size closest(List<Size> sizes, Size target) {
        double targetRatio = (double) target.width / target.height;
        Size best = null;
        boolean bestInTolerance = false;
        for (Size s : sizes) {
            boolean inTolerance = Math.abs((double) s.width / s.height - targetRatio) <= ASPECT_TOLERANCE;
            if (best == null || (inTolerance && !bestInTolerance)
                    || (inTolerance == bestInTolerance
                    && Math.abs(s.getArea() - target.getArea()) < Math.abs(best.getArea() - target.getArea()))) {
                best = s;
                bestInTolerance = inTolerance;
            }
        }
        return best;
    }
}
