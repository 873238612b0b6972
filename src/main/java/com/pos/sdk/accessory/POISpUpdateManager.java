/*
 * Relays secure-processor firmware-update settings and update requests to a system service looked
 * up under the name "com.pos.service.spupdate", and fans that service's callbacks out to
 * registered EventListener objects. Each setter and updateSpFirmware fetches the service afresh
 * and only prints a RemoteException. A single binder callback, PosSPUpdateListener, is registered
 * with the service when the first EventListener is added. It is unregistered once the list
 * empties. Its callbacks arrive on binder threads and become Messages posted to EventHandler, so
 * listeners run on that handler's looper thread. The shared state is mListeners, guarded by its
 * own monitor during both registration and dispatch.
 */
package com.pos.sdk.accessory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.PosConstants;
import com.pos.sdk.PosLog;
import com.pos.sdk.servicemanager.POIServiceManager;

import java.util.ArrayList;

public class POISpUpdateManager {

	private static final String TAG = "POISpUpdateManager";
	/** {@hide} */
	private static final int UPDATE_MSG_ONSUCCESS = 0x01,
			UPDATE_MSG_ONERROR = 0x02, UPDATE_MSG_ONPROGRESS_UPDATE = 0x03;

	private static final boolean DEBUG = PosConstants.DEBUG;

	/**
	 * Bound to the looper chosen in the constructor; while it is null, every callback from the
	 * service is silently dropped.
	 */
	private EventHandler mEventHandler;

	private PosSPUpdateListener mSPUpdateListener;

	/**
	 * Guarded by synchronizing on the list itself, both here and in EventHandler.
	 */
	private ArrayList<EventListener> mListeners = new ArrayList<EventListener>();

	/**
	 * Created eagerly at class initialisation, so the thread that first loads this class decides
	 * which looper the handler uses.
	 */
	private static POISpUpdateManager mInstance = new POISpUpdateManager();

	public static POISpUpdateManager getDefault() {
		return mInstance;
	}

	private POISpUpdateManager() {
		Looper looper;
		// The calling thread's own looper is preferred, so callbacks come back on the thread that
		// created the manager; the main looper is the fallback.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}

		// create listener
		mSPUpdateListener = new PosSPUpdateListener();
	}

	/**
	 * Resolved by name on every call instead of being cached, so each request reaches whatever
	 * binder the service manager currently holds.
	 */
	private IPosSPUpdate getService() {
		return IPosSPUpdate.Stub.asInterface(ServiceManager
				.getService("com.pos.service.spupdate"));
	}

	public void setUpdateMode(int mode) {
		try {
			// The caller gets no signal that the call failed; a RemoteException is only printed.
			getService().setUpdateMode(mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setNeedToVerify(int need) {
		try {
			getService().setNeedToVerify(need);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setReboot(int rebootNow) {
		try {
			getService().setReboot(rebootNow);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns nothing; any outcome the service reports arrives through PosSPUpdateListener, and so
	 * only reaches EventListener objects registered beforehand.
	 */
	public void updateSpFirmware(String corPath) {
		try {
			getService().updateSpFirmware(corPath);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Certain events on POI accessory will trigger Listeners in this interface,
	 * you can add listener to POI accessory by using {@link
	 * POISpUpdateManager#registerListener(EventListener)}.
	 * <p>
	 * The more details are provided in sub interface.
	 */

	public interface EventListener {
		/**
		 * The event indicate the {@link POISpUpdateManager#updateSpFirmware}
		 * success.
		 */
		void onSuccess(POISpUpdateManager manager, int arg1, int arg2);

		void onProgressUpdate(POISpUpdateManager manager, String curVersion);
		/**
		 * The event indicate the {@link POISpUpdateManager#updateSpFirmware}
		 * failure.
		 */
		void onError(POISpUpdateManager manager, int error, int err);
	}


	/** {@hide} */
	private class PosSPUpdateListener extends IPosSPUpdateListener.Stub {

		/**
		 * Runs on a binder thread; the two ints travel in the message's arg1 and arg2 fields so
		 * the handler can pass them on unchanged.
		 */
		@Override
		public void onSuccess(int arg1, int arg2) throws RemoteException {
			if (mEventHandler != null) {
				Message msg = mEventHandler.obtainMessage(
						UPDATE_MSG_ONSUCCESS, arg1, arg2);
				mEventHandler.sendMessage(msg);
			}
		}

		@Override
		public void onProgressUpdate(String curVersion) throws RemoteException {
			if (mEventHandler != null) {
				Message msg = new Message();
				msg.what = UPDATE_MSG_ONPROGRESS_UPDATE;
				// The version string goes in obj because the int arg fields cannot carry it; the
				// handler casts it back to String.
				msg.obj = curVersion;
				mEventHandler.sendMessage(msg);
			}
		}

		@Override
		public void onError(int arg1, int arg2) {
			if (mEventHandler != null) {
				Message msg = mEventHandler.obtainMessage(UPDATE_MSG_ONERROR,
						arg1, arg2);
				mEventHandler.sendMessage(msg);
			}
		}

	}


    public void registerListener(EventListener listener){
    	synchronized (mListeners) {
   		    if (DEBUG) {
        	    PosLog.d(TAG, "registerListener listener= " + listener);
		    }
			// Null listeners and ones already present are ignored, so registering twice has no
			// effect.
			if ((listener != null) && (!mListeners.contains(listener))) {

				if (!POIServiceManager.getDefault()
						.isSupportMultiUsersCallback()) {
					// In single-callback mode the new listener replaces all existing ones. For
					// example, with [A] registered, adding B clears the list to [B], size becomes
					// 1, and the callback is registered with the service again.
					mListeners.clear();
				}

				mListeners.add(listener);
				if (mListeners.size() == 1) {// register with the service once, for the first listener
					try {
						getService().registerListener(mSPUpdateListener);
					} catch (RemoteException e) {
						e.printStackTrace();
						// Rolling back keeps the list empty, so the next registerListener retries
						// the service registration.
						mListeners.remove(listener);
					}
				}
    		}
    	}
    }

    public void unregisterListener(EventListener listener){
    	if (DEBUG) {
    		PosLog.d(TAG, "unregisterListener listener= " + listener);
    	}
    	
    	synchronized (mListeners) {
    		mListeners.remove(listener);
    		// Checked after every removal, so removing a listener that was never added from an
    		// already empty list still unregisters the callback from the service.
    		if(mListeners.size() == 0){// all listener is removed
    			try {
					getService().unregisterListener(mSPUpdateListener);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
    		}
    	}
    }

    private class EventHandler extends Handler{
    	
    	private POISpUpdateManager mSpUpdateManager;
    
    	public EventHandler(POISpUpdateManager mgr, Looper looper) {
    		super(looper);
    		mSpUpdateManager = mgr;
    	}

    
    	@Override
    	public void handleMessage(Message msg) {
    		
    		// Message codes other than the three handled ones fall through and are ignored.
    		switch(msg.what){
    			case UPDATE_MSG_ONSUCCESS: {
					// Locked against register/unregister on other threads; a listener calling
					// registerListener from inside its callback re-enters the same lock, so the
					// loop runs over a copy of the list.
					synchronized (mListeners) {
						for (EventListener listener : new ArrayList<EventListener>(mListeners)) {
							// Each listener is wrapped separately, so an exception from one is
							// logged and the rest still receive the event.
							try {
								if (DEBUG) {
									PosLog.d(TAG,
											"onInfo listener= " + listener
													+ ", msg.arg1= " + msg.arg1
													+ ", msg.arg2=" + msg.arg2);
								}
								listener.onSuccess(mSpUpdateManager, msg.arg1,
										msg.arg2);
							} catch (Exception e) {
								PosLog.e(TAG, "Listener for onInfo failed", e);
							}
						}
					}
				}

    			break;
    			case UPDATE_MSG_ONPROGRESS_UPDATE: {
					synchronized (mListeners) {
						for (EventListener listener : new ArrayList<EventListener>(mListeners)) {
							try {
								if (DEBUG) {
									PosLog.d(TAG,
											"onTransmitRawCmdRet listener= "
													+ listener);
								}
								listener.onProgressUpdate(mSpUpdateManager,(String)msg.obj);
							} catch (Exception e) {
								PosLog.e(TAG,
										"Listener for onTransmitRawCmdRet failed",
										e);
							}
						}
					}
				}
    			break;
    			case UPDATE_MSG_ONERROR:{

					synchronized (mListeners) {
						for (EventListener listener : new ArrayList<EventListener>(mListeners)) {
							try {
								if (DEBUG) {
									PosLog.d(TAG,
											"onError listener= " + listener
													+ ", msg.arg1= " + msg.arg1
													+ ", msg.arg2=" + msg.arg2);
								}
								listener.onError(mSpUpdateManager, msg.arg1,
										msg.arg2);
							} catch (Exception e) {
								PosLog.e(TAG, "Listener for onError failed", e);
							}
						}
					}
    				
    			}

    			break;
    		}
    	}
    }
}
