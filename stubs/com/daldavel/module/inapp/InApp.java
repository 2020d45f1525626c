// Stand-in for the outside store-billing module: one market, no store; every purchase fails and nothing is restored.
package com.daldavel.module.inapp;

import android.app.Activity;
import android.content.Intent;

public class InApp {
    // Purchase results go here; only test code may report a payment through it.
    public final InAppCallback callback;
    private final int billingMarket;

    public InApp(Activity activity, InAppCallback callback, boolean useLog, int billingMarket) {
        this.callback = callback;
        this.billingMarket = billingMarket;
    }

    public void iapUseTestServer() {
    }

    // 1: initialized.
    public int iapInitialize(String key, String appId, boolean useLog) {
        return 1;
    }

    // The only market is the one this module was made for.
    public void iapSelectTarget(InAppTargetCallback target) {
        target.onTargetSelected(this.billingMarket);
    }

    public void iapStoreStart() {
    }

    public void iapBuyItem(String pid, int consume, String hubUid, String orderKey) {
        this.callback.BUY_FAILED(pid, 0, hubUid, orderKey, "no store");
    }

    public void iapBuyFinish() {
    }

    public int iapRequestBalance(String hubUid) {
        return 0;
    }

    public void iapRestoreItem(String hubUid) {
    }

    public void iapUninitialize() {
    }

    public void onActivityPaused() {
    }

    public void onActivityResumed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
