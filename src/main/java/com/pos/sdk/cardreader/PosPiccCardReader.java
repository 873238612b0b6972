/*
 * Wraps a remote PICC card reader service reached through an IBinder. Every public call first
 * checks a local opened flag and then forwards its arguments to the service proxy. A -1 is
 * returned both when the reader is not open and when the remote call throws RemoteException, so -1
 * alone does not tell these cases apart. open must succeed before detect, transmit,
 * getCurrentOperation, removeCard or close will reach the service. The opened flag and one Binder
 * token are shared by open and close.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.PosByteArray;

import java.util.Objects;

/**
 * PICC类卡获取管理类
 */
public class PosPiccCardReader {

    private static final String TAG = "PosPiccCardReader";

    /** 寻卡模式A */
    public static final int CARDREADER_DETECT_MODE_A = 'A';
    /** 寻卡模式B */
    public static final int CARDREADER_DETECT_MODE_B = 'B';
    /** 寻卡模式EMV */
    public static final int CARDREADER_DETECT_MODE_EMV = 1;
    /** 寻卡模式ISO14443 */
    public static final int CARDREADER_DETECT_MODE_ISO14443 = 0;

    /**
     * Proxy for the service. If the constructor got a null binder, asInterface yields null and
     * every public method then throws NullPointerException from requireNonNull.
     */
    private IPosPiccCardReaderImpl mCardReader;
    /**
     * Becomes true only when the remote open returns 0. It becomes false only when the remote
     * close returns 0.
     */
    private boolean mDeviceOpened;
    /**
     * The same Binder instance is passed to both open and close, so each close hands the service
     * the token given to the matching open.
     */
    private IBinder mCb;

    protected PosPiccCardReader(IBinder cardReaderImpl) {
        mCardReader = IPosPiccCardReaderImpl.Stub.asInterface(cardReaderImpl);
        mDeviceOpened = false;
        mCb = new Binder();
    }

    /**
     * 启动PICC CARD的读卡模块
     *
     * @return 0表示成功 <b>其他</b> 表示失败
     */
    public int open() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        // A second open while already open returns -1 without calling the service.
        if (mDeviceOpened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return -1;
        }

        int result = -1;
        try {
            result = mCardReader.open(mCb);
            // A non-zero result leaves the reader closed. On RemoteException the flag is left
            // unchanged and -1 is returned.
            mDeviceOpened = (result == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 寻PICC CARD卡
     *
     * @return 负数表示调用错误
     */
    public int detect() {
        // Passes null as the mode string to the remote detect.
        return detect(null);
    }

    /**
     * 寻PICC CARD卡
     * @param modeStr 调用者可自定义寻卡方式
     *
     * @return 负数表示调用错误
     */
    public int detect(String modeStr) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "detect:: device is not opened!");
            // Every guarded method returns -1 here without contacting the service.
            return -1;
        }

        try {
            return mCardReader.detect(modeStr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 返回PICC CARD的IC卡信息
     */
    public PosCardReaderInfo getCardReaderInfo() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "getCardReaderInfo:: device is not opened!");
            // Null covers both the not-open case and a failed remote call.
            return null;
        }

        try {
            return mCardReader.getCardReaderInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 透传APDU指令给PICC CARD
     *
     * @param req       存储请求指令的数组
     * @param resp      存储响应指令的数组
     * @param pcdStatus PCD需要输出的状态
     * @return 负数表示调用错误
     */
    public int transmitApdu(byte[] req, PosByteArray resp, PosByteArray pcdStatus) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitApdu:: device is not opened!");
            return -1;
        }

        try {
            // The resp and pcdStatus holders are handed to the service together with req.
            return mCardReader.transmitApdu(req, resp, pcdStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 按照用户自己构造的指令进行数据通讯
     *
     * @param req       请求指令
     * @param resp      响应指令
     * @return 进行的通讯的响应状态 负数表示调用错误
     */
    public int transmitRawCmd(byte[] req, PosByteArray resp) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitRawCmd:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.transmitRawCmd(req, resp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 获取当前执行的指令类型
     *
     * @return 当前执行的指令类型
     */
    public int getCurrentOperation() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "getCurrentOperation:: device is not opened!");
            // -1 here can also be a value the service itself returns, so it does not prove the
            // reader was closed.
            return -1;
        }

        try {
            return mCardReader.getCurrentOperation();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 等待卡移除
     *
     * @return 负数表示调用错误
     */
    public int removeCard() {
        // -1 is forwarded for both delayMs and detectInterval when the caller gives neither.
        return removeCard(-1, -1);
    }

    /**
     * 等待卡移除
     * @param delayMs 等待卡移除的延时时间
     * @return 负数表示调用错误
     */
    public int removeCard(int delayMs) {
        // Only the delay is given; detectInterval is forwarded as -1.
        return removeCard(delayMs, -1);
    }

    /**
     * 等待卡移除
     * @param delayMs 等待卡移除的延时时间
     * @param detectInterval 两个寻卡指令的间隔时间
     * @return 负数表示调用错误
     */
    public int removeCard(int delayMs, int detectInterval) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "removeCard:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.removeCard(delayMs, detectInterval);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 停用PICC CARD的读卡模块
     * @return 0表示成功 <b>其他</b> 表示失败
     */
    public int close() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "close:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = mCardReader.close(mCb);
            // The flag is inverted from the result: 0 marks the reader closed, while any failure
            // keeps it open so close can be called again.
            mDeviceOpened = (result != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // After a successful close, open may be called again.
        return result;
    }

}
