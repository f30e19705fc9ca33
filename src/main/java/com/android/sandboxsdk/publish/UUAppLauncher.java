/*
 * Holds a list of launchable entries, each with an id, label, icon, flags and intent, and passes
 * the list between processes as one Parcelable. UUComponent holds the shared fields and their
 * parcel order; UUMainLauncher (no icon) and UUShortcut (flags fixed at 0) only choose constructor
 * arguments. When written, each entry is marshalled to bytes by ParcelUtils and stored with a
 * length prefix. When read, every entry is decoded with UUMainLauncher.CREATOR, whichever subclass
 * wrote it.
 */
package com.android.sandboxsdk.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.sandbox.controller.file.ParcelUtils;
import com.bytedance.covode.number.Covode;

import java.util.ArrayList;
import java.util.List;

public class UUAppLauncher implements Parcelable {
    public static final Parcelable.Creator<UUAppLauncher> CREATOR;
    /**
     * There is no add method, so callers fill this list through the reference that getComponents
     * returns.
     */
    private final List<UUComponent> components;

    static {
        Covode.recordClassIndex(2829);
        CREATOR = new Parcelable.Creator<UUAppLauncher>() {
            static {
                Covode.recordClassIndex(2830);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppLauncher createFromParcel(Parcel parcel) {
                return new UUAppLauncher(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public UUAppLauncher[] newArray(int size) {
                return new UUAppLauncher[size];
            }
        };
    }

    /**
     * Fields are parcelled in this order: componentId, label, icon, flags, intent. Subclasses
     * share this order through the two constructors.
     */
    public abstract static class UUComponent implements Parcelable {
        private final String componentId;
        private final Bitmap icon;
        private final Intent intent;
        private final String label;
        private final int flags;

        static {
            Covode.recordClassIndex(2831);
        }

        protected UUComponent(Parcel parcel) {
            this.componentId = parcel.readString();
            this.label = parcel.readString();
            // Uses the class loader of the runtime subclass to rebuild the Bitmap and the Intent.
            this.icon = (Bitmap) parcel.readParcelable(getClass().getClassLoader());
            this.flags = parcel.readInt();
            this.intent = (Intent) parcel.readParcelable(getClass().getClassLoader());
        }

        protected UUComponent(String componentId, String label, Bitmap icon, int flags, Intent intent) {
            this.componentId = componentId;
            this.label = label;
            this.intent = intent;
            this.icon = icon;
            this.flags = flags;
        }

        public String getComponentId() {
            return this.componentId;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.componentId);
            parcel.writeString(this.label);
            // A null icon, as UUMainLauncher always passes, is written as a null entry and reads
            // back as null.
            parcel.writeParcelable(this.icon, 0);
            parcel.writeInt(this.flags);
            parcel.writeParcelable(this.intent, 0);
        }
    }

    public static class UUMainLauncher extends UUComponent {
        public static final Parcelable.Creator<UUMainLauncher> CREATOR;

        static {
            Covode.recordClassIndex(2832);
            CREATOR = new Parcelable.Creator<UUMainLauncher>() {
                static {
                    Covode.recordClassIndex(2833);
                }

                @Override // android.os.Parcelable.Creator
                public UUMainLauncher createFromParcel(Parcel parcel) {
                    return new UUMainLauncher(parcel);
                }

                @Override // android.os.Parcelable.Creator
                public UUMainLauncher[] newArray(int size) {
                    return new UUMainLauncher[size];
                }
            };
        }

        public UUMainLauncher(String componentId, String label, int flags, Intent intent) {
            // No icon is stored for this kind of entry.
            super(componentId, label, null, flags, intent);
        }

        public UUMainLauncher(Parcel parcel) {
            super(parcel);
        }
    }

    public static class UUShortcut extends UUComponent {
        public static final Parcelable.Creator<UUShortcut> CREATOR;

        static {
            Covode.recordClassIndex(2834);
            CREATOR = new Parcelable.Creator<UUShortcut>() {
                static {
                    Covode.recordClassIndex(2835);
                }

                @Override // android.os.Parcelable.Creator
                public UUShortcut createFromParcel(Parcel parcel) {
                    return new UUShortcut(parcel);
                }

                @Override // android.os.Parcelable.Creator
                public UUShortcut[] newArray(int size) {
                    return new UUShortcut[size];
                }
            };
        }

        public UUShortcut(String componentId, String label, Bitmap icon, Intent intent) {
            // Shortcuts always carry flags 0.
            super(componentId, label, icon, 0, intent);
        }

        public UUShortcut(Parcel parcel) {
            super(parcel);
        }
    }

    public UUAppLauncher() {
        this.components = new ArrayList<>();
    }

    public UUAppLauncher(Parcel parcel) {
        this.components = new ArrayList<>();
        // Count of entries, as written first by writeToParcel.
        int readInt = parcel.readInt();
        for (int i = 0; i < readInt; i++) {
            // The extra int that writeToParcel puts before each array sets the buffer size, and
            // readByteArray then needs a buffer of exactly the written length.
            byte[] bytes = new byte[parcel.readInt()];
            parcel.readByteArray(bytes);
            this.components.add((UUComponent) ParcelUtils.unmarshall(bytes, UUMainLauncher.CREATOR));
        }
    }

    public List<UUComponent> getComponents() {
        return this.components;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Each entry becomes count, then per entry an int length followed by the byte array; the
        // Parcel constructor relies on this exact layout.
        int size = this.components.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            byte[] marshall = ParcelUtils.marshall(this.components.get(index));
            parcel.writeInt(marshall.length);
            parcel.writeByteArray(marshall);
        }
    }
}
