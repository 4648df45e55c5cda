/*
 * Shows images full screen in a pager. The "urls" extra is split on commas into an array that
 * backs a PagerAdapter, each page is a bare ImageView filled by ImageUtil, and the pager then
 * jumps to the index given in "pt". The ImageView itself serves as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.ixmera.android.itntsalontoday;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixmera.android.itntsalontoday.util.ImageUtil;

/**
 * Pages through the gallery's comma-separated "urls", starting at the image "pt".
 */
public class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        // String.split drops trailing empty strings, so "a,b," gives two pages. An empty middle
        // entry such as "a,,b" still gives a page, with an empty URL.
        final String[] urls = getIntent().getStringExtra("urls").split(",");
        ViewPager pager = (ViewPager) findViewById(R.id.full_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                ImageUtil.displayImage(image, urls[position], null);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("pt", 0));
    }
}
