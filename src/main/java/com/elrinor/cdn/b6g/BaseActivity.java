/*
 * Template base for the app's screens. onCreate sets the layout a subclass names, binds its
 * ButterKnife views, calls initData, then posts initAnylayerShow to run after the window's first
 * layout pass. Paying runs from pay to PayHelper, then to onPaySuccess or onPayFailed, and
 * subclasses override those hooks. payId and payDialog keep the last requested purchase and its
 * loading layer. Two separate layers, payDialog and loadingDialog, are built by layer() and closed
 * by release().
 */
package com.elrinor.cdn.b6g;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.umeng.analytics.MobclickAgent;

import app.pay.core.helper.PayHelper;
import app.ui.AppUtils;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;

/**
 * Base of the app's screens: the layout and initData template, paying and the loading layers.
 */
public abstract class BaseActivity extends BFYBaseActivity {

    /**
     * Permission pay() checks before paying, and asks for when it is missing.
     */
    public String[] payPermissions = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Holds the last id passed to pay(), even when pay() returns early to ask for the permission.
     */
    public String payId = "";
    public DialogLayer payDialog;
    public DialogLayer loadingDialog;

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView and come before initData, because initData reads the
        // bound views; in any other order they would still be null.
        ButterKnife.bind(this);
        initData(savedInstanceState);
        // 界面显示后再弹出图层
        getWindow().getDecorView().post(this::initAnylayerShow);
    }

    /**
     * Runs once the screen is up; screens that show start-up layers override it.
     */
    public void initAnylayerShow() {
    }

    /**
     * Hook that subclasses can override; by default it pays right away.
     */
    public void requestPay(String paySignId) {
        pay(paySignId);
    }

    /**
     * Asks for the phone-state permission (request 34) when it is missing; otherwise pays and
     * reports onPaySuccess or onPayFailed.
     */
    public void pay(String paySignId) {
        payId = paySignId;
        if (!AppUtils.hasPermissions(this, payPermissions)) {
            ActivityCompat.requestPermissions(this, payPermissions, 34);
            return;
        }
        // Each attempt builds a new layer; the reference to the previous one is replaced, not
        // dismissed.
        payDialog = layer(R.layout.dialog_loading);
        payDialog.show();
        // The price comes from BFYConfig's other params under the key money, falling back to 29.9
        // when that key gives nothing.
        PayHelper.pay(this, paySignId, BFYConfig.getOtherParamsForKey("money", "29.9"), success -> {
            if (success) {
                onPaySuccess(paySignId);
            } else {
                onPayFailed(paySignId);
            }
        });
    }

    /**
     * Only reports the purchase to analytics; payDialog stays open here, so an override or
     * release() has to close it.
     */
    public void onPaySuccess(String paySignId) {
        trackPay(paySignId);
    }

    public void onPayFailed(String paySignId) {
        if (payDialog != null && payDialog.isShow()) {
            payDialog.dismiss();
        }
    }

    public void trackEvent(String event) {
        MobclickAgent.onEvent(this, event);
    }

    public void trackPay(String event) {
        MobclickAgent.onEvent(this, "pay", event);
    }

    /**
     * Layers ignore the back key and outside touches, so a loading layer closes only when code
     * dismisses it.
     */
    public DialogLayer layer(int layoutId) {
        return AnyLayer.dialog(this).contentView(layoutId).cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false).backgroundColorInt(ContextCompat.getColor(this, R.color.bg_30000));
    }

    public void showLoading() {
        // The guard keeps a second loading layer from stacking on one that is still showing.
        if (loadingDialog == null || !loadingDialog.isShow()) {
            loadingDialog = layer(R.layout.dialog_loading);
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(String event) {
        trackPay(event);
        showLoading();
    }

    /**
     * Closes the layers this screen still shows.
     */
    public void release() {
        // Each layer is checked before it is dismissed, so calling this when neither is shown does
        // nothing.
        hideLoading();
        if (payDialog != null && payDialog.isShow()) {
            payDialog.dismiss();
        }
    }
}
