// Stand-in for the maker's SDK configuration (not served by a registry): every answer comes from
// the app's SharedPreferences file "bfy_config", which a run or a test fills; unset, the caller's
// default or nothing.
package com.bafenyi.zh.bafenyilib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BFYConfig {

    public static SharedPreferences settings() {
        return Utils.getApp().getSharedPreferences("bfy_config", Context.MODE_PRIVATE);
    }

    public static String getOtherParamsForKey(String key, String defaultValue) {
        return settings().getString(key, defaultValue);
    }

    public static String getAdServer() {
        return settings().getString("ad_server", "");
    }

    public static String getStaticticalAppid() {
        return settings().getString("statistical_appid", "");
    }

    public static String getStatisticalAppSecret() {
        return settings().getString("statistical_secret", "");
    }

    /** The more-apps pictures, one address each, from "more_app_pics" (comma separated). */
    public static List<String> getMoreAppPics() {
        String pics = settings().getString("more_app_pics", "");
        return TextUtils.isEmpty(pics) ? null : new ArrayList<>(Arrays.asList(pics.split(",")));
    }
}
