package text.free.messenger.com.mymessengers.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * A messenger app from the config. open and lastOpen are kept on the phone only: today's open
 * count and the date it was counted on, as today() gives it.
 */
public class App implements Parcelable {
    private String name;
    private String packageName;
    private String icon;
    private int open;
    private int lastOpen;

    public App(String name, String packageName, String icon, int open, int lastOpen) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.open = open;
        this.lastOpen = lastOpen;
    }

    /** Today's date as one number, year * 1000 + day of year, so no two days share it. */
    public static int today() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    protected App(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt());
    }

    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getLastOpen() {
        return lastOpen;
    }

    public void setLastOpen(int lastOpen) {
        this.lastOpen = lastOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(icon);
        dest.writeInt(open);
        dest.writeInt(lastOpen);
    }
}
