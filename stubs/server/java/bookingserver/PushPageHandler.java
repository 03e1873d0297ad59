/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. The push/notification pages (go-push/?key=) and the plain web pages the
 * answers link to (/pages/<name>: terms, blogs, critic articles, event share pages).
 */
package bookingserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/** go-push/?key=<event code> and /pages/<name>. */
final class PushPageHandler implements BookingServer.Handler {

    private final BookingServer server;

    PushPageHandler(BookingServer server) {
        this.server = server;
    }

    @Override
    public Http.Resp handle(String command, Http.Req req) {
        if (command.equals("GOPUSH")) {
            return push(req.q("key").trim());
        }
        return page(req.path.substring("/pages/".length()));
    }

    /** An event key gives its page with a link that opens the event in the app. */
    private Http.Resp push(String key) {
        JsonObject event = server.catalogue.events.get(key.toUpperCase(Locale.US));
        if (event == null) {
            return Http.html(page("Nothing new", "<p>There is no notification for this link.</p>"));
        }
        String link = "bmsindiaapp://?type=LAUNCH_EVENT_DETAILS&event_code=" + Http.s(event, "EventCode")
                + "&event_type=" + Http.s(event, "EventType");
        return Http.html(page(Http.s(event, "EventTitle"),
                "<img src=\"" + CatalogueHandler.poster(Http.s(event, "EventCode")) + "\" width=\"96\" height=\"96\" alt=\"\">"
                        + "<p>" + Http.escapeHtml(Http.s(event, "EventSynopsis")) + "</p>"
                        + "<p><a id=\"book\" href=\"" + Http.escapeHtml(link) + "\">Book now</a></p>"));
    }

    private Http.Resp page(String name) {
        if (name.startsWith("blog-")) {
            for (JsonElement e : server.catalogue.discover.getAsJsonArray("blogs")) {
                JsonObject b = e.getAsJsonObject();
                if (name.substring(5).equalsIgnoreCase(Http.s(b, "Event_strCode"))) {
                    return Http.html(page(Http.s(b, "Event_strTitle"), "<p>" + Http.escapeHtml(Http.s(b, "text")) + "</p>"));
                }
            }
        } else if (name.startsWith("event-")) {
            JsonObject event = server.catalogue.events.get(name.substring(6).toUpperCase(Locale.US));
            if (event != null) {
                return Http.html(page(Http.s(event, "EventTitle"), "<p>" + Http.escapeHtml(Http.s(event, "EventSynopsis")) + "</p>"));
            }
        } else if (name.startsWith("critic-")) {
            for (State.Review r : server.state.reviews) {
                if (r.critic && r.url.endsWith("/pages/" + name)) {
                    return Http.html(page(r.name + " on " + Http.s(server.catalogue.events.get(r.eventCode), "EventTitle"), r.text));
                }
            }
        } else if (name.startsWith("terms")) {
            String what = name.length() > 6 ? name.substring(6).replace('-', ' ') : "this service";
            return Http.html(page("Terms and conditions", "<p>Terms and conditions for " + Http.escapeHtml(what)
                    + ": tickets once booked cannot be exchanged. Offers are valid once per booking.</p>"));
        }
        return Http.notFound("/pages/" + name);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Http.escapeHtml(title) + "</title></head>"
                + "<body><h1>" + Http.escapeHtml(title) + "</h1>" + body + "</body></html>";
    }
}
