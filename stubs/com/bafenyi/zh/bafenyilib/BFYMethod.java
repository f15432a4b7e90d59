// Stand-in for the maker's SDK (not served by a registry): ad, update and score-or-share
// answers come from the settings of bfy_config (see BFYConfig), which a run or a test fills; links
// become intents.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.blankj.utilcode.util.AppUtils;

public class BFYMethod {

    /** Never in review: a review state would pass the purchase check (AppUtils.isVip). */
    public static boolean isReviewState() {
        return false;
    }

    public static boolean isShowAdState() {
        return BFYConfig.settings().getBoolean("ad_state", false);
    }

    public static void setShowMoreApp(View view) {
        view.setVisibility(BFYConfig.settings().getBoolean("show_more_app", false) ? View.VISIBLE : View.GONE);
    }

    /** A newer "update_version_code" than the app's asks for an update, forced with "update_force". */
    public static void getUpdateType(boolean isShowToast, boolean isMainThread, UpdateTypeCallback callback) {
        Enum.ShowUpdateType type = Enum.ShowUpdateType.ShowUpdateTypeNone;
        if (BFYConfig.settings().getInt("update_version_code", 0) > AppUtils.getAppVersionCode()) {
            type = BFYConfig.settings().getBoolean("update_force", false) ? Enum.ShowUpdateType.ShowUpdateTypeForceUpdate : Enum.ShowUpdateType.ShowUpdateTypeNormal;
        }
        callback.onResult(type);
    }

    /** "score_or_share" answers "score", "share" or nothing. */
    public static void showScoreOrShare(Activity activity, View anchor, ScoreOrShareCallback callback) {
        String answer = BFYConfig.settings().getString("score_or_share", "");
        callback.onResult(answer.equals("score") ? Enum.ShowActiveWindowType.ShowActiveWindowTypeScore
                : answer.equals("share") ? Enum.ShowActiveWindowType.ShowActiveWindowTypeShare : Enum.ShowActiveWindowType.ShowActiveWindowTypeNone);
    }

    public static void updateApk(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BFYConfig.settings().getString("update_url", ""))));
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, AppUtils.getAppName() + " " + BFYConfig.settings().getString("share_url", ""));
        activity.startActivity(Intent.createChooser(intent, AppUtils.getAppName()));
    }

    public static void score(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /** Opens the page whose address is the setting "feedback_url" or "more_app_url". */
    public static void openUrl(Activity activity, Enum.UrlType type) {
        String key = type == Enum.UrlType.UrlTypeFeedBack ? "feedback_url" : "more_app_url";
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", BFYConfig.settings().getString(key, "")));
    }

    public interface UpdateTypeCallback {
        void onResult(Enum.ShowUpdateType type);
    }

    public interface ScoreOrShareCallback {
        void onResult(Enum.ShowActiveWindowType type);
    }
}
