/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. The catalogue GETs of getData.aspx (server-api §2.1-2.11).
 */
package bookingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** REGIONLIST, GETEVENTLIST, venues, show times, event details and DISCOVER. */
final class CatalogueHandler implements BookingServer.Handler {

    static final DateTimeFormatter DATE_DISPLAY = DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.US);
    static final DateTimeFormatter RELEASE = DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.US);

    private final BookingServer server;
    private final Catalogue cat;

    CatalogueHandler(BookingServer server) {
        this.server = server;
        this.cat = server.catalogue;
    }

    @Override
    public Http.Resp handle(String command, Http.Req req) {
        if (command.equals("REGIONLIST")) {
            return regionList();
        } else if (command.equals("GETEVENTLIST")) {
            return eventList(req);
        } else if (command.equals("GETVENUELIST")) {
            return venueList(req);
        } else if (command.equals("GETFAV")) {
            return favourites(req);
        } else if (command.equals("GETVENUESHOWTIMESBYEVENT")) {
            return venueShowTimesByEvent(req);
        } else if (command.equals("GETSHOWTIMESBYVENUEMOB")) {
            return showTimesByVenue(req);
        } else if (command.equals("GETEVENTSHOWTIMESBYVENUE")) {
            return eventsByVenue(req);
        } else if (command.equals("GETSHOWTIMESBYEVENTANDVENUE")) {
            return showTimesByEventAndVenue(req);
        } else if (command.equals("GETALLDETAILSBYEVT")) {
            return allDetailsByEvent(req);
        } else if (command.equals("EVENTINFOLIST")) {
            return eventInfo(req);
        } else if (command.equals("DISCOVER")) {
            return discover(req);
        }
        return Http.notFound("getData.aspx cmd=" + command);
    }

    // ------------------------------------------------------------------ commands

    /** §2.1: every key of BookMyShow is a group header holding its region rows. */
    private Http.Resp regionList() {
        JsonObject inner = new JsonObject();
        for (String group : cat.groups) {
            JsonArray rows = new JsonArray();
            for (Catalogue.Region r : cat.regions) {
                if (r.group.equals(group)) {
                    rows.add(r.row.deepCopy());
                }
            }
            inner.add(group, rows);
        }
        return Http.bms(inner);
    }

    /** §2.2: events of the requested types playing in the requested area, plus the menus. */
    private Http.Resp eventList(Http.Req req) {
        List<Catalogue.Show> shows = new ArrayList<Catalogue.Show>();
        String et = req.q("et");
        for (Catalogue.Show s : cat.upcomingShows()) {
            JsonObject venue = cat.venues.get(s.schedule.venue);
            if (typeMatches(et, eventOf(s)) && onDate(req, s) && cat.inArea(venue, req.q("rc"), req.q("sr"), req.q("lt"), req.q("lg"))) {
                shows.add(s);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("arrEvent", eventsWithPlaces(shows));
        JsonArray menus = new JsonArray();
        for (JsonObject m : cat.menus) {
            menus.add(m.deepCopy());
        }
        inner.add("Menu", menus);
        return Http.bms(inner);
    }

    /** §2.3: venues of a type (et) in the area. */
    private Http.Resp venueList(Http.Req req) {
        JsonArray list = new JsonArray();
        String et = req.q("et");
        for (JsonObject v : cat.venues.values()) {
            if ((et.isEmpty() || Http.s(v, "VenueType").contains(et))
                    && cat.inArea(v, req.q("rc"), req.q("sr"), req.q("lt"), req.q("lg"))) {
                list.add(venue(v));
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("arrVenue", list);
        return Http.bms(inner);
    }

    /** §2.4: details of the venues named in vc (one code, or several separated by ; or ,). */
    private Http.Resp favourites(Http.Req req) {
        JsonArray list = new JsonArray();
        for (String code : req.q("vc").split("[;,|]")) {
            JsonObject v = cat.venues.get(code.trim().toUpperCase(Locale.US));
            if (v != null) {
                list.add(favouriteVenue(v));
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("arrVenue", list);
        return Http.bms(inner);
    }

    /** §2.5: one page per date; on each, the venues in the area with their sessions of the event. */
    private Http.Resp venueShowTimesByEvent(Http.Req req) {
        Map<LocalDate, Map<String, List<Catalogue.Show>>> byDate = new LinkedHashMap<LocalDate, Map<String, List<Catalogue.Show>>>();
        for (Catalogue.Show s : cat.upcomingShows()) {
            JsonObject venue = cat.venues.get(s.schedule.venue);
            if (s.schedule.event.equalsIgnoreCase(req.q("ec")) && onDate(req, s)
                    && cat.inArea(venue, req.q("rc"), req.q("sr"), req.q("lt"), req.q("lg"))) {
                group(byDate, s.date, s.schedule.venue).add(s);
            }
        }
        JsonArray pages = new JsonArray();
        for (Map.Entry<LocalDate, Map<String, List<Catalogue.Show>>> d : byDate.entrySet()) {
            JsonArray venues = new JsonArray();
            for (String code : nearestFirst(d.getValue().keySet(), req.q("lt"), req.q("lg"))) {
                JsonObject venue = venue(cat.venues.get(code));
                venue.addProperty("EventCode", req.q("ec").toUpperCase(Locale.US));
                venue.add("arrShowTimes", sessions(d.getValue().get(code)));
                venues.add(venue);
            }
            JsonObject page = dateObject(d.getKey(), "");
            page.add("arrVenues", venues);
            page.add("arrEvents", new JsonArray());
            pages.add(page);
        }
        JsonObject inner = new JsonObject();
        inner.add("arrShowTimes", pages);
        return Http.bms(inner);
    }

    /** Venue codes nearest first to lt/lg when both are given, else in the order given. */
    private List<String> nearestFirst(Set<String> codes, String lt, String lg) {
        final double lat = Catalogue.number(lt);
        final double lng = Catalogue.number(lg);
        List<String> list = new ArrayList<String>(codes);
        if (lat != 0 && lng != 0) {
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return Double.compare(km(a), km(b));
                }

                private double km(String code) {
                    JsonObject v = cat.venues.get(code);
                    return Catalogue.km(lat, lng, Catalogue.number(Http.s(v, "VenueLatitude")), Catalogue.number(Http.s(v, "VenueLongitude")));
                }
            });
        }
        return list;
    }

    /** §2.6: one page per date; on each, the events at the venue with their sessions. */
    private Http.Resp showTimesByVenue(Http.Req req) {
        Map<LocalDate, Map<String, List<Catalogue.Show>>> byDate = new LinkedHashMap<LocalDate, Map<String, List<Catalogue.Show>>>();
        for (Catalogue.Show s : cat.upcomingShows()) {
            if (s.schedule.venue.equalsIgnoreCase(req.q("vc"))) {
                group(byDate, s.date, s.schedule.event).add(s);
            }
        }
        JsonArray pages = new JsonArray();
        for (Map.Entry<LocalDate, Map<String, List<Catalogue.Show>>> d : byDate.entrySet()) {
            JsonArray events = new JsonArray();
            for (Map.Entry<String, List<Catalogue.Show>> e : d.getValue().entrySet()) {
                JsonObject event = event(cat.events.get(e.getKey()));
                event.add("arrShowTimes", sessions(e.getValue()));
                events.add(event);
            }
            JsonObject page = dateObject(d.getKey(), "");
            page.add("arrVenues", new JsonArray());
            page.add("arrEvents", events);
            pages.add(page);
        }
        JsonObject inner = new JsonObject();
        inner.add("arrShowTimes", pages);
        return Http.bms(inner);
    }

    /** §2.7: the events playing at a venue (of the types in et when given). */
    private Http.Resp eventsByVenue(Http.Req req) {
        List<Catalogue.Show> shows = new ArrayList<Catalogue.Show>();
        for (Catalogue.Show s : cat.upcomingShows()) {
            if (s.schedule.venue.equalsIgnoreCase(req.q("vc")) && typeMatches(req.q("et"), eventOf(s))) {
                shows.add(s);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("arrEvent", eventsWithPlaces(shows));
        return Http.bms(inner);
    }

    /** §2.8: sessions of an event at a venue on a date, with their categories. */
    private Http.Resp showTimesByEventAndVenue(Http.Req req) {
        List<Catalogue.Show> shows = new ArrayList<Catalogue.Show>();
        for (Catalogue.Show s : cat.upcomingShows()) {
            if (s.schedule.venue.equalsIgnoreCase(req.q("vc")) && s.schedule.event.equalsIgnoreCase(req.q("ec"))
                    && s.dateCode().equals(req.q("dc"))) {
                shows.add(s);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("arrShows", sessions(shows));
        return Http.bms(inner);
    }

    /** §2.9: the event, and every venue in the area with its dates and sessions. */
    private Http.Resp allDetailsByEvent(Http.Req req) {
        JsonObject def = cat.events.get(req.q("ec").toUpperCase(Locale.US));
        JsonObject inner = new JsonObject();
        JsonArray infos = new JsonArray();
        JsonArray venues = new JsonArray();
        JsonArray cards = new JsonArray();
        if (def != null) {
            Map<String, Map<LocalDate, List<Catalogue.Show>>> byVenue = new LinkedHashMap<String, Map<LocalDate, List<Catalogue.Show>>>();
            List<Catalogue.Show> all = new ArrayList<Catalogue.Show>();
            for (Catalogue.Show s : cat.upcomingShows()) {
                JsonObject venue = cat.venues.get(s.schedule.venue);
                if (s.schedule.event.equals(Http.s(def, "EventCode")) && onDate(req, s)
                        && cat.inArea(venue, req.q("rc"), req.q("sr"), req.q("lt"), req.q("lg"))) {
                    Map<LocalDate, List<Catalogue.Show>> dates = byVenue.get(s.schedule.venue);
                    if (dates == null) {
                        dates = new LinkedHashMap<LocalDate, List<Catalogue.Show>>();
                        byVenue.put(s.schedule.venue, dates);
                    }
                    if (!dates.containsKey(s.date)) {
                        dates.put(s.date, new ArrayList<Catalogue.Show>());
                    }
                    dates.get(s.date).add(s);
                    all.add(s);
                }
            }
            JsonObject event = event(def);
            event.add("arrDates", dates(all, Http.s(def, "EventCode"), false));
            infos.add(event);
            for (Map.Entry<String, Map<LocalDate, List<Catalogue.Show>>> v : byVenue.entrySet()) {
                JsonObject venue = venue(cat.venues.get(v.getKey()));
                venue.addProperty("EventCode", Http.s(def, "EventCode"));
                JsonArray showDates = new JsonArray();
                for (Map.Entry<LocalDate, List<Catalogue.Show>> d : v.getValue().entrySet()) {
                    JsonObject date = dateObject(d.getKey(), Http.s(def, "EventCode"));
                    date.add("arrShowTimes", sessions(d.getValue()));
                    showDates.add(date);
                }
                venue.add("arrShowDates", showDates);
                venues.add(venue);
                cards.add(Http.obj("EventCode", Http.s(def, "EventCode"), "VenueCode", v.getKey(),
                        "ShowDates", String.valueOf(v.getValue().size())));
            }
        }
        inner.add("arrEventInfo", infos);
        inner.add("arrVenues", venues);
        inner.add("arrCards", cards);
        return Http.bms(inner);
    }

    /** §2.10: one event (key "Event"), with its venues and dates in the area sr. */
    private Http.Resp eventInfo(Http.Req req) {
        JsonArray list = new JsonArray();
        JsonObject def = cat.events.get(req.q("ec").toUpperCase(Locale.US));
        if (def != null) {
            List<Catalogue.Show> shows = new ArrayList<Catalogue.Show>();
            for (Catalogue.Show s : cat.upcomingShows()) {
                if (s.schedule.event.equals(Http.s(def, "EventCode"))
                        && cat.inArea(cat.venues.get(s.schedule.venue), "", req.q("sr"), "", "")) {
                    shows.add(s);
                }
            }
            JsonObject event = event(def);
            event.add("arrDates", dates(shows, Http.s(def, "EventCode"), false));
            event.add("arrVenues", places(shows, Http.s(def, "EventCode")));
            list.add(event);
        }
        JsonObject inner = new JsonObject();
        inner.add("Event", list);
        return Http.bms(inner);
    }

    /** §2.11: banners and one strip per event type playing in the area, plus the blogs. */
    private Http.Resp discover(Http.Req req) {
        Map<String, Set<String>> byType = new LinkedHashMap<String, Set<String>>();
        for (Catalogue.Show s : cat.upcomingShows()) {
            if (cat.inArea(cat.venues.get(s.schedule.venue), req.q("rc"), req.q("sr"), "", "")) {
                String type = Http.s(eventOf(s), "EventType");
                if (!byType.containsKey(type)) {
                    byType.put(type, new LinkedHashSet<String>());
                }
                byType.get(type).add(s.schedule.event);
            }
        }
        JsonArray banners = new JsonArray();
        JsonArray content = new JsonArray();
        int bannerId = 1;
        // Banners: the first two movies and the first event of every other type.
        for (JsonElement rowElement : cat.discover.getAsJsonArray("rows")) {
            JsonObject row = rowElement.getAsJsonObject();
            String type = Http.s(row, "type");
            Set<String> codes = byType.get(type);
            if (codes == null || codes.isEmpty()) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (String code : codes) {
                JsonObject e = cat.events.get(code);
                items.add(Http.obj("Event_strCode", code, "Event_strType", type, "Event_strTitle", Http.s(e, "EventTitle"),
                        "Event_strImageCode", code, "BlogURL", ""));
                if (items.size() <= (type.equals("MT") ? 2 : 1)) {
                    banners.add(Http.obj("IsGlobal", Http.s(e, "EventIsGlobal").isEmpty() ? "N" : Http.s(e, "EventIsGlobal"),
                            "Event_strCode", code, "RegionED_intId", String.valueOf(bannerId++),
                            "Event_strTitle", Http.s(e, "EventTitle"), "ImageURL", poster(code), "Event_strType", type));
                }
            }
            content.add(Http.obj("Count", String.valueOf(items.size()), "ContentTypeCode", type,
                    "ContentTypeName", Http.s(row, "name"), "ContentTitle", Http.s(row, "title"), "arrItems", items));
        }
        JsonArray blogs = new JsonArray();
        for (JsonElement b : cat.discover.getAsJsonArray("blogs")) {
            JsonObject o = b.getAsJsonObject();
            blogs.add(Http.obj("Event_strCode", Http.s(o, "Event_strCode"), "Event_strType", "BL",
                    "Event_strTitle", Http.s(o, "Event_strTitle"), "Event_strImageCode", Http.s(o, "Event_strImageCode"),
                    "BlogURL", BookingServer.BASE + "/pages/blog-" + Http.s(o, "Event_strCode")));
        }
        if (blogs.size() > 0) {
            content.add(Http.obj("Count", String.valueOf(blogs.size()), "ContentTypeCode", "BL",
                    "ContentTypeName", "Blogs", "ContentTitle", "Blogs", "arrItems", blogs));
        }
        JsonObject inner = new JsonObject();
        inner.add("arrBanners", banners);
        inner.add("arrContent", content);
        return Http.bms(inner);
    }

    // ------------------------------------------------------------------ shapes (server-api §2.0)

    JsonObject eventOf(Catalogue.Show s) {
        return cat.events.get(s.schedule.event);
    }

    /** The optional dt filter (yyyyMMdd): empty means every date. */
    static boolean onDate(Http.Req req, Catalogue.Show s) {
        return req.q("dt").isEmpty() || req.q("dt").equals(s.dateCode());
    }

    /** An event type filter: empty means all; otherwise the filter text must contain the type. */
    static boolean typeMatches(String et, JsonObject event) {
        return et.isEmpty() || et.toUpperCase(Locale.US).contains(Http.s(event, "EventType"));
    }

    static String poster(String eventCode) {
        return BookingServer.BASE + "/Events/Large/" + eventCode + ".jpg";
    }

    /** Events of the given shows, in catalogue order, each with its venues and dates. */
    private JsonArray eventsWithPlaces(List<Catalogue.Show> shows) {
        JsonArray list = new JsonArray();
        for (String code : cat.events.keySet()) {
            List<Catalogue.Show> mine = new ArrayList<Catalogue.Show>();
            for (Catalogue.Show s : shows) {
                if (s.schedule.event.equals(code)) {
                    mine.add(s);
                }
            }
            if (mine.isEmpty()) {
                continue;
            }
            JsonObject event = event(cat.events.get(code));
            event.add("arrDates", dates(mine, code, false));
            event.add("arrVenues", places(mine, code));
            list.add(event);
        }
        return list;
    }

    /** The Event shape: data fields plus poster, ratings and genre array. */
    JsonObject event(JsonObject def) {
        JsonObject e = def.deepCopy();
        e.remove("releaseDaysAgo");
        String code = Http.s(def, "EventCode");
        e.addProperty("EventName", Http.s(def, "EventTitle"));
        e.addProperty("ImageCode", code);
        e.addProperty("Image", poster(code));
        e.addProperty("BannerURL", poster(code));
        e.addProperty("Censor", Http.s(def, "EventCensor"));
        e.addProperty("EventReleaseDate", def.has("releaseDaysAgo")
                ? Catalogue.today().minusDays(def.get("releaseDaysAgo").getAsInt()).format(RELEASE) : "");
        e.addProperty("FShareURL", BookingServer.BASE + "/pages/event-" + code);
        if (!e.has("TrailerURL")) {
            e.addProperty("TrailerURL", "");
        }
        if (!e.has("EventIsGlobal")) {
            e.addProperty("EventIsGlobal", "N");
        }
        if (!e.has("IsComingSoon")) {
            e.addProperty("IsComingSoon", "N");
        }
        if (!e.has("EventIsWebView")) {
            e.addProperty("EventIsWebView", "N");
            e.addProperty("EventWebViewURL", "");
        }
        e.addProperty("EventVoice", "");
        String avg = server.reviewHandler.averageRating(code);
        e.addProperty("Event_AvgRatings", avg.isEmpty() ? "0" : avg);
        e.addProperty("userRatings", avg);
        e.addProperty("Event_CriticsRatingsCount", String.valueOf(server.reviewHandler.count(code, true)));
        e.addProperty("Event_UserRatingsCount", String.valueOf(server.reviewHandler.count(code, false)));
        e.addProperty("Event_UserReviewCount", String.valueOf(server.reviewHandler.count(code, false)));
        JsonArray genres = new JsonArray();
        for (String g : Http.s(def, "Genre").split(",")) {
            if (!g.trim().isEmpty()) {
                genres.add(g.trim());
            }
        }
        e.add("GenreArray", genres);
        e.add("arrDates", new JsonArray());
        e.add("arrVenues", new JsonArray());
        e.add("arrShowTimes", new JsonArray());
        return e;
    }

    /** The Venue shape. */
    JsonObject venue(JsonObject def) {
        JsonObject v = def.deepCopy();
        String rc = Http.s(def, "RegionCode");
        String sr = Http.s(def, "SubRegionCode");
        v.addProperty("Region_strCode", rc);
        v.addProperty("SubRegion_strCode", sr);
        v.addProperty("Region_strName", cat.regionName(rc));
        v.addProperty("SubRegion_strName", cat.subRegionName(sr));
        v.addProperty("Legends", Http.s(def, "VenueLegends"));
        v.addProperty("VenueDistance", "");
        if (!v.has("Message")) {
            v.addProperty("Message", "");
            v.addProperty("MessageType", "");
            v.addProperty("MessageTitle", "");
        }
        v.add("arrShowTimes", new JsonArray());
        v.add("arrShowDates", new JsonArray());
        return v;
    }

    /** The FavoriteVenue shape (GETFAV). */
    JsonObject favouriteVenue(JsonObject def) {
        String rc = Http.s(def, "RegionCode");
        String sr = Http.s(def, "SubRegionCode");
        return Http.obj("Venue_strID", Http.s(def, "VenueCode"), "Venue_strName", Http.s(def, "VenueName"),
                "Venue_strAddress", Http.s(def, "VenueAddress"), "Venue_strLegends", Http.s(def, "VenueLegends"),
                "SubRegion_strCode", sr, "SubRegion_strName", cat.subRegionName(sr),
                "Region_strCode", rc, "Region_strName", cat.regionName(rc),
                "Venue_fltLatitude", Http.s(def, "VenueLatitude"), "Venue_fltLongitude", Http.s(def, "VenueLongitude"),
                "Venue_strType", Http.s(def, "VenueType"));
    }

    /** Distinct venues of the shows, in catalogue order. */
    private JsonArray places(List<Catalogue.Show> shows, String eventCode) {
        Set<String> codes = new LinkedHashSet<String>();
        for (Catalogue.Show s : shows) {
            codes.add(s.schedule.venue);
        }
        JsonArray list = new JsonArray();
        for (String code : cat.venues.keySet()) {
            if (codes.contains(code)) {
                JsonObject v = venue(cat.venues.get(code));
                v.addProperty("EventCode", eventCode);
                list.add(v);
            }
        }
        return list;
    }

    /** Distinct dates of the shows, each as an EventDate (with its sessions when asked). */
    private JsonArray dates(List<Catalogue.Show> shows, String eventCode, boolean withSessions) {
        Map<LocalDate, List<Catalogue.Show>> byDate = new LinkedHashMap<LocalDate, List<Catalogue.Show>>();
        for (Catalogue.Show s : shows) {
            if (!byDate.containsKey(s.date)) {
                byDate.put(s.date, new ArrayList<Catalogue.Show>());
            }
            byDate.get(s.date).add(s);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<LocalDate, List<Catalogue.Show>> d : byDate.entrySet()) {
            JsonObject date = dateObject(d.getKey(), eventCode);
            if (withSessions) {
                date.add("arrShowTimes", sessions(d.getValue()));
            }
            list.add(date);
        }
        return list;
    }

    private static JsonObject dateObject(LocalDate date, String eventCode) {
        JsonObject o = Http.obj("EventCode", eventCode, "ShowDateCode", date.format(Catalogue.DATE_CODE),
                "ShowDateDisplay", date.format(DATE_DISPLAY));
        o.add("arrShowTimes", new JsonArray());
        return o;
    }

    JsonArray sessions(List<Catalogue.Show> shows) {
        JsonArray list = new JsonArray();
        for (Catalogue.Show s : shows) {
            list.add(session(s));
        }
        return list;
    }

    /** The Session shape with its Category list and live availability. */
    JsonObject session(Catalogue.Show s) {
        State state = server.state;
        JsonArray cats = new JsonArray();
        int total = 0;
        int avail = 0;
        int seq = 1;
        for (Catalogue.Category c : s.schedule.categories) {
            int t = state.total(s, c);
            int a = state.available(s, c, null);
            total += t;
            avail += a;
            JsonObject o = c.raw.deepCopy();
            o.remove("area");
            o.remove("capacity");
            o.remove("sold");
            o.remove("fee");
            Catalogue.Area area = s.schedule.layout == null ? null : s.schedule.layout.area(c.area);
            o.addProperty("AreaCatCode", area == null ? c.priceCode : area.code);
            o.addProperty("SpecialCode", "");
            o.addProperty("VenueMaxLimit", String.valueOf(c.max));
            o.addProperty("AltPrice", "");
            o.addProperty("PriceSquence", String.valueOf(seq++));
            o.addProperty("SessAC_intSeatsTotal", String.valueOf(t));
            o.addProperty("SessAC_intSeatsAvail", String.valueOf(a));
            o.addProperty("SeatsAvail", String.valueOf(a));
            cats.add(o);
        }
        JsonObject o = Http.obj("SessionId", s.id(), "TotalSeats", String.valueOf(total), "SeatsAvail", String.valueOf(avail),
                "ShowTimeDisplay", s.time().format(Catalogue.TIME_DISPLAY),
                "ShowTimeNumeric", s.time().format(DateTimeFormatter.ofPattern("HHmm", Locale.US)));
        o.add("arrCategory", cats);
        return o;
    }

    private static <K> List<Catalogue.Show> group(Map<LocalDate, Map<K, List<Catalogue.Show>>> map, LocalDate date, K key) {
        Map<K, List<Catalogue.Show>> inner = map.get(date);
        if (inner == null) {
            inner = new LinkedHashMap<K, List<Catalogue.Show>>();
            map.put(date, inner);
        }
        List<Catalogue.Show> list = inner.get(key);
        if (list == null) {
            list = new ArrayList<Catalogue.Show>();
            inner.put(key, list);
        }
        return list;
    }
}
