/*
 * Holds the remote settings that RetrofitService.getConfig emits: ad unit ids, two house ad lists,
 * lists of apps and free apps, and a few links. Each getter returns the stored reference itself
 * and each setter replaces it, so callers share the same lists. SplashPresenter, for instance,
 * sets an empty apps list when none arrived, so later code can read getApps without a null check.
 */
package text.free.messenger.com.mymessengers.data.model;

import java.util.ArrayList;

public class Config {
    private String banner;

    private String interstitial1;

    private String interstitial2;

    /**
     * Same App type whose daily open count SplashPresenter resets when the day changes.
     */
    private ArrayList<App> apps;

    private ArrayList<FreeApp> freeapps;

    private String fanPage;

    private String otherApps;

    /**
     * Primitive field, so it reads false, and houseTotal reads 0, until a setter or the loader
     * assigns them.
     */
    private boolean isAdmob;

    private int houseTotal;

    private ArrayList<HouseAds> houseAds;

    private ArrayList<HouseAds> houseAdsOpen;

    public Config() {
    }
    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getInterstitial1() {
        return interstitial1;
    }

    public void setInterstitial1(String interstitial1) {
        this.interstitial1 = interstitial1;
    }

    public String getInterstitial2() {
        return interstitial2;
    }

    public void setInterstitial2(String interstitial2) {
        this.interstitial2 = interstitial2;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }

    public ArrayList<FreeApp> getFreeApps() {
        return freeapps;
    }

    /**
     * Stores into freeapps despite the parameter name; getFreeApps returns that same list.
     */
    public void setFreeApps(ArrayList<FreeApp> apps) {
        this.freeapps = apps;
    }

    public String getFanPage() {
        return fanPage;
    }

    public void setFanPage(String fanPage) {
        this.fanPage = fanPage;
    }

    public String getOtherApps() {
        return otherApps;
    }

    public void setOtherApps(String otherApps) {
        this.otherApps = otherApps;
    }

    public boolean getIsAdmob() {
        return isAdmob;
    }

    public void setIsAdmob(boolean isAdmob) {
        this.isAdmob = isAdmob;
    }

    public int getHouseTotal() {
        return houseTotal;
    }

    public void setHouseTotal(int houseTotal) {
        this.houseTotal = houseTotal;
    }

    public ArrayList<HouseAds> getHouseAds() {
        return houseAds;
    }

    public void setHouseAds(ArrayList<HouseAds> houseAds) {
        this.houseAds = houseAds;
    }

    public ArrayList<HouseAds> getHouseAdsOpen() {
        return houseAdsOpen;
    }

    public void setHouseAdsOpen(ArrayList<HouseAds> houseAdsOpen) {
        this.houseAdsOpen = houseAdsOpen;
    }
}
