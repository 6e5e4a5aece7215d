/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), not the library: only what this app calls.
 */
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

/** Media bytes the app supplies itself, read at any position. */
public interface IMediaDataSource {
    /** Copies up to size bytes from position into buffer at offset; -1 at the end. */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
