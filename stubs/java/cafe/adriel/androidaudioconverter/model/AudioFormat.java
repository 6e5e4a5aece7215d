/*
 * Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter), not the library: the
 * target formats this app converts to.
 */
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3;

    /** The file name extension of the format. */
    public String getFormat() {
        return name().toLowerCase();
    }
}
