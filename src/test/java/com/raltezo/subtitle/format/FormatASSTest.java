/*
 * Parses one fixed .ass script, written to a temporary file and read back through
 * FormatASS.parseFile, and checks the resulting TimedTextObject. One test follows the three
 * Dialogue events into captions: times in milliseconds, line breaks turned into <br />, and
 * alignment and position taken from override tags. The other checks the Script Info header and the
 * two styles, including the colour conversion from ASS to Android ARGB.
 */
package com.raltezo.subtitle.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;

import com.raltezo.subtitle.model.Style;
import com.raltezo.subtitle.model.Subtitle;
import com.raltezo.subtitle.model.TimedTextObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** An .ass file read into captions: times, text, styles and override tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatASSTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Default uses Alignment 2 and Sign uses 8 (numpad layout: 2 is bottom-center, 8 is
     * top-center). In Java source \\N and \\an8 become the single-backslash ASS codes, and Text is
     * the last Events field, so the comma in "Hello, world" stays in the text.
     */
    private static final String SCRIPT = String.join("\n",
            "[Script Info]",
            "Title: Sample",
            "ScriptType: v4.00+",
            "PlayResX: 1280",
            "PlayResY: 720",
            "",
            "[V4+ Styles]",
            "Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding",
            "Style: Default,Arial,48,&H00FFFFFF,&H000000FF,&H00000000,&H80000000,0,0,0,0,100,100,0,0,1,2,1,2,10,10,30,1",
            "Style: Sign,Arial,40,&H0000FFFF,&H000000FF,&H00000000,&H00000000,0,0,0,0,100,100,0,0,1,2,0,8,10,10,20,1",
            "",
            "[Events]",
            "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text",
            "Dialogue: 0,0:00:01.00,0:00:03.50,Default,,0,0,0,,Hello, world",
            "Dialogue: 0,0:00:05.25,0:00:07.00,Sign,,0,0,0,,{\\an8}First line\\NSecond line",
            "Dialogue: 0,0:01:02.10,0:01:04.00,Default,,0,0,0,,{\\pos(640,360)}Positioned",
            "");

    private TimedTextObject parse() throws Exception {
        File file = folder.newFile("sample.ass");
        Files.write(file.toPath(), SCRIPT.getBytes(StandardCharsets.UTF_8));
        try (FileInputStream in = new FileInputStream(file)) {
            // Each test calls parse once, since TemporaryFolder.newFile refuses a name that
            // already exists in the folder.
            return new FormatASS().parseFile("sample.ass", in, RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void captionsKeepTheirTimesAndText() throws Exception {
        TimedTextObject tto = parse();
        // The index order is relied on to match start-time order: 1000, 5250, then 62100 ms.
        List<Subtitle> captions = new ArrayList<>(tto.captions.values());
        assertEquals(3, captions.size());

        Subtitle first = captions.get(0);
        assertEquals(1000, first.start.milliseconds);
        assertEquals(3500, first.end.milliseconds);
        assertEquals("Hello, world", first.content);
        assertTrue(first.isASS);
        assertEquals("Default", first.style.iD);

        Subtitle second = captions.get(1);
        // Centiseconds: 0:00:05.25 is 5 s plus 25 cs, which is 5250 ms.
        assertEquals(5250, second.start.milliseconds);
        assertEquals(7000, second.end.milliseconds);
        // The {\an8} tag is stripped from the content, and \N becomes <br />.
        assertEquals("First line<br />Second line", second.content);
        assertEquals("top-center", second.textAlign);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, second.gravity);

        Subtitle third = captions.get(2);
        // 0:01:02.10 is 60 000 + 2 000 + 100 = 62 100 ms.
        assertEquals(62100, third.start.milliseconds);
        assertEquals(64000, third.end.milliseconds);
        assertEquals("Positioned", third.content);
        assertEquals(640f, third.posX, 0f);
        assertEquals(360f, third.posY, 0f);
        // Formatting the start back in the pattern h:mm:ss.cs gives the same text as in the
        // script.
        assertEquals("0:01:02.10", third.start.getTime("h:mm:ss.cs"));
    }

    @Test
    public void scriptInfoAndStylesAreRead() throws Exception {
        TimedTextObject tto = parse();
        assertEquals("Sample", tto.title);
        assertEquals(1280, tto.playResX);
        assertEquals(720, tto.playResY);

        Style normal = tto.styling.get("Default");
        assertEquals("Arial", normal.font);
        // The font size stays a string, as written in the style line.
        assertEquals("48", normal.fontSize);
        // ASS alpha 00 means opaque, so &H00FFFFFF becomes Android ARGB 0xFFFFFFFF, which is
        // white.
        assertEquals(0xFFFFFFFF, normal.primaryColor);
        // ASS alpha 0x80 (half transparent) is Android alpha 0x7F
        assertEquals(0x7F000000, (int) normal.backColor);
        assertEquals("bottom-center", normal.textAlign);
        // MarginV 30 from the Default style line, read as a float.
        assertEquals(30f, normal.marginV, 0f);

        Style sign = tto.styling.get("Sign");
        // &H00BBGGRR: blue 00, green FF, red FF is yellow
        assertEquals(0xFFFFFF00, sign.primaryColor);
        assertEquals("top-center", sign.textAlign);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, sign.getGravity());
    }
}
