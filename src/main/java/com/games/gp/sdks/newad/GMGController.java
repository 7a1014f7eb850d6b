/*
 * Adapts the static MobiGame API to BaseBid for interstitials and videos; initialization reports
 * success immediately. loadAd registers a listener with MobiGame and passes GPSDK.staIshorizontal;
 * every later outcome, including those of shows, reaches Unity only through that listener. No ad
 * object is cached here, so showAd calls MobiGame directly without a readiness check, and a load
 * must come first for show events to be reported.
 */
package com.games.gp.sdks.newad;

import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.ad.channel.mobigame.MobiGame;
import com.games.gp.sdks.ad.models.PushType;

public class GMGController extends BaseBid {
    private static GMGController _instance = new GMGController();

    public static GMGController getInstance() {
        return _instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String extParam) {
        // appId and appKey are ignored; this only opens the latch.
        sendInitResult(true);
    }

    @Override
    public boolean hasType(PushType type) {
        switch (type) {
            case AD:
            case Video:
                return true;
        }

        return false;
    }

    @Override
    public void loadAd(final BiddingItem item) {
        switch (item.type) {
            case AD:
                createScreen(item);
                break;
            case Video:
                createVideo(item);
                break;
        }
    }

    private void createScreen(final BiddingItem item) {
        // Load failures use distinct codes: 0 with the SDK's error string, -1 for no fill, -2 for
        // an image download error.
        MobiGame.InitAd(GPSDK.staIshorizontal, new MobiGame.MobiAdListener() {
            @Override
            public void OnAdReady() {
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void OnAdFail(String error) {
                sendLoadResult(false, 0, error, item);
            }

            @Override
            public void OnNoFill() {
                sendLoadResult(false, -1, "no fill", item);
            }

            @Override
            public void OnAdStart() {
                sendDisplayEvent(item);
            }

            // Closing an interstitial counts as a completed play: play success is sent, then
            // close.
            @Override
            public void OnAdClose() {
                sendPlayResult(true, "", item);
                sendCloseEvent(item);
            }

            @Override
            public void OnAdClick() {

            }

            @Override
            public void ImageNotLoaded() {
                sendLoadResult(false, -2, "download error", item);
            }
        });
    }

    private void createVideo(final BiddingItem item) {
        MobiGame.InitVideo(GPSDK.staIshorizontal, new MobiGame.MobiVideoListener() {
            @Override
            public void OnVideoReady() {
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void OnVideoFail(String error) {
                sendLoadResult(false, 0, error, item);
            }

            @Override
            public void OnNoFill() {
                sendLoadResult(false, -1, "no fill", item);
            }

            @Override
            public void OnVideoStart() {
                sendDisplayEvent(item);
            }

            @Override
            public void OnVideoClose() {
                // Only the close event; the play result comes separately from OnVideoEnd.
                sendCloseEvent(item);
            }

            @Override
            public void OnVideoClick() {
            }

            @Override
            public void OnVideoEnd(boolean skip) {
                // A skipped video is reported as play failure "skip"; otherwise as play success.
                if (skip) {
                    sendPlayResult(false, "skip", item);
                } else {
                    sendPlayResult(true, "", item);
                }
            }
        });
    }

    @Override
    public void showAd(BiddingItem item) {
        // Banner and any other type are ignored, with no result sent.
        switch (item.type) {
            case AD:
                MobiGame.ShowAd();
                break;
            case Video:
                MobiGame.ShowVideo();
                break;
        }
    }


}
