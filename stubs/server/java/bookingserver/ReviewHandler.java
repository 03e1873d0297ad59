/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. Reviews (getData.bms: GETREVIEWS, CHKUSERREVIEW, INSREVIEW) and the ratings
 * multi-get (multiGet.bms) (server-api §7). No BookMyShow wrapper here.
 */
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** getData.bms and multiGet.bms. */
final class ReviewHandler implements BookingServer.Handler {

    private final BookingServer server;
    private final State state;

    ReviewHandler(BookingServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** Adds the critic and user reviews of data/reviews.json. */
    void seed() {
        for (String kind : new String[] {"critics", "users"}) {
            for (JsonElement e : server.catalogue.reviews.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                State.Review r = new State.Review();
                r.critic = kind.equals("critics");
                r.eventCode = Http.s(o, "event");
                r.email = Http.s(o, "email");
                r.name = Http.s(o, "Name");
                r.rating = Http.s(o, "Rating");
                r.text = Http.s(o, "Review");
                r.url = Http.s(o, "Url");
                r.at = LocalDateTime.now().minusDays(o.get("daysAgo").getAsInt()).minusHours(2);
                state.reviews.add(r);
            }
        }
    }

    @Override
    public Http.Resp handle(String command, Http.Req req) {
        JsonObject data = data(req);
        if (command.equals("MULTIGET")) {
            return multiGet(data);
        }
        String cmd = (req.form.containsKey("cmd") ? req.f("cmd") : req.q("cmd")).toUpperCase(Locale.US);
        if (cmd.equals("GETREVIEWS") || cmd.equals("GETREVIEW")) {
            return reviews(data);
        } else if (cmd.equals("CHKUSERREVIEW")) {
            return check(data);
        } else if (cmd.equals("INSREVIEW")) {
            return insert(data);
        }
        return answer(1, "Unknown command " + cmd, null);
    }

    /** The form field data (a JSON object), or for the GET variant ec/type from the query. */
    private static JsonObject data(Http.Req req) {
        String text = req.f("data");
        if (!text.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered as missing data below
            }
            return new JsonObject();
        }
        return Http.obj("eventCode", req.q("ec"), "type", req.q("type"));
    }

    /** §7.1: UR pages of perPage (newest first), or all CR reviews. */
    private Http.Resp reviews(JsonObject data) {
        String event = Http.s(data, "eventCode").toUpperCase(Locale.US);
        boolean critic = "CR".equalsIgnoreCase(Http.s(data, "type"));
        List<State.Review> list = new ArrayList<State.Review>();
        for (State.Review r : state.reviews) {
            if (r.critic == critic && r.eventCode.equalsIgnoreCase(event)) {
                list.add(r);
            }
        }
        list.sort((a, b) -> b.at.compareTo(a.at));
        int total = list.size();
        if (!critic) {
            int page = Math.max(1, intOf(Http.s(data, "pageNum"), 1));
            int per = Math.max(1, intOf(Http.s(data, "perPage"), 10));
            int from = Math.min(total, (page - 1) * per);
            list = list.subList(from, Math.min(total, from + per));
        }
        JsonArray items = new JsonArray();
        for (State.Review r : list) {
            items.add(Http.obj("Name", r.name, "Image", BookingServer.BASE + "/img/avatar/" + Math.abs(r.name.hashCode()) + ".png",
                    "Rating", r.rating, "RelativeDate", relative(r.at), "Review", r.text, "Url", r.url));
        }
        JsonObject d = new JsonObject();
        d.add("Reviews", items);
        d.addProperty("ReviewCount", total);
        return answer(0, "", d);
    }

    /** §7.2: code 0 means the user has already reviewed the event. */
    private Http.Resp check(JsonObject data) {
        String email = Http.s(data, "email");
        String event = Http.s(data, "eventCode");
        for (State.Review r : state.reviews) {
            if (!r.critic && !email.isEmpty() && r.email.equalsIgnoreCase(email) && r.eventCode.equalsIgnoreCase(event)) {
                return answer(0, "You have already rated this.", null);
            }
        }
        return answer(1, "Not reviewed yet.", null);
    }

    /** §7.3 */
    private Http.Resp insert(JsonObject data) {
        String event = Http.s(data, "eventCode").toUpperCase(Locale.US);
        String rating = Http.s(data, "eventRating");
        String email = Http.s(data, "email");
        if (!server.catalogue.events.containsKey(event)) {
            return answer(1, "This event does not exist.", null);
        }
        if (!rating.matches("20|40|60|80|100")) {
            return answer(1, "Please choose a rating.", null);
        }
        if (email.isEmpty()) {
            return answer(1, "Please sign in to write a review.", null);
        }
        if (hasReview(email, event)) {
            return answer(1, "You have already rated this.", null);
        }
        State.Review r = new State.Review();
        r.eventCode = event;
        r.email = email;
        r.name = Http.s(data, "userName").isEmpty() ? email.split("@")[0] : Http.s(data, "userName");
        r.userId = Http.s(data, "userId");
        r.rating = rating;
        r.title = Http.s(data, "reviewTitle");
        r.text = Http.s(data, "reviewText");
        r.at = LocalDateTime.now();
        state.reviews.add(r);
        return answer(0, "Thank you for rating " + Http.s(server.catalogue.events.get(event), "EventTitle") + ".", null);
    }

    private boolean hasReview(String email, String event) {
        for (State.Review r : state.reviews) {
            if (!r.critic && r.email.equalsIgnoreCase(email) && r.eventCode.equalsIgnoreCase(event)) {
                return true;
            }
        }
        return false;
    }

    /** §7.4: {"ListingData":{code:{"avgRating":"85"}}} for the events that have user ratings. */
    private Http.Resp multiGet(JsonObject data) {
        JsonObject listing = new JsonObject();
        JsonArray codes = data.has("EventCodes") && data.get("EventCodes").isJsonArray() ? data.getAsJsonArray("EventCodes") : new JsonArray();
        for (JsonElement c : codes) {
            String avg = averageRating(c.getAsString());
            if (!avg.isEmpty()) {
                listing.add(c.getAsString(), Http.obj("avgRating", avg));
            }
        }
        JsonObject root = new JsonObject();
        root.add("ListingData", listing);
        return Http.json(root);
    }

    /** Mean user rating of an event in percent ("85"), "" when nobody has rated it. */
    String averageRating(String eventCode) {
        int sum = 0;
        int n = 0;
        for (State.Review r : state.reviews) {
            if (!r.critic && r.eventCode.equalsIgnoreCase(eventCode)) {
                sum += intOf(r.rating, 0);
                n++;
            }
        }
        return n == 0 ? "" : String.valueOf(Math.round(sum / (float) n));
    }

    int count(String eventCode, boolean critic) {
        int n = 0;
        for (State.Review r : state.reviews) {
            if (r.critic == critic && r.eventCode.equalsIgnoreCase(eventCode)) {
                n++;
            }
        }
        return n;
    }

    /** {"error":{"code":<int>,"text":...},"data":{...}} */
    private static Http.Resp answer(int code, String text, JsonObject data) {
        JsonObject root = new JsonObject();
        root.add("error", Http.obj("code", code, "text", text));
        root.add("data", data == null ? new JsonObject() : data);
        return Http.json(root);
    }

    private static String relative(LocalDateTime at) {
        Duration d = Duration.between(at, LocalDateTime.now());
        long days = d.toDays();
        if (days >= 2) {
            return days + " days ago";
        } else if (days == 1) {
            return "yesterday";
        } else if (d.toHours() >= 1) {
            return d.toHours() + (d.toHours() == 1 ? " hour ago" : " hours ago");
        }
        return "just now";
    }

    private static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
