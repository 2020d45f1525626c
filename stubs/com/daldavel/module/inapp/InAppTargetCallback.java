// Stand-in for the outside store-billing module: receives the market chosen by iapSelectTarget.
package com.daldavel.module.inapp;

public interface InAppTargetCallback {
    void onTargetSelected(int market);
}
