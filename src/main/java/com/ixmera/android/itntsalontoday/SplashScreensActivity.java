/*
 * Shows the launch animation and then decides where the app goes. onCreate picks one of three
 * animation options from an intent extra, defaulting to the first. The chosen routine starts a
 * Timer that fires two seconds later, moves to the UI thread and runs checknet. checknet closes
 * the app when there is no network, and sends users with no stored id to LogInPageActivity.
 * Otherwise it logs in again with the stored email and password, and the reply lands in
 * onTaskCompleted: MainActivity on success, the login page on failure or on a network error.
 */
package com.ixmera.android.itntsalontoday;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.ixmera.android.itntsalontoday.view.kbv.KenBurnsView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreensActivity extends AppCompatActivity implements Response.ErrorListener,AsyncTaskCompleteListener {

    /**
     * Key for an intent extra whose value must equal one of the three option strings below; any
     * other value reaches setAnimation unmatched.
     */
    public final static String SPLASH_SCREEN_OPTION = "com.ixmera.android.itntsalontoday.SplashScreensActivity";

    public static final String SPLASH_SCREEN_OPTION_1 = "Fade in + Ken Burns";
    public static final String SPLASH_SCREEN_OPTION_2 = "Down + Ken Burns";
    public static final String SPLASH_SCREEN_OPTION_3 = "Down + fade in + Ken Burns";

    private KenBurnsView mKenBurns;
    private ImageView mLogo;
    private TextView welcomeText;
    private PreferenceHelper pHelper;
    private RequestQueue requestQueue;
    SplashScreensActivity activity;
    /**
     * Shared with MyTimerTask, which cancels it; each animation routine replaces it with a new
     * Timer.
     */
    Timer timer;
    MyTimerTask myTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to run before setContentView, otherwise the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();


        setContentView(R.layout.activity_splash_screen);
        pHelper = new PreferenceHelper(this);
        requestQueue = Volley.newRequestQueue(this);
      activity=this;

        mKenBurns = (KenBurnsView) findViewById(R.id.ken_burns_images);
        mLogo = (ImageView) findViewById(R.id.imageView);
        welcomeText = (TextView) findViewById(R.id.welcome_text);

        String splashScreenOption = SPLASH_SCREEN_OPTION_1;

        Bundle extras = getIntent().getExtras();
        // Without extras or without the key, option 1 stays; the getString default also covers a
        // key mapped to null.
        if (extras != null && extras.containsKey(SPLASH_SCREEN_OPTION)) {
            splashScreenOption = extras.getString(SPLASH_SCREEN_OPTION, SPLASH_SCREEN_OPTION_1);
        }

        setAnimation(splashScreenOption);

    }

    private void setAnimation(String splashOption) {
        // Only strings equal to the constants start anything; an unmatched value starts no
        // animation and no timer, so checknet never runs and the splash stays on screen.
        if (splashOption.equals(SPLASH_SCREEN_OPTION_1)) {

            animation1();

        } else if (splashOption.equals(SPLASH_SCREEN_OPTION_2)) {

            animation2();

        } else if (splashOption.equals(SPLASH_SCREEN_OPTION_3)) {

            // Option 3 combines the logo slide of option 2 with the welcome-text fade, and its
            // timer comes from animation2.
            animation2();
            animation3();
        }
    }

    private void animation1() {
        // The logo shrinks from five times its size to normal while fading in; the three animators
        // share 1200 ms and the set waits 500 ms, so it ends at 1700 ms, just before the 2000 ms
        // timer fires.
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(mLogo, "scaleX", 5.0f, 1.0f);
        scaleXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXAnimation.setDuration(1200);

        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(mLogo, "scaleY", 5.0f, 1.0f);
        scaleYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnimation.setDuration(1200);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mLogo, "alpha", 0.0f, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration(1200);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimation).with(scaleYAnimation).with(alphaAnimation);
        animatorSet.setStartDelay(500);
        animatorSet.start();

        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // One-shot delay of 2000 ms counted from this call, not from the end of the animation.
        timer.schedule(myTimerTask, 2000);
    }

    private void animation2() {

        // Alpha is forced to full so the logo is visible during the slide, whatever alpha it had
        // before.
        mLogo.setAlpha(1.0f);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_center);
        mLogo.startAnimation(anim);

        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 2000);
    }

    private void animation3() {
        // Starts at 1700 ms and lasts 500 ms, so the text reaches full opacity at 2200 ms, after
        // the 2000 ms timer has already started checknet.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(welcomeText, "alpha", 0.0f, 1.0f);
        alphaAnimation.setStartDelay(1700);
        alphaAnimation.setDuration(500);
        alphaAnimation.start();
    }
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            // Cancelling ends the Timer's background thread after this single run; the work is
            // posted to the UI thread because checknet shows toasts and starts activities.
            timer.cancel();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    checknet();
                }
            });
        }
    }
    private void checknet(){
        // The network is checked when the delay ends, not at launch.
        if (!AndyUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet Available So Application Closed!", Toast.LENGTH_LONG).show();
            finish();
        }
        else{ if (TextUtils.isEmpty(new PreferenceHelper(this).getUserId())) {
            Intent i = new Intent(this, LogInPageActivity.class);
            startActivity(i);
            finish();
        } else {
            // Relies on the email and password kept in PreferenceHelper, which SettingsActivity
            // also updates after a password change.
            login(pHelper.getEmail().toString(),pHelper.getPassword().toString());
        }
        }

    }
    private void login(String ememail, String empass) {

        if (!AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showToast("No Internet Available!", this);
        } else {
            // Splash variant of the progress dialog; both result callbacks remove it with the
            // matching splash call.
            AndyUtils.showCustomProgressDialogSplash(this,
                    getResources().getString(R.string.text_signing), false, null);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", "https://backend.example/public/user/userlogin");
            // An empty email is left out of the form rather than sent as a blank field.
            if (!TextUtils.isEmpty(ememail))
                map.put("email", ememail);
            map.put("password", empass);

            map.put("device_type", "android");
            // The stored device token is sent along with the fixed device_type and login_by
            // values.
            map.put("device_token", new PreferenceHelper(this).getDeviceToken());
            map.put("login_by", "manual");

            // Code 2 is handed back to onTaskCompleted to select the login branch.
            VolleyHttpRequest jsObjRequest = new VolleyHttpRequest(Request.Method.POST,
                    map, 2, this, this);

            requestQueue.add(jsObjRequest);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any transport error falls back to the manual login page instead of retrying.
        AndyUtils.removeCustomProgressDialogSplash();
        Intent i = new Intent(this, LogInPageActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // authenticating user
        ParseContent parseContent = new ParseContent(this);
        AndyUtils.removeCustomProgressDialogSplash();
        switch (serviceCode) {
            case 2:
                // Success opens MainActivity; a failed check, including a rejected stored
                // password, shows a toast and opens the login page. In both cases the splash
                // finishes, so Back cannot return to it.
                if (parseContent.isSuccessWithStoreId(response)) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else{
                    AndyUtils.showToast("Signin Failed",this);
                    Intent i = new Intent(this, LogInPageActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            default:
                break;
        }

    }

}
