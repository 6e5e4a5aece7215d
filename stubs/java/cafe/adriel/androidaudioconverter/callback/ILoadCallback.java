/*
 * Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter), not the library.
 */
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
