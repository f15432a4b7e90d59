// Stand-in for the dialog-layer library's animator helper (not served by a registry).
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorHelper {

    /** Slides the view in from the bottom. */
    public static Animator createBottomInAnim(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", view.getResources().getDisplayMetrics().heightPixels, 0);
    }

    /** Slides the view out to the bottom. */
    public static Animator createBottomOutAnim(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", 0, view.getResources().getDisplayMetrics().heightPixels);
    }
}
