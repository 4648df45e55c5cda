/*
 * Tests the salon screen: its tabs, the info tab's details, comments and map marker, the rating
 * dialog, and the work gallery with its full-image viewer. Fragment views are looked up per test,
 * and server-fed adapters and texts are awaited before assertions. The private text helper reads a
 * TextView's string under a root view.
 */
package com.ixmera.android.itntsalontoday;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixmera.android.itntsalontoday.fragment.InfoFragment;
import com.ixmera.android.itntsalontoday.fragment.WorkGalleryFragment;
import com.ixmera.android.itntsalontoday.model.Comment;
import com.ixmera.android.itntsalontoday.model.ImageGallerySubcategoryModel;
import com.ixmera.android.itntsalontoday.view.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 11: the salon screen's tabs, info, rating and work gallery. */
@RunWith(RobolectricTestRunner.class)
public class SalonJobsTest extends AppTest {

    @Test
    public void salonScreenOpensOnTheCardsTabAndSwitchesTabs() throws Exception {
        TabTravelActivity salon = openRoyalCuts();
        assertEquals("Royal Cuts", ((TextView) salon.findViewById(R.id.activity_tab_travel_label)).getText().toString());
        assertEquals("http://beauty-booking.example/public/uploads/logo1.png", salon.getimg());
        ViewPager pager = salon.findViewById(R.id.activity_tab_travel_pager);
        // The screen opens on pager item 1, the second of the four tabs.
        assertEquals(1, pager.getCurrentItem());
        PagerSlidingTabStrip tabs = salon.findViewById(R.id.activity_tab_travel_tabs);
        assertEquals(Arrays.asList("Info", "Services", "Discounted Deals", "Work Gallery"), texts(tabs));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // Clicking the fourth tab view in the strip's first child moves the pager to item 3.
        assertEquals(3, pager.getCurrentItem());
        click(salon, R.id.tb_mainmybooking);
        next(salon, BookingHistory.class);
        // This image finishes the activity.
        click(salon, R.id.imageView11);
        assertTrue(salon.isFinishing());
    }

    @Test
    public void infoShowsTheSalonItsCommentsAndMarkerAndTogglesTheHeader() throws Exception {
        TabTravelActivity salon = openRoyalCuts();
        View info = fragment(salon, InfoFragment.class).getView();
        waitUntil("the salon", () -> text(info, R.id.info_sname).equals("Royal Cuts"));
        assertEquals("Shop 4, Jinnah Super, F 7 Markaz", text(info, R.id.info_scontact));
        // The comment count is shown in parentheses.
        assertEquals("(12)", text(info, R.id.info_coments));
        assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.info_rating)).getRating(), 0.01);
        // The info map holds a bullet-prefixed marker for this salon.
        assertTrue(texts(info.findViewById(R.id.mapView2)).contains("\u25CF Royal Cuts"));
        ListView comments = info.findViewById(R.id.info_list_comments);
        waitUntil("the comments", () -> comments.getAdapter() != null);
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("Ali Khan", ((Comment) comments.getAdapter().getItem(0)).getUname());
        assertEquals("Good service, a short wait.", ((Comment) comments.getAdapter().getItem(1)).getComt());

        for (int id : new int[]{R.id.info_ratesalon, R.id.info_ratesalon2, R.id.info_list_comments}) {
            // All three views are laid out with a height above zero before the header toggle.
            assertTrue(info.findViewById(id).getHeight() > 0);
        }
        // The first click hides the header and labels the button "Hide". The second shows the
        // header again and labels it "Show".
        info.findViewById(R.id.info_ratesalon).performClick();
        assertEquals(View.GONE, info.findViewById(R.id.info_header).getVisibility());
        assertEquals("Hide", text(info, R.id.info_ratesalon));
        info.findViewById(R.id.info_ratesalon).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_header).getVisibility());
        assertEquals("Show", text(info, R.id.info_ratesalon));
    }

    @Test
    public void infoOfASalonNotRatedYetShowsNoStars() throws Exception {
        // Opens the first salon listed for another city and area, one with no ratings yet.
        View info = fragment(openSalon("Karachi", "Clifton", 0), InfoFragment.class).getView();
        waitUntil("the salon", () -> text(info, R.id.info_sname).equals("Sea-View Barbers"));
        assertEquals("(0)", text(info, R.id.info_coments));
        // No ratings means zero comments and zero stars.
        assertEquals(0f, ((RatingBar) info.findViewById(R.id.info_rating)).getRating(), 0);
    }

    @Test
    public void salonScreenClosedBeforeItsTabsLoadIgnoresTheirLateReplies() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabTravelActivity.class)
                .putExtra("key", 1).putExtra("sid", 1).putExtra("sname", "Royal Cuts").putExtra("simage", "");
        // Builds the screen and at once pauses, stops and destroys it. The loop then runs
        // main-looper work for about a second (10 × 100 ms). The test passes if the tab replies
        // arriving after destroy throw nothing.
        Robolectric.buildActivity(TabTravelActivity.class, intent).setup().pause().stop().destroy();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            settle();
        }
    }

    @Test
    public void ratingIsKeptAndShownInTheInfoTabNextTime() throws Exception {
        // Opens the second salon of the signed-in user's list.
        TabTravelActivity salon = openSalon(1);
        View info = fragment(salon, InfoFragment.class).getView();
        waitUntil("the salon", () -> text(info, R.id.info_sname).equals("Classic Groom"));
        info.findViewById(R.id.info_ratesalon2).performClick();
        Dialog dialog = dialogWith(R.id.dialog_media_ok);
        assertEquals("Classic Groom", ((TextView) dialog.findViewById(R.id.dialog_media_name)).getText().toString());

        // OK checks the rating first and then the comment, showing a toast for whichever is
        // missing.
        dialog.findViewById(R.id.dialog_media_ok).performClick();
        assertEquals("Please rate the salon!", ShadowToast.getTextOfLatestToast());
        ((RatingBar) dialog.findViewById(R.id.dialog_media_rating)).setRating(5);
        dialog.findViewById(R.id.dialog_media_ok).performClick();
        assertEquals("Please write a comment!", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.dialog_media_comment)).setText("Sharp fade");
        dialog.findViewById(R.id.dialog_media_ok).performClick();
        // A valid rating and comment show a thank-you toast and close the dialog.
        waitForToast("Thanks for rating Classic Groom!");
        assertFalse(dialog.isShowing());

        // Reopening with the same intent makes the info tab load the salon and its comments again.
        TabTravelActivity again = start(TabTravelActivity.class, salon.getIntent());
        View infoAgain = fragment(again, InfoFragment.class).getView();
        ListView comments = infoAgain.findViewById(R.id.info_list_comments);
        waitUntil("the new comment", () -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
        // The newest comment is the last item, with the signed-in user's name and the five stars
        // given.
        Comment comment = (Comment) comments.getAdapter().getItem(comments.getAdapter().getCount() - 1);
        assertEquals("Sharp fade", comment.getComt());
        assertEquals("Test User", comment.getUname());
        assertEquals(5, comment.getRating(), 0);
        // After the new rating the comment count reads six and the average shows 4.0.
        assertEquals("(6)", text(infoAgain, R.id.info_coments));
        assertEquals(4.0f, ((RatingBar) infoAgain.findViewById(R.id.info_rating)).getRating(), 0.01);
    }

    @Test
    public void galleryShowsTenSlotsAndOpensTheTappedImage() throws Exception {
        TabTravelActivity salon = openRoyalCuts();
        ((ViewPager) salon.findViewById(R.id.activity_tab_travel_pager)).setCurrentItem(3);
        ListView gallery = fragment(salon, WorkGalleryFragment.class).getView().findViewById(R.id.list_view);
        waitUntil("the gallery", () -> gallery.getAdapter() != null);
        // The gallery always has ten slots. A slot without its own image can carry the shared URL
        // checked at index 3.
        assertEquals(10, gallery.getAdapter().getCount());
        assertEquals("http://bookings.example/public/uploads/work3.png", ((ImageGallerySubcategoryModel) gallery.getAdapter().getItem(2)).getUrl());
        assertEquals("http://bookings.example/public/uploads/empt.png", ((ImageGallerySubcategoryModel) gallery.getAdapter().getItem(3)).getUrl());

        // Scrolls position 4 into view so its row is attached, then clicks it.
        gallery.setSelection(4);
        settle();
        gallery.performItemClick(gallery.getChildAt(4 - gallery.getFirstVisiblePosition()), 4, 4);
        Intent image = shadowOf(salon).getNextStartedActivity();
        // The started intent carries the tapped position in "pt", and the full-image pager opens
        // at that page out of ten.
        assertEquals(4, image.getIntExtra("pt", -1));
        FullImageActivity full = start(FullImageActivity.class, image);
        ViewPager pages = full.findViewById(R.id.full_image_pager);
        assertEquals(10, pages.getAdapter().getCount());
        assertEquals(4, pages.getCurrentItem());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
