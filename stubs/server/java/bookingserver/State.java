/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. The in-memory state every handler shares, and the seat arithmetic on it.
 */
package bookingserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Tokens, transactions, holds, bookings, members, reviews and used vouchers. */
final class State {

    /** How long a transaction keeps its seats without activity. */
    static final int HOLD_MINUTES = 15;

    static final class Trans {
        String id;
        String venue;
        String sessionId = "";
        String priceCode = "";
        int qty;
        /** Seat ids ("A3") held for this transaction. */
        List<String> seats = new ArrayList<String>();
        /** open, held, paid, committed, cancelled. */
        String status = "open";
        LocalDateTime expires;
        String offerCode = "";
        String offerText = "";
        double offerDiscount;
        String voucherCode = "";
        double voucherAmount;
        String bookingId = "";
        String referrer = "";
        String deviceDetails = "";
        String email = "";
        String mobile = "";
        String memberId = "";

        boolean live() {
            return ("held".equals(status) || "open".equals(status)) && (expires == null || LocalDateTime.now().isBefore(expires));
        }

        boolean holds() {
            return "held".equals(status) && live();
        }
    }

    static final class Booking {
        String id;
        String lngId;
        String transId;
        String sessionId;
        String eventCode;
        String venueCode;
        String priceCode;
        String eventType;
        String ticketType;
        double price;
        String seatInfo;
        String seatData;
        int qty;
        List<String> seats = new ArrayList<String>();
        double tickets;
        double fee;
        double discount;
        double total;
        String discountText = "";
        String email = "";
        String mobile = "";
        String memberId = "";
        String barcode;
        String tpin;
        String payMode;
        LocalDateTime bookedAt;
        LocalDateTime showStart;
        List<String> guests = new ArrayList<String>();
    }

    static final class SavedPayment {
        String cardId;
        /** CD or NB. */
        String type;
        String payTypeCode;
        String description;
        String expiry = "";
        String additional = "";
    }

    static final class Member {
        String id;
        String email;
        String password = "";
        String firstName = "";
        String lastName = "";
        String mobile = "";
        String lsid = "";
        String sequence = "1";
        String emailSubscription = "Y";
        String mobileSubscription = "Y";
        String fbId = "";
        String fbToken = "";
        String device = "";
        List<String> favourites = new ArrayList<String>();
        List<SavedPayment> payments = new ArrayList<SavedPayment>();
    }

    static final class Review {
        String eventCode;
        String email;
        String name;
        String userId = "";
        String rating;
        String title = "";
        String text;
        LocalDateTime at;
        boolean critic;
        String url = "";
    }

    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, Trans> transactions = new LinkedHashMap<String, Trans>();
    final Map<String, Booking> bookings = new LinkedHashMap<String, Booking>();
    final Map<String, Member> members = new LinkedHashMap<String, Member>();
    final List<Review> reviews = new ArrayList<Review>();
    final Set<String> usedVouchers = new HashSet<String>();
    final Random random = new Random();
    private long nextTrans = 5000001;
    private long nextBooking = 100001;
    private long nextMember = 1001;
    private long nextCard = 1;

    String newTransId() {
        return String.valueOf(nextTrans++);
    }

    String newBookingLngId() {
        return String.valueOf(nextBooking++);
    }

    String newMemberId() {
        return String.valueOf(nextMember++);
    }

    String newCardId() {
        return String.valueOf(nextCard++);
    }

    /** Random upper-case hex text. */
    String hex(int chars) {
        StringBuilder b = new StringBuilder();
        while (b.length() < chars) {
            b.append(Integer.toHexString(random.nextInt(16)).toUpperCase(Locale.US));
        }
        return b.toString();
    }

    Member memberByEmail(String email) {
        for (Member m : members.values()) {
            if (m.email.equalsIgnoreCase(email)) {
                return m;
            }
        }
        return null;
    }

    /** The member with this id whose session id is lsid, or null. */
    Member member(String id, String lsid) {
        Member m = members.get(id);
        return m != null && !m.lsid.isEmpty() && m.lsid.equals(lsid) ? m : null;
    }

    // ------------------------------------------------------------------ seats

    /** Seats sold for a show: those sold in the data plus confirmed bookings. */
    Set<String> soldSeats(Catalogue.Show show) {
        Set<String> sold = new HashSet<String>(show.schedule.sold);
        for (Booking b : bookings.values()) {
            if (b.sessionId.equals(show.id())) {
                sold.addAll(b.seats);
            }
        }
        return sold;
    }

    /** Seats held by live transactions other than except (may be null): seat id -> transaction id. */
    Map<String, String> heldSeats(String sessionId, Trans except) {
        Map<String, String> held = new HashMap<String, String>();
        for (Trans t : transactions.values()) {
            if (t != except && t.holds() && t.sessionId.equals(sessionId)) {
                for (String s : t.seats) {
                    held.put(s, t.id);
                }
            }
        }
        return held;
    }

    /** Tickets of a category without seat map that are sold: data plus bookings. */
    int soldCount(Catalogue.Show show, Catalogue.Category c) {
        int n = c.sold;
        for (Booking b : bookings.values()) {
            if (b.sessionId.equals(show.id()) && b.priceCode.equalsIgnoreCase(c.priceCode)) {
                n += b.qty;
            }
        }
        return n;
    }

    /** Tickets of a category without seat map held by live transactions other than except. */
    int heldCount(Catalogue.Show show, Catalogue.Category c, Trans except) {
        int n = 0;
        for (Trans t : transactions.values()) {
            if (t != except && t.holds() && t.sessionId.equals(show.id()) && t.priceCode.equalsIgnoreCase(c.priceCode)) {
                n += t.qty;
            }
        }
        return n;
    }

    int total(Catalogue.Show show, Catalogue.Category c) {
        if (c.hasSeatMap() && show.schedule.layout != null) {
            return show.schedule.layout.seatIds(c.area).size();
        }
        return c.capacity;
    }

    /** Places of a category still free for a transaction (except's own holds count as free). */
    int available(Catalogue.Show show, Catalogue.Category c, Trans except) {
        if (c.hasSeatMap() && show.schedule.layout != null) {
            Set<String> sold = soldSeats(show);
            Map<String, String> held = heldSeats(show.id(), except);
            int n = 0;
            for (String id : show.schedule.layout.seatIds(c.area)) {
                if (!sold.contains(id) && !held.containsKey(id)) {
                    n++;
                }
            }
            return n;
        }
        return Math.max(0, c.capacity - soldCount(show, c) - heldCount(show, c, except));
    }
}
