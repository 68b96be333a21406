/*
 * Compile-time switch for debug behaviour, fixed to off here.
 */
package com.webank.facelight;

/**
 * 调试模式
 */
public final class DebugConfig {

    public static final boolean debugEnabled = false;
}
