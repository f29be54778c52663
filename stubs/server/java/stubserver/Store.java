// Stand-in for the app's server (for tests and local runs): the state it holds, in memory, plus
// the catalogue read from catalogue.json. Tests may read and seed everything here; lists are
// safe to read while the server writes.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {

    // ---- catalogue (shape of catalogue.json; Gson fills these fields) ----
    public static final class Catalogue {
        public String version = "1.0";
        public int firstDayOffset = 1, days = 5;
        public List<String> slots = new ArrayList<>();
        public List<Service> services = new ArrayList<>();
        public List<House> houses = new ArrayList<>();
        public List<Pack> packages = new ArrayList<>();
    }
    public static final class Service {
        public String serviceid, servicename, amount, validity;
        public List<Bhk> bhk;                  // price mode: one of bhk / pcs / litre / others
        public String pcs, litre, others;
        public List<Sub> subservices = new ArrayList<>();
    }
    public static final class Bhk { public String bhk, price; }
    public static final class Sub { public String subserviceid, subname; }
    public static final class House { public String houseid, housename; }
    public static final class Pack {
        public String id, houseid, name, amount, validity;
        public List<String> services = new ArrayList<>();
    }

    // ---- state ----
    public static final class Customer {
        public String cid, name, mobile, email, password, address, token = "";
    }
    /** One address; fields named after GET_USER_DETAILS's user_* keys. ADD_ADDRESS puts House in
     *  address and Locality in city. */
    public static final class Address {
        public String id, customerId, name, company = "", title = "", address, city = "", state = "",
                pincode = "", dob = "", anniversary = "", type = "", gst = "", email = "", contact = "",
                status = "Active", insertDate, feedback = "";
        /** Locality as a booking shows it: city, state and pincode joined. */
        public String locality() {
            StringBuilder b = new StringBuilder();
            for (String s : new String[]{city, state, pincode})
                if (s != null && !s.isEmpty()) b.append(b.length() > 0 ? ", " : "").append(s);
            return b.toString();
        }
    }
    /** A purchase (PACKPAYMENT). Package: packid set, serviceid "". Single service: the reverse. */
    public static final class Subscription {
        public String recordid, customerId, packid = "", serviceid = "", houseid = "", pname = "",
                serviceName = "", bhk = "", mode, amount, txn, validity;
        public LocalDate date, expires;
        public int renewals;
        public boolean isPackage() { return !packid.isEmpty(); }
        /** "YES" once the validity has run out (on or after the expiry day). */
        public String isRenew() { return LocalDate.now().isBefore(expires) ? "NO" : "YES"; }
    }
    public static final class CartRow {
        public String id, customerId, ssid, serviceid, packid;
        public int unit;
    }
    public static final class Line { public String packagename, subservicename, packmode, unit, servicename; }
    public static final class Booking {
        public String orderid, customerId, recordid, addressId, avid, time, status = "Pending",
                title = "", name = "", house = "", locality = "", atype = "",
                professionalName = "", professionalMobile = "", professionalImage = "",
                feedback = "", jobDoneBy = "";
        public boolean urgent;
        public LocalDate date;
        public LocalDateTime createdAt = LocalDateTime.now();
        public final List<Line> lines = new ArrayList<>();
        public boolean cancelled() { return "Cancel".equals(status); }
    }
    public static final class Complaint {
        public String number, customerId, serviceId, serviceName, bookingDate, description, type,
                txn = "", status = "Pending";
    }
    /** One service of a customer's hand-made package (DYNAMIC_SERVICE). */
    public static final class HandService {
        public String customerId, serviceId, serviceName, price, requestDate, status = "Pending";
    }
    public static final class Mail {
        public String from, to, subject, body;
        public String toString() { return "to=" + to + " subject=" + subject + " body=" + body; }
    }

    public final Catalogue catalogue;
    public final List<Customer> customers = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> pendingOtps = new ConcurrentHashMap<>();
    public final List<Address> addresses = new CopyOnWriteArrayList<>();
    public final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    public final List<CartRow> cart = new CopyOnWriteArrayList<>();
    public final List<Booking> bookings = new CopyOnWriteArrayList<>();   // active and cancelled
    public final List<Complaint> complaints = new CopyOnWriteArrayList<>();
    public final List<HandService> handmade = new CopyOnWriteArrayList<>();
    public final List<Mail> mails = new CopyOnWriteArrayList<>();
    /** Every "SMS" sent (OTPs, new passwords), as "mobile: text". */
    public final List<String> sms = new CopyOnWriteArrayList<>();
    public volatile String lastNewPassword;
    /** How long a repeated identical PACKPAYMENT / CHECK_TIME / URGENT_CHECK_TIME / ADD_CART body
     *  is answered with the first reply instead of being done again (Volley retries). */
    public volatile long replayWindowMillis = 5000;

    private final AtomicInteger seq = new AtomicInteger(1000);

    public Store(Catalogue catalogue) { this.catalogue = catalogue; }

    /** A new id, unique across the store ("1001", "1002", ...); customers get their own small ids. */
    public String nextId() { return String.valueOf(seq.incrementAndGet()); }

    // ---- look-ups tests may use ----
    public Integer otpFor(String mobile) { return pendingOtps.get(mobile); }
    public String lastNewPassword() { return lastNewPassword; }

    public Customer customer(String cid) {
        for (Customer c : customers) if (c.cid.equals(cid)) return c;
        return null;
    }
    public Customer customerByMobile(String mobile) {
        for (Customer c : customers) if (c.mobile.equals(mobile)) return c;
        return null;
    }
    public Customer customerByEmail(String email) {
        for (Customer c : customers) if (c.email.equalsIgnoreCase(email)) return c;
        return null;
    }
    /** Seeds (or REGISTER adds) a customer; ids are "1", "2", ... */
    public synchronized Customer addCustomer(String name, String mobile, String email, String password, String address) {
        Customer c = new Customer();
        c.cid = String.valueOf(customers.size() + 1);
        c.name = name; c.mobile = mobile; c.email = email; c.password = password; c.address = address;
        customers.add(c);
        return c;
    }
    public Subscription subscription(String recordid) {
        for (Subscription s : subscriptions) if (s.recordid.equals(recordid)) return s;
        return null;
    }
    public Booking booking(String orderid) {
        for (Booking b : bookings) if (b.orderid.equals(orderid)) return b;
        return null;
    }
    public Address address(String id) {
        for (Address a : addresses) if (a.id.equals(id)) return a;
        return null;
    }
    public List<CartRow> cartOf(String cid) {
        List<CartRow> out = new ArrayList<>();
        for (CartRow r : cart) if (r.customerId.equals(cid)) out.add(r);
        return out;
    }
    public List<Booking> bookingsOf(String cid, boolean cancelled) {
        List<Booking> out = new ArrayList<>();
        for (Booking b : bookings) if (b.customerId.equals(cid) && b.cancelled() == cancelled) out.add(b);
        return out;
    }
    public List<HandService> handmadeOf(String cid) {
        List<HandService> out = new ArrayList<>();
        for (HandService h : handmade) if (h.customerId.equals(cid)) out.add(h);
        return out;
    }

    // ---- catalogue look-ups ----
    public Service service(String id) {
        for (Service s : catalogue.services) if (s.serviceid.equals(id)) return s;
        return null;
    }
    public Pack pack(String id) {
        for (Pack p : catalogue.packages) if (p.id.equals(id)) return p;
        return null;
    }
    public House house(String id) {
        for (House h : catalogue.houses) if (h.houseid.equals(id)) return h;
        return null;
    }
    /** The sub-service with this id, and the service it belongs to. */
    public Object[] sub(String ssid) {
        for (Service s : catalogue.services)
            for (Sub u : s.subservices) if (u.subserviceid.equals(ssid)) return new Object[]{s, u};
        return null;
    }
    /** The dates offered now (AVL_TIME), first one firstDayOffset days after today. */
    public List<LocalDate> offeredDates() {
        List<LocalDate> out = new ArrayList<>();
        LocalDate d = LocalDate.now().plusDays(catalogue.firstDayOffset);
        for (int i = 0; i < catalogue.days; i++) out.add(d.plusDays(i));
        return out;
    }

    private static final Pattern VALIDITY = Pattern.compile("(\\d+)\\s*(day|week|month|year)", Pattern.CASE_INSENSITIVE);
    /** "30 days", "6 months", "1 year" added to a date; anything else counts as 30 days. */
    public static LocalDate plusValidity(LocalDate from, String validity) {
        Matcher m = VALIDITY.matcher(validity == null ? "" : validity);
        if (!m.find()) return from.plusDays(30);
        int n = Integer.parseInt(m.group(1));
        switch (m.group(2).toLowerCase()) {
            case "day": return from.plusDays(n);
            case "week": return from.plusWeeks(n);
            case "month": return from.plusMonths(n);
            default: return from.plusYears(n);
        }
    }
}
