// Stand-in for the dialog-layer library's Layer type (not served by a registry): the listener
// interfaces that the app hands to a dialog layer (DialogLayer).
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public class Layer {

    /** Makes the in and out animators of a layer's content. */
    public interface AnimatorCreator {
        Animator createInAnimator(View view);

        Animator createOutAnimator(View view);
    }

    public interface OnDismissListener {
        void onDismissing(DialogLayer layer);

        void onDismissed(DialogLayer layer);
    }

    public interface OnVisibleChangeListener {
        void onShow(DialogLayer layer);

        void onDismiss(DialogLayer layer);
    }

    /** Binds the layer's views when it is shown. */
    public interface DataBinder {
        void bindData(DialogLayer layer);
    }

    /** Click on one view of the layer. */
    public interface OnClickListener {
        void onClick(DialogLayer layer, View view);
    }
}
