/*
 * Static helpers: a runtime-permission check, a VIP status kept in shared preferences, and a short
 * press-style scale animation.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

public class AppUtils {

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array has nothing to check and returns true; one missing grant makes the result
        // false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    public static String getCurrentDate() {
        // Gives today's day as "yyyy.MM.dd". isVip compares this with the stored VIP date.
        return TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
    }

    public static String getCurrentVipDate() {
        return SPUtils.getInstance().getString("currentVipDate", "");
    }


    /**
     * The first true check wins: BFYMethod.isReviewState(), then the stored "isVip" flag, then the
     * date match. Saving today's date with setCurrentVipDate keeps isVip true until the formatted
     * day changes.
     */
    public static boolean isVip() {
        if (BFYMethod.isReviewState()) {//审核期间
            return true;
        }
        //如果vip文件中的isVip为true，则直接判定为vip类型
        if (SPUtils.getInstance().getBoolean("isVip", false)) {
            return true;
        }

        //再看看当前日期是否与vip日期相同，相同则为vip
        return getCurrentDate().equals(getCurrentVipDate());
    }

    public static void setCurrentVipDate(String date) {
        SPUtils.getInstance().put("currentVipDate", date);
    }

    public static void playScaleAnimation(final View view) {
        // 缩小动画
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f);
        scaleXDown.setDuration(200);
        scaleYDown.setDuration(200);

        // 放大动画
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f);
        scaleXUp.setDuration(200);
        scaleYUp.setDuration(200);

        AnimatorSet scaleDown = new AnimatorSet();
        // The builder ties both grow animators to the first shrink animator. Both axes shrink
        // together to 0.9 in 200 ms, then grow back to 1 in 200 ms, 400 ms in all.
        scaleDown.play(scaleXDown).with(scaleYDown).before(scaleXUp).before(scaleYUp);
        scaleDown.start();
    }
}
