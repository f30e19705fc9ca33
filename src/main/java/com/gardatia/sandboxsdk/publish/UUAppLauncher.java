/*
 * Holds the launchable entries of one app, either main launcher activities or shortcuts, each
 * carrying a package name, label, icon source and launch intent, and sends them across a Parcel.
 * UUComponent holds the shared fields and icon lookup, and the two subclasses differ only in which
 * icon source they fill in. When the list is parcelled, each component is first turned into a byte
 * array by ZParcelUtil and written with its length in front. On reading, those arrays are turned
 * back into objects in the same order. An icon is resolved only when first asked for and is then
 * cached on the component.
 */
package com.gardatia.sandboxsdk.publish;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.util.ZParcelUtil;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * App全部组件
 */
public class UUAppLauncher implements Parcelable {
    static {
        Covode.recordClassIndex(191734);
    }

    /**
     * The parcel constructor reads the fields in exactly the order writeToParcel writes them:
     * pkgName, label, iconBitmap, iconRes, launchIntent. Any change to one side must be made to
     * the other.
     */
    public static abstract class UUComponent implements Parcelable {
        static {
            Covode.recordClassIndex(191736);
        }

        private final Bitmap iconBitmap;

        private final int iconRes;

        private final String pkgName;

        private final String label;

        private final Intent launchIntent;

        /**
         * Cache filled by getIcon; it is not written to the parcel, so a copy rebuilt from a
         * parcel looks the icon up again.
         */
        private Drawable drawable;

        protected UUComponent(Parcel parcel) {
            this.pkgName = parcel.readString();
            this.label = parcel.readString();
            this.iconBitmap = parcel.readParcelable(getClass().getClassLoader());
            this.iconRes = parcel.readInt();
            this.launchIntent = parcel.readParcelable(getClass().getClassLoader());
        }

        protected UUComponent(String pkgName, String label, Bitmap iconBitmap, int iconRes, Intent launchIntent) {
            this.pkgName = pkgName;
            this.label = label;
            this.launchIntent = launchIntent;
            this.iconBitmap = iconBitmap;
            this.iconRes = iconRes;
        }

        /**
         * The icon is chosen in order: the stored bitmap, then the resource iconRes from the
         * target package when it is above zero, then the application's default icon. For example,
         * a shortcut built with a null bitmap has iconRes 0, so it skips straight to loadIcon. Any
         * exception, such as the package not being installed, is printed and null is returned.
         */
        private Drawable getDrawable() {
            if (iconBitmap != null) {
                return new BitmapDrawable(iconBitmap);
            }
            PackageManager pm = AppEnv.getContext().getPackageManager();
            Drawable ret = null;
            try {
                ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
                if (iconRes > 0) {
                    ret = pm.getDrawable(pkgName, iconRes, ai);
                }
                if (ret == null) {
                    ret = ai.loadIcon(pm);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return ret;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Drawable getIcon() {
            // A null lookup result is not cached, so the next call tries again.
            return drawable != null ? drawable : (drawable = getDrawable());
        }

        public CharSequence getLabel() {
            return label;
        }

        public Intent getLaunchIntent() {
            // The flag is added to the stored intent itself, so every caller gets the same object;
            // adding it again on later calls changes nothing.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent;
        }

        public String getPkgName() {
            return pkgName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pkgName);
            dest.writeString(label);
            dest.writeParcelable(iconBitmap, 0);
            dest.writeInt(iconRes);
            dest.writeParcelable(launchIntent, 0);
        }
    }

    /**
     * Main launcher entry: never has a bitmap, so its icon comes from iconRes or the app icon.
     */
    public static class UUMainLauncher extends UUComponent {
        static {
            Covode.recordClassIndex(191737);
        }

        public static final Creator<UUMainLauncher> CREATOR = new Creator<UUMainLauncher>() {
            static {
                Covode.recordClassIndex(191738);
            }

            @Override
            public UUMainLauncher createFromParcel(Parcel in) {
                return new UUMainLauncher(in);
            }

            @Override
            public UUMainLauncher[] newArray(int size) {
                return new UUMainLauncher[size];
            }
        };

        public UUMainLauncher(Parcel parcel) {
            super(parcel);
        }

        public UUMainLauncher(String pkgName, String label, int iconRes, Intent launchIntent) {
            super(pkgName, label, null, iconRes, launchIntent);
        }


    }

    /**
     * Shortcut entry: iconRes is fixed at 0, so its icon comes from the bitmap or, failing that,
     * the app icon.
     */
    public static class UUShortcut extends UUComponent {
        static {
            Covode.recordClassIndex(191739);
        }

        public UUShortcut(Parcel parcel) {
            super(parcel);
        }

        public UUShortcut(String pkgName, String label, Bitmap iconBitmap, Intent launchIntent) {
            super(pkgName, label, iconBitmap, 0, launchIntent);
        }


        public static final Creator<UUShortcut> CREATOR = new Creator<UUShortcut>() {
            static {
                Covode.recordClassIndex(191740);
            }

            @Override
            public UUShortcut createFromParcel(Parcel in) {
                return new UUShortcut(in);
            }

            @Override
            public UUShortcut[] newArray(int size) {
                return new UUShortcut[size];
            }
        };

    }

    /**
     * getComponents returns this list itself, so callers add to it and read from it directly.
     */
    private final List<UUComponent> mComponents = new ArrayList<>();

    public UUAppLauncher() {

    }

    /**
     * Reads the count, then a length and a byte array for each entry, mirroring writeToParcel.
     * Every entry is rebuilt through UUMainLauncher.CREATOR.
     */
    public UUAppLauncher(Parcel parcel) {
        int count = parcel.readInt();
        for (int i = 0; i < count; i++) {
            int len = parcel.readInt();
            byte[] data = new byte[len];
            parcel.readByteArray(data);
            UUComponent comp = (UUComponent) ZParcelUtil.createFromByte(data, UUMainLauncher.CREATOR);
            mComponents.add(comp);
        }
    }

    public static final Creator<UUAppLauncher> CREATOR = new Creator<UUAppLauncher>() {
        static {
            Covode.recordClassIndex(191735);
        }

        @Override
        public UUAppLauncher createFromParcel(Parcel in) {
            return new UUAppLauncher(in);
        }

        @Override
        public UUAppLauncher[] newArray(int size) {
            return new UUAppLauncher[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<UUComponent> getComponents() {
        return mComponents;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int count = mComponents.size();
        // The count goes first so the reading constructor knows how many length-and-bytes pairs
        // follow.
        dest.writeInt(count);
        for (int i = 0; i < count; i++) {
            UUComponent comp = mComponents.get(i);
            byte[] bytes = ZParcelUtil.getParcelBytes(comp);
            // The length is written ahead of the bytes so the reader can size its array before
            // calling readByteArray.
            dest.writeInt(bytes.length);
            dest.writeByteArray(bytes);
        }
    }
}
