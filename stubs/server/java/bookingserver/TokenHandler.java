/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. getToken2.aspx: registers the device and hands out a session token, with the
 * scheduled in-app notifications of data/notifications.json.
 */
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** getToken2.aspx (server-api §1.1). */
final class TokenHandler implements BookingServer.Handler {

    private final BookingServer server;
    /** In-app notifications: Id, event (its go-push key), Type, minutes from the token request, Message ({title}). */
    private final JsonArray notifications;

    TokenHandler(BookingServer server) {
        this.server = server;
        try {
            notifications = JsonParser.parseString(new String(Files.readAllBytes(
                    new File(server.catalogue.dir, "notifications.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Http.Resp handle(String command, Http.Req req) {
        State state = server.state;
        Map<String, String> fl = Http.pipes(req.q("fl"));
        String device = fl.containsKey("UDID") ? fl.get("UDID") : "";
        String token = state.hex(32);
        // Tokens never expire; the device line (UDID, push token, opt-in) is kept with the token.
        state.tokens.put(token, device + "|" + (fl.containsKey("DEVICETOKEN") ? fl.get("DEVICETOKEN") : "")
                + "|" + (fl.containsKey("RECVNOTIF") ? fl.get("RECVNOTIF") : "N"));

        JsonObject inner = new JsonObject();
        inner.add("Token", Http.one(Http.obj("Token", token)));
        inner.add("AdditionalDetails", Http.one(Http.obj(
                "BarCodeWidth_AND", "300", "BarCodeHeight_AND", "80",
                "QrCodeWidth_AND", "150", "QrCodeHeight_AND", "150",
                "hasOffers", "Y",
                "barcodeURL", BookingServer.BASE + "/barcode.png?code=..",
                "Type", "QR",
                "IsFconnect", "Y", "IsTermsWeb", "Y", "TermsURL", BookingServer.BASE + "/pages/terms", "IsMyPayments", "Y")));
        inner.add("AdDetails", new JsonArray());
        inner.add("AppDetails", Http.one(Http.obj("AppCode", "ANDPSS", "AppVersion", req.q("av"), "SupportedVersion", "1",
                "AppPlatform", "ANDROID", "IsMandatory", "N", "UpdateURL", "", "strMessage", "")));
        inner.add("Notification", notifications("Y".equals(fl.get("RECVNOTIF"))));
        return Http.bms(inner);
    }

    /** §1.1 Notification: only for a device that takes notifications, and only for events in the catalogue. */
    private JsonArray notifications(boolean optedIn) {
        JsonArray out = new JsonArray();
        if (!optedIn) {
            return out;
        }
        for (JsonElement e : notifications) {
            JsonObject n = e.getAsJsonObject();
            JsonObject event = server.catalogue.events.get(Http.s(n, "event"));
            if (event != null) {
                out.add(Http.obj("Id", Http.s(n, "Id"), "Message", Http.s(n, "Message").replace("{title}", Http.s(event, "EventTitle")),
                        "Time_after_start", Http.s(n, "minutes"), "Type", Http.s(n, "Type"), "Url_key", Http.s(event, "EventCode")));
            }
        }
        return out;
    }
}
