// Stand-in for the dialog-layer library's DialogLayer (not served by a registry): a view inflated
// from a layout and shown over the activity's content, in a full-screen background.
package n.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    public Activity activity;
    public int layoutId;
    public int backgroundColor;
    public int gravity = Gravity.CENTER;
    public boolean cancelableOnBack = true;
    public boolean cancelableOnTouchOutside = true;
    public i_2.m_2 animators;
    public List<i_2.e> binders = new ArrayList<>();
    public List<i_2.r> dismissListeners = new ArrayList<>();
    public List<i_2.p> showListeners = new ArrayList<>();
    public List<Object[]> clicks = new ArrayList<>();
    public FrameLayout container;
    public View child;
    public boolean shown;

    public g_2(Activity activity) {
        this.activity = activity;
    }

    public static g_2 u(Context context) {
        return new g_2((Activity) context);
    }

    public g_2 g(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public g_2 a(int color) {
        backgroundColor = color;
        return this;
    }

    public g_2 k(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public g_2 e(boolean cancelable) {
        cancelableOnBack = cancelable;
        return this;
    }

    public g_2 d(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public g_2 f(i_2.m_2 animators) {
        this.animators = animators;
        return this;
    }

    public g_2 c(i_2.e binder) {
        binders.add(binder);
        return this;
    }

    public g_2 s(i_2.r listener) {
        dismissListeners.add(listener);
        return this;
    }

    public g_2 r(i_2.p listener) {
        showListeners.add(listener);
        return this;
    }

    /** Calls the listener on a click of the view. */
    public g_2 m(int id, i_2.f listener) {
        clicks.add(new Object[]{id, listener, false});
        return this;
    }

    /** Calls the listener on a click of the view, then dismisses the layer. */
    public g_2 o(int id, i_2.f listener) {
        clicks.add(new Object[]{id, listener, true});
        return this;
    }

    /** Dismisses the layer on a click of the view. */
    public g_2 p(int id) {
        clicks.add(new Object[]{id, null, true});
        return this;
    }

    public boolean l() {
        return shown;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V j(int id) {
        return child == null ? null : (V) child.findViewById(id);
    }

    public void t() {
        if (shown) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        child = LayoutInflater.from(activity).inflate(layoutId, container, false);
        ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity = gravity;
        container.addView(child);
        container.setClickable(true);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) i();
        });
        // The back key reaches the focused layer first; it dismisses it or is swallowed.
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (cancelableOnBack && event.getAction() == KeyEvent.ACTION_UP) i();
            return true;
        });
        for (Object[] click : clicks) {
            View view = child.findViewById((Integer) click[0]);
            if (view == null) continue;
            view.setOnClickListener(v -> {
                if (click[1] != null) ((i_2.f) click[1]).a(this, v);
                if ((Boolean) click[2]) i();
            });
        }
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();
        shown = true;
        for (i_2.e binder : binders) binder.a(this);
        if (animators != null) animators.a(child).start();
        for (i_2.p listener : showListeners) listener.a(this);
    }

    public void i() {
        if (!shown) return;
        shown = false;
        for (i_2.r listener : dismissListeners) listener.a(this);
        View gone = container;
        if (animators != null) {
            Animator out = animators.b(child);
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
        for (i_2.r listener : dismissListeners) listener.g(this);
        for (i_2.p listener : showListeners) listener.b(this);
    }
}
