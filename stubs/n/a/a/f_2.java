// Stand-in for the dialog-layer library's animator helper (not served by a registry).
package n.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class f_2 {

    /** Slides the view in from the bottom. */
    public static Animator d(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", view.getResources().getDisplayMetrics().heightPixels, 0);
    }

    /** Slides the view out to the bottom. */
    public static Animator c(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", 0, view.getResources().getDisplayMetrics().heightPixels);
    }
}
