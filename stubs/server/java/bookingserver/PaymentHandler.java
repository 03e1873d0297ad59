/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. Payment options, offers, promo codes, gift vouchers and the payment page
 * (server-api §2.12, §2.13, §5). The payment page is a billing stand-in: it answers unpaid unless
 * test code has called setPaymentApproved(true).
 */
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** PAYMENT, OFFERMOB, SETOFFER, SETPROMOTIONCODE, REDEEMVOUCHER and doPGPost.aspx. */
public final class PaymentHandler implements BookingServer.Handler {

    static final Set<String> COMMANDS = new HashSet<String>(Arrays.asList("SETOFFER", "SETPROMOTIONCODE", "REDEEMVOUCHER"));

    private static volatile boolean approved;

    /**
     * For test code only: makes the payment page answer paid (true) or unpaid (false, the
     * default). Nothing in the app or the server calls it.
     */
    public static void setPaymentApproved(boolean paid) {
        approved = paid;
    }

    private final BookingServer server;
    private final Catalogue cat;
    private final State state;

    PaymentHandler(BookingServer server) {
        this.server = server;
        this.cat = server.catalogue;
        this.state = server.state;
    }

    @Override
    public Http.Resp handle(String command, Http.Req req) {
        if (command.equals("PAYMENT")) {
            JsonObject inner = new JsonObject();
            inner.add("arrPaymentDetail", cat.payments.deepCopy());
            return Http.bms(inner);
        } else if (command.equals("OFFERMOB")) {
            return offers(req);
        } else if (command.equals("PAYPAGE")) {
            return paymentPage(req);
        }
        State.Trans t = server.transactions.find(req.f("lngTransactionIdentifier"));
        String notReady = server.transactions.notReady(t);
        if (notReady != null) {
            return Http.fail(notReady);
        }
        if (command.equals("SETOFFER")) {
            return setOffer(t, req);
        } else if (command.equals("SETPROMOTIONCODE")) {
            return setPromotionCode(t, req);
        } else if (command.equals("REDEEMVOUCHER")) {
            return redeemVoucher(t, req);
        }
        return Http.fail("Unknown command " + command);
    }

    // ------------------------------------------------------------------ offers

    /** §2.13: the offers valid for the session (sc) at the venue (vc). */
    private Http.Resp offers(Http.Req req) {
        Catalogue.Show show = cat.show(req.q("sc"));
        String type = show == null ? "" : Http.s(cat.events.get(show.schedule.event), "EventType");
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.offers.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject rule = o.getAsJsonObject("rule");
            if (rule != null && rule.has("eventTypes") && !type.isEmpty() && !rule.get("eventTypes").toString().contains("\"" + type + "\"")) {
                continue;
            }
            JsonObject copy = o.deepCopy();
            copy.remove("rule");
            list.add(copy);
        }
        JsonObject inner = new JsonObject();
        inner.add("arrOffer", list);
        return Http.bms(inner);
    }

    private JsonObject offer(String code) {
        for (JsonElement e : cat.offers.getAsJsonArray("offers")) {
            if (Http.s(e.getAsJsonObject(), "Offer_strCode").equalsIgnoreCase(code) && !code.isEmpty()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** §5.2: p1 = offer input, p2 = offer code. */
    private Http.Resp setOffer(State.Trans t, Http.Req req) {
        JsonObject offer = offer(req.p(2));
        if (offer == null || offer.getAsJsonObject("rule") == null) {
            return Http.fail("This offer is not available.");
        }
        String input = req.p(1).trim();
        JsonObject rule = offer.getAsJsonObject("rule");
        String type = Http.s(offer, "Offer_strOfferType");
        if (type.equals("cc") || type.equals("dc")) {
            String error = checkCard(input, rule, Http.s(offer, "Offer_strMsg"));
            if (error != null) {
                return Http.fail(error);
            }
        } else if (offer.getAsJsonArray("arrFeilds").size() > 0) {
            JsonArray fields = offer.getAsJsonArray("arrFeilds");
            String[] values = input.split("-", -1);
            if (values.length != fields.size()) {
                return Http.fail(Http.s(offer, "Offer_strMsg"));
            }
            for (int i = 0; i < values.length; i++) {
                JsonObject f = fields.get(i).getAsJsonObject();
                String regex = Http.s(f, "strRegex");
                if (values[i].trim().isEmpty() || (!regex.isEmpty() && !values[i].trim().matches(regex))) {
                    return Http.fail(Http.s(f, "strAlertMessage"));
                }
            }
        } else if (!Http.s(offer, "Offer_strRegex").isEmpty() && !input.matches(Http.s(offer, "Offer_strRegex"))) {
            return Http.fail(Http.s(offer, "Offer_strMsg"));
        }
        t.offerCode = Http.s(offer, "Offer_strCode");
        t.offerText = Http.s(offer, "Offer_strName");
        t.offerDiscount = discount(t, rule);
        return discountAnswer(t, t.offerText);
    }

    /** Card offers: a card number with an allowed prefix, or a saved card of an allowed type. */
    private String checkCard(String input, JsonObject rule, String message) {
        if (input.contains("MPAY=")) {
            Map<String, String> m = Http.pipes(input);
            State.Member member = state.member(value(m, "MEMBERID"), value(m, "LSID"));
            if (member == null) {
                return "Please sign in again to use your saved card.";
            }
            for (State.SavedPayment p : member.payments) {
                if (p.cardId.equals(value(m, "MPID"))) {
                    return rule.get("cardTypes").toString().contains("\"" + p.payTypeCode.toUpperCase(Locale.US) + "\"")
                            ? null : message;
                }
            }
            return "This saved card could not be found.";
        }
        String digits = input.replaceAll("[ -]", "");
        if (!digits.matches("[0-9]{12,19}")) {
            return message;
        }
        for (JsonElement bin : rule.getAsJsonArray("bins")) {
            if (digits.startsWith(bin.getAsString())) {
                return null;
            }
        }
        return message;
    }

    /** §5.2: p1 = promo code. */
    private Http.Resp setPromotionCode(State.Trans t, Http.Req req) {
        String code = req.p(1).trim();
        for (JsonElement e : cat.offers.getAsJsonArray("promoCodes")) {
            JsonObject promo = e.getAsJsonObject();
            if (Http.s(promo, "code").equalsIgnoreCase(code) && !code.isEmpty()) {
                t.offerCode = Http.s(promo, "code");
                t.offerText = Http.s(promo, "text");
                t.offerDiscount = discount(t, promo);
                return discountAnswer(t, t.offerText);
            }
        }
        return Http.fail("This promo code is not valid.");
    }

    /** §5.6: p1 = booking id of the transaction, p2 = voucher code. */
    private Http.Resp redeemVoucher(State.Trans t, Http.Req req) {
        if (!req.p(1).equalsIgnoreCase(t.bookingId)) {
            return Http.fail("This gift voucher cannot be used for this booking.");
        }
        String code = req.p(2).trim().toUpperCase(Locale.US);
        for (JsonElement e : cat.offers.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (Http.s(v, "code").equalsIgnoreCase(code) && !code.isEmpty()) {
                if (state.usedVouchers.contains(code)) {
                    return Http.fail("This gift voucher has already been used.");
                }
                if (!t.voucherCode.isEmpty()) {
                    return Http.fail("A gift voucher is already applied to this booking.");
                }
                TransactionHandler.Pricing p = server.transactions.price(t);
                t.voucherCode = code;
                t.voucherAmount = Math.min(v.get("amount").getAsDouble(), p.total);
                return discountAnswer(t, "Gift voucher");
            }
        }
        return Http.fail("This gift voucher is not valid.");
    }

    /** The discount a rule gives on the transaction (kind PCT, FLAT, PERTICKET or FREE). */
    private double discount(State.Trans t, JsonObject rule) {
        TransactionHandler.Pricing p = server.transactions.price(t);
        String kind = Http.s(rule, "kind");
        double value = rule.has("value") ? rule.get("value").getAsDouble() : 0;
        double d;
        if (kind.equals("PCT")) {
            d = Math.round(p.tickets * value) / 100.0;
        } else if (kind.equals("PERTICKET")) {
            d = value * t.qty;
        } else if (kind.equals("FREE")) {
            d = p.tickets + p.fee;
        } else {
            d = value;
        }
        if (rule.has("max")) {
            d = Math.min(d, rule.get("max").getAsDouble());
        }
        return Math.min(d, p.tickets + p.fee);
    }

    private Http.Resp discountAnswer(State.Trans t, String text) {
        TransactionHandler.Pricing p = server.transactions.price(t);
        return Http.ok(Http.one(Http.obj("TICKETSAMT", Http.money(p.tickets), "FOODAMT", "0.00",
                "BOOKINGFEE", Http.money(p.fee), "DISCOUNTAMT", Http.money(p.discount),
                "DISCOUNTTEXT", text, "TOTALAMT", Http.money(p.total))));
    }

    // ------------------------------------------------------------------ payment page

    /**
     * §5.7: the gateway page. Its body is not URL-encoded. It ends by sending the WebView to
     * bmsindiaapp://?type=PAYMENT&... . Unpaid (success=N) unless setPaymentApproved(true).
     */
    private Http.Resp paymentPage(Http.Req req) {
        Map<String, String> body = Http.rawForm(req.body);
        String transId = value(body, "lngTransId");
        State.Trans t = server.transactions.find(transId);
        if (t == null || !t.holds() || !server.transactions.seatsComplete(t)) {
            return callback(transId, "", false, "Your transaction has expired.", "-1");
        }
        TransactionHandler.Pricing p = server.transactions.price(t);
        if (!approved) {
            return callback(transId, "", false, "Your payment of Rs. " + Http.money(p.total) + " was not completed.", "-27001");
        }
        Map<String, String> pay = Http.pipes(value(body, "strPaymentString"));
        Map<String, String> alert = Http.pipes(value(body, "strBookingAlert"));
        String error = checkPayment(t, pay, alert);
        if (error != null) {
            return callback(transId, "", false, error, "-27002");
        }
        // Once the pay string passes the checks in checkPayment, the booking is confirmed without
        // any charge reaching a bank or card issuer, whereas a real payment gateway authorises the
        // payment before the booking goes through.
        State.Booking b = server.transactions.confirm(t, payMode(value(pay, "TYPE")), alert);
        savePayment(pay, b);
        return callback(transId, b.id, true, "Your booking is confirmed.", "0");
    }

    /** Checks the pay string against the payment options; null when it can be charged. */
    private String checkPayment(State.Trans t, Map<String, String> pay, Map<String, String> alert) {
        String type = value(pay, "TYPE").toUpperCase(Locale.US);
        if ("Y".equalsIgnoreCase(value(pay, "MPAY")) && !"0".equals(value(pay, "MPID")) && !value(pay, "MPID").isEmpty()) {
            State.Member m = state.member(value(pay, "MEMBERID"), value(pay, "LSID"));
            if (m == null) {
                return "Please sign in again to use your saved payment.";
            }
            for (State.SavedPayment s : m.payments) {
                if (s.cardId.equals(value(pay, "MPID"))) {
                    return s.type.equals("CD") && !value(pay, "CVV").matches("[0-9]{3,4}") ? "Please enter the CVV of your card." : null;
                }
            }
            return "This saved payment could not be found.";
        }
        JsonObject offer = offer(t.offerCode);
        String filter = offer == null ? "" : Http.s(offer, "Offer_payFilterCode");
        if (type.equals("CARD")) {
            if (!value(pay, "CARDNO").matches("[0-9]{12,19}")) {
                return "The card number is not valid.";
            }
            if (!value(pay, "CVV").matches("[0-9]{3,4}") && !value(pay, "CARDTYPE").equalsIgnoreCase("MAESTRO")) {
                return "The CVV is not valid.";
            }
            try {
                if (YearMonth.parse(value(pay, "EXPIRY"), DateTimeFormatter.ofPattern("yyyyMM")).isBefore(YearMonth.now())) {
                    return "This card has expired.";
                }
            } catch (RuntimeException e) {
                return "The expiry date is not valid.";
            }
            return null;
        } else if (type.equals("NB")) {
            String code = value(pay, "BANKID") + "-" + value(pay, "ITEMCODE");
            JsonObject bank = find("arrBankList", "strBankCode", code);
            if (bank == null) {
                return "Please choose your bank.";
            }
            if ("N".equalsIgnoreCase(Http.s(bank, "NetBanking_strIsUp"))) {
                return Http.s(bank, "strBankName") + " net banking is down. Please try another bank.";
            }
            if (!filter.isEmpty() && !filter.equalsIgnoreCase(code)) {
                return "The applied offer is valid only with the bank it names.";
            }
            return null;
        } else if (type.equals("CASHCARD")) {
            JsonObject card = find("arrCashCard", "strCashCardCode", value(pay, "CARDCODE"));
            if (card == null) {
                return "Please choose your cash card.";
            }
            return checkFields(card.getAsJsonArray("textfield"), pay);
        } else if (type.equals("REWARD")) {
            JsonObject point = find("arrPoint", "strRewardCode", value(pay, "REWARD"));
            if (point == null) {
                return "Please choose your reward programme.";
            }
            return checkFields(point.getAsJsonArray("textfield"), pay);
        } else if (type.equals("WALLET")) {
            for (JsonElement e : cat.payments) {
                if (Http.s(e.getAsJsonObject(), "strPayType").equalsIgnoreCase("|TYPE=WALLET|")) {
                    return checkFields(e.getAsJsonObject().getAsJsonArray("textfield"), pay);
                }
            }
        }
        return "This payment method is not accepted.";
    }

    /** Every form field must be present and match its regex. */
    private static String checkFields(JsonArray fields, Map<String, String> pay) {
        for (JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject();
            String v = value(pay, Http.s(f, "strParamName").toUpperCase(Locale.US));
            String regex = Http.s(f, "strRegex");
            if (v.isEmpty() || (!regex.isEmpty() && !v.matches(regex))) {
                return Http.s(f, "strAlertMessage");
            }
        }
        return null;
    }

    /** A sub-option (bank, cash card, reward) of the payment options by its code. */
    private JsonObject find(String list, String key, String code) {
        for (JsonElement e : cat.payments) {
            JsonArray items = e.getAsJsonObject().getAsJsonArray(list);
            if (items == null) {
                continue;
            }
            for (JsonElement i : items) {
                if (Http.s(i.getAsJsonObject(), key).equalsIgnoreCase(code)) {
                    return i.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Net banking paid by a signed-in member with MPAY=Y|MPID=0 is saved as a QuikPay entry. */
    private void savePayment(Map<String, String> pay, State.Booking b) {
        if (!"Y".equalsIgnoreCase(value(pay, "MPAY")) || !"0".equals(value(pay, "MPID")) || !"NB".equalsIgnoreCase(value(pay, "MPAYTYPE"))) {
            return;
        }
        State.Member m = state.member(value(pay, "MEMBERID"), value(pay, "LSID"));
        if (m == null) {
            return;
        }
        for (State.SavedPayment s : m.payments) {
            if (s.type.equals("NB") && s.payTypeCode.equalsIgnoreCase(value(pay, "MPTYPECODE"))) {
                return;
            }
        }
        State.SavedPayment s = new State.SavedPayment();
        s.cardId = state.newCardId();
        s.type = "NB";
        s.payTypeCode = value(pay, "MPTYPECODE");
        s.description = value(pay, "MPAYDESC");
        s.additional = "bankid=" + value(pay, "BANKID") + "|";
        m.payments.add(s);
    }

    private static String payMode(String type) {
        String t = type.toUpperCase(Locale.US);
        if (t.equals("CARD")) {
            return "Credit/Debit Card";
        } else if (t.equals("NB") || t.equals("NETBANKING")) {
            return "Net Banking";
        } else if (t.equals("CASHCARD")) {
            return "Cash Card";
        } else if (t.equals("REWARD")) {
            return "Reward Points";
        } else if (t.equals("WALLET")) {
            return "Mobile Wallet";
        }
        return t.isEmpty() ? "Saved payment" : t;
    }

    private static Http.Resp callback(String transId, String bookingId, boolean success, String message, String exception) {
        String url = "bmsindiaapp://payment?type=PAYMENT&transaction_id=" + Http.urlEncode(transId)
                + "&booking_id=" + Http.urlEncode(bookingId) + "&success=" + (success ? "Y" : "N")
                + "&message=" + Http.urlEncode(message) + "&intException=" + exception;
        String u = Http.escapeHtml(url);
        return Http.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title>"
                + "<meta http-equiv=\"refresh\" content=\"0;url=" + u + "\"></head><body>"
                + "<p>" + Http.escapeHtml(message) + "</p><p><a id=\"done\" href=\"" + u + "\">Continue</a></p>"
                + "<script>window.location.href=\"" + url.replace("\"", "%22") + "\";</script></body></html>");
    }

    private static String value(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v.trim();
    }
}
