// Stand-in for the survey SDK's server (sdk.wbck.me), for tests and the start command: the rules and what was posted.
package stubsurvey;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Decides the answer to POST /app-dyn from what each device has posted before (see RULES in SurveyStandIn). */
final class SurveyRules {
    /** An answer: HTTP status and JSON body. */
    static final class Answer {
        final int status;
        final String json;
        final String summary;

        Answer(int status, JsonObject body, String summary) {
            this.status = status;
            this.json = body.toString();
            this.summary = summary;
        }
    }

    private static final Gson GSON = new Gson();

    private final Duration window;
    private final Clock clock;
    /** deviceID + '\n' + event -> when that device was last shown that event's form. */
    private final Map<String, Instant> lastShown = new HashMap<>();
    private final List<String> events = new ArrayList<>();

    SurveyRules(Duration window, Clock clock) {
        this.window = window;
        this.clock = clock;
    }

    synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    synchronized Answer appDyn(String appId, String body) {
        if (appId == null || appId.trim().isEmpty()) {
            return failure(401, "missing X-App-Id");
        }
        JsonObject in;
        try {
            JsonElement parsed = GSON.fromJson(body, JsonElement.class);
            if (parsed == null || !parsed.isJsonObject()) return failure(400, "body is not a JSON object");
            in = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            return failure(400, "body is not JSON");
        }
        String event = text(in, "event");
        String device = text(in, "deviceID");
        if (event == null) return failure(400, "missing event");
        if (device == null) return failure(400, "missing deviceID");

        events.add(event);
        String key = device + "\n" + event;
        Instant now = clock.instant();
        Instant shown = lastShown.get(key);
        if (shown != null && now.isBefore(shown.plus(window))) {
            JsonObject result = new JsonObject();
            result.addProperty("action", "frequencyLimit");
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.add("result", result);
            return new Answer(200, out, event + " by " + device + " -> frequencyLimit (shown " + shown + ")");
        }
        lastShown.put(key, now);

        JsonObject params = new JsonObject();
        params.addProperty("url", formUrl(event));
        params.addProperty("animation", "Up");
        params.addProperty("show_progress", false);
        params.addProperty("delay", 1);
        params.addProperty("auto_close", false);
        params.addProperty("close_delay", 0);
        JsonObject result = new JsonObject();
        result.addProperty("action", "displayForm");
        result.add("params", params);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("result", result);
        return new Answer(200, out, event + " by " + device + " -> displayForm " + formUrl(event));
    }

    /** Path (no leading slash) of the form page for an event; the event name is percent-encoded. */
    static String formUrl(String event) {
        return "forms/" + URLEncoder.encode(event, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** The form page served at GET /forms/&lt;event&gt;. */
    static String formPage(String event) {
        String name = escapeHtml(event);
        return "<!DOCTYPE html><html><head><meta charset='UTF-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'>"
                + "<title>Survey: " + name + "</title></head><body>"
                + "<h2>How was it?</h2><p id='event'>" + name + "</p>"
                + "<button id='submit' onclick=\"AndroidHook.postMessage('formSubmitted')\">Submit</button> "
                + "<button id='close' onclick=\"AndroidHook.postMessage('closeForm')\">Close</button>"
                + "</body></html>";
    }

    private static String text(JsonObject in, String name) {
        JsonElement e = in.get(name);
        if (e == null || !e.isJsonPrimitive()) return null;
        String s = e.getAsString();
        return s.isEmpty() ? null : s;
    }

    private static Answer failure(int status, String why) {
        JsonObject out = new JsonObject();
        out.addProperty("success", false);
        out.addProperty("error", why);
        return new Answer(status, out, "refused: " + why);
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
