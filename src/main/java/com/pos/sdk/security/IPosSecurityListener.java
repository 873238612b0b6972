/*
 * Binder glue for a listener interface with no calls of its own. A Stub subclass registers itself
 * under DESCRIPTOR, so asInterface hands back the object itself in the same process and wraps any
 * other binder in a Proxy. onTransact answers only the descriptor query and passes every other
 * code to Binder's default handling. One process-wide default implementation can be set once and
 * read back through the static accessors.
 */
package com.pos.sdk.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface an app registers with the security service; the SDK itself makes no calls on
 * it.
 */
public interface IPosSecurityListener extends IInterface {
    /**
     * There are no transaction codes: only the descriptor query is answered.
     */
    public static abstract class Stub extends Binder implements IPosSecurityListener {
        private static final String DESCRIPTOR = "com.pos.sdk.security.IPosSecurityListener";

        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface return this object, so
            // asInterface in the same process skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosSecurityListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process yields null here and gets a Proxy; the instanceof test
            // also sends a local object of another type through a Proxy rather than a bad cast.
            return (localInterface == null || !(localInterface instanceof IPosSecurityListener)) ? new Proxy(binder) : (IPosSecurityListener) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IPosSecurityListener {
            /**
             * Static, so one value is shared by the whole process; only setDefaultImpl writes it.
             */
            public static IPosSecurityListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The Proxy's binder is the remote one it wraps, not the Proxy itself.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(IPosSecurityListener impl) {
            // Once a value is stored, any further call throws, even with null; a null argument
            // before that stores nothing and returns false, so a later call can still set it.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IPosSecurityListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation that has no binder.
     */
    class Default implements IPosSecurityListener {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
