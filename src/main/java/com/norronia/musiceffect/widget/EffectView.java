/*
 * Turns Visualizer data into a drawing around the centre. updateFft rebuilds the ring points and
 * may add a triangle, updateWaveform sets a loudness level, and onDraw renders all three from that
 * shared state. init must run first: until it has created the paints, updateFft ignores its input
 * and onDraw draws nothing. Triangles move a step on every draw and keep asking for frames until
 * every one has left the view.
 */
package com.norronia.musiceffect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.norronia.acoustics.other.CirclePoint;
import com.norronia.acoustics.other.RandomTriangle;
import com.norronia.acoustics.util.SmoothCurves;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The visualizer ring around the player's cover, centred in this view. The FFT shapes a smooth
 * closed curve just outside the radius (low frequencies at the top, mirrored left and right), the
 * waveform's loudness draws short radial strokes across the radius, and strong bass sends small
 * triangles drifting out from the centre.
 */
public class EffectView extends View {

    /** Points on the ring, one every 360 / RING_POINTS degrees. */
    private static final int RING_POINTS = 60;
    /** Radial strokes, one every 10 degrees. */
    private static final int STROKES = 36;
    /**
     * Cap on triangles alive at once; updateFft adds one only while fewer than this are present.
     */
    private static final int MAX_TRIANGLES = 12;

    private Paint ringPaint;
    private Paint strokePaint;
    private Paint trianglePaint;
    /**
     * Kept so that a colour set before init is applied when init creates the paints.
     */
    private int color = 0xCCFFFFFF;
    /**
     * 0 means unset, and getRingRadius then derives a radius from the view size.
     */
    private int radius;
    private final List<CirclePoint> ring = new ArrayList<>();
    private final List<RandomTriangle> triangles = new ArrayList<>();
    /**
     * RMS loudness from updateWaveform, from 0 for silence up to about 1 for full-scale samples;
     * init resets it to 0.
     */
    private float level;

    public EffectView(Context context) {
        super(context);
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the paints and clears ring, triangles and level, so a second call restarts the
     * effect. Stroke widths scale with density: 2 dp gives 6 px at density 3.
     */
    public void init() {
        float density = getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(density);
        trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePaint.setStyle(Paint.Style.FILL);
        ring.clear();
        triangles.clear();
        level = 0;
        setColor(color);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        if (ringPaint != null) {
            ringPaint.setColor(color);
            strokePaint.setColor(color);
            trianglePaint.setColor(color);
            trianglePaint.setAlpha(0x80);
        }
        invalidate();
    }

    private int getRingRadius() {
        // Example: with radius 0 and an 800 x 600 view, the ring radius is 600 / 4 = 150.
        return radius > 0 ? radius : Math.min(getWidth(), getHeight()) / 4;
    }

    /**
     * Unsigned 8-bit samples, 128 being silence.
     */
    public void updateWaveform(byte[] waveform) {
        if (waveform == null || waveform.length == 0) {
            return;
        }
        double sum = 0;
        for (byte b : waveform) {
            // Recentres each byte: 0x80 gives 0, 0x00 gives -128 and 0xFF gives 127.
            int sample = (b & 0xff) - 128;
            sum += sample * sample;
        }
        // Example: bytes alternating 0x00 and 0xFF give a mean square of 16256.5, an RMS of 127.5
        // and a level of about 0.996.
        level = (float) (Math.sqrt(sum / waveform.length) / 128);
        invalidate();
    }

    /**
     * Visualizer FFT bytes: real parts of DC and Nyquist first, then a real and an imaginary part
     * per frequency bin.
     */
    public void updateFft(byte[] fft) {
        if (fft == null || fft.length < 4 || ringPaint == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int baseRadius = getRingRadius();
        // A ring point moves out by at most a quarter of the radius, 37 px for a radius of 150,
        // and by at least 1 px on tiny views.
        int maxAmplitude = Math.max(1, baseRadius / 4);
        // Caps the bin so that 2 * bin + 1 stays inside the array. A 4-byte array gives bins = 1,
        // so every point reads bin 1; 1024 bytes give 30.
        int bins = Math.min(RING_POINTS / 2, fft.length / 2 - 1);
        ring.clear();
        double bass = 0;
        for (int i = 0; i < RING_POINTS; i++) {
            // Bin 1 at the top, rising frequencies down both sides to the bottom.
            int bin = 1 + (i <= RING_POINTS / 2 ? i : RING_POINTS - i) * (bins - 1) / (RING_POINTS / 2);
            // With bins = 30, i = 0 reads bin 1, i = 15 reads 1 + 15 * 29 / 30 = 15, i = 30 reads
            // bin 30, and i = 45 mirrors back to bin 15. The magnitude uses the signed real and
            // imaginary bytes.
            double magnitude = Math.hypot(fft[2 * bin], fft[2 * bin + 1]);
            // Only the loudest of bins 1 to 3 counts as bass for adding triangles.
            if (bin <= 3) {
                bass = Math.max(bass, magnitude);
            }
            // A magnitude of 64 or more saturates. With maxAmplitude 37, a magnitude of 32 lifts
            // the point by 18 px.
            int amplitude = (int) Math.min(maxAmplitude, magnitude * maxAmplitude / 64);
            // Points sit 6 degrees apart, starting at -90. Past 180 they wrap, so i = 50 gives 210
            // - 360 = -150.
            int angle = -90 + i * 360 / RING_POINTS;
            if (angle > 180) {
                angle -= 360;
            }
            ring.add(new CirclePoint(angle, baseRadius + amplitude, cx, cy));
        }
        // At most one triangle is added per FFT update, and only while a bass magnitude above 48
        // lasts.
        if (bass > 48 && triangles.size() < MAX_TRIANGLES) {
            triangles.add(RandomTriangle.create((int) cx, (int) cy));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ringPaint == null) {
            return;
        }
        if (!ring.isEmpty()) {
            SmoothCurves.drawClosedCurve(canvas, ring, 0.6, ringPaint);
        }
        int baseRadius = getRingRadius();
        // Example: a level of 0.5 and a radius of 150 spread the strokes 15 px. Silence gives 0,
        // and no strokes are drawn.
        int spread = (int) (level * baseRadius / 5);
        if (spread > 0) {
            for (int i = 0; i < STROKES; i++) {
                // Angles run from -180 to 170 in 10-degree steps.
                int angle = -180 + i * 360 / STROKES;
                CirclePoint point = new CirclePoint(angle, baseRadius, getWidth() / 2f, getHeight() / 2f);
                point.spread(spread);
                canvas.drawLine(point.x, point.y, point.endX, point.endY, strokePaint);
            }
        }
        Iterator<RandomTriangle> iterator = triangles.iterator();
        // One Path is reset and reused for every triangle in the frame.
        Path path = new Path();
        while (iterator.hasNext()) {
            RandomTriangle triangle = iterator.next();
            // Moves by 4 on each draw, so the speed follows the frame rate. Triangles that have
            // left the view are removed through the iterator while looping.
            triangle.move(4);
            if (triangle.isOutside(getWidth(), getHeight())) {
                iterator.remove();
                continue;
            }
            path.reset();
            path.moveTo(triangle.vertex1.x, triangle.vertex1.y);
            path.lineTo(triangle.vertex2.x, triangle.vertex2.y);
            path.lineTo(triangle.vertex3.x, triangle.vertex3.y);
            path.close();
            canvas.drawPath(path, trianglePaint);
        }
        if (!triangles.isEmpty()) {
            // Keeps frames coming while any triangle remains, even when no new audio data arrives.
            postInvalidateOnAnimation();
        }
    }
}
