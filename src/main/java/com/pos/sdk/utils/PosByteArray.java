package com.pos.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Byte buffer that crosses the binder; the services fill it as an out-parameter. buffer holds the
 * bytes and len how many of them are valid.
 */
public class PosByteArray implements Parcelable {
    public byte[] buffer;
    /**
     * Nothing here ties len to buffer.length; it may differ from it, or be set while buffer is
     * null.
     */
    public int len;

    public PosByteArray() {
    }

    public PosByteArray(byte[] buffer, int len) {
        this.buffer = buffer;
        this.len = len;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The byte array (null allowed) and then the length; readFromParcel reads the same layout.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(buffer);
        dest.writeInt(len);
    }

    /**
     * Public so an out-parameter the caller already holds can be refilled in place from a reply; a
     * null array written by writeByteArray comes back null.
     */
    public void readFromParcel(Parcel in) {
        buffer = in.createByteArray();
        len = in.readInt();
    }

    public static final Creator<PosByteArray> CREATOR = new Creator<PosByteArray>() {
        public PosByteArray createFromParcel(Parcel in) {
            PosByteArray array = new PosByteArray();
            array.readFromParcel(in);
            return array;
        }

        public PosByteArray[] newArray(int size) {
            return new PosByteArray[size];
        }
    };
}
