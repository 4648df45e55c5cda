/*
 * Base of the screen tests: before each test it starts the backend on the port named by the
 * backend.port system property and clears the recorded toasts and the animation library's static
 * queues. The helpers work in layers: start builds an activity through its full launch with
 * Robolectric, click and waitUntil run the main looper so that posted work and backend replies are
 * handled, next turns the last started intent into a built activity, and signIn and openSalon
 * chain these into whole user journeys that begin from a freshly registered account.
 */
package com.ixmera.android.itntsalontoday;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.ixmera.android.itntsalontoday.view.FloatLabeledEditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the backend stand-in, which the JVM's proxy
 * settings (see pom.xml) reach for every host the app names.
 */
public abstract class AppTest {

    /**
     * Counts the emails made in this JVM; together with the nanosecond clock it keeps every email
     * from newEmail distinct, so accounts never collide on the backend.
     */
    private static int userCount;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("backend.port"));
        // Reset so the latest toast and the toast count refer only to this test.
        ShadowToast.reset();
        // Robolectric gives each test a new main looper and clock, but the list animations'
        // library keeps its running animations in statics: start each test without them.
        for (String field : new String[]{"sAnimationHandler", "sAnimations", "sPendingAnimations", "sDelayedAnims", "sEndingAnims", "sReadyAnims"}) {
            ((ThreadLocal<?>) ReflectionHelpers.getStaticField(com.nineoldandroids.animation.ValueAnimator.class, field)).remove();
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive from the backend. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the looper's clock 20 ms and runs what fell due, then sleeps 20 real ms so
            // replies from network threads can reach the looper; the condition is tested after
            // each step.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The 15 s limit is real time, measured from the start of the call.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Lets a frame pass, so new rows are laid out. */
    protected static void settle() {
        // Advances the looper 100 ms of fake time without sleeping, unlike waitUntil.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist and are
        // attached on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Intent[] intent = new Intent[1];
        // The one-slot array lets the lambda hand the intent out; getNextStartedActivity removes
        // the intent it returns, so it is read only once.
        waitUntil("an activity started from " + from, () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails if a different screen was started.
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return start(expected, intent[0]);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs work the click posted, such as toasts, before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** The latest dialog shown that holds a view with this id. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, so a dialog opened again is found over an older one with the same
        // view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Types the email and password into the login screen. */
    protected static void fill(LogInPageActivity login, String email, String password) {
        ((FloatLabeledEditText) login.findViewById(R.id.email)).setText(email);
        ((FloatLabeledEditText) login.findViewById(R.id.password)).setText(password);
    }

    protected static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of the views with this id in the list's rows on screen. */
    protected static List<String> rowTexts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows currently laid out are children, so rows scrolled off are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                // The row's view is cast to TextView, so the id must name one.
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** All TextViews' texts below the view, in order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Buttons and EditTexts are TextViews, so their texts are included; children are visited
        // depth first in child order.
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Picks the city in one spinner, waits for its areas, then picks the area in the other. */
    protected static void selectLocation(View screen, int cityId, int areaId, String city, String area) throws Exception {
        select((android.widget.Spinner) screen.findViewById(cityId), city);
        android.widget.Spinner areas = screen.findViewById(areaId);
        // Waits for the area list to grow past one entry before choosing.
        waitUntil("the areas of " + city, () -> areas.getCount() > 1);
        select(areas, area);
    }

    /** Selects as a user would: the spinner lays out the item, then tells its listener. */
    protected static void select(android.widget.Spinner spinner, String item) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Lets a frame pass so the selection is laid out and the listener has run before
                // returning.
                settle();
                return;
            }
        }
        // Fails the test when no entry equals the text.
        fail(item + " is not in the spinner");
    }

    protected static GoogleCardsShopActivity gentsGrooming(MainActivity home) throws Exception {
        // The same view id is clicked on two screens: on Home it opens another MainActivity, and
        // there it opens the card list.
        click(home, R.id.imageView6);
        MainActivity gents = next(home, MainActivity.class);
        click(gents, R.id.imageView6);
        return next(gents, GoogleCardsShopActivity.class);
    }

    /** Signs a new user in and opens the top rated Gents grooming salon, Royal Cuts, from its card. */
    protected static TabTravelActivity openRoyalCuts() throws Exception {
        return openSalon(0);
    }

    /** Opens the Gents grooming salon of this card: 0 Royal Cuts, 1 Classic Groom. */
    protected static TabTravelActivity openSalon(int card) throws Exception {
        return openSalon("Islamabad", "F 7 Markaz", card);
    }

    /** Opens the Gents grooming salon of this card for a new user of the city and area. */
    protected static TabTravelActivity openSalon(String city, String area, int card) throws Exception {
        GoogleCardsShopActivity list = gentsGrooming(signIn(city, area));
        android.widget.ListView cards = list.findViewById(R.id.list_viewgs1);
        // Waits until at least card + 1 rows are laid out, so getChildAt(card) exists.
        waitUntil("the cards", () -> cards.getChildCount() > card);
        cards.getChildAt(card).findViewById(R.id.list_item_cards_salons_image).performClick();
        return next(list, TabTravelActivity.class);
    }

    /** The salon screen's fragment of this type, once its view is there. */
    protected static <T extends android.support.v4.app.Fragment> T fragment(TabTravelActivity salon, Class<T> type) throws Exception {
        // Both the fragment and its view must exist, since tests read views inside it.
        waitUntil(type.getSimpleName(), () -> find(salon, type) != null && find(salon, type).getView() != null);
        return find(salon, type);
    }

    private static <T> T find(TabTravelActivity salon, Class<T> type) {
        // Returns the first fragment of the type in the manager's list, or null.
        for (android.support.v4.app.Fragment f : salon.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected static String newEmail() {
        // The third call, for example, gives an address starting with user3. followed by the
        // current nanoTime.
        return "user" + (++userCount) + "." + System.nanoTime() + "@example.com";
    }

    /** Registers a user with the backend directly, as an earlier session of the app would have. */
    protected static void registerOnServer(String email, String password, String city, String area) throws Exception {
        // The password is sent without URL encoding, so callers pass passwords of plain letters
        // and digits.
        post("https://parlorhub.example/public/user/userregister", "first_name=Test&last_name=User&phone=03001112223&login_by=manual"
                + "&device_type=android&email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password
                + "&city=" + URLEncoder.encode(city, "UTF-8") + "&area=" + URLEncoder.encode(area, "UTF-8"));
    }

    /** Posts a form to the backend as the app's earlier sessions would have. */
    protected static void post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // Any reply other than 200 fails the test; the reply body is then closed unread.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** A new user of Islamabad / F 7 Markaz, logged in through the login screen; returns Home. */
    protected static MainActivity signIn() throws Exception {
        return signIn("Islamabad", "F 7 Markaz");
    }

    protected static MainActivity signIn(String city, String area) throws Exception {
        // Each call makes a new account, so signIn never reuses a user.
        String email = newEmail();
        registerOnServer(email, "password1", city, area);
        LogInPageActivity login = start(LogInPageActivity.class);
        fill(login, email, "password1");
        click(login, R.id.login);
        MainActivity home = next(login, MainActivity.class);
        // Login succeeded and stored the session under the new email.
        assertEquals(email, new PreferenceHelper(home).getEmail());
        return home;
    }
}
