/*
 * Lets the user pick the British or American voice. initData marks the stored choice, and tapping
 * either row saves it under voice_english and closes the screen.
 */
package com.elrinor.cdn.b6g;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;

/**
 * Picks the English voice: "voice_uk" or "voice_en", stored as voice_english.
 */
public class ChooseVoiceActivity extends BaseActivity {

    @BindView(R.id.ivUkCheck)
    public ImageView ivUkCheck;
    @BindView(R.id.ivEnCheck)
    public ImageView ivEnCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_voice;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Any value but voice_en, including no stored value, shows the British check.
        boolean american = SPUtils.getInstance().getString("voice_english", "").equals("voice_en");
        ivEnCheck.setVisibility(american ? View.VISIBLE : View.INVISIBLE);
        ivUkCheck.setVisibility(american ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick({R.id.flVoiceUk, R.id.flVoiceEn, R.id.ivPageBack})
    public void onClick(View view) {
        // The back icon closes the screen without saving anything.
        if (view.getId() != R.id.ivPageBack) {
            SPUtils.getInstance().put("voice_english", view.getId() == R.id.flVoiceEn ? "voice_en" : "voice_uk");
            // Only a caller that passed isModify as true gets RESULT_OK; the back icon, or a
            // launch without the flag, leaves the default result.
            if (getIntent().getBooleanExtra("isModify", false)) {
                setResult(RESULT_OK);
            }
        }
        finish();
    }
}
