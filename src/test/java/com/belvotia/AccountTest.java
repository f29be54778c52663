/*
 * Drives the account screens through their real views and checks both sides: the device's
 * preferences and toasts, and the server's records in store. Each test gets its own customer from
 * loggedIn or loggedOut and fresh numbers from newMobile, so no two tests share an account. A
 * screen moves on only when the app starts an activity, which next() picks up and starts. The
 * field tests rely on validation stopping at the first bad field, so each step fixes one field and
 * then looks for the next error.
 */
package com.belvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belvotia.Activity.DashboardActivity;
import com.belvotia.Activity.ForgetPasswordActivity;
import com.belvotia.Activity.LoginActivity;
import com.belvotia.Activity.LoginAsUserActivity;
import com.belvotia.Activity.MobileActivity;
import com.belvotia.Activity.PinVerifyActivity;
import com.belvotia.Activity.RegisterActivity;
import com.belvotia.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** Opening the app, logging in, continuing as the stored user, signing up, a forgotten password, and their rules. */
public class AccountTest extends AppTest {

    /**
     * Shared by every test in the JVM, so each newMobile call yields an unused number. The first
     * call gives 9700000001, and the "97" prefix keeps these apart from loggedIn's "98" customers.
     */
    private static final AtomicInteger newNumbers = new AtomicInteger();

    @Test
    public void splashRoutesOnTheStoredMobile() {
        // Granting the permissions up front lets the splash move on without asking. With nothing
        // stored the first run routes to login; once loggedIn has written the profile keys, it
        // routes to LoginAsUserActivity.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        assertEquals(LoginActivity.class.getName(), afterSplash());
        loggedIn();
        assertEquals(LoginAsUserActivity.class.getName(), afterSplash());
    }

    @Test
    public void logInStoresTheProfileSendsTheTokenAndOpensTheDashboard() {
        Store.Customer c = loggedOut();
        logIn(c.mobile, c.password);
        next(DashboardActivity.class);
        // loggedOut cleared every key beforehand, so these values must come from the server's
        // login reply.
        assertEquals(c.cid, prefs().getString("CID", ""));
        assertEquals(c.name, prefs().getString("NAME", ""));
        assertEquals(c.email, prefs().getString("EMAIL", ""));
        assertEquals(c.mobile, prefs().getString("MOBILE", ""));
        assertEquals(c.address, prefs().getString("ADDRESS", ""));
        // The token reaches the server asynchronously, so the test polls the server's record
        // rather than asserting at once.
        waitFor("the token to reach the server", () -> !c.token.isEmpty());
        // loggedOut removed the password key that loggedIn writes, so finding it now would mean
        // the login stored it. The loop then checks that no log message carries the password.
        assertFalse(prefs().contains("password"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(c.password));
    }

    @Test
    public void continueAsTheStoredUserOrLogInAsAnother() {
        Store.Customer c = loggedIn();
        LoginAsUserActivity screen = start(LoginAsUserActivity.class);
        // text() gathers every visible text view, so this passes wherever on the screen the
        // greeting appears.
        assertTrue(text(screen).contains("Continue As " + c.name));
        click(screen, R.id.continueAsButton);
        next(DashboardActivity.class);
        waitFor("the token to reach the server", () -> !c.token.isEmpty());

        // A fresh LoginAsUserActivity is started because the first one has already led to the
        // dashboard.
        click(start(LoginAsUserActivity.class), R.id.loginAnotherButton);
        next(LoginActivity.class);
    }

    @Test
    public void signUpWithAVerifiedMobileOpensTheDashboard() {
        String mobile = newMobile();
        click(start(LoginActivity.class), R.id.sign_up);
        MobileActivity mobileScreen = next(MobileActivity.class);
        type(mobileScreen, R.id.phoneNo, mobile);
        click(mobileScreen, R.id.Continue);
        PinVerifyActivity pin = next(PinVerifyActivity.class);
        // The OTP is read from the server's record for this mobile.
        type(pin, R.id.otpView, String.valueOf(store.otpFor(mobile)));
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.reg_name, "Ravi " + mobile);
        type(register, R.id.reg_email, "ravi" + mobile + "@example.com");
        type(register, R.id.reg_password, "pass" + mobile);
        type(register, R.id.reg_address, "7 Lake Road");
        click(register, R.id.reg_submit);
        next(DashboardActivity.class);

        // Reads the record back from the server to prove the typed values reached it, not just
        // that the screen moved on.
        Store.Customer c = store.customerByMobile(mobile);
        assertNotNull("the server holds the new customer", c);
        assertEquals("Ravi " + mobile, c.name);
        assertEquals("pass" + mobile, c.password);
        assertEquals("7 Lake Road", c.address);
        assertEquals(c.cid, prefs().getString("CID", ""));
        assertEquals(mobile, prefs().getString("MOBILE", ""));
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheNewOneLogsIn() {
        Store.Customer c = loggedOut();
        // c is the store's own record, so after the reset its password field holds the server's
        // new value; old keeps the previous one for the comparison.
        String old = c.password;
        click(start(LoginActivity.class), R.id.forgetpassword);
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        type(forget, R.id.phoneNo, c.mobile);
        click(forget, R.id.Continue);
        waitForToast("A new password has been sent to your mobile number");
        // The screen closes itself once the reset succeeds.
        assertTrue(forget.isFinishing());
        assertEquals(store.lastNewPassword(), c.password);
        assertNotEquals(old, c.password);

        // Logging in with the new password shows the server accepts it.
        logIn(c.mobile, store.lastNewPassword());
        next(DashboardActivity.class);
        assertEquals(c.cid, prefs().getString("CID", ""));
    }

    @Test
    public void loginChecksTheFieldsInOrderAndShowsTheServersRefusal() {
        Store.Customer c = loggedOut();
        // With both fields empty only the mobile is flagged, which shows validation stops at the
        // first bad field.
        LoginActivity login = logIn("", "");
        assertEquals("Enter correct mobile", error(login, R.id.email));
        assertNull(error(login, R.id.loginPass));

        // Dropping the first digit leaves nine digits, which the mobile check rejects even with
        // the right password.
        login = logIn(c.mobile.substring(1), c.password);
        assertEquals("Enter correct mobile", error(login, R.id.email));

        login = logIn(c.mobile, "");
        assertNull(error(login, R.id.email));
        assertEquals("Can't be empty", error(login, R.id.loginPass));

        // This form passes every local check, so the refusal comes from the server: a toast, no
        // new screen and no CID stored.
        logIn(c.mobile, c.password + "x");
        waitForToast("Invalid mobile number or password");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", prefs().getString("CID", ""));
    }

    @Test
    public void signUpRefusesABadNumberARegisteredOneAndAWrongOtp() {
        Store.Customer c = loggedOut();
        MobileActivity mobile = start(MobileActivity.class);
        click(mobile, R.id.Continue);
        assertEquals("Phone no can't be empty", error(mobile, R.id.phoneNo));
        // Nine digits: not empty, but not a valid number.
        type(mobile, R.id.phoneNo, "987654321");
        click(mobile, R.id.Continue);
        assertEquals("please enter valid PhoneNo", error(mobile, R.id.phoneNo));

        // A registered mobile is refused with a toast and no screen opens.
        type(mobile, R.id.phoneNo, c.mobile);
        click(mobile, R.id.Continue);
        waitForToast("This mobile number is already registered");
        assertNull(shadowOf(app()).getNextStartedActivity());

        String number = newMobile();
        type(mobile, R.id.phoneNo, number);
        click(mobile, R.id.Continue);
        PinVerifyActivity pin = next(PinVerifyActivity.class);
        int otp = store.otpFor(number);
        // Adds one to the real code to make it wrong, wrapping 9999 to 1000 so the guess stays
        // four digits; for example 4821 becomes 4822.
        type(pin, R.id.otpView, String.valueOf(otp == 9999 ? 1000 : otp + 1));
        // Only the main looper is idled here, with no wait for the network, so the test expects
        // the refusal without a server round trip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        prefs().edit().remove("OTP").commit();   // no code asked for: none passes
        // Once no OTP is stored any four digits must fail. This screen is started without extras.
        type(start(PinVerifyActivity.class), R.id.otpView, "0000");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void registerChecksTheFieldsInOrderAndShowsTheServersRefusal() {
        Store.Customer other = loggedOut();
        String mobile = newMobile();
        // Started directly with the MobileNo extra, skipping the mobile and OTP screens.
        RegisterActivity register = start(RegisterActivity.class,
                new Intent(app(), RegisterActivity.class).putExtra("MobileNo", mobile));
        click(register, R.id.reg_submit);
        assertEquals("Please enter your name", error(register, R.id.reg_name));
        type(register, R.id.reg_name, "Meera");
        // "meera@" has no domain, so the email check fails while the name now passes.
        type(register, R.id.reg_email, "meera@");
        click(register, R.id.reg_submit);
        assertEquals("Please enter a valid email", error(register, R.id.reg_email));
        // Another customer's email is well formed, so the local checks move on to the password;
        // only the server knows the email is taken.
        type(register, R.id.reg_email, other.email);
        click(register, R.id.reg_submit);
        assertEquals("Can't be empty", error(register, R.id.reg_password));
        // A two-letter password passes locally, since the next error is on the address.
        type(register, R.id.reg_password, "pw");
        click(register, R.id.reg_submit);
        assertEquals("Please enter your address", error(register, R.id.reg_address));
        assertNull(shadowOf(app()).getNextStartedActivity());

        type(register, R.id.reg_address, "3 Hill Road");
        // Every field is valid locally now. The server refuses the taken email and creates no
        // customer for this mobile.
        click(register, R.id.reg_submit);
        waitForToast("This email is already registered");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(store.customerByMobile(mobile));
    }

    /** The screen SplashActivity opens once the user has allowed its permissions and its delay has passed. */
    private String afterSplash() {
        start(SplashActivity.class);
        assertNull("left the splash before its delay", shadowOf(app()).getNextStartedActivity());
        // idleFor advances the main looper's clock by 1000 ms and runs whatever comes due, which
        // must include the splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return nextIntent().getComponent().getClassName();
    }

    /** A customer on the server, with nobody logged in on the device. */
    private Store.Customer loggedOut() {
        Store.Customer c = loggedIn();
        // commit writes synchronously, so the next screen sees the cleared preferences; the server
        // record stays.
        prefs().edit().clear().commit();
        return c;
    }

    private LoginActivity logIn(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.email, mobile);
        type(login, R.id.loginPass, password);
        click(login, R.id.login);
        return login;
    }

    private static String newMobile() {
        // %08d pads the counter to eight digits, which with "97" gives a ten-digit mobile.
        return String.format("97%08d", newNumbers.incrementAndGet());
    }

    private static String error(Activity screen, int id) {
        CharSequence e = ((EditText) screen.findViewById(id)).getError();
        // null when the field shows no error, which the tests use to check that a field was not
        // flagged.
        return e == null ? null : e.toString();
    }
}
