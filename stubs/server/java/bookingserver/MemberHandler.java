/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. Members: sign-up and sign-in, Facebook sign-in, profile, password,
 * favourite venues, sign-out, saved payments and booking history (server-api §6).
 */
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** MOBSIGNIN, SAVEUSERSOCIALMEDIADETAILS, SETPROFILE, GETPROFILE, SIGNOUT, saved payments, GETMEMBERHISTORY(MORE). */
final class MemberHandler implements BookingServer.Handler {

    static final Set<String> COMMANDS = new HashSet<String>(Arrays.asList("MOBSIGNIN", "SAVEUSERSOCIALMEDIADETAILS",
            "SETPROFILE", "GETPROFILE", "SIGNOUT", "LISTMYPAYMENTDETAILS", "REMOVEMYPAYMENTDETAILS", "SAVEMYPAYMENTDETAILS"));

    /** GETMEMBERHISTORY answers this many most recent bookings; GETMEMBERHISTORYMORE the rest. */
    static final int HISTORY_PAGE = 5;

    static final String SESSION_EXPIRED = "Your session has expired. Please sign in again.";

    private final BookingServer server;
    private final State state;

    MemberHandler(BookingServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** Adds the members of data/members.json. */
    void seed() {
        for (JsonElement e : server.catalogue.members) {
            JsonObject o = e.getAsJsonObject();
            State.Member m = new State.Member();
            m.id = state.newMemberId();
            m.email = Http.s(o, "email");
            m.password = Http.s(o, "password");
            m.firstName = Http.s(o, "firstName");
            m.lastName = Http.s(o, "lastName");
            m.mobile = Http.s(o, "mobile");
            if (o.has("fav")) {
                for (JsonElement f : o.getAsJsonArray("fav")) {
                    m.favourites.add(f.getAsString());
                }
            }
            state.members.put(m.id, m);
        }
    }

    @Override
    public Http.Resp handle(String command, Http.Req req) {
        if (command.startsWith("GETMEMBERHISTORY")) {
            return history(req, command.endsWith("MORE"));
        } else if (command.equals("MOBSIGNIN")) {
            return signIn(req);
        } else if (command.equals("SAVEUSERSOCIALMEDIADETAILS")) {
            return facebook(req);
        } else if (command.equals("SETPROFILE")) {
            return setProfile(req);
        } else if (command.equals("GETPROFILE")) {
            State.Member m = state.member(req.p(2), req.p(3));
            return m == null ? Http.fail(SESSION_EXPIRED) : Http.ok(Http.one(Http.obj("FAV", fav(m))));
        } else if (command.equals("SIGNOUT")) {
            State.Member m = state.member(req.p(1), req.p(3));
            if (m != null) {
                m.lsid = "";
            }
            return Http.ok(null);
        } else if (command.equals("LISTMYPAYMENTDETAILS")) {
            State.Member m = state.member(req.p(1), req.p(2));
            return m == null ? Http.fail(SESSION_EXPIRED) : payments(m);
        } else if (command.equals("REMOVEMYPAYMENTDETAILS")) {
            return removePayment(req);
        } else if (command.equals("SAVEMYPAYMENTDETAILS")) {
            return savePayment(req);
        }
        return Http.fail("Unknown command " + command);
    }

    // ------------------------------------------------------------------ sign-in

    /** §6.1: registers a new member, or signs in when the email exists and the password matches. */
    private Http.Resp signIn(Http.Req req) {
        Map<String, String> d = Http.pipes(req.p(10));
        String email = value(d, "EMAIL");
        String password = req.p(6);
        if (!email.matches("[^@\\s|]+@[^@\\s|]+\\.[^@\\s|]+")) {
            return Http.fail("Please enter a valid email address.");
        }
        State.Member m = state.memberByEmail(email);
        if (m != null) {
            if (!m.password.equals(password)) {
                return Http.fail("This email address is already registered and the password does not match.");
            }
        } else {
            if (password.length() < 6) {
                return Http.fail("The password must have at least 6 characters.");
            }
            String mobile = value(d, "MOBILENO");
            if (!mobile.isEmpty() && !mobile.matches("[0-9]{10}")) {
                return Http.fail("Please enter a valid 10 digit mobile number.");
            }
            m = new State.Member();
            m.id = state.newMemberId();
            m.email = email;
            m.password = password;
            m.firstName = value(d, "FIRSTNAME");
            m.lastName = value(d, "LASTNAME");
            m.mobile = mobile;
            m.emailSubscription = yn(value(d, "EMAILSUBSCRIPTION"));
            m.mobileSubscription = yn(value(d, "MOBILESUBSCRIPTION"));
            state.members.put(m.id, m);
        }
        m.device = value(d, "UDID");
        m.lsid = state.hex(24);
        return Http.ok(Http.one(user(m)));
    }

    /**
     * §6.2: Facebook sign-in. The token cannot be checked offline: the FB id is derived from it,
     * and the sign-in stand-in gives every sign-in on a device the same token (the device's one
     * Facebook account), so the device's member comes back each time; or it links to the
     * signed-in member named in p3.
     */
    private Http.Resp facebook(Http.Req req) {
        String token = value(Http.pipes(req.p(2)), "FBAT");
        if (!"FB".equalsIgnoreCase(req.p(1)) || token.isEmpty()) {
            return Http.fail("Facebook sign-in failed. Please try again.");
        }
        String fbId = String.valueOf(Math.abs((long) token.hashCode()) + 100000000000L);
        Map<String, String> who = Http.pipes(req.p(3));
        State.Member m = state.memberByEmail(value(who, "MEMBEREMAIL"));
        if (m != null && !m.lsid.equals(value(who, "LSID"))) {
            m = null;
        }
        if (m == null) {
            for (State.Member x : state.members.values()) {
                if (x.fbId.equals(fbId)) {
                    m = x;
                }
            }
        }
        if (m == null) {
            m = new State.Member();
            m.id = state.newMemberId();
            m.email = "fb" + fbId + "@members.example";
            m.firstName = "Facebook";
            m.lastName = "Member";
            state.members.put(m.id, m);
        }
        m.fbId = fbId;
        m.fbToken = token;
        m.device = value(who, "UDID");
        if (m.lsid.isEmpty()) {
            m.lsid = state.hex(24);
        }
        return Http.ok(Http.one(user(m)));
    }

    // ------------------------------------------------------------------ profile

    /** §6.3-6.5: p1 = SETPROFILE | SETPASSWORD | SETFAVORITE | REMOVEFAVORITE, p2 = member id, p3 = LSID. */
    private Http.Resp setProfile(Http.Req req) {
        State.Member m = state.member(req.p(2), req.p(3));
        if (m == null) {
            return Http.fail(SESSION_EXPIRED);
        }
        String what = req.p(1).toUpperCase(Locale.US);
        if (what.equals("SETPROFILE")) {
            Map<String, String> d = Http.pipes(req.p(10));
            String mobile = value(d, "MOBILENO");
            if (value(d, "FIRSTNAME").isEmpty()) {
                return Http.fail("Please enter your first name.");
            }
            if (!mobile.isEmpty() && !mobile.matches("[0-9]{10}")) {
                return Http.fail("Please enter a valid 10 digit mobile number.");
            }
            m.firstName = value(d, "FIRSTNAME");
            m.lastName = value(d, "LASTNAME");
            m.mobile = mobile;
            m.emailSubscription = yn(value(d, "EMAILSUBSCRIPTION"));
            m.mobileSubscription = yn(value(d, "MOBILESUBSCRIPTION"));
            return Http.ok(Http.one(user(m)));
        } else if (what.equals("SETPASSWORD")) {
            if (!m.password.equals(req.p(5))) {
                return Http.fail("The current password is not correct.");
            }
            if (req.p(6).length() < 6) {
                return Http.fail("The new password must have at least 6 characters.");
            }
            m.password = req.p(6);
            return Http.ok(null);
        } else if (what.equals("SETFAVORITE") || what.equals("REMOVEFAVORITE")) {
            String venue = req.p(4).trim().toUpperCase(Locale.US);
            if (!server.catalogue.venues.containsKey(venue)) {
                return Http.fail("This venue does not exist.");
            }
            m.favourites.remove(venue);
            if (what.equals("SETFAVORITE")) {
                m.favourites.add(venue);
            }
            return Http.ok(Http.one(Http.obj("FAV", fav(m))));
        }
        return Http.fail("Unknown profile command " + what);
    }

    private static String fav(State.Member m) {
        StringBuilder b = new StringBuilder();
        for (String f : m.favourites) {
            b.append(b.length() > 0 ? ";" : "").append(f);
        }
        return b.toString();
    }

    /** The User shape. */
    private static JsonObject user(State.Member m) {
        boolean complete = !m.firstName.isEmpty() && !m.lastName.isEmpty() && m.mobile.matches("[0-9]{10}");
        int filled = (m.firstName.isEmpty() ? 0 : 1) + (m.lastName.isEmpty() ? 0 : 1) + (m.mobile.isEmpty() ? 0 : 1) + 1;
        return Http.obj("MEMBEREMAIL", m.email, "MEMBERID", m.id, "LSID", m.lsid, "NAME", m.firstName, "LASTNAME", m.lastName,
                "MOBILE", m.mobile, "FAV", fav(m), "ISPROFILECOMPLETE", complete ? "Y" : "N",
                "PROFILEVALUE", String.valueOf(filled * 25), "SEQUENCE", m.sequence, "EXPIRY", "",
                "ISFCONNECTLOGIN", m.fbId.isEmpty() ? "N" : "Y", "EMAILSUBSCRIPTION", m.emailSubscription,
                "MOBILESUBSCRIPTION", m.mobileSubscription, "FBID", m.fbId, "FBACCESSTOKEN", m.fbToken,
                "PLUSACCESSTOKEN", "", "PLUSID", "");
    }

    // ------------------------------------------------------------------ saved payments

    /** §6.9: strData [{Status, arrPaymentDetails [MyPayment]}]. */
    private Http.Resp payments(State.Member m) {
        JsonArray list = new JsonArray();
        for (State.SavedPayment p : m.payments) {
            list.add(Http.obj("strType", p.type, "strPayTypeCode", p.payTypeCode, "strCardId", p.cardId,
                    "strDescription", p.description, "strExpiry", p.expiry, "strAdditionalDetails", p.additional));
        }
        return Http.ok(Http.one(Http.obj("Status", "True", "arrPaymentDetails", list)));
    }

    /** §6.10: p1 = card id, p2 = member id, p3 = LSID; answers the remaining list. */
    private Http.Resp removePayment(Http.Req req) {
        State.Member m = state.member(req.p(2), req.p(3));
        if (m == null) {
            return Http.fail(SESSION_EXPIRED);
        }
        for (State.SavedPayment p : m.payments) {
            if (p.cardId.equals(req.p(1))) {
                m.payments.remove(p);
                return payments(m);
            }
        }
        return Http.fail("This saved payment could not be found.");
    }

    /** §5.8: p1 = member id, p2 = LSID, p6 = |CARDNO=|EXPIRY=yyyyMM|CARDTYPE=|NAME=|. */
    private Http.Resp savePayment(Http.Req req) {
        State.Member m = state.member(req.p(1), req.p(2));
        if (m == null) {
            return Http.fail(SESSION_EXPIRED);
        }
        Map<String, String> card = Http.pipes(req.p(6));
        String number = value(card, "CARDNO");
        String expiry = value(card, "EXPIRY");
        if (!number.matches("[0-9]{12,19}") || !expiry.matches("[0-9]{6}")) {
            return Http.fail("The card details are not valid.");
        }
        State.SavedPayment p = new State.SavedPayment();
        p.cardId = state.newCardId();
        p.type = "CD";
        p.payTypeCode = value(card, "CARDTYPE").toUpperCase(Locale.US);
        p.description = p.payTypeCode + " card of " + value(card, "NAME");
        p.expiry = expiry.substring(0, 4) + "-" + expiry.substring(4);
        p.additional = "cardno=XXXX-XXXX-XXXX-" + number.substring(number.length() - 4) + "|name=" + value(card, "NAME") + "|";
        m.payments.add(p);
        return payments(m);
    }

    // ------------------------------------------------------------------ history

    /** §6.8: the member's bookings, newest first; the first page, or with more=true the rest. */
    private Http.Resp history(Http.Req req, boolean more) {
        State.Member m = state.member(value(Http.pipes(req.q("strData")), "MEMBERID"), req.q("strLSID"));
        JsonArray tickets = new JsonArray();
        if (m != null && m.email.equalsIgnoreCase(req.q("strMemberEmail"))) {
            List<State.Booking> mine = new ArrayList<State.Booking>();
            for (State.Booking b : state.bookings.values()) {
                if (b.memberId.equals(m.id)) {
                    mine.add(b);
                }
            }
            Collections.sort(mine, new Comparator<State.Booking>() {
                @Override
                public int compare(State.Booking a, State.Booking b) {
                    return b.bookedAt.compareTo(a.bookedAt);
                }
            });
            int from = more ? Math.min(HISTORY_PAGE, mine.size()) : 0;
            int to = more ? mine.size() : Math.min(HISTORY_PAGE, mine.size());
            for (State.Booking b : mine.subList(from, to)) {
                tickets.add(ticket(b));
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("arrTickets", tickets);
        return Http.bms(inner);
    }

    private JsonObject ticket(State.Booking b) {
        JsonObject event = server.catalogue.events.get(b.eventCode);
        JsonObject venue = server.catalogue.venues.get(b.venueCode);
        DateTimeFormatter date = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
        DateTimeFormatter time = DateTimeFormatter.ofPattern("hh:mma", Locale.US);
        return Http.obj("TransId", b.transId, "BookingId", b.id, "EventTitle", Http.s(event, "EventTitle"),
                "Cinema_strName", Http.s(venue, "VenueName"), "TransQty", String.valueOf(b.qty), "SeatInfo", b.seatInfo,
                "TicketsAmt", Http.money(b.tickets), "BookingFee", Http.money(b.fee), "DeliveryFee", "0.00",
                "DiscountAmt", Http.money(b.discount), "AddCharges", "0.00",
                "BookingStamp", b.bookedAt.format(TransactionHandler.STAMP), "BookingStatus", "Confirmed", "PaymentStatus", "Paid",
                "Merchandise_Exists", "N", "Total_Amt", Http.money(b.total), "Trans_Total", Http.money(b.total),
                "ShowDate", b.showStart.format(date), "ShowTime", b.showStart.format(time),
                "ShowDateTime", b.showStart.format(date) + " " + b.showStart.format(time),
                "Trans_strTPIN", b.tpin, "Event_strType", b.eventType,
                "Trans_strBarcodeText", b.barcode, "Trans_strQRCodeText", b.barcode);
    }

    private static String value(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v.trim();
    }

    private static String yn(String v) {
        return "N".equalsIgnoreCase(v) ? "N" : "Y";
    }
}
