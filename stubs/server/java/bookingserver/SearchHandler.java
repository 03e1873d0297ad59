/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. Global search, search/search (server-api §3): top-level {"hits":[...]}.
 */
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/** search/search?s=<max hits>&search=<text>&mv=1 */
final class SearchHandler implements BookingServer.Handler {

    private final BookingServer server;

    SearchHandler(BookingServer server) {
        this.server = server;
    }

    @Override
    public Http.Resp handle(String command, Http.Req req) {
        String q = req.q("search").trim().toLowerCase(Locale.US);
        int max;
        try {
            max = Integer.parseInt(req.q("s").trim());
        } catch (NumberFormatException e) {
            max = 20;
        }
        if (max <= 0) {
            max = 20;
        }
        JsonArray hits = new JsonArray();
        if (!q.isEmpty()) {
            for (JsonObject e : server.catalogue.events.values()) {
                if (hits.size() < max && matches(q, Http.s(e, "EventTitle"), Http.s(e, "Name"), Http.s(e, "Actors"),
                        Http.s(e, "Director"), Http.s(e, "Genre"), Http.s(e, "Language"))) {
                    hits.add(Http.obj("Group", "Event", "Type", Http.s(e, "EventType"),
                            "Status", "Y".equals(Http.s(e, "IsComingSoon")) ? "CS" : "NS",
                            "Code", Http.s(e, "EventCode"), "Title", Http.s(e, "EventTitle")));
                }
            }
            for (JsonObject v : server.catalogue.venues.values()) {
                if (hits.size() < max && matches(q, Http.s(v, "VenueName"), Http.s(v, "VenueAddress"))) {
                    hits.add(Http.obj("Group", "Venue", "Type", Http.s(v, "VenueType"), "Status", "NS",
                            "Code", Http.s(v, "VenueCode"), "Title", Http.s(v, "VenueName")));
                }
            }
        }
        JsonObject root = new JsonObject();
        root.add("hits", hits);
        return Http.json(root);
    }

    /** Every word of the query starts a word of one of the texts. */
    private static boolean matches(String query, String... texts) {
        StringBuilder all = new StringBuilder(" ");
        for (String t : texts) {
            all.append(t.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N}]+", " ")).append(' ');
        }
        for (String word : query.split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty() && !all.toString().contains(" " + word)) {
                return false;
            }
        }
        return true;
    }
}
