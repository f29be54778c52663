/*
 * Tests the request screens under Robolectric: the packers and security-guard mail forms, the
 * service complaint form and the complaints list in My Orders. Flow tests reach each form from the
 * dashboard after continuing as the stored user. They then check the mail the test server
 * captured, or the complaint it stored. Rule tests fill a form field by field and check that
 * validation stops at the first bad field, that picked times are shown on a twelve-hour clock, and
 * that long services ask for notice. Spinner choices go through choose, which selects without
 * animation and then lets the looper deliver the selection before the next step.
 */
package com.belvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.ComplainServiceActivity;
import com.belvotia.Activity.DashboardActivity;
import com.belvotia.Activity.GuardActivity;
import com.belvotia.Activity.LoginAsUserActivity;
import com.belvotia.Activity.PackersQueryActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

/** The packers and guard mails, a complaint about a service, my complaints. */
public class RequestTest extends AppTest {

    // ---- flows ----

    @Test
    public void packersQueryIsMailedFromHome() {
        // The customer's own name, email and mobile fill the form, so mailFor can find the mail by
        // the name line.
        Store.Customer c = loggedIn();
        PackersQueryActivity form = fromHome(dashboard(), R.id.home_packers, PackersQueryActivity.class);
        type(form, R.id.fromLocation, "Salt Lake");
        type(form, R.id.toLocation, "New Town");
        type(form, R.id.packersName, c.name);
        type(form, R.id.packersEmail, c.email);
        type(form, R.id.packersMobile, c.mobile);
        type(form, R.id.packersMessage, "Two rooms of furniture");
        // The shift type must be chosen for the send to go through:
        // packersFormStopsAtTheFirstInvalidField shows a toast without it.
        choose(form.findViewById(R.id.shiftSpinner), "Home Shifting");
        send(form, "Request Send successfully!");
        // The mail is found by its "Name:" line, and there must be exactly one, addressed to the
        // packers query mailbox.
        Store.Mail m = mailFor(c.name, "queries@mailbox.example");
        assertEquals("Query for Packers and Movers", m.subject);
        // The body is checked line by line with contains, so the order and spacing between lines
        // are not pinned down.
        for (String s : new String[]{"From Location: Salt Lake", "To Location: New Town", "Shifting Type: Home Shifting",
                "Mobile: " + c.mobile, "Email: " + c.email, "Two rooms of furniture"})
            assertTrue(m.body, m.body.contains(s));
    }

    @Test
    public void securityGuardRequestIsMailedFromHome() {
        Store.Customer c = loggedIn();
        GuardActivity form = fromHome(dashboard(), R.id.home_guard, GuardActivity.class);
        fillGuard(form, c);
        // The current SMTP port is kept so the finally block can put it back for the send that
        // follows.
        String port = System.getProperty("belvotia.smtp.port");
        System.setProperty("belvotia.smtp.port", "1");   // the mail server is out of reach
        try {
            // With the port unreachable the send fails: the failure toast shows and, as send()
            // checks, the screen stays open.
            send(form, "Request not sent! Please try again.");
        } finally {
            System.setProperty("belvotia.smtp.port", port);
        }
        // The same form, with its fields still filled, is sent again and now succeeds and closes.
        send(form, "Request Send successfully!");
        Store.Mail m = mailFor(c.name, "requests@mailbox.example");
        assertEquals("Request for Security Guard", m.subject);
        for (String s : new String[]{"Guard Type: Commercial Security Guard", "Address: " + c.address, "Mobile: " + c.mobile,
                "Email: " + c.email, "Two guards at night"})
            assertTrue(m.body, m.body.contains(s));
    }

    @Test
    public void complaintAboutAServiceReachesTheServer() {
        Store.Customer c = loggedIn();
        ComplainServiceActivity form = complaintForm();
        // Plumber is not among this customer's subscriptions, so choosing it brings up the
        // pay-for-it alert at once.
        choose(spinner(form, R.id.serviceSpinner), "Plumber");
        assertEquals("You did not subscribe this service, So you have to pay for it.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // fill returns the booking date string the server should receive, "<date>, <time>".
        String when = fill(form, "Kitchen tap still leaks");
        click(form, R.id.submitComplaint);
        Store.Complaint k = complaintOf(c);
        // The toast quotes the number the server gave the complaint, so the complaint is read from
        // the store first.
        waitForToast("Complaint registered: " + k.number + "\nCheck complaint details in your orders.");
        assertEquals("2", k.serviceId);
        // A service the customer does not hold is filed as "One Time Service", and Plumber is
        // stored as service id 2.
        assertEquals("One Time Service", k.type);
        assertEquals(when, k.bookingDate);
        assertEquals("Kitchen tap still leaks", k.description);
        // After a successful submit the form resets: the description is emptied and the date
        // spinner goes back to position 0.
        assertEquals("", ((TextView) form.findViewById(R.id.complaintTextView)).getText().toString());
        assertEquals(0, spinner(form, R.id.dateSpinner).getSelectedItemPosition());
    }

    @Test
    public void complaintIsAlreadySubscribedForAServiceTheCustomerHolds() {
        Store.Customer c = loggedIn();
        Store.Subscription s = new Store.Subscription();
        // A cash subscription to package 1 is written straight into the store. Its validity window
        // runs from today for 30 days, so it counts as current.
        s.recordid = store.nextId(); s.customerId = c.cid; s.packid = "1"; s.pname = s.serviceName = "Basic Care 1 BHK";
        s.mode = "cash"; s.amount = "999"; s.txn = "TXN" + s.recordid; s.validity = "30 days";
        s.date = LocalDate.now(); s.expires = s.date.plusDays(30);
        store.subscriptions.add(s);
        ComplainServiceActivity form = complaintForm();
        // The alert shown before the choice is kept, so a new alert would show up as a different
        // object.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        choose(spinner(form, R.id.serviceSpinner), "Carpenter");   // one of the package's services
        // Carpenter belongs to the subscribed package, so no new alert may appear.
        assertTrue("no 'you did not subscribe' alert", ShadowAlertDialog.getLatestAlertDialog() == before);
        fill(form, "Door hinge broke again");
        click(form, R.id.submitComplaint);
        Store.Complaint k = complaintOf(c);
        assertEquals("3", k.serviceId);
        // A service covered by a subscription is filed as "Already Subscribed", with Carpenter as
        // id 3.
        assertEquals("Already Subscribed", k.type);
    }

    @Test
    public void myComplaintsListsAComplaintAndShowsItsDetails() {
        Store.Customer c = loggedIn();
        Store.Complaint k = new Store.Complaint();
        // The complaint is put straight into the store, so the list shows it without the form
        // being used.
        k.number = "CMP" + store.nextId(); k.customerId = c.cid; k.serviceId = "5"; k.serviceName = "Sofa Cleaning";
        k.bookingDate = "01-01-2030, 09:00 AM"; k.description = "Stains left on the sofa"; k.type = "One Time Service";
        store.complaints.add(k);
        DashboardActivity d = dashboard();
        click(d, R.id.navigation_myorders);
        // Tab 1 of the orders tabs must be the Complaints tab.
        TabLayout.Tab tab = ((TabLayout) d.findViewById(R.id.order_tabs)).getTabAt(1);
        assertEquals("Complaints", tab.getText().toString());
        tab.select();
        // The list appears only after the tab loads, so the test waits for it to exist and hold
        // exactly the one seeded row.
        waitFor("the complaint row", () -> {
            RecyclerView list = d.findViewById(R.id.complaint_recycler_view);
            return list != null && list.getChildCount() == 1;
        });
        RecyclerView list = d.findViewById(R.id.complaint_recycler_view);
        String row = text(list.getChildAt(0));
        assertTrue(row, row.contains(k.number) && row.contains("Sofa Cleaning") && row.contains(k.bookingDate));
        list.getChildAt(0).findViewById(R.id.viewComplaint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The details open as a dialog fragment tagged "ViewComplaint", and its view text is what
        // gets checked.
        DialogFragment sheet = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("ViewComplaint");
        String details = text(sheet.getView());
        assertTrue(details, details.contains("Complaint No: " + k.number) && details.contains("Service: Sofa Cleaning")
                && details.contains("Description: Stains left on the sofa"));
    }

    // ---- rules ----

    @Test
    public void complaintFormStopsAtTheFirstMissingField() {
        Store.Customer c = loggedIn();
        ComplainServiceActivity form = complaintForm();
        TextView label = form.findViewById(R.id.spinnerTextView), text = form.findViewById(R.id.complaintTextView);
        // With no service chosen, the error goes on the label next to the service spinner.
        click(form, R.id.submitComplaint);
        assertEquals("Select your service please", String.valueOf(label.getError()));
        choose(spinner(form, R.id.serviceSpinner), "Pest Control");
        click(form, R.id.submitComplaint);
        assertEquals("Please enter your complain details...", String.valueOf(text.getError()));
        type(form, R.id.complaintTextView, "Ants are back");
        click(form, R.id.submitComplaint);
        // Date and time problems are reported by toast, not as field errors.
        assertEquals("Select date please!", ShadowToast.getTextOfLatestToast());
        // Position 0 of the date spinner is not a date, so position 1 is the first real date.
        choose(spinner(form, R.id.dateSpinner), (String) spinner(form, R.id.dateSpinner).getItemAtPosition(1));
        // Time slots load only after a date is chosen, so the test waits for more than position 0.
        waitFor("time slots", () -> spinner(form, R.id.timeSpinner).getCount() > 1);
        click(form, R.id.submitComplaint);
        assertEquals("Select time please!", ShadowToast.getTextOfLatestToast());
        // None of the refused submits may leave a complaint behind.
        assertTrue(store.complaints.stream().noneMatch(k -> k.customerId.equals(c.cid)));
    }

    @Test
    public void complaintTimeIsShownOnATwelveHourClock() {
        loggedIn();
        ComplainServiceActivity form = complaintForm();
        // Each pair is hour and minute on a 24-hour clock. 13:05 gives 01:05 PM, 0:30 gives 12:30
        // AM, 12:00 gives 12:00 PM, and both hour and minute are zero-padded to two digits.
        int[][] picked = {{13, 5}, {0, 30}, {12, 0}, {9, 7}};
        String[] shown = {"01:05 PM", "12:30 AM", "12:00 PM", "09:07 AM"};
        for (int i = 0; i < picked.length; i++) {
            click(form, R.id.timeTextView);
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateTime(picked[i][0], picked[i][1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(shown[i], ((TextView) form.findViewById(R.id.timeTextView)).getText().toString());
        }
    }

    @Test
    public void longServicesAskForFifteenDaysNoticeAndOkPostsCancelDoesNot() {
        Store.Customer c = loggedIn();
        ComplainServiceActivity form = complaintForm();
        // Each of these four services makes the submit ask for fifteen days' notice instead of
        // posting.
        String[] names = {"Over Head Water Tank Cleaning and Fan Cleaning", "Under Ground Water Tank Cleaning",
                "AC(SERVICE)", "AC(MAINTENANCE)"};
        // The description, date and time are filled in once. Only the service changes between
        // rounds.
        fill(form, "Needs doing");
        for (String name : names) {
            choose(spinner(form, R.id.serviceSpinner), name);
            click(form, R.id.submitComplaint);
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("We will complete " + name + " service within 15 days from today",
                    shadowOf(notice).getMessage().toString());
            // The neutral button dismisses the notice without posting.
            notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last service chosen, AC(MAINTENANCE), is still selected, and this time the notice is
        // accepted with its positive button.
        click(form, R.id.submitComplaint);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.Complaint k = complaintOf(c);
        waitForToast("Complaint registered: " + k.number + "\nCheck complaint details in your orders.");
        // AC(MAINTENANCE) is stored as service id 9, and the store count below confirms that the
        // cancelled notices posted nothing.
        assertEquals("9", k.serviceId);
        assertEquals("only Ok posted", 1, store.complaints.stream().filter(x -> x.customerId.equals(c.cid)).count());
    }

    @Test
    public void packersFormStopsAtTheFirstInvalidField() {
        PackersQueryActivity form = start(PackersQueryActivity.class);
        // The mobile field appears twice: first empty, then too short. The order of the array is
        // the order in which the form checks its fields.
        int[] fields = {R.id.fromLocation, R.id.toLocation, R.id.packersEmail, R.id.packersMobile, R.id.packersMobile,
                R.id.packersName, R.id.packersMessage};
        String[] bad = {"", "", "not-an-email", "", "98765", "", ""};
        // The first mobile case's good value is empty, because the next case types into the same
        // field anyway.
        String[] good = {"Salt Lake", "New Town", "a@example.com", "", "9876543210", "Asha", "Boxes"};
        String[] error = {"Enter location", "Enter location", "Invalid email address", "Enter mobile",
                "Enter valid mobile", "Enter name", "Enter message"};
        checkInOrder(form, fields, bad, good, error);
        click(form, R.id.send);
        assertEquals("Please Select Shift Type!", ShadowToast.getTextOfLatestToast());
        // Four seconds pass after the shift-type toast, and the screen must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(form.isFinishing());
    }

    @Test
    public void guardFormStopsAtTheFirstInvalidField() {
        GuardActivity form = start(GuardActivity.class);
        int[] fields = {R.id.gName, R.id.gEmail, R.id.gEmail, R.id.gMobile, R.id.gMobile, R.id.gAddress, R.id.gMessage};
        // Case 2 expects no email error, so after it the send stops at the mobile field instead.
        String[] bad = {"", "guard@", " a@b.example ", "", "98765", "", ""};   // a padded email passes (trimmed)
        String[] good = {"Ravi", " a@b.example ", " a@b.example ", "9876543210", "9876543210", "4 Lake Road", "Night"};
        String[] error = {"Enter name", "Invalid email address", null, "Enter mobile", "Enter valid mobile",
                "Enter address", "Enter message"};
        checkInOrder(form, fields, bad, good, error);
        click(form, R.id.send);
        assertEquals("Please Select Guard Type!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(form.isFinishing());
    }

    // ---- helpers ----

    /** The stored user continues into the dashboard, as LoginAsUserActivity leads there. */
    private DashboardActivity dashboard() {
        // The login screen continues as the stored user and leads to the dashboard.
        LoginAsUserActivity login = start(LoginAsUserActivity.class);
        click(login, R.id.continueAsButton);
        return next(DashboardActivity.class);
    }

    private <T extends Activity> T fromHome(DashboardActivity d, int entry, Class<T> screen) {
        click(d, entry);
        return next(screen);
    }

    /** Subscriptions tab first (it tells the complaint form what is subscribed), then Home's complaint entry. */
    private ComplainServiceActivity complaintForm() {
        DashboardActivity d = dashboard();
        click(d, R.id.navigation_subscription);
        // The subscriptions must have loaded, seen as the list's adapter being set, before Home is
        // opened.
        waitFor("the subscriptions", () -> ((RecyclerView) d.findViewById(R.id.subscription_list)).getAdapter() != null);
        click(d, R.id.navigation_home);
        ComplainServiceActivity form = fromHome(d, R.id.home_complaint, ComplainServiceActivity.class);
        // Position 0 of each spinner is not a real choice, so counts above 1 mean the services and
        // dates have arrived.
        waitFor("services and dates", () -> spinner(form, R.id.serviceSpinner).getCount() > 1 && spinner(form, R.id.dateSpinner).getCount() > 1);
        return form;
    }

    /** Picks the first date and its first slot; returns booking_date as the server should get it. */
    private String fill(ComplainServiceActivity form, String complaint) {
        type(form, R.id.complaintTextView, complaint);
        // The first real date is at position 1. The time slots for it load only after it is
        // chosen.
        String date = (String) spinner(form, R.id.dateSpinner).getItemAtPosition(1);
        choose(spinner(form, R.id.dateSpinner), date);
        waitFor("time slots", () -> spinner(form, R.id.timeSpinner).getCount() > 1);
        String time = (String) spinner(form, R.id.timeSpinner).getItemAtPosition(1);
        choose(spinner(form, R.id.timeSpinner), time);
        return date + ", " + time;
    }

    private static Spinner spinner(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private void choose(Spinner spinner, String item) {
        // Items are compared with equals, so the label must match exactly. A missing label fails
        // the test rather than leaving the old choice in place.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i, false);   // as a tap: the listener hears it once, on layout
                // 100 ms of looper time lets the selection listener run before the caller goes on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no " + item + " in the spinner");
    }

    private void fillGuard(GuardActivity form, Store.Customer c) {
        type(form, R.id.gName, c.name);
        type(form, R.id.gEmail, c.email);
        type(form, R.id.gMobile, c.mobile);
        type(form, R.id.gAddress, c.address);
        type(form, R.id.gMessage, "Two guards at night");
        // The guard type is chosen last, after all the text fields.
        choose(form.findViewById(R.id.guardSpinner), "Commercial Security Guard");
    }

    /** Send, the 3 s "Sending..." wait, then the mail's toast; the screen closes once it is sent. */
    private void send(Activity form, String toast) {
        click(form, R.id.send);
        // The three-second "Sending..." wait is run off on the looper, so the mail's toast can
        // follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForToast(toast);
        // Only a toast starting with "Request Send" means success, and only success finishes the
        // screen.
        assertEquals(toast.startsWith("Request Send"), form.isFinishing());
    }

    private Store.Mail mailFor(String name, String to) {
        // Carriage returns are stripped, so a body with CRLF line ends still matches "Name:
        // <name>\n".
        waitFor("the mail", () -> server().mails().stream().anyMatch(m -> m.body.replace("\r", "").contains("Name: " + name + "\n")));
        List<Store.Mail> mine = server().mails().stream().filter(m -> m.body.replace("\r", "").contains("Name: " + name + "\n"))
                .collect(Collectors.toList());
        // Exactly one mail may name this customer, so a repeated send would fail here.
        assertEquals(1, mine.size());
        assertEquals(to, mine.get(0).to);
        return mine.get(0);
    }

    private Store.Complaint complaintOf(Store.Customer c) {
        waitFor("the complaint", () -> store.complaints.stream().anyMatch(k -> k.customerId.equals(c.cid)));
        // Returns the customer's first complaint in store order, after waiting until one exists.
        return store.complaints.stream().filter(k -> k.customerId.equals(c.cid)).findFirst().get();
    }

    /** Fields filled one by one: each bad value (others before it good) fails with its error on that field. */
    private void checkInOrder(Activity form, int[] fields, String[] bad, String[] good, String[] error) {
        // For each case a bad value is typed and sent. The field's error must match, and null
        // means no error is expected.
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], bad[i]);
            click(form, R.id.send);
            EditText field = form.findViewById(fields[i]);
            assertEquals("case " + i, error[i], field.getError() == null ? null : field.getError().toString());
            // The error is cleared and a good value typed in, so the next case's send stops at a
            // later field rather than this one.
            field.setError(null);
            type(form, fields[i], good[i]);
        }
    }
}
