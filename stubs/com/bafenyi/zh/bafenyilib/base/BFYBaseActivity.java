// Stand-in for the maker's SDK base activity (not served by a registry): an AppCompatActivity with
// a swipe-back switch and the privacy-policy mark.
package com.bafenyi.zh.bafenyilib.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

public class BFYBaseActivity extends AppCompatActivity {
    public SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Shows the mark while the privacy policy has news ("privacy_policy_new" in bfy_config). */
    public void privacyPolicyShowState(View view) {
        view.setVisibility(BFYConfig.settings().getBoolean("privacy_policy_new", false) ? View.VISIBLE : View.GONE);
    }

    public static class SwipeBackLayout {
        public boolean gestureEnabled = true;

        public void setEnableGesture(boolean enable) {
            gestureEnabled = enable;
        }
    }
}
