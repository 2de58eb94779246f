/*
 * Carries a free web app's name, link and icon between components in a Parcel. Only the Parcel
 * constructor sets the fields, and it reads them in the order writeToParcel writes them (name,
 * link, icon); changing one order without the other silently swaps the values.
 */
package text.free.messenger.com.mymessengers.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A free web app from the config, opened in the web view overlay.
 */
public class FreeApp implements Parcelable {
    private String name;
    private String link;
    private String icon;

    protected FreeApp(Parcel in) {
        name = in.readString();
        link = in.readString();
        icon = in.readString();
    }

    public static final Creator<FreeApp> CREATOR = new Creator<FreeApp>() {
        @Override
        public FreeApp createFromParcel(Parcel in) {
            return new FreeApp(in);
        }

        @Override
        public FreeApp[] newArray(int size) {
            return new FreeApp[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(icon);
    }
}
