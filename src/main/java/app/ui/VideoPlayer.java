/*
 * Plays a media path on a SurfaceView and mirrors playback position to an optional SeekBar and
 * ProgressListener. A Timer thread polls every 26 ms. While the player is playing and the bar
 * isn't pressed, it sends message 0 to handler, whose handleMessage reads position and duration on
 * the handler's thread. Surface callbacks attach the display and swap in this class as prepared
 * listener. surfaceDestroyed and release free the player and cancel the timer, and play rebuilds
 * both when they are null. Playback begins in onPrepared after prepareAsync.
 */
package app.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, Handler.Callback, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {
    /**
     * Null after release or surfaceDestroyed, until play builds a new one.
     */
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public SeekBar seekBar;
    public MediaPlayer.OnPreparedListener preparedListener;
    public ProgressListener listener;
    public Timer timer;
    /** Set between surfaceCreated and surfaceDestroyed, so a new player gets the display. */
    public boolean hasSurface;
    /**
     * The one-argument Handler binds to the constructing thread's Looper. The object must be built
     * on a thread with a Looper, and handleMessage touches the SeekBar there.
     */
    public Handler handler = new Handler(this);

    public VideoPlayer(SurfaceView surfaceView, SeekBar seekBar,
                       MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;

        // 保存引用
        if (seekBar != null) {
            this.seekBar = seekBar;
            seekBar.setOnSeekBarChangeListener(this);
        }

        mediaPlayer = new MediaPlayer();

        // 为SurfaceHolder添加回调
        if (surfaceView != null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }

        // Used until surfaceCreated replaces it with this class's onPrepared.
        if (listener != null)
            mediaPlayer.setOnPreparedListener(listener);

        timer = new Timer();
        // Polls every 26 ms until release or surfaceDestroyed cancels the timer; play starts a new one.
        timer.schedule(progressTimer, 0, 26);
    }

    /**
     * 开始播放
     */
    public void start() {
        // Does nothing once the player is released.
        if (this.mediaPlayer == null)
            return;

        this.mediaPlayer.start();
    }

    /**
     * 播放
     */
    public boolean play(String path) {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            if (this.preparedListener != null)
                this.mediaPlayer.setOnPreparedListener(this.preparedListener);
            // A live surface is attached to the new player at once, since surfaceCreated won't
            // fire again for it.
            if (this.hasSurface)
                surfaceCreated(this.surfaceHolder);
        }
        if (this.timer == null) {
            // progressTimer was scheduled on the cancelled timer and can't be scheduled again.
            this.timer = new Timer();
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progressTimer.run();
                }
            }, 0, 26);
        }

        try {
            // reset first so setDataSource is valid whatever state the player was in. prepareAsync
            // returns at once and playback starts from onPrepared.
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(path);
            this.mediaPlayer.prepareAsync();
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                playWithRetry(path);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Blocks the calling thread for 160 ms, then replaces the player. play catches only
     * IOException from here, so other exceptions reach play's caller.
     */
    public void playWithRetry(String path) throws IOException {
        Log.i("VideoPlayer", "rescue");
        try {
            Thread.sleep(160);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.mediaPlayer != null)
            this.mediaPlayer.release();
        this.mediaPlayer = new MediaPlayer();
        if (this.preparedListener != null)
            this.mediaPlayer.setOnPreparedListener(this.preparedListener);
        if (this.hasSurface)
            surfaceCreated(this.surfaceHolder);

        this.mediaPlayer.reset();
        this.mediaPlayer.setDataSource(path);
        this.mediaPlayer.prepareAsync();
    }

    /**
     * 释放
     */
    public void release() {
        if (this.mediaPlayer != null) {
            // stop comes before release so playback halts first. Nulling both fields makes play
            // rebuild them later.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * progressTimer 消息
     */
    @Override
    public boolean handleMessage(Message m) {
        if (this.mediaPlayer == null)
            return false;

        int current = this.mediaPlayer.getCurrentPosition();
        int duration = this.mediaPlayer.getDuration();

        if (listener != null)
            listener.onProgress(current, duration);

        // The bar is updated only once duration is known, with max equal to the duration in ms.
        // For example, at 15000 of 60000 ms the thumb sits at a quarter.
        if (duration > 0 && this.seekBar != null) {
            this.seekBar.setMax(duration);
            this.seekBar.setProgress(current);
        }

        return false;
    }

    public TimerTask progressTimer = new TimerTask() {
        @Override
        public void run() {
            // Read once, as release on the main thread may null the field meanwhile.
            MediaPlayer player = mediaPlayer;
            if (player == null)
                return;
            boolean playing = false;
            try {
                // isPlaying throws IllegalStateException in some player states; that case counts
                // as not playing and sends no update.
                playing = player.isPlaying();
            } catch (IllegalStateException e) {
            }
            if (playing) {
                // Skips updates while the user holds the bar so the thumb doesn't jump under the
                // finger.
                if (seekBar == null || !seekBar.isPressed()) {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    };

    /**
     * MediaPlayer.OnBufferingUpdateListener
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.seekBar != null)
            this.seekBar.setSecondaryProgress(percent);
    }

    /**
     * MediaPlayer.OnCompletionListener
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * MediaPlayer.OnPreparedListener
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        int videoWidth = this.mediaPlayer.getVideoWidth();
        int videoHeight = this.mediaPlayer.getVideoHeight();

        // Starts only when the source reports a video size; a source with a 0 size is prepared but
        // not started here.
        if (videoHeight != 0 && videoWidth != 0) {
            mp.start();
        }
    }

    /**
     * SeekBar.OnSeekBarChangeListener
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Drags only report progress; the seek itself happens once, in onStopTrackingTouch.
        if (!fromUser)
            return;

        if (this.listener != null)
            this.listener.onProgress(progress, seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in ms, matching the max set from getDuration in handleMessage.
        if (this.mediaPlayer != null)
            this.mediaPlayer.seekTo(seekBar.getProgress());
    }

    /**
     * SurfaceHolder.Callback
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.hasSurface = true;
        // With no player, play or playWithRetry attaches the surface to the one it builds.
        if (this.mediaPlayer == null)
            return;
        try {
            // Attaches the stored holder, not the argument, so callers from play and playWithRetry
            // can pass it too.
            this.mediaPlayer.setDisplay(this.surfaceHolder);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is gone, so the player is released and hasSurface cleared. A later play
        // builds a player without attaching a surface until surfaceCreated fires again.
        this.hasSurface = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public interface ProgressListener {
        void onProgress(int progress, int max);
    }
}
