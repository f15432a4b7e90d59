/*
 * Runs the app's main screen: a four-page pager switched by a bottom tab bar, plus the purchase,
 * rewarded-video, update, share and milestone dialogs around it. On first launch initData fills
 * two Realm stores, card groups and their per-item categories, from the bundled card.json, then
 * may offer a random pro group not yet tried today, at most three times a day. A purchase records
 * its id in pendingPayId through requestPay; success or restore marks VIP, dismisses open dialogs
 * and posts ProVipEvent, and showVipDialog later routes on that id. Rewarded videos set adRewarded
 * when shown, and the close callback writes an unlock time and try date onto the card only when
 * that flag is set.
 */
package com.elrinor.cdn.b6g;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrinor.cdn.b6g.app.MyApplication;
import com.elrinor.cdn.b6g.bean.BuyProSuccessEvent;
import com.elrinor.cdn.b6g.bean.CardCategory;
import com.elrinor.cdn.b6g.bean.CardDatabase;
import com.elrinor.cdn.b6g.bean.CardResult;
import com.elrinor.cdn.b6g.bean.ProVipEvent;
import com.elrinor.cdn.b6g.fragment.CollectionFragment;
import com.elrinor.cdn.b6g.fragment.PhotoCardFragment;
import com.elrinor.cdn.b6g.fragment.StudyReportFragment;
import com.elrinor.cdn.b6g.fragment.WordCardFragment;
import com.elrinor.cdn.b6g.view.CustomViewPager;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import app.pay.core.helper.PayHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;
import app.card.core.main.RecommendBannerAdapter;
import app.card.core.main.RechargeBannerAdapter;
import app.fragment.FragmentListAdapter;
import app.card.core.main.util.AdHelper;
import app.ui.AppUtils;
import app.card.core.main.util.RealmManager;
import app.ui.RewardTaskManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public class MainActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    public CustomViewPager viewPager;
    @BindView(R.id.tvStudyReport)
    public TextView tvStudyReport;
    @BindView(R.id.tvCollection)
    public TextView tvCollection;
    @BindView(R.id.ivStudyReport)
    public ImageView ivStudyReport;
    @BindView(R.id.ivCollection)
    public ImageView ivCollection;
    @BindView(R.id.lnBottomTab)
    public LinearLayout lnBottomTab;
    @BindView(R.id.clRootView)
    public ConstraintLayout clRootView;
    @BindView(R.id.ivPhotoCard)
    public ImageView ivPhotoCard;
    @BindView(R.id.ivWordCard)
    public ImageView ivWordCard;
    @BindView(R.id.tvWordCart)
    public TextView tvWordCart;
    @BindView(R.id.viewWave)
    public View viewWave;
    @BindView(R.id.clAdView)
    public ConstraintLayout clAdView;
    @BindView(R.id.tvPhotoCart)
    public TextView tvPhotoCart;
    /**
     * Shared key-value store holding isVip, recommendCount, recommendDate,
     * watch_reward_video_count and the use_day_show_ flags read and written across this activity.
     */
    public SPUtils prefs = SPUtils.getInstance();
    /**
     * Pager pages in fixed order: index 0 word cards, 1 photo cards, 2 study report, 3 collection;
     * switchTab and playCardRewardVideo depend on these indexes.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public WordCardFragment wordFragment;
    public PhotoCardFragment photoFragment;
    public StudyReportFragment studyReportFragment;
    /**
     * Card-group store, opened in initData and used for seeding, the recommendation query and
     * unlock writes.
     */
    public Realm realm;
    /**
     * Category store holding one row per card item, tagged with its group's cardType and titles so
     * dialogs can list a group's items.
     */
    public Realm categoryRealm;
    // 推荐卡片
    public DialogLayer recommendDialog;
    /**
     * Loading tip shown before the recommendation video; kept so the delayed task in
     * showVideoAdTip can dismiss it.
     */
    public DialogLayer videoTipDialog;
    /**
     * Group picked by showRecommendIfNeeded; showRecommendDialog, playRecommendRewardVideo and
     * showTaskUnlockDialog all read this same object.
     */
    public CardDatabase recommendCard;
    /**
     * Pro groups not tried today, queried once in initData and sampled by showRecommendIfNeeded.
     */
    public RealmResults<CardDatabase> recommendCards;

    /**
     * Id of the purchase in progress: set by requestPay, replayed after a permission grant,
     * advanced on success and read by showVipDialog.
     */
    public String pendingPayId;
    /**
     * Set to true when a rewarded video starts; the close callbacks grant the unlock only when it
     * is true.
     */
    public boolean adRewarded;
    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press
     * always toasts.
     */
    public long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        wordFragment = new WordCardFragment();
        photoFragment = new PhotoCardFragment();
        studyReportFragment = new StudyReportFragment();
        CollectionFragment collectionFragment = new CollectionFragment();
        // 初始化ViewPager数据
        fragments.add(wordFragment);
        fragments.add(photoFragment);
        fragments.add(studyReportFragment);
        fragments.add(collectionFragment);

        // ViewPager 适配器
        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(getSupportFragmentManager(), 1, fragments);
        viewPager.setAdapter(fragmentAdapter);
        // 创建Realm实例
        realm = Realm.getInstance(RealmManager.getInstance().getCardConfig());
        //创建分类Realm
        categoryRealm = Realm.getInstance(RealmManager.getInstance().getCategoryConfig());
        // 首次打开APP显示文字识卡Tab
        switchTab(R.id.lnWordCard);
        // 获取支付信息
        startPayment();
        // 首先加载数据
        loadCardsIfEmpty();
        // 初始化广告位控件
        clAdView.setVisibility((AppUtils.isVip() || !BFYMethod.isShowAdState()) ? View.GONE : View.VISIBLE);
        AdHelper.init(this);
        AdHelper.preload(this);
        // 初始化推荐卡片
        // 判断日期 是否当日
        if (!prefs.getString("recommendDate", "").equals(AppUtils.getCurrentDate())) {
            prefs.put("recommendCount", 0);
            prefs.put("recommendDate", AppUtils.getCurrentDate());
        }
        // 获取推荐卡片次数
        int recommendCount = prefs.getInt("recommendCount", 0);
        // 获取推荐卡片
        RealmQuery<CardDatabase> recommendQuery = realm.where(CardDatabase.class);
        recommendQuery.equalTo("isPro", 1);
        recommendQuery.notEqualTo("tryUseDate", AppUtils.getCurrentDate());
        recommendQuery.sort("isPro", Sort.ASCENDING);
        recommendCards = recommendQuery.findAll();

        // Allows at most three recommendations per day: with a stored count of 2 the dialog can
        // show and 3 is saved, and every later launch that day skips it.
        if (recommendCount < 3) {
            showRecommendIfNeeded(recommendCount);
        }
    }

    /**
     * 显示推荐卡
     */
    public final void showRecommendIfNeeded(int recommendCount) {
        if (recommendCards.isEmpty() || AppUtils.isVip()) return;
        if (!BFYMethod.isShowAdState()) {
            return;
        }
        int i = new Random().nextInt(recommendCards.size());
        recommendCard = recommendCards.get(i);
        if (recommendCard == null) return;
        showRecommendDialog();
        prefs.put("recommendCount", recommendCount + 1);
    }

    /**
     * Seeds from the asset only when the card store has no rows at all; once any group exists,
     * card.json is not read again by this method.
     */
    public final void loadCardsIfEmpty() {
        RealmResults<CardDatabase> realmResults = realm.where(CardDatabase.class).findAll();
        if (realmResults.size() == 0) {
            String cardListJson = readCardJsonAsset();
            saveCardsFromJson(cardListJson);
        }
    }


    /**
     * Parses the JSON into CardResult groups and writes each new group in its own transaction. A
     * null parse result ends without writes. Groups whose groupTitle already exists are skipped,
     * so a title repeated in the JSON keeps only its first entry. The group's items are stored
     * again as a JSON string in childResult and also saved as category rows.
     */
    public void saveCardsFromJson(String json) {
        Log.i("onRequestSuccess", "onRequestSuccess: " + json);
        List<CardResult> cardResults = new Gson().fromJson(json, new TypeToken<List<CardResult>>() {
        }.getType());
        if (cardResults == null) return;
        for (CardResult cardResult : cardResults) {
            // 先查询数据库 如果数据库中有该组 则不添加到数据库中 否则 添加到数据库中
            CardDatabase existingCard = realm.where(CardDatabase.class).equalTo("groupTitle", cardResult.groupTitle)
                    .findFirst();
            if (existingCard != null) {
                continue;
            }
            // 添加到数据库
            realm.beginTransaction();
            CardDatabase card = realm.createObject(CardDatabase.class);
            card.realmSet$isPro(cardResult.isPro);
            card.realmSet$cardType(cardResult.LiteracyCardType);
            card.realmSet$childResult(new Gson().toJson((cardResult.items)));
            card.realmSet$groupTitle(cardResult.groupTitle);
            card.realmSet$groupTitle_en(cardResult.groupTitle_en);
            card.realmSet$backCardIndex(cardResult.backCardIndex);
            card.realmSet$group_img(cardResult.group_img);
            card.realmSet$studyState(2);

            // 将分类数据 也添加到数据库
            saveCategories(cardResult);
            realm.commitTransaction();
        }
        // Reloads the word tab after seeding; the null check covers calls made before initData
        // creates the fragment.
        if (wordFragment != null) {
            wordFragment.refreshData();
        }
    }

    /**
     * Monitor taken only by saveCategories around each categoryRealm transaction.
     */
    public final Object lock = new Object();

    /**
     * 保存分类数据
     *
     * @param cardResult
     */
    public final void saveCategories(CardResult cardResult) {
        for (CardCategory cardCategory : cardResult.items) {
            synchronized (lock) {
                categoryRealm.beginTransaction();
                CardCategory card = categoryRealm.createObject(CardCategory.class);
                card.realmSet$back_color_type(cardCategory.realmGet$back_color_type());
                card.realmSet$img(cardCategory.realmGet$img());
                card.realmSet$name_ch(cardCategory.realmGet$name_ch());
                card.realmSet$name_en(cardCategory.realmGet$name_en());
                card.realmSet$spell_ep(cardCategory.realmGet$spell_ep());
                card.realmSet$spell_ap(cardCategory.realmGet$spell_ap());
                card.realmSet$spell_ch(cardCategory.realmGet$spell_ch());
                card.realmSet$isCollect(false);
                card.realmSet$cardType(cardResult.LiteracyCardType);
                card.realmSet$groupTitle(cardResult.groupTitle);
                card.realmSet$groupTitle_en(cardResult.groupTitle_en);
                categoryRealm.commitTransaction();
            }

        }
    }

    /**
     * Joins the asset's lines without separators, which keeps JSON valid because line breaks there
     * are only whitespace. On an IOException the trace is printed and whatever was read so far is
     * returned, possibly nothing; try-with-resources closes both streams.
     */
    public final String readCardJsonAsset() {
        StringBuilder builder = new StringBuilder();
        try (InputStream is = getAssets().open("card.json");
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // check升级作用
        BFYMethod.getUpdateType(true, false, showUpdateType -> {
            if (showUpdateType != com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone) {
                showUpdateDialog(showUpdateType == com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
            }
            // 开屏广告
            if (!AppUtils.isVip() && BFYMethod.isShowAdState()) {
                String popAd = BFYConfig.getOtherParamsForKey("PopAd", "");
                // A PopAd value of off only returns from this callback, after any update dialog
                // has already been shown.
                if (popAd.equals("off")) {
                    return;
                }
                BFYAdMethod.showHomePopAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), AppUtils.isVip(), popAd, null);
            }

        });
        // 评分弹窗作用
        BFYMethod.showScoreOrShare(this, null, showActiveWindowType -> {
            // The score prompt needs nothing more here; only the share type opens the share
            // dialog.
            if (showActiveWindowType == com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType.ShowActiveWindowTypeScore) return;
            if (showActiveWindowType == com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType.ShowActiveWindowTypeShare) {
                showShareDialog();
            }
        });
    }

    public final void startPayment() {
        // The price comes from remote parameters with 29.9 as fallback; the callback handed to
        // PayHelper.init marks VIP and shows the VIP dialog.
        PayHelper.init(MyApplication.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), payId, payId, BFYConfig.getOtherParamsForKey("money", "29.9"), true, () -> {
            prefs.put("isVip", true);
            showVipDialog();
        });
    }

    @Override
    public void onPaySuccess(String paySignId) {
        super.onPaySuccess(paySignId);
        trackEvent(paySignId);
        PayHelper.handlePaySuccess(MainActivity.this, BFYConfig.getOtherParamsForKey("money", "29.9"), () -> {
            // 支付成功 关闭弹窗 刷新UI
            if (payDialog != null) {
                if (payDialog.isShow()) {
                    payDialog.dismiss();
                }
            }
            if (recommendDialog != null) {
                if (recommendDialog.isShow()) {
                    recommendDialog.dismiss();
                }
            }
            // 关闭广告
            clAdView.setVisibility(View.GONE);
            prefs.put("isVip", true);
            // 刷新UI
            showVipDialog();
            // 更新VIP状态
            EventBus.getDefault().post(new ProVipEvent(true));
            // 设置下一个PayId
            advancePayId();
        });
    }

    @Override
    public void onPayFailed(String payId) {
        super.onPayFailed(payId);
        restorePurchase();
    }

    /**
     * 恢复购买
     */
    public void restorePurchase() {
        trackPay("restore");
        PayHelper.restore(this, () -> {
            prefs.put("isVip", true);
            // 刷新UI
            showVipDialog();
            clAdView.setVisibility(View.GONE);
            EventBus.getDefault().post(new ProVipEvent(true));
            if (recommendDialog != null) {
                if (recommendDialog.isShow()) {
                    recommendDialog.dismiss();
                }
            }
            if (payDialog != null) {
                if (payDialog.isShow()) {
                    payDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows a dialog that neither back nor an outside tap can close; its button dismisses it and
     * routes on pendingPayId. Example: a word recharge calls requestPay with 016_2.0.0_paid8,
     * success advances it to 017_2.0.0_paid9, and the button then posts BuyProSuccessEvent with
     * success_word_card_pro. Ids not listed, or a null id, only dismiss.
     */
    public final void showVipDialog() {
        DialogLayer builder = AnyLayer.dialog(this);
        builder.contentView(R.layout.dialog_pro_vip);
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnClickKeyBack(false);
        builder.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_30000));
        builder.onClick(R.id.tvBeginUse, (layer, target) -> {
            AppUtils.playScaleAnimation(target);
            layer.dismiss();
            if (pendingPayId == null) return;
            Log.i("showCongratulateDialog", "showCongratulateDialog: " + pendingPayId);
            switch (pendingPayId) {
                case "017_2.0.0_paid9":
                    // 文字卡片购买成功
                    EventBus.getDefault().post(new BuyProSuccessEvent("success_word_card_pro"));
                    break;
                case "success_word_pro":
                    // 跳转到文字辨识卡标签页位置
                    switchTab(R.id.lnWordCard);
                    break;
                case "024_2.0.0_paid13":
                    // 图片卡片购买成功
                    EventBus.getDefault().post(new BuyProSuccessEvent("success_photo_card_pro"));
                    break;
                case "success_photo_pro":
                    // 跳转到图片辨认卡标签页位置
                    switchTab(R.id.lnPhotoCard);
                    break;
                case "success_report_card_pro":
                    EventBus.getDefault().post(new BuyProSuccessEvent("success_report_card_pro"));
                    break;
                default:
                    break;
            }
        });
        builder.show();
    }

    /**
     * Any cardType other than word takes the photo ids for tracking and payment. The banner lists
     * the categories whose cardType and both titles match groupResult.
     */
    public void showRechargeDialog(String cardType, CardDatabase groupResult) {
        // 统计数据
        trackEvent(cardType.equals("word") ? "014_2.0.0_function3" : "021_2.0.0_paid10");
        DialogLayer dialogLayer = AnyLayer.dialog(this);
        dialogLayer.contentView(R.layout.dialog_pro_recharge);
        dialogLayer.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000));
        // Stops the banner's auto-scroll once the dialog is gone.
        dialogLayer.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(DialogLayer dialogLayer) {

            }

            @Override
            public void onDismissed(DialogLayer dialogLayer) {
                Banner banner = dialogLayer.getView(R.id.banner);
                if (banner != null) {
                    banner.stop();
                }
            }
        });
        dialogLayer.bindData(it -> {
            RealmResults<CardCategory> rechargeCategories = categoryRealm.where(CardCategory.class)
                    .equalTo("cardType", groupResult.realmGet$cardType())
                    .equalTo("groupTitle", groupResult.realmGet$groupTitle())
                    .equalTo("groupTitle_en", groupResult.realmGet$groupTitle_en())
                    .findAll();
            Banner banner = it.getView(R.id.banner);
            banner.setAdapter(new RechargeBannerAdapter(this, rechargeCategories)).addBannerLifecycleObserver(this);
        });
        // Upgrade tracks the tap, starts payment with the type's purchase id and closes the
        // dialog.
        dialogLayer.onClick(R.id.tvUpdatePro, (dialogLayers, target) -> {
            AppUtils.playScaleAnimation(target);
            // 支付
            trackEvent(cardType.equals("word") ? "015_2.0.0_paid7" : "022_2.0.0_paid11");
            requestPay(cardType.equals("word") ? "016_2.0.0_paid8" : "023_2.0.0_paid12");
            dialogLayers.dismiss();
        });
        dialogLayer.onClick(R.id.tvWatchAd, (dialogLayers, target) -> {
            AppUtils.playScaleAnimation(target);
            trackEvent(cardType.equals("word") ? "018_2.0.0_function4" : "025_2.0.0_function5");
            // The watch counter rises on every tap, before the video plays and whatever its
            // outcome.
            int watchRewardVideoCount = prefs.getInt("watch_reward_video_count", 0);
            watchRewardVideoCount++;
            prefs.put("watch_reward_video_count", watchRewardVideoCount);
            playCardRewardVideo(cardType, groupResult);
            dialogLayers.dismiss();

        });
        dialogLayer.onClickToDismiss(R.id.ivClose);
        dialogLayer.show();
    }

    /**
     * Shows loading and plays a rewarded video; each callback hides loading 300 ms later. On close
     * with adRewarded set, saves the current time and a yyyy.MM.dd date on the group in one Realm
     * transaction, then refreshes the word or photo fragment by calling its onMessageEvent
     * directly, depending on pager index 0 or 1; other pages get no refresh.
     */
    public final void playCardRewardVideo(String cardType, CardDatabase
            groupResult) {
        showLoading();
        BFYAdMethod.showRewardVideoAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo() {
                new Handler().postDelayed(MainActivity.this::hideLoading, 300);
                adRewarded = true;
                trackEvent(cardType.equals("word") ? "019_2.0.0_ad5" : "026_2.0.0_ad7");
            }

            @Override
            public void onCloseRewardVideo(boolean isBuyVip) {
                new Handler().postDelayed(MainActivity.this::hideLoading, 300);
                if (adRewarded) {
                    // 设置卡片解锁时间
                    trackEvent(cardType.equals("word") ? "020_2.0.0_ad6" : "027_2.0.0_ad8");
                    realm.executeTransaction(realm -> {
                        groupResult.realmSet$cardUnlockTime(System.currentTimeMillis());
                        groupResult.realmSet$tryUseDate(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd"));
                    });
                    // 刷新UI
                    if (viewPager.getCurrentItem() == 0) {
                        if (wordFragment != null) {
                            wordFragment.onMessageEvent(new BuyProSuccessEvent("success_word_card_pro"));
                        }
                    } else if (viewPager.getCurrentItem() == 1) {
                        if (photoFragment != null) {
                            photoFragment.onMessageEvent(new BuyProSuccessEvent("success_photo_card_pro"));
                        }
                    }
                } else {
                    // A close without the started flag is reported as an ad error.
                    ToastUtils.showShort(R.string.toast_ad_error);
                }
            }

            @Override
            public void onGetReward(boolean isVerify, int rewardType, String rewardName, int rewardAmount, String error) {

            }

            @Override
            public void onErrorRewardVideo(boolean isSplash, String loadAdParty, int type, boolean render) {
                new Handler().postDelayed(MainActivity.this::hideLoading, 300);
                if (!isSplash) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(loadAdParty.equals("tt") ? "chuanshanjia" : "youlianghui", String.valueOf(type));
                MobclickAgent.onEventObject(MainActivity.this, "001_ad_error", map);
            }
        });
    }

    /**
     * 请求支付
     *
     * @param paySignId 支付签名id
     */
    public void requestPay(String paySignId) {
        // Stores the id before paying so later callbacks (advancePayId, showVipDialog, the
        // permission retry) all see the same purchase.
        this.pendingPayId = paySignId;
        pay(this.pendingPayId);
    }


    /**
     * 升级弹窗
     */

    public final void showUpdateDialog(boolean isForce) {
        DialogLayer builder = AnyLayer.dialog(this);
        builder.contentView(R.layout.dialog_update);
        builder.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000));
        builder.cancelableOnClickKeyBack(!isForce);
        builder.cancelableOnTouchOutside(!isForce);
        builder.bindData(it -> {
            ImageView ivClose = it.getView(R.id.ivClose);
            ivClose.setVisibility(isForce ? View.GONE : View.VISIBLE);
        });
        builder.onClick(R.id.tvUpdateNow, (layer, target) -> {
            AppUtils.playScaleAnimation(target);
            BFYMethod.updateApk(this);
            if (!isForce) {
                layer.dismiss();
            }

        });
        builder.onClickToDismiss(R.id.ivClose);
        builder.show();
    }

    /**
     * 推荐弹窗
     */
    public final void showRecommendDialog() {
        if (recommendCard == null) return;
        trackEvent("002_2.0.0_function1");
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_recommend_card);
        dialog.cancelableOnClickKeyBack(false);
        dialog.cancelableOnTouchOutside(false);
        dialog.gravity(Gravity.BOTTOM);
        dialog.contentAnimator(new Layer.AnimatorCreator() {
            @NonNull
            @Override
            public Animator createInAnimator(@NonNull View view) {
                return AnimatorHelper.createBottomInAnim(view);
            }

            @NonNull
            @Override
            public Animator createOutAnimator(@NonNull View view) {
                return AnimatorHelper.createBottomOutAnim(view);
            }
        });
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(DialogLayer dialogLayer) {
            }

            @Override
            public void onDismissed(DialogLayer dialogLayer) {
                // 关闭轮播图动画
                Banner banner = dialogLayer.getView(R.id.banner);
                if (banner != null) {
                    banner.stop();
                }
            }
        });
        // Lists the chosen group's items, matched by cardType and both titles, and puts the group
        // title into the header string.
        dialog.bindData(it -> {
            RealmResults<CardCategory> allCategoryCardList = categoryRealm.where(CardCategory.class)
                    .equalTo("cardType", recommendCard.realmGet$cardType()).
                            equalTo("groupTitle", recommendCard.realmGet$groupTitle())
                    .equalTo("groupTitle_en", recommendCard.realmGet$groupTitle_en()).findAll();
            Banner banner = it.getView(R.id.banner);
            banner.setAdapter(new RecommendBannerAdapter(this, allCategoryCardList))
                    .addBannerLifecycleObserver(this);
            TextView tvRecommendTitle = it.getView(R.id.tvRecommendTitle);
            tvRecommendTitle.setText(String.format(getString(R.string.get_card), recommendCard.realmGet$groupTitle()));

        });
        dialog.onClickToDismiss(R.id.ivClose);
        // Watching shows a two-second tip before the video; the recommendation sheet itself stays
        // open until the reward arrives.
        dialog.onClick(R.id.tvWatchAd, (layer, target) -> {
            //准备视频广告
            trackEvent("003_2.0.0_function2");
            showVideoAdTip();
        });
        recommendDialog = dialog;
        recommendDialog.show();
    }

    /**
     * 显示分享弹窗
     */
    public final void showShareDialog() {
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_share);
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.onClickToDismiss(R.id.ivClose);
        dialog.onClick(R.id.tvShareNow, (layer, target) -> {
            AppUtils.playScaleAnimation(target);
            BFYMethod.share(this);
            layer.dismiss();
        });
        dialog.show();
    }

    @OnClick({R.id.lnWordCard, R.id.lnStudyReport, R.id.lnCollection, R.id.lnPhotoCard, R.id.clAdView, R.id.ivClose})
    public void onClick(View view) {
        switchTab(view.getId());
    }

    /**
     * Clears all tab highlights first, then highlights the chosen tab and moves the pager to its
     * index. The report tab reloads its data on each selection; the collection tab uses a white
     * background and hides the wave.
     */
    public final void switchTab(@IdRes int id) {
        // 重置所有Tab样式
        resetBottomTabs();

        switch (id) {
            case R.id.lnWordCard: // 文字识别
                viewPager.setCurrentItem(0);
                ivWordCard.setImageResource(R.mipmap.ic_word_s);
                tvWordCart.setTextColor(ContextCompat.getColor(this, R.color.tv_ff8839));
                clRootView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_FFBF0C));
                viewWave.setVisibility(View.VISIBLE);
                AppUtils.playScaleAnimation(ivWordCard);
                break;
            case R.id.lnPhotoCard:  // 图片识别
                viewPager.setCurrentItem(1);
                ivPhotoCard.setImageResource(R.mipmap.ic_pic_s);
                tvPhotoCart.setTextColor(ContextCompat.getColor(this, R.color.tv_ff8839));
                clRootView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_FFBF0C));
                viewWave.setVisibility(View.VISIBLE);
                AppUtils.playScaleAnimation(ivPhotoCard);
                break;
            case R.id.lnStudyReport:
                viewPager.setCurrentItem(2);
                ivStudyReport.setImageResource(R.mipmap.ic_report_s);
                tvStudyReport.setTextColor(ContextCompat.getColor(this, R.color.tv_ff8839));
                clRootView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_FFBF0C));
                viewWave.setVisibility(View.VISIBLE);
                AppUtils.playScaleAnimation(ivStudyReport);
                // 加载数据
                studyReportFragment.loadData();
                break;
            case R.id.lnCollection:
                viewPager.setCurrentItem(3);
                ivCollection.setImageResource(R.mipmap.ic_collect_s);
                tvCollection.setTextColor(ContextCompat.getColor(this, R.color.tv_ff8839));
                clRootView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
                viewWave.setVisibility(View.GONE);
                AppUtils.playScaleAnimation(ivCollection);
                break;
            case R.id.clAdView:
                // The ad bar opens a reward task: confirming hides the bar, stores today as the
                // VIP date and broadcasts ProVipEvent, and dismissing shows the VIP dialog.
                new RewardTaskManager(this, new RewardTaskManager.TaskCallback() {
                    @Override
                    public void onConfirm() {
                        // 隐藏广告位
                        clAdView.setVisibility(View.GONE);
                        AppUtils.setCurrentVipDate(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd"));
                        EventBus.getDefault().post(new ProVipEvent(true));
                    }

                    @Override
                    public void onDismiss() {
                        Log.i("46454", "onWatchBeginUse: ");
                        showVipDialog();
                    }
                }).showStartTaskDialog();
                break;
            case R.id.ivClose:
                // The close icon only hides the ad bar for this session; initData and onResume
                // decide visibility again later.
                clAdView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示视频广告提示
     */
    public final void showVideoAdTip() {
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_video_ad_tip);
        dialog.cancelableOnClickKeyBack(false);
        dialog.cancelableOnTouchOutside(false);
        dialog.bindData(it -> {
            TextView tvContent = it.getView(R.id.tvContent);
            tvContent.setText(R.string.video_ad_tip_3);
            ImageView ivLoading = it.getView(R.id.ivLoading);
            RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            ivLoading.startAnimation(animation);
        });
        videoTipDialog = dialog;
        videoTipDialog.show();
        // 2秒后关闭提示并播放奖励视频
        new Handler().postDelayed(() -> {
            if (videoTipDialog.isShow()) {
                videoTipDialog.dismiss();
            }
            playRecommendRewardVideo();
        }, 2000);
    }

    /**
     * 播放奖励视频
     */
    public final void playRecommendRewardVideo() {
        showLoading();
        BFYAdMethod.showRewardVideoAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo() {
                new Handler().postDelayed(MainActivity.this::hideLoading, 300);
                adRewarded = true;
            }

            @Override
            public void onCloseRewardVideo(boolean isEnd) {
                new Handler().postDelayed(MainActivity.this::hideLoading, 300);
                if (adRewarded) {
                    // 关闭推荐弹窗
                    if (recommendDialog != null) {
                        if (recommendDialog.isShow()) {
                            recommendDialog.dismiss();
                        }
                    }
                    // 设置卡片解锁时间
                    realm.executeTransaction(realm -> {
                        recommendCard.realmSet$cardUnlockTime(System.currentTimeMillis());
                        recommendCard.realmSet$tryUseDate(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd"));

                    });
                    new Handler().postDelayed(() -> {
                        showTaskUnlockDialog();
                    }, 200);
                } else {
                    ToastUtils.showShort(R.string.toast_ad_error);
                }
            }

            @Override
            public void onGetReward(boolean isVerify, int rewardType, String rewardName, int rewardAmount, String error) {

            }

            @Override
            public void onErrorRewardVideo(boolean isSplash, String loadAdParty, int type, boolean render) {
                new Handler().postDelayed(MainActivity.this::hideLoading, 300);
                if (!isSplash) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(loadAdParty.equals("tt") ? "chuanshanjia" : "youlianghui", String.valueOf(type));
                MobclickAgent.onEventObject(MainActivity.this, "001_ad_error", map);
            }
        });
    }

    /**
     * 显示任务解锁弹窗
     */
    public final void showTaskUnlockDialog() {
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_task_unlock);
        dialog.cancelableOnClickKeyBack(false);
        dialog.cancelableOnTouchOutside(false);
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_30000));
        dialog.bindData(it -> {
            ImageView ivRecommend = it.getView(R.id.ivRecommend);
            Glide.with(this).load(recommendCard.realmGet$group_img()).into(ivRecommend);
        });
        dialog.onClickToDismiss(R.id.ivDismiss);
        dialog.onClick(R.id.tvStartDetect, (layer, target) -> {
            // 跳转到相对应的分组详情页面
            openDetail(recommendCard);
            layer.dismiss();
        });
        dialog.show();
    }


    /**
     * 跳转至详情页面
     *
     * @param groupResult
     */
    public final void openDetail(CardDatabase groupResult) {
        // 判断当前页面是DetailActivity
        if (ActivityUtils.getTopActivity() instanceof DetailActivity) {
            return;
        }
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("cardData", groupResult);
        startActivity(intent);
    }


    /**
     * Puts all four tabs back to the grey text and unselected icons; switchTab relies on it before
     * highlighting one.
     */
    public final void resetBottomTabs() {
        tvWordCart.setTextColor(ContextCompat.getColor(this, R.color.tv_b2));
        tvPhotoCart.setTextColor(ContextCompat.getColor(this, R.color.tv_b2));
        tvStudyReport.setTextColor(ContextCompat.getColor(this, R.color.tv_b2));
        tvCollection.setTextColor(ContextCompat.getColor(this, R.color.tv_b2));
        ivWordCard.setImageResource(R.mipmap.ic_word_n);
        ivPhotoCard.setImageResource(R.mipmap.ic_pic_n);
        ivStudyReport.setImageResource(R.mipmap.ic_report_n);
        ivCollection.setImageResource(R.mipmap.ic_collect_n);
    }

    /**
     * The flag is inverted: true hides the bottom tab bar and false shows it.
     */
    public void setBottomTabVisible(boolean isSelected) {
        lnBottomTab.setVisibility(isSelected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isShowVip = intent.getBooleanExtra("isShowVip", false);
        int pageValue = intent.getIntExtra("pageValue", 0);
        if (!isShowVip) return;
        prefs.put("isVip", true);
        showVipDialog();
        switch (pageValue) {
            case 1:
                switchTab(R.id.lnWordCard);
                break;
            case 2:
                switchTab(R.id.lnPhotoCard);
                break;
            case 3:
                switchTab(R.id.lnStudyReport);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length <= 0 && grantResults.length <= 0) return;
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == 34) {
            pay(pendingPayId);
        }
    }

    /**
     * Moves three purchase ids to their follow-up ids, for example 023_2.0.0_paid12 becomes
     * 024_2.0.0_paid13, which showVipDialog maps to the photo-card event. Other ids stay as they
     * are, and the resulting id is tracked in both analytics calls.
     */
    public final void advancePayId() {
        switch (pendingPayId) {
            case "009_2.0.0_paid2":
                pendingPayId = "010_2.0.0_paid3";
                break;
            case "016_2.0.0_paid8":
                pendingPayId = "017_2.0.0_paid9";
                break;
            case "023_2.0.0_paid12":
                pendingPayId = "024_2.0.0_paid13";
                break;
            default:
                break;
        }
        // 购买成功跟踪
        trackPay(pendingPayId);
        trackEvent(pendingPayId);
    }

    /**
     * 检查使用时间
     */
    public final void checkUseDay() {
        int totalDay = prefs.getInt("use_total_day_card", 0);
        Log.i("use_total_day", "checkUseDay: " + totalDay);
        if (SPUtils.getInstance().getBoolean("use_day_show_" + totalDay, false)) return;
        switch (totalDay) {
            case 3:
                //  弹出 连续使用3天
                showUseDayDialog("3");
                break;
            case 7:
                showUseDayDialog("7");
                break;
            case 21:
                // 弹出连续使用21天
                showUseDayDialog("21");
                break;
            default:
                if (totalDay % 10 == 0 && totalDay >= 30) {
                    // 弹出连续使用 totalDay 天
                    showUseDayDialog(String.valueOf(totalDay));
                }
                break;
        }
    }

    /**
     * 使用时间弹窗
     */
    public final void showUseDayDialog(String days) {
        SPUtils.getInstance().put("use_day_show_" + days, true);
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_use_day);
        dialog.cancelableOnClickKeyBack(false);
        dialog.cancelableOnTouchOutside(false);
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.bindData(it -> {
            TextView tvUseDuration = it.getView(R.id.tvUseDuration);
            TextView tvTime = it.getView(R.id.tvTime);
            TextView tvTimeTip = it.getView(R.id.tvTimeTip);
            tvTime.setText(days);
            tvUseDuration.setText(String.format(getString(R.string.use_study_day), days));
            if (days.equals("3")) {
                tvTimeTip.setText(R.string.come_on_1);
            } else {
                tvTimeTip.setText(R.string.come_on_today);
            }
        });
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_30000));
        dialog.onClickToDismiss(R.id.tvOk, (layer, target) -> {
            AppUtils.playScaleAnimation(target);
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkUseDay();
        if (AppUtils.isVip() || !BFYMethod.isShowAdState()) {
            clAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }


}
