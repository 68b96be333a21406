/*
 * An immutable range compared by value, so it can be matched against supportFpsRanges.
 */
package com.webank.mbank.wecamera.config.feature;

/**
 * A preview frame rate range, in the camera's unit: frames per second times 1000 for v1.
 */
public class Fps {
    private final int min;
    private final int max;

    public Fps(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Fps)) {
            return false;
        }
        Fps fps = (Fps) o;
        // Both bounds must match, so [15000,30000] and [15000,24000] are different ranges.
        return min == fps.min && max == fps.max;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: [15000,30000] hashes to 31*15000+30000 = 495000, and equal ranges
        // always hash alike.
        return 31 * min + max;
    }

    @Override
    public String toString() {
        return "[" + min + "," + max + "]";
    }
}
