// Stand-in for the AdMob SDK's banner size, which cannot run here.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
