/*
 * Events the ChuanSJ ad wrappers report; the interstitial never calls onRewarded.
 */
package com.fenvabex.changsjads;

public interface OnEventLisenter {

    void onClick();

    void onClose();

    void onShow();

    void onRewarded();
}
