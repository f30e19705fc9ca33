/*
 * Immutable set of per-package feature flags, passed between processes as a Parcelable. The Parcel
 * constructor must read in the same order that writeToParcel writes: package name, then one byte
 * each for chat, VPN, encrypt, screenshot, start and stolen-privacy. If the two orders drift
 * apart, values land in the wrong fields. equals and hashCode cover all seven fields, so two
 * configs with equal contents compare equal and hash alike.
 */
package com.android.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

import java.util.Objects;

public class UUAppConfig implements Parcelable {
    /**
     * Used by Parcel readers to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<UUAppConfig> CREATOR;
    public final boolean isAppStolenPrivacy;
    public final boolean isChatEnable;
    public final boolean isEncryptEnable;
    public final boolean isScreenShotCtrl;
    public final boolean isStartAllowed;
    public final boolean isVpnEnable;
    public final String pkgName;

    static {
        Covode.recordClassIndex(2823);
        CREATOR = new Parcelable.Creator<UUAppConfig>() {
            static {
                Covode.recordClassIndex(2824);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppConfig createFromParcel(Parcel parcel) {
                return new UUAppConfig(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppConfig[] newArray(int size) {
                return new UUAppConfig[size];
            }
        };
    }

    protected UUAppConfig(Parcel parcel) {
        this.pkgName = parcel.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 0 or 1.
        this.isChatEnable = parcel.readByte() != 0;
        this.isVpnEnable = parcel.readByte() != 0;
        this.isEncryptEnable = parcel.readByte() != 0;
        this.isScreenShotCtrl = parcel.readByte() != 0;
        this.isStartAllowed = parcel.readByte() != 0;
        this.isAppStolenPrivacy = parcel.readByte() != 0;
    }

    /**
     * Package-private; code outside this package builds instances through create.
     */
    UUAppConfig(String pkgName, boolean isChatEnable, boolean isVpnEnable, boolean isEncryptEnable, boolean isScreenShotCtrl, boolean isStartAllowed, boolean isAppStolenPrivacy) {
        this.isChatEnable = isChatEnable;
        this.isVpnEnable = isVpnEnable;
        this.isEncryptEnable = isEncryptEnable;
        this.isScreenShotCtrl = isScreenShotCtrl;
        this.isStartAllowed = isStartAllowed;
        this.isAppStolenPrivacy = isAppStolenPrivacy;
        this.pkgName = pkgName;
    }

    public static UUAppConfig create(String pkgName, boolean isChatEnable, boolean isVpnEnable, boolean isEncryptEnable, boolean isScreenShotCtrl, boolean isStartAllowed, boolean isAppStolenPrivacy) {
        return new UUAppConfig(pkgName, isChatEnable, isVpnEnable, isEncryptEnable, isScreenShotCtrl, isStartAllowed, isAppStolenPrivacy);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (!(obj instanceof UUAppConfig)) {
            return false;
        }
        UUAppConfig uUAppConfig = (UUAppConfig) obj;
        // Uses String.equals on this instance's pkgName, so that field must be non-null when
        // equals is called.
        return this.pkgName.equals(uUAppConfig.pkgName) && uUAppConfig.isChatEnable == this.isChatEnable && this.isVpnEnable == uUAppConfig.isVpnEnable && this.isEncryptEnable == uUAppConfig.isEncryptEnable && this.isScreenShotCtrl == uUAppConfig.isScreenShotCtrl && this.isStartAllowed == uUAppConfig.isStartAllowed && this.isAppStolenPrivacy == uUAppConfig.isAppStolenPrivacy;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps the two methods
        // consistent.
        return Objects.hash(this.pkgName, this.isChatEnable, this.isVpnEnable, this.isEncryptEnable, this.isScreenShotCtrl, this.isStartAllowed, this.isAppStolenPrivacy);
    }

    @Override // java.lang.Object
    public String toString() {
        // Puts each field on its own line.
        return "pkgName:" + this.pkgName + "\nChat:" + this.isChatEnable + "\nVpn:" + this.isVpnEnable + "\nEncrpt:" + this.isEncryptEnable + "\nScreenShot:" + this.isScreenShotCtrl + "\nStart:" + this.isStartAllowed + "\nStolenPrivacy:" + this.isAppStolenPrivacy;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.pkgName);
        parcel.writeByte(this.isChatEnable ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isVpnEnable ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isEncryptEnable ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isScreenShotCtrl ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isStartAllowed ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isAppStolenPrivacy ? (byte) 1 : (byte) 0);
    }
}
