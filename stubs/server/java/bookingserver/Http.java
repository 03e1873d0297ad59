/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. Request/response plumbing shared by every handler.
 */
package bookingserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request, response and JSON helpers. */
final class Http {

    private Http() {
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One HTTP request, already read. */
    static final class Req {
        final String method;
        final String path;
        /** Query parameters, URL-decoded. */
        final Map<String, String> query;
        /** Form parameters of a url-encoded POST body, URL-decoded. */
        final Map<String, String> form;
        /** The raw body text. */
        final String body;
        /** Scheme and host the client used, e.g. http://127.0.0.1:8099 . */
        final String base;

        Req(String method, String path, String rawQuery, String body, String contentType, String base) {
            this.method = method;
            this.path = path;
            this.query = decodeForm(rawQuery);
            this.body = body == null ? "" : body;
            this.form = contentType != null && contentType.toLowerCase().contains("x-www-form-urlencoded")
                    && !path.endsWith("doPGPost.aspx") ? decodeForm(this.body) : new LinkedHashMap<String, String>();
            this.base = base;
        }

        /** Query parameter, "" when absent. */
        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        /** Form parameter, "" when absent. */
        String f(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        /** doTrans free parameter strParam1..10, "" when absent. */
        String p(int n) {
            return f("strParam" + n);
        }
    }

    /** One HTTP response. */
    static final class Resp {
        final int status;
        final String contentType;
        final byte[] body;

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static Resp json(JsonElement element) {
        return new Resp(200, "application/json; charset=utf-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    static Resp html(String html) {
        return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Resp png(byte[] bytes) {
        return new Resp(200, "image/png", bytes);
    }

    static Resp notFound(String what) {
        return new Resp(404, "text/plain; charset=utf-8", ("Not found: " + what).getBytes(StandardCharsets.UTF_8));
    }

    /** {"BookMyShow": inner} */
    static Resp bms(JsonObject inner) {
        JsonObject root = new JsonObject();
        root.add("BookMyShow", inner);
        return json(root);
    }

    /** The doTrans envelope with blnSuccess "true" and the given strData (may be null). */
    static Resp ok(JsonElement strData) {
        return envelope(true, "", "0", strData);
    }

    /** The doTrans envelope with blnSuccess "false" and the message in strException. */
    static Resp fail(String message) {
        return envelope(false, message, "1", null);
    }

    static Resp envelope(boolean success, String message, String exceptionEx, JsonElement strData) {
        JsonObject inner = new JsonObject();
        inner.addProperty("blnSuccess", success ? "true" : "false");
        inner.addProperty("intException", success ? "0" : "1");
        inner.addProperty("strException", message == null ? "" : message);
        inner.addProperty("intExceptionEx", exceptionEx);
        inner.add("strData", strData == null ? new JsonArray() : strData);
        return bms(inner);
    }

    /** A JSON array holding one object. */
    static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** Builds an object from key/value pairs (values: String, Number, Boolean or JsonElement). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                o.addProperty(k, "");
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.add(k, new JsonPrimitive((Number) v));
            } else if (v instanceof Boolean) {
                o.add(k, new JsonPrimitive((Boolean) v));
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    /** String member of a JSON object, "" when absent or null. */
    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Money as the app reads it: a plain decimal string with two places. */
    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** Parses "|KEY=value|KEY2=value2|": split on '|', skip empty items, split at the first '='. */
    static Map<String, String> pipes(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null) {
            return m;
        }
        for (String item : s.split("\\|")) {
            if (item.isEmpty()) {
                continue;
            }
            int eq = item.indexOf('=');
            if (eq < 0) {
                m.put(item, "");
            } else {
                m.put(item.substring(0, eq).trim().toUpperCase(java.util.Locale.US), item.substring(eq + 1));
            }
        }
        return m;
    }

    /** Decodes a=1&b=2 with URL decoding ('+' is a space). */
    static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(urlDecode(k), urlDecode(v));
        }
        return m;
    }

    /** Splits a=1&b=2 at '&' and the first '=', without any decoding (the payment page body). */
    static Map<String, String> rawForm(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return m;
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String urlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
