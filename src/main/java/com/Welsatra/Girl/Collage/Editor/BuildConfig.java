package com.Welsatra.Girl.Collage.Editor;

/**
 *  包含了BuildConfig.DEBUG标志来检测应用是否是调试版本
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
