/*
 * Drives MusicUI's single static MediaPlayer and SoundUI's sound pool, reading their current state
 * back through Host and capturing error output with Host.stderrOf. The player is shared across
 * calls, so each test first sets the state it needs by releasing or creating it. The music tests
 * follow the player from creation through start, stop, prepare and release, and the sound test
 * follows the pool through play and release.
 */
package tw.valriria.uiset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import tw.valriria.subduedemons.Host;
import tw.valriria.subduedemons.R;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void musicCallsWithNoPlayerOnlyPrint() {
        MusicUI.release();
        String printed = Host.stderrOf(() -> {
            MusicUI.setLooping(true);
            MusicUI.setVolume(1f, 1f);
            MusicUI.start();
            MusicUI.pause();
            MusicUI.stop();
            MusicUI.stopAndPrepare();
            MusicUI.stopAndRelease();
        });
        // Seven calls with no player print the null-player message four times in total. Splitting
        // with limit -1 keeps trailing pieces, so the piece count minus one is the count of
        // messages. None of the calls creates a player.
        assertEquals(4, printed.split("MediaPlayer object is null.", -1).length - 1);
        assertNull(Host.music());
    }

    @Test
    public void afterStopTheMusicStartsAgainOnlyOnceItIsPrepared() {
        Host.knowMusic();
        MusicUI.create(context, R.raw.bgm, true, 1f, 1f);
        MediaPlayer music = Host.music();
        // EMULATE makes the shadow player track invalid state transitions, so a start straight
        // after stop does not play.
        shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        MusicUI.start();
        assertTrue(music.isPlaying());

        MusicUI.stop();
        // stopAndPrepare prepares the player again after the stop, which lets the next start play.
        MusicUI.stopAndPrepare();
        MusicUI.start();
        assertTrue(music.isPlaying());

        MusicUI.stop();
        // After a plain stop, the start does not play, and its error output is captured.
        Host.stderrOf(MusicUI::start);
        assertFalse(music.isPlaying());
    }

    @Test
    public void releaseAndStopAndReleaseClearThePlayer() {
        Host.knowMusic();
        MusicUI.createAndStart(context, R.raw.bgm, false, 1f, 1f);
        MusicUI.release();
        assertNull(Host.music());

        MusicUI.createAndStart(context, R.raw.bgm, false, 1f, 1f);
        MediaPlayer music = Host.music();
        // The local reference lets the test confirm that stopAndRelease stops the old player as
        // well as clearing the shared one.
        MusicUI.stopAndRelease();
        assertNull(Host.music());
        assertFalse(music.isPlaying());
    }

    @Test
    public void aSoundPlaysOnlyWhenEnabledAndAgainAfterThePoolIsReleased() {
        SoundUI.setSoundID(context, R.raw.sound_effect);
        Host.sounds().clearPlayed();
        // With 0 as the second argument, nothing plays, and with 1 the sound plays.
        SoundUI.playSoundEffect(context, 0, R.raw.sound_effect);
        assertFalse(Host.sounds().wasResourcePlayed(R.raw.sound_effect));
        SoundUI.playSoundEffect(context, 1, R.raw.sound_effect);
        assertTrue(Host.sounds().wasResourcePlayed(R.raw.sound_effect));

        SoundUI.releasePool();
        assertNull(Host.sounds());
        // The call without the switch builds a new pool after the release and plays through it.
        SoundUI.playSoundEffect(context, R.raw.sound_effect);
        assertNotNull(Host.sounds());
        assertTrue(Host.sounds().wasResourcePlayed(R.raw.sound_effect));
    }
}
