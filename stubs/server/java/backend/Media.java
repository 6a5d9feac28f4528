/*
 * Backend replacement for local runs and tests (not the real service).
 * Generated placeholder media (PNG images, invitation QR codes, short WAV tones, an empty APK
 * archive) and the file sender that answers with Content-Length and honours "Range: bytes=a-" /
 * "bytes=a-b" with 206.
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private Media() {
    }

    /** A solid-colour PNG with a diagonal band; colour from the name, banners wide, others square. */
    static byte[] png(String name) {
        int w = name.startsWith("banner") ? 320 : 96, h = name.startsWith("banner") ? 128 : 96;
        int hash = name.hashCode();
        int r = 60 + (hash & 0x7f), g = 60 + ((hash >> 8) & 0x7f), b = 60 + ((hash >> 16) & 0x7f);
        return png(w, h, (x, y) -> {
            int k = ((x + y) / 16) % 4 == 0 ? 50 : 0;
            return Math.min(255, r + k) << 16 | Math.min(255, g + k) << 8 | Math.min(255, b + k);
        });
    }

    /** A black-on-white QR code of the text (zxing). */
    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xffffff);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An 8-bit RGB PNG of the pixels 0xRRGGBB. */
    private static byte[] png(int w, int h, IntBinaryOperator rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0); // filter type None
                    for (int x = 0; x < w; x++) {
                        int c = rgb.applyAsInt(x, y);
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A valid 8 kHz 16-bit mono WAV of a fading tone, {@code seconds} long, pitch from the name. */
    static byte[] wav(String name, int seconds) {
        int rate = 8000, n = rate * seconds;
        double freq = 330 + Math.abs(name.hashCode() % 330);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + 2 * n);
        le(out, 0x46464952, 4); // "RIFF"
        le(out, 36 + 2 * n, 4);
        le(out, 0x45564157, 4); // "WAVE"
        le(out, 0x20746d66, 4); // "fmt "
        le(out, 16, 4);
        le(out, 1, 2); // PCM
        le(out, 1, 2); // mono
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        le(out, 0x61746164, 4); // "data"
        le(out, 2 * n, 4);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1.0, Math.min(i, n - i) / (rate * 0.05));
            le(out, (int) (Math.sin(2 * Math.PI * freq * i / rate) * 8000 * fade), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    /** An empty but valid zip archive, standing in for the update APK. */
    static byte[] emptyZip() {
        byte[] z = new byte[22];
        z[0] = 'P';
        z[1] = 'K';
        z[2] = 5;
        z[3] = 6;
        return z;
    }

    static String type(String name, byte[] data) {
        if (data.length > 4 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F') return "audio/wav";
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".mp4") || name.endsWith(".m4a")) return "audio/mp4";
        return "application/octet-stream";
    }

    /** Sends the whole file (200) or the requested byte range (206), always with Content-Length. */
    static void send(HttpExchange ex, String name, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type(name, data));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0, to = data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.trim().toLowerCase().startsWith("bytes=") && !range.contains(",")) {
            String[] ab = range.trim().substring(6).split("-", -1);
            try {
                if (ab[0].isEmpty()) { // suffix range "bytes=-n"
                    from = Math.max(0, data.length - Integer.parseInt(ab[1].trim()));
                } else {
                    from = Integer.parseInt(ab[0].trim());
                    if (ab.length > 1 && !ab[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(ab[1].trim()));
                }
                status = 206;
            } catch (NumberFormatException ignored) {
                from = 0;
                to = data.length - 1;
            }
            if (status == 206 && (from >= data.length || from > to)) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            if (status == 206) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int len = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod()) || len <= 0) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(Math.max(len, 0)));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, from, len);
        }
    }
}
