/*
 * Adapts an asset file to ijkplayer's IMediaDataSource by loading the whole asset into memory and
 * serving reads from that byte array. getSize must run before readAt: it returns the descriptor's
 * declared length and, on its first call, reads the full stream into data, which readAt copies
 * from. close releases the descriptor and drops the buffer, so a later read needs a fresh getSize.
 */
package com.cyrabex.hexiaoyu.service.play;

import android.content.res.AssetFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Media data source for assets directory resources.
 */
public class AssetMediaDataSource implements IMediaDataSource {
    private AssetFileDescriptor descriptor;
    private byte[] data;

    public AssetMediaDataSource(AssetFileDescriptor afd) {
        descriptor = afd;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Example: with 1000 bytes of data, position 900 and size 200, size is trimmed to 100, 100
        // bytes are copied and 100 is returned. Position 1000 returns -1.
        if (position >= data.length) {
            return -1;
        }
        if (position + size > data.length) {
            size = (int) (data.length - position);
            if (size > buffer.length) size = buffer.length;
        }
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() throws IOException {
        long size = descriptor.getLength();
        if (data == null) {
            data = readStream(descriptor.createInputStream());
        }
        return size;
    }

    @Override
    public void close() throws IOException {
        if (descriptor != null) descriptor.close();
        descriptor = null;
        data = null;
    }

    private byte[] readStream(InputStream in) throws IOException {
        //need to read all data first!
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int ret;
        while ((ret = in.read(temp)) != -1) {
            bout.write(temp, 0, ret);
        }
        return bout.toByteArray();
    }

}
