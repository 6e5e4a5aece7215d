/*
 * Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter), not the library (which
 * runs an FFmpeg binary): written from this app's call sites, it hands the work on to the served
 * pure-Java MP3 encoder jump3r (Maven Central de.sciss:jump3r, an LGPL port of LAME). It encodes
 * 16-bit PCM WAV input; other input (e.g. AAC, which would need a decoder first) is reported as a
 * failure. The MP3 is written beside the input, same name, .mp3 extension.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;
import de.sciss.jump3r.lowlevel.LameEncoder;

public class AndroidAudioConverter {

    private static boolean loaded;

    private final Handler main = new Handler(Looper.getMainLooper());
    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    /** Checks that the encoder can run here; the callback says whether it can. */
    public static void load(Context context, ILoadCallback callback) {
        // The context is not used here; the library needs it to load its FFmpeg binary.
        try {
            new LameEncoder(new javax.sound.sampled.AudioFormat(16000f, 16, 1, true, false),
                    32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false).close();
            loaded = true;
            callback.onSuccess();
        } catch (Throwable e) {
            loaded = false;
            callback.onFailure(e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static AndroidAudioConverter with(Context context) {
        // The context is ignored in this stub, so each converter keeps only the file, format and
        // callback set on it.
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File originalFile) {
        file = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Converts on a worker thread; the callback is called on the main thread. */
    public void convert() {
        if (callback == null) {
            return;
        }
        if (!loaded) {
            fail(new Exception("FFmpeg not loaded"));
            return;
        }
        if (file == null || !file.canRead()) {
            fail(new IOException("File not exists"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = encode(file, format);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(out);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    fail(e);
                }
            }
        }, "AudioConverter").start();
    }

    private void fail(final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    private static File encode(File in, AudioFormat format) throws IOException {
        byte[] wav = readAll(in);
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) { // "RIFF" "WAVE"
            throw new IOException(in.getName() + " is not a WAV file");
        }
        int channels = 0, rate = 0, bits = 0, dataStart = -1, dataLength = 0;
        for (int at = 12; at + 8 <= wav.length; ) {
            int id = b.getInt(at), size = b.getInt(at + 4);
            if (id == 0x20746d66 && size >= 16) { // "fmt "
                if (b.getShort(at + 8) != 1) {
                    throw new IOException(in.getName() + " is not PCM");
                }
                channels = b.getShort(at + 10);
                rate = b.getInt(at + 12);
                bits = b.getShort(at + 22);
            } else if (id == 0x61746164) { // "data"
                dataStart = at + 8;
                dataLength = Math.min(size < 0 ? Integer.MAX_VALUE : size, wav.length - dataStart);
                break;
            }
            at += 8 + size + (size & 1);
        }
        if (dataStart < 0 || bits != 16 || channels < 1 || channels > 2 || rate <= 0) {
            throw new IOException(in.getName() + ": only 16-bit mono or stereo PCM is encoded");
        }
        dataLength -= dataLength % (2 * channels);
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(rate, 16, channels, true, false),
                rate > 24000 ? 128 : 32, channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
        String name = in.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(in.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "." + format.getFormat());
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        try (OutputStream os = new FileOutputStream(out)) {
            int step = encoder.getPCMBufferSize();
            for (int at = dataStart; at < dataStart + dataLength; at += step) {
                int n = encoder.encodeBuffer(wav, at, Math.min(step, dataStart + dataLength - at), mp3);
                os.write(mp3, 0, n);
            }
            os.write(mp3, 0, encoder.encodeFinish(mp3));
        } finally {
            encoder.close();
        }
        return out;
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
