package com.norronia.yueyue.electric.util.playback;

import android.app.Activity;
import android.media.audiofx.Visualizer;

/**
 * Captures the sound playing on the device's output mix (android Visualizer on session 0, which
 * needs RECORD_AUDIO) and hands each waveform and FFT frame to the listener on the UI thread.
 */
public class AudioVisualizer {

    public interface VisualizerListener {
        void onWaveform(byte[] bytes);

        void onFft(byte[] bytes);
    }

    private Visualizer visualizer;

    public void start(final Activity activity, final VisualizerListener listener) {
        release();
        try {
            visualizer = new Visualizer(0);
            visualizer.setEnabled(false);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, final byte[] waveform, int samplingRate) {
                    activity.runOnUiThread(() -> listener.onWaveform(waveform));
                }

                @Override
                public void onFftDataCapture(Visualizer v, final byte[] fft, int samplingRate) {
                    activity.runOnUiThread(() -> listener.onFft(fft));
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, true);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // No capture without the permission or on a device without the effect; the ring stays
            // still.
            e.printStackTrace();
        }
    }

    /**
     * Stops the capture and frees the effect, which also drops the listener and its activity.
     */
    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }
}
