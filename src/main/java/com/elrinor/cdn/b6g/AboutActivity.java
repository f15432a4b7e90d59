/*
 * Screen that shows the app name and version name, read at runtime from the installed package
 * through AndroidUtilCode's AppUtils, and closes on the back icon.
 */
package com.elrinor.cdn.b6g;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvAppName)
    public TextView tvAppName;
    @BindView(R.id.tvVersion)
    public TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        tvAppName.setText(AppUtils.getAppName());
        // The version name goes into the version format string, so its wording lives in resources.
        tvVersion.setText(getString(R.string.version, AppUtils.getAppVersionName()));
    }

    @OnClick(R.id.ivPageBack)
    public void onBack() {
        finish();
    }
}
