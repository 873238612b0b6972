package com.pos.sdk.cardreader;

import android.os.Parcel;
import android.os.Parcelable;

import com.pos.sdk.utils.PosUtils;

import java.util.Arrays;

/**
 * This class records the card reader device information.
 *
 */
public class PosCardReaderInfo implements Parcelable {

    /**
     * Constructor
     */
    public PosCardReaderInfo() {
        mCategory = 0;
        mCardType = 0;
        mCardChannel = 0;
        mSerialNum = null;
        mAttribute = null;
    }

    /**
     * Constructor
     *
     * @param category    the card category
     * @param cardType    the card type
     * @param cardChannel the card channel
     * @param serialNum   the card serial number
     * @param attribute   the card attribute info
     */
    public PosCardReaderInfo(int category, int cardType, int cardChannel, byte[] serialNum, byte[] attribute) {
        mCategory = category;
        mCardType = cardType;
        mCardChannel = cardChannel;
        mSerialNum = serialNum;
        mAttribute = attribute;
    }

    /**
     * Copy constructor
     *
     * @param f Source card reader info
     */
    public PosCardReaderInfo(PosCardReaderInfo f) {
        mCategory = f.mCategory;
        mCardType = f.mCardType;
        mCardChannel = f.mCardChannel;
        // A null array in the source leaves this field null; the non-null arrays are copied so the
        // two objects never share a buffer.
        if (f.mSerialNum != null) {
            mSerialNum = Arrays.copyOf(f.mSerialNum, f.mSerialNum.length);
        }
        if (f.mAttribute != null) {
            mAttribute = Arrays.copyOf(f.mAttribute, f.mAttribute.length);
        }
    }

    /**
     * Implement the Parcelable interface
     */
    public int describeContents() {
        // No field holds a file descriptor or other special object, so there are no content flags
        // to report.
        return 0;
    }

    /**
     * Implement the Parcelable interface
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCategory);
        dest.writeInt(mCardType);
        dest.writeInt(mCardChannel);
        // The write order here is the wire format: readFromParcel and CREATOR read the same five
        // values in the same order, so a field added or moved must change all three together.
        dest.writeByteArray(mSerialNum);
        dest.writeByteArray(mAttribute);
    }

    /**
     * Reads the info from a Parcel.
     *
     * @param p Parcel object to read the info from.
     */
    public void readFromParcel(Parcel p) {
        mCategory = p.readInt();
        mCardType = p.readInt();
        mCardChannel = p.readInt();
        // createByteArray returns null for an array written as null, so a null serial number or
        // attribute survives the round trip as null.
        mSerialNum = p.createByteArray();
        mAttribute = p.createByteArray();
    }

    /**
     * {@link Parcelable.Creator}
     */
    public static final Parcelable.Creator<PosCardReaderInfo> CREATOR =
            new Parcelable.Creator<PosCardReaderInfo>() {
                public PosCardReaderInfo createFromParcel(Parcel p) {
                    int category;
                    int cardType;
                    int cardChannel;
                    byte[] serialNum;
                    byte[] attribute;

                    category = p.readInt();
                    cardType = p.readInt();
                    cardChannel = p.readInt();
                    serialNum = p.createByteArray();
                    attribute = p.createByteArray();

                    // The arrays from the parcel are passed straight in; the constructor stores
                    // them as given rather than copying them.
                    return new PosCardReaderInfo(category, cardType, cardChannel, serialNum, attribute);
                }

                public PosCardReaderInfo[] newArray(int size) {
                    return new PosCardReaderInfo[size];
                }
            };

    /**
     * Sets PosCardReaderInfo data from another card reader info
     *
     * @param f card reader info
     */
    public void copyFrom(PosCardReaderInfo f) {
        mCategory = f.mCategory;
        mCardType = f.mCardType;
        mCardChannel = f.mCardChannel;
        // Unlike the copy constructor, this overwrites an existing object: a null array in the
        // source sets this object's array to null too.
        if (f.mSerialNum != null) {
            mSerialNum = Arrays.copyOf(f.mSerialNum, f.mSerialNum.length);
        } else {
            mSerialNum = null;
        }
        if (f.mAttribute != null) {
            mAttribute = Arrays.copyOf(f.mAttribute, f.mAttribute.length);
        } else {
            mAttribute = null;
        }
    }

    @Override
    public String toString() {
        String retString = "PosCardReaderInfo:";
        retString += "mCategory= " + mCategory + ", ";
        retString += "mCardType= " + mCardType + ", ";
        retString += "mCardChannel= " + mCardChannel + ", ";
        // The two arrays go through PosUtils.bytesToHexString, so they may be null at this point.
        retString += "mSerialNum= " + PosUtils.bytesToHexString(mSerialNum) + ", ";
        retString += "mAttribute= " + PosUtils.bytesToHexString(mAttribute);

        return retString;
    }

    /**
     * The card category
     */
    public int mCategory;

    /**
     * The card type
     */
    public int mCardType;

    /**
     * The card channel
     */
    public int mCardChannel;

    /**
     * The card serial number
     */
    public byte[] mSerialNum;

    /**
     * The card attribute info
     */
    public byte[] mAttribute;
}
