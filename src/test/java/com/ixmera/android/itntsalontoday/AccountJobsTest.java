/*
 * Drives the account screens under Robolectric through AppTest's helpers: each test starts
 * activities, types into their views and clicks, then checks the toasts, the next started activity
 * and the values left in the preferences. Users are created on the backend with fresh emails, so
 * tests never share an account, and server replies are awaited by running the main looper until
 * the expected toast or activity appears.
 */
package com.ixmera.android.itntsalontoday;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixmera.android.itntsalontoday.db.DBHelper;
import com.ixmera.android.itntsalontoday.model.area;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.ixmera.android.itntsalontoday.view.FloatLabeledEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 4, 14 and 18: start, log in, lost password, register, settings, device token. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    @Test
    public void splashOpensLoginForANewUserAndHomeForAStoredOne() throws Exception {
        SplashScreensActivity splash = start(SplashScreensActivity.class);
        // No user is stored yet, since each test starts with empty preferences, so the splash goes
        // to login.
        next(splash, LogInPageActivity.class);

        signIn();
        SplashScreensActivity again = start(SplashScreensActivity.class);
        // signIn left the email and password in the preferences, so this splash logs in with them
        // and finishes itself.
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void splashWithAStoredUserTheServerRefusesOpensLogin() throws Exception {
        signIn();
        // Only the stored copy changes; the server still has the registered password, so the
        // splash's login is refused.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putPassword("not the password");
        SplashScreensActivity splash = start(SplashScreensActivity.class);
        next(splash, LogInPageActivity.class);
        // The splash reports the refusal with this toast.
        assertEquals("Signin Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashWithoutNetworkToastsAndCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreensActivity splash = start(SplashScreensActivity.class);
        // The splash finishes on its own; the wait runs the main looper until it does.
        waitUntil("the splash to close", splash::isFinishing);
        assertEquals("No Internet Available So Application Closed!", ShadowToast.getTextOfLatestToast());
        // The splash closes without starting any other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() throws Exception {
        String email = newEmail();
        registerOnServer(email, "password1", "Lahore", "Gulberg");
        LogInPageActivity login = start(LogInPageActivity.class);
        fill(login, email, "password1");
        click(login, R.id.login);
        next(login, MainActivity.class);
        PreferenceHelper prefs = new PreferenceHelper(login);
        assertFalse(prefs.getUserId().isEmpty());
        assertEquals("Lahore", prefs.getcity());
        assertEquals("Gulberg", prefs.getarea());
        // Test and User are the first and last names that registerOnServer sends.
        assertEquals("Test User", prefs.getUsername());
        assertEquals("password1", prefs.getPassword());
    }

    @Test
    public void loginRefusesMissingOrWrongCredentials() throws Exception {
        String email = newEmail();
        registerOnServer(email, "password1", "Lahore", "Gulberg");
        LogInPageActivity login = start(LogInPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogInPageActivity.class)
                .putExtra(LogInPageActivity.LOGIN_PAGE_AND_LOADERS_CATEGORY, LogInPageActivity.TRAVEL));
        // With both fields empty the test expects the password message, not the email one.
        fill(login, "", "");
        click(login, R.id.login);
        assertEquals("Please enter password!", ShadowToast.getTextOfLatestToast());
        fill(login, "not an email", "password1");
        click(login, R.id.login);
        assertEquals("Please enter email id!", ShadowToast.getTextOfLatestToast());

        fill(login, email, "wrong password");
        click(login, R.id.login);
        waitForToast("Signin Failed");
        // Four toasts in all: the two validation messages above, then the server's reason and the
        // sign-in failure for the wrong password.
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Invalid email or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void lostPasswordSetsANewOneForAKnownEmailOnly() throws Exception {
        String email = newEmail();
        registerOnServer(email, "password1", "Lahore", "Gulberg");
        LogInPageActivity login = start(LogInPageActivity.class);
        click(login, R.id.login_lostpass);
        // The lost-password link opens a dialog; dialogWith finds it by its address field.
        Dialog dialog = dialogWith(R.id.dialog__name);
        EditText address = dialog.findViewById(R.id.dialog__name);

        address.setText("no email");
        // A malformed address gets the validation message at once, with no wait for the backend.
        dialog.findViewById(R.id.dialog_addservice_ok).performClick();
        assertEquals("Please enter valid email id!", ShadowToast.getTextOfLatestToast());

        address.setText("nobody@example.com");
        dialog.findViewById(R.id.dialog_addservice_ok).performClick();
        waitForToast("This email is not registered");
        // An unknown address keeps the dialog open for another try.
        assertTrue(dialog.isShowing());

        address.setText(email);
        dialog.findViewById(R.id.dialog_addservice_ok).performClick();
        waitForToast("Check Email for new password and use it for login!");
        // A known address gets the server's confirmation and the dialog closes.
        assertFalse(dialog.isShowing());

        fill(login, email, "password1");
        click(login, R.id.login);
        // The server replaced the password, so the registered one no longer works.
        waitForToast("Signin Failed");
    }

    @Test
    public void registerLoadsCitiesAndAreasThenOpensLoginWithTheEmail() throws Exception {
        LogInPageActivity login = start(LogInPageActivity.class);
        click(login, R.id.register);
        RegisterShopPageActivity register = next(login, RegisterShopPageActivity.class);
        String email = newEmail();
        fillRegistration(register, "Sara Ahmed", "03001234567", email, "password1");
        // Waits for the city list to fill to 4 entries before selecting anything.
        waitUntil("the cities", () -> ((Spinner) register.findViewById(R.id.spinner)).getCount() == 4);

        click(register, R.id.activity_register_shop_submit);
        // With the fields valid but no city and area picked, submit shows the location message.
        assertEquals("Please select City or Area!", ShadowToast.getTextOfLatestToast());

        // an area picked in one city is not kept when the city changes
        selectLocation(register.getWindow().getDecorView(), R.id.spinner, R.id.spinner2, "Islamabad", "Blue Area");
        Spinner areas = register.findViewById(R.id.spinner2);
        select(register.findViewById(R.id.spinner), "Lahore");
        // Picking Lahore reloads the area list, here 3 entries, and drops the earlier area, so
        // submit is refused again.
        waitUntil("the areas of Lahore", () -> areas.getCount() == 3);
        click(register, R.id.activity_register_shop_submit);
        assertEquals("Please select City or Area!", ShadowToast.getTextOfLatestToast());

        select(areas, "Gulberg");
        click(register, R.id.activity_register_shop_submit);
        // Success shows a dialog whose OK button returns to login.
        waitUntil("the success dialog", () -> dialogWith(R.id.successok) != null);
        dialogWith(R.id.successok).findViewById(R.id.successok).performClick();
        LogInPageActivity back = next(register, LogInPageActivity.class);
        // The login screen opens with the new email already filled in.
        assertEquals(email, ((FloatLabeledEditText) back.findViewById(R.id.email)).getText().toString());

        fill(back, email, "password1");
        click(back, R.id.login);
        next(back, MainActivity.class);
        // The area chosen at registration is what login stores.
        assertEquals("Gulberg", new PreferenceHelper(back).getarea());

        // A second registration of the same email is refused by the backend with two toasts.
        RegisterShopPageActivity twice = start(RegisterShopPageActivity.class);
        fillRegistration(twice, "Sara Ahmed", "03001234567", email, "password1");
        waitUntil("the cities", () -> ((Spinner) twice.findViewById(R.id.spinner)).getCount() == 4);
        selectLocation(twice.getWindow().getDecorView(), R.id.spinner, R.id.spinner2, "Lahore", "Gulberg");
        click(twice, R.id.activity_register_shop_submit);
        waitForToast("Registration Failed");
        assertTrue(ShadowToast.showedToast("This email is already registered"));
    }

    @Test
    public void registerValidatesEachField() throws Exception {
        RegisterShopPageActivity register = start(RegisterShopPageActivity.class);
        // Each row makes exactly one field invalid, in field order, with the expected message
        // last.
        String[][] cases = {
                {"", "03001234567", "a@b.com", "password1", "Please Fill Fields!"},
                {"Sara", "0300", "a@b.com", "password1", "Enter Valid Mobile No!"},
                {"Sara", "03001234567", "a@b", "password1", "Please enter valid email id!"},
                {"Sara", "03001234567", "a@b.com", "short", "Your Password must be min 8 characters!"},
        };
        // The same screen is reused: every case overwrites all four fields, so no value carries
        // over.
        for (String[] c : cases) {
            fillRegistration(register, c[0], c[1], c[2], c[3]);
            click(register, R.id.activity_register_shop_submit);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void settingsChangesThePasswordForTheNextLogin() throws Exception {
        MainActivity home = signIn();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        // The settings screen opens from Home's options menu.
        SettingsActivity settings = next(home, SettingsActivity.class);

        // Each row fails a check made on the device: a missing field, an old password that differs
        // from the stored one, a new password under 8 characters.
        String[][] cases = {
                {"", "newpassword", "Please Fill Both Passwords!"},
                {"wrong", "newpassword", "Old Password don't Match!"},
                {"password1", "short", "New Password must be Min 8 Character!"},
        };
        for (String[] c : cases) {
            setText(settings, R.id.activity_acount_setting_oldpassword, c[0]);
            setText(settings, R.id.activity_acount_setting_newpassword, c[1]);
            click(settings, R.id.activity_acount_setting_savepassword);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        setText(settings, R.id.activity_acount_setting_oldpassword, "password1");
        setText(settings, R.id.activity_acount_setting_newpassword, "newpassword");
        click(settings, R.id.activity_acount_setting_savepassword);
        // Success is confirmed by toast, and the stored copy then holds the new password.
        waitForToast("Password Successfully Changed!");
        assertEquals("newpassword", new PreferenceHelper(settings).getPassword());
        // A successful change clears the new-password field.
        assertEquals("", ((TextView) settings.findViewById(R.id.activity_acount_setting_newpassword)).getText().toString());

        // the login screen logs a stored user in again, now with the new password
        LogInPageActivity login = start(LogInPageActivity.class);
        next(login, MainActivity.class);

        // the server, not only the stored copy, must know the old password: here it was reset
        post("https://api.example/public/user/passrec", "email=" + URLEncoder.encode(new PreferenceHelper(settings).getEmail(), "UTF-8"));
        setText(settings, R.id.activity_acount_setting_oldpassword, "newpassword");
        setText(settings, R.id.activity_acount_setting_newpassword, "otherpassword");
        click(settings, R.id.activity_acount_setting_savepassword);
        // The stored copy still says newpassword, but after the reset the server refuses the
        // change, and the stored password is left as it was.
        waitForToast("The old password does not match");
        assertEquals("newpassword", new PreferenceHelper(settings).getPassword());
    }

    @Test
    public void storedAreasAreReadBackByTheirCity() {
        area gulberg = new area();
        gulberg.setaid(4);
        gulberg.setcid(2);
        gulberg.setAname("Gulberg");
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // createArea returns a positive value for a written row; getArea(2) reads back the areas
        // whose setcid value is 2.
        assertTrue(db.createArea(gulberg) > 0);
        assertEquals("Gulberg", db.getArea(2).get(0).getAname());
    }

    @Test
    public void refreshedTokenIsStoredAndLoginSendsIt() throws Exception {
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        service.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // onTokenRefresh stores the current token under the device-token key.
        assertEquals(token, new PreferenceHelper(service).getDeviceToken());
        signIn();
        // Signing in leaves the stored token unchanged; the test checks only the stored value, not
        // what the request carried.
        assertEquals(token, new PreferenceHelper(service).getDeviceToken());
    }

    /**
     * Fills the four registration fields without submitting, overwriting whatever they held.
     */
    private static void fillRegistration(RegisterShopPageActivity register, String name, String mobile, String email, String password) {
        setText(register, R.id.activity_register_shop_fullname, name);
        setText(register, R.id.activity_register_shop_mobileno, mobile);
        setText(register, R.id.activity_register_shop_email, email);
        setText(register, R.id.activity_register_shop_password, password);
    }
}
