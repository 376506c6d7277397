/*
 * Stand-in for the app's API server, which can't be had here: reading the uploads the
 * replacement server receives (a multipart/form-data file part; the length and loudness of a
 * WAV or raw 16 kHz 16-bit PCM recording).
 */
package stubs.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubs.server.ApiServer.Req;

final class Multipart {
    private Multipart() {
    }

    /** The bytes of the first part that carries a filename, or the whole body when it is not multipart. */
    static byte[] firstFile(Req r) {
        String type = r.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) return r.raw;
        String boundary = type.substring(b + 9).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.raw;
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int headStart = pos + sep.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, sep, headEnd + 4);
            if (next < 0) break;
            if (head.contains("filename=")) return Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            pos = next;
        }
        return new byte[0];
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }

    private static boolean isWav(byte[] a) {
        return a.length > 44 && new String(a, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")
                && new String(a, 8, 4, StandardCharsets.ISO_8859_1).equals("WAVE");
    }

    /** Length in seconds: from the WAV header, else as raw 16 kHz 16-bit mono PCM. */
    static double seconds(byte[] a) {
        if (isWav(a)) {
            int byteRate = ByteBuffer.wrap(a, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            return byteRate > 0 ? (a.length - 44) / (double) byteRate : 0;
        }
        return a.length / 32000.0;
    }

    /** Whether every sample is near zero. */
    static boolean silent(byte[] a) {
        int bits = 16, start = 0;
        if (isWav(a)) {
            bits = ByteBuffer.wrap(a, 34, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            start = 44;
        }
        if (bits == 8) {
            for (int k = start; k < a.length; k++) if (Math.abs((a[k] & 0xff) - 128) > 4) return false;
            return true;
        }
        for (int k = start; k + 1 < a.length; k += 2) {
            int v = (short) ((a[k] & 0xff) | (a[k + 1] << 8));
            if (Math.abs(v) > 300) return false;
        }
        return true;
    }
}
