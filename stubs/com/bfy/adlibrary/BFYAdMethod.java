// Stand-in for the ad SDK (not served by a registry; no ads are shown): once initialised, a reward
// video with an ad server (the setting "ad_server" of bfy_config) reports shown, then closed;
// without one, or before initAd, it reports an error.
package com.bfy.adlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bfy.adlibrary.impl.RewardVideoAdCallBack;

public class BFYAdMethod {
    public static boolean initialized;

    public static void initAd(Activity activity, boolean isVip) {
        initialized = true;
        Log.i("BFYAdMethod", "initAd, vip " + isVip);
    }

    public static void preloadRewardVideoAd(Activity activity, String adServer) {
        Log.i("BFYAdMethod", "preload reward video from " + adServer);
    }

    public static void showHomePopAd(Activity activity, String adServer, String adJson, boolean isVip, String popAd, Runnable onClose) {
        Log.i("BFYAdMethod", "showHomePopAd " + popAd + " from " + adServer);
    }

    public static void showRewardVideoAd(Activity activity, boolean isShowLoading, String adServer, String adJson, RewardVideoAdCallBack callBack) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!initialized || TextUtils.isEmpty(adServer)) {
            handler.post(() -> callBack.onErrorRewardVideo(false, "none", 0, false));
            return;
        }
        handler.post(callBack::onShowRewardVideo);
        handler.post(() -> callBack.onCloseRewardVideo(true));
    }

    public static void showTaskRewardVideoAd(Activity activity, boolean isShowLoading, String adServer, String adJson, RewardVideoAdCallBack callBack) {
        showRewardVideoAd(activity, isShowLoading, adServer, adJson, callBack);
    }
}
