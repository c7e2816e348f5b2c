/*
 * Exit answers; BaseChannel.exit calls onSdkExit with the dialog choice.
 */
package com.tt19.fuse.listener;

public interface IExitListener {

    void onSdkExit(boolean isExit);

    void onNoExitProvide();
}
