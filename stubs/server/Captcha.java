/*
 * Stand-in for the app's API server (the real one can't be had): the picture captchas it issues.
 * Each captcha is a random 4-digit text drawn into a small PNG (own 5x7 digit font, PNG written by
 * hand with java.util.zip), kept under a random key until it is checked once or expires.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Captcha {
    public static final long TTL_MS = 5 * 60_000L;

    /** 5x7 glyphs of 0-9, one string of 7 rows of 5 bits per digit. */
    private static final String[] FONT = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    private static final class Entry {
        final String text;
        final long expires;

        Entry(String text, long expires) {
            this.text = text;
            this.expires = expires;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Entry> issued = new ConcurrentHashMap<>();

    /** Issues a new captcha; returns {key, text}. */
    public String[] issue() {
        String text = String.format("%04d", random.nextInt(10000));
        String key = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        issued.put(key, new Entry(text, System.currentTimeMillis() + TTL_MS));
        return new String[]{key, text};
    }

    /** The PNG of a live captcha, or null. */
    public byte[] png(String key) {
        Entry e = issued.get(key);
        return e == null || e.expires < System.currentTimeMillis() ? null : draw(e.text);
    }

    /** Checks an answer; the key is spent whatever the answer (one try per picture). */
    public boolean check(String key, String answer) {
        if (key == null || answer == null) return false;
        Entry e = issued.remove(key);
        return e != null && e.expires >= System.currentTimeMillis() && e.text.equalsIgnoreCase(answer.trim());
    }

    static byte[] draw(String text) {
        int scale = 4, cw = 6 * scale, w = text.length() * cw + 2 * scale + 8, h = 7 * scale + 12;
        byte[] rgb = new byte[w * h * 3];
        for (int p = 0; p < w * h; p++) {           // pale background with a light speckle
            int shade = ((p * 2654435761L) >>> 29) % 7 == 0 ? 0xD8 : 0xF2;
            rgb[p * 3] = (byte) shade;
            rgb[p * 3 + 1] = (byte) shade;
            rgb[p * 3 + 2] = (byte) 0xFF;
        }
        for (int d = 0; d < text.length(); d++) {
            String g = FONT[text.charAt(d) - '0'];
            int x0 = 4 + scale + d * cw, y0 = 6 + (d % 2 == 0 ? -2 : 2);
            for (int r = 0; r < 7; r++)
                for (int c = 0; c < 5; c++)
                    if (g.charAt(r * 5 + c) == '1')
                        for (int dy = 0; dy < scale; dy++)
                            for (int dx = 0; dx < scale; dx++) {
                                int p = ((y0 + r * scale + dy) * w + x0 + c * scale + dx) * 3;
                                rgb[p] = 0x20;
                                rgb[p + 1] = 0x30;
                                rgb[p + 2] = (byte) 0x80;
                            }
        }
        return png(w, h, rgb);
    }

    static byte[] png(int w, int h, byte[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                raw.write(rgb, y * w * 3, w * 3);
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
