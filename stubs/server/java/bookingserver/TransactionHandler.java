/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. The booking flow of doTrans.aspx and the order summaries of
 * getJsonData.aspx (server-api §4).
 */
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** INITTRANS ... INVITEGUESTS, GETBOOKINGINFOEX and GETBOOKINGDETAILSEX. */
final class TransactionHandler implements BookingServer.Handler {

    static final Set<String> COMMANDS = new HashSet<String>(Arrays.asList("INITTRANS", "ADDSEATS", "GETSEATLAYOUT",
            "SETSELECTEDSEATS", "UPDATETRANSDETAILS", "CANCELTRANS", "COMMITTRANS", "CONTINUETRANS", "INVITEGUESTS"));

    static final DateTimeFormatter SHOW_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM, yyyy", Locale.US);
    static final DateTimeFormatter SHOW_TIME = DateTimeFormatter.ofPattern("hh:mma", Locale.US);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    static final String EXPIRED = "Your transaction has expired. Please start again.";

    /** Amounts of a transaction. */
    static final class Pricing {
        Catalogue.Show show;
        Catalogue.Category category;
        double tickets;
        double fee;
        double discount;
        double total;
    }

    private final BookingServer server;
    private final Catalogue cat;
    private final State state;

    TransactionHandler(BookingServer server) {
        this.server = server;
        this.cat = server.catalogue;
        this.state = server.state;
    }

    @Override
    public Http.Resp handle(String command, Http.Req req) {
        if (command.equals("GETBOOKINGINFOEX")) {
            return bookingInfo(req);
        } else if (command.equals("GETBOOKINGDETAILSEX")) {
            return bookingDetails(req);
        }
        State.Trans t = state.transactions.get(req.f("lngTransactionIdentifier"));
        if (command.equals("INITTRANS")) {
            return initTrans(req);
        } else if (command.equals("CANCELTRANS")) {
            return cancel(t);
        }
        if (t == null) {
            return Http.fail("This transaction does not exist.");
        }
        if (command.equals("ADDSEATS")) {
            return addSeats(t, req);
        } else if (command.equals("GETSEATLAYOUT")) {
            return seatLayout(t, req);
        } else if (command.equals("SETSELECTEDSEATS")) {
            return setSelectedSeats(t, req);
        } else if (command.equals("UPDATETRANSDETAILS")) {
            t.deviceDetails = Http.urlDecode(req.p(1));
            return Http.ok(null);
        } else if (command.equals("COMMITTRANS")) {
            return commit(t, req);
        } else if (command.equals("CONTINUETRANS")) {
            return continueTrans(t);
        } else if (command.equals("INVITEGUESTS")) {
            return inviteGuests(t, req);
        }
        return Http.fail("Unknown command " + command);
    }

    // ------------------------------------------------------------------ doTrans commands

    /** §4.1 */
    private Http.Resp initTrans(Http.Req req) {
        String venue = req.f("strVenueCode").toUpperCase(Locale.US);
        if (!cat.venues.containsKey(venue)) {
            return Http.fail("This venue is not available for booking.");
        }
        State.Trans t = new State.Trans();
        t.id = state.newTransId();
        t.venue = venue;
        t.expires = LocalDateTime.now().plusMinutes(State.HOLD_MINUTES);
        state.transactions.put(t.id, t);
        return Http.ok(Http.one(Http.obj("TRANSACTIONID", t.id)));
    }

    /** §4.2: session, price category and quantity; holds places without seat map at once. */
    private Http.Resp addSeats(State.Trans t, Http.Req req) {
        if (!t.live()) {
            return Http.fail(EXPIRED);
        }
        Catalogue.Show show = cat.show(req.p(1));
        if (show == null || !show.start().isAfter(LocalDateTime.now())) {
            return Http.fail("This show is no longer available. Please choose another show time.");
        }
        if (!show.schedule.venue.equalsIgnoreCase(t.venue)) {
            return Http.fail("This show does not play at the venue of this transaction.");
        }
        Catalogue.Category c = show.schedule.category(req.p(2));
        if (c == null) {
            return Http.fail("This ticket category is not available for the show.");
        }
        int qty;
        try {
            qty = Integer.parseInt(req.p(3).trim());
        } catch (NumberFormatException e) {
            return Http.fail("Please choose the number of tickets.");
        }
        if (qty < 1 || qty > c.max || (!c.range.isEmpty() && !c.range.contains(qty))) {
            return Http.fail("You can book " + (c.range.isEmpty() ? "1 to " + c.max : Http.s(c.raw, "CategoryRange").replace("|", ", "))
                    + " tickets in this category.");
        }
        int available = state.available(show, c, t);
        if (available == 0) {
            return Http.fail("This category is sold out.");
        }
        if (available < qty) {
            return Http.fail("Only " + available + " tickets are left in this category.");
        }
        t.sessionId = show.id();
        t.priceCode = c.priceCode;
        t.qty = qty;
        t.seats.clear();
        t.referrer = req.p(4);
        t.offerCode = "";
        t.offerText = "";
        t.offerDiscount = 0;
        t.voucherCode = "";
        t.voucherAmount = 0;
        t.status = "held";
        t.expires = LocalDateTime.now().plusMinutes(State.HOLD_MINUTES);
        if (t.bookingId.isEmpty()) {
            t.bookingId = "PSMB" + state.newBookingLngId();
        }
        String exceptionEx = "3";
        if ("A".equalsIgnoreCase(c.seatLayout) && show.schedule.layout != null) {
            List<String> seats = bestSeats(show, c, t);
            if (seats != null) {
                t.seats.addAll(seats);
                exceptionEx = "0";
            }
        }
        return Http.envelope(true, "", c.hasSeatMap() ? exceptionEx : "0", null);
    }

    /** Auto-assignment for SeatLayout "A": the first run of qty free adjacent seats of the area. */
    private List<String> bestSeats(Catalogue.Show show, Catalogue.Category c, State.Trans t) {
        Set<String> sold = state.soldSeats(show);
        Map<String, String> held = state.heldSeats(show.id(), t);
        for (Catalogue.Row row : show.schedule.layout.rows) {
            if (!row.area.equals(c.area)) {
                continue;
            }
            List<String> run = new ArrayList<String>();
            for (String n : row.seats) {
                String id = n == null ? null : row.label + n;
                if (id == null || sold.contains(id) || held.containsKey(id)) {
                    run.clear();
                } else {
                    run.add(id);
                    if (run.size() == t.qty) {
                        return run;
                    }
                }
            }
        }
        return null;
    }

    /** §4.3/4.4: the seat map text of the transaction's show. */
    private Http.Resp seatLayout(State.Trans t, Http.Req req) {
        if (!t.live()) {
            return Http.fail(EXPIRED);
        }
        if (t.qty == 0 || !t.sessionId.equals(req.p(1))) {
            return Http.fail("Please choose the show and the number of tickets first.");
        }
        Catalogue.Show show = cat.show(t.sessionId);
        Catalogue.Layout layout = show == null ? null : show.schedule.layout;
        if (layout == null) {
            return Http.fail("This show has no seat map.");
        }
        Catalogue.Category c = show.schedule.category(t.priceCode);
        Set<String> sold = state.soldSeats(show);
        Map<String, String> held = state.heldSeats(show.id(), t);
        StringBuilder b = new StringBuilder();
        for (Catalogue.Area a : layout.areas) {
            if (b.length() > 0) {
                b.append('|');
            }
            b.append(a.descr).append(':').append(a.key).append(':').append(a.code).append(':').append(a.no)
                    .append(":N:").append(a.key.equals(c.area) ? t.qty : 0);
        }
        b.append("||");
        boolean firstRow = true;
        for (Catalogue.Row row : layout.rows) {
            if (!firstRow) {
                b.append('|');
            }
            firstRow = false;
            b.append(row.no).append(':').append(row.label);
            for (String n : row.seats) {
                b.append(':').append(row.area);
                if (n == null) {
                    b.append('0');
                } else {
                    String id = row.label + n;
                    b.append(sold.contains(id) ? '2' : held.containsKey(id) ? '3' : '1').append(n);
                }
            }
        }
        return Http.ok(new com.google.gson.JsonPrimitive(b.toString()));
    }

    /** §4.5: |qty|areaCode|areaNo|rowNo|seatNo|... locks the chosen seats. */
    private Http.Resp setSelectedSeats(State.Trans t, Http.Req req) {
        if (!t.live()) {
            return Http.fail(EXPIRED);
        }
        Catalogue.Show show = cat.show(t.sessionId);
        if (show == null || show.schedule.layout == null || !t.sessionId.equals(req.p(1))) {
            return Http.fail("Please choose the show and the number of tickets first.");
        }
        List<String> parts = new ArrayList<String>();
        for (String p : req.p(2).split("\\|")) {
            if (!p.isEmpty()) {
                parts.add(p);
            }
        }
        if (parts.isEmpty() || !parts.get(0).equals(String.valueOf(t.qty)) || parts.size() != 1 + 4 * t.qty) {
            return Http.fail("Please select exactly " + t.qty + " seats.");
        }
        Catalogue.Layout layout = show.schedule.layout;
        Catalogue.Category c = show.schedule.category(t.priceCode);
        Catalogue.Area area = layout.area(c.area);
        Set<String> sold = state.soldSeats(show);
        Map<String, String> held = state.heldSeats(show.id(), t);
        List<String> chosen = new ArrayList<String>();
        for (int i = 1; i < parts.size(); i += 4) {
            Catalogue.Row row = layout.rowByNo(parts.get(i + 2));
            String seatNo = parts.get(i + 3);
            if (!parts.get(i).equalsIgnoreCase(area.code) || !parts.get(i + 1).equals(area.no)
                    || row == null || !row.area.equals(area.key) || !row.seats.contains(seatNo)) {
                return Http.fail("Please select seats of the " + area.descr + " category only.");
            }
            String id = row.label + seatNo;
            if (sold.contains(id) || held.containsKey(id)) {
                return Http.fail("Seat " + id + " has just been taken. Please choose another seat.");
            }
            if (chosen.contains(id)) {
                return Http.fail("Seat " + id + " was chosen twice.");
            }
            chosen.add(id);
        }
        t.seats.clear();
        t.seats.addAll(chosen);
        t.status = "held";
        t.expires = LocalDateTime.now().plusMinutes(State.HOLD_MINUTES);
        return Http.ok(null);
    }

    /** §4.8: releases the seats; harmless when repeated. */
    private Http.Resp cancel(State.Trans t) {
        if (t != null && ("open".equals(t.status) || "held".equals(t.status))) {
            t.status = "cancelled";
            t.seats.clear();
        }
        return Http.ok(null);
    }

    /** §4.10: confirms a transaction whose total is zero. */
    private Http.Resp commit(State.Trans t, Http.Req req) {
        String notReady = notReady(t);
        if (notReady != null) {
            return Http.fail(notReady);
        }
        Pricing p = price(t);
        if (p.total > 0.005) {
            return Http.fail("Rs. " + Http.money(p.total) + " is still to be paid for this booking.");
        }
        State.Booking b = confirm(t, "FREE", Http.pipes(req.p(2)));
        return Http.ok(Http.one(Http.obj("BOOKINGID", b.id, "BARCODETEXT", b.barcode)));
    }

    /** §4.11 */
    private Http.Resp continueTrans(State.Trans t) {
        if (!t.holds() || !seatsComplete(t)) {
            return Http.fail("Your transaction is expired.");
        }
        t.expires = LocalDateTime.now().plusMinutes(State.HOLD_MINUTES);
        return Http.ok(null);
    }

    /** §4.12: |Name=|Name1=|Mail1=|Name2=|Mobile2=|... */
    private Http.Resp inviteGuests(State.Trans t, Http.Req req) {
        State.Booking b = state.bookings.get(req.p(1));
        if (b == null || !b.transId.equals(t.id)) {
            return Http.fail("This booking could not be found.");
        }
        Map<String, String> m = Http.pipes(req.p(2));
        List<String> guests = new ArrayList<String>();
        for (int i = 1; m.containsKey("NAME" + i); i++) {
            String contact = m.containsKey("MAIL" + i) ? m.get("MAIL" + i) : m.containsKey("MOBILE" + i) ? m.get("MOBILE" + i) : "";
            if (contact.trim().isEmpty()) {
                return Http.fail("Please give an email address or mobile number for " + m.get("NAME" + i) + ".");
            }
            guests.add(m.get("NAME" + i) + " <" + contact.trim() + ">");
        }
        if (guests.isEmpty()) {
            return Http.fail("Please choose at least one friend to invite.");
        }
        if (guests.size() > b.qty - 1) {
            return Http.fail("You can invite up to " + (b.qty - 1) + " friends for this booking.");
        }
        b.guests.clear();
        b.guests.addAll(guests);
        return Http.ok(null);
    }

    // ------------------------------------------------------------------ shared with payments

    State.Trans find(String id) {
        return state.transactions.get(id);
    }

    /** Why a transaction cannot go to payment yet, or null when it can. */
    String notReady(State.Trans t) {
        if (t == null || !t.holds()) {
            return EXPIRED;
        }
        return seatsComplete(t) ? null : "Please choose your seats first.";
    }

    /** Whether a held transaction has all its places (seats picked for seat maps). */
    boolean seatsComplete(State.Trans t) {
        Catalogue.Show show = cat.show(t.sessionId);
        if (show == null || t.qty == 0) {
            return false;
        }
        Catalogue.Category c = show.schedule.category(t.priceCode);
        return !c.hasSeatMap() || show.schedule.layout == null || t.seats.size() == t.qty;
    }

    Pricing price(State.Trans t) {
        Pricing p = new Pricing();
        p.show = cat.show(t.sessionId);
        p.category = p.show == null ? null : p.show.schedule.category(t.priceCode);
        if (p.category != null) {
            p.tickets = p.category.price * t.qty;
            p.fee = p.category.fee * t.qty;
        }
        p.discount = Math.min(t.offerDiscount + t.voucherAmount, p.tickets + p.fee);
        p.total = Math.max(0, p.tickets + p.fee - p.discount);
        return p;
    }

    /** Turns the held places of a transaction into a booking. */
    State.Booking confirm(State.Trans t, String payMode, Map<String, String> alert) {
        Pricing p = price(t);
        State.Booking b = new State.Booking();
        b.id = t.bookingId;
        b.lngId = t.bookingId.replaceAll("[^0-9]", "");
        b.transId = t.id;
        b.sessionId = t.sessionId;
        b.eventCode = p.show.schedule.event;
        b.venueCode = p.show.schedule.venue;
        b.priceCode = t.priceCode;
        b.eventType = Http.s(cat.events.get(b.eventCode), "EventType");
        b.ticketType = Http.s(p.category.raw, "alternateName");
        b.price = p.category.price;
        b.qty = t.qty;
        b.seats.addAll(t.seats);
        b.seatInfo = seatInfo(t, p);
        b.seatData = seatData(t, p);
        b.tickets = p.tickets;
        b.fee = p.fee;
        b.discount = p.discount;
        b.total = p.total;
        b.discountText = discountText(t);
        b.email = value(alert, "EMAIL", t.email);
        b.mobile = value(alert, "MOBILE", t.mobile);
        String member = value(alert, "MEMBER", t.memberId);
        b.memberId = state.members.containsKey(member) ? member : "";
        b.barcode = barcode(t);
        b.tpin = String.valueOf(1000 + state.random.nextInt(9000));
        b.payMode = payMode;
        b.bookedAt = LocalDateTime.now();
        b.showStart = p.show.start();
        state.bookings.put(b.id, b);
        if (!t.voucherCode.isEmpty() && t.offerDiscount < p.tickets + p.fee) {
            state.usedVouchers.add(t.voucherCode.toUpperCase(Locale.US));
        }
        t.status = "FREE".equals(payMode) ? "committed" : "paid";
        t.email = b.email;
        t.mobile = b.mobile;
        t.memberId = b.memberId;
        return b;
    }

    private static String value(Map<String, String> m, String key, String fallback) {
        String v = m.get(key);
        return v == null || v.trim().isEmpty() ? fallback : v.trim();
    }

    static String barcode(State.Trans t) {
        return t.bookingId + t.id;
    }

    static String discountText(State.Trans t) {
        if (!t.offerText.isEmpty() && t.voucherAmount > 0) {
            return t.offerText + " + Gift voucher";
        }
        return t.voucherAmount > 0 ? "Gift voucher" : t.offerText;
    }

    private String seatInfo(State.Trans t, Pricing p) {
        String name = Http.s(p.category.raw, "alternateName").toUpperCase(Locale.US);
        if (!t.seats.isEmpty()) {
            StringBuilder b = new StringBuilder(name).append('-');
            for (int i = 0; i < t.seats.size(); i++) {
                b.append(i > 0 ? "," : "").append(t.seats.get(i));
            }
            return b.toString();
        }
        return name + "-" + t.qty + (t.qty == 1 ? " Ticket" : " Tickets");
    }

    /** |areaCode:areaNo:rowNo:seatNo|... of the held seats ("" without seats). */
    private String seatData(State.Trans t, Pricing p) {
        Catalogue.Layout layout = p.show.schedule.layout;
        if (layout == null || t.seats.isEmpty()) {
            return "";
        }
        Catalogue.Area area = layout.area(p.category.area);
        StringBuilder b = new StringBuilder("|");
        for (String id : t.seats) {
            for (Catalogue.Row row : layout.rows) {
                if (id.startsWith(row.label) && row.seats.contains(id.substring(row.label.length()))) {
                    b.append(area.code).append(':').append(area.no).append(':').append(row.no).append(':')
                            .append(id.substring(row.label.length())).append('|');
                    break;
                }
            }
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ getJsonData

    /** §4.6: the summary of an open transaction, from TRANSID alone. */
    private Http.Resp bookingInfo(Http.Req req) {
        State.Trans t = find(Http.pipes(req.q("strData")).get("TRANSID"));
        JsonArray summary = new JsonArray();
        JsonArray sessionOrder = new JsonArray();
        if (t != null && t.qty > 0 && !"cancelled".equals(t.status) && cat.show(t.sessionId) != null) {
            Pricing p = price(t);
            JsonObject event = cat.events.get(p.show.schedule.event);
            JsonObject venue = cat.venues.get(p.show.schedule.venue);
            State.Booking booking = state.bookings.get(t.bookingId);
            LocalDateTime now = LocalDateTime.now();
            summary.add(Http.obj(
                    "Order_lngId", t.id, "Booking_strId", t.bookingId, "Booking_lngId", t.bookingId.replaceAll("[^0-9]", ""),
                    "Order_intSequence", "1", "App_strCode", "ANDPSS", "Event_strType", Http.s(event, "EventType"),
                    "Order_dtmBookingStamp", now.format(STAMP), "Order_dtmBookingDate", now.format(DAY), "Order_dtmBookingTime", now.format(CLOCK),
                    "Order_mnyTicketsTotal", Http.money(p.tickets), "Order_strTicketsTotal", "Rs. " + Http.money(p.tickets),
                    "Order_mnyTicketsBookingFee", Http.money(p.fee), "Order_strTicketsBookingFee", "Rs. " + Http.money(p.fee),
                    "Order_mnyTicketsDeliveryFee", "0.00", "Order_strTicketsDeliveryFee", "Rs. 0.00",
                    "Order_mnyInventoryTotal", "0.00", "Order_strInventoryTotal", "Rs. 0.00",
                    "Order_mnyInventoryBookingFeeTotal", "0.00", "Order_strInventoryBookingFeeTotal", "Rs. 0.00",
                    "Order_mnyInventoryDeliveryFeeTotal", "0.00", "Order_strInventoryDeliveryFeeTotal", "Rs. 0.00",
                    "Order_mnyDiscount", Http.money(p.discount), "Order_strDiscount", "Rs. " + Http.money(p.discount),
                    "Order_mnyTotal", Http.money(p.total), "Order_strTotal", "Rs. " + Http.money(p.total),
                    "Order_mnyTicketsTax", "0.00", "Order_strTicketsTax", "Rs. 0.00",
                    "Order_mnyTicketNett", Http.money(p.tickets), "Order_strTicketNett", "Rs. " + Http.money(p.tickets),
                    "Order_mnyAdditionalCharges", "0.00", "Order_strAdditionalCharges", "Rs. 0.00",
                    "Order_intTicketsQuantity", String.valueOf(t.qty),
                    "Order_strMobileNo", t.mobile, "Order_strMail", t.email, "Order_strData", "",
                    "Order_strPaymentMode", booking == null ? "" : booking.payMode,
                    "Order_strPaymentReceived", booking == null ? "N" : "Y",
                    "Order_strBarCode", barcode(t),
                    "Order_strMessage1", "A".equals(Http.s(event, "EventCensor")) ? "This show is rated A (adults only). Please carry a photo id." : "",
                    "Order_strMessage2", "", "Order_strMessage3", "",
                    "Orders_strShowBanner", "N", "Order_strBannerImage", "", "Order_strBannerURL", "",
                    "Order_strDiscountText", discountText(t),
                    "Order_strCanRetryPayment", "Y", "Order_strRetryPaymentCounter", "3",
                    "Order_strCurrency", "INR", "Session_dtmRealShow", p.show.start().format(ISO),
                    "Order_strAllowDelivery", "N", "Order_strAllowCOD", "N", "Order_strPickup", "N"));
            JsonObject so = Http.obj(
                    "Venue_strCode", Http.s(venue, "VenueCode"),
                    "Session_lngSessionId", t.sessionId, "Session_lngSessionId:", t.sessionId,
                    "Venue_strName", Http.s(venue, "VenueName"), "Venue_strLocation", Http.s(venue, "VenueAddress"),
                    "Event_strName", Http.s(event, "Name"), "Event_strShortName", Http.s(event, "EventTitle"),
                    "Event_strCode", Http.s(event, "EventCode"),
                    "Order_dtmShowDate", p.show.date.format(SHOW_DATE), "Order_dtmShowTime", p.show.time().format(SHOW_TIME),
                    "Order_dtmShowStamp", p.show.date.format(SHOW_DATE) + " @ " + p.show.time().format(SHOW_TIME),
                    "Order_strSeatInfo", seatInfo(t, p),
                    "Order_strSeatData", seatData(t, p), "Order_strSeatData:", seatData(t, p),
                    "Event_strSKUCode", "", "Order_intQuantity", String.valueOf(t.qty),
                    "Order_mnyTicketsTotal", Http.money(p.tickets), "Order_strTicketsTotal", "Rs. " + Http.money(p.tickets),
                    "Ticket_strType", Http.s(p.category.raw, "alternateName"),
                    "Ticket_mnyPrice", Http.money(p.category.price), "Ticket_mnyPrice:", Http.money(p.category.price));
            sessionOrder.add(so);
        }
        JsonObject inner = new JsonObject();
        inner.add("Summary", summary);
        inner.add("SessionOrder", sessionOrder);
        inner.add("Inventory", new JsonArray());
        inner.add("AddChgs", new JsonArray());
        return Http.bms(inner);
    }

    /** §4.9: a confirmed booking by TRANSID (and BOOKINGID when given). */
    private Http.Resp bookingDetails(Http.Req req) {
        Map<String, String> data = Http.pipes(req.q("strData"));
        String transId = data.containsKey("TRANSID") ? data.get("TRANSID") : "";
        String bookingId = data.containsKey("BOOKINGID") ? data.get("BOOKINGID") : "";
        State.Booking b = null;
        for (State.Booking x : state.bookings.values()) {
            if (x.transId.equals(transId) && (bookingId.isEmpty() || x.id.equalsIgnoreCase(bookingId))) {
                b = x;
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("Summary", b == null ? new JsonArray() : Http.one(transSummary(b)));
        inner.add("SessionOrder", b == null ? new JsonArray() : Http.one(sessionTrans(b)));
        inner.add("Inventory", new JsonArray());
        inner.add("AddChgs", new JsonArray());
        return Http.bms(inner);
    }

    JsonObject transSummary(State.Booking b) {
        return Http.obj(
                "Trans_lngId", b.transId, "Booking_strId", b.id, "Booking_lngId", b.lngId, "App_strCode", "ANDPSS",
                "Event_strType", b.eventType, "Trans_intSequence", "1",
                "Trans_strQRCodeText", b.barcode, "Trans_strTPIN", b.tpin,
                "Trans_strAdditionalCharges", "Rs. 0.00", "Trans_mnyAdditionalCharges", "0.00",
                "Trans_dtmBookingStamp", b.bookedAt.format(STAMP), "Trans_dtmBookingDate", b.bookedAt.format(DAY),
                "Trans_dtmBookingTime", b.bookedAt.format(CLOCK),
                "Trans_strAllowCOD", "N", "Trans_strAllowDelivery", "N",
                "Trans_mnyTicketsTotal", Http.money(b.tickets), "Trans_strTicketsTotal", "Rs. " + Http.money(b.tickets),
                "Trans_mnyTicketsBookingFee", Http.money(b.fee), "Trans_strTicketsBookingFee", "Rs. " + Http.money(b.fee),
                "Trans_mnyTicketsDeliveryFee", "0.00", "Trans_strTicketsDeliveryFee", "Rs. 0.00",
                "Trans_mnyInventoryTotal", "0.00", "Trans_strInventoryTotal", "Rs. 0.00",
                "Trans_mnyInventoryBookingFeeTotal", "0.00", "Trans_strInventoryBookingFeeTotal", "Rs. 0.00",
                "Trans_mnyInventoryDeliveryFeeTotal", "0.00", "Trans_strInventoryDeliveryFeeTotal", "Rs. 0.00",
                "Trans_mnyDiscount", Http.money(b.discount), "Trans_strDiscount", "Rs. " + Http.money(b.discount),
                "Trans_mnyTotal", Http.money(b.total), "Trans_strTotal", "Rs. " + Http.money(b.total),
                "Trans_mnyTicketsTax", "0.00", "Trans_strTicketsTax", "Rs. 0.00",
                "Trans_mnyTicketNett", Http.money(b.tickets), "Trans_strTicketNett", "Rs. " + Http.money(b.tickets),
                "Trans_intTicketsQuantity", String.valueOf(b.qty), "Trans_strCurrency", "INR", "Trans_strData", "",
                "Trans_strMobileNo", b.mobile, "Trans_strMail", b.email, "Trans_strPickup", "N",
                "Trans_strCanRetryPayment", "N", "Trans_strPaymentReceived", "Y", "Trans_strBarCode", b.barcode,
                "Trans_strMessage1", b.guests.isEmpty() ? "" : "Shared with " + String.join(", ", b.guests),
                "Trans_strMessage2", "", "Trans_strMessage3", "",
                "Transs_strShowBanner", "N", "Trans_strBannerImage", "", "Trans_strBannerURL", "",
                "Trans_strPaymentMode", b.payMode, "Trans_strDiscountText", b.discountText,
                "Session_dtmRealShow", b.showStart.format(ISO));
    }

    JsonObject sessionTrans(State.Booking b) {
        JsonObject event = cat.events.get(b.eventCode);
        JsonObject venue = cat.venues.get(b.venueCode);
        return Http.obj(
                "Venue_strCode", b.venueCode, "Session_lngSessionId", b.sessionId, "Session_lngSessionId:", b.sessionId,
                "Venue_strName", Http.s(venue, "VenueName"), "Venue_strLocation", Http.s(venue, "VenueAddress"),
                "Event_strName", Http.s(event, "Name"), "Event_strShortName", Http.s(event, "EventTitle"),
                "Trans_dtmShowStamp", b.showStart.format(SHOW_DATE) + " @ " + b.showStart.format(SHOW_TIME),
                "Trans_dtmShowDate", b.showStart.format(SHOW_DATE), "Trans_dtmShowTime", b.showStart.format(SHOW_TIME),
                "Trans_strSeatInfo", b.seatInfo, "Trans_strSeatData", b.seatData, "Trans_strSeatData:", b.seatData,
                "Event_strSKUCode", "", "Trans_intQuantity", String.valueOf(b.qty),
                "Trans_mnyTicketsTotal", Http.money(b.tickets), "Trans_strTicketsTotal", "Rs. " + Http.money(b.tickets),
                "Event_strCode", b.eventCode, "Ticket_strType", b.ticketType,
                "Ticket_mnyPrice", Http.money(b.price), "Ticket_mnyPrice:", Http.money(b.price));
    }
}
