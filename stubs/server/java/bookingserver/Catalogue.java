/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. Loads the catalogue from stubs/server/data/*.json and turns the schedules
 * into dated shows relative to today.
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The read-only catalogue: regions, menus, events, venues, seat maps, schedules, payments, offers. */
final class Catalogue {

    static final DateTimeFormatter DATE_CODE = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US);
    static final DateTimeFormatter SHORT_CODE = DateTimeFormatter.ofPattern("yyMMdd", Locale.US);
    static final DateTimeFormatter TIME_DISPLAY = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    /** One region row of REGIONLIST (a sub-region of a region) with its group header. */
    static final class Region {
        String group;
        JsonObject row;

        String code() {
            return Http.s(row, "RegionCode");
        }

        String subCode() {
            return Http.s(row, "SubRegionCode");
        }
    }

    static final class Area {
        String key;
        String code;
        String no;
        String descr;
    }

    static final class Row {
        /** Physical row id, 1-based. */
        int no;
        String label;
        String area;
        /** Seat numbers in order; null marks a gap. */
        List<String> seats = new ArrayList<String>();
    }

    static final class Layout {
        String id;
        List<Area> areas = new ArrayList<Area>();
        List<Row> rows = new ArrayList<Row>();

        Area area(String key) {
            for (Area a : areas) {
                if (a.key.equals(key)) {
                    return a;
                }
            }
            return null;
        }

        Area areaByCode(String code) {
            for (Area a : areas) {
                if (a.code.equalsIgnoreCase(code)) {
                    return a;
                }
            }
            return null;
        }

        Row rowByNo(String no) {
            for (Row r : rows) {
                if (String.valueOf(r.no).equals(no)) {
                    return r;
                }
            }
            return null;
        }

        /** Seat ids ("A3" = row label + seat number) of one area, in layout order. */
        List<String> seatIds(String areaKey) {
            List<String> ids = new ArrayList<String>();
            for (Row r : rows) {
                if (r.area.equals(areaKey)) {
                    for (String n : r.seats) {
                        if (n != null) {
                            ids.add(r.label + n);
                        }
                    }
                }
            }
            return ids;
        }
    }

    /** A price category of a schedule. */
    static final class Category {
        JsonObject raw;
        String priceCode;
        /** Area key in the seat map; "" for categories without seat map. */
        String area;
        /** Capacity and pre-sold count of categories without seat map. */
        int capacity;
        int sold;
        double price;
        double fee;
        int max;
        String seatLayout;
        List<Integer> range = new ArrayList<Integer>();

        boolean hasSeatMap() {
            return !"N".equalsIgnoreCase(seatLayout);
        }
    }

    /** An event played at a venue on some days at some times. */
    static final class Schedule {
        int index;
        String event;
        String venue;
        Layout layout;
        List<Category> categories = new ArrayList<Category>();
        List<Integer> days = new ArrayList<Integer>();
        List<LocalTime> times = new ArrayList<LocalTime>();
        Set<String> sold = new HashSet<String>();

        Category category(String priceCode) {
            for (Category c : categories) {
                if (c.priceCode.equalsIgnoreCase(priceCode)) {
                    return c;
                }
            }
            return null;
        }
    }

    /** One dated show (a session). Its id encodes schedule, date and time. */
    static final class Show {
        Schedule schedule;
        LocalDate date;
        int timeIndex;

        LocalTime time() {
            return schedule.times.get(timeIndex);
        }

        LocalDateTime start() {
            return LocalDateTime.of(date, time());
        }

        String id() {
            return (schedule.index + 10) + date.format(SHORT_CODE) + timeIndex;
        }

        String dateCode() {
            return date.format(DATE_CODE);
        }
    }

    final File dir;
    final List<Region> regions = new ArrayList<Region>();
    final List<String> groups = new ArrayList<String>();
    final List<JsonObject> menus = new ArrayList<JsonObject>();
    final Map<String, JsonObject> events = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> venues = new LinkedHashMap<String, JsonObject>();
    final Map<String, Layout> layouts = new LinkedHashMap<String, Layout>();
    final List<Schedule> schedules = new ArrayList<Schedule>();
    final JsonArray payments;
    final JsonObject offers;
    final JsonObject reviews;
    final JsonArray members;
    final JsonObject discover;

    /** The data folder: system property psm.basedir (else the working directory) + /stubs/server/data. */
    static File dataDir() {
        String base = System.getProperty("psm.basedir");
        if (base == null || base.isEmpty()) {
            base = System.getProperty("user.dir");
        }
        return new File(base, "stubs/server/data");
    }

    Catalogue(File dir) throws IOException {
        this.dir = dir;
        for (JsonElement g : read("regions.json").getAsJsonObject().getAsJsonArray("groups")) {
            String name = Http.s(g.getAsJsonObject(), "name");
            groups.add(name);
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("regions")) {
                Region region = new Region();
                region.group = name;
                region.row = r.getAsJsonObject();
                regions.add(region);
            }
        }
        for (JsonElement m : read("menus.json").getAsJsonArray()) {
            menus.add(m.getAsJsonObject());
        }
        for (JsonElement e : read("events.json").getAsJsonArray()) {
            events.put(Http.s(e.getAsJsonObject(), "EventCode"), e.getAsJsonObject());
        }
        for (JsonElement v : read("venues.json").getAsJsonArray()) {
            venues.put(Http.s(v.getAsJsonObject(), "VenueCode"), v.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> l : read("layouts.json").getAsJsonObject().entrySet()) {
            layouts.put(l.getKey(), layout(l.getKey(), l.getValue().getAsJsonObject()));
        }
        JsonObject shows = read("shows.json").getAsJsonObject();
        JsonObject pricing = shows.getAsJsonObject("pricing");
        for (JsonElement s : shows.getAsJsonArray("schedules")) {
            JsonObject o = s.getAsJsonObject();
            Schedule sch = new Schedule();
            sch.index = schedules.size();
            sch.event = Http.s(o, "event");
            sch.venue = Http.s(o, "venue");
            sch.layout = layouts.get(Http.s(o, "layout"));
            for (JsonElement d : o.getAsJsonArray("days")) {
                sch.days.add(d.getAsInt());
            }
            for (JsonElement t : o.getAsJsonArray("times")) {
                sch.times.add(LocalTime.parse(t.getAsString().toUpperCase(Locale.US), TIME_DISPLAY));
            }
            if (o.has("sold")) {
                for (JsonElement x : o.getAsJsonArray("sold")) {
                    sch.sold.add(x.getAsString());
                }
            }
            for (JsonElement c : pricing.getAsJsonArray(Http.s(o, "pricing"))) {
                sch.categories.add(category(c.getAsJsonObject()));
            }
            if (!events.containsKey(sch.event) || !venues.containsKey(sch.venue)) {
                throw new IOException("shows.json: unknown event or venue in schedule " + sch.index);
            }
            schedules.add(sch);
        }
        payments = read("payments.json").getAsJsonArray();
        offers = read("offers.json").getAsJsonObject();
        reviews = read("reviews.json").getAsJsonObject();
        members = read("members.json").getAsJsonArray();
        discover = read("discover.json").getAsJsonObject();
    }

    private JsonElement read(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dir, name).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

    private static Layout layout(String id, JsonObject o) {
        Layout l = new Layout();
        l.id = id;
        for (JsonElement e : o.getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            Area area = new Area();
            area.key = Http.s(a, "key");
            area.code = Http.s(a, "code");
            area.no = Http.s(a, "no");
            area.descr = Http.s(a, "descr");
            l.areas.add(area);
        }
        for (JsonElement e : o.getAsJsonArray("rows")) {
            JsonObject r = e.getAsJsonObject();
            Row row = new Row();
            row.no = l.rows.size() + 1;
            row.label = Http.s(r, "label");
            row.area = Http.s(r, "area");
            int n = 0;
            for (char ch : Http.s(r, "seats").toCharArray()) {
                row.seats.add(ch == '1' ? String.valueOf(++n) : null);
            }
            l.rows.add(row);
        }
        return l;
    }

    private static Category category(JsonObject o) {
        Category c = new Category();
        c.raw = o;
        c.priceCode = Http.s(o, "PriceCode");
        c.area = Http.s(o, "area");
        c.capacity = o.has("capacity") ? o.get("capacity").getAsInt() : 0;
        c.sold = o.has("sold") ? o.get("sold").getAsInt() : 0;
        c.price = Double.parseDouble(Http.s(o, "Price"));
        c.fee = o.has("fee") ? Double.parseDouble(Http.s(o, "fee")) : 0;
        c.max = Integer.parseInt(Http.s(o, "intCategoryMaxTickets"));
        c.seatLayout = Http.s(o, "SeatLayout");
        for (String r : Http.s(o, "CategoryRange").split("\\|")) {
            if (!r.trim().isEmpty()) {
                c.range.add(Integer.parseInt(r.trim()));
            }
        }
        return c;
    }

    // ------------------------------------------------------------------ shows

    static LocalDate today() {
        return LocalDate.now();
    }

    /** Every show that has not started yet, ordered by start time. */
    List<Show> upcomingShows() {
        LocalDateTime now = LocalDateTime.now();
        List<Show> list = new ArrayList<Show>();
        for (Schedule sch : schedules) {
            for (int d : sch.days) {
                for (int t = 0; t < sch.times.size(); t++) {
                    Show s = new Show();
                    s.schedule = sch;
                    s.date = today().plusDays(d);
                    s.timeIndex = t;
                    if (s.start().isAfter(now)) {
                        list.add(s);
                    }
                }
            }
        }
        Collections.sort(list, new Comparator<Show>() {
            @Override
            public int compare(Show a, Show b) {
                int c = a.start().compareTo(b.start());
                return c != 0 ? c : a.schedule.index - b.schedule.index;
            }
        });
        return list;
    }

    /** The show with this session id, or null when the id names no scheduled show. */
    Show show(String sessionId) {
        if (sessionId == null || !sessionId.matches("[0-9]{9}")) {
            return null;
        }
        int index = Integer.parseInt(sessionId.substring(0, 2)) - 10;
        int timeIndex = Integer.parseInt(sessionId.substring(8));
        if (index < 0 || index >= schedules.size()) {
            return null;
        }
        Schedule sch = schedules.get(index);
        LocalDate date;
        try {
            date = LocalDate.parse("20" + sessionId.substring(2, 8), DATE_CODE);
        } catch (RuntimeException e) {
            return null;
        }
        long day = ChronoUnit.DAYS.between(today(), date);
        if (!sch.days.contains((int) day) || timeIndex >= sch.times.size()) {
            return null;
        }
        Show s = new Show();
        s.schedule = sch;
        s.date = date;
        s.timeIndex = timeIndex;
        return s;
    }

    // ------------------------------------------------------------------ regions and places

    /** RegionName of a region code, "" when unknown. */
    String regionName(String regionCode) {
        for (Region r : regions) {
            if (r.code().equalsIgnoreCase(regionCode)) {
                return Http.s(r.row, "RegionName");
            }
        }
        return "";
    }

    /** SubRegionName of a sub-region code, "" when unknown. */
    String subRegionName(String subCode) {
        for (Region r : regions) {
            if (r.subCode().equalsIgnoreCase(subCode)) {
                return Http.s(r.row, "SubRegionName");
            }
        }
        return "";
    }

    boolean isRegionCode(String code) {
        for (Region r : regions) {
            if (r.code().equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /** Region code of the sub-region nearest to a point. */
    String nearestRegion(double lat, double lng) {
        String best = "";
        double bestKm = Double.MAX_VALUE;
        for (Region r : regions) {
            double km = km(lat, lng, number(Http.s(r.row, "LAT")), number(Http.s(r.row, "LONG")));
            if (km < bestKm) {
                bestKm = km;
                best = r.code();
            }
        }
        return best;
    }

    /**
     * Whether a venue lies in the area a request names: a sub-region code (a code that is also a
     * region code means the whole region), else a region code, else the region nearest to lt/lg,
     * else anywhere.
     */
    boolean inArea(JsonObject venue, String rc, String sr, String lt, String lg) {
        if (!sr.isEmpty()) {
            return isRegionCode(sr) ? Http.s(venue, "RegionCode").equalsIgnoreCase(sr)
                    : Http.s(venue, "SubRegionCode").equalsIgnoreCase(sr);
        }
        if (!rc.isEmpty()) {
            return Http.s(venue, "RegionCode").equalsIgnoreCase(rc);
        }
        double lat = number(lt);
        double lng = number(lg);
        if (lat != 0 && lng != 0) {
            return Http.s(venue, "RegionCode").equalsIgnoreCase(nearestRegion(lat, lng));
        }
        return true;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
