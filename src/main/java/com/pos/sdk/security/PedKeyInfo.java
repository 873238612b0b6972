package com.pos.sdk.security;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable handed to the service as it is; the SDK reads none of its contents.
 */
public class PedKeyInfo implements Parcelable {

    public int describeContents() {
        return 0;
    }

    /**
     * Nothing crosses the binder for this type; createFromParcel reads nothing and hands back a
     * fresh instance.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PedKeyInfo> CREATOR = new Creator<PedKeyInfo>() {
        public PedKeyInfo createFromParcel(Parcel in) {
            return new PedKeyInfo();
        }

        public PedKeyInfo[] newArray(int size) {
            return new PedKeyInfo[size];
        }
    };
}
