// Stand-in for com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager, which is not
// served: a plain AndroidX ViewPager holds the pages (the callers set its adapter and visibility).
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
