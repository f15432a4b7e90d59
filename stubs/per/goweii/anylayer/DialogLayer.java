// Stand-in for the dialog-layer library's DialogLayer (not served by a registry): a view inflated
// from a layout and shown over the activity's content, in a full-screen background.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DialogLayer {
    public Activity activity;
    public int layoutId;
    public int backgroundColor;
    public int gravity = Gravity.CENTER;
    public boolean cancelableOnBack = true;
    public boolean cancelableOnTouchOutside = true;
    public Layer.AnimatorCreator animators;
    public List<Layer.DataBinder> binders = new ArrayList<>();
    public List<Layer.OnDismissListener> dismissListeners = new ArrayList<>();
    public List<Layer.OnVisibleChangeListener> showListeners = new ArrayList<>();
    public List<Object[]> clicks = new ArrayList<>();
    public FrameLayout container;
    public View child;
    public boolean shown;

    public DialogLayer(Activity activity) {
        this.activity = activity;
    }

    public DialogLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DialogLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnBack = cancelable;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer contentAnimator(Layer.AnimatorCreator animators) {
        this.animators = animators;
        return this;
    }

    public DialogLayer bindData(Layer.DataBinder binder) {
        binders.add(binder);
        return this;
    }

    public DialogLayer onDismissListener(Layer.OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public DialogLayer onVisibleChangeListener(Layer.OnVisibleChangeListener listener) {
        showListeners.add(listener);
        return this;
    }

    /** Calls the listener on a click of the view. */
    public DialogLayer onClick(int id, Layer.OnClickListener listener) {
        clicks.add(new Object[]{id, listener, false});
        return this;
    }

    /** Calls the listener on a click of the view, then dismisses the layer. */
    public DialogLayer onClickToDismiss(int id, Layer.OnClickListener listener) {
        clicks.add(new Object[]{id, listener, true});
        return this;
    }

    /** Dismisses the layer on a click of the view. */
    public DialogLayer onClickToDismiss(int id) {
        clicks.add(new Object[]{id, null, true});
        return this;
    }

    public boolean isShow() {
        return shown;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return child == null ? null : (V) child.findViewById(id);
    }

    public void show() {
        if (shown) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        child = LayoutInflater.from(activity).inflate(layoutId, container, false);
        ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity = gravity;
        container.addView(child);
        container.setClickable(true);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        // The back key reaches the focused layer first; it dismisses it or is swallowed.
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (cancelableOnBack && event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        });
        for (Object[] click : clicks) {
            View view = child.findViewById((Integer) click[0]);
            if (view == null) continue;
            view.setOnClickListener(v -> {
                if (click[1] != null) ((Layer.OnClickListener) click[1]).onClick(this, v);
                if ((Boolean) click[2]) dismiss();
            });
        }
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();
        shown = true;
        for (Layer.DataBinder binder : binders) binder.bindData(this);
        if (animators != null) animators.createInAnimator(child).start();
        for (Layer.OnVisibleChangeListener listener : showListeners) listener.onShow(this);
    }

    public void dismiss() {
        if (!shown) return;
        shown = false;
        for (Layer.OnDismissListener listener : dismissListeners) listener.onDismissing(this);
        View gone = container;
        if (animators != null) {
            Animator out = animators.createOutAnimator(child);
            out.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup) gone.getParent()).removeView(gone);
                }
            });
            out.start();
        } else {
            ((ViewGroup) gone.getParent()).removeView(gone);
        }
        // Listeners receive onDismissed as soon as the out animation starts, before the view is
        // removed; AnyLayer reports it only after the layer is gone.
        for (Layer.OnDismissListener listener : dismissListeners) listener.onDismissed(this);
        for (Layer.OnVisibleChangeListener listener : showListeners) listener.onDismiss(this);
    }
}
