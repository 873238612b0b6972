package com.pos.sdk.emvcore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable handed to the service as it is; the SDK reads none of its contents.
 */
public class PosEmvExceptionFile implements Parcelable {

    public int describeContents() {
        return 0;
    }

    /**
     * The parcel carries no data for this type; createFromParcel consumes nothing and always
     * returns a new empty object to the receiver.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PosEmvExceptionFile> CREATOR = new Creator<PosEmvExceptionFile>() {
        public PosEmvExceptionFile createFromParcel(Parcel in) {
            return new PosEmvExceptionFile();
        }

        public PosEmvExceptionFile[] newArray(int size) {
            return new PosEmvExceptionFile[size];
        }
    };
}
