/*
 * Stand-in for the app's API server, which can't be had here: the media part of the replacement
 * server. Pictures, audio/video stand-ins and subtitles are made at run time from a name and a
 * length, so no binary file is kept in the project.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private Media() {
    }

    /** Sample rate of the generated sound files (8-bit mono PCM). */
    static final int SAMPLE_RATE = 8000;

    /** A small PNG of width x height, a vertical gradient whose colour follows the key. */
    static byte[] png(String key, int width, int height) {
        int w = Math.max(1, Math.min(width, 1920));
        int h = Math.max(1, Math.min(height, 1080));
        int hash = key.hashCode();
        int r0 = 40 + (hash & 0x7f), g0 = 40 + ((hash >> 8) & 0x7f), b0 = 40 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream(h * (w * 3 + 1));
        for (int y = 0; y < h; y++) {
            raw.write(0);
            int shade = y * 60 / h;
            for (int x = 0; x < w; x++) {
                raw.write(Math.min(255, r0 + shade));
                raw.write(Math.min(255, g0 + shade));
                raw.write(Math.min(255, b0 + shade));
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(8);  // bit depth
            ihdr.write(2);  // colour type RGB
            ihdr.write(0);
            ihdr.write(0);
            ihdr.write(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream dos = new DeflaterOutputStream(z)) {
                raw.writeTo(dos);
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(v >>> (8 * i));
    }

    /** A WAV file of the given length in seconds: a quiet tone whose pitch follows the key. */
    static byte[] wav(String key, int seconds) {
        int secs = Math.max(1, Math.min(seconds, 600));
        int n = SAMPLE_RATE * secs;
        ByteArrayOutputStream out = new ByteArrayOutputStream(n + 44);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeLe(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);            // PCM
        writeLe(out, 1, 2);            // mono
        writeLe(out, SAMPLE_RATE, 4);
        writeLe(out, SAMPLE_RATE, 4);  // byte rate
        writeLe(out, 1, 2);            // block align
        writeLe(out, 8, 2);            // bits per sample
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeLe(out, n, 4);
        double freq = 220 + Math.abs(key.hashCode() % 220);
        for (int i = 0; i < n; i++) {
            out.write(128 + (int) (20 * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE)));
        }
        return out.toByteArray();
    }

    /** An SRT file with one cue every five seconds over the given length, naming the title. */
    static String srt(String title, String lang, int seconds) {
        StringBuilder sb = new StringBuilder();
        int cue = 1;
        for (int t = 0; t + 4 <= seconds; t += 5) {
            sb.append(cue).append('\n')
                    .append(time(t)).append(" --> ").append(time(t + 4)).append('\n')
                    .append(title).append(" [").append(lang).append("] ").append(cue).append("\n\n");
            cue++;
        }
        return sb.toString();
    }

    private static String time(int sec) {
        return String.format("%02d:%02d:%02d,000", sec / 3600, (sec / 60) % 60, sec % 60);
    }
}
