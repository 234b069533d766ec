/*
 * Part of the stand-in for the app's REST server: the HLS streams of the movies (GenerateURL's
 * streams/{id}/playlist.m3u8). Under the rules of streams/{id}/permission (the session comes in
 * the URL, as players send no session header), it answers a master playlist with two variants,
 * their VOD media playlists (10 s segments over the stream's "runtime") and the segments: small
 * MPEG transport streams carrying one H.264 access unit (SPS and PPS of the variant's size, and an
 * IDR slice header without picture data), so a player finds the tracks but nothing draws. The
 * live streams' secure URLs (LiveStreamingHandlers) use the same playlists and segments.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

class MovieHandlers {

    /** The variants: name, width, height, bandwidth. */
    private static final Object[][] VARIANTS = {{"720p", 1280, 720, 2400000}, {"360p", 640, 360, 800000}};
    private static final int SEGMENT_SECONDS = 10;

    static void register(StubServer server) {
        Store store = server.store;

        server.route("GET", "streams/{id}/playlist.m3u8", request -> {
            permittedStream(store, request);
            return masterPlaylist(session(request));
        });

        server.route("GET", "streams/{id}/{variant}.m3u8", request -> {
            JsonObject stream = permittedStream(store, request);
            String[] runtime = (stream.has("runtime") ? stream.get("runtime").getAsString() : "").split(":");
            int seconds = runtime.length == 2 ? Integer.parseInt(runtime[0]) * 60 + Integer.parseInt(runtime[1]) : 60;
            return mediaPlaylist(request, seconds, SEGMENT_SECONDS, session(request), true);
        });

        server.route("GET", "streams/{id}/{variant}/{segment}.ts", request -> {
            permittedStream(store, request);
            return segment(request, SEGMENT_SECONDS);
        });
    }

    /** The master playlist of the variants, whose media playlists' URLs carry the query. */
    static Reply masterPlaylist(String query) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n");
        for (Object[] variant : VARIANTS) {
            m3u8.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(variant[3]).append(",RESOLUTION=")
                    .append(variant[1]).append('x').append(variant[2]).append(",CODECS=\"avc1.42c01f\"\n")
                    .append(variant[0]).append(".m3u8").append(query).append('\n');
        }
        return media("application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The media playlist of the path's variant: segments of segmentSeconds over seconds, whose URLs
     * carry the query; an ended one is a VOD playlist closed with EXT-X-ENDLIST.
     */
    static Reply mediaPlaylist(Request request, int seconds, int segmentSeconds, String query, boolean ended) {
        variant(request);
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n")
                .append(ended ? "#EXT-X-PLAYLIST-TYPE:VOD\n" : "").append("#EXT-X-TARGETDURATION:")
                .append(segmentSeconds).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int start = 0; start < seconds; start += segmentSeconds) {
            m3u8.append("#EXTINF:").append(Math.min(segmentSeconds, seconds - start)).append(".0,\n")
                    .append(request.param("variant")).append('/').append(start / segmentSeconds).append(".ts")
                    .append(query).append('\n');
        }
        m3u8.append(ended ? "#EXT-X-ENDLIST\n" : "");
        return media("application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The path's segment of the path's variant, in a stream of segments of these seconds. */
    static Reply segment(Request request, int seconds) {
        Object[] variant = variant(request);
        long pts = 90000L * (1 + (long) seconds * Integer.parseInt(request.param("segment")));
        return media("video/mp2t", transportStream(pts, (Integer) variant[1], (Integer) variant[2]));
    }

    /** The path's stream when the URL's session (or the header's) may play it, else the 403xxx answer. */
    private static JsonObject permittedStream(Store store, Request request) {
        JsonObject stream = store.find("streams", "id", request.param("id"));
        if (stream == null) {
            throw Reply.error(404, 404000, "No such stream.");
        }
        JsonObject user = request.sessionId() != null ? request.user() : store.userForSession(request.param("session_id"));
        JsonObject feedback = ContentHandlers.permissionFeedback(store, user, stream);
        if (feedback != null) {
            throw Reply.error(403, feedback.get("code").getAsInt(), feedback.get("message").getAsString());
        }
        return stream;
    }

    private static Object[] variant(Request request) {
        for (Object[] variant : VARIANTS) {
            if (variant[0].equals(request.param("variant"))) {
                return variant;
            }
        }
        throw Reply.error(404, 404000, "No such variant.");
    }

    /** The query that hands the request's session on to the next URL. */
    private static String session(Request request) {
        String session = request.param("session_id");
        return session == null ? "" : "?session_id=" + session;
    }

    /** An answer that StubServer sends as these bytes of this type instead of JSON. */
    private static Reply media(String type, byte[] bytes) {
        Reply reply = Reply.ok(null);
        reply.body.addProperty("media_type", type);
        reply.body.addProperty("media", Base64.getEncoder().encodeToString(bytes));
        return reply;
    }

    /** PAT, PMT (one H.264 stream on PID 0x100), one PES with the access unit, null packets to 5. */
    private static byte[] transportStream(long pts, int width, int height) {
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        packet(ts, 0, psi(0x00, new int[]{0, 1, 0xE0 | 0x10, 0x00}));
        packet(ts, 0x1000, psi(0x02, new int[]{0xE1, 0x00, 0xF0, 0x00, 0x1B, 0xE1, 0x00, 0xF0, 0x00}));
        ByteArrayOutputStream es = new ByteArrayOutputStream();
        nal(es, new int[]{0x09, 0xF0});
        BitWriter sps = new BitWriter(0x67, 66, 0xC0, 31).ue(0).ue(0).ue(2).ue(1).bit(0);
        int mbWidth = (width + 15) / 16;
        int mbHeight = (height + 15) / 16;
        sps.ue(mbWidth - 1).ue(mbHeight - 1).bit(1).bit(1);
        boolean crop = mbWidth * 16 != width || mbHeight * 16 != height;
        sps.bit(crop ? 1 : 0);
        if (crop) {
            sps.ue(0).ue((mbWidth * 16 - width) / 2).ue(0).ue((mbHeight * 16 - height) / 2);
        }
        nal(es, sps.bit(0).trailing());
        nal(es, new BitWriter(0x68).ue(0).ue(0).bit(0).bit(0).ue(0).ue(0).ue(0).bit(0).bit(0).bit(0)
                .se(0).se(0).se(0).bit(1).bit(0).bit(0).trailing());
        nal(es, new BitWriter(0x65).ue(0).ue(7).ue(0).bits(0, 4).ue(0).bit(0).bit(0).se(0).ue(1).trailing());
        byte[] payload = es.toByteArray();
        int[] header = {0, 0, 1, 0xE0, (payload.length + 8) >> 8, (payload.length + 8) & 0xFF, 0x84, 0x80, 5,
                0x21 | (int) ((pts >> 29) & 0x0E), (int) (pts >> 22) & 0xFF, 0x01 | (int) ((pts >> 14) & 0xFE),
                (int) (pts >> 7) & 0xFF, 0x01 | (int) ((pts << 1) & 0xFE)};
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        for (int b : header) {
            pes.write(b);
        }
        pes.write(payload, 0, payload.length);
        packet(ts, 0x100, pes.toByteArray());
        for (int i = 0; i < 2; i++) {
            packet(ts, 0x1FFF, new byte[0]);
        }
        return ts.toByteArray();
    }

    /** One 188-byte packet (starting its payload unit, if any); an adaptation field stuffs the rest. */
    private static void packet(ByteArrayOutputStream ts, int pid, byte[] payload) {
        int stuffing = 184 - payload.length;
        ts.write(0x47);
        ts.write((payload.length > 0 ? 0x40 : 0) | pid >> 8);
        ts.write(pid & 0xFF);
        ts.write((stuffing > 0 ? 0x20 : 0) | (payload.length > 0 ? 0x10 : 0));
        if (stuffing > 0) {
            ts.write(stuffing - 1);
            for (int i = 1; i < stuffing; i++) {
                ts.write(i == 1 ? 0x00 : 0xFF);
            }
        }
        ts.write(payload, 0, payload.length);
    }

    /** A PSI section (pointer field, header, the fields, CRC-32/MPEG-2). */
    private static byte[] psi(int tableId, int[] fields) {
        int length = 5 + fields.length + 4;
        int[] section = new int[3 + length - 4];
        int[] head = {tableId, 0xB0 | length >> 8, length & 0xFF, 0x00, 0x01, 0xC1, 0x00, 0x00};
        System.arraycopy(head, 0, section, 0, head.length);
        System.arraycopy(fields, 0, section, head.length, fields.length);
        int crc = 0xFFFFFFFF;
        for (int b : section) {
            crc ^= b << 24;
            for (int i = 0; i < 8; i++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        byte[] bytes = new byte[1 + section.length + 4];
        for (int i = 0; i < section.length; i++) {
            bytes[1 + i] = (byte) section[i];
        }
        for (int i = 0; i < 4; i++) {
            bytes[1 + section.length + i] = (byte) (crc >> (24 - 8 * i));
        }
        return bytes;
    }

    /** A NAL unit after a start code, with emulation prevention bytes. */
    private static void nal(ByteArrayOutputStream es, int[] unit) {
        es.write(0);
        es.write(0);
        es.write(0);
        es.write(1);
        int zeros = 0;
        for (int b : unit) {
            if (zeros == 2 && b <= 3) {
                es.write(3);
                zeros = 0;
            }
            es.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
    }

    /** Writes the bits of an H.264 parameter set or slice header after its leading bytes. */
    private static class BitWriter {
        private final java.util.List<Integer> bits = new java.util.ArrayList<>();

        BitWriter(int... bytes) {
            for (int b : bytes) {
                bits(b, 8);
            }
        }

        BitWriter bits(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                bits.add(value >> i & 1);
            }
            return this;
        }

        BitWriter bit(int value) {
            return bits(value, 1);
        }

        /** Exp-Golomb code of an unsigned value. */
        BitWriter ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return bits(0, length - 1).bits(value + 1, length);
        }

        BitWriter se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        /** The stop bit, then zeros to the byte's end. */
        int[] trailing() {
            bit(1);
            while (bits.size() % 8 != 0) {
                bits.add(0);
            }
            int[] bytes = new int[bits.size() / 8];
            for (int i = 0; i < bits.size(); i++) {
                bytes[i / 8] = bytes[i / 8] << 1 | bits.get(i);
            }
            return bytes;
        }
    }
}
