/*
 * Reads and writes SubRip text. The reader scans the file line by line: a time line opens a new
 * caption, the text lines after it are collected, and a blank line or the next time line stores
 * the caption under its start time. Problems that do not stop parsing are added to warnings. A
 * file that has text but yields no caption at all throws FatalParsingException. The writer emits
 * the built captions back out as numbered SRT blocks, shifted by the object's offset.
 */
package com.raltezo.subtitle.format;

import android.content.Context;

import com.raltezo.subtitle.exception.FatalParsingException;
import com.raltezo.subtitle.model.Subtitle;
import com.raltezo.subtitle.model.Time;
import com.raltezo.subtitle.model.TimedTextObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SubRip (.srt) reader/writer. A caption is an optional number line, a time line
 * "00:00:01,000 --&gt; 00:00:04,000" and its text lines up to a blank line; the lines of a
 * caption's text are joined with "&lt;br /&gt;", its tags (&lt;i&gt;, &lt;b&gt;...) kept.
 */
public class FormatSRT implements TimedTextFileFormat {

    private static final String TIME = "hh:mm:ss,ms";
    /**
     * Accepts a comma or a dot before the fraction, one or two digits for minutes and seconds, and
     * spaces around the arrow. find also matches a time line that has trailing text after it.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+:\\d{1,2}:\\d{1,2}[,.]\\d+)\\s*-->\\s*(\\d+:\\d{1,2}:\\d{1,2}[,.]\\d+)");

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is, Context context)
            throws IOException, FatalParsingException {
        return parseFile(fileName, is, null, context);
    }

    /** The video size plays no part in SRT. */
    @Override
    public TimedTextObject parseFile(String fileName, InputStream is, int[] dim, Context context)
            throws IOException, FatalParsingException {
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        boolean anyText = false;
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            int lineNumber = 0;
            Subtitle caption = null;
            List<String> text = new ArrayList<>();
            while ((line = br.readLine()) != null) {
                lineNumber++;
                // Removes a byte order mark, which would otherwise stop the first line from
                // matching, and surrounding whitespace.
                line = line.replace("\uFEFF", "").trim();
                if (!line.isEmpty()) {
                    anyText = true;
                }
                Matcher m = TIME_LINE.matcher(line);
                if (m.find()) {
                    // A time line closes any open caption first, so captions that are not
                    // separated by a blank line are still kept.
                    addCaption(tto, caption, text);
                    caption = new Subtitle();
                    text = new ArrayList<>();
                    try {
                        caption.start = new Time(TIME, m.group(1));
                        caption.end = new Time(TIME, m.group(2));
                    } catch (NumberFormatException e) {
                        tto.warnings += "unreadable time at line " + lineNumber + "\n\n";
                        // A caption whose times cannot be read is dropped; the text lines after it
                        // then count as outside a caption.
                        caption = null;
                    }
                } else if (line.isEmpty()) {
                    addCaption(tto, caption, text);
                    caption = null;
                    text = new ArrayList<>();
                } else if (caption != null) {
                    text.add(line);
                } else if (!line.matches("\\d+")) {
                    tto.warnings += "text outside a caption at line " + lineNumber + "\n\n";
                }
            }
            // Stores the last caption when the file does not end with a blank line.
            addCaption(tto, caption, text);
        }
        // A wholly blank file is not an error and returns an empty built object.
        if (anyText && tto.captions.isEmpty()) {
            throw new FatalParsingException("no SRT caption in " + fileName);
        }
        tto.built = true;
        return tto;
    }

    private static void addCaption(TimedTextObject tto, Subtitle caption, List<String> text) {
        if (caption == null) {
            return;
        }
        caption.content = String.join("<br />", text);
        // captions are keyed by start; an equal start moves the key on by 1 ms
        long key = caption.start.milliseconds;
        while (tto.captions.containsKey(key)) {
            key++;
        }
        tto.captions.put(key, caption);
    }

    @Override
    public String[] toFile(TimedTextObject tto) {
        // Only an object that has been fully built is written; otherwise the result is null.
        if (!tto.built) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        int index = 1;
        for (Subtitle caption : tto.captions.values()) {
            // The placeholder time only supplies the format; its milliseconds are replaced on the
            // next lines.
            Time start = new Time(TIME, "0:0:0,0");
            Time end = new Time(TIME, "0:0:0,0");
            start.milliseconds = caption.start.milliseconds + tto.offset;
            end.milliseconds = caption.end.milliseconds + tto.offset;
            lines.add(String.valueOf(index++));
            lines.add(start.getTime(TIME) + " --> " + end.getTime(TIME));
            // Reverses the "<br />" join the reader applied, giving one output line for each text
            // line.
            for (String textLine : caption.content.split("<br />")) {
                lines.add(textLine);
            }
            lines.add("");
        }
        return lines.toArray(new String[0]);
    }
}
