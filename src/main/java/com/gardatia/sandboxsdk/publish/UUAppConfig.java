/*
 * Immutable per-package sandbox policy: a package name plus six feature switches, built through
 * create() and carried in a Parcel. writeToParcel writes the name and then one byte per flag, and
 * the Parcel constructor reads them back in the same order, so any change to a field must be made
 * in both places. equals and hashCode cover the same seven fields, so configs that are equal also
 * hash alike.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class UUAppConfig implements Parcelable {

    static {
        Covode.recordClassIndex(191728);
    }

    public final String pkgName;  // 包名
    // 微聊 是否启用
    public final boolean isChatEnable;
    // VPN 是否启用
    public final boolean isVpnEnable;
    // 加密 是否启用
    public final boolean isEncryptEnable;
    // 截屏管控
    public final boolean isScreenShotCtrl;
    // true - 容器可以启动，false - 容器不允许启动
    public final boolean isStartAllowed;
    // 隐私窃贼
    public final boolean isAppStolenPrivacy;

    /**
     * Package-private, so code outside this package must go through create(), which takes the same
     * seven arguments in the same order.
     */
    UUAppConfig(String packageName,
                boolean isChatEnable,
                boolean isVpnEnable,
                boolean isEncryptEnable,
                boolean isScreenShotCtrl,
                boolean isStartAllowed,
                boolean isAppStolenPrivacy) {
        this.isChatEnable = isChatEnable;
        this.isVpnEnable = isVpnEnable;
        this.isEncryptEnable = isEncryptEnable;
        this.isScreenShotCtrl = isScreenShotCtrl;
        this.isStartAllowed = isStartAllowed;
        this.isAppStolenPrivacy = isAppStolenPrivacy;
        this.pkgName = packageName;
    }


    public static UUAppConfig create(String packageName,
                                     boolean isChatEnable,
                                     boolean isVpnEnable,
                                     boolean isEncryptEnable,
                                     boolean isScreenShotCtrl,
                                     boolean isStartAllowed,
                                     boolean isAppStolenPrivacy) {
        return new UUAppConfig(packageName,
                isChatEnable,
                isVpnEnable,
                isEncryptEnable,
                isScreenShotCtrl,
                isStartAllowed,
                isAppStolenPrivacy);
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, then six bytes, where any
     * non-zero byte means true.
     */
    protected UUAppConfig(Parcel in) {
        pkgName = in.readString();
        isChatEnable = in.readByte() != 0;
        isVpnEnable = in.readByte() != 0;
        isEncryptEnable = in.readByte() != 0;
        isScreenShotCtrl = in.readByte() != 0;
        isStartAllowed = in.readByte() != 0;
        isAppStolenPrivacy = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR field, and Android uses it to rebuild single
     * instances and typed arrays from a Parcel.
     */
    public static final Creator<UUAppConfig> CREATOR = new Creator<UUAppConfig>() {
        {
            Covode.recordClassIndex(191729);
        }

        @Override
        public UUAppConfig createFromParcel(Parcel in) {
            return new UUAppConfig(in);
        }

        @Override
        public UUAppConfig[] newArray(int size) {
            return new UUAppConfig[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof UUAppConfig))
            return false;

        UUAppConfig other = (UUAppConfig) obj;

        // The name is compared with this.pkgName.equals, so the receiving object needs a non-null
        // package name, while hashCode also accepts a null name.
        return this.pkgName.equals(other.pkgName)
                && other.isChatEnable == isChatEnable
                && this.isVpnEnable == other.isVpnEnable
                && this.isEncryptEnable == other.isEncryptEnable
                && this.isScreenShotCtrl == other.isScreenShotCtrl
                && this.isStartAllowed == other.isStartAllowed
                && this.isAppStolenPrivacy == other.isAppStolenPrivacy;
    }

    @Override
    public int hashCode() {
        // Folds the same seven fields that equals uses with a multiplier of 31, counting each
        // boolean as 1 or 0. Example: a null name with every flag true gives 1, 32, 993, 30784,
        // 954305 and then 29583456.
        int result = pkgName != null ? pkgName.hashCode() : 0;
        result = 31 * result + (isChatEnable ? 1 : 0);
        result = 31 * result + (isVpnEnable ? 1 : 0);
        result = 31 * result + (isEncryptEnable ? 1 : 0);
        result = 31 * result + (isScreenShotCtrl ? 1 : 0);
        result = 31 * result + (isStartAllowed ? 1 : 0);
        result = 31 * result + (isAppStolenPrivacy ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Builds one "label:value" line per field, with the lines separated by newlines.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pkgName:");
        stringBuilder.append(pkgName);
        stringBuilder.append("\nChat:");
        stringBuilder.append(isChatEnable);
        stringBuilder.append("\nVpn:");
        stringBuilder.append(isVpnEnable);
        stringBuilder.append("\nEncrpt:");
        stringBuilder.append(isEncryptEnable);
        stringBuilder.append("\nScreenShot:");
        stringBuilder.append(isScreenShotCtrl);
        stringBuilder.append("\nStart:");
        stringBuilder.append(isStartAllowed);
        stringBuilder.append("\nStolenPrivacy:");
        stringBuilder.append(isAppStolenPrivacy);
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, and each boolean goes out as a single
        // byte, 1 or 0.
        dest.writeString(pkgName);
        dest.writeByte((byte) (isChatEnable ? 1 : 0));
        dest.writeByte((byte) (isVpnEnable ? 1 : 0));
        dest.writeByte((byte) (isEncryptEnable ? 1 : 0));
        dest.writeByte((byte) (isScreenShotCtrl ? 1 : 0));
        dest.writeByte((byte) (isStartAllowed ? 1 : 0));
        dest.writeByte((byte) (isAppStolenPrivacy ? 1 : 0));
    }
}
