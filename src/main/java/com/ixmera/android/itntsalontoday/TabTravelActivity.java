/*
 * Shows one salon's detail screen: a header with its name, image and id above four swipeable tabs.
 * onCreate reads the starting tab, salon id, name and image from the intent extras and fills the
 * header. It then attaches MyPagerAdapter to the ViewPager and binds the PagerSlidingTabStrip to
 * that pager. The adapter builds each tab's fragment with the same salon id, so every tab shows
 * the same salon. getimg exposes the image value kept in the view's tag.
 */
package com.ixmera.android.itntsalontoday;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmera.android.itntsalontoday.fragment.DiscountedFragment;
import com.ixmera.android.itntsalontoday.fragment.InfoFragment;
import com.ixmera.android.itntsalontoday.fragment.TabShopFragment;
import com.ixmera.android.itntsalontoday.fragment.WorkGalleryFragment;
import com.ixmera.android.itntsalontoday.model.DummyModel;
import com.ixmera.android.itntsalontoday.util.ImageUtil;
import com.ixmera.android.itntsalontoday.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class TabTravelActivity extends AppCompatActivity {

     /**
      * position selects the first tab shown; sid is passed to every tab fragment and shown in the
      * header.
      */
     private int position,sid;

    private String sname,simage;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private ArrayList<DummyModel> data1;
    private MyPagerAdapter adapter;
    private TextView label1;
    private Typeface boldTypeface;
    private TextView salonid;
    private ImageView image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixmera.android.itntsalontoday.R.layout.activity_tab_travel);



        // Without extras, position and sid stay 0 and sname and simage stay null, so the Info tab
        // opens for id 0.
        if(getIntent().getExtras() != null)
        {
            Bundle b=getIntent().getExtras();
            position=b.getInt("key");

            sid=b.getInt("sid");
            sname=b.getString("sname");
            simage=b.getString("simage");

        }
        // Initialize the typeface
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Bold.otf");

        tabs = (PagerSlidingTabStrip) findViewById(com.ixmera.android.itntsalontoday.R.id.activity_tab_travel_tabs);
        tabs.setTypeface(boldTypeface, Typeface.NORMAL);
        pager = (ViewPager) findViewById(com.ixmera.android.itntsalontoday.R.id.activity_tab_travel_pager);

        image = (ImageView) findViewById(com.ixmera.android.itntsalontoday.R.id.activity_tab_travel_image);

        ImageUtil.displayImage(image,simage,null);

        // The tag keeps the raw image value so getimg can return it later.
        image.setTag(simage);
        label1 = (TextView) findViewById(com.ixmera.android.itntsalontoday.R.id.activity_tab_travel_label);
        label1.setText(sname);
        label1.setTypeface(boldTypeface);

        salonid = (TextView)findViewById(R.id.tab_salonid);
        // String.valueOf is needed because setText(int) would treat the id as a resource id.
        salonid.setText(String.valueOf(sid));

        ImageView bck = (ImageView) findViewById(com.ixmera.android.itntsalontoday.R.id.imageView11);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mb = (TextView) findViewById(R.id.tb_title);
        mb.setTypeface(boldTypeface);


        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // Converts 4 dp to pixels for the current screen, e.g. 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // With four tabs, a limit of 3 on each side keeps every page alive once created, so
        // switching tabs does not rebuild fragments.
        pager.setOffscreenPageLimit(3);
        // Set after the adapter is attached so the index refers to an existing page; ViewPager
        // clamps an index outside 0 to 3.
        pager.setCurrentItem(position);

        tabs.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
            }
        });
        LinearLayout lk = (LinearLayout)findViewById(R.id.tb_mainmybooking);
        lk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push animation is applied right after startActivity, which is where
                // overridePendingTransition has to be called.
                Intent i = new Intent(getApplicationContext(), BookingHistory.class);
                startActivity(i);

                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });

    }
    public String getimg(){

        // Requires a non-null simage extra; otherwise the tag is null and toString throws.
        return image.getTag().toString();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.ixmera.android.itntsalontoday.R.menu.main, menu);
        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * This order fixes each tab's title and must match the position checks in getItem.
         */
        private final ArrayList<String> tabNames = new ArrayList<String>() {
            {
                add("Info");
                add("Services");
                add("Discounted Deals");
                add("Work Gallery");
            }
        };


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }

        @Override
        public int getCount() {
            return tabNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Index 0 gives Info, 1 Services, 2 Discounted Deals, and any other index the gallery;
            // each fragment gets its index and the activity's sid. FragmentPagerAdapter calls this
            // only when it holds no fragment yet for that position.
            return position == 0 ? InfoFragment.newInstance(position,sid) :
                    position == 1 ? TabShopFragment.newInstance(position,sid) :
                    position == 2 ? DiscountedFragment.newInstance(position,sid) : WorkGalleryFragment.newInstance(position,sid);
        }
    }
}
