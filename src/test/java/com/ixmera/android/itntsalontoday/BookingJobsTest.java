/*
 * Drives the booking flow under Robolectric, from the cart to the list of past bookings. Ticking
 * service and deal rows fills the salon screen's cart text. Continue opens the date and time step,
 * which opens the review. Confirming the review writes a booking that the bookings list then
 * shows. The tests assert only what screens render or pass in intent extras, so the expected
 * strings fix the cart's "!"-ended entries and the layout of booking rows. The private helpers
 * supply input: tap selects and clicks a flat list position, swipe sends a left-to-right drag, and
 * historyWithOneBooking posts a booking to the server before opening the list.
 */
package com.ixmera.android.itntsalontoday;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmera.android.itntsalontoday.adapter.MyBookingAdapter;
import com.ixmera.android.itntsalontoday.fragment.DiscountedFragment;
import com.ixmera.android.itntsalontoday.fragment.TabShopFragment;
import com.ixmera.android.itntsalontoday.model.MyBookingsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: the cart, booking a date and time, the review, and my bookings. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest extends AppTest {

    @Test
    public void cartFromServicesAndDealsIsBookedAndListedInMyBookings() throws Exception {
        TabTravelActivity salon = openRoyalCuts();
        View shop = fragment(salon, TabShopFragment.class).getView();
        ExpandableListView services = shop.findViewById(R.id.list_view);
        waitUntil("the services", () -> services.getExpandableListAdapter() != null);
        // The services list has three groups. Tapping flat position 0 expands the first group, so
        // positions 1 and 2 become its first two service rows.
        assertEquals(3, services.getExpandableListAdapter().getGroupCount());
        tap(services, 0);

        // Tapping the same service twice adds it and then removes it. An empty cart shows "(0)" in
        // both the cart text view and the count view.
        tap(services, 1);
        assertCart(salon, "Haircut-PKR 500!", "1");
        tap(services, 1);
        assertCart(salon, "(0)", "(0)");
        // With an empty cart, continue only shows a toast and starts no activity, which is why the
        // next started activity is null.
        shop.findViewById(R.id.booking_continue).performClick();
        assertEquals("Your Booking Cart is Empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(salon).getNextStartedActivity());

        // Re-adds the first service and adds the second, so the cart holds two service entries
        // before the deal is added.
        tap(services, 1);
        tap(services, 2);
        // The deals view is looked up while the services tab is current. Its adapter is awaited
        // only after the pager moves to item 2, the deals tab.
        ExpandableListView deals = fragment(salon, DiscountedFragment.class).getView().findViewById(R.id.list_view);
        ((ViewPager) salon.findViewById(R.id.activity_tab_travel_pager)).setCurrentItem(2);
        waitUntil("the deals", () -> deals.getExpandableListAdapter() != null);
        // The first deal group starts expanded, so flat position 1 is already its first deal and
        // no group tap is needed.
        assertTrue(deals.isGroupExpanded(0));
        tap(deals, 1);
        // Entries are appended in tap order, each as name, "-PKR", price and a closing "!", and
        // the count view shows how many entries there are.
        assertCart(salon, "Haircut-PKR 500!Hair Wash-PKR 200!Cut and Shave-PKR 700!", "3");
        // Tapping the second service again removes only its own entry from the middle of the
        // string and keeps the others in order, so the count goes from 3 to 2.
        tap(services, 2);
        assertCart(salon, "Haircut-PKR 500!Cut and Shave-PKR 700!", "2");

        shop.findViewById(R.id.booking_continue).performClick();
        NewBookNow book = next(salon, NewBookNow.class);
        // Pressing next before both a date and a time are picked shows a toast and stays on this
        // step.
        click(book, R.id.book_next);
        assertEquals("Please select date and time!", ShadowToast.getTextOfLatestToast());
        click(book, R.id.book_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 11 here comes back as 12 in the "tm"
        // extra.
        date.updateDate(2026, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(book, R.id.book_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        setText(book, R.id.book_note, "Short on the sides");
        // Waits until the screen's private saddress field is no longer empty after its address
        // request. Pressing next earlier would hand the review an empty address.
        waitUntil("the salon's address", () -> !ReflectionHelpers.getField(book, "saddress").equals(""));
        click(book, R.id.book_next);
        Booking_Step_2 review = next(book, Booking_Step_2.class);
        // The "tm" extra joins the date as day/month/year and the 24-hour time with a hyphen.
        assertEquals("24/12/2026-10:30", review.getIntent().getStringExtra("tm"));
        assertEquals("1", review.getIntent().getStringExtra("sid"));
        // The review title puts three spaces between the salon name and the bracketed address. The
        // total of 1200 is the two cart prices, 500 + 700.
        assertEquals("Royal Cuts   (Shop 4, Jinnah Super, F 7 Markaz)", ((TextView) review.findViewById(R.id.msname)).getText().toString());
        assertEquals("TOTAL: PKR 1200", ((TextView) review.findViewById(R.id.mtime2)).getText().toString());

        ListView cart = review.findViewById(R.id.activity_swip_to_dissmiss_media_dynamic_listview);
        waitUntil("the cart rows", () -> cart.getChildCount() == 2);
        // Swiping the same first row twice removes it. A single swipe leaves the row showing its
        // undo button, as the undo test below shows.
        swipe(cart, cart.getChildAt(0));
        swipe(cart, cart.getChildAt(0));
        waitUntil("the swiped row to go", () -> cart.getChildCount() == 1);
        // Removing the 500 entry lowers the total from 1200 to 700.
        assertEquals("TOTAL: PKR 700", ((TextView) review.findViewById(R.id.mtime2)).getText().toString());
        click(review, R.id.next_step_2);
        ConfirmActivity confirm = next(review, ConfirmActivity.class);
        // The confirm screen gets the new booking's id in "bid" and shows it after "Booking No: ".
        String bid = confirm.getIntent().getStringExtra("bid");
        assertEquals("Booking No: " + bid, ((TextView) confirm.findViewById(R.id.confirm_bid)).getText().toString());

        click(salon, R.id.tb_mainmybooking);
        BookingHistory history = next(salon, BookingHistory.class);
        ListView bookings = history.findViewById(R.id.activity_swip_to_dissmiss_mybookings);
        waitUntil("my bookings", () -> bookings.getChildCount() == 1);
        assertEquals(Arrays.asList(bid), rowTexts(bookings, R.id.list_booking_id));
        // A row shows the salon name, four spaces, "||", then each remaining service followed by a
        // comma.
        assertEquals(Arrays.asList("Royal Cuts    || Cut and Shave,"), rowTexts(bookings, R.id.list_booking_sslist));
        // The date and time come back split from the "tm" value. The price is only the remaining
        // service's 700, and a new booking's status is Pending.
        assertEquals(Arrays.asList("24/12/2026"), rowTexts(bookings, R.id.list_booking_sdate));
        assertEquals(Arrays.asList("10:30"), rowTexts(bookings, R.id.list_booking_time));
        assertEquals(Arrays.asList("700"), rowTexts(bookings, R.id.list_booking_sprice));
        assertEquals(Arrays.asList("Pending"), rowTexts(bookings, R.id.list_booking_status));
    }

    @Test
    public void reviewBooksEveryServiceOfALongCartNotOnlyThoseOnScreen() throws Exception {
        MainActivity home = signIn();
        StringBuilder cart = new StringBuilder();
        // Twenty entries of 100 each, so the booked total must be 20 × 100 = 2000.
        for (int i = 1; i <= 20; i++) {
            cart.append("Service ").append(i).append("-PKR 100!");
        }
        // The intent carries every extra the review reads, so the test starts it directly and
        // skips the salon, cart and date screens.
        Intent intent = new Intent(home, Booking_Step_2.class).putExtra("bcart", cart.toString()).putExtra("sname", "Royal Cuts")
                .putExtra("saddress", "F 7 Markaz").putExtra("sid", "1").putExtra("tm", "24/12/2026-10:30").putExtra("adnote", "");
        Booking_Step_2 review = start(Booking_Step_2.class, intent);
        ListView rows = review.findViewById(R.id.activity_swip_to_dissmiss_media_dynamic_listview);
        // Fewer than 20 child views means the ListView shows only the rows that fit. A total
        // summed from visible rows would therefore come out short.
        assertTrue(rows.getChildCount() < 20);
        click(review, R.id.next_step_2);
        next(review, ConfirmActivity.class);

        shadowOf(home).clickMenuItem(R.id.action_mybookings);
        ListView bookings = next(home, BookingHistory.class).findViewById(R.id.activity_swip_to_dissmiss_mybookings);
        waitUntil("my booking", () -> bookings.getChildCount() == 1);
        // The stored price is 2000, the sum of all twenty entries.
        assertEquals(Arrays.asList("2000"), rowTexts(bookings, R.id.list_booking_sprice));
    }

    @Test
    public void tickedServiceStaysTickedAfterAVisitToTheGalleryAndANewTabView() throws Exception {
        TabTravelActivity salon = openRoyalCuts();
        ExpandableListView services = fragment(salon, TabShopFragment.class).getView().findViewById(R.id.list_view);
        waitUntil("the services", () -> services.getExpandableListAdapter() != null);
        tap(services, 0);
        tap(services, 1);
        ViewPager pager = salon.findViewById(R.id.activity_tab_travel_pager);
        // Jumps to the gallery tab and back without smooth scrolling, then runs pending work so
        // the expansion check sees the settled state.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(1, false);
        settle();
        assertTrue(services.isGroupExpanded(0));
        // and when the tab's view is built anew, the cart's items are ticked in it again
        TabShopFragment shop = fragment(salon, TabShopFragment.class);
        // Detaching and re-attaching rebuilds the fragment's view. commitNow applies each
        // transaction at once, so the lookup below finds the new view.
        salon.getSupportFragmentManager().beginTransaction().detach(shop).commitNow();
        salon.getSupportFragmentManager().beginTransaction().attach(shop).commitNow();

        ExpandableListView shown = fragment(salon, TabShopFragment.class).getView().findViewById(R.id.list_view);
        waitUntil("the services again", () -> shown.getExpandableListAdapter() != null);
        tap(shown, 0);
        // getChildAt counts only attached rows, so the flat position minus the first visible
        // position gives the row's child index.
        ImageView tick = shown.getChildAt(1 - shown.getFirstVisiblePosition()).findViewById(R.id.checkadd);
        // The drawable's source resource id shows the rebuilt row is drawn with the checked image.
        assertEquals(R.drawable.check_on_light, shadowOf(tick.getDrawable()).getCreatedFromResId());
        // Tapping the already ticked row removes its entry, leaving an empty cart. This shows the
        // tick and the cart agree after the rebuild.
        tap(shown, 1);
        assertCart(salon, "(0)", "(0)");
    }

    @Test
    public void myBookingsCallsTheSalonOnceCallingIsAllowed() throws Exception {
        BookingHistory history = historyWithOneBooking();
        ListView bookings = history.findViewById(R.id.activity_swip_to_dissmiss_mybookings);
        View row = bookings.getChildAt(0);

        // On a Pending booking the cancel button only shows a toast here.
        row.findViewById(R.id.list_booking_cancel).performClick();
        assertEquals("Cancel ", ShadowToast.getTextOfLatestToast());

        // Without CALL_PHONE granted, the call button requests the permission with request code 9.
        // Robolectric records that request as a started activity with the permission-request
        // action.
        row.findViewById(R.id.list_booking_scall).performClick();
        assertEquals(9, shadowOf(history).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(history).getNextStartedActivity().getAction());
        String[] call = {Manifest.permission.CALL_PHONE};
        // Answering request 9 with a denial shows a toast and places no call.
        history.onRequestPermissionsResult(9, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You don't assign permission.", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the same callback starts an ACTION_CALL with a tel: uri
        // holding the salon's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        history.onRequestPermissionsResult(9, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:03001234567", dial.getData().toString());
    }

    @Test
    public void myBookingsRowSwipedAwayComesBackOnUndo() throws Exception {
        BookingHistory history = historyWithOneBooking();
        ListView bookings = history.findViewById(R.id.activity_swip_to_dissmiss_mybookings);
        // One swipe turns the row into its undo view, and clicking undo brings back the booking's
        // own views.
        swipe(bookings, bookings.getChildAt(0));
        waitUntil("the undo button", () -> bookings.getChildAt(0).findViewById(R.id.undo_button_media).isShown());
        bookings.getChildAt(0).findViewById(R.id.undo_button_media).performClick();
        waitUntil("the booking again", () -> bookings.getChildAt(0).findViewById(R.id.list_booking_sslist).isShown());

        // Two swipes remove the row for good, leaving the list with no children.
        swipe(bookings, bookings.getChildAt(0));
        swipe(bookings, bookings.getChildAt(0));
        waitUntil("the booking to go", () -> bookings.getChildCount() == 0);
    }

    @Test
    public void bookingStatusesShowTheirTextAndCancelOrDelete() {
        BookingHistory history = start(BookingHistory.class);
        // Each case is a status code, the expected status text (null where the code is not one of
        // the first three), and the expected button label. Codes 1 and 2 get Cancel, while 3 and
        // the unknown code get Delete.
        String[][] cases = {{"1", "Pending", " Cancel "}, {"2", "Confirmed", " Cancel "}, {"3", "Cancelled", " Delete "}, {"4", null, " Delete "}};
        ArrayList<MyBookingsModel> list = new ArrayList<>();
        for (String[] c : cases) {
            // Ids start at 1 because they are taken from the list size before each add.
            list.add(new MyBookingsModel(list.size() + 1, "Royal Cuts", "Haircut,", "500", "Blue Area", "24/12/2026", "10:30", "0300", c[0]));
        }
        MyBookingAdapter adapter = new MyBookingAdapter(history, list, history);
        for (int i = 0; i < cases.length; i++) {
            // Passing a null convertView makes every case build its own row instead of reusing
            // one.
            View row = adapter.getView(i, null, new ListView(history));
            TextView status = row.findViewById(R.id.list_booking_status);
            // A code with no known status hides the status view rather than showing text.
            if (cases[i][1] == null) {
                assertEquals(View.GONE, status.getVisibility());
            } else {
                assertEquals(cases[i][1], status.getText().toString());
            }
            // The button's label is padded with spaces, and its tag holds the same word without
            // the padding.
            assertEquals(cases[i][2], ((TextView) row.findViewById(R.id.list_booking_cancel)).getText().toString());
            assertEquals(cases[i][2].trim(), row.findViewById(R.id.list_booking_cancel).getTag());
        }
    }

    private static BookingHistory historyWithOneBooking() throws Exception {
        MainActivity home = signIn();
        // Posts a booking straight to the booking endpoint for the signed-in user's id. It uses
        // the form fields the booking screens send, with comma-ended service and price lists, so
        // these tests skip the cart.
        String uid = new com.ixmera.android.itntsalontoday.util.PreferenceHelper(home).getUserId();
        post("https://api.example/public/user/bsubmitrequest", "sid=1&sname=Royal+Cuts&saddress=F+7&sdate=20/12/2026&stime=11:00"
                + "&stotal=500&sslist=Haircut,&sslistpri=500,&adnote=&uid=" + uid);
        // Opens the bookings list from the home menu and returns only once its single row is laid
        // out.
        shadowOf(home).clickMenuItem(R.id.action_mybookings);
        BookingHistory history = next(home, BookingHistory.class);
        ListView bookings = history.findViewById(R.id.activity_swip_to_dissmiss_mybookings);
        waitUntil("my booking", () -> bookings.getChildCount() == 1);
        return history;
    }

    /** Taps the row at this flat position of the expandable list (a group or one of its items). */
    private static void tap(ExpandableListView list, int position) {
        // Settling before and after setSelection lets layout finish, so the scrolled-to row is
        // attached. The child index is the position minus the first visible position.
        settle();
        list.setSelection(position);
        settle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        settle();
    }

    /**
     * Checks the cart text and the count view together, since the tests expect both to change on
     * every tap.
     */
    private static void assertCart(TabTravelActivity salon, String cart, String count) {
        assertEquals(cart, ((TextView) salon.findViewById(R.id.bcart)).getText().toString());
        assertEquals(count, ((TextView) salon.findViewById(R.id.bcart1)).getText().toString());
    }

    /** A finger's swipe from the row's left edge across the list to its right. */
    private static void swipe(ListView list, View row) {
        // Every event shares the down time. Ten moves, 10 ms apart, step x by a tenth of the list
        // width from 10, and the up at 110 ms lands at the full width. The Y coordinate is the
        // row's vertical middle.
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // Idling the main looper for 500 ms lets any delayed work started by the swipe run before
        // the caller checks the list.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
