/*
 * Hosts the home screen. On a fresh start it places one fragment into content_frame, chosen by the
 * "key" extra. Its options menu opens the booking history, the location and contact dialogs, or
 * the settings.
 */
package com.ixmera.android.itntsalontoday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ixmera.android.itntsalontoday.fragment.GsFragment;
import com.ixmera.android.itntsalontoday.fragment.LsFragment;
import com.ixmera.android.itntsalontoday.fragment.MainFragment;
import com.ixmera.android.itntsalontoday.util.ContactUsUtils;
import com.ixmera.android.itntsalontoday.util.DialogChangeLocationUtils;

/**
 * Home: MainFragment, or the category menu that the "key" extra names.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs only on a fresh start. After a rotation the fragment manager restores the
        // fragment already in content_frame, and replacing it again would throw away that restored
        // state.
        if (savedInstanceState == null) {
            String key = getIntent().getStringExtra("key");
            // Only the exact strings "GsFragment" or "LsFragment" pick those menus. Any other
            // value, or no extra at all, falls back to MainFragment.
            Fragment fragment = "GsFragment".equals(key) ? GsFragment.newInstance()
                    : "LsFragment".equals(key) ? LsFragment.newInstance() : MainFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click. Other ids are left to
        // AppCompatActivity's default handling.
        switch (item.getItemId()) {
            case R.id.action_mybookings:
                startActivity(new Intent(this, BookingHistory.class));
                return true;
            case R.id.action_changelocation:
                new DialogChangeLocationUtils(this).showDialog();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_contactus:
                new ContactUsUtils(this).showDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
