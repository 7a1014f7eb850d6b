/*
 * Registers a broadcast receiver for close-system-dialogs and passes its reason extra to one
 * listener: "homekey" goes to onHomePressed, "recentapps" to onHomeLongPressed, and any other
 * reason is ignored.
 */
package com.games.gp.sdks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the Home key and the recent-apps key apart through the system's close-system-dialogs
 * broadcast.
 */
public class HomeWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private Context mContext;
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Broadcasts that arrive before a listener is set, or that carry no reason, are
            // dropped.
            if (mListener == null || reason == null) {
                return;
            }
            if ("homekey".equals(reason)) {
                mListener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                mListener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    /**
     * Pair each startWatch with one stopWatch on the same context; unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    public void startWatch() {
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        mContext.unregisterReceiver(mReceiver);
    }
}
