/*
 * Exercises the home screen, salon list, map, change-location dialog, contact dialog and search
 * against server replies, checking rendered text and started intents. Salon cards, map markers and
 * search results all open the salon screen with sid, sname and simage extras, so the tests compare
 * those extras from each path. volleyThreads counts live Volley dispatcher threads so one test can
 * check that closing the sort dialogs ends their threads. sortBy reopens the sort dialog and picks
 * one order.
 */
package com.ixmera.android.itntsalontoday;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.google.android.gms.maps.MapView;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6, 7, 15, 16 and 17: home, salon list, map, change location, contact us, search. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTest {

    @Test
    public void homeOpensTheGentsAndLadiesMenusAndItsOptions() throws Exception {
        MainActivity home = signIn();
        // Each home image starts another MainActivity, and the test checks the first text in that
        // screen's section.
        click(home, R.id.imageView6);
        MainActivity gents = next(home, MainActivity.class);
        assertEquals("Grooming", texts(gents.findViewById(R.id.gs_grooming)).get(0));
        click(home, R.id.imageView7);
        MainActivity ladies = next(home, MainActivity.class);
        assertEquals("Makeup", texts(ladies.findViewById(R.id.ls_makeup)).get(0));

        // The menu items open the bookings list and settings.
        shadowOf(home).clickMenuItem(R.id.action_mybookings);
        next(home, BookingHistory.class);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        next(home, SettingsActivity.class);
    }

    @Test
    public void salonListShowsTheCitysSalonsSortedAndOpensOne() throws Exception {
        GoogleCardsShopActivity list = gentsGrooming(signIn());
        ListView cards = list.findViewById(R.id.list_viewgs1);
        waitUntil("the cards", () -> rowTexts(cards, R.id.list_item_cards_salon_name).size() == 2);
        // The default order from the server is kept until a sort is picked.
        assertEquals(Arrays.asList("Royal Cuts", "Classic Groom"), rowTexts(cards, R.id.list_item_cards_salon_name));

        // The dispatcher count taken here is the baseline for the check after the sort dialogs
        // close.
        int dispatchers = volleyThreads();
        click(list, R.id.list_item_google_cards_shop_sort);
        // The dialog opens with sort_hr checked, and closing it picks nothing.
        Dialog sort = dialogWith(R.id.sort_hr);
        assertTrue(((RadioButton) sort.findViewById(R.id.sort_hr)).isChecked());
        sort.findViewById(R.id.sort_close).performClick();
        // sort_az orders the names alphabetically, and sort_tp brings back the first order.
        sortBy(list, R.id.sort_az);
        assertEquals(Arrays.asList("Classic Groom", "Royal Cuts"), rowTexts(cards, R.id.list_item_cards_salon_name));
        sortBy(list, R.id.sort_tp);
        assertEquals(Arrays.asList("Royal Cuts", "Classic Groom"), rowTexts(cards, R.id.list_item_cards_salon_name));
        // Waits until the thread count is back at the baseline, showing the threads started for
        // the sort dialogs have ended.
        waitUntil("the closed sort dialogs' threads to end", () -> volleyThreads() == dispatchers);

        // Tapping a card's image starts the salon screen with sid as an int, the name, the image
        // URL and key 1.
        cards.getChildAt(0).findViewById(R.id.list_item_cards_salons_image).performClick();
        Intent salon = shadowOf(list).getNextStartedActivity();
        assertEquals(TabTravelActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals(1, salon.getIntExtra("sid", 0));
        assertEquals("Royal Cuts", salon.getStringExtra("sname"));
        assertEquals("http://beauty-booking.example/public/uploads/logo1.png", salon.getStringExtra("simage"));
        assertEquals(1, salon.getIntExtra("key", 0));

        // Dismissing position 0 removes the first salon from the activity's list. After settling,
        // the only row left shows an empty offers text.
        list.onDismiss(cards, new int[]{0});
        assertEquals(1, list.getsclist().size());
        settle();
        assertEquals(Arrays.asList("Classic Groom"), rowTexts(cards, R.id.list_item_cards_salon_name));
        assertEquals(Arrays.asList(""), rowTexts(cards, R.id.list_item_cards_salons_offers));
    }

    @Test
    public void salonWithAHyphenInItsNameOpensWholeFromItsCardAndTheMap() throws Exception {
        // A sign-in with another city and area where only one salon is listed.
        GoogleCardsShopActivity list = gentsGrooming(signIn("Karachi", "Clifton"));
        ListView cards = list.findViewById(R.id.list_viewgs1);
        waitUntil("the cards", () -> cards.getChildCount() == 1);
        cards.getChildAt(0).findViewById(R.id.list_item_cards_salons_image).performClick();
        Intent salon = shadowOf(list).getNextStartedActivity();
        // The whole name, hyphen included, reaches the sname extra.
        assertEquals("Sea-View Barbers", salon.getStringExtra("sname"));
        assertEquals("http://beauty-booking.example/public/uploads/logo2.png", salon.getStringExtra("simage"));

        click(list, R.id.list_item_google_cards_shop_map);
        MapViewCards map = next(list, MapViewCards.class);
        waitUntil("the map", () -> map.findViewById(R.id.map) != null);
        MapView view = map.findViewById(R.id.map);
        // texts(view) lists the camera line first, so with two texts the map holds a single marker
        // at child index 1.
        waitUntil("the marker", () -> texts(view).size() == 2);
        view.getChildAt(1).performClick();
        click(map, R.id.set_location_save);
        salon = shadowOf(map).getNextStartedActivity();
        // The same salon picked from its marker has sid 8. Its image URL uses a different base
        // address from the one the card passes.
        assertEquals(8, salon.getIntExtra("sid", 0));
        assertEquals("Sea-View Barbers", salon.getStringExtra("sname"));
        assertEquals("http://api.example/public/uploads/logo2.png", salon.getStringExtra("simage"));
    }

    @Test
    public void mapShowsTheCityAndOpensThePickedSalon() throws Exception {
        GoogleCardsShopActivity list = gentsGrooming(signIn());
        click(list, R.id.list_item_google_cards_shop_map);
        MapViewCards map = next(list, MapViewCards.class);
        waitUntil("the map", () -> map.findViewById(R.id.map) != null);
        MapView view = map.findViewById(R.id.map);
        // Four texts: the camera's center and zoom, then one bullet-prefixed line per salon
        // marker.
        waitUntil("the markers", () -> texts(view).size() == 4);
        assertEquals(Arrays.asList("33.6844, 73.0479 (zoom 10.0)", "\u25CF Royal Cuts", "\u25CF Classic Groom", "\u25CF Blue Area Barbers"), texts(view));

        // Saving before a marker is picked shows a toast and starts nothing.
        click(map, R.id.set_location_save);
        assertEquals("First Select Salon!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());

        // Child 2 is the second marker, since child 0 is the camera line.
        view.getChildAt(2).performClick();
        click(map, R.id.set_location_save);
        Intent salon = shadowOf(map).getNextStartedActivity();
        assertEquals(2, salon.getIntExtra("sid", 0));
        assertEquals("Classic Groom", salon.getStringExtra("sname"));
        assertEquals("http://api.example/public/uploads/logo2.png", salon.getStringExtra("simage"));
    }

    @Test
    public void changedLocationIsStoredAndListsThatCitysSalons() throws Exception {
        MainActivity home = signIn();
        shadowOf(home).clickMenuItem(R.id.action_changelocation);
        Dialog dialog = dialogWith(R.id.secity);
        // Waits for the city spinner's four entries before pressing OK.
        waitUntil("the cities", () -> ((Spinner) dialog.findViewById(R.id.secity)).getCount() == 4);
        // Pressing OK with no city and area picked shows a toast and saves nothing.
        dialog.findViewById(R.id.dialog_location_ok).performClick();
        assertEquals("Please select City or Area!", ShadowToast.getTextOfLatestToast());
        // an area picked in one city is not saved with another
        selectLocation(dialog.getWindow().getDecorView(), R.id.secity, R.id.searea, "Islamabad", "Blue Area");
        Spinner areas = dialog.findViewById(R.id.searea);
        // Switching the city loads that city's three area entries and drops the area picked
        // before. OK then refuses, and the stored city stays the earlier one.
        select(dialog.findViewById(R.id.secity), "Lahore");
        waitUntil("the areas of Lahore", () -> areas.getCount() == 3);
        dialog.findViewById(R.id.dialog_location_ok).performClick();
        assertEquals("Please select City or Area!", ShadowToast.getTextOfLatestToast());
        assertEquals("Islamabad", new PreferenceHelper(home).getcity());

        // With an area of the new city picked, OK stores both city and area.
        select(areas, "Gulberg");
        dialog.findViewById(R.id.dialog_location_ok).performClick();
        waitForToast("Save Successfully!");
        assertEquals("Lahore", new PreferenceHelper(home).getcity());
        assertEquals("Gulberg", new PreferenceHelper(home).getarea());

        // The salon list then shows only the new city's salon.
        ListView cards = gentsGrooming(home).findViewById(R.id.list_viewgs1);
        waitUntil("the cards", () -> rowTexts(cards, R.id.list_item_cards_salon_name).equals(Arrays.asList("Gents Club Lahore")));
    }

    @Test
    public void contactUsToastsForChatAndMailsTheAddressInTheCode() throws Exception {
        MainActivity home = signIn();
        shadowOf(home).clickMenuItem(R.id.action_contactus);
        Dialog dialog = dialogWith(R.id.dialog_contactus_chat);
        // Chat only shows a toast.
        dialog.findViewById(R.id.dialog_contactus_chat).performClick();
        assertEquals("Live Chat is not available right Now!", ShadowToast.getTextOfLatestToast());
        // Email starts ACTION_SENDTO. The uri is decoded before the checks because the subject in
        // it is encoded, and the subject starts with the signed-in user's name.
        dialog.findViewById(R.id.dialog_contactus_email).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = Uri.decode(mail.getData().toString());
        assertTrue(uri, uri.startsWith("mailto:info@glamora.example"));
        assertTrue(uri, uri.contains("subject=Test User Glamora User!"));
    }

    @Test
    public void searchListsMatchingSalonsOfTheUsersCity() throws Exception {
        MainActivity home = signIn();
        click(home, R.id.imageView6);
        MainActivity gents = next(home, MainActivity.class);
        click(gents, R.id.gs_search);
        SearchBarMediaActivity search = next(gents, SearchBarMediaActivity.class);
        ListView results = search.findViewById(R.id.search_bar_list);

        // An empty query shows a toast and never sets an adapter.
        click(search, R.id.search_bar_go);
        assertEquals("Please enter salon name!", ShadowToast.getTextOfLatestToast());
        assertNull(results.getAdapter());

        // An upper-case query matches a mixed-case name, so matching ignores case, and only one
        // salon of the user's city matches.
        setText(search, R.id.search_bar_text, "GROOM");
        click(search, R.id.search_bar_go);
        waitUntil("the results", () -> !rowTexts(results, R.id.list_item_cards_salon_name).isEmpty());
        assertEquals(Arrays.asList("Classic Groom"), rowTexts(results, R.id.list_item_cards_salon_name));
        results.getChildAt(0).findViewById(R.id.list_item_cards_salons_image).performClick();
        // Tapping the result's image opens the salon screen for sid 2.
        assertEquals(2, next(search, TabTravelActivity.class).getIntent().getIntExtra("sid", 0));
    }

    /**
     * NetworkDispatcher and CacheDispatcher are the threads a Volley RequestQueue starts. The
     * count covers every live one in the process, not just this screen's.
     */
    private static int volleyThreads() {
        int alive = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) {
                alive++;
            }
        }
        return alive;
    }

    /**
     * The dialog is opened anew for each pick. Clicking the order's radio button applies it, and
     * settling lets the list redraw before the caller reads rows.
     */
    private static void sortBy(GoogleCardsShopActivity list, int order) {
        click(list, R.id.list_item_google_cards_shop_sort);
        dialogWith(order).findViewById(order).performClick();
        settle();
    }
}
