package com.tt19.fuse.modle;

/**
 * State of the fuse SDK in this process.
 */
public class AppInfo {

    public static boolean isSdkInit;
    public static boolean isActiveSucc;
    public static boolean isHasChannel;
    public static String appId;
    public static String mark;
    /** Base64 PKCS#8 RSA private key that signs every fuse server request. */
    public static String key;
}
