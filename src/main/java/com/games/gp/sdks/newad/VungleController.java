/*
 * Connects the Vungle SDK to the bidding flow for AD and Video items. Unlike the other
 * controllers, initialisation is reported from the SDK's own callback rather than right away.
 * Loads and shows are keyed only by the item's appUnit. Each call creates its own callback that
 * captures the item, so results are sent to the item that started the call.
 */
package com.games.gp.sdks.newad;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;
import com.unity3d.player.UnityPlayer;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleController extends BaseBid {
    private static VungleController _instance = new VungleController();
    public static VungleController getInstance() {
        return _instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String ext) {
        // Success and failure come only from the init callback. An exception thrown by Vungle.init
        // itself is caught and reported as a failed init.
        try {
            Vungle.init(appId, UnityPlayer.currentActivity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    Logger.e("Vungle Init Success");
                    sendInitResult(true);
                }

                @Override
                public void onError(VungleException e) {
                    if(e == null){
                        Logger.e("Vungle Init onFailure: null.." );
                    }else{
                        Logger.e("Vungle Init onFailure:" + e.getMessage());
                    }
                    sendInitResult(false);
                }

                @Override
                public void onAutoCacheAdAvailable(String s) {
                    Logger.e("Vungle Init onAutoCacheAdAvailable>> " + s);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
            sendInitResult(false);
        }
    }


    @Override
    public void loadAd(BiddingItem item) {
        // Loads by placement for any item type, since no type check happens here; hasType limits
        // callers to Video and AD. A failed load always reports code 0, with the exception's
        // message.
        Vungle.loadAd(item.appUnit, new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {
                Logger.e("Vungle onAdLoad: " + s);
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onError(String s, VungleException e) {
                Logger.e("Vungle onError: " + s + ", " + e.getLocalizedMessage());
                sendLoadResult(false, 0, e.getLocalizedMessage(), item);
            }
        });
    }

    @Override
    public void showAd(BiddingItem item) {
        // A new play callback is created for each show and holds this item, so its events report
        // against the item passed here.
        Vungle.playAd(item.appUnit, null ,new PlayAdCallback() {
            @Override
            public void onAdStart(String s) {
                sendDisplayEvent(item);
            }

            @Override
            public void onAdEnd(String s, boolean completed, boolean isCTAClicked) {
                Logger.e("Vungle onAdEnd :" + s + "," + completed + "," + isCTAClicked);

                // AD counts as played even if it ends early, while Video needs completed. For
                // example, a Video ended early sends false with "skip", and an AD ended early
                // sends true. The close event follows the play result in both cases.
                if (completed || item.type == PushType.AD) {
                    sendPlayResult(true, "", item);
                }
                else {
                    sendPlayResult(false, "skip", item);
                }
                sendCloseEvent(item);
            }

            @Override
            public void onAdEnd(String s) {
                Logger.e("Vungle onAdEnd :" + s);
            }

            @Override
            public void onAdClick(String s) {
                Logger.e("Vungle onAdClick :" + s);
            }

            @Override
            public void onAdRewarded(String s) {
                Logger.e("Vungle onAdRewarded :" + s);
            }

            @Override
            public void onAdLeftApplication(String s) {
                Logger.e("Vungle onAdLeftApplication :" + s);
            }

            @Override
            public void onError(String s, VungleException e) {
                // A play error reports failure with the exception's message and sends no close
                // event.
                sendPlayResult(false, e.getLocalizedMessage(), item);
            }
        });
    }

    @Override
    public boolean hasType(PushType type) {
        switch (type) {
            case Video:
            case AD:
                return true;
            case Unknown:
            case Native:
            case Banner:
                return false;
        }
        return false;
    }
}
