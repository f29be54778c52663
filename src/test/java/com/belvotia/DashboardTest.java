/*
 * Checks the dashboard under Robolectric against the Store. The bottom navigation swaps the
 * fragment in framelayout and sets the toolbar title, and Back returns to Home before it closes
 * the screen. The update prompt appears only when the Store's version is changed, and editing the
 * profile writes to both the Store customer and the prefs. The help centre's links, and the
 * need-help links on booking, complaint and subscription rows, open their screens.
 */
package com.belvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvotia.Activity.AboutUsActivity;
import com.belvotia.Activity.ContactUsActivity;
import com.belvotia.Activity.DashboardActivity;
import com.belvotia.Activity.EditProfileActivity;
import com.belvotia.Activity.FAQActivity;
import com.belvotia.Fragment.HelpCenterFragment;
import com.belvotia.Fragment.HomeFragment;
import com.belvotia.Fragment.MyOrderFragment;
import com.belvotia.Fragment.ProfileFragment;
import com.belvotia.Fragment.SubscriptionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;

import stubserver.Store;

/** The dashboard's tabs and update check, the profile, the help centre. */
public class DashboardTest extends AppTest {

    @Test
    public void eachTabShowsItsFragmentAndBackReturnsHomeThenCloses() {
        loggedIn();
        // A controller, so the test can drive the screen's lifecycle itself.
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dash = screen.get();
        assertTab(dash, HomeFragment.class, "Home");
        click(dash, R.id.navigation_myorders);
        assertTab(dash, MyOrderFragment.class, "My Orders");
        click(dash, R.id.navigation_subscription);
        assertTab(dash, SubscriptionFragment.class, "My Subscriptions");
        click(dash, R.id.navigation_profile);
        assertTab(dash, ProfileFragment.class, "Profile");
        // After a stop and restart, the Profile tab must still be selected.
        screen.pause().stop().restart().start().resume();   // back from another screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(dash, ProfileFragment.class, "Profile");

        // From a tab other than Home, the first Back switches to Home and keeps the screen open;
        // the next Back finishes it.
        dash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dash.isFinishing());
        assertTab(dash, HomeFragment.class, "Home");
        dash.onBackPressed();
        assertTrue(dash.isFinishing());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndTheSameIsNot() {
        loggedIn();
        start(DashboardActivity.class);
        versionChecked();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        String version = store.catalogue.version;
        // A different version triggers the prompt. The finally block restores the version for the
        // later tests.
        store.catalogue.version = "1.1";
        try {
            start(DashboardActivity.class);
            versionChecked();
        } finally {
            store.catalogue.version = version;
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        // The prompt's message names the server's version in parentheses.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("(1.1)"));
    }

    @Test
    public void editProfileUpdatesTheServerAndThePrefs() {
        Store.Customer c = loggedIn();
        DashboardActivity dash = start(DashboardActivity.class);
        click(dash, R.id.navigation_profile);
        assertTrue(text(dash).contains(c.email));
        click(dash, R.id.profile_edit);
        EditProfileActivity edit = next(EditProfileActivity.class);
        // The new mobile replaces the first two digits with 95, so 9811111111 becomes 9511111111.
        // The other customer gets 97, so the two numbers differ.
        String mobile = "95" + c.mobile.substring(2);
        Store.Customer other = store.addCustomer("Other", "97" + c.mobile.substring(2), "other" + c.email, "pw", "1 Lane");
        type(edit, R.id.username, c.name);
        // The number belongs to another customer, so the update is refused and the form stays
        // open.
        type(edit, R.id.mobileno, other.mobile);
        click(edit, R.id.update_profile);
        waitForToast("This mobile number is already registered");
        assertFalse(edit.isFinishing());
        type(edit, R.id.username, "Renamed " + c.cid);
        type(edit, R.id.mobileno, mobile);
        type(edit, R.id.Address, "9 New Street");
        click(edit, R.id.update_profile);
        waitForToast("Profile updated");
        assertTrue(edit.isFinishing());
        assertEquals("Renamed " + c.cid, c.name);
        assertEquals(mobile, c.mobile);
        assertEquals("9 New Street", c.address);
        assertEquals("Renamed " + c.cid, prefs().getString("NAME", ""));
        assertEquals(mobile, prefs().getString("MOBILE", ""));
        assertEquals("9 New Street", prefs().getString("ADDRESS", ""));
        // The edit leaves the email in the prefs unchanged.
        assertEquals(c.email, prefs().getString("EMAIL", ""));
    }

    @Test
    public void helpCentreOpensContactFaqAndAbout() {
        loggedIn();
        DashboardActivity dash = start(DashboardActivity.class);
        click(dash, R.id.navigation_profile);
        click(dash, R.id.profile_help);
        assertTrue(shown(dash) instanceof HelpCenterFragment);
        assertEquals("Help Center", dash.getTitle().toString());

        click(dash, R.id.contactUs);
        assertEquals("Contact Us", next(ContactUsActivity.class).getTitle().toString());
        click(dash, R.id.faq);
        FAQActivity faq = next(FAQActivity.class);
        String[] questions = faq.getResources().getStringArray(R.array.scr_faq_questions);
        ListView list = faq.findViewById(R.id.faq_list);
        // The FAQ list has one entry for each question in the resources.
        assertEquals(questions.length, list.getAdapter().getCount());
        assertTrue(text(faq).contains(questions[0]));
        assertTrue(text(faq).contains(faq.getResources().getStringArray(R.array.scr_faq_answers)[0]));
        click(dash, R.id.aboutus);
        assertEquals("About Us", next(AboutUsActivity.class).getTitle().toString());
    }

    @Test
    public void needHelpOnABookingAComplaintAndASubscriptionOpensContactUs() {
        Store.Customer c = loggedIn();
        seed(c);
        DashboardActivity dash = start(DashboardActivity.class);
        click(dash, R.id.navigation_myorders);
        // Rows load asynchronously, so the test waits until a need-help view exists.
        waitFor("the booking row", () -> dash.findViewById(R.id.need_help) != null);
        click(dash, R.id.need_help);
        next(ContactUsActivity.class);
        waitFor("the complaint row", () -> dash.findViewById(R.id.help) != null);
        click(dash, R.id.help);
        next(ContactUsActivity.class);

        click(dash, R.id.navigation_subscription);
        waitFor("the subscription row", () -> dash.findViewById(R.id.need_help) != null);
        click(dash, R.id.need_help);
        next(ContactUsActivity.class);
    }

    /** One booking, one complaint and one subscription of the customer, as the server keeps them. */
    private void seed(Store.Customer c) {
        Store.Booking b = new Store.Booking();
        // The order id and complaint number come from the Store's nextId.
        b.orderid = store.nextId();
        b.customerId = c.cid;
        b.date = LocalDate.now().plusDays(2);
        b.time = "10:00 AM";
        store.bookings.add(b);
        Store.Complaint k = new Store.Complaint();
        k.number = store.nextId();
        k.customerId = c.cid;
        k.serviceId = "";
        k.serviceName = "Plumber";
        k.bookingDate = "2024-01-01";
        k.description = "Leaking tap";
        k.type = "";
        store.complaints.add(k);
        Store.Subscription s = new Store.Subscription();
        s.recordid = store.nextId();
        s.customerId = c.cid;
        s.serviceName = "Plumber";
        s.mode = "cash";
        s.amount = "499";
        s.txn = "";
        s.validity = "30 days";
        s.date = LocalDate.now();
        // The subscription expires 30 days after today, so its row is still current.
        s.expires = s.date.plusDays(30);
        store.subscriptions.add(s);
    }

    private static Fragment shown(DashboardActivity dash) {
        return dash.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    private static void assertTab(DashboardActivity dash, Class<? extends Fragment> fragment, String title) {
        // The exact class must match, so a subclass would fail.
        assertEquals(fragment, shown(dash).getClass());
        assertEquals(title, ((TextView) dash.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** Waits until the dashboard's version check (an AsyncTask) has answered and its result ran. */
    private void versionChecked() {
        // SERIAL_EXECUTOR runs one task at a time, in order, so this latch counts down only after
        // the version check's background step. Idling then runs its posted result.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor("the version check", () -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
