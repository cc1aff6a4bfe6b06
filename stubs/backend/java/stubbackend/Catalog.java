// Stand-in for the app's REST backend, for tests and the start command: the read-only catalogue (catalog.json).
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Categories, brands, ShopStyle-shaped products and the country/city/county lists, loaded once from a JSON file. */
final class Catalog {
    final List<JsonObject> categories = new ArrayList<>(), brands = new ArrayList<>(), products = new ArrayList<>();
    final List<JsonObject> countries = new ArrayList<>(), cities = new ArrayList<>(), counties = new ArrayList<>();

    static Catalog load(Path file) {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            Catalog c = new Catalog();
            fill(root, "categories", c.categories);
            fill(root, "brands", c.brands);
            fill(root, "products", c.products);
            fill(root, "countries", c.countries);
            fill(root, "cities", c.cities);
            fill(root, "counties", c.counties);
            return c;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read catalogue " + file.toAbsolutePath() + ": " + e.getMessage(), e);
        }
    }

    private static void fill(JsonObject root, String key, List<JsonObject> into) {
        JsonArray a = root.has(key) ? root.getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : a) into.add(e.getAsJsonObject());
    }

    // ---- categories and brands ----------------------------------------------------------------
    /** Children of a category Id (0 = the top level), in file order. */
    List<JsonObject> categoriesUnder(int parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : categories) if (c.get("ParentCategoryId").getAsInt() == parentId) out.add(c);
        return out;
    }

    /** A ShopStyleId plus the ShopStyleIds of all its descendants (empty when unknown). */
    Set<String> withDescendants(String shopStyleId) {
        Set<String> out = new HashSet<>();
        for (JsonObject c : categories) {
            if (c.get("ShopStyleId").getAsString().equals(shopStyleId)) {
                out.add(shopStyleId);
                for (JsonObject k : categoriesUnder(c.get("Id").getAsInt())) out.addAll(withDescendants(k.get("ShopStyleId").getAsString()));
            }
        }
        return out;
    }

    /** BrandData rows; popular only when asked, otherwise every brand (is_popular=0 means "no filter"). */
    List<Map<String, Object>> brandRows(boolean popularOnly) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject b : brands) {
            if (popularOnly && !b.get("IsPopular").getAsBoolean()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BrandName", b.get("BrandName").getAsString());
            m.put("BrandLogo", b.get("BrandLogo").getAsString());
            out.add(m);
        }
        return out;
    }

    // ---- products -------------------------------------------------------------------------------
    JsonObject product(String id) {
        for (JsonObject p : products) if (p.get("id").getAsString().equals(id == null ? "" : id.trim())) return p;
        return null;
    }

    /** Pounds a cart line weighs (catalogue "weightLbs"); 0 when the product is unknown. */
    int weightOf(String productId) {
        JsonObject p = product(productId);
        return p == null || !p.has("weightLbs") ? 0 : p.get("weightLbs").getAsInt();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String brandName(JsonObject p) {
        return p.has("brand") && p.get("brand").isJsonObject() ? str(p.getAsJsonObject("brand"), "name") : "";
    }

    static String imageUrl(JsonObject p) {
        return p.getAsJsonObject("image").getAsJsonObject("sizes").getAsJsonObject("Best").get("url").getAsString();
    }

    /**
     * getproducts: `parameters` is a whole ShopStyle query ("products?pid=..&fts=..&cat=..&offset=..&limit=.."). fts
     * matches every word, case-insensitively, against name + brand + description; cat keeps the category and its
     * descendants; offset/limit page the result (limit default 20, max 50). pid, format and fl are ignored.
     * Answer: the JSON text {"products":[...]}.
     */
    String search(String parameters) {
        Map<String, String> q = parseInnerQuery(parameters == null ? "" : parameters);
        String fts = q.getOrDefault("fts", "").trim().toLowerCase(Locale.ROOT);
        String cat = q.getOrDefault("cat", "").trim();
        int offset = Math.max(0, Rules.toInt(q.getOrDefault("offset", "0"), 0));
        int limit = Math.min(50, Math.max(0, Rules.toInt(q.getOrDefault("limit", "20"), 20)));
        Set<String> cats = cat.isEmpty() || cat.equals("null") ? null : withDescendants(cat);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : products) {
            if (cats != null && !inAny(p, cats)) continue;
            String text = (str(p, "name") + " " + brandName(p) + " " + str(p, "description")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : fts.split("\\s+")) if (!w.isEmpty() && !text.contains(w)) { all = false; break; }
            if (all) hits.add(p);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < hits.size() && i < offset + limit; i++) page.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.add("products", page);
        return out.toString();
    }

    private static boolean inAny(JsonObject p, Set<String> cats) {
        if (!p.has("categories")) return false;
        for (JsonElement c : p.getAsJsonArray("categories")) if (cats.contains(c.getAsJsonObject().get("id").getAsString())) return true;
        return false;
    }

    /** The app form-encodes the search text inside `parameters`, so '+' is a space and %XX sequences are decoded. */
    static Map<String, String> parseInnerQuery(String parameters) {
        String s = parameters.contains("?") ? parameters.substring(parameters.indexOf('?') + 1) : parameters;
        Map<String, String> out = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.putIfAbsent(k, percentDecode(v.replace('+', ' ')));
        }
        return out;
    }

    private static String percentDecode(String v) {
        if (!v.contains("%")) return v;
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < v.length(); i++) {
            char ch = v.charAt(i);
            if (ch == '%' && i + 2 < v.length()) {
                try { b.write(Integer.parseInt(v.substring(i + 1, i + 3), 16)); i += 2; continue; }
                catch (RuntimeException ignored) { /* not a %XX sequence: keep the '%' */ }
            }
            byte[] raw = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
            b.write(raw, 0, raw.length);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- geography ----------------------------------------------------------------------------
    List<JsonObject> citiesOf(int countryId) { return byInt(cities, "CountryId", countryId); }
    List<JsonObject> countiesOf(int cityId) { return byInt(counties, "CityId", cityId); }

    static List<JsonObject> byInt(List<JsonObject> rows, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (r.get(key).getAsInt() == value) out.add(r);
        return out;
    }

    static JsonObject byId(List<JsonObject> rows, int id) {
        for (JsonObject r : rows) if (r.get("Id").getAsInt() == id) return r;
        return null;
    }
}
