package com.raltezo.subtitle.model;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * A parsed subtitle file: its captions keyed (and so ordered) by start time in ms, its styles by
 * name, the script's header data and the non-fatal problems the parse met.
 */
public class TimedTextObject {

    public String title;
    public String description;
    public String copyright;
    public String author;
    public String fileName;

    public Hashtable<String, Style> styling = new Hashtable<>();
    public TreeMap<Long, Subtitle> captions = new TreeMap<>();

    /** Non-fatal problems met while parsing, one after another. */
    public String warnings = "";

    /** Write ASS (V4.00+) rather than SSA (V4.00). */
    public boolean useASSInsteadOfSSA = true;
    /** Shift in ms applied when the captions are written out. */
    public int offset = 0;
    /** The parse finished (toFile writes nothing before). */
    public boolean built = false;

    /** The script's coordinate space (PlayResX/PlayResY), which positions and sizes refer to. */
    public int playResX = 1920;
    public int playResY = 1080;

    /** Drops the styles no caption uses. */
    public void cleanUnusedStyles() {
        Set<String> used = new HashSet<>();
        for (Subtitle caption : captions.values()) {
            if (caption.style != null) {
                used.add(caption.style.iD);
            }
        }
        for (Iterator<String> it = styling.keySet().iterator(); it.hasNext(); ) {
            if (!used.contains(it.next())) {
                it.remove();
            }
        }
    }
}
