/*
 * Drives the purchase screens under Robolectric against the test server's store: a domestic
 * package, a single service and a hand-made package. Flow tests walk from the dashboard's Home
 * entries through house type, package or service, the details form and the payment screen, then
 * read the customer's subscriptions or hand-made services back from the store. Rule tests start
 * one screen directly with intent extras and check its errors, toasts, dialogs and the extras it
 * hands to the next screen. The helpers follow each tap by running the main looper or by waiting,
 * so a screen, row or dialog exists before it is read. PaidInstamojo replaces the payment
 * library's start with a success reply, and only the test that names it in @Config uses it.
 */
package com.belvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.CreatePackageManuallyActivity;
import com.belvotia.Activity.DashboardActivity;
import com.belvotia.Activity.FullPackageFormActivity;
import com.belvotia.Activity.FullPackageHouseTypeActivity;
import com.belvotia.Activity.IndividualServiceActivity;
import com.belvotia.Activity.IndividualSubServiceActivity;
import com.belvotia.Activity.PaymentFullServiceActivity;
import com.belvotia.Activity.PaymentIndividualServiceActivity;
import com.belvotia.Activity.SelectServiceActivity;
import com.belvotia.Activity.SubPackageActivity;
import com.belvotia.Activity.ViewPackageActivity;
import com.belvotia.HelperClass.Const;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;
import stubserver.Store;

/** Buying a domestic package or a single service, paying online, a hand-made package. The billing stand-in is instrumented class-wide so that all tests share one sandbox. */
@Config(instrumentedPackages = "instamojo.library")
public class PurchaseTest extends AppTest {

    // ---- the flows ----

    @Test
    public void domesticPackagePaidInCashBecomesASubscription() {
        // The returned customer's cid is what subscriptionsOf filters the store by.
        Store.Customer c = loggedIn();
        PaymentFullServiceActivity pay = packagePayment();
        // The screen shows the price with a thousands separator, while the stored amount below is
        // the plain "4999".
        assertTrue(text(pay).contains("4,999"));
        // Cash has to be chosen first: paymentScreensAskForAModeFirst shows that Codorder only
        // becomes visible after COD_Indi is tapped.
        click(pay, R.id.COD_Indi);
        click(pay, R.id.Codorder);
        // The order is posted in the background, so the test polls for the confirmation dialog
        // rather than checking straight away.
        waitFor("the confirmation", () -> dialogText().contains("Order placed"));
        next(DashboardActivity.class);
        // get(0) assumes that this freshly logged-in customer holds no earlier subscription.
        Store.Subscription s = subscriptionsOf(c).get(0);
        // Package 1 and house 1 are the "Basic Care 1 BHK" package and the "1 BHK" house type that
        // packagePayment taps.
        assertEquals("1", s.packid);
        assertEquals("1", s.houseid);
        assertEquals("4999", s.amount);
        assertEquals("cash", s.mode);
    }

    @Test
    public void singleServicePaidInCashBecomesASubscription() {
        Store.Customer c = loggedIn();
        PaymentIndividualServiceActivity pay = servicePayment();
        assertTrue(text(pay).contains("3,499"));
        click(pay, R.id.COD_Indi);
        click(pay, R.id.Codorder);
        waitFor("the confirmation", () -> dialogText().contains("Order placed"));
        next(DashboardActivity.class);
        Store.Subscription s = subscriptionsOf(c).get(0);
        // Service 4 is Home Deep Cleaning, which prices by BHK, so the order also stores the
        // chosen "2 BHK".
        assertEquals("4", s.serviceid);
        assertEquals("2 BHK", s.bhk);
        assertEquals("3499", s.amount);
        assertEquals("cash", s.mode);
    }

    @Test
    public void unpaidOnlinePaymentPlacesNoOrder() {
        Store.Customer c = loggedIn();
        // Without the PaidInstamojo shadow the payment library replies with a failure, and the
        // screen shows its reason in a toast.
        payOnline(packagePayment());
        waitForToast("Failed: Payment cancelled: no payment service here");
        // The toast record is cleared so that the second wait cannot be satisfied by the first
        // payment's toast.
        ShadowToast.reset();
        payOnline(servicePayment());
        waitForToast("Failed: Payment cancelled: no payment service here");
        // Neither failed payment may leave a subscription behind.
        assertTrue(subscriptionsOf(c).isEmpty());
    }

    /**
     * PaidInstamojo is active only for this test, so every online payment here succeeds.
     */
    @Test
    @Config(shadows = PaidInstamojo.class)
    public void paidOnlinePaymentIsRecordedAsOnline() {
        Store.Customer c = loggedIn();
        payOnline(packagePayment());
        // The subscription is waited for before the dialog, so the order is known to have reached
        // the store before the screen moves on.
        waitFor("the package order", () -> subscriptionsOf(c).size() == 1);
        waitFor("the confirmation", () -> dialogText().contains("Order placed"));
        next(DashboardActivity.class);
        payOnline(servicePayment());
        // The second order brings the count to 2, and the list keeps posting order: index 0 is the
        // package and index 1 the service.
        waitFor("the service order", () -> subscriptionsOf(c).size() == 2);
        next(DashboardActivity.class);
        Store.Subscription pack = subscriptionsOf(c).get(0), service = subscriptionsOf(c).get(1);
        assertEquals("1", pack.packid);
        assertEquals("4", service.serviceid);
        assertEquals("2 BHK", service.bhk);
        for (Store.Subscription s : subscriptionsOf(c)) {
            assertEquals("online", s.mode);
            // The stored transaction is the paymentId field of the success string ("MOJO-42"), not
            // its orderId or txnId.
            assertEquals("MOJO-42", s.txn);
        }
    }

    @Test
    public void handMadePackageIsSavedAndViewed() {
        Store.Customer c = loggedIn();
        // The hand-made package screen is reached through the dashboard's create entry, with
        // Const's preferences set by home().
        CreatePackageManuallyActivity create = home(R.id.home_create, CreatePackageManuallyActivity.class);
        // Plumber and Carpenter are ticked. The stored ids checked at the end are "2" and "3", the
        // ids the complaint tests give these two services.
        tapRow(create, R.id.query_for_packaging_recycle, "Plumber", R.id.checkBox);
        tapRow(create, R.id.query_for_packaging_recycle, "Carpenter", R.id.checkBox);
        // Plumber's row bound to Electrician, as a scroll does, shows it unpicked; unpicking
        // Electrician there keeps Plumber
        RecyclerView services = create.findViewById(R.id.query_for_packaging_recycle);
        // Plumber's row view is reused below for Electrician's position, to check that a recycled
        // row reflects its new item and not its old one.
        View row = rowWith(create, R.id.query_for_packaging_recycle, "Plumber");
        int electrician = services.getChildAdapterPosition(rowWith(create, R.id.query_for_packaging_recycle, "Electrician"));
        // The adapter rebinds the same ViewHolder to Electrician's position, as RecyclerView does
        // when a row scrolls off and back on.
        services.getAdapter().onBindViewHolder(services.getChildViewHolder(row), electrician);
        CompoundButton box = row.findViewById(R.id.checkBox);
        // The box now belongs to Electrician, which was never picked, so it must show unchecked
        // even though the view was Plumber's.
        assertFalse(box.isChecked());
        // Two taps pick Electrician and then drop it again. Plumber must stay picked, which the
        // stored ids "2","3" confirm.
        box.performClick();
        box.performClick();
        click(create, R.id.savePackage);
        // The progress dialog is an AlertDialog too: wait for the reply's.
        waitFor("the success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Services posted successfully."));
        // The latest AlertDialog is now the success dialog, and its positive button leads on to
        // the package view.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewPackageActivity view = next(ViewPackageActivity.class);
        RecyclerView list = view.findViewById(R.id.flexibleRecycler);
        // The view loads its rows asynchronously, and "₹ 548" is the total for the two services
        // that stayed picked.
        waitFor("the services and the total", () -> text(list).contains("₹ 548"));
        // The newline after each name keeps a name from matching as a prefix of some longer text
        // in the same row.
        assertTrue(text(list).contains("Plumber\n") && text(list).contains("Carpenter\n"));
        List<String> held = new ArrayList<>();
        for (Store.HandService h : store.handmadeOf(c.cid)) held.add(h.serviceId);
        // Only the two ids remain, in the order they were picked, so the Electrician pick and
        // unpick left nothing behind.
        assertEquals(List.of("2", "3"), held);
        // A fresh create screen with nothing ticked must refuse to save and ask for services
        // instead.
        click(start(CreatePackageManuallyActivity.class), R.id.savePackage);
        waitForToast("Please select your services");
    }

    // ---- the rules the flows rest on ----

    @Test
    public void eachPriceModeSendsItsAmountAndType() {
        loggedIn();
        // Service 4 prices by BHK type, so it has to be picked from floor_recyclearview before
        // proceeding.
        IndividualSubServiceActivity bhk = subServices("4");
        waitFor("the BHK rows", () -> rowWith(bhk, R.id.floor_recyclearview, "3 BHK") != null);
        // Proceeding before a BHK is picked only shows a toast, and no payment screen starts.
        click(bhk, R.id.proceednextpayment);
        waitForToast("Please Select BHK Type First");
        tapRow(bhk, R.id.floor_recyclearview, "3 BHK", R.id.floor_type);
        assertEquals("4,499", amountShown(bhk));
        click(bhk, R.id.proceednextpayment);
        // The shown "4,499" goes out as "4499", with FType carrying the chosen BHK label.
        assertPayment("4499", "3 BHK");

        // Service 5 is priced per piece at 299, as the first wait shows.
        IndividualSubServiceActivity pcs = subServices("5");
        waitFor("the piece price", () -> "299".equals(amountShown(pcs)));
        click(pcs, R.id.proceednextpaymentpsc);
        waitForToast("Please Select Unit First");
        // btn_add is tapped before the quantity view is used, and proceeding before it gives the
        // "Please Select Unit First" toast.
        click(pcs, R.id.btn_add);
        ViewGroup quantity = pcs.findViewById(R.id.quantityView_default);
        // Child 2 of the quantity view is the button tapped to add a piece. Two taps make 2
        // pieces, and 2 × 299 = 598, sent with FType "2PCS".
        quantity.getChildAt(2).performClick();
        quantity.getChildAt(2).performClick();
        assertEquals("598", amountShown(pcs));
        click(pcs, R.id.proceednextpaymentpsc);
        assertPayment("598", "2PCS");

        // Service 6 is per litre at 899 and needs no choice. Its intent carries no FType, so the
        // helper compares it with null.
        IndividualSubServiceActivity litre = subServices("6");
        waitFor("the litre price", () -> "899".equals(amountShown(litre)));
        click(litre, R.id.proceednextpaymentltr);
        assertPayment("899", null);

        // Service 1 has a fixed price of 199, sent with FType "price".
        IndividualSubServiceActivity fixed = subServices("1");
        waitFor("the fixed price", () -> "199".equals(amountShown(fixed)));
        click(fixed, R.id.proceednextpaymentother);
        assertPayment("199", "price");
    }

    @Test
    public void packageFormStopsAtTheFirstBadField() {
        Store.Customer c = loggedIn();
        FullPackageFormActivity form = start(FullPackageFormActivity.class,
                new Intent(app(), FullPackageFormActivity.class).putExtra("amount", "4999").putExtra("packagename", "Basic Care 1 BHK"));
        // Each assertError taps save and expects exactly this field's error and no other, so the
        // fields are checked strictly in their on-screen order.
        type(form, R.id.name, "");
        assertError(form, R.id.name, "Name Can't be empty");
        type(form, R.id.name, "Ravi");
        assertError(form, R.id.Address, "Please enter the AddressActivity detail");
        type(form, R.id.Address, "4 Lake View");
        assertError(form, R.id.State, "Please enter the state");
        type(form, R.id.State, "Karnataka");
        assertError(form, R.id.city, "Please enter the city");
        type(form, R.id.city, "Bengaluru");
        assertError(form, R.id.pincode, "Please enter the pincode");
        // A five-digit pincode gets a different message from an empty one. Only the six-digit
        // "560001" passes.
        type(form, R.id.pincode, "56001");
        assertError(form, R.id.pincode, "Please enter the valid pincode");
        type(form, R.id.pincode, "560001");
        assertError(form, R.id.DOB, "Please enter the DOB");
        pickDate(form, R.id.DOB);
        assertError(form, R.id.Anniversary, "Please enter the Anniversarydate");
        pickDate(form, R.id.Anniversary);
        // The office type and the Miss title are chosen, and the stored address records both
        // below.
        click(form, R.id.office);
        click(form, R.id.miss);
        // With the office type, a company name alone still does not let the form save: a toast
        // appears and no screen starts.
        type(form, R.id.CompanyName, "Acme");
        click(form, R.id.SaveAddress);
        waitForToast("Enter GST No. or Company name");
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // Once the GSTIN is filled in, the save goes through.
        type(form, R.id.GSTIN, "29ABCDE1234F1Z5");
        click(form, R.id.SaveAddress);
        assertEquals("4999", next(PaymentFullServiceActivity.class).getIntent().getStringExtra("amount"));
        Store.Address a = null;
        // If the customer has several stored addresses, the last matching one is kept.
        for (Store.Address x : store.addresses) if (x.customerId.equals(c.cid)) a = x;
        assertEquals("560001", a.pincode);
        assertEquals("office", a.type);
        assertEquals("29ABCDE1234F1Z5", a.gst);
        assertEquals("Miss", a.title);
    }

    @Test
    public void houseTypeWithoutPackagesClosesTheList() {
        loggedIn();
        FullPackageHouseTypeActivity houses = start(FullPackageHouseTypeActivity.class);
        // Villa is listed as a house type but has no packages.
        tapRow(houses, R.id.recyclearview, "Villa", R.id.linearlayoutIndi);
        SelectServiceActivity packages = next(SelectServiceActivity.class);
        waitForToast("Packages are not available for Villa");
        // The packages screen opens, shows the toast and finishes itself instead of showing an
        // empty list.
        assertTrue(packages.isFinishing());
    }

    @Test
    public void paymentScreensAskForAModeFirst() {
        Store.Customer c = loggedIn();
        // Both payment screens are started directly, with only an amount extra.
        Activity[] screens = {
                start(PaymentFullServiceActivity.class, new Intent(app(), PaymentFullServiceActivity.class).putExtra("amount", "4999")),
                start(PaymentIndividualServiceActivity.class, new Intent(app(), PaymentIndividualServiceActivity.class).putExtra("amount", "199"))};
        for (Activity pay : screens) {
            ShadowToast.reset();
            // Placing an order before any mode is chosen only shows a toast.
            click(pay, R.id.place_requestdefault);
            waitForToast("Kindly select a payment mode!");
            // Neither the cash button nor the online button is shown until a mode is picked.
            assertFalse(pay.findViewById(R.id.Codorder).isShown() || pay.findViewById(R.id.place_requestonline).isShown());
            click(pay, R.id.COD_Indi);
            // Picking cash swaps place_requestdefault for Codorder.
            assertTrue(pay.findViewById(R.id.Codorder).isShown());
            assertFalse(pay.findViewById(R.id.place_requestdefault).isShown());
        }
        // None of these taps may post an order.
        assertTrue(subscriptionsOf(c).isEmpty());
    }

    @Test
    public void badOrRefusedRepliesCloseTheSpinnerAndPiecePricesMayHaveCents() {
        loggedIn();
        // Per piece at 12.50; its one sub-service comes without its name.
        Store.Service s = new Store.Service();
        // The amount and the per-piece price are both the string "12.50", with two decimals.
        s.serviceid = "91"; s.servicename = "Curtain Cleaning"; s.amount = "12.50"; s.pcs = "12.50"; s.validity = "30 DAYS";
        // The single sub-service is given only an id, so the screen must cope with a missing name.
        s.subservices.add(new Store.Sub());
        s.subservices.get(0).subserviceid = "911";
        // The service is added and removed under the store's lock, so the server sees the
        // catalogue either with it or without it.
        synchronized (store) { store.catalogue.services.add(s); }
        // The finally block removes the added service, so later tests see the original catalogue
        // even if an assertion here fails.
        try {
            IndividualSubServiceActivity pcs = subServices("91");
            // The progress dialog must close even though the reply has a sub-service without a
            // name.
            waitFor("the spinner to close", () -> !spinning());
            click(pcs, R.id.btn_add);
            ((ViewGroup) pcs.findViewById(R.id.quantityView_default)).getChildAt(2).performClick();
            // One piece at 12.50 is shown as "12.5", with the trailing zero dropped, yet the
            // intent below carries the server's "12.50".
            assertEquals("12.5", amountShown(pcs));
            click(pcs, R.id.proceednextpaymentpsc);
            assertPayment("12.50", "1PCS");
        } finally {
            synchronized (store) { store.catalogue.services.remove(s); }
        }

        prefs().edit().putString("pid", "99").commit();   // a package the server no longer has
        PaymentFullServiceActivity pay = start(PaymentFullServiceActivity.class,
                new Intent(app(), PaymentFullServiceActivity.class).putExtra("amount", "4999"));
        click(pay, R.id.COD_Indi);
        click(pay, R.id.Codorder);
        // A package id the server does not know gets a "Package not found" toast, and the progress
        // dialog must not stay open.
        waitForToast("Package not found");
        assertFalse(spinning());

        // The amount is put in the preferences before the package screen is started.
        prefs().edit().putString("amount", "4999").commit();
        // The package reply is passed in through the intent, with error 0 and an empty data array:
        // the screen has nothing to list, and no spinner may be left showing.
        start(SubPackageActivity.class, new Intent(app(), SubPackageActivity.class).putExtra("packagename", "Basic Care 1 BHK")
                .putExtra("packageresponse", "{\"error\":0,\"msg\":\"Basic Care 1 BHK\",\"data\":[]}"));
        assertFalse(spinning());
    }

    // ---- helpers ----

    private static boolean spinning() {
        // Returns true only while a shown dialog is a ProgressDialog that is still showing.
        // Dismissed dialogs stay in the shown list, so isShowing is checked as well.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** The stand-in's paid answer, in the format its top comment gives. */
    @Implements(InstamojoPay.class)
    public static class PaidInstamojo {
        /**
         * The reply is posted to the main looper rather than called at once, so the success
         * arrives on a later pass, as a real callback would.
         */
        @Implementation
        protected void start(Activity activity, JSONObject pay, InstapayListener listener) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onSuccess("status=success:orderId=OD-7:txnId=TX-9:paymentId=MOJO-42:token=tk"));
        }
    }

    /** Opens the dashboard (Const's preferences point at this run's file, as SplashActivity leaves
     *  them) and taps a Home entry. */
    private <T extends Activity> T home(int entry, Class<T> screen) {
        // The dashboard reads Const's static preferences, so they are set to this run's file
        // before it starts.
        Const.sharedPreferences = prefs();
        Const.editor = prefs().edit();
        DashboardActivity dashboard = start(DashboardActivity.class);
        // The Home tab's entries appear after the dashboard loads, so the tap waits until the
        // entry view exists.
        waitFor("the Home tab", () -> dashboard.findViewById(entry) != null);
        click(dashboard, entry);
        return next(screen);
    }

    /** Home -> 1 BHK -> Basic Care 1 BHK -> its services -> pay -> details form -> payment. */
    private PaymentFullServiceActivity packagePayment() {
        // Any step along this path that fails to find its row or screen fails the calling test
        // here.
        FullPackageHouseTypeActivity houses = home(R.id.home_domestic, FullPackageHouseTypeActivity.class);
        tapRow(houses, R.id.recyclearview, "1 BHK", R.id.linearlayoutIndi);
        SelectServiceActivity packages = next(SelectServiceActivity.class);
        tapRow(packages, R.id.packagerecyclearview, "Basic Care 1 BHK", R.id.linearlayoutpackage);
        SubPackageActivity services = next(SubPackageActivity.class);
        // The package's services load asynchronously, so the screen is read only after the
        // Carpenter row appears.
        waitFor("the package's services", () -> rowWith(services, R.id.subpackage_recyclearview, "Carpenter") != null);
        assertTrue(text(services).contains("Electrician") && text(services).contains("4,999"));
        click(services, R.id.payment);
        FullPackageFormActivity form = next(FullPackageFormActivity.class);
        type(form, R.id.Address, "4 Lake View");
        type(form, R.id.State, "Karnataka");
        type(form, R.id.city, "Bengaluru");
        type(form, R.id.pincode, "560001");
        pickDate(form, R.id.DOB);
        pickDate(form, R.id.Anniversary);
        // The home type is chosen, so no company name or GSTIN is needed, unlike office in the
        // form test.
        click(form, R.id.home);
        click(form, R.id.SaveAddress);
        return next(PaymentFullServiceActivity.class);
    }

    /** Home -> Home Deep Cleaning -> 2 BHK -> payment. */
    private PaymentIndividualServiceActivity servicePayment() {
        // The service list is reached through the dashboard's single-service entry.
        IndividualServiceActivity services = home(R.id.home_single, IndividualServiceActivity.class);
        tapRow(services, R.id.IndividualServices_recyclerview, "Home Deep Cleaning", R.id.linearlayoutIndi);
        IndividualSubServiceActivity subs = next(IndividualSubServiceActivity.class);
        waitFor("the sub-services", () -> rowWith(subs, R.id.recyclearviewsub_services, "Kitchen cleaning") != null);
        // Picking 2 BHK sets the shown amount to 3,499, and proceeding opens the individual
        // payment screen.
        tapRow(subs, R.id.floor_recyclearview, "2 BHK", R.id.floor_type);
        assertEquals("3,499", amountShown(subs));
        click(subs, R.id.proceednextpayment);
        return next(PaymentIndividualServiceActivity.class);
    }

    /**
     * Net banking picks the online mode, which reveals place_requestonline. Whether the order then
     * succeeds depends on whether PaidInstamojo is active.
     */
    private void payOnline(Activity pay) {
        click(pay, R.id.netbanking);
        click(pay, R.id.place_requestonline);
    }

    /**
     * Only serviceid varies between callers. The name and validity extras are fixed.
     */
    private IndividualSubServiceActivity subServices(String serviceid) {
        return start(IndividualSubServiceActivity.class, new Intent(app(), IndividualSubServiceActivity.class)
                .putExtra("serviceid", serviceid).putExtra("servicesname", "S").putExtra("validity", "30 DAYS"));
    }

    private static String amountShown(IndividualSubServiceActivity screen) {
        // Reads the screen's public Indi_amt field, which holds the amount as text (for example
        // "4,499" or "598").
        return screen.Indi_amt.getText().toString();
    }

    /**
     * Checks the next started intent without starting its screen: it must target the individual
     * payment screen and carry the amount and FType as strings. A null type means the extra is
     * absent.
     */
    private void assertPayment(String amount, String type) {
        Intent intent = nextIntent();
        assertEquals(PaymentIndividualServiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(amount, intent.getStringExtra("amount"));
        assertEquals(type, intent.getStringExtra("FType"));
    }

    /**
     * Taps save, then requires the given error on the named field and null on the other six. Every
     * error is then cleared, so the next call sees only what its own tap set, and no screen may
     * have started.
     */
    private void assertError(Activity form, int field, String error) {
        click(form, R.id.SaveAddress);
        int[] fields = {R.id.name, R.id.Address, R.id.State, R.id.city, R.id.pincode, R.id.DOB, R.id.Anniversary};
        for (int id : fields) {
            CharSequence shown = ((TextView) form.findViewById(id)).getError();
            assertEquals(id == field ? error : null, shown == null ? null : shown.toString());
        }
        for (int id : fields) ((TextView) form.findViewById(id)).setError(null);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    /**
     * Opens the field's date picker and accepts its preset date. The looper runs so the chosen
     * date reaches the field before the next step.
     */
    private void pickDate(Activity form, int field) {
        click(form, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until a row containing the label is attached, taps the given view inside it and runs
     * the looper so the resulting screen or change exists.
     */
    private void tapRow(Activity screen, int list, String label, int id) {
        waitFor(label + " listed", () -> rowWith(screen, list, label) != null);
        rowWith(screen, list, label).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans only the rows currently attached to the RecyclerView and returns the first whose text
     * contains the label as a substring. A row that is scrolled off, or never laid out, gives
     * null.
     */
    private static View rowWith(Activity screen, int listId, String label) {
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(label)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Returns "" while no dialog has been shown, so a contains check on it just stays false while
     * polling.
     */
    private static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Returns the customer's subscriptions in the store's order, which is posting order, so
     * callers can index them.
     */
    private List<Store.Subscription> subscriptionsOf(Store.Customer c) {
        List<Store.Subscription> out = new ArrayList<>();
        for (Store.Subscription s : store.subscriptions) if (s.customerId.equals(c.cid)) out.add(s);
        return out;
    }
}
