/*
 * Builds one TextView tab for each page of the ViewPager when setViewPager is called, and draws a
 * bar under the current page's tab in onDraw. A page change listener on the pager scrolls the
 * strip so the new tab is centered and redraws the bar; a tab click either moves the pager to that
 * page or, when the page is already current and a listener is set, reports a reselection instead.
 * The pager must have its adapter before setViewPager, and the tabs are not rebuilt if the page
 * count changes later.
 */
package com.ixmera.android.itntsalontoday.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one a page of the ViewPager with the adapter's page title; the current page's tab
 * is underlined, and tapping a tab opens its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private OnTabReselectedListener tabReselectedListener;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.BOLD;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the bar is drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorPaint.setColor(0xFFFFFFFF);
    }

    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        // Also restyles tabs already built, while the stored pair styles tabs built later, so
        // calling this before or after setViewPager gives the same result.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTypeface(typeface, style);
        }
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View tab = tabsContainer.getChildAt(position);
                // Scrolls so the tab's center meets the strip's center: with a 400 px strip and a
                // 100 px tab starting at 500, the scroll x is 500 - 150 = 350, putting the tab at
                // 150 to 250 on screen.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                invalidate();
            }
        });
        tabsContainer.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(0xFFFFFFFF);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PagerSlidingTabStrip.this.pager.getCurrentItem() == position && tabReselectedListener != null) {
                        tabReselectedListener.onTabReselected(position);
                    } else {
                        PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                    }
                }
            });
            // Weight 1 on a wrap-content width shares any spare width equally among the tabs when
            // together they are narrower than the strip.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(pager.getCurrentItem());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }
}
