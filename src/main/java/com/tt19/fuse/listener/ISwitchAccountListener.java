/*
 * Marker type with no methods, passed to ITTSdk.setSwitchAccount.
 */
package com.tt19.fuse.listener;

public interface ISwitchAccountListener {
}
