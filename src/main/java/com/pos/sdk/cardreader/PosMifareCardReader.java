package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosUtils;

import java.util.Objects;

/**
 * MIFARE PICC类卡获取管理类
 */
public class PosMifareCardReader {

    private static final String TAG = "PosMifareCardReader";

    // 支持的卡
    /** 未知类卡 */
    public static final int CARD_TYPE_NONE = 0;
    /** MIFARE ULTRALIGHT */
    public static final int CARD_TYPE_MIFARE_ULTRALIGHT = 1;
    /** MIFARE CLASSIC */
    public static final int CARD_TYPE_MIFARE_CLASSIC = 2;
    /** MIFARE PLUS */
    public static final int CARD_TYPE_MIFARE_PLUS = 4;
    /** MIFARE DESFIRE */
    public static final int CARD_TYPE_MIFARE_DESFIRE = 8;

    //认证类型
    /** 密钥类型为MIFARE CLASSIC A */
    public static final int AUTH_KEY_TYPE_CLASSIC_A = 'A';
    /** 密钥类型为MIFARE CLASSIC B */
    public static final int AUTH_KEY_TYPE_CLASSIC_B = 'B';
    /** 密钥类型为MIFARE PLUS AES */
    public static final int AUTH_KEY_TYPE_AES = 'S';
    /** 密钥类型为MIFARE DESFIRE 3DES/3K3DES */
    public static final int AUTH_KEY_TYPE_TDES = 'T';

    //寻卡模式定义
    public static final int CARDREADER_DETECT_MODE_M = 'M';
    public static final int CARDREADER_DETECT_MODE_N = 'N';
    public static final int CARDREADER_DETECT_MODE_X = 'X';

    //块操作类型
    public static final int OPERATE_BLK_TYPE_ADD = '+';
    public static final int OPERATE_BLK_TYPE_SUBSTRACT = '-';
    public static final int OPERATE_BLK_TYPE_TRANSFER = '>';

    private IPosMifareCardReaderImpl mCardReader;
    private boolean mDeviceOpened;
    private IBinder mCb;

    /**
     * Wraps the binder in the service proxy. The same mCb Binder is passed to both open and close,
     * so it must stay the same object for this instance's whole lifetime.
     */
    protected PosMifareCardReader(IBinder cardReaderImpl) {
        mCardReader = IPosMifareCardReaderImpl.Stub.asInterface(cardReaderImpl);
        mDeviceOpened = false;
        // One token per reader instance. Creating a new Binder between open and close would hand
        // close a token that differs from the one given to open.
        mCb = new Binder();
    }

    /**
     * 启动MIFARE CLASSIC的读卡模块
     *
     * @return 0表示成功 <b>其他</b> 表示失败
     */
    public int open() {
        // The no-argument form only allows MIFARE CLASSIC cards. Callers who need other families
        // must use open(int).
        return open(CARD_TYPE_MIFARE_CLASSIC);
    }

    /**
     * 启动MIFARE的读卡模块
     *
     * @param allowCardTypes 支持寻卡类型，参考CARD_TYPE_xxx
     * @return 0表示成功 <b>其他</b> 表示失败
     */
    public int open(int allowCardTypes) {
        // Every public operation fails fast with NullPointerException when the service proxy is
        // null. The opened check comes after this.
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        // A second open without a close is refused locally and never reaches the service.
        if (mDeviceOpened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return -1;
        }

        // Stays -1 when the remote call throws, so a dead service is reported the same way as a
        // refused open.
        int result = -1;
        try {
            result = mCardReader.open(allowCardTypes, mCb);
            // The instance counts as opened only on an exact 0 result. Any other value leaves it
            // closed, so every later call returns -1 locally.
            mDeviceOpened = (result == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 寻MIFARE卡
     *
     * @return 负数表示调用错误
     */
    public int detect() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        // All card operations require a successful open(). They return -1 or null without
        // contacting the service otherwise.
        if (!mDeviceOpened) {
            PosLog.e(TAG, "detect:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.detect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 返回MIFARE的IC卡信息
     */
    public PosCardReaderInfo getCardReaderInfo() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "getCardReaderInfo:: device is not opened!");
            // Null here means either "not opened" or "remote call failed". Callers cannot tell the
            // two apart.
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
     * 透传APDU指令给MIFARE卡
     *
     * @param req  存储请求指令的数组
     * @param resp 存储响应指令的数组
     * @return 负数表示调用错误
     */
    public int transmitApdu(byte[] req, PosByteArray resp) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitApdu:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.transmitApdu(req, resp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 按照用户自己构造的指令进行数据通讯
     *
     * @param req  存储请求指令的数组
     * @param resp 存储响应指令的数组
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
     * MIFARE卡的认证
     *
     * @param authType 认证的密钥类型,AUTH_KEY_TYPE_CLASSIC_A,AUTH_KEY_TYPE_CLASSIC_B,
     *                 AUTH_KEY_TYPE_AES,AUTH_KEY_TYPE_TDES
     * @param blkNo    卡中块的索引
     * @param key1     密钥一的数组
     * @return 负数表示调用错误
     */
    public int auth(int authType, int blkNo, byte[] key1) {
        return auth(authType, blkNo, key1, null);
    }

    /**
     * @param authType 认证的密钥类型,AUTH_KEY_TYPE_CLASSIC_A,AUTH_KEY_TYPE_CLASSIC_B,
     *                 AUTH_KEY_TYPE_AES,AUTH_KEY_TYPE_TDES
     * @param blkNo    卡中块的索引
     * @param key1     密钥一的数组
     * @param key2     密钥二的数组
     * @return 负数表示调用错误
     */
    public int auth(int authType, int blkNo, byte[] key1, byte[] key2) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "auth:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.auth(authType, blkNo, key1, key2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 读块数据
     *
     * @param blkNo   读取的块index
     * @param blkData 接收读取的数据
     * @return 负数表示调用错误
     */
    public int read(int blkNo, PosByteArray blkData) {
        // The single-block form reads one block from sector 0.
        return read(0, blkNo, 1, blkData);
    }

    /**
     * @param blkNo   读取的块index
     * @param blkNum  读取的块个数
     * @param blkData 接收读取的数据
     * @return 负数表示调用错误
     */
    public int read(int blkNo, int blkNum, PosByteArray blkData) {
        // Reads with the sector fixed at 0. Only the four-argument form can address another
        // sector.
        return read(0, blkNo, blkNum, blkData);
    }

    /**
     * @param sector  sector的index
     * @param blkNo   读取的块index
     * @param blkNum  读取的块个数
     * @param blkData 接收读取的数据
     * @return 负数表示调用错误
     */
    public int read(int sector, int blkNo, int blkNum, PosByteArray blkData) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "read:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.read(sector, blkNo, blkNum, blkData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * @param blkNo   写入的块index
     * @param blkData 写入的数据内容
     * @return 负数表示调用错误
     */
    public int write(int blkNo, byte[] blkData) {
        // Writes with the sector fixed at 0.
        return write(0, blkNo, blkData);
    }

    /**
     * @param sector  sector的index
     * @param blkNo   写入的块index
     * @param blkData 写入的数据内容
     * @return 负数表示调用错误
     */
    public int write(int sector, int blkNo, byte[] blkData) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "write:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.write(sector, blkNo, blkData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 操作MIFARE的块数据
     *
     * @param operateType 操作的类型，参考OPERATE_BLK_TYPE_xxx
     * @param srcBlkNo    源块index
     * @param dstBlkNo    目标块index
     * @param addValue    加减值
     * @return 负数表示调用错误
     */
    // addValue 以小端字节数组传入
    public int operate(int operateType, int srcBlkNo, int dstBlkNo, int addValue) {
        // Converts addValue to little-endian bytes and uses sector 0.
        return operate(operateType, 0, srcBlkNo, dstBlkNo, PosUtils.intToBytesLe(addValue));
    }

    /**
     * 操作MIFARE的块数据
     *
     * @param operateType 操作的类型，参考OPERATE_BLK_TYPE_xxx
     * @param srcBlkNo    源块index
     * @param dstBlkNo    目标块index
     * @param addValueBuf 加减值的buf
     * @return 负数表示调用错误
     */
    public int operate(int operateType, int srcBlkNo, int dstBlkNo, byte[] addValueBuf) {
        // addValueBuf is passed through unchanged with sector 0. The caller is responsible for its
        // byte order and length.
        return operate(operateType, 0, srcBlkNo, dstBlkNo, addValueBuf);
    }

    /**
     * 操作MIFARE的块数据
     *
     * @param operateType 操作的类型，参考OPERATE_BLK_TYPE_xxx
     * @param sector      操作块所在的扇区
     * @param srcBlkNo    源块index
     * @param dstBlkNo    目标块index
     * @param addValueBuf 加减值的buf
     * @return 负数表示调用错误
     */
    public int operate(int operateType, int sector, int srcBlkNo, int dstBlkNo, byte[] addValueBuf) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "operate:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.operate(operateType, sector, srcBlkNo, dstBlkNo, addValueBuf);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * @return 负数表示调用错误
     */
    public int removeCard() {
        // -1 is passed for both arguments when the caller gives no delay or interval.
        return removeCard(-1, -1);
    }

    /**
     * @param delayMs 等待卡移除的延时时间
     * @return 负数表示调用错误
     */
    public int removeCard(int delayMs) {
        // The detect interval is passed as -1 when only a delay is given.
        return removeCard(delayMs, -1);
    }

    /**
     * @param delayMs        等待卡移除的延时时间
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
     * 停用MIFARE的读卡模块
     *
     * @return 0表示成功 <b>其他</b> 表示失败
     */
    public int close() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        // Closing an instance that is not open is refused locally, just as a second open is.
        if (!mDeviceOpened) {
            PosLog.e(TAG, "close:: device is not opened!");
            return -1;
        }

        int result = -1;

        try {
            // Must pass the same mCb that was given to open.
            result = mCardReader.close(mCb);
            // The instance stays marked opened when close fails, so the caller can retry close.
            // Only a 0 result clears the flag.
            mDeviceOpened = (result != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 带参数的寻卡接口(特殊功能)
     *
     * @param detectMode 寻卡参数
     * @return 负数表示调用错误
     */
    public int detectEx(int detectMode) {
        return detectEx(String.valueOf((char) detectMode));
    }

    /**
     * 带参数的寻卡接口(特殊功能)
     *
     * @param detectMode 寻卡参数
     * @return 负数表示调用错误
     */
    public int detectEx(String detectMode) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "detectEx:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.detectEx(detectMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 设置卡的类型
     *
     * @param currentType 具体的类型,CARD_TYPE_MIFARE_ULTRALIGHT,CARD_TYPE_MIFARE_CLASSIC,CARD_TYPE_MIFARE_PLUS,CARD_TYPE_MIFARE_DESFIRE
     * @return 负数表示调用错误
     */
    public int setCardType(int currentType) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "setCardType:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.setCardType(currentType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

}
