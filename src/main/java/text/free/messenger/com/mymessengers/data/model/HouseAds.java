package text.free.messenger.com.mymessengers.data.model;

/**
 * A house ad from the config. An ad is drawn when a random number in [0, houseTotal) falls in its
 * [from, to) range.
 */
public class HouseAds {
    private String name;
    private String des;
    private String image1;
    private String image2;
    private String image3;
    private String icon;
    private String link;
    private String packageName;
    private int from;
    private int to;

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
