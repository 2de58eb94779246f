// Stand-in for the AdMob SDK's publisher interstitial, which cannot run here: the code only declares
// a field of this type.
package com.google.android.gms.ads.doubleclick;

public class PublisherInterstitialAd {
}
