/*
 * Process-wide static holder for the user and connect implementations, the current Activity and a
 * Handler, plus channel values read and written through DataCenter. The Handler is created only by
 * setCurrentActivity. Until it has been called, getHandler returns null, so runOnUIThread,
 * waitForMillIs and showToast depend on it running first.
 */
package com.games.gp.sdks;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public class GlobalHelper {
    private static IUser mUserImpl = null;
    private static Handler _mHandler = null;
    private static Activity mCurrentActivity = null;
    private static IConnect mConnectImpl = null;

    public static void setUserImpl(IUser user){
        mUserImpl = user;
    }

    public static IUser getUserImpl(){
        return mUserImpl;
    }

    private static Handler getHandler() {
        Logger.i("_mHandler =" + _mHandler);
        return _mHandler;
    }

    public static Activity getmCurrentActivity(){
        return mCurrentActivity;
    }

    public static void setCurrentActivity(Activity mCurrentActivity){
        GlobalHelper.doInit();
        GlobalHelper.mCurrentActivity = mCurrentActivity;
    }

    public static void setConnectImpl(IConnect connectimpl){
        mConnectImpl = connectimpl;
    }

    public static IConnect getConnectImpl(){
        return mConnectImpl;
    }
	
    private static void doInit(){
        Logger.i("GlobalHelper doInit");
        if(_mHandler == null){
            // Created only once and bound to the Looper of the thread that first calls
            // setCurrentActivity. Every later post runs on that thread.
            _mHandler = new Handler();
        }
    }

    public static void runOnUIThread(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void waitForMillIs(Runnable runnable,long millis){
        getHandler().postDelayed(runnable, millis);
    }
    
    public static String getChannelSource(String key) {
    	// Returns "none" when key has no stored value.
    	return DataCenter.GetStringFromSp(key, "none");
    }
    
    public static void setChannelValue(String key,String value) {
    	DataCenter.SetStringToSp(key, value);
    }
    
    public static String getChannelName() {
    	return getChannelSource("utm_source");
    }


    /**
     * The Activity is looked up when the runnable runs, not when the toast is requested.
     */
    public static void showToast(final String message) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalHelper.getmCurrentActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
