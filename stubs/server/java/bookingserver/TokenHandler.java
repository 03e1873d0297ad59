/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. getToken2.aspx: registers the device and hands out a session token.
 */
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** getToken2.aspx (server-api §1.1). */
final class TokenHandler implements BookingServer.Handler {

    private final BookingServer server;

    TokenHandler(BookingServer server) {
        this.server = server;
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
        inner.add("Notification", new JsonArray());
        return Http.bms(inner);
    }
}
