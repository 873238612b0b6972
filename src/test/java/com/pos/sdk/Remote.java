package com.pos.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder as another process sees it: no local interface, so asInterface builds a Proxy, and
 * every transaction is parcelled and handed to the target's Stub.
 */
public class Remote extends Binder {
    private final IBinder mTarget;

    public Remote(IBinder target) {
        mTarget = target;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        // Always null, so asInterface builds a Proxy even within one process.
        return null;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Passes code, parcels and flags unchanged to the target, whose onTransact answers.
        return mTarget.transact(code, data, reply, flags);
    }
}
