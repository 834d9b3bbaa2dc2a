/*
 * Plays a looping mesh-warp animation of a bitmap between two vertex arrays passed in the
 * launching Intent as "src" and "dst". A seek bar (0 to 50) lets the user scrub by hand while
 * playback is stopped. The play button starts a worker thread (this class's run) that steps
 * meshPoints toward dst and back, moving the bar to match. The inner MeshView draws the texture
 * with whatever meshPoints holds. The playing flag is the only stop signal: pause, back and the
 * loop all read or clear it.
 */
package cylatec.photowrapfunnycartoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import unnamed.AppState;

public class Animation_Play extends Activity implements Runnable, View.OnClickListener {

    public View meshView;
    public LinearLayout animLayout, meshHolder;
    public ImageView playButton, pauseButton;
    public SeekBar progressBar;
    public Bitmap texture;
    public Thread animThread;

    /**
     * All three arrays hold interleaved x,y vertex coordinates and must share one length; a 90 by
     * 120 mesh needs at least (90+1)*(120+1)*2 = 22022 floats.
     */
    public float[] srcPoints, dstPoints,  meshPoints;
    public boolean playing = false;
    /**
     * Frame 1 to 49 moves toward dst, 50 holds at dst, 51 to 99 moves back, and 100 holds at src
     * and resets to 0.
     */
    public int frameIndex = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        meshView = new MeshView(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_animation_play);
        setupButtons();

        Intent intent = getIntent();
        srcPoints = intent.getFloatArrayExtra("src");
        dstPoints = intent.getFloatArrayExtra("dst");

        // Starts fully warped, matching the bar set to its maximum below; the copy keeps later
        // edits out of dstPoints.
        meshPoints = dstPoints.clone();
        progressBar = findViewById(R.id.animSeekbar);
        progressBar.setMax(50);

        animLayout = findViewById(R.id.animLayout);
        meshHolder = findViewById(R.id.animViewHolder);

        // Set in code, so the listener sees fromUser false and leaves meshPoints alone.
        progressBar.setProgress(50);
        meshHolder.addView(meshView, 0);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser && !playing) {
                    for (int i  = 0; i < meshPoints.length; i++) {
                        // Linear blend: progress 25 gives factor 0.5, so a vertex with src 10 and
                        // dst 30 lands at 20.
                        meshPoints[i] = srcPoints[i] + (dstPoints[i] - srcPoints[i]) * (progress / 50f);
                        meshView.invalidate();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    @Override
    public void onBackPressed() {
        // Clearing the flag makes the worker loop exit at its next check.
        playing = false;
        startActivity(new Intent(this,Edit_Screen.class));
    }

    public final void setupButtons() {
        playButton = findViewById(R.id.animate_play);
        playButton.setOnClickListener(this);

        pauseButton = findViewById(R.id.animate_pause);
        pauseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.animate_play:
                if (!playing) startAnimation();
                break;
            case R.id.animate_pause:
                playing = false;
                break;
        }
    }

    @Override
    public void run() {
        try {
            // The post-increment tests the old value, so the body sees 1 on the first pass and
            // after each reset to 0.
            while(frameIndex++ < 101) {
                if (!playing) break;
                if (frameIndex < 50) {
                    progressBar.setProgress(frameIndex);
                    // Each step adds a fiftieth of the full offset; with src 10 and dst 30 a
                    // vertex moves 0.4 per frame.
                    for (int i = 0; i < meshPoints.length; i++)
                        meshPoints[i] = meshPoints[i] + (dstPoints[i] - srcPoints[i]) / 50;
                    meshView.postInvalidate();
                }
                else if (frameIndex > 50 && frameIndex < 100) {
                    for (int i = 0; i < meshPoints.length; i++)
                        meshPoints[i] = meshPoints[i] + (srcPoints[i] - dstPoints[i]) / 50;
                    meshView.postInvalidate();
                    // The bar counts down: frame 60 shows 40.
                    progressBar.setProgress(50 - (frameIndex - 50));
                }
                else if (frameIndex == 50) {
                    // Snaps to the exact target, dropping float drift from the steps, then holds
                    // for a second.
                    meshPoints = dstPoints.clone();
                    meshView.postInvalidate();
                    Thread.sleep(1000);
                }
                else if (frameIndex == 100) {
                    meshPoints = srcPoints.clone();
                    meshView.postInvalidate();
                    Thread.sleep(1000);
                    // The reset lets the while test pass again, so the cycle repeats until playing
                    // is cleared.
                    frameIndex = 0;
                }

                // About 20 frames per second, apart from the one-second holds.
                Thread.sleep(50);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void startAnimation() {
        animThread = new Thread(this);
        meshPoints = srcPoints.clone();
        frameIndex = 0;
        // Set before the thread starts, so a second tap on play cannot launch a second thread.
        playing = true;
        animThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through onBackPressed and consumes it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return false;
    }


    /**
     * UI for mesh warp
     */
    public class MeshView extends View {

        public MeshView(Context context) {
            super(context);
            // The texture is read once here, so later changes to AppState.warpBitmap don't reach
            // this view.
            texture = AppState.warpBitmap;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The worker thread mutates or replaces meshPoints and requests redraws with
            // postInvalidate; each draw reads the current array.
            canvas.drawBitmapMesh(texture, 90, 120, meshPoints, 0, null, 0, null);
        }
    }
}
