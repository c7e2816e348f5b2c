package com.tt19.fuse.base;

/**
 * What this build of the fuse SDK ships.
 */
public class InitConfig {

    /** Class names of the third-party plug-ins in this build: none. */
    private static final String[] THIRD_PLUGINS = {};

    public static String[] getThirdPlugins() {
        return THIRD_PLUGINS;
    }
}
