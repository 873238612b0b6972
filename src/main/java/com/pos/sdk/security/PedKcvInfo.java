package com.pos.sdk.security;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable handed to the service as it is; the SDK reads none of its contents.
 */
public class PedKcvInfo implements Parcelable {

    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields; the matching createFromParcel reads none, so what arrives is always a new
     * empty object.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PedKcvInfo> CREATOR = new Creator<PedKcvInfo>() {
        public PedKcvInfo createFromParcel(Parcel in) {
            return new PedKcvInfo();
        }

        public PedKcvInfo[] newArray(int size) {
            return new PedKcvInfo[size];
        }
    };
}
