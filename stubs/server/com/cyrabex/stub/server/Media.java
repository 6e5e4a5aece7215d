/*
 * Part of the stand-in server: the small placeholder files it serves under /media/ when
 * stubs/server/data/media has no file of that name (an 8x8 PNG, a second of silent MP3, an MP4
 * with an empty movie, an empty zip), and content types by file extension.
 */
package com.cyrabex.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.zip.ZipOutputStream;

final class Media {
    private Media() {}

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPoOPEBK2IYWhIAKhCQAbSidVYAAAAASUVORK5CYII=");

    static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    static String type(String name) {
        switch (ext(name)) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/wav";
            case "mp4": return "video/mp4";
            case "zip": return "application/zip";
            case "json": return "application/json";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /** A tiny valid file for the extension, or null when there is none for it. */
    static byte[] placeholder(String name) {
        switch (ext(name)) {
            case "png": case "jpg": case "jpeg": case "gif": return PNG;
            case "mp3": return mp3();
            case "mp4": return mp4();
            case "zip": return zip();
            case "html": return "<html><body></body></html>".getBytes();
            default: return null;
        }
    }

    /** 38 silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono): about one second. */
    static byte[] mp3() {
        byte[] b = new byte[38 * 417];
        for (int i = 0; i < b.length; i += 417) {
            b[i] = (byte) 0xFF; b[i + 1] = (byte) 0xFB; b[i + 2] = (byte) 0x90; b[i + 3] = (byte) 0xC4;
        }
        return b;
    }

    /** ftyp + moov holding only an mvhd of one second: a well-formed MP4 with no tracks. */
    static byte[] mp4() {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftypisom".getBytes()).putInt(512).put("isommp41".getBytes());
        b.putInt(8 + 108).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000);
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) b.putInt(m);
        b.put(new byte[24]).putInt(1);
        return b.array();
    }

    static byte[] zip() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.setComment("placeholder");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
