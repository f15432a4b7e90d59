// Stand-in for the more-apps banner library's page holder (not served by a registry).
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
