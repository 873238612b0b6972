package com.pos.sdk.emvcore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable handed to the service as it is; the SDK reads none of its contents.
 */
public class PosEmvCapk implements Parcelable {

    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here, and CREATOR reads nothing back, so the receiver always gets a blank
     * instance.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PosEmvCapk> CREATOR = new Creator<PosEmvCapk>() {
        public PosEmvCapk createFromParcel(Parcel in) {
            return new PosEmvCapk();
        }

        public PosEmvCapk[] newArray(int size) {
            return new PosEmvCapk[size];
        }
    };
}
