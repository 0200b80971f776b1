// Stand-in for TopOn ads (not served by any registry here): no ad network is reached; load answers
// loaded for a placement id, failed for an empty one.
package com.anythink.rewardvideo.api;

import android.content.Context;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean ready = placementId != null && !placementId.isEmpty();
        if (ready) {
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailed("no placement id");
        }
    }
}
