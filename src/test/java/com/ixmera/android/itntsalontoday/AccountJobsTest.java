package com.ixmera.android.itntsalontoday;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ixmera.android.itntsalontoday.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    @Test
    public void splashOpensLoginForANewUserAndHomeForAStoredOne() throws Exception {
        SplashScreensActivity splash = start(SplashScreensActivity.class);
        next(splash, LogInPageActivity.class);

        signIn();
        SplashScreensActivity again = start(SplashScreensActivity.class);
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }
}
