/*
 * Robolectric test that drives VideoPlayer through its whole life. It covers playing, progress
 * reports to the listener and the SeekBar, seeking from the bar, release, replay with a new
 * MediaPlayer, losing and recreating the surface, and a player without views. ShadowMediaPlayer
 * supplies a 5000 ms clip for the source v, starts() makes each prepared player begin, and the
 * idle helper comes from AppTestBase.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.elrinor.cdn.b6g.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class VideoPlayerTest extends AppTestBase {
    @Test
    public void playsFollowsProgressSeeksAndFreesThePlayer() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SeekBar bar = new SeekBar(c);
        // got[0] holds the last position reported to the listener, and got[1] the reported
        // maximum.
        int[] got = new int[2];
        VideoPlayer v = new VideoPlayer(new SurfaceView(c), bar, null);
        v.listener = (p, max) -> { got[0] = p; got[1] = max; };
        // MediaInfo(5000, 0) gives a duration of 5000 ms and no preparation delay, so the
        // listener's max must come out as 5000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        v.surfaceCreated(null);
        v.play("v");
        MediaPlayer m = v.mediaPlayer;
        assertTrue(starts(v));
        Thread.sleep(100);
        idle(0);
        assertEquals(5000, got[1]);
        // The position has to be past 0 and mirrored on the SeekBar.
        assertTrue(got[0] > 0 && got[0] == bar.getProgress());
        bar.setProgress(1234);
        // Seeking happens when the drag ends, so the player's position becomes the bar's 1234.
        v.onStopTrackingTouch(bar);
        idle(0);
        assertEquals(1234, m.getCurrentPosition());
        v.release();
        assertEquals(END, shadowOf(m).getState());
        // After release, the progress task must not run again, so its last scheduled execution
        // time stays the same over 60 ms.
        long t = v.progressTimer.scheduledExecutionTime();
        Thread.sleep(60);
        assertEquals(t, v.progressTimer.scheduledExecutionTime());
        // Seeking after release must not throw, since an exception here fails the test.
        v.onStopTrackingTouch(bar);
        v.play("v");
        // The old player is read before m is reassigned, so this checks that play after release
        // builds a new MediaPlayer.
        assertNotSame(m, m = v.mediaPlayer);
        assertTrue(starts(v));
        got[1] = 0;
        Thread.sleep(100);
        idle(0);
        assertEquals(5000, got[1]);
        // Losing the surface must end the player, just as release does.
        v.surfaceDestroyed(null);
        assertEquals(END, shadowOf(m).getState());
        v.surfaceCreated(null);
        v.play("v");
        assertTrue(starts(v));
        v.playWithRetry("v");
        assertTrue(starts(v));
        v.release();
        // With a null SurfaceView and SeekBar, progress must still reach the listener.
        VideoPlayer noBar = new VideoPlayer(null, null, null);
        noBar.listener = v.listener;
        got[1] = 0;
        noBar.surfaceCreated(null);
        noBar.play("v");
        assertTrue(starts(noBar));
        Thread.sleep(100);
        idle(0);
        assertEquals(5000, got[1]);
    }

    /** ShadowMediaPlayer has no setter for the video size, and onPrepared starts only a sized video. */
    static boolean starts(VideoPlayer v) {
        ReflectionHelpers.setField(shadowOf(v.mediaPlayer), "videoWidth", 8);
        ReflectionHelpers.setField(shadowOf(v.mediaPlayer), "videoHeight", 8);
        idle(100);
        return v.mediaPlayer.isPlaying();
    }
}
