package com.raltezo.subtitle.format;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import com.raltezo.subtitle.model.CustomAnimation;
import com.raltezo.subtitle.model.CustomValueAnimator;
import com.raltezo.subtitle.model.Style;
import com.raltezo.subtitle.model.Subtitle;
import com.raltezo.subtitle.model.Time;
import com.raltezo.subtitle.model.TimedTextObject;
import com.dorvidor.widget.FontCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SSA/ASS capable reader/writer.
 */
public class FormatASS implements TimedTextFileFormat {
    /**
     * parseFile stores the context and the video size on the instance, so the instance holds the
     * state of its latest parse.
     */
    private Context context;

    // The object being built by the latest parseFile call, so style warnings reach it.
    private TimedTextObject currentTto;

    private int videoWidth = 1920;
    private int videoHeight = 1080;
    /**
     * {@inheritDoc}
     */
    @Override
    public TimedTextObject parseFile(String fileName, InputStream inputStream,Context context) throws IOException {
        // This uses the instance's current size, 1920x1080 unless an earlier call passed other
        // dimensions.
        return parseFile(fileName, inputStream, new int[]{videoWidth,videoHeight},context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TimedTextObject parseFile(String fileName, InputStream is,int[] videoDimens, Context context)
            throws IOException {
        // The context is kept for font loading in setChildSpan.
        this.context = context;

        // With null dimensions, the values from the previous call or the defaults stay in place.
        if (videoDimens != null){
            videoWidth = videoDimens[0];
            videoHeight = videoDimens[1];
        }

        // init structures
        TimedTextObject tto = new TimedTextObject();
        Subtitle current = new Subtitle();
        tto.fileName = fileName;
        currentTto = tto;

        // isASS must be known before the styles section, because colour and alignment parsing
        // depend on it.
        boolean isASS = false;


        //start parsing
        InputStreamReader isr = new InputStreamReader (is);
        BufferedReader br = new BufferedReader (isr);

        try {
            String line = br.readLine();
            int lineNumber = 1;
            // 100 means no time scaling. Only a Timer line in Script Info, read before Events,
            // changes it.
            float timerValue = 100;
            // Inside a section other than Events, readLine returning null at end of file makes
            // trim() throw. The catch below turns that into a warning, so the outer null check
            // only ends the loop between sections or after the Events section.
            while (line != null) {
                // parse TTO data
                line = line.trim(); // trim line

                // Only section headers are acted on. Any line outside a known section is skipped.
                if (line.startsWith("["))
                {
                    if (line.equalsIgnoreCase("[Script info]"))
                    {
                        //parse script info
                        lineNumber++;
                        line = br.readLine().trim();

                        // Each section loop stops on the next line starting with "[". That line is
                        // left in "line" for the outer loop to handle, so no extra read may follow
                        // this loop.
                        while (!line.startsWith("[")){
                            if (line.startsWith("Title:")){
                                try { tto.title = line.split(":")[1].trim(); }
                                catch(Exception e){ tto.title = "unknown"; }
                            }
                            else if (line.startsWith("Original Script:")){
                                try { tto.author = line.split(":")[1].trim(); }
                                catch(Exception e){ tto.author = "unknown"; }
                            }
                            else if (line.startsWith("PlayResX:")){
                                try {
                                    tto.playResX = Integer.parseInt(line.split(":")[1].trim());
                                } catch (Exception e) { e.printStackTrace();}
                            }
                            else if (line.startsWith("PlayResY:")){
                                try {
                                    tto.playResY = Integer.parseInt(line.split(":")[1].trim());
                                } catch (Exception e) { e.printStackTrace();}
                            }
                            else if (line.startsWith("Script Type:")){
                                try {
                                    if (line.split(":")[1].trim().equalsIgnoreCase("v4.00+"))
                                        isASS = true;
                                    else if(!line.split(":")[1].trim().equalsIgnoreCase("v4.00")){
                                        tto.warnings+= "Script version is older than 4.00, it may produce parsing errors.";
                                    }
                                }
                                catch(Exception e){/*  we don't care*/}
                            }else if (line.startsWith("Timer:")){
                                // The comma is swapped for a dot because Float.parseFloat only
                                // accepts dots. The "100,0000" written by toFile reads back as
                                // 100.0.
                                timerValue = Float.parseFloat(line.split(":")[1].trim().replace(',','.'));
                            }
                            lineNumber++;
                            line = br.readLine().trim(); //script info
                        }
                    }
                    else if (line.equalsIgnoreCase("[v4 Styles]")||line.equalsIgnoreCase("[v4 Styles+]")||line.equalsIgnoreCase("[v4+ Styles]"))
                    {
                        // A "+" in the styles header switches to ASS colour and alignment rules
                        // for the styles that follow.
                        if (line.contains("+") && !isASS){
                            tto.warnings+= "ScriptType should be set to v4:00+ in the [Script Info] section.\n\n";
                            isASS = true;
                        }
                        //parse style list
                        lineNumber++;
                        String formatLine = br.readLine().trim();

                        // Lines are skipped until a Format line appears. If none comes, the end of
                        // file ends up in the warning catch.
                        if (!formatLine.startsWith("Format:")){
                            tto.warnings+= "Format: (format definition) expected at line " + formatLine+" for the styles section\n\n";
                            while (!formatLine.startsWith("Format:")){
                                lineNumber++;
                                formatLine = br.readLine().trim();
                            }
                        }
                        String[] formatValues = formatLine.split(":")[1].trim().split(",");

                        line = br.readLine().trim(); //first style, hopefully.
                        lineNumber++;
                        while (!line.startsWith("[")){
                            if (line.startsWith("Style:")){
                                //parse each style in the list
                                String[] riggingValues = line.split(":")[1].trim().split(",");
                                Style style = parseStyleForASS(riggingValues, formatValues, lineNumber, isASS,tto.warnings);
                                tto.styling.put(style.iD, style);
                            }
                            lineNumber++;
                            line = br.readLine().trim(); //next style element
                        }
                    }
                    else if (line.trim().equalsIgnoreCase("[Events]"))
                    {
                        //parse Event list
                        lineNumber++;
                        String formatLine = br.readLine().trim();
                        // This warning is added whenever an Events section is present.
                        tto.warnings+= "Only dialogue events are considered, all other events are ignored.\n\n";
                        if (!formatLine.startsWith("Format:")){
                            tto.warnings+= "Format: (format definition) expected at line " + formatLine+" for the events section\n\n";
                            while (!formatLine.startsWith("Format:")){
                                lineNumber++;
                                formatLine = br.readLine().trim();
                            }
                        }
                        String[] formatValues = formatLine.split(":")[1].trim().split(",");

                        lineNumber++;
                        line = br.readLine().trim(); //first event, hopefully.
                        while (!line.startsWith("[")){

                            if (line.startsWith("Dialogue:"))
                            {
                                //parse each dialogue line
                                String[] riggingValues = line.split(":",2)[1].trim().split(",",10);

                                current = parseDialogueForASS(riggingValues,formatValues,timerValue,tto);
                                // increase start by 1 millisecond to prevent possible collisions
                                long starttime = current.start.milliseconds;
                                // Captions are keyed by start millisecond, so an equal start moves
                                // the key up by 1 ms until a free slot is found. Three captions at
                                // 5000 get keys 5000, 5001 and 5002, while each caption's own
                                // start stays at 5000.
                                while (tto.captions.containsKey(starttime)){
                                    starttime++;
                                }
                                tto.captions.put(starttime,current);

                            }
                            lineNumber++;
                            line = br.readLine(); //next event
                            if (line == null) break;
                            line = line.trim();
                        }
                    }
                    else{
                        if (line.trim().equalsIgnoreCase("[Fonts]")||line.trim().equalsIgnoreCase("[Graphics]")){
                            tto.warnings+= "The section " + line.trim()+" is not supported for conversion, all information there will be lost.\n\n";
                        }else
                            tto.warnings+= "Unrecognized section: " + line.trim()+" all information there is ignored.";
                        // Only the header line is consumed here. The section's other lines are
                        // skipped by the branch below because they do not start with "[".
                        line = br.readLine().trim();
                    }
                }// sections
                else {
                    line = br.readLine();
                    lineNumber++;
                }
            }

            // This runs when the end of file is reached between sections or after the Events
            // section. An early end caught below skips it.
            tto.cleanUnusedStyles();
        }
        catch (NullPointerException e){
            e.printStackTrace();
            tto.warnings+="unexpected end of file, maybe last caption is not complete.\n\n";
        } finally {
            // The stream is closed on every path, including a truncated file.
            if (is != null)
                is.close();
        }

        // The object is marked built even when the input ended early, and the warnings say so.
        tto.built = true;
        return tto;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] toFile(TimedTextObject tto){
        // nothing to write until the object is built
        if (!tto.built)
            return null;

        ArrayList<String> contents = new ArrayList<>(30 + tto.styling.size() + tto.captions.size());

        //write header
        contents.add(0, "[Script Info]");
        contents.add(1, (tto.title != null && !tto.title.isEmpty()) ? ("Title: " + tto.title) : ("Title: " + tto.fileName));
        contents.add(2, (tto.author != null && !tto.author.isEmpty()) ? ("Original Script: " + tto.author) : "Original Script: Unknown");
        // Optional header lines shift the later positions, so the counter tracks the next index.
        // Each add goes at the current end of the list.
        int headerLines = 3;
        if (tto.copyright != null && !tto.copyright.isEmpty())
            contents.add(headerLines++, "; " + tto.copyright);
        if (tto.description != null && !tto.description.isEmpty())
            contents.add(headerLines++, "; " + tto.description);

        contents.add(headerLines++, "; Converted by the Online Subtitle Converter developed by Jane Example");

        if (tto.useASSInsteadOfSSA)
            contents.add(headerLines++, "Script Type: V4.00+");
        else
            contents.add(headerLines++, "Script Type: V4.00");
        contents.add(headerLines++, "Collisions: Normal");
        contents.add(headerLines++, "Timer: 100,0000");

        if (tto.useASSInsteadOfSSA )
            contents.add(headerLines++, "WrapStyle: 1");


        // Styles and events continue from the header's end, starting with a blank separator line.
        int stylesPos = headerLines++;
        contents.add(stylesPos++, "");
        if (tto.useASSInsteadOfSSA)
            contents.add(stylesPos++, "[V4+ Styles]");
        else
            contents.add(stylesPos++, "[V4 Styles]");

        if (tto.useASSInsteadOfSSA)
            contents.add(stylesPos++, "Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding");
        else
            contents.add(stylesPos++, "Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, TertiaryColour, BackColour, Bold, Italic, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, AlphaLevel, Encoding");

        for (Style style: tto.styling.values()){
            String tempStyle = "Style: " + style.iD+",";
            tempStyle += style.font+",";
            tempStyle += style.fontSize+",";
            tempStyle += getOptionsForASS(tto.useASSInsteadOfSSA,style);
            tempStyle += "1,2,2,";// border style, outline, shadow
            tempStyle += getAlignForASS(tto.useASSInsteadOfSSA,style.textAlign) + ",";
            tempStyle += "0,0,0,";
            if (!tto.useASSInsteadOfSSA)
                tempStyle+="0,";
            tempStyle += "0";

            contents.add(stylesPos++, tempStyle);
        }

        contents.add(stylesPos++, "");
        contents.add(stylesPos++, "[Events]");
        if (tto.useASSInsteadOfSSA)
            contents.add(stylesPos++,"Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text");
        else
            contents.add(stylesPos++,"Format: Marked, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text");


        for (Subtitle caption: tto.captions.values()){
            // The offset is added only while formatting and then subtracted again, so stored
            // captions are unchanged. With an offset of 1500, a start of 2000 ms is written as
            // 0:00:03.50.
            if (tto.offset != 0) {
                caption.start.milliseconds += tto.offset;
                caption.end.milliseconds += tto.offset;
            }
            String dialog = "Dialogue: 0,";
            dialog += caption.start.getTime("h:mm:ss.cs") + ",";
            dialog += caption.end.getTime("h:mm:ss.cs")+",";
            if (tto.offset != 0) {
                caption.start.milliseconds -= tto.offset;
                caption.end.milliseconds -= tto.offset;
            }
            if (caption.style!=null)
                dialog+= caption.style.iD;
            else dialog+= "Default";

            // The Name is empty, the three margins are 0000 and the Effect is empty, and the text
            // follows.
            dialog+= ",,0000,0000,0000,,";

            //replace all line <br /> with \N
            dialog += caption.content.replace("<br />","\\N").replaceAll("\\<.*?\\>",""); //clear html tags

            contents.add(stylesPos++, dialog);
        }
        // This closing blank line is the last entry, so the position is not advanced.
        contents.add(stylesPos,"");

        //turn into Array the ArrayList contents

        int i=0;
        String[] data = new String[contents.size()];
        for (String str: contents){
            data[i++] = str;
        }

        return data;
    }

    /**
     * function to parse style list part of the file
     *
     */
    private Style parseStyleForASS (String[] riggingValues, String[] formatValues, int lineNumber, boolean isASS,String warnings)
    {
        Style style = new Style(Style.defaultID());
        // Fields are read only when the value count equals the Format count. Otherwise a style
        // with the default ID and no fields set is returned, and it is still stored under that ID.
        if ((riggingValues.length == formatValues.length))
        {
            for (int i = 0; i < formatValues.length; i++)
            {
                if (formatValues[i].trim().equalsIgnoreCase("Name")){
                    style.iD = riggingValues[i].trim();
                }
                else if (formatValues[i].trim().equalsIgnoreCase("Fontname")){
                    style.font = riggingValues[i].trim();
                }
                else if (formatValues[i].trim().equalsIgnoreCase("Fontsize")){
                    style.fontSize = riggingValues[i].trim();
                }
                else if (formatValues[i].trim().equalsIgnoreCase("PrimaryColour")){
                    String color=riggingValues[i].trim();
                    // ASS colours carry an alpha byte and SSA colours do not. A "&H" prefix means
                    // hex, otherwise decimal. The first argument names that layout for
                    // Style.getRGBValue.
                    if (isASS){
                        if (color.startsWith("&H"))
                            style.primaryColor=Style.getRGBValue("&HAABBGGRR", color);
                        else style.primaryColor=Style.getRGBValue("decimalCodedAABBGGRR", color);
                    }
                    else{
                        if (color.startsWith("&H"))
                            style.primaryColor=Style.getRGBValue("&HBBGGRR", color);
                        else style.primaryColor=Style.getRGBValue("decimalCodedBBGGRR", color);
                    }
                }
                else if (formatValues[i].trim().equalsIgnoreCase("BackColour")){
                    String color=riggingValues[i].trim();
                    if (isASS){
                        if (color.startsWith("&H"))
                            style.backColor=Style.getRGBValue("&HAABBGGRR", color);
                        else style.backColor=Style.getRGBValue("decimalCodedAABBGGRR", color);
                    }
                    else{
                        if (color.startsWith("&H"))
                            style.backColor=Style.getRGBValue("&HBBGGRR", color);
                        else style.backColor=Style.getRGBValue("decimalCodedBBGGRR", color);
                    }
                }
                else if (formatValues[i].trim().equalsIgnoreCase("Bold")){
                    style.bold = parseFlag(riggingValues[i]);
                }
                else if (formatValues[i].trim().equalsIgnoreCase("Italic")){
                    style.italic = parseFlag(riggingValues[i]);
                }
                else if (formatValues[i].trim().equalsIgnoreCase("Underline")){
                    style.underline = parseFlag(riggingValues[i]);
                }
                else if (formatValues[i].trim().equalsIgnoreCase("BorderStyle")){
                    style.borderStyle = Integer.parseInt(riggingValues[i].trim());
                }
                else if (formatValues[i].trim().equalsIgnoreCase("MarginL")){
                    style.marginL = Float.parseFloat(riggingValues[i].trim());
                }
                else if (formatValues[i].trim().equalsIgnoreCase("MarginR")){
                    style.marginR = Float.parseFloat(riggingValues[i].trim());
                }
                else if (formatValues[i].trim().equalsIgnoreCase("MarginV")){
                    style.marginV = Float.parseFloat(riggingValues[i].trim());
                }
                else if (formatValues[i].trim().equalsIgnoreCase("Spacing")){
                    style.spacing = Float.parseFloat(riggingValues[i].trim());
                }
                else if (formatValues[i].trim().equalsIgnoreCase("StrikeOut")){
                    style.strikeOut = parseFlag(riggingValues[i]);
                }
                else if (formatValues[i].trim().equalsIgnoreCase("OutlineColour")){
                    String color=riggingValues[i].trim();
                    if (isASS){
                        if (color.startsWith("&H"))
                            style.outlineColor=Style.getRGBValue("&HAABBGGRR", color);
                        else style.outlineColor=Style.getRGBValue("decimalCodedAABBGGRR", color);
                    }
                    else{
                        if (color.startsWith("&H"))
                            style.outlineColor=Style.getRGBValue("&HBBGGRR", color);
                        else style.outlineColor=Style.getRGBValue("decimalCodedBBGGRR", color);
                    }
                }
                else if (formatValues[i].trim().equalsIgnoreCase("Outline")){
                    style.outlineWidth = Float.parseFloat(riggingValues[i].trim());
                }
                else if (formatValues[i].trim().equalsIgnoreCase("Shadow")){
                    style.shadowWidth = Float.parseFloat(riggingValues[i].trim());
                }
                else if (formatValues[i].trim().equalsIgnoreCase("Alignment")){
                    // placement keeps the raw number. The text mappings here are the exact inverse
                    // of getAlignForASS, so written files read back to the same textAlign.
                    int pos = Integer.parseInt(riggingValues[i].trim());
                    style.placement = pos;
                    if (isASS){
                        switch(pos){
                            case 1: style.textAlign="bottom-left"; break;
                            case 2: style.textAlign="bottom-center"; break;
                            case 3: style.textAlign="bottom-right"; break;
                            case 4: style.textAlign="mid-left"; break;
                            case 5: style.textAlign="mid-center"; break;
                            case 6: style.textAlign="mid-right"; break;
                            case 7: style.textAlign="top-left"; break;
                            case 8: style.textAlign="top-center"; break;
                            case 9: style.textAlign="top-right"; break;
                            default:
                                currentTto.warnings+= "undefined alignment for style at line " + lineNumber+"\n\n";
                                break;
                        }
                    }else
                    {
                        // SSA numbers skip 4 and 8, so those fall to the warning branch.
                        switch(pos){
                            case 1: style.textAlign="mid-left"; break;
                            case 2: style.textAlign="mid-center"; break;
                            case 3: style.textAlign="mid-right"; break;
                            case 5: style.textAlign="top-left"; break;
                            case 6: style.textAlign="top-center"; break;
                            case 7: style.textAlign="top-right"; break;
                            case 9: style.textAlign="bottom-left"; break;
                            case 10: style.textAlign="bottom-center"; break;
                            case 11: style.textAlign="bottom-right"; break;
                            default:
                                currentTto.warnings+= "undefined alignment for style at line " + lineNumber+"\n\n";
                                break;
                        }
                    }
                }
            }

        }

        return style;
    }

    /**
     * function to parse a given dialog line in order to create a subtitle
     *
     */
    private Subtitle parseDialogueForASS (String[] riggingValues, String[] formatValues, float timer,TimedTextObject tto)
    {
        Subtitle caption = new Subtitle();

        caption.isASS = true;

        // Field 9 is the Text column only because the split above stops at ten fields.
        String dialogueText = riggingValues[9];

        // Override blocks are removed and both line-break forms become "<br />". toFile turns "<br
        // />" back and strips the other tags.
        caption.content = dialogueText
                .replaceAll("\\{.*?\\}", "")
                .replace("\n","<br />")
                .replace("\\N","<br />");

        for (int i = 0 ; i < formatValues.length; i++)
        {
            if (formatValues[i].trim().equalsIgnoreCase("Style")) {
                Style s=tto.styling.get(riggingValues[i].trim());
                if (s!=null)
                    caption.style = s;
                else{
                    tto.warnings+= "undefined style: "+riggingValues[i].trim()+"\n\n";
                }
            }
            else if (formatValues[i].trim().equalsIgnoreCase("Start"))
                caption.start = new Time("h:mm:ss.cs",riggingValues[i].trim());
            else if (formatValues[i].trim().equalsIgnoreCase("End"))
                caption.end = new Time("h:mm:ss.cs",riggingValues[i].trim());
        }

        // Timer is a percentage, and 100 means real time. With Timer: 200, a start of 4000 ms
        // becomes 2000 ms. This runs before the tags are read, so durations derived from start and
        // end below use the scaled times.
        if (timer!=100)// compensate for timer > 100%
        {
            caption.start.milliseconds=(long)(caption.start.milliseconds/(timer/100));
            caption.end.milliseconds=(long)(caption.end.milliseconds/(timer/100));
        }


        // look for positioning rigging
        final Matcher m = Pattern.compile("\\{.*?\\}").matcher(dialogueText);

        // Every {...} block is read in turn, and a later block overwrites fields an earlier one
        // set.
        while(m.find())
        {
            String tag=m.group(0);

            //remove \t contents as the positional rigging is instant
            String str = tag.replaceAll("\\\\t\\([^)]*\\)","");

            // POS ***************************************************************
            Matcher m1 = Pattern.compile("\\\\pos\\((\\d+([.]\\d+)?,\\d+([.]\\d+)?)\\)").matcher(str); //int or decimal coordinates
            if (m1.find()){
                try {

                    String Coords = m1.group(1);
                    caption.posX =  Float.parseFloat(Coords.split(",")[0]);
                    caption.posY =  Float.parseFloat(Coords.split(",")[1]);

                } catch(Exception e)  { e.printStackTrace();}
            }

            // This takes two millisecond durations, fade-in then fade-out, as in \fad(200,500). If
            // either fails to parse, both animators are cleared.
            final String FADE = "\\\\fad\\((\\d+,\\d+)\\)";
            // FADE **************************###*******************************
            m1 = Pattern.compile(FADE).matcher(str);
            if (m1.find()){
                try {

                    String times = m1.group(1);
                    caption.animFadStart = new ObjectAnimator();
                    caption.animFadStart.setProperty(View.ALPHA);
                    caption.animFadStart.setFloatValues(0.0f,1.0f);
                    caption.animFadStart.setDuration(Long.parseLong(times.split(",")[0]));

                    caption.animFadEnd = new ObjectAnimator();
                    caption.animFadEnd.setProperty(View.ALPHA);
                    caption.animFadEnd.setFloatValues(1.0f,0.0f);
                    caption.animFadEnd.setDuration(Long.parseLong(times.split(",")[1]));

                } catch(Exception e)  {
                    e.printStackTrace();
                    caption.animFadStart = null;
                    caption.animFadEnd = null;
                }
            }
            //##################################### font scale ###############################################

            m1 = Pattern.compile("\\\\fscx(\\d+([.]\\d+)?)").matcher(str); //int or float values for scale
            if (m1.find()){
                try{ caption.scaleX = Float.parseFloat(m1.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }
            m1 = Pattern.compile("\\\\fscy(\\d+([.]\\d+)?)").matcher(str); //int or float values for scale
            if (m1.find()){
                try{ caption.scaleY = Float.parseFloat(m1.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }

            // shape marker
            m1 = Pattern.compile("\\\\p1\\D").matcher(str);
            // \D requires a non-digit after \p1, so \p10 does not count as \p1.
            if (m1.find())  caption.p1 = true;

            //################################# QUIRKS #######################################################
            m1 = Pattern.compile("\\\\q2\\D").matcher(str);
            if (m1.find())  caption.q2 = true;


            //############################################# clip ###########################################
            m1 = Pattern.compile("\\\\clip\\((-?\\d+(.\\d+)?,-?\\d+(.\\d+)?,-?\\d+(.\\d+)?,-?\\d+(.\\d+)?)\\)").matcher(str); //int or float values for clip
            if (m1.find()){
                try{
                    // subMatchType = group rectangle values
                    String[] points = m1.group(1).split(",");
                    float[] rect = new float[]{Float.parseFloat(points[0]),Float.parseFloat(points[1]),Float.parseFloat(points[2]),Float.parseFloat(points[3])};
                    caption.clipRect = rect;
                }
                catch(Exception e) {e.printStackTrace();}
            }
            m1 = Pattern.compile("\\\\iclip\\((m\\s[^)]*)\\)").matcher(str); //path values for clip
            if (m1.find()){
                try{
                    // subMatchType = path values
                    caption.clipPathOut = m1.group(1);
                }
                catch(Exception e) {e.printStackTrace();}
            }
            m1 = Pattern.compile("\\\\clip\\((m\\s[^)]*)\\)").matcher(str); //path values for clip
            if (m1.find()){
                try{
                    // subMatchType = path values
                    caption.clipPath = m1.group(1);
                }
                catch(Exception e) {e.printStackTrace();}
            }
            //check for alpha&Colors&
            Matcher matcher=Pattern.compile("\\\\1?c(&H\\w+)&").matcher(str);
            if (matcher.find()){
                // Only two decimal digits are accepted here, so a value with hex letters is not
                // matched and the colour stays fully opaque.
                Matcher mAlpha=Pattern.compile("\\\\1?a&H(\\d{2})&").matcher(str);
                int alpha=255;
                if (mAlpha.find()){
                    try{
                        // ASS alpha is the inverse of Android alpha, where 00 is opaque. &H40&
                        // gives 255 - 64 = 191.
                        alpha=255-Integer.parseInt(mAlpha.group(1),16);
                    }catch (Exception e) {e.printStackTrace();}
                    caption.cColour=Style.getRGBValue("&HBBGGRR", matcher.group(1),alpha);
                }
                else caption.cColour=Style.getRGBValue("&HBBGGRR", matcher.group(1));

            }
            matcher=Pattern.compile("\\\\3c(&H\\w+)&").matcher(str);
            if (matcher.find()){
                Matcher mAlpha=Pattern.compile("\\\\3a&H(\\d+)&").matcher(str);
                int alpha=255;
                if (mAlpha.find()) {
                    try {
                        alpha = 255 - Integer.parseInt(mAlpha.group(1), 16);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    caption.c3Colour = Style.getRGBValue("&HBBGGRR", matcher.group(1), alpha);
                }
                else caption.c3Colour=Style.getRGBValue("&HBBGGRR", matcher.group(1));
            }
            matcher=Pattern.compile("\\\\4c(&H\\w+)&").matcher(str);
            if (matcher.find()){
                Matcher mAlpha=Pattern.compile("\\\\4a&H(\\d+)&").matcher(str);
                int alpha=255;
                if (mAlpha.find()){
                    try{
                        alpha=255-Integer.parseInt(mAlpha.group(1),16);
                    }catch (Exception e) {e.printStackTrace();}
                    caption.c4Colour=Style.getRGBValue("&HBBGGRR", matcher.group(1),alpha);
                }
                else caption.c4Colour=Style.getRGBValue("&HBBGGRR", matcher.group(1));

            }

            matcher=Pattern.compile("\\\\bord(\\d+([.]\\d+)?)").matcher(str); //int or float values for border size
            if (matcher.find()){
                try{ caption.borderSize = Float.parseFloat(matcher.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }
            matcher=Pattern.compile("\\\\shad(\\d+([.]\\d+)?)").matcher(str); //int or float values for shadow size
            if (matcher.find()){
                try{ caption.shadowSize = Float.parseFloat(matcher.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }
            matcher=Pattern.compile("\\\\fs(\\d+([.]\\d+)?)").matcher(str); //int or float values for font size
            if (matcher.find()){
                try{ caption.fontSize = Float.parseFloat(matcher.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }
            matcher=Pattern.compile("\\\\blur(\\d+([.]\\d+)?)").matcher(str); //int or float values for blur size
            if (matcher.find()){
                try{ caption.blurSize = Float.parseFloat(matcher.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }
            matcher=Pattern.compile("\\\\frx(\\d+([.]\\d+)?)").matcher(str);
            if (matcher.find()){
                try{ caption.rotationX = Float.parseFloat(matcher.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }
            matcher=Pattern.compile("\\\\fry(\\d+([.]\\d+)?)").matcher(str);
            if (matcher.find()){
                try{ caption.rotationY = Float.parseFloat(matcher.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }
            matcher=Pattern.compile("\\\\frz(\\d+([.]\\d+)?)").matcher(str);
            if (matcher.find()){
                try{ caption.rotation = Float.parseFloat(matcher.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }
            matcher=Pattern.compile("\\\\fsp(\\d+([.]\\d+)?)").matcher(str);
            if (matcher.find()){
                try{ caption.letterSpacing = Float.parseFloat(matcher.group(1)); }
                catch(Exception e) {e.printStackTrace();}
            }
            matcher=Pattern.compile("\\\\org\\((\\d+([.]\\d+)?,\\d+([.]\\d+)?)\\)").matcher(str);
            if (matcher.find()){
                try{
                    String[] coords = matcher.group(1).split(",");
                    caption.pivotX = Float.parseFloat(coords[0]);
                    caption.pivotY = Float.parseFloat(coords[1]);
                }catch(Exception e) {e.printStackTrace();}
            }
            // The two trailing times are optional. Without them the move lasts the whole caption:
            // \move(10,20,110,220) on a 1000–4000 ms caption runs for 3000 ms. With them, t1
            // becomes the start delay and the move ends at t2, so it lasts t2 - t1.
            matcher=Pattern.compile("\\\\move\\((\\d+([.]\\d+)?,\\d+([.]\\d+)?,\\d+([.]\\d+)?,\\d+([.]\\d+)?(,\\d+([.]\\d+)?,\\d+([.]\\d+)?)?)").matcher(str);
            if (matcher.find()){
                try{
                    String[] moveValues = matcher.group(1).split(",");

                    float x1 = Float.parseFloat(moveValues[0]);
                    float y1 = Float.parseFloat(moveValues[1]);
                    float x2 = Float.parseFloat(moveValues[2]);
                    float y2 = Float.parseFloat(moveValues[3]);

                    if (caption.customValueAnimators == null) {
                        caption.customValueAnimators = new ArrayList<>();
                    }

                    CustomValueAnimator customValueAnimator = new CustomValueAnimator("move");
                    customValueAnimator.setValues(x1, y1, x2, y2);
                    // This needs caption.start and caption.end, which are set from the Start and
                    // End fields before the tag loop. If either is missing, the exception is
                    // caught and no move is added.
                    customValueAnimator.setDuration(caption.end.milliseconds - caption.start.milliseconds);
                    if (moveValues.length > 4) {
                        long t1 = Long.parseLong(moveValues[4]);
                        long t2 = Long.parseLong(moveValues[5]);
                        customValueAnimator.setStartDelay(t1);
                        customValueAnimator.setDuration(t2 - t1);
                    }

                    caption.customValueAnimators.add(customValueAnimator);
                }catch(Exception e) {e.printStackTrace();}
            }

            // NEW text alignment
            matcher=Pattern.compile("\\\\an(\\d+)").matcher(str);
            if (matcher.find()) {
                try {
                    int pos = Integer.parseInt(matcher.group(1));
                    switch(pos){
                        case 1: caption.textAlign="bottom-left";
                            caption.gravity = Gravity.BOTTOM | Gravity.LEFT;
                            break;
                        case 2: caption.textAlign="bottom-center";
                            caption.gravity = Gravity.BOTTOM | Gravity.CENTER;
                            break;
                        case 3: caption.textAlign="bottom-right";
                            caption.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                            break;
                        case 4: caption.textAlign="mid-left";
                            caption.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                            break;
                        case 5: caption.textAlign="mid-center";
                            caption.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                            break;
                        case 6: caption.textAlign="mid-right";
                            caption.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                            break;
                        case 7: caption.textAlign="top-left";
                            caption.gravity = Gravity.TOP | Gravity.LEFT;
                            break;
                        case 8: caption.textAlign="top-center";
                            caption.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            break;
                        case 9: caption.textAlign="top-right";
                            caption.gravity = Gravity.TOP | Gravity.RIGHT;
                            break;
                        default:
                            break;
                    }
                }catch(Exception e) {e.printStackTrace();}
            }

            // This works on the raw tag, not on str, which had its \t parts removed. Empty \t() is
            // dropped first. The greedy .* runs to the last ')' of the block, so the whole nested
            // text goes to searchChildAnim in one piece.
            matcher=Pattern.compile("\\\\t\\((.*)\\)").matcher(tag.replaceAll("\\\\t\\(\\)",""));//try nested rigging
            while (matcher.find()){
                try {
                    searchChildAnim(matcher.group(1), caption);
                }
                catch(Exception e) {e.printStackTrace();}
            }

        }// end while tags

        try {
            setChildSpan(dialogueText,caption,tto);
        } catch(Exception e) { e.printStackTrace();
        }

        return caption;
    }

    private void setChildSpan(String text,Subtitle caption,TimedTextObject tto){
        // This splits the text into runs. Each run has an optional leading \X escape, at most one
        // {...} block, and then text up to the next '{'. Empty matches only add empty runs.
        Matcher matcher = Pattern.compile("((\\\\[A-Z])?(\\{.*?\\})?[^{]*)")
                .matcher(text);
        List<String> content = new ArrayList<>();
        String temp=null;
        while(matcher.find())
        {
            String str = matcher.group(1);
            // A run ending in "}" plus a single escape is held back and put in front of the next
            // run, so both end up in one piece.
            if (Pattern.compile("\\}(\\\\[A-Z]|\\\\[a-z])$").matcher(str).find()) {//broken
                temp=str;
                continue;
            }
            else if (temp!=null){
                str=temp+str;
                temp=null;
            }
            content.add(str);
        }
        // Text that yields no runs is used whole.
        if (content.isEmpty()) content.add(text);//no tags
        int l;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (int i=0;i<content.size();i++) {
            String str=content.get(i);
            // Tag blocks are dropped, \N becomes a newline and \h a space. This differs from
            // caption.content, which uses "<br />".
            String next=str.replaceAll("\\{[^{]*\\}", "")
                    .replaceAll("\\\\N","\n")
                    .replaceAll("\\\\h"," ");
            // l is where this run's text starts, so every span below covers only this run and does
            // not carry over to later runs.
            l=stringBuilder.length();
            matcher=Pattern.compile("\\\\1c(&H\\w+)&?").matcher(str);
            if (matcher.find()){
                int color;
                // A \1a value that is not hex throws here and aborts the whole method. The caller
                // catches it, and spannableContent stays unset.
                Matcher mAlpha=Pattern.compile("\\\\1a&H(\\d+)&?").matcher(str);
                if (mAlpha.find())
                    color=Style.getRGBValue("&HBBGGRR", matcher.group(1),255-Integer.parseInt(mAlpha.group(1),16));
                else color=Style.getRGBValue("&HBBGGRR", matcher.group(1));
                stringBuilder.append(next);
                stringBuilder.setSpan(new ForegroundColorSpan(color), l,stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else stringBuilder.append(next);
            if (Pattern.compile("\\\\u1").matcher(str).find()){
                stringBuilder.setSpan(new UnderlineSpan(), l,stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // This only matches when \r opens the block. The greedy .+ takes everything up to the
            // last '}', and a name not in tto.styling adds no span.
            matcher=Pattern.compile("\\{\\\\r(.+)\\}").matcher(str);
            if (matcher.find()){
                String style=matcher.group(1);
                if (tto.styling.containsKey(style)){
                    Style s=tto.styling.get(style);
                    if (s.font != null) {
                        Typeface tf = FontCache.getTypeface("fonts/" + FormatASS.getFromFontNameMap(s.font), context);
                        stringBuilder.setSpan(new MyTypefaceSpan(tf), l,stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (s.fontSize != null) {
                        try{
                            stringBuilder.setSpan(new AbsoluteSizeSpan(Integer.parseInt(s.fontSize), false), l,stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        catch(Exception e) { e.printStackTrace();}
                    }
                    // A primaryColor of -1 adds no colour span.
                    if (s.primaryColor != -1) {
                        stringBuilder.setSpan(new ForegroundColorSpan(s.primaryColor), l,stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            matcher=Pattern.compile("\\\\fn([^}^\\\\]*)").matcher(str);
            // Fonts are loaded only when a context was given to parseFile.
            if (matcher.find()&&context!=null){
                Typeface tf = FontCache.getTypeface("fonts/" + getFromFontNameMap(matcher.group(1)), context);
                stringBuilder.setSpan(new MyTypefaceSpan(tf), l,stringBuilder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (Pattern.compile("\\\\i1").matcher(str).find()) {
                stringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), l, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (Pattern.compile("\\\\b1").matcher(str).find()) {
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), l, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (Pattern.compile("\\\\s1").matcher(str).find()) {
                stringBuilder.setSpan(new StrikethroughSpan(), l,stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        caption.spannableContent=stringBuilder;
    }

    /**
     * This maps a font family name to a file name under assets "fonts/". An unknown name gives "",
     * so the path is just "fonts/".
     */
    public static String getFromFontNameMap(String fontName) {
        switch (fontName) {
            case "ALKATIP Basma":
                return "ALKATIP_Basma.ttf";
            case "ALKATIP Dorvidor":
                return "ALKATIP_Dorvidor.ttf";
            case "ALKATIP Dorvidor Tom":
                return "ALKATIP_DORVIDOR_TOM.ttf";
            case "ALKATIP Gezit":
                return "ALKATIP_Gezit.ttf";
            case "ALKATIP Osmaniy":
                return "ALKATIP_Osmaniy.ttf";
            case "ALKATIP Talik":
                return "ALKATIP_Talik.ttf";
            case "Arial":
                return "arial.ttf";
            case "American Typewriter":
                return "American_Typewriter.ttf";

            case "Uzluq Qehritan":
                return "UZLUQ_QEHRITAN.ttf";
            case "Uzluq Zilwa":
                return "UZLUQ_ZILWA.ttf";
            case "Times New Roman":
                return "times.ttf";
            case "UKIJ Tuz Qara Tom":
                return "UKIJTUZQB.ttf";
            case "Uzluq Karton":
                return "UZLUQ_KARTON.ttf";
            case "Uzluq Yapraq":
                return "UZLUQ_YAPRAQ.ttf";
            case "UKIJ Tuz Tom":
                return "UKIJTUT.ttf";
            case "UKIJ Qolyazma Tez":
                return "UKIJQOL_TEZ.ttf";
            case "UKIJ Qolyazma Yantu":
                return "UKIJTUZQ.ttf";
            default:
                break;
        }
        return "";
    }


    /**
     * By default the animation starts at 0 and lasts the whole caption. A leading "t1,t2" pair
     * overrides both, and each animator below runs for duration - delay, so t2 acts as an end
     * time. \t(500,2000,\frz90) gives a 500 ms delay and a 1500 ms run.
     */
    private void searchChildAnim(String animText, Subtitle caption) {
        long duration = caption.end.milliseconds-caption.start.milliseconds,delay=0;
        // One AnimationSet is shared by every \t block of the caption and created only once.
        // fillAfter keeps the final values after it ends.
        if (caption.animationSet == null){
            caption.animationSet = new AnimationSet(true);
            caption.animationSet.setFillAfter(true);
        }
        // get timing and accel data in order to create another
        // ValueAnimator element that controls the movement
        Matcher m = Pattern.compile("(\\d+,\\d+),?(\\d(.\\d+)?)?,?(.*)?").matcher(animText);
        if (m.find()){
            try {
                String[] times = m.group(1).split(",");
                delay = Long.parseLong(times[0]);
                duration = Long.parseLong(times[1]);
            } catch (Exception e){ e.printStackTrace(); }
        }

        // animate ROT ******************************************************
        m = Pattern.compile("\\\\frz(\\d+([.]\\d+)?)").matcher(animText); // int or float dimension
        if (m.find()){
            try {
                float rot = Float.parseFloat(m.group(1));

                CustomValueAnimator customValueAnimator = new CustomValueAnimator("rotation");

                customValueAnimator.setDuration(duration - delay);
                customValueAnimator.setStartDelay(delay);
                // The rotation starts from 0, not from the caption's current rotation.
                customValueAnimator.setValues(0, rot);
                if (caption.customValueAnimators == null) {
                    caption.customValueAnimators = new ArrayList<>();
                }
                caption.customValueAnimators.add(customValueAnimator);
            }  catch(Exception e)  { e.printStackTrace(); }
        }
        // animate FONTSIZE ******************************************************
        m = Pattern.compile("\\\\fs(\\d+([.]\\d+)?)").matcher(animText); // int or float dimension
        if (m.find()){
            try {
                float size = Float.parseFloat(m.group(1));
                CustomAnimation fontAPropertyAnim = new CustomAnimation("fs");
                // This starts from the caption's \fs, or else from the style's font size. If both
                // are missing, the exception is caught and no size animation is added.
                fontAPropertyAnim.setFloatValues((caption.fontSize != null) ? caption.fontSize :
                        Float.parseFloat(caption.style.fontSize), size);
                fontAPropertyAnim.setStartDelay(delay);
                fontAPropertyAnim.setDuration(duration-delay);

                caption.animationSet.addAnimation(fontAPropertyAnim);
            }  catch(Exception e)  { e.printStackTrace(); }
        }

        // animate SHADOWSIZE ******************************************************
        m = Pattern.compile("\\\\shad(\\d+([.]\\d+)?)").matcher(animText); // int or float dimension
        if (m.find()){
            try {
                float size = Float.parseFloat(m.group(1));
                CustomAnimation fontAPropertyAnim = new CustomAnimation("shadow");
                // Shadow and border start from 0 when the caption sets none.
                fontAPropertyAnim.setFloatValues((caption.shadowSize != null) ? caption.shadowSize : 0, size);
                fontAPropertyAnim.setStartDelay(delay);
                fontAPropertyAnim.setDuration(duration-delay);

                caption.animationSet.addAnimation(fontAPropertyAnim);
            }  catch(Exception e)  { e.printStackTrace(); }
        }

        // animate BORDERSIZE ******************************************************
        m = Pattern.compile("\\\\bord(\\d+([.]\\d+)?)").matcher(animText); // int or float dimension
        if (m.find()){
            try {
                float size = Float.parseFloat(m.group(1));
                CustomAnimation fontAPropertyAnim = new CustomAnimation("border");
                fontAPropertyAnim.setFloatValues((caption.borderSize != null) ? caption.borderSize : 0, size);
                fontAPropertyAnim.setStartDelay(delay);
                fontAPropertyAnim.setDuration(duration-delay);

                caption.animationSet.addAnimation(fontAPropertyAnim);
            }  catch(Exception e)  { e.printStackTrace(); }
        }
        // animate LETTER SPACING ******************************************************
        m = Pattern.compile("\\\\fsp(\\d+([.]\\d+)?)").matcher(animText); // int or float dimension
        if (m.find()){
            try {
                float size = Float.parseFloat(m.group(1));

                CustomAnimation fontAPropertyAnim = new CustomAnimation("fsp");
                    fontAPropertyAnim.
                            setFloatValues((caption.letterSpacing != null) ? caption.letterSpacing :
                                    caption.style.spacing, size);
                    fontAPropertyAnim.setStartDelay(delay);
                    fontAPropertyAnim.setDuration(duration-delay);

                    caption.animationSet.addAnimation(fontAPropertyAnim);
            }  catch(Exception e)  { e.printStackTrace(); }
        }
        // animate clip (size) *********************************************
        m = Pattern.compile("\\\\clip\\((-?\\d+(.\\d+)?,-?\\d+(.\\d+)?,-?\\d+(.\\d+)?,-?\\d+(.\\d+)?)\\)").matcher(animText); // int or float dimension
        if (m.find()){
            try {
                // subMatchType = group rectangle values
                String[] points = m.group(1).split(",");

                float[] rect = new float[]{Float.parseFloat(points[0]),Float.parseFloat(points[1]),Float.parseFloat(points[2]),Float.parseFloat(points[3])};

                CustomAnimation clipAnimation = new CustomAnimation("clip");
                PropertyValuesHolder x1 = PropertyValuesHolder.ofFloat("x1", (caption.clipRect != null) ? caption.clipRect[0] : 0, rect[0]);
                PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("y1", (caption.clipRect != null) ? caption.clipRect[1] : 0, rect[1]);
                PropertyValuesHolder x2 = PropertyValuesHolder.ofFloat("x2", (caption.clipRect != null) ? caption.clipRect[2] : 100000, rect[2]);
                PropertyValuesHolder y2 = PropertyValuesHolder.ofFloat("y2", (caption.clipRect != null) ? caption.clipRect[3] : 100000, rect[3]);
                clipAnimation.setValues(x1, y1, x2, y2);
                clipAnimation.setStartDelay(delay);
                clipAnimation.setDuration(duration-delay);
                caption.animationSet.addAnimation(clipAnimation);
            }
            catch(Exception e) {e.printStackTrace();}
        }

        //alpha animation
        m=Pattern.compile("\\\\alpha&H([0-9A-Fa-f]+)&").matcher(animText);
        if (m.find()) {
            try{
                // As in the colour tags, 00 means opaque. A parse of FF gives 0, so the animation
                // fades to fully transparent.
                int alpha=255-Integer.parseInt(m.group(1),16);

                // The animation always starts from full opacity.
                AlphaAnimation animation=new AlphaAnimation(1,alpha/255f);
                    animation.setStartOffset(delay);
                    animation.setDuration(duration-delay);
                    caption.animationSet.addAnimation(animation);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        //TODO animate color<NOT_PRIORITY>, at the moment, it's just simple and stupid solid color changes
    }

    // Style flags are written as -1 for true and 0 for false.
    private static boolean parseFlag(String value){
        String v = value.trim();
        return v.equals("-1") || v.equals("1") || Boolean.parseBoolean(v);
    }

    // little utility method for formatting
    private String getOptionsForASS (boolean isASS, Style style){
        String result = "";
        if (style.bold)
            result += "-1,";
        else result += "0,";
        if (style.italic)
            result += "-1,";
        else result += "0,";

        // Booleans are written as -1 for true and 0 for false. ASS also adds underline, then
        // StrikeOut 0, ScaleX 100, ScaleY 100, Spacing 0 and Angle 0, in the order of the ASS
        // Format line.
        if (isASS){
            if (style.underline)
                result += "-1,";
            else result += "0,";
            result += "0,100,100,0,0,";
        }
        return result;
    }

    /**
     * Unknown or null alignment falls back to bottom-center: 2 for ASS and 10 for SSA.
     */
    private int getAlignForASS (boolean isASS, String inner){
        if (isASS){
            if ("bottom-left".equals(inner)) return 1;
            else if ("bottom-center".equals(inner)) return 2;
            else if ("bottom-right".equals(inner)) return 3;
            else if ("mid-left".equals(inner)) return 4;
            else if ("mid-center".equals(inner)) return 5;
            else if ("mid-right".equals(inner)) return 6;
            else if ("top-left".equals(inner)) return 7;
            else if ("top-center".equals(inner)) return 8;
            else if ("top-right".equals(inner)) return 9;
            else return 2;
        }
        // else SSA alignment
        else{
            if ("bottom-left".equals(inner)) return 9;
            else if ("bottom-center".equals(inner)) return 10;
            else if ("bottom-right".equals(inner)) return 11;
            else if ("mid-left".equals(inner)) return 1;
            else if ("mid-center".equals(inner)) return 2;
            else if ("mid-right".equals(inner)) return 3;
            else if ("top-left".equals(inner)) return 5;
            else if ("top-center".equals(inner)) return 6;
            else if ("top-right".equals(inner)) return 7;
            else return 10;
        }
    }
}
