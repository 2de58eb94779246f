// Stand-in for the Audience Network SDK's settings, which cannot run here: test devices are ignored.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
