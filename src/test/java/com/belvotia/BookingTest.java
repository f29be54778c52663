/*
 * Runs the app's booking screens under Robolectric against the Store, whose subscriptions, cart
 * rows, bookings and addresses each test seeds directly and then inspects. A test logs a customer
 * in, adds records, opens a dashboard tab or a screen, and taps rows that it finds by their
 * visible text. It then checks the screen and the Store's records, which are changed by the app's
 * network calls. The private helpers at the end build records in the form the server's actions
 * store them, and poll for list rows and fragments because they fill in asynchronously. Other
 * helpers rebind a RecyclerView row to another position to prove that a recycled row shows only
 * its new item.
 */
package com.belvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.AddAddressActivity;
import com.belvotia.Activity.AddToCartActivity;
import com.belvotia.Activity.AddressActivity;
import com.belvotia.Activity.BookingInvoiceActivity;
import com.belvotia.Activity.BookingSuccessActivity;
import com.belvotia.Activity.DashboardActivity;
import com.belvotia.Activity.DateTimeActivity;
import com.belvotia.Activity.HistoryInvoiceActivity;
import com.belvotia.Activity.PackageBookingServicesActivity;
import com.belvotia.Activity.PackageBookingSubServiceActivity;
import com.belvotia.Activity.ReNewPackageActivity;
import com.belvotia.Fragment.BookingFragment;
import com.belvotia.Fragment.ComplaintFragment;
import com.belvotia.Fragment.HistoryFragment;
import com.belvotia.HelperClass.Const;
import com.belvotia.Model.SubCartModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stubserver.Store;

/** Subscriptions, the cart, scheduling, bookings and addresses. */
// A common phone's size, so the lists show all the rows the tests tap.
@Config(qualifiers = "w411dp-h891dp")
public class BookingTest extends AppTest {

    @Test
    public void bookAVisitFromASubscription() {
        Store.Customer c = loggedIn();
        // The package subscription expires six months ahead, so its row offers Book and not Renew.
        Store.Subscription s = subscribe(c, "1", null, "", LocalDate.now().plusMonths(6));
        DashboardActivity dash = tab(R.id.navigation_subscription);
        tap(rowWith(root(dash), R.id.subscription_list, "Basic Care 1 BHK"), R.id.book_service);
        PackageBookingServicesActivity services = next(PackageBookingServicesActivity.class);
        tap(rowWith(root(services), R.id.packagebooking_recyclearview, "Plumber"), R.id.relativelayout);
        PackageBookingSubServiceActivity subs = next(PackageBookingSubServiceActivity.class);
        tap(rowWith(root(subs), R.id.pbsubservices_recyclearview, "Tap repair"), R.id.btn_add);
        // Adding goes through the server, so the test polls the Store until there is exactly one
        // cart row holding one piece.
        waitFor("one piece in the cart", () -> store.cartOf(c.cid).size() == 1 && store.cartOf(c.cid).get(0).unit == 1);
        click(subs, R.id.btn_placeorder);
        AddToCartActivity cart = next(AddToCartActivity.class);
        rowWith(root(cart), R.id.cartrecyclearview, "Tap repair");
        click(cart, R.id.proceednext);
        DateTimeActivity when = next(DateTimeActivity.class);
        // This picks the second offered date and its first slot, which the asserts below expect to
        // find as the booking's date and time.
        pick(when, 1, 0);
        click(when, R.id.futureButton);
        BookingSuccessActivity done = next(BookingSuccessActivity.class);
        // The flag false selects the customer's bookings that are not cancelled; after a cancel,
        // the cancel test finds the booking under true.
        Store.Booking b = store.bookingsOf(c.cid, false).get(0);
        assertEquals(b.orderid, ((TextView) done.findViewById(R.id.orderid)).getText().toString());
        assertEquals(store.offeredDates().get(1), b.date);
        assertEquals(store.catalogue.slots.get(0), b.time);
        assertEquals("Tap repair", b.lines.get(0).subservicename);
        // The booking carries the subscription's recordid, which ties the visit to the
        // subscription it used.
        assertEquals(s.recordid, b.recordid);
        assertTrue(store.cartOf(c.cid).isEmpty());
    }

    @Test
    public void renewAnExpiredSubscription() {
        Store.Customer c = loggedIn();
        // The subscription expired yesterday, so its row offers Renew instead of Book.
        Store.Subscription s = subscribe(c, "1", null, "", LocalDate.now().minusDays(1));
        DashboardActivity dash = tab(R.id.navigation_subscription);
        tap(rowWith(root(dash), R.id.subscription_list, "Basic Care 1 BHK"), R.id.renew_service);
        ReNewPackageActivity renew = next(ReNewPackageActivity.class);
        click(renew, R.id.renew_submit);
        // The new expiry counts the validity from today, not from the old expiry. The toast shows
        // it as day, month and year joined by dashes.
        LocalDate till = Store.plusValidity(LocalDate.now(), s.validity);
        waitForToast("Subscription renewed till " + till.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        assertEquals(till, s.expires);
        // A successful renewal closes the renew screen.
        assertTrue(renew.isFinishing());
    }

    @Test
    public void cancelABookingAndGiveFeedbackFromItsInvoice() {
        Store.Customer c = loggedIn();
        Store.Booking b = booked(c, "Pending");
        // This puts a package line ahead of the tap repair line, so the invoice list has two rows
        // and the first belongs to the hidden line.
        packageLine(b);
        DashboardActivity dash = tab(R.id.navigation_myorders);
        tap(rowWith(page(dash, BookingFragment.class), R.id.cancelbookingRV, b.orderid), R.id.invoice);
        BookingInvoiceActivity invoice = next(BookingInvoiceActivity.class);
        packageLineRowShowsTheOtherLine(invoice);
        type(invoice, R.id.jobDoneBy, "Ravi");
        type(invoice, R.id.feedbackeditext, "Quick and tidy");
        click(invoice, R.id.submitfeedback);
        waitForToast("Thank you for your feedback");
        assertEquals("Quick and tidy", b.feedback);
        assertEquals("Ravi", b.jobDoneBy);

        // Cancelling asks for confirmation, and the positive button of the latest dialog confirms
        // it.
        click(invoice, R.id.cancelbooking);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Your booking has been cancelled");
        assertTrue(b.cancelled());
        // After the cancel, this booking is the only one that the cancelled filter returns.
        assertEquals(List.of(b), store.bookingsOf(c.cid, true));
        // A second cancel from the same invoice gets the server's already-cancelled reply, and the
        // app then returns to the dashboard.
        click(invoice, R.id.cancelbooking);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("This booking is already cancelled");
        DashboardActivity again = next(DashboardActivity.class);
        click(again, R.id.navigation_myorders);
        View bookings = page(again, BookingFragment.class);
        // The customer's only booking is cancelled, so the bookings page shows its no-history
        // view.
        waitFor("no bookings", () -> bookings.findViewById(R.id.textnohistory).isShown());
    }

    @Test
    public void callingTheProfessionalAsksForThePermissionFirst() {
        Store.Customer c = loggedIn();
        Store.Booking b = booked(c, "InProcess");
        b.professionalName = "Ravi"; b.professionalMobile = "9811111111";
        DashboardActivity dash = tab(R.id.navigation_myorders);
        tap(rowWith(page(dash, BookingFragment.class), R.id.cancelbookingRV, b.orderid), R.id.invoice);
        BookingInvoiceActivity invoice = next(BookingInvoiceActivity.class);
        // Without CALL_PHONE granted, the first tap only requests the permission. After the
        // permission is granted, the same tap starts an ACTION_CALL intent.
        click(invoice, R.id.professionalnumber);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(invoice).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(invoice, R.id.professionalnumber);
        assertEquals(Intent.ACTION_CALL, nextIntent().getAction());
    }

    @Test
    public void feedbackOnACancelledBooking() {
        Store.Customer c = loggedIn();
        Store.Booking b = booked(c, "Cancel");
        packageLine(b);
        DashboardActivity dash = tab(R.id.navigation_myorders);
        ((TabLayout) dash.findViewById(R.id.order_tabs)).getTabAt(2).view.performClick();
        View row = rowWith(page(dash, HistoryFragment.class), R.id.cancelbookingRV, b.orderid);
        assertTrue(text(row).contains("Cancel"));
        tap(row, R.id.invoice);
        HistoryInvoiceActivity invoice = next(HistoryInvoiceActivity.class);
        packageLineRowShowsTheOtherLine(invoice);
        // A history invoice hides the cancel button, but it still takes feedback.
        assertEquals(View.GONE, invoice.findViewById(R.id.cancelbooking).getVisibility());
        type(invoice, R.id.feedbackeditext, "Sorry to cancel");
        click(invoice, R.id.submitfeedback);
        waitForToast("Thank you for your feedback");
        assertEquals("Sorry to cancel", b.feedback);
    }

    @Test
    public void manageAddressesAndBookAtOne() {
        Store.Customer c = loggedIn();
        Store.Address old = new Store.Address();
        old.id = store.nextId(); old.customerId = c.cid; old.name = c.name; old.address = "Old House";
        old.insertDate = "2024-01-01 10:00:00";
        // An address added straight to the Store, so the list has a row before the test adds one.
        store.addresses.add(old);
        DashboardActivity dash = tab(R.id.navigation_profile);
        click(dash, R.id.profile_address);
        // The profile click only starts an intent. The test builds AddressActivity from that
        // intent through a controller, so it can later cycle the list's lifecycle and see it
        // again.
        Intent open = nextIntent();
        assertEquals(AddressActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<AddressActivity> list = Robolectric.buildActivity(AddressActivity.class, open).setup();
        rowWith(root(list.get()), R.id.oldaddress_RV, "Old House");

        click(list.get(), R.id.addnew_address);
        AddAddressActivity add = next(AddAddressActivity.class);
        type(add, R.id.name, "Asha");
        type(add, R.id.house, "7 Lake View");
        type(add, R.id.locality, "Salt Lake");
        // The home type and the Mr title chosen here are checked after save and after update.
        click(add, R.id.home);
        click(add, R.id.mr);
        click(add, R.id.SaveAddress);
        waitFor("the new address", () -> store.addresses.stream().anyMatch(a -> "7 Lake View".equals(a.address)));
        Store.Address added = store.addresses.stream().filter(a -> "7 Lake View".equals(a.address)).findFirst().get();
        assertEquals(c.cid, added.customerId);
        // The locality field is stored as the address's city.
        assertEquals("Salt Lake", added.city);
        assertEquals("home", added.type);
        waitFor("the form to close", add::isFinishing);

        // Stopping and resuming the list lets it show the added address when it comes back, as the
        // next row lookup expects.
        list.pause().stop().restart().resume();
        tap(rowWith(root(list.get()), R.id.oldaddress_RV, "7 Lake View"), R.id.edit);
        AddAddressActivity edit = next(AddAddressActivity.class);
        assertEquals("7 Lake View", ((TextView) edit.findViewById(R.id.house)).getText().toString());
        type(edit, R.id.house, "9 Lake View");
        click(edit, R.id.UpdateAddress);
        waitFor("the update", () -> "9 Lake View".equals(added.address));
        // The update keeps the title picked when the address was added.
        assertEquals("Mr", added.title);

        list.pause().stop().restart().resume();
        rowWith(root(list.get()), R.id.oldaddress_RV, "9 Lake View");
        tap(rowWith(root(list.get()), R.id.oldaddress_RV, "Old House"), R.id.delete);
        // Deleting the Old House row removes only that address, and the edited address remains.
        waitFor("the delete", () -> store.address(old.id) == null);
        assertNotNull(store.address(added.id));

        // Tapping the row selects it, and Continue then passes its id as the addressid extra.
        rowWith(root(list.get()), R.id.oldaddress_RV, "9 Lake View").performClick();
        click(list.get(), R.id.btn_continue);
        Intent next = nextIntent();
        assertEquals(added.id, next.getStringExtra("addressid"));
        DateTimeActivity when = start(DateTimeActivity.class, next);
        // The cart row is added after the screen starts and before a slot is picked, so the
        // booking has a line to book.
        inCart(c, "201", "2");
        pick(when, 0, 0);
        click(when, R.id.futureButton);
        assertEquals(BookingSuccessActivity.class.getName(), nextIntent().getComponent().getClassName());
        Store.Booking b = store.bookingsOf(c.cid, false).get(0);
        assertEquals(added.id, b.addressId);
        // The booking copies both the chosen address's id and its house text.
        assertEquals("9 Lake View", b.house);
    }

    @Test
    public void schedulingNeedsADateAndATimeAndOffersUrgentOnlyForRepairs() {
        Store.Customer c = loggedIn();
        // Sub-service 101 belongs to service 1, and an Electrician cart offers urgent booking.
        inCart(c, "101", "1");   // Electrician
        DateTimeActivity when = scheduleCart();
        assertEquals(View.VISIBLE, when.findViewById(R.id.urgent_booking).getVisibility());
        click(when, R.id.futureButton);
        // The expected toast texts end in a space and must match exactly.
        waitForToast("Please Select Date ");
        dateRow(when, 0).performClick();
        // Idling lets the date tap take effect before Book is tried again, so the missing time is
        // reported this time.
        shadowOf(Looper.getMainLooper()).idle();
        click(when, R.id.futureButton);
        waitForToast("Please Select Time ");
        // Neither failed attempt created a booking.
        assertTrue(store.bookingsOf(c.cid, false).isEmpty());

        click(when, R.id.urgent_booking);
        // Urgent booking books for today and empties the cart, without a date or slot being
        // picked.
        click(when, R.id.urgentButton);
        assertEquals(BookingSuccessActivity.class.getName(), nextIntent().getComponent().getClassName());
        Store.Booking b = store.bookingsOf(c.cid, false).get(0);
        assertTrue(b.urgent);
        assertEquals(LocalDate.now(), b.date);
        assertTrue(store.cartOf(c.cid).isEmpty());

        inCart(c, "501", "5");   // Sofa Cleaning
        DateTimeActivity again = scheduleCart();
        // A Sofa Cleaning cart has no urgent option, and a fresh schedule screen starts with no
        // date preselected.
        assertEquals(View.GONE, again.findViewById(R.id.urgent_booking).getVisibility());
        assertFalse(((RadioButton) dateRow(again, 0).findViewById(R.id.day_service)).isChecked());
    }

    @Test
    public void cartStepperAddsOneRowAndTheCartEmptiesAtZero() {
        Store.Customer c = loggedIn();
        Store.Subscription s = subscribe(c, "1", null, "", LocalDate.now().plusMonths(6));
        // These prefs are the ones the subscription flow would set, so the sub-service list can be
        // opened directly for package 1 and this record.
        prefs().edit().putString("PACKID", "1").putString("RECORID", s.recordid).commit();
        PackageBookingSubServiceActivity subs = start(PackageBookingSubServiceActivity.class,
                new Intent(app(), PackageBookingSubServiceActivity.class).putExtra("SERVICEID", "2").putExtra("SERVICENAME", "Plumber"));
        View tap = rowWith(root(subs), R.id.pbsubservices_recyclearview, "Tap repair");
        tap(tap, R.id.btn_add);
        waitFor("one row", () -> store.cartOf(c.cid).size() == 1);
        // Plus raises the row's unit to 2 and does not add a second row.
        step(tap, 2);   // +
        waitFor("quantity 2", () -> store.cartOf(c.cid).get(0).unit == 2);
        assertEquals(1, store.cartOf(c.cid).size());

        click(subs, R.id.btn_placeorder);
        AddToCartActivity cart = next(AddToCartActivity.class);
        View row = rowWith(root(cart), R.id.cartrecyclearview, "Tap repair");
        // The cart row names the subscription's package.
        assertTrue(text(row).contains("Basic Care 1 BHK\n"));
        // Minus brings the row to 1; a further minus removes it, the empty-cart image shows and
        // Proceed is hidden.
        step(row, 0);   // -
        waitFor("quantity 1", () -> store.cartOf(c.cid).get(0).unit == 1);
        step(row, 0);
        waitFor("the empty cart view", () -> cart.findViewById(R.id.emptycartimg).isShown());
        assertEquals(View.GONE, cart.findViewById(R.id.proceednext).getVisibility());
        assertTrue(store.cartOf(c.cid).isEmpty());

        // A fresh cart screen with an empty cart shows the toast and hides Proceed.
        AddToCartActivity empty = start(AddToCartActivity.class);
        waitForToast("Cart is empty");
        assertEquals(View.GONE, empty.findViewById(R.id.proceednext).getVisibility());

        // "Add" from a fresh screen on a row already in the cart keeps it, as one piece
        inCart(c, "201", "2");
        // The row is set to 3 pieces and PACKID is cleared. Add on a fresh sub-service screen
        // should leave one row holding one piece.
        store.cartOf(c.cid).get(0).unit = 3;
        prefs().edit().putString("PACKID", "").commit();
        PackageBookingSubServiceActivity again = start(PackageBookingSubServiceActivity.class, subs.getIntent());
        tap = rowWith(root(again), R.id.pbsubservices_recyclearview, "Tap repair");
        tap(tap, R.id.btn_add);
        waitFor("one piece", () -> store.cartOf(c.cid).size() == 1 && store.cartOf(c.cid).get(0).unit == 1);
        // its row, bound to another sub-service, offers that one's Add and leaves the cart as it is
        rebind(again.findViewById(R.id.pbsubservices_recyclearview), tap, 1);
        assertTrue(tap.findViewById(R.id.btn_add).isShown());
        assertEquals(View.GONE, tap.findViewById(R.id.quantityView_default).getVisibility());
        assertEquals(1, store.cartOf(c.cid).get(0).unit);
    }

    @Test
    public void cartRowsKeepTheirCountAndQuickDeletesRemoveTheirOwnRows() throws InterruptedException {
        Store.Customer c = loggedIn();
        // Three rows, each at one piece, listed in this order in the cart, so Toilet repair is
        // index 2.
        inCart(c, "201", "2");
        inCart(c, "202", "2");
        inCart(c, "203", "2");
        AddToCartActivity cart = start(AddToCartActivity.class);
        View toilet = rowWith(root(cart), R.id.cartrecyclearview, "Toilet repair");
        step(toilet, 2);
        waitFor("two toilet repairs", () -> store.cartOf(c.cid).get(2).unit == 2);
        View tap = rowWith(root(cart), R.id.cartrecyclearview, "Tap repair");
        View leak = rowWith(root(cart), R.id.cartrecyclearview, "Leak fixing");
        // two rows to zero in quick succession: the first one's replies are in before the second tap
        ((ViewGroup) tap.findViewById(R.id.quantityView_default)).getChildAt(0).performClick();
        // The 1.5 second gap lets the first row's removal replies arrive before the second minus
        // is tapped.
        Thread.sleep(1500);
        ((ViewGroup) leak.findViewById(R.id.quantityView_default)).getChildAt(0).performClick();
        RecyclerView list = cart.findViewById(R.id.cartrecyclearview);
        // Both rows must be gone from the Store and from the list, leaving only Toilet repair.
        waitFor("one row", () -> store.cartOf(c.cid).size() == 1 && list.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        String left = text(list.getChildAt(0));
        // The row's text is the failure message. Toilet repair must still show its count of 2,
        // standing alone between line breaks.
        assertTrue(left, left.contains("Toilet repair") && left.contains("\n2\n"));
        assertEquals(2, store.cartOf(c.cid).get(0).unit);
    }

    @Test
    public void cancelledBookingsKeepTheirOwnLinesWhenThePageIsMadeAgain() {
        Store.Customer c = loggedIn();
        Store.Booking a = booked(c, "Cancel");
        DashboardActivity dash = tab(R.id.navigation_myorders);
        TabLayout tabs = dash.findViewById(R.id.order_tabs);
        // The history page first shows only booking A. B is added afterwards, and the switch to
        // tab 0 and back to tab 2 rebuilds the page so it lists both.
        tabs.getTabAt(2).view.performClick();
        rowWith(page(dash, HistoryFragment.class), R.id.cancelbookingRV, a.orderid);
        Store.Booking b = booked(c, "Cancel");
        // B's empty time marks it as urgent, and its single line becomes a package line for Leak
        // fixing.
        b.time = "";   // urgent
        b.lines.get(0).subservicename = "Leak fixing";
        b.lines.get(0).packmode = "Package";
        tabs.getTabAt(0).view.performClick();
        tabs.getTabAt(2).view.performClick();
        View page = page(dash, HistoryFragment.class);
        View rowA = rowWith(page, R.id.cancelbookingRV, a.orderid);
        View rowB = rowWith(page, R.id.cancelbookingRV, b.orderid);
        RecyclerView list = page.findViewById(R.id.cancelbookingRV);
        // A's row bound to B shows no time
        rebind(list, rowA, list.getChildAdapterPosition(rowB));
        assertFalse(text(rowA).contains(a.time));
        tap(rowB, R.id.invoice);
        Intent open = nextIntent();
        // The invoice intent carries B's line modes in its SubCartModel, not A's.
        assertEquals(List.of("Package"), ((SubCartModel) open.getSerializableExtra("subCartData")).getPackageMode());
        HistoryInvoiceActivity invoice = start(HistoryInvoiceActivity.class, open);
        click(invoice, R.id.viewservices);
        RecyclerView lines = invoice.findViewById(R.id.recyclearview);
        // The invoice lists B's one line, so its Leak fixing must show.
        waitFor("the lines", () -> lines.getChildCount() == 1);
        assertTrue(text(lines).contains("Leak fixing"));
    }

    @Test
    public void leavingMyOrdersBeforeItsListsFailIsSafe() throws Exception {
        loggedIn();
        DashboardActivity dash = start(DashboardActivity.class);
        String url = Const.caremsurl;
        // a server that takes the requests and then drops them
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Const.caremsurl = "http://127.0.0.1:" + down.getLocalPort() + "/api.php";
            click(dash, R.id.navigation_myorders);
            ((TabLayout) dash.findViewById(R.id.order_tabs)).getTabAt(2).view.performClick();
            // Waiting for both fragments' views means their list requests have been sent to the
            // dead port.
            page(dash, ComplaintFragment.class);
            page(dash, HistoryFragment.class);
            // The URL is restored before leaving the tab, and again in finally in case a step
            // throws.
            Const.caremsurl = url;
            click(dash, R.id.navigation_home);
        } finally {
            Const.caremsurl = url;
        }
        // The 1.5 second wait lets the failed requests come back after the fragments are gone; the
        // test passes if nothing throws.
        long end = System.currentTimeMillis() + 1500;
        waitFor("the failures", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void subscriptionRowsOfferRenewOrBookAndLabelTheSize() {
        Store.Customer c = loggedIn();
        subscribe(c, "1", null, "", LocalDate.now().plusMonths(6));
        // A subscription expiring today counts as needing renewal, while one expiring tomorrow can
        // still be booked.
        subscribe(c, null, "4", "2 BHK", LocalDate.now());
        subscribe(c, null, "5", "3PCS", LocalDate.now().plusDays(1));
        DashboardActivity dash = tab(R.id.navigation_subscription);
        View pack = rowWith(root(dash), R.id.subscription_list, "Basic Care 1 BHK");
        View bhk = rowWith(root(dash), R.id.subscription_list, "Home Deep Cleaning");
        View pcs = rowWith(root(dash), R.id.subscription_list, "Sofa Cleaning");
        // The package's amount is shown with a thousands separator.
        assertTrue(text(pack).contains("4,999"));
        assertEquals(View.GONE, pack.findViewById(R.id.bhklayout).getVisibility());
        assertTrue(text(bhk).contains("BHK:\n2 BHK"));
        assertTrue(text(pcs).contains("PCS:\n3PCS"));
        for (View row : new View[]{pack, pcs}) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.book_service).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.renew_service).getVisibility());
        }
        assertEquals(View.GONE, bhk.findViewById(R.id.book_service).getVisibility());
        assertEquals(View.VISIBLE, bhk.findViewById(R.id.renew_service).getVisibility());
        // the BHK row bound to the package shows no size
        RecyclerView list = dash.findViewById(R.id.subscription_list);
        // The size layout hidden after the rebind shows that a recycled BHK row does not keep its
        // size section.
        rebind(list, bhk, list.getChildAdapterPosition(pack));
        assertEquals(View.GONE, bhk.findViewById(R.id.bhklayout).getVisibility());
    }

    @Test
    public void bookingScreensCloseTheSpinnerOnAnIncompleteReplyAndOpenWithoutExtras() {
        Store.Customer c = loggedIn();
        Store.Subscription pack = subscribe(c, "1", null, "", LocalDate.now().plusMonths(6));
        Store.Subscription single = subscribe(c, null, "4", "2 BHK", LocalDate.now().plusMonths(6));
        // Without validity, the service rows come back without that field. The spinner must still
        // close.
        pack.validity = null;   // so the service rows come without it
        single.validity = null;
        start(PackageBookingServicesActivity.class, new Intent(app(), PackageBookingServicesActivity.class)
                .putExtra("subscribeid", "1").putExtra("recordid", pack.recordid).putExtra("Serviceid", ""));
        waitFor("the package's spinner to close", () -> !spinning());
        start(PackageBookingServicesActivity.class, new Intent(app(), PackageBookingServicesActivity.class)
                .putExtra("subscribeid", "").putExtra("recordid", single.recordid).putExtra("Serviceid", "4"));
        waitFor("the service's spinner to close", () -> !spinning());

        // No extras at all; this only checks that the screen opens without throwing.
        start(PackageBookingSubServiceActivity.class);

        inCart(c, "201", "2");
        Store.CartRow row = store.cartOf(c.cid).get(0);
        // A cart row with a null id comes back without its CID. The finally block removes it so it
        // does not stay in the cart.
        row.id = null;   // so the cart row comes without its CID
        try {
            start(AddToCartActivity.class);
            waitFor("the cart's spinner to close", () -> !spinning());
        } finally {
            store.cart.remove(row);
        }
    }

    // ---- helpers ----

    private static boolean spinning() {
        // Polled by waitFor: true while any shown ProgressDialog is still on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** Binds the list's row again, as a scroll does, to the item at position. */
    @SuppressWarnings("unchecked")
    private static void rebind(RecyclerView list, View row, int position) {
        // Binding the existing holder to another position is what recycling does. Idling then runs
        // anything the bind posted.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second line of the booking, from its package (invoices hide such lines). */
    private static void packageLine(Store.Booking b) {
        Store.Line l = new Store.Line();
        l.packagename = "Basic Care 1 BHK"; l.subservicename = "Leak fixing"; l.packmode = "Package"; l.unit = "1"; l.servicename = "Plumber";
        // Index 0 makes this line the first row in the invoice list.
        b.lines.add(0, l);
    }

    /** The invoice lists the lines; the hidden package line's row, bound to the other line, shows it. */
    private void packageLineRowShowsTheOtherLine(Activity invoice) {
        click(invoice, R.id.viewservices);
        RecyclerView lines = invoice.findViewById(R.id.recyclearview);
        waitFor("two lines", () -> lines.getChildCount() == 2);
        View pack = lines.getChildAt(0);
        // The hidden package line's row shows no text at all.
        assertEquals("", text(pack));
        // Rebinding that blank row to the tap repair line must show its text, so the hiding does
        // not stay with the recycled view.
        rebind(lines, pack, 1);
        assertTrue(text(pack).contains("Tap repair"));
    }

    private DashboardActivity tab(int item) {
        DashboardActivity dash = start(DashboardActivity.class);
        click(dash, item);
        return dash;
    }

    private static View root(Activity screen) {
        // The decor view is the window's root, so lists and buttons anywhere on the screen can be
        // found.
        return screen.getWindow().getDecorView();
    }

    private void tap(View row, int id) {
        // performClick also fires on hidden views, so the button is first asserted to be shown.
        assertTrue(row.findViewById(id).isShown());
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the quantity stepper's button: 0 is minus, 2 is plus. */
    private void step(View row, int button) {
        ((ViewGroup) row.findViewById(R.id.quantityView_default)).getChildAt(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a row of the list holding the text. */
    private View rowWith(View root, int listId, String content) {
        // A one-element array, because the lambda cannot assign a local. When several rows match,
        // the last one wins.
        View[] found = new View[1];
        waitFor("a row with " + content, () -> {
            RecyclerView list = root.findViewById(listId);
            // The list can still be null while its screen inflates, so the wait keeps polling.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i)).contains(content)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private View page(DashboardActivity dash, Class<? extends Fragment> page) {
        Fragment[] found = new Fragment[1];
        waitFor(page.getSimpleName(), () -> {
            // The fragment in framelayout hosts pages as child fragments. A page counts once it
            // has a view.
            for (Fragment f : dash.getSupportFragmentManager().findFragmentById(R.id.framelayout)
                    .getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    private View dateRow(DateTimeActivity when, int i) {
        RecyclerView dates = when.findViewById(R.id.daterecyclearview);
        // This waits until at least i plus one date rows are laid out.
        waitFor("the dates", () -> dates.getChildCount() > i);
        return dates.getChildAt(i);
    }

    /** Taps the i-th offered date and its j-th slot. */
    private void pick(DateTimeActivity when, int date, int slot) {
        dateRow(when, date).performClick();
        RecyclerView slots = when.findViewById(R.id.timerecyclearview);
        // Slots appear only after a date is tapped, so the wait needs more than slot rows.
        waitFor("the slots", () -> slots.getChildCount() > slot);
        slots.getChildAt(slot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cart screen, once it lists the cart, continued to scheduling. */
    private DateTimeActivity scheduleCart() {
        AddToCartActivity cart = start(AddToCartActivity.class);
        // Proceed is pressed only after the cart rows are listed, so the screen has loaded the
        // cart.
        waitFor("the cart", () -> ((RecyclerView) cart.findViewById(R.id.cartrecyclearview)).getChildCount() > 0);
        click(cart, R.id.proceednext);
        return next(DateTimeActivity.class);
    }

    /** A purchase as PACKPAYMENT records it: a package (packid) or a single service with its size. */
    private Store.Subscription subscribe(Store.Customer c, String packid, String serviceid, String bhk, LocalDate expires) {
        Store.Subscription s = new Store.Subscription();
        s.customerId = c.cid;
        s.mode = "cash";
        s.bhk = bhk;
        // A package copies its id, house, name, validity and amount. A single service copies its
        // own id, name, validity and amount, and its size comes from bhk.
        if (packid != null) {
            Store.Pack p = store.pack(packid);
            s.packid = p.id; s.houseid = p.houseid; s.pname = p.name; s.serviceName = p.name;
            s.validity = p.validity; s.amount = p.amount;
        } else {
            Store.Service v = store.service(serviceid);
            s.serviceid = v.serviceid; s.serviceName = v.servicename; s.validity = v.validity; s.amount = v.amount;
        }
        s.recordid = store.nextId();
        // The txn is built from the recordid, so a recordid of 12 gives TXN12.
        s.txn = "TXN" + s.recordid;
        s.date = LocalDate.now();
        s.expires = expires;
        store.subscriptions.add(s);
        return s;
    }

    /** A booking of one tap repair as CHECK_TIME records it, with the given status. */
    private Store.Booking booked(Store.Customer c, String status) {
        Store.Booking b = new Store.Booking();
        b.orderid = "ORD" + store.nextId();
        b.customerId = c.cid; b.recordid = ""; b.addressId = ""; b.avid = ""; b.status = status;
        // The first offered date and the first slot, which makes the booking appear in the
        // upcoming lists.
        b.date = store.offeredDates().get(0);
        b.time = store.catalogue.slots.get(0);
        b.name = c.name; b.house = c.address;
        Store.Line l = new Store.Line();
        l.packagename = ""; l.subservicename = "Tap repair"; l.packmode = "Service"; l.unit = "1"; l.servicename = "Plumber";
        b.lines.add(l);
        store.bookings.add(b);
        return b;
    }

    /** One piece of a sub-service in the customer's cart, as ADD_CART puts it there. */
    private void inCart(Store.Customer c, String ssid, String serviceid) {
        Store.CartRow r = new Store.CartRow();
        // The empty packid marks the row as outside any package, and it starts at one piece.
        r.id = store.nextId(); r.customerId = c.cid; r.ssid = ssid; r.serviceid = serviceid; r.packid = ""; r.unit = 1;
        store.cart.add(r);
    }
}
