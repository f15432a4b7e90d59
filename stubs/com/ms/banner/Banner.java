// Stand-in for the more-apps banner library's Banner (not served by a registry): shows one page
// a time, made by the holder, and moves to the next every few seconds once started.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Banner<T> extends FrameLayout {
    public List<T> pages = new ArrayList<>();
    public BannerViewHolder<T> holder;
    public int current;
    public Runnable next = () -> {
        setCurrentPage(current + 1);
        start();
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner<T> setPages(List<T> pages, BannerViewHolder<T> holder) {
        this.pages = pages;
        this.holder = holder;
        return this;
    }

    public Banner<T> setCurrentPage(int page) {
        if (pages.isEmpty()) return this;
        current = page % pages.size();
        removeAllViews();
        addView(holder.createView(getContext(), current, pages.get(current)));
        return this;
    }

    public void start() {
        removeCallbacks(next);
        if (pages.size() > 1) postDelayed(next, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
