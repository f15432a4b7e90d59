package app.card.core.main.util;

import android.app.Activity;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;

import app.ui.AppUtils;

/**
 * Sets the ad SDK up and loads a reward video ahead.
 */
public class AdHelper {

    public static void init(Activity activity) {
        // Passes whether the user is VIP as of this call.
        BFYAdMethod.initAd(activity, AppUtils.isVip());
    }

    public static void preload(Activity activity) {
        // Loads a reward video from the ad server that BFYConfig names, so it need not load when
        // shown.
        BFYAdMethod.preloadRewardVideoAd(activity, BFYConfig.getAdServer());
    }
}
