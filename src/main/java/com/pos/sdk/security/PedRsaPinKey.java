package com.pos.sdk.security;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable handed to the service as it is; the SDK reads none of its contents.
 */
public class PedRsaPinKey implements Parcelable {

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and createFromParcel consumes nothing, so the receiver always ends up with a
     * new empty key object.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PedRsaPinKey> CREATOR = new Creator<PedRsaPinKey>() {
        public PedRsaPinKey createFromParcel(Parcel in) {
            return new PedRsaPinKey();
        }

        public PedRsaPinKey[] newArray(int size) {
            return new PedRsaPinKey[size];
        }
    };
}
