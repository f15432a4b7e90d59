// Stand-in for the more-apps banner library's page holder (not served by a registry).
package f.j.a.c;

import android.content.Context;
import android.view.View;

public interface a<T> {
    View a(Context context, int position, T data);
}
