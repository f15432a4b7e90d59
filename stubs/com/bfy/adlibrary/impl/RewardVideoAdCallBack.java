// Stand-in for the ad SDK's reward-video callback (not served by a registry).
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo();

    void onCloseRewardVideo(boolean isEnd);

    void onGetReward(boolean isVerify, int rewardType, String rewardName, int rewardAmount, String error);

    void onErrorRewardVideo(boolean isSplash, String loadAdParty, int type, boolean render);
}
