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
        int[] got = new int[2];
        VideoPlayer v = new VideoPlayer(new SurfaceView(c), bar, null);
        v.listener = (p, max) -> { got[0] = p; got[1] = max; };
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        v.surfaceCreated(null);
        v.play("v");
        MediaPlayer m = v.mediaPlayer;
        // ShadowMediaPlayer has no setter for the video size
        ReflectionHelpers.setField(shadowOf(m), "videoWidth", 8);
        ReflectionHelpers.setField(shadowOf(m), "videoHeight", 8);
        idle(100);
        assertTrue(m.isPlaying());
        Thread.sleep(100);
        idle(0);
        assertEquals(5000, got[1]);
        assertTrue(got[0] > 0 && got[0] == bar.getProgress());
        bar.setProgress(1234);
        v.onStopTrackingTouch(bar);
        idle(0);
        assertEquals(1234, m.getCurrentPosition());
        v.release();
        assertEquals(END, shadowOf(m).getState());
        v.play("v");
        assertNotSame(m, m = v.mediaPlayer);
        assertEquals(PREPARING, shadowOf(m).getState());
        v.surfaceDestroyed(null);
        assertEquals(END, shadowOf(m).getState());
    }
}
