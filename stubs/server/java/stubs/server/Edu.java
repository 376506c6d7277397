/*
 * Stand-in for the app's API server, which can't be had here: the education data that the app's
 * education screens read from the storage host (BASE_STORAGE_URL + "/min/smartedu/..."), as plain
 * JSON files: the tag hierarchy (stage, grade, subject), each teaching material's chapter tree,
 * details and lesson list, each lesson's details (its video and courseware pages) and related
 * lessons, and the lesson videos. All of it is computed from the catalogue's edu_stages,
 * edu_materials and edu_lessons.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer.Handler;
import stubs.server.ApiServer.Raw;

import static stubs.server.Catalogue.i;
import static stubs.server.Catalogue.s;

/**
 * Serves the education JSON files and lesson media from fixed paths that register builds from the
 * catalogue's edu_materials and edu_lessons, with a handler that rebuilds its JSON from the
 * catalogue on every request. Stage, grade and subject tags get ids built from their 1-based
 * positions, so the second subject of the first grade of the first stage is su-1-1-2. A lesson
 * belongs to the first material that has a chapter holding a section whose id equals the lesson's
 * section value. That link drives the lesson lists, the lesson details and the related lessons:
 * those in the same chapter go to prepare_lessons and the rest of the material goes to
 * elite_lessons. Each video request adds the lesson id to videosServed and answers with a WAV from
 * Media.wav that lasts the lesson's seconds value, or 30 seconds when that is absent.
 */
final class Edu {
    static final String ROOT = "min/smartedu/";

    private final Endpoints e;
    private final Catalogue cat;
    /** The lessons whose video was fetched, in order. */
    final List<String> videosServed = new java.util.concurrent.CopyOnWriteArrayList<>();

    Edu(Endpoints e, ApiServer server) {
        this.e = e;
        this.cat = server.catalogue;
    }

    /** The files are fixed paths, one set per material and per lesson of the catalogue. */
    void register(Map<String, Handler> r) {
        r.put(ROOT + "zxx/ndrs/tags/national_lesson_tag.json", q -> Raw.json(tags()));
        for (JsonElement x : cat.arr("edu_materials")) {
            JsonObject m = x.getAsJsonObject();
            String id = s(m, "id");
            r.put(ROOT + "zxx/ndrs/national_lesson/trees/" + id + ".json", q -> Raw.json(tree(m)));
            r.put(ROOT + "zxx/ndrs/national_lesson/teachingmaterials/details/" + id + ".json", q -> Raw.json(materialDetail(m)));
            r.put(ROOT + "zxx/ndrs/national_lesson/teachingmaterials/" + id + "/lessons/part_100.json", q -> Raw.json(lessonList(m)));
        }
        for (JsonElement x : cat.arr("edu_lessons")) {
            JsonObject l = x.getAsJsonObject();
            String id = s(l, "id");
            r.put(ROOT + "zxx/ndrv2/national_lesson/resources/details/" + id + ".json", q -> Raw.json(lessonDetail(l)));
            r.put(ROOT + "zxx/ndrs/national_lesson/resources/" + id + "/relation_resource.json", q -> Raw.json(relations(l)));
            r.put(ROOT + videoPath(id), q -> {
                videosServed.add(id);
                return new Raw(200, "audio/wav", Media.wav("edu" + id, i(l, "seconds", 30)));
            });
        }
    }

    private static String videoPath(String lessonId) {
        return "zxx/ndrs/national_lesson/resources/" + lessonId + "/video.wav";
    }

    /** Stage > grade > subject; a subject names its teaching material (media_id). */
    private JsonArray tags() {
        JsonArray stages = new JsonArray();
        int si = 0;
        for (JsonElement x : cat.arr("edu_stages")) {
            JsonObject stage = x.getAsJsonObject();
            si++;
            JsonArray grades = new JsonArray();
            int gi = 0;
            for (JsonElement g : stage.getAsJsonArray("grades")) {
                JsonObject grade = g.getAsJsonObject();
                gi++;
                JsonArray subjects = new JsonArray();
                int ki = 0;
                for (JsonElement k : grade.getAsJsonArray("subjects")) {
                    JsonObject subject = k.getAsJsonObject();
                    ki++;
                    JsonObject t = tag("su-" + si + "-" + gi + "-" + ki, s(subject, "name"), "subject");
                    t.addProperty("media_id", s(subject, "material"));
                    t.addProperty("tag_ids", "st-" + si + ",gr-" + si + "-" + gi + ",su-" + si + "-" + gi + "-" + ki);
                    subjects.add(t);
                }
                JsonObject t = tag("gr-" + si + "-" + gi, s(grade, "name"), "grade");
                t.add("hierarchies", one(hierarchy("年级 / 学科", "subject", subjects)));
                grades.add(t);
            }
            JsonObject t = tag("st-" + si, s(stage, "name"), "stage");
            t.add("hierarchies", one(hierarchy("年级", "grade", grades)));
            stages.add(t);
        }
        return one(hierarchy("学段", "stage", stages));
    }

    private static JsonObject tag(String id, String name, String dimension) {
        JsonObject t = new JsonObject();
        t.addProperty("tag_id", id);
        t.addProperty("tag_name", name);
        t.addProperty("tag_dimension_id", dimension);
        return t;
    }

    private static JsonObject hierarchy(String name, String dimension, JsonArray children) {
        JsonObject h = new JsonObject();
        h.addProperty("hierarchy_name", name);
        h.add("children", children);
        JsonObject ext = new JsonObject();
        ext.addProperty("tag_dimension_id", dimension);
        h.add("ext", ext);
        return h;
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The chapters of a material, each with its sections as child nodes. */
    private JsonArray tree(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement c : m.getAsJsonArray("chapters")) {
            JsonObject ch = c.getAsJsonObject();
            JsonObject node = node(s(ch, "id"), s(ch, "title"), s(m, "id"), s(ch, "id"));
            JsonArray children = new JsonArray();
            for (JsonElement x : ch.getAsJsonArray("sections")) {
                JsonObject se = x.getAsJsonObject();
                children.add(node(s(se, "id"), s(se, "title"), s(m, "id"), s(ch, "id") + "/" + s(se, "id")));
            }
            node.add("child_nodes", children);
            out.add(node);
        }
        return out;
    }

    private static JsonObject node(String id, String title, String treeId, String path) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("title", title);
        n.addProperty("tree_id", treeId);
        n.addProperty("node_path", path);
        return n;
    }

    private JsonObject materialDetail(JsonObject m) {
        JsonObject d = new JsonObject();
        d.addProperty("id", s(m, "id"));
        d.addProperty("title", s(m, "title"));
        d.add("custom_properties", thumbs("edu-" + s(m, "id")));
        d.add("tag_list", tagList(m));
        return d;
    }

    private JsonObject thumbs(String key) {
        JsonObject p = new JsonObject();
        JsonArray t = new JsonArray();
        t.add(e.img("l", key));
        p.add("thumbnails", t);
        return p;
    }

    private static JsonArray tagList(JsonObject m) {
        JsonArray a = new JsonArray();
        int n = 0;
        if (m.has("tags")) {
            for (JsonElement x : m.getAsJsonArray("tags")) {
                JsonObject t = new JsonObject();
                t.addProperty("tag_id", "t" + (++n));
                t.addProperty("tag_name", x.getAsString());
                t.addProperty("order_num", n);
                a.add(t);
            }
        }
        return a;
    }

    /** The lessons of a material, in catalogue order. */
    private JsonArray lessonList(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonObject l : lessonsOf(m)) out.add(part(l, m));
        return out;
    }

    private List<JsonObject> lessonsOf(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement x : cat.arr("edu_lessons")) {
            JsonObject l = x.getAsJsonObject();
            if (chapterOf(m, s(l, "section")) != null) out.add(l);
        }
        return out;
    }

    private JsonObject materialOf(JsonObject l) {
        for (JsonElement x : cat.arr("edu_materials")) {
            if (chapterOf(x.getAsJsonObject(), s(l, "section")) != null) return x.getAsJsonObject();
        }
        return null;
    }

    /** The chapter of material m that holds section sectionId, or null. */
    private static JsonObject chapterOf(JsonObject m, String sectionId) {
        for (JsonElement c : m.getAsJsonArray("chapters")) {
            for (JsonElement se : c.getAsJsonObject().getAsJsonArray("sections")) {
                if (s(se.getAsJsonObject(), "id").equals(sectionId)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** A lesson as the lists read it (ResourcePart). */
    private JsonObject part(JsonObject l, JsonObject m) {
        JsonObject p = new JsonObject();
        p.addProperty("id", s(l, "id"));
        p.addProperty("title", s(l, "title"));
        p.addProperty("status", "ONLINE");
        p.addProperty("resource_type_code", "national_lesson");
        p.addProperty("resource_type_code_name", "课程");
        p.addProperty("container_id", s(m, "id"));
        JsonArray chapterIds = new JsonArray();
        JsonObject ch = chapterOf(m, s(l, "section"));
        if (ch != null) chapterIds.add(s(ch, "id"));
        chapterIds.add(s(l, "section"));
        p.add("chapter_ids", chapterIds);
        p.add("custom_properties", thumbs("edu-" + s(l, "id")));
        p.add("teacher_list", named(s(l, "teacher")));
        p.add("provider_list", named(s(l, "provider")));
        p.add("tag_list", tagList(m));
        return p;
    }

    private static JsonArray named(String name) {
        JsonArray a = new JsonArray();
        if (!name.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.toHexString(name.hashCode()));
            o.addProperty("name", name);
            a.add(o);
        }
        return a;
    }

    /** A lesson's details (ResourceDetail): its video first, then its courseware pages. */
    private JsonObject lessonDetail(JsonObject l) {
        JsonObject m = materialOf(l);
        JsonObject d = new JsonObject();
        d.addProperty("id", s(l, "id"));
        d.addProperty("title", s(l, "title"));
        d.add("custom_properties", thumbs("edu-" + s(l, "id")));
        d.add("tag_list", m == null ? new JsonArray() : tagList(m));
        d.add("teacher_list", named(s(l, "teacher")));
        d.add("provider_list", named(s(l, "provider")));

        JsonArray resources = new JsonArray();
        JsonObject video = new JsonObject();
        video.addProperty("id", s(l, "id") + "-video");
        video.addProperty("resource_type_code", "assets_video");
        video.addProperty("resource_type_code_name", "视频课程");
        JsonObject item = new JsonObject();
        item.addProperty("ti_storage", "cs_path:${ref-path}/" + videoPath(s(l, "id")));
        item.addProperty("ti_file_flag", "href");
        JsonArray items = new JsonArray();
        items.add(item);
        video.add("ti_items", items);
        resources.add(video);

        int pages = i(l, "pages", 0);
        if (pages > 0) {
            JsonObject ware = new JsonObject();
            ware.addProperty("id", s(l, "id") + "-coursewares");
            ware.addProperty("resource_type_code", "coursewares");
            ware.addProperty("resource_type_code_name", "课件");
            JsonObject preview = new JsonObject();
            for (int p = 1; p <= pages; p++) preview.addProperty("slide" + p, e.img("l", "edu-" + s(l, "id") + "-p" + p));
            JsonObject props = new JsonObject();
            props.add("preview", preview);
            ware.add("custom_properties", props);
            resources.add(ware);
        }
        JsonObject rel = new JsonObject();
        rel.add("national_course_resource", resources);
        d.add("relations", rel);
        return d;
    }

    /** Related lessons: the others of the same chapter (prepare), of the rest of the material (elite). */
    private JsonObject relations(JsonObject l) {
        JsonObject m = materialOf(l);
        JsonArray elite = new JsonArray(), prepare = new JsonArray();
        if (m != null) {
            JsonObject ch = chapterOf(m, s(l, "section"));
            for (JsonObject o : lessonsOf(m)) {
                if (s(o, "id").equals(s(l, "id"))) continue;
                if (ch != null && ch == chapterOf(m, s(o, "section"))) prepare.add(part(o, m));
                else elite.add(part(o, m));
            }
        }
        JsonObject out = new JsonObject();
        out.add("elite_lessons", elite);
        out.add("prepare_lessons", prepare);
        return out;
    }
}
