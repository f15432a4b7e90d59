// Stand-in for the more-apps banner library's Banner (not served by a registry): shows one page
// a time, made by the holder, and moves to the next every few seconds once started.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Banner<T> extends FrameLayout {
    public List<T> pages = new ArrayList<>();
    public f.j.a.c.a<T> holder;
    public int current;
    public Runnable next = () -> {
        r(current + 1);
        y();
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner<T> v(List<T> pages, f.j.a.c.a<T> holder) {
        this.pages = pages;
        this.holder = holder;
        return this;
    }

    public Banner<T> r(int page) {
        if (pages.isEmpty()) return this;
        current = page % pages.size();
        removeAllViews();
        addView(holder.a(getContext(), current, pages.get(current)));
        return this;
    }

    public void y() {
        removeCallbacks(next);
        if (pages.size() > 1) postDelayed(next, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
