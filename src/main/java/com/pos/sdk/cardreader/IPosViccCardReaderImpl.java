/*
 * Exposes a card reader's tag commands as a Binder service, so a client can call them in one
 * process and have them carried out in another. A client gets an implementation from
 * Stub.asInterface. In another process that is a Proxy, which writes each call's arguments into a
 * Parcel and sends it under a numbered transaction code. Stub.onTransact reads the arguments back
 * in the same order, calls the concrete implementation, and writes an int status plus, for reading
 * commands, a PosByteArray that the Proxy copies into the caller's buffer. A process-wide fallback
 * implementation set through setDefaultImpl takes over a call when the remote side does not handle
 * its transaction.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

/**
 * Binder interface for a card reader. Most tag commands take a mode and a UID byte array.
 * Commands that produce data fill a caller-supplied PosByteArray and return an int status. open
 * and close take a caller token binder instead of a mode.
 */
public interface IPosViccCardReaderImpl extends IInterface {

   /**
    * Undoes open for the same caller token; like open it sends only that binder and returns the
    * remote int status.
    */
   int close(IBinder privToken) throws RemoteException;

   /**
    * Offset and Length travel as plain ints after the UID; the answer comes back only through
    * recvBuff.
    */
   int getMultiBlockSecurityStatus(int mode, byte[] UID, int Offset, int Length, PosByteArray recvBuff) throws RemoteException;

   int getSystemInfo(int mode, byte[] UID, PosByteArray recvBuff) throws RemoteException;

   /**
    * Takes no UID, unlike every other tag command here, since it is sent with only a mode and an
    * AFI int.
    */
   int inventory(int mode, int AFI, PosByteArray recvBuff) throws RemoteException;

   int lockAFI(int mode, byte[] UID) throws RemoteException;

   int lockBlock(int mode, byte[] UID, int Block) throws RemoteException;

   int lockDSFID(int mode, byte[] UID) throws RemoteException;

   int open(IBinder privToken) throws RemoteException;

   int quiet(int mode, byte[] UID) throws RemoteException;

   /**
    * Optional is sent as an int, 1 for true and 0 for false, and decoded on the service side as
    * any non-zero value meaning true.
    */
   int readBlock(int mode, byte[] UID, int Block, boolean Optional, PosByteArray recvBuff) throws RemoteException;

   int readMultiBlock(int mode, byte[] UID, int Start, int Length, boolean Optional, PosByteArray recvBuff) throws RemoteException;

   int reset(int mode, byte[] UID) throws RemoteException;

   int select(int mode, byte[] UID) throws RemoteException;

   /**
    * pointSnd is passed through unchanged as a byte array; the reply lands in recvBuff like the
    * other reading calls.
    */
   int transmitRawCmd(int mode, byte[] pointSnd, PosByteArray recvBuff) throws RemoteException;

   int writeAFI(int mode, byte[] UID, int AFI) throws RemoteException;

   int writeBlock(int mode, byte[] UID, int Block, byte[] newData) throws RemoteException;

   int writeDSFID(int mode, byte[] UID, int DSFID) throws RemoteException;

   int writeMultiBlock(int mode, byte[] UID, int Start, int Length, byte[] newData) throws RemoteException;

   /**
    * Every method returns 0 and does nothing, so an instance can serve as the fallback passed to
    * Stub.setDefaultImpl without touching hardware.
    */
   public static class Default implements IPosViccCardReaderImpl {
      /**
       * Returns null because this object is not backed by any Binder and cannot be sent across
       * processes.
       */
      public IBinder asBinder() {
         return null;
      }

      public int open(IBinder privToken) throws RemoteException {
         return 0;
      }

      public int inventory(int mode, int AFI, PosByteArray recvBuff) throws RemoteException {
         return 0;
      }

      public int quiet(int mode, byte[] UID) throws RemoteException {
         return 0;
      }

      public int readBlock(int mode, byte[] UID, int Block, boolean Optional, PosByteArray recvBuff) throws RemoteException {
         return 0;
      }

      public int writeBlock(int mode, byte[] UID, int Block, byte[] newData) throws RemoteException {
         return 0;
      }

      public int lockBlock(int mode, byte[] UID, int Block) throws RemoteException {
         return 0;
      }

      public int readMultiBlock(int mode, byte[] UID, int Start, int Length, boolean Optional, PosByteArray recvBuff) throws RemoteException {
         return 0;
      }

      public int writeMultiBlock(int mode, byte[] UID, int Start, int Length, byte[] newData) throws RemoteException {
         return 0;
      }

      public int select(int mode, byte[] UID) throws RemoteException {
         return 0;
      }

      public int reset(int mode, byte[] UID) throws RemoteException {
         return 0;
      }

      public int writeAFI(int mode, byte[] UID, int AFI) throws RemoteException {
         return 0;
      }

      public int lockAFI(int mode, byte[] UID) throws RemoteException {
         return 0;
      }

      public int writeDSFID(int mode, byte[] UID, int DSFID) throws RemoteException {
         return 0;
      }

      public int lockDSFID(int mode, byte[] UID) throws RemoteException {
         return 0;
      }

      public int getSystemInfo(int mode, byte[] UID, PosByteArray recvBuff) throws RemoteException {
         return 0;
      }

      public int getMultiBlockSecurityStatus(int mode, byte[] UID, int Offset, int Length, PosByteArray recvBuff) throws RemoteException {
         return 0;
      }

      public int transmitRawCmd(int mode, byte[] pointSnd, PosByteArray recvBuff) throws RemoteException {
         return 0;
      }

      public int close(IBinder privToken) throws RemoteException {
         return 0;
      }
   }

   /**
    * Service side of the interface. A subclass provides the real command methods, and incoming
    * transactions reach them through onTransact.
    */
   public static abstract class Stub extends Binder implements IPosViccCardReaderImpl {
      /**
       * Sent as the interface token at the start of every request and checked by enforceInterface
       * on arrival, so both sides must use this exact string.
       */
      private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosViccCardReaderImpl";
      /**
       * These codes are the wire contract with the other process. Both sides must agree on each
       * number, and changing one breaks callers built against the old value. Code 1 is the lowest
       * and 18 the highest used.
       */
      static final int TRANSACTION_close = 18;
      static final int TRANSACTION_getMultiBlockSecurityStatus = 16;
      static final int TRANSACTION_getSystemInfo = 15;
      static final int TRANSACTION_inventory = 2;
      static final int TRANSACTION_lockAFI = 12;
      static final int TRANSACTION_lockBlock = 6;
      static final int TRANSACTION_lockDSFID = 14;
      static final int TRANSACTION_open = 1;
      static final int TRANSACTION_quiet = 3;
      static final int TRANSACTION_readBlock = 4;
      static final int TRANSACTION_readMultiBlock = 7;
      static final int TRANSACTION_reset = 10;
      static final int TRANSACTION_select = 9;
      static final int TRANSACTION_transmitRawCmd = 17;
      static final int TRANSACTION_writeAFI = 11;
      static final int TRANSACTION_writeBlock = 5;
      static final int TRANSACTION_writeDSFID = 13;
      static final int TRANSACTION_writeMultiBlock = 8;

      /**
       * attachInterface registers this object under DESCRIPTOR, which lets queryLocalInterface in
       * the same process return it directly instead of a Proxy.
       */
      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder. If the binder lives in this process and carries this
       * interface, it is returned as is and calls skip parceling entirely. Any other binder is
       * wrapped in a new Proxy.
       */
      public static IPosViccCardReaderImpl asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local interface registered under the same
            // descriptor but of another type; in that case a Proxy is built instead.
            return iin != null && iin instanceof IPosViccCardReaderImpl ? (IPosViccCardReaderImpl)iin : new Proxy(obj);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Dispatches one incoming request by code. Each case must read arguments in exactly the
       * order the matching Proxy method wrote them, because a Parcel has no field names. A
       * mismatch would hand wrong values to the implementation rather than fail. Returning true
       * tells Binder the code was handled.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         int _result;
         switch(code) {
         case TRANSACTION_open:
            // Checks that the request starts with DESCRIPTOR and throws if it does not, so a
            // parcel meant for another interface is rejected before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            // The caller's token binder is read as a strong binder, matching writeStrongBinder in
            // Proxy.open.
            _result = this.open(data.readStrongBinder());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         case TRANSACTION_inventory: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            int AFI = data.readInt();
            // A fresh, empty buffer is made here because the Proxy never sends the caller's
            // recvBuff contents; the buffer only carries data back.
            PosByteArray recvBuff = new PosByteArray();
            _result = this.inventory(mode, AFI, recvBuff);
            reply.writeNoException();
            reply.writeInt(_result);
            // The 1 is a presence marker. The Proxy reads it and copies the buffer only when it is
            // non-zero, so dropping it would shift every later read in the reply.
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE marks the object as a returned value; the flattened
            // buffer follows the status and marker in the reply.
            recvBuff.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return true;
         }
         case TRANSACTION_quiet: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            // Java evaluates arguments left to right, but mode is read first into a local so the
            // reads stay mode then UID, matching Proxy.quiet.
            _result = this.quiet(mode, data.createByteArray());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_readBlock: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            byte[] UID = data.createByteArray();
            int Block = data.readInt();
            // Decodes the int the Proxy wrote for Optional; for example a sent 1 gives true, and a
            // sent 0 gives false.
            boolean Optional = data.readInt() != 0;
            PosByteArray recvBuff = new PosByteArray();
            _result = this.readBlock(mode, UID, Block, Optional, recvBuff);
            reply.writeNoException();
            reply.writeInt(_result);
            reply.writeInt(1);
            recvBuff.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return true;
         }
         case TRANSACTION_writeBlock: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            byte[] UID = data.createByteArray();
            int Block = data.readInt();
            // newData is a second length-prefixed array read after Block, so the order is mode,
            // UID, Block, newData.
            byte[] newData = data.createByteArray();
            _result = this.writeBlock(mode, UID, Block, newData);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_lockBlock: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            // Left-to-right evaluation of the call's arguments reads UID before Block, which
            // matches the order Proxy.lockBlock wrote them.
            _result = this.lockBlock(mode, data.createByteArray(), data.readInt());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_readMultiBlock: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            byte[] UID = data.createByteArray();
            int Start = data.readInt();
            int Length = data.readInt();
            // For a request with Start 0, Length 4 and Optional false, the three ints after UID
            // read back as 0, 4 and 0, and Optional becomes false.
            boolean Optional = data.readInt() != 0;
            PosByteArray recvBuff = new PosByteArray();
            _result = this.readMultiBlock(mode, UID, Start, Length, Optional, recvBuff);
            reply.writeNoException();
            reply.writeInt(_result);
            reply.writeInt(1);
            recvBuff.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return true;
         }
         case TRANSACTION_writeMultiBlock: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            byte[] UID = data.createByteArray();
            int Start = data.readInt();
            int Length = data.readInt();
            // The block data follows the two range ints; Start and Length are passed through
            // without any check against newData's size.
            byte[] newData = data.createByteArray();
            _result = this.writeMultiBlock(mode, UID, Start, Length, newData);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_select: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            _result = this.select(mode, data.createByteArray());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_reset: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            _result = this.reset(mode, data.createByteArray());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_writeAFI: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            byte[] UID = data.createByteArray();
            // The UID array is read into a local first, then AFI is read inline. This keeps the
            // request order of mode, UID, AFI.
            _result = this.writeAFI(mode, UID, data.readInt());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_lockAFI: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            _result = this.lockAFI(mode, data.createByteArray());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_writeDSFID: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            byte[] UID = data.createByteArray();
            // UID goes into a local before DSFID is read inline, keeping the order mode, UID,
            // DSFID that Proxy.writeDSFID uses.
            _result = this.writeDSFID(mode, UID, data.readInt());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_lockDSFID: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            _result = this.lockDSFID(mode, data.createByteArray());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         }
         case TRANSACTION_getSystemInfo: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            byte[] UID = data.createByteArray();
            // getSystemInfo sends no extra ints, so after the UID the service builds the empty
            // reply buffer and calls straight through.
            PosByteArray recvBuff = new PosByteArray();
            _result = this.getSystemInfo(mode, UID, recvBuff);
            reply.writeNoException();
            reply.writeInt(_result);
            reply.writeInt(1);
            recvBuff.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return true;
         }
         case TRANSACTION_getMultiBlockSecurityStatus: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            byte[] UID = data.createByteArray();
            int Offset = data.readInt();
            int Length = data.readInt();
            // Offset is read before Length, matching Proxy.getMultiBlockSecurityStatus; swapping
            // these two reads would swap the values silently.
            PosByteArray recvBuff = new PosByteArray();
            _result = this.getMultiBlockSecurityStatus(mode, UID, Offset, Length, recvBuff);
            reply.writeNoException();
            reply.writeInt(_result);
            reply.writeInt(1);
            recvBuff.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return true;
         }
         case TRANSACTION_transmitRawCmd: {
            data.enforceInterface(DESCRIPTOR);
            int mode = data.readInt();
            byte[] pointSnd = data.createByteArray();
            // The raw command bytes are read as one array and handed on unchanged; any reply bytes
            // return through the new buffer.
            PosByteArray recvBuff = new PosByteArray();
            _result = this.transmitRawCmd(mode, pointSnd, recvBuff);
            reply.writeNoException();
            reply.writeInt(_result);
            reply.writeInt(1);
            recvBuff.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return true;
         }
         case TRANSACTION_close:
            data.enforceInterface(DESCRIPTOR);
            // The reply for close carries only the status, with no marker or buffer, matching the
            // short read in Proxy.close.
            _result = this.close(data.readStrongBinder());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
         // Answers the standard descriptor query with DESCRIPTOR and no interface token check,
         // because such queries carry no token.
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         // Codes not listed here, including any above 18, go to Binder's own handling instead of
         // reaching the implementation.
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Sets the fallback once. A null argument is refused with false and leaves the slot empty,
       * so a later call may still set it. Once the slot is filled, any further call throws
       * IllegalStateException.
       */
      public static boolean setDefaultImpl(IPosViccCardReaderImpl impl) {
         if (Stub.Proxy.sDefaultImpl == null) {
            if (impl != null) {
               Stub.Proxy.sDefaultImpl = impl;
               return true;
            }
            return false;
         } else {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
      }

      /**
       * Returns the fallback or null; each Proxy method checks this only after a transact call has
       * returned false.
       */
      public static IPosViccCardReaderImpl getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * Client side used for a binder in another process. Each method obtains two Parcels, writes
       * the token and arguments, calls transact with the method's code, then reads the status and
       * any returned buffer.
       */
      private static class Proxy implements IPosViccCardReaderImpl {
         /**
          * The remote binder that every transact call goes through; asBinder hands it out so the
          * interface can be passed on to other processes.
          */
         private IBinder mRemote;
         /**
          * Static, so one fallback is shared by every Proxy in the process.
          */
         public static IPosViccCardReaderImpl sDefaultImpl;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Gives the same DESCRIPTOR string that each method writes as its interface token.
          */
         public String getInterfaceDescriptor() {
            return Stub.DESCRIPTOR;
         }

         /**
          * Sends only the token binder; the service sees the same binder object, so it can tell
          * callers apart by it.
          */
         public int open(IBinder privToken) throws RemoteException {
            // Parcels come from a shared pool, so both must be returned with recycle in the
            // finally block below.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               // The token must come first, because Stub.onTransact checks it before reading
               // anything else.
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeStrongBinder(privToken);
               // Flags 0 makes the call synchronous, so transact waits for the reply. If transact
               // returns false and a fallback is set, the fallback handles the call with the
               // original arguments.
               if (!this.mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().open(privToken);
               }

               // Rethrows any exception the service wrote in place of writeNoException, before the
               // status is read.
               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               // Runs on every exit, including the fallback return and thrown exceptions, so both
               // pooled Parcels are always returned.
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Writes mode then AFI as ints. On return, recvBuff is filled from the reply, overwriting
          * whatever the caller left in it.
          */
         public int inventory(int mode, int AFI, PosByteArray recvBuff) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeInt(AFI);
               if (!this.mRemote.transact(Stub.TRANSACTION_inventory, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().inventory(mode, AFI, recvBuff);
               }

               _reply.readException();
               int _result = _reply.readInt();
               // Stub always writes a marker of 1, so recvBuff must be non-null here or
               // readFromParcel throws NullPointerException.
               if (_reply.readInt() != 0) {
                  recvBuff.readFromParcel(_reply);
               }

               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Sends mode and UID. writeByteArray adds a length prefix, so an 8-byte UID goes out as
          * the length 8 followed by its bytes.
          */
         public int quiet(int mode, byte[] UID) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               if (!this.mRemote.transact(Stub.TRANSACTION_quiet, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().quiet(mode, UID);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Request order is mode, UID, Block and the Optional flag; the reply holds the status, a
          * marker and the block data.
          */
         public int readBlock(int mode, byte[] UID, int Block, boolean Optional, PosByteArray recvBuff) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               _data.writeInt(Block);
               // Booleans travel as ints, so true becomes 1 and false becomes 0.
               _data.writeInt(Optional ? 1 : 0);
               if (!this.mRemote.transact(Stub.TRANSACTION_readBlock, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().readBlock(mode, UID, Block, Optional, recvBuff);
               }

               _reply.readException();
               int _result = _reply.readInt();
               if (_reply.readInt() != 0) {
                  recvBuff.readFromParcel(_reply);
               }

               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * The UID and newData are each sent as a length-prefixed array, so the service recovers
          * both arrays without separate length fields.
          */
         public int writeBlock(int mode, byte[] UID, int Block, byte[] newData) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               _data.writeInt(Block);
               _data.writeByteArray(newData);
               if (!this.mRemote.transact(Stub.TRANSACTION_writeBlock, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().writeBlock(mode, UID, Block, newData);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Sends Block after the UID; the reply carries only the status.
          */
         public int lockBlock(int mode, byte[] UID, int Block) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               _data.writeInt(Block);
               if (!this.mRemote.transact(Stub.TRANSACTION_lockBlock, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().lockBlock(mode, UID, Block);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * With Start 2 and Length 3 the request carries mode, UID, then the ints 2, 3 and the
          * Optional int, in that order.
          */
         public int readMultiBlock(int mode, byte[] UID, int Start, int Length, boolean Optional, PosByteArray recvBuff) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               _data.writeInt(Start);
               _data.writeInt(Length);
               _data.writeInt(Optional ? 1 : 0);
               if (!this.mRemote.transact(Stub.TRANSACTION_readMultiBlock, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().readMultiBlock(mode, UID, Start, Length, Optional, recvBuff);
               }

               _reply.readException();
               int _result = _reply.readInt();
               if (_reply.readInt() != 0) {
                  recvBuff.readFromParcel(_reply);
               }

               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Writes Start and Length between the two arrays, matching the read order in onTransact.
          */
         public int writeMultiBlock(int mode, byte[] UID, int Start, int Length, byte[] newData) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               _data.writeInt(Start);
               _data.writeInt(Length);
               _data.writeByteArray(newData);
               if (!this.mRemote.transact(Stub.TRANSACTION_writeMultiBlock, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().writeMultiBlock(mode, UID, Start, Length, newData);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Sends only mode and UID; the reply is the status alone.
          */
         public int select(int mode, byte[] UID) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               if (!this.mRemote.transact(Stub.TRANSACTION_select, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().select(mode, UID);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Same request and reply shape as select, but with its own code so the service runs
          * reset.
          */
         public int reset(int mode, byte[] UID) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               if (!this.mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().reset(mode, UID);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * AFI is written after the UID, which is the order the service reads it in.
          */
         public int writeAFI(int mode, byte[] UID, int AFI) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               _data.writeInt(AFI);
               if (!this.mRemote.transact(Stub.TRANSACTION_writeAFI, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().writeAFI(mode, UID, AFI);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Carries no value beyond mode and UID; the service returns its status.
          */
         public int lockAFI(int mode, byte[] UID) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               if (!this.mRemote.transact(Stub.TRANSACTION_lockAFI, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().lockAFI(mode, UID);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Mirrors writeAFI with its own code, writing DSFID after the UID.
          */
         public int writeDSFID(int mode, byte[] UID, int DSFID) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               _data.writeInt(DSFID);
               if (!this.mRemote.transact(Stub.TRANSACTION_writeDSFID, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().writeDSFID(mode, UID, DSFID);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Sends mode and UID under the lockDSFID code and returns the status read from the reply.
          */
         public int lockDSFID(int mode, byte[] UID) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               if (!this.mRemote.transact(Stub.TRANSACTION_lockDSFID, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().lockDSFID(mode, UID);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Sends no range. Any returned data lands in recvBuff, which must be non-null as in the
          * other reading calls.
          */
         public int getSystemInfo(int mode, byte[] UID, PosByteArray recvBuff) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               if (!this.mRemote.transact(Stub.TRANSACTION_getSystemInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getSystemInfo(mode, UID, recvBuff);
               }

               _reply.readException();
               int _result = _reply.readInt();
               if (_reply.readInt() != 0) {
                  recvBuff.readFromParcel(_reply);
               }

               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Offset is written before Length; the service reads them in this order, and the result
          * comes back through recvBuff.
          */
         public int getMultiBlockSecurityStatus(int mode, byte[] UID, int Offset, int Length, PosByteArray recvBuff) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(UID);
               _data.writeInt(Offset);
               _data.writeInt(Length);
               if (!this.mRemote.transact(Stub.TRANSACTION_getMultiBlockSecurityStatus, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getMultiBlockSecurityStatus(mode, UID, Offset, Length, recvBuff);
               }

               _reply.readException();
               int _result = _reply.readInt();
               if (_reply.readInt() != 0) {
                  recvBuff.readFromParcel(_reply);
               }

               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * The bytes in pointSnd are sent unchanged as one length-prefixed array, and the reply
          * bytes are copied into recvBuff.
          */
         public int transmitRawCmd(int mode, byte[] pointSnd, PosByteArray recvBuff) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               _data.writeByteArray(pointSnd);
               if (!this.mRemote.transact(Stub.TRANSACTION_transmitRawCmd, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().transmitRawCmd(mode, pointSnd, recvBuff);
               }

               _reply.readException();
               int _result = _reply.readInt();
               if (_reply.readInt() != 0) {
                  recvBuff.readFromParcel(_reply);
               }

               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         /**
          * Sends the same kind of token binder as open; the reply holds only the status.
          */
         public int close(IBinder privToken) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeStrongBinder(privToken);
               // As in the other methods, a false transact uses the fallback only when one is set.
               if (!this.mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().close(privToken);
               }

               _reply.readException();
               _result = _reply.readInt();
               return _result;
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }
      }
   }
}
