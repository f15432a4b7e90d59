/*
 * Builds the settings screen, which opens feedback, about, more-apps, rating, sharing and
 * English-voice selection, and can start a VIP purchase. initData sets up the views: it hides the
 * VIP row for VIP users, shows the saved voice and loads the more-apps banner, either from cached
 * config pictures or through a network request. A purchase goes through requestPay. Success marks
 * the user VIP and sends them to MainActivity through goToMain. Failure falls through to
 * restorePurchase, which reaches goToMain the same way. The pendingEvent field lets a granted
 * permission with request code 34 replay the last purchase.
 */
package com.elrinor.cdn.b6g;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;

import app.pay.core.helper.PayHelper;
import com.blankj.utilcode.util.SizeUtils;
import app.ui.AppUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tvEnglishVoice)
    public TextView tvEnglishVoice;
    @BindView(R.id.lnProVip)
    public LinearLayout lnProVip;
    @BindView(R.id.flMoreApp)
    public FrameLayout flMoreApp;
    @BindView(R.id.viewTag)
    public View viewTag;

    /**
     * Read from the launching intent in initData, defaulting to 0, and handed back unchanged to
     * MainActivity by goToMain.
     */
    public int pageValue;

    /**
     * Time in milliseconds of the last accepted VIP-row click, used to drop repeat clicks within
     * 1500 ms.
     */
    public long lastClickTime;
    /**
     * Shared preferences instance that the pay and restore callbacks use to store the "isVip"
     * flag.
     */
    public SPUtils prefs = SPUtils.getInstance();
    @BindView(R.id.bannerMore)
    public Banner bannerMore;
    @BindView(R.id.lnMoreApp)
    public ConstraintLayout lnMoreApp;
    @BindView(R.id.groupMore)
    public Group groupMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Starts MainActivity with "isShowVip" set to true and the incoming pageValue, then finishes
     * this screen. Both the pay-success and the restore callbacks end here.
     */
    public final void goToMain() {
        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isShowVip", true);
        intent.putExtra("pageValue", pageValue);
        startActivity(intent);
        finish();
    }

    /**
     * Event name of the most recent purchase attempt, kept so that onRequestPermissionsResult can
     * call purchase again with it.
     */
    public String pendingEvent;

    /**
     * Stores the event before calling requestPay, so that a permission grant with code 34 can
     * retry the same event.
     */
    public void purchase(String event) {
        pendingEvent = event;
        requestPay(event);
    }

    @Override
    public void onPaySuccess(String event) {
        super.onPaySuccess(event);
        // Records the same event name that was passed to purchase, before the VIP state is
        // changed.
        trackEvent(event);
        // Marks the user VIP only inside the PayHelper.handlePaySuccess callback, after the pay-success report; the
        // price comes from remote config and falls back to "29.9".
        PayHelper.handlePaySuccess(this, BFYConfig.getOtherParamsForKey("money", "29.9"), () -> {
            prefs.put("isVip", true);
            trackEvent("013_2.0.0_paid6");
            goToMain();
        });
    }

    @Override
    public void onPayFailed(String event) {
        super.onPayFailed(event);
        // Any failed payment immediately tries a restore, which shows the "restore" loading
        // dialog.
        restorePurchase();
    }

    public void restorePurchase() {
        showLoadingDialog("restore");
        // The callback stores "isVip", moves to MainActivity and only then dismisses the loading
        // dialog. The null and isShow checks avoid dismissing a dialog that is absent or already
        // closed.
        PayHelper.restore(this, () -> {
            prefs.put("isVip", true);
            goToMain();
            if (loadingDialog != null && loadingDialog.isShow()) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty result, which can occur when the
        // request is interrupted, does nothing.
        if (permissions.length > 0 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(SettingActivity.this, R.string.toast_permission_tip, Toast.LENGTH_LONG).show();
            } else if (requestCode == 34) {
                purchase(pendingEvent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        privacyPolicyShowState(viewTag);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // pageValue must be set here before goToMain can forward it.
        pageValue = getIntent().getIntExtra("pageValue", 0);
        BFYMethod.setShowMoreApp(flMoreApp);
        // The VIP row is hidden when AppUtils.isVip() returns true, so it is shown again on every visit until
        // then.
        boolean isVip = AppUtils.isVip();
        lnProVip.setVisibility(isVip ? View.GONE : View.VISIBLE);
        refreshVoiceLabel();
        BFYMethod.setShowMoreApp(lnMoreApp);
        // The banner is skipped entirely once the user has closed it, because ivClose stored
        // "isCloseMore".
        loadMoreAppBanner();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the ChooseVoiceActivity launch in onClick. Only a RESULT_OK
        // return refreshes the label.
        if (resultCode != RESULT_OK || requestCode != 10) return;
        refreshVoiceLabel();
    }

    @OnClick({R.id.ivPageBack, R.id.flMoreApp, R.id.flScore, R.id.flShare, R.id.tvPageTitle, R.id.flAboutUs, R.id.lnProVip, R.id.flFeedback,
            R.id.flEnglishVoice, R.id.ivClose})
    public void onClick(View view) {
        // The scale animation plays on every click, including clicks that a guard below then
        // ignores.
        AppUtils.playScaleAnimation(view);
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.flFeedback:
                // Skips the open when a WebActivity is already on top, so repeated taps do not
                // stack web pages. The about and more-app cases use the same guard.
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(SettingActivity.this, UrlType.UrlTypeFeedBack);
                break;
            case R.id.flAboutUs:
                if (ActivityUtils.getTopActivity() instanceof AboutActivity) return;
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.flMoreApp:
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(SettingActivity.this, UrlType.UrlTypeMoreApp);
                break;
            case R.id.flScore:
                BFYMethod.score(SettingActivity.this);
                break;
            case R.id.flShare:
                BFYMethod.share(SettingActivity.this);
                break;
            case R.id.flEnglishVoice:
                // The "isModify" extra is sent with request code 10, which onActivityResult uses
                // to refresh the voice label.
                startActivityForResult(new Intent(this, ChooseVoiceActivity.class).putExtra("isModify", true), 10);
                break;
            case R.id.lnProVip:
                // Debounce: with a click accepted at t=1000, a click at 2200 is dropped (1200 <
                // 1500) and one at 2600 is accepted. A dropped click does not move lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < 1500) return;
                lastClickTime = System.currentTimeMillis();
                trackEvent("011_2.0.0_paid4");
                purchase("012_2.0.0_paid5");
                break;
            case R.id.ivClose:
                groupMore.setVisibility(View.GONE);
                // Persisting "isCloseMore" keeps loadMoreAppBanner from showing the banner on
                // later visits.
                SPUtils.getInstance().put("isCloseMore", true);
                break;
        }
    }

    public final void refreshVoiceLabel() {
        // Only the stored value "voice_en" selects the voice_en label. An empty or any other value
        // falls back to voice_uk.
        String englishVoice = SPUtils.getInstance().getString("voice_english", "");
        if (englishVoice.equals("voice_en")) {
            tvEnglishVoice.setText(R.string.voice_en);
        } else {
            tvEnglishVoice.setText(R.string.voice_uk);
        }
    }

    /**
     * Banner page factory that shows one image URL per page. A click on any page opens the
     * more-apps URL through the held activity.
     */
    public static class BannerHolder implements BannerViewHolder<String> {

        public BFYBaseActivity activity;

        public BannerHolder(BFYBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public View createView(Context context, int position, String url) {
            View mView = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            ImageView ivBanner = mView.findViewById(R.id.ivBanner);
            //圆角样式
            RoundedCornersTransformation topLeft = new RoundedCornersTransformation(SizeUtils.dp2px(4), 0,
                    RoundedCornersTransformation.CornerType.TOP_LEFT);
            RoundedCornersTransformation topRight = new RoundedCornersTransformation(SizeUtils.dp2px(4), 0,
                    RoundedCornersTransformation.CornerType.TOP_RIGHT);

            // Only the two top corners are rounded, with a 4 dp radius and no margin, so the
            // bottom edge stays square.
            MultiTransformation<Bitmap> cornersTransform = new MultiTransformation<>(topLeft, topRight);
            Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(cornersTransform)).into(ivBanner);
            // Uses the same WebActivity-on-top guard as the settings rows, so a tap cannot open a
            // second web page.
            ivBanner.setOnClickListener(view -> {
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(activity, UrlType.UrlTypeMoreApp);
            });
            return mView;
        }

    }

    public final void loadMoreAppBanner() {
        if (SPUtils.getInstance().getBoolean("isCloseMore", false)) return;
        // Uses the already cached config pictures when present. A null or empty list falls back to
        // a network request instead.
        if (BFYConfig.getMoreAppPics() != null && BFYConfig.getMoreAppPics().size() > 0) {
            groupMore.setVisibility(View.VISIBLE);
            bannerMore.setPages(BFYConfig.getMoreAppPics(), new SettingActivity.BannerHolder(this));
            bannerMore.setCurrentPage(0);
            bannerMore.start();
        } else {
            BFYRequest.getMoreAppPic((success, bean) -> {
                // The callback can arrive after this screen has closed, so it returns early rather
                // than touch the views of a dead activity.
                if (!ActivityUtils.isActivityAlive(this)) return;
                if (success && bean != null) {
                    // The view changes are posted to the UI thread whichever thread delivers the
                    // callback. The pages are read again from BFYConfig rather than taken from
                    // bean.
                    runOnUiThread(() -> {
                        groupMore.setVisibility(View.VISIBLE);
                        bannerMore.setPages(BFYConfig.getMoreAppPics(), new SettingActivity.BannerHolder(this));
                        bannerMore.setCurrentPage(0);
                        bannerMore.start();
                    });
                }
            });
        }

    }
}
