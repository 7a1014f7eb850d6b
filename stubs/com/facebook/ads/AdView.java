package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Audience Network's (Facebook) banner view: a plain view that draws nothing.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public AdLoadConfig<AdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    /**
     * Here the listener never hears onLoggingImpression or onAdClicked, which Audience Network
     * calls when the banner is seen or tapped.
     */
    public void loadAd(AdLoadConfig<AdListener> config) {
        config.load(this, placementId, () -> {
        });
    }
}
