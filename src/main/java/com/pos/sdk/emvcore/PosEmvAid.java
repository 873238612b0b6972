package com.pos.sdk.emvcore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable handed to the service as it is; the SDK reads none of its contents.
 */
public class PosEmvAid implements Parcelable {

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so createFromParcel reads nothing and every object arrives on the other side
     * as a fresh empty one.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PosEmvAid> CREATOR = new Creator<PosEmvAid>() {
        public PosEmvAid createFromParcel(Parcel in) {
            return new PosEmvAid();
        }

        public PosEmvAid[] newArray(int size) {
            return new PosEmvAid[size];
        }
    };
}
