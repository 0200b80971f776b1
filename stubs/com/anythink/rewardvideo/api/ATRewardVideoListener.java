// Stand-in for TopOn ads (not served by any registry here): what a rewarded video's load answers.
package com.anythink.rewardvideo.api;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(String error);
}
