package com.pos.sdk.servicemanager;

/**
 * Tells the SDK managers how the terminal's services deliver callbacks.
 */
public class POIServiceManager {
    /**
     * Created when the class loads, so getDefault never returns null and needs no locking.
     */
    private static POIServiceManager mInstance = new POIServiceManager();

    public static POIServiceManager getDefault() {
        return mInstance;
    }

    /**
     * True: one service callback is fanned out to every listener the app registers.
     */
    public boolean isSupportMultiUsersCallback() {
        return true;
    }
}
