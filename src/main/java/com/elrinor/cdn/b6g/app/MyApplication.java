/*
 * Process-wide Application. It keeps a static instance and initialises AndroidUtilCode's Utils
 * before any SPUtils call, then counts days of use.
 */
package com.elrinor.cdn.b6g.app;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import app.ui.AppUtils;

public class MyApplication extends Application {

    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        countUseDay();
    }

    /**
     * Counts each new calendar day the app is used into use_total_day_card.
     */
    public void countUseDay() {
        SPUtils prefs = SPUtils.getInstance();
        // Comparing the stored date with today makes every launch on the same day count once;
        // three launches on one date add 1 in total.
        if (prefs.getString("use_last_date", "").equals(AppUtils.getCurrentDate())) return;
        prefs.put("use_last_date", AppUtils.getCurrentDate());
        prefs.put("use_total_day_card", prefs.getInt("use_total_day_card", 0) + 1);
    }
}
