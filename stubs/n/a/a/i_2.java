// Stand-in for the dialog-layer library's Layer type (not served by a registry): the listener
// interfaces that the app hands to a dialog layer (g_2).
package n.a.a;

import android.animation.Animator;
import android.view.View;

public class i_2 {

    /** Makes the in (a) and out (b) animators of a layer's content. */
    public interface m_2 {
        Animator a(View view);

        Animator b(View view);
    }

    /** Dismiss listener: a before the layer goes, g once it is gone. */
    public interface r {
        void a(g_2 layer);

        void g(g_2 layer);
    }

    /** Show and dismiss listener: a once shown, b once dismissed. */
    public interface p {
        void a(g_2 layer);

        void b(g_2 layer);
    }

    /** Binds the layer's views when it is shown. */
    public interface e {
        void a(g_2 layer);
    }

    /** Click on one view of the layer. */
    public interface f {
        void a(g_2 layer, View view);
    }
}
