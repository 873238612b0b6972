package com.pos.sdk.emvcore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable handed to the service as it is; the SDK reads none of its contents.
 */
public class PosEmvRevocationIPK implements Parcelable {

    public int describeContents() {
        return 0;
    }

    /**
     * Empty on the wire: writeToParcel adds no bytes and createFromParcel reads none, so the other
     * side builds a blank instance.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PosEmvRevocationIPK> CREATOR = new Creator<PosEmvRevocationIPK>() {
        public PosEmvRevocationIPK createFromParcel(Parcel in) {
            return new PosEmvRevocationIPK();
        }

        public PosEmvRevocationIPK[] newArray(int size) {
            return new PosEmvRevocationIPK[size];
        }
    };
}
