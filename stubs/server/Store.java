/*
 * Stand-in for the app's API server (the real one can't be had): what it keeps on disk.
 * Uploaded files (multipart part "file") under <data>/files, served back at /files/<name>;
 * analytics uploads ("s=" + URL-encoded Base64 of gzip JSON, as the app's EventUploader sends them)
 * decoded and appended to <data>/analytics.jsonl; crash logs to <data>/crash.log.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class Store {
    public final Path dir;
    public final Path files;

    public Store(Path dir) throws IOException {
        this.dir = dir;
        this.files = Files.createDirectories(dir.resolve("files"));
    }

    /** Stores an upload under a name made from its content; returns that name. */
    public String put(String sourceName, byte[] data) throws IOException {
        String ext = "";
        int dot = sourceName == null ? -1 : sourceName.lastIndexOf('.');
        if (dot >= 0 && sourceName.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) ext = sourceName.substring(dot).toLowerCase();
        String name;
        try {
            name = Signer.hex(java.security.MessageDigest.getInstance("SHA-1").digest(data)).substring(0, 24) + ext;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Files.write(files.resolve(name), data);
        return name;
    }

    /** A stored file's bytes, or null (names are plain, no paths). */
    public byte[] get(String name) throws IOException {
        if (name == null || !name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) return null;
        Path p = files.resolve(name);
        return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    /** A stored file named by one of the path's segments, last first (an image url names its key); or null. */
    public byte[] find(String path) throws IOException {
        String[] segments = path.split("/");
        for (int i = segments.length - 1; i >= 0; i--) {
            byte[] data = get(segments[i]);
            if (data != null) return data;
        }
        return null;
    }

    /** {filename, bytes} of the multipart part named "file", or null when there is none. */
    public static Object[] filePart(String contentType, byte[] body) {
        int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (bi < 0) return null;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delim, headStart);
            if (headEnd < 0 || next < 0) return null;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.matches("(?is).*content-disposition:[^\\r\\n]*\\bname=\"file\".*")) {
                String fn = head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
                byte[] data = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                return new Object[]{fn.equals(head) ? "file" : fn, data};
            }
            pos = next;
        }
        return null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Decodes an analytics upload body to its JSON text and keeps it; returns the number of events. */
    public int putAnalytics(String body) throws IOException {
        String v = body.trim();
        if (v.startsWith("s=")) v = v.substring(2);
        byte[] gz = Base64.getMimeDecoder().decode(URLDecoder.decode(v, "UTF-8"));
        String json;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            json = out.toString("UTF-8");
        }
        Object msg = Json.parse(json);
        if (!(msg instanceof Map)) throw new IllegalArgumentException("not a JSON object");
        Object events = ((Map<?, ?>) msg).containsKey("37") ? ((Map<?, ?>) msg).get("37") : ((Map<?, ?>) msg).get("data");
        if (!(events instanceof List)) throw new IllegalArgumentException("no event list");
        Files.write(dir.resolve("analytics.jsonl"), (json + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return ((List<?>) events).size();
    }

    public void putCrash(String text) throws IOException {
        Files.write(dir.resolve("crash.log"), (text + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
