/*
 * Carries a camera error with an int code for where it happened and a string type for its
 * category. Most instances come from the static of* factories, each of which pairs a code and
 * message with a fixed type. Because it extends Throwable directly, it is a checked type, and a
 * catch of Exception does not catch it. A static device description is built from Build fields
 * when the class loads; it can be read or replaced through the two device methods.
 */
package com.webank.mbank.wecamera.error;

import android.os.Build;

/**
 * Exception throwed by Camera and morebank.
 * Each exception have a type and code that help error handler.
 * Code defines the context that exception happening , such as camera opening.
 * Type is a group of code.
 */
public class CameraException extends Throwable {
    /**
     * Set once at class load from getDeviceInfo; only device(String) changes it afterward.
     */
    private static String device = getDeviceInfo();
    /**
     * type may be error that developer needs to fix
     */
    public static final String TYPE_API = "type_api";

    public static final String TYPE_FATAL = "type_fatal";

    public static final String TYPE_STATUS = "type_status";

    public static final String TYPE_DEVICE = "type_device";

    public static final String TYPE_NORMAL = "type_normal";

    public static final int CODE_NORMAL = 0;

    /**
     * code of camera start
     */
    public static final int CODE_CAMERA_START = 1;

    /**
     * camera start,but no one can used
     */
    public static final int CODE_CAMERA_START_NO_CAN_USE = 11;

    /**
     * config exception
     */
    public static final int CODE_CONFIG = 2;

    /**
     * code of params read error
     */
    public static final int CODE_CONFIG_READ_PARAMETER = 21;

    /**
     * code of params update error
     */
    public static final int CODE_CONFIG_UPDATE_PARAMETER = 22;

    /**
     * code of preview start.
     */
    public static final int CODE_PREVIEW_START = 3;

    /**
     * Codes nest by their leading digits: 81 sits under 8, and likewise 11 under 1, 21 and 22
     * under 2, 50 to 59 under 5, and 621 under 62.
     */
    public static final int CODE_PREVIEW_STOP = 8;

    public static final int CODE_PREVIEW_STOP_BEFORE_START = 81;

    /**
     * code of camera stop
     */
    public static final int CODE_CAMERA_STOP = 9;

    /**
     * code of action picture.
     */
    public static final int CODE_PICTURE = 4;

    /**
     * code of inner camera exception which is not identified.
     */
    public static final int CODE_CAMERA_INNER = -1;


    /**
     * The record-side counterpart of CODE_CAMERA_INNER; both negative codes sit apart from the
     * positive stage codes.
     */
    public static final int CODE_RECORD_INNER = -2;

    /**
     * code of record module which is not identified.
     */
    public static final int CODE_RECORD = 5;

    public static final int CODE_RECORD_CONFIG = 50;

    public static final int CODE_RECORD_START = 51;

    public static final int CODE_RECORD_STOP = 59;

    /**
     * Codes 61 to 63 share the leading 6, and 621 refines 62 for a focus request made before the
     * camera has started.
     */
    public static final int CODE_FACE_DETECTION = 61;

    public static final int CODE_AUTO_FOCUS = 62;

    public static final int CODE_AUTO_FOCUS_BEFORE_CAMERA_START = 621;

    public static final int CODE_ZOOM_SET = 63;

    private int code;
    /**
     * Every constructor overwrites this default, even with null when null is passed, so type() can
     * return null.
     */
    private String type = TYPE_NORMAL;

    /**
     * The argument order here is code, type, message, cause, while the constructors take the type
     * last.
     */
    public static CameraException of(int code, String type, String message,
                                     Throwable cause) {
        return new CameraException(code, message, cause, type);
    }

    public static CameraException ofApi(int code, String message) {
        return new CameraException(code, message, null, TYPE_API);
    }

    public static CameraException ofDevice(int code, String message) {
        return new CameraException(code, message, null, TYPE_DEVICE);
    }

    public static CameraException ofStatus(int code, String message) {
        return new CameraException(code, message, null, TYPE_STATUS);
    }

    public static CameraException of(int code, String message) {
        return new CameraException(code, message, null, TYPE_NORMAL);
    }

    public static CameraException ofApi(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_API);
    }

    public static CameraException ofDevice(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_DEVICE);
    }

    public static CameraException ofFatal(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_FATAL);
    }

    public static CameraException ofStatus(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_STATUS);
    }

    public static CameraException of(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_NORMAL);
    }
    /**
     * Builds one KEY:value line per entry, each ending in a newline, from Build.BRAND, Build.MODEL
     * and Build.VERSION.SDK_INT, followed by two fixed library values.
     */
    public static String getDeviceInfo(){
        StringBuilder sb = new StringBuilder();
        sb.append("BRAND").append(":").append(Build.BRAND).append("\n");
        sb.append("MODEL").append(":").append(android.os.Build.MODEL).append("\n");
        sb.append("SDK_INT").append(":").append(android.os.Build.VERSION.SDK_INT).append("\n");
        sb.append("VERSION").append(":").append("v1.0.29").append("\n");
        sb.append("VERSION_CODE").append(":").append(37).append("\n");
        return sb.toString();
    }

    /**
     * No message is set, so getMessage and message() return null.
     */
    public CameraException(int code, String type) {
        this.code = code;
        this.type = type;
    }

    public CameraException(int code, String message, String type) {
        super(message);
        this.code = code;
        this.type = type;
    }

    public CameraException(int code, String message, Throwable cause, String type) {
        super(message, cause);
        this.code = code;
        this.type = type;
    }

    /**
     * The code stays 0 (CODE_NORMAL). Throwable sets the message from cause.toString() when the
     * cause is non-null.
     */
    public CameraException(Throwable cause, String type) {
        super(cause);
        this.type = type;
    }


    public CameraException(int code, String message, Throwable cause,
                           boolean enableSuppression, boolean writableStackTrace,
                           String type) {
        // Passing false for writableStackTrace skips filling in the stack trace, and false for
        // enableSuppression turns addSuppressed into a no-op.
        super(message, cause, enableSuppression, writableStackTrace);
        this.type = type;
        this.code = code;
    }

    public int code() {
        return this.code;
    }

    public String type() {
        return this.type;
    }

    /**
     * Gives the same value as getMessage, which this class does not override.
     */
    public String message() {
        return super.getMessage();
    }

    public static String device() {
        return device;
    }

    /**
     * Replaces the shared description for every later caller of device().
     */
    public static void device(String device) {
        CameraException.device = device;
    }
}
