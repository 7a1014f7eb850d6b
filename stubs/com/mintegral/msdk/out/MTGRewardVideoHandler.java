package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Mintegral's rewarded video (no network, nothing drawn), answering on the main
 * looper: a load fills for a non-empty unit id; a show plays it to the end and closes it.
 */
public class MTGRewardVideoHandler {
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(unitId);
            if (ready) {
                listener.onLoadSuccess(placementId, unitId);
                listener.onVideoLoadSuccess(placementId, unitId);
            } else {
                listener.onVideoLoadFail("no unit id");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Plays even when nothing loaded and never calls onShowFail here, which Mintegral uses when a
     * show cannot play.
     */
    public void show(String rewardId, String userId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            listener.onVideoComplete(placementId, unitId);
            // The amount is fixed at 1 here, while Mintegral reports the reward set up for that
            // reward id.
            listener.onAdClose(true, rewardId, 1);
        });
    }
}
