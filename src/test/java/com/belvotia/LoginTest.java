package com.belvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belvotia.Activity.DashboardActivity;
import com.belvotia.Activity.LoginActivity;

import org.junit.Test;

import stubserver.Store;

public class LoginTest extends AppTest {

    @Test
    public void logInStoresTheProfileAndOpensTheDashboard() {
        Store.Customer c = store.addCustomer("Asha", "9000000001", "asha@example.com", "secret1", "12 MG Road");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.email, "9000000001");
        type(login, R.id.loginPass, "secret1");
        click(login, R.id.login);
        next(DashboardActivity.class);
        assertEquals(c.cid, prefs().getString("CID", ""));
        assertEquals("Asha", prefs().getString("NAME", ""));
        waitFor("the token to reach the server", () -> !c.token.isEmpty());
    }
}
