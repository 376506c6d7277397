/*
 * Stand-in for the app's API server, which can't be had here: the catalogue part of the
 * replacement server. It reads stubs/server/catalogue.json (films, series with seasons and
 * episodes, categories, actors, studios, channels, home tabs...) and turns its entries into the
 * JSON objects the app's parsing code reads.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {
    final JsonObject root;
    /** Films and series by id. */
    final Map<Integer, JsonObject> movies = new LinkedHashMap<>();
    final Map<Integer, JsonObject> actors = new LinkedHashMap<>();
    final Map<Integer, JsonObject> studios = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> regions = new LinkedHashMap<>();
    final Map<Integer, JsonObject> collections = new LinkedHashMap<>();
    /** Season id -> season (the first season of a series has the series' id). */
    final Map<Integer, JsonObject> seasons = new LinkedHashMap<>();
    /** Season id -> its series. */
    final Map<Integer, JsonObject> seriesOfSeason = new LinkedHashMap<>();
    /** Short films (type 5) by id: played from the watch history, in no list. */
    final Map<Integer, JsonObject> shorts = new LinkedHashMap<>();

    Catalogue(JsonObject root) {
        this.root = root;
        for (JsonElement e : arr("films")) movies.put(id(e), e.getAsJsonObject());
        for (JsonElement e : arr("series")) {
            movies.put(id(e), e.getAsJsonObject());
            for (JsonElement se : e.getAsJsonObject().getAsJsonArray("seasons")) {
                seasons.put(id(se), se.getAsJsonObject());
                seriesOfSeason.put(id(se), e.getAsJsonObject());
            }
        }
        for (JsonElement e : arr("actors")) actors.put(id(e), e.getAsJsonObject());
        for (JsonElement e : arr("studios")) studios.put(id(e), e.getAsJsonObject());
        for (JsonElement e : arr("categories")) categories.put(id(e), e.getAsJsonObject());
        for (JsonElement e : arr("regions")) regions.put(id(e), e.getAsJsonObject());
        for (JsonElement e : arr("collections")) collections.put(id(e), e.getAsJsonObject());
        for (JsonElement e : arr("shorts")) shorts.put(id(e), e.getAsJsonObject());
    }

    /**
     * Reads the catalogue: the file named by the system property stubs.catalogue, else
     * stubs/server/catalogue.json found from the working directory upwards.
     */
    static Catalogue load() {
        String prop = System.getProperty("stubs.catalogue");
        Path file = null;
        if (prop != null && !prop.isEmpty()) {
            file = Paths.get(prop);
        } else {
            Path dir = Paths.get("").toAbsolutePath();
            while (dir != null) {
                Path p = dir.resolve("stubs/server/catalogue.json");
                if (Files.isRegularFile(p)) {
                    file = p;
                    break;
                }
                dir = dir.getParent();
            }
        }
        if (file == null) throw new IllegalStateException("stubs/server/catalogue.json not found from " + Paths.get("").toAbsolutePath());
        try (InputStream in = Files.newInputStream(file)) {
            return new Catalogue(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    JsonArray arr(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static int id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsInt();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> l = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsInt());
        return l;
    }

    /** The entry's name in the request's language: name_zh for "zh", else name. */
    static String name(JsonObject o, String lang) {
        if ("zh".equalsIgnoreCase(lang) && o.has("name_zh")) return s(o, "name_zh");
        return s(o, "name");
    }

    static String title(JsonObject o, String lang) {
        if ("zh".equalsIgnoreCase(lang) && o.has("title_zh")) return s(o, "title_zh");
        return s(o, "title");
    }

    boolean isSeries(JsonObject m) {
        return m.has("seasons");
    }

    /** Episodes of a series in order, each with its season number; a film has one. */
    List<JsonObject> episodes(JsonObject m) {
        List<JsonObject> l = new ArrayList<>();
        if (!isSeries(m)) {
            JsonObject ep = new JsonObject();
            ep.addProperty("index", 1);
            ep.addProperty("season", 1);
            ep.addProperty("name", s(m, "name"));
            ep.addProperty("duration", i(m, "duration", 120));
            l.add(ep);
            return l;
        }
        int n = 0;
        for (JsonElement se : m.getAsJsonArray("seasons")) {
            JsonObject season = se.getAsJsonObject();
            for (JsonElement ee : season.getAsJsonArray("episodes")) {
                JsonObject ep = ee.getAsJsonObject().deepCopy();
                ep.addProperty("season", i(season, "season", 1));
                ep.addProperty("set_index", ++n);
                l.add(ep);
            }
        }
        return l;
    }

    /** The film or series that an id names: a film, a series, a season of a series, or a short film. */
    JsonObject movieOrSeason(int id) {
        JsonObject m = movies.get(id);
        return m != null ? m : seriesOfSeason.containsKey(id) ? seriesOfSeason.get(id) : shorts.get(id);
    }

    /** Episodes of one season (by season id), or of the film. */
    List<JsonObject> seasonEpisodes(JsonObject m, int seasonId) {
        if (!isSeries(m)) return episodes(m);
        JsonObject season = seasons.get(seasonId);
        if (season == null || seriesOfSeason.get(seasonId) != m) season = m.getAsJsonArray("seasons").get(0).getAsJsonObject();
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement ee : season.getAsJsonArray("episodes")) {
            JsonObject ep = ee.getAsJsonObject().deepCopy();
            ep.addProperty("season", i(season, "season", 1));
            l.add(ep);
        }
        return l;
    }

    /** Collections holding the id. */
    JsonObject collectionOf(int movieId) {
        for (JsonObject c : collections.values()) if (ints(c, "items").contains(movieId)) return c;
        return null;
    }

    int duration(JsonObject m) {
        if (!isSeries(m)) return i(m, "duration", 120);
        return i(episodes(m).get(0), "duration", 90);
    }

    String catNames(JsonObject m, String lang) {
        StringBuilder sb = new StringBuilder();
        for (int c : ints(m, "categories")) {
            JsonObject cat = categories.get(c);
            if (cat == null) continue;
            if (sb.length() > 0) sb.append(" / ");
            sb.append(name(cat, lang));
        }
        return sb.toString();
    }

    /** A tag as the app's MovieTag is read: name, color, active_color, type. */
    static JsonObject tag(String name, String type) {
        JsonObject t = new JsonObject();
        t.addProperty("name", name);
        t.addProperty("color", "#FFFFFF");
        t.addProperty("active_color", "#1E1E1E");
        t.addProperty("type", type);
        return t;
    }

    JsonArray genreTags(JsonObject m, String lang) {
        JsonArray a = new JsonArray();
        for (int c : ints(m, "categories")) {
            JsonObject cat = categories.get(c);
            if (cat != null) a.add(tag(name(cat, lang), "genre"));
        }
        return a;
    }

    JsonArray actorTags(JsonObject m, String lang) {
        JsonArray a = new JsonArray();
        for (int c : ints(m, "actors")) {
            JsonObject act = actors.get(c);
            if (act != null) a.add(tag(name(act, lang), "actor"));
        }
        return a;
    }

    String setInfo(JsonObject m, String lang) {
        if (!isSeries(m)) return "";
        int n = episodes(m).size();
        return "zh".equalsIgnoreCase(lang) ? ("全" + n + "集") : (n + " قىسىم");
    }

    /** Films and series, most viewed first. */
    List<JsonObject> byViews() {
        List<JsonObject> l = new ArrayList<>(movies.values());
        l.sort(Comparator.comparingInt((JsonObject m) -> i(m, "views", 0)).reversed());
        return l;
    }

    /** Films and series, newest year first, then highest id. */
    List<JsonObject> byNewest() {
        List<JsonObject> l = new ArrayList<>(movies.values());
        l.sort(Comparator.comparingInt((JsonObject m) -> i(m, "year", 0)).thenComparingInt(m -> i(m, "id", 0)).reversed());
        return l;
    }

    static double score(JsonObject m) {
        try {
            return Double.parseDouble(s(m, "score"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the entry matches the keyword: in its names, or in the names of its actors. */
    boolean matches(JsonObject m, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT).trim();
        if (k.isEmpty()) return false;
        if (s(m, "name").toLowerCase(Locale.ROOT).contains(k) || s(m, "name_zh").toLowerCase(Locale.ROOT).contains(k)) return true;
        for (int a : ints(m, "actors")) {
            JsonObject act = actors.get(a);
            if (act != null && (s(act, "name").toLowerCase(Locale.ROOT).contains(k) || s(act, "name_zh").toLowerCase(Locale.ROOT).contains(k)))
                return true;
        }
        return false;
    }

    static boolean matchesName(JsonObject o, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT).trim();
        return !k.isEmpty() && (s(o, "name").toLowerCase(Locale.ROOT).contains(k) || s(o, "name_zh").toLowerCase(Locale.ROOT).contains(k));
    }
}
