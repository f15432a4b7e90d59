// Stand-in for the maker's SDK requests (not served by a registry): the more-apps pictures are
// "fetched" from the setting "more_app_pics_server" of bfy_config and kept as the configured ones.
package com.bafenyi.zh.bafenyilib.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

import java.util.List;

public class BFYRequest {

    public static void getMoreAppPic(MoreAppPicCallback callback) {
        String pics = BFYConfig.settings().getString("more_app_pics_server", "");
        if (!TextUtils.isEmpty(pics)) BFYConfig.settings().edit().putString("more_app_pics", pics).apply();
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(!TextUtils.isEmpty(pics), BFYConfig.getMoreAppPics()));
    }

    public interface MoreAppPicCallback {
        void onResult(boolean success, List<String> pics);
    }
}
