/*
 * Payment outcomes; BaseChannel.pay reports order failures through onFailed.
 */
package com.tt19.fuse.listener;

public interface IPayListener {

    void onSuccess(String orderId, String productId, String extra);

    void onFailed(String code, String message);

    void onCancel(String message);
}
