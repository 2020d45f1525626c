// Stand-in for the outside interstitial-ad service: shows nothing.
package com.daldavel.module.ad;

public class Interstitial {
    public void showInterstitial() {
    }
}
