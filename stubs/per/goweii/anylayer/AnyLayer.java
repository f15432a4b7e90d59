// Stand-in for the dialog-layer library's entry point (not served by a registry).
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;

public class AnyLayer {

    public static DialogLayer dialog(Context context) {
        return new DialogLayer((Activity) context);
    }
}
