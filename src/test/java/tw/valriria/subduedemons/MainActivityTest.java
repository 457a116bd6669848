/*
 * Drives MainActivity under Robolectric and reads its effects through Host. These effects are the
 * music player and sound pool held in MusicUI and SoundUI statics, the "gamesettings" preferences,
 * and the game screen the activity starts for result. When launch must see a setting, the test
 * writes it before building the activity, because launch reads the settings to pick the button
 * background.
 */
package tw.valriria.subduedemons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.SparseIntArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import tw.valriria.uiset.SoundUI;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Registers R.raw.bgm with the shadow media player so the music that launch starts can
        // prepare and play.
        Host.knowMusic();
    }

    private static int backgroundOf(Activity activity, int id) {
        // Returns the drawable resource the view's background was created from, so tests can tell
        // round_corner_rect from the green variant.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Clicks button1 and returns the game screen that it opened for result, with the stage it plays. */
    private static ShadowActivity.IntentForResult clickToPlay(MainActivity activity) {
        // Clearing first means the played check sees only this click; the returned result is null
        // when the click started nothing.
        Host.sounds().clearPlayed();
        activity.findViewById(R.id.button1).performClick();
        assertTrue(Host.sounds().wasResourcePlayed(R.raw.sound_effect));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void launchPlaysLoopingMusicPreloadsTheSoundAndShowsThePlainButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        MediaPlayer music = Host.music();
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        // soundSparse maps a sound's resource id to its pool id, and SparseIntArray gives 0 for a
        // missing key, so nonzero means the sound was loaded.
        SparseIntArray loaded = ReflectionHelpers.getStaticField(SoundUI.class, "soundSparse");
        assertTrue(loaded.get(R.raw.sound_effect) != 0);
        assertTrue(activity.findViewById(R.id.relativeView_outer).getBackground() instanceof BitmapDrawable);
        assertEquals(R.drawable.round_corner_rect, backgroundOf(activity, R.id.button1));
    }

    @Test
    public void launchAfterTheGameIsFinishedShowsTheGreenButton() {
        Host.settings().edit().putBoolean("gamefinish", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(R.drawable.round_corner_rect_green, backgroundOf(activity, R.id.button1));
    }

    @Test
    public void button1OpensTheFirstStoredOrNextExistingStage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.IntentForResult first = clickToPlay(activity);
        assertEquals(1, first.requestCode);
        assertEquals(PlayGameActivity.class.getName(), first.intent.getComponent().getClassName());
        assertEquals(1, first.intent.getIntExtra("stage", -1));
        // The extras must copy stage 1's settings from Utility's stage table.
        Utility.GameStage stage1 = Utility.getGameStages().get(1);
        assertEquals(stage1.getColumn(), first.intent.getIntExtra("column", -1));
        assertEquals(stage1.getRow(), first.intent.getIntExtra("row", -1));
        assertEquals(stage1.getKinds(), first.intent.getIntExtra("setKinds", -1));
        assertEquals(stage1.getClearNeedTotal(), first.intent.getIntExtra("clearNeedTotal", -1));

        // A stored playToStage decides which stage the next click opens.
        Host.settings().edit().putInt("playToStage", 7).commit();
        assertEquals(7, clickToPlay(activity).intent.getIntExtra("stage", -1));

        // 0 is no stage: the loop moves on to the next one that exists.
        Host.settings().edit().putInt("playToStage", 0).commit();
        assertEquals(1, clickToPlay(activity).intent.getIntExtra("stage", -1));
    }

    @Test
    public void pastTheLastStageTheButtonTurnsGreenAndTheDialogOffersTheFirstStage() {
        // One past the highest stage key means every stage has been played.
        int last = Collections.max(Utility.getNewStageKeyList());
        Host.settings().edit().putInt("playToStage", last + 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // No game starts; instead gamefinish is stored, the button turns green and a dialog offers
        // to start over.
        assertNull(clickToPlay(activity));
        assertTrue(Host.settings().getBoolean("gamefinish", false));
        assertEquals(R.drawable.round_corner_rect_green, backgroundOf(activity, R.id.button1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.linear_button_cancel));

        // Cancel only dismisses the dialog.
        dialog.findViewById(R.id.linear_button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        clickToPlay(activity);
        // A second click shows the same dialog instance again rather than building a new one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(dialog.isShowing());
        // Confirm resets playToStage to 0 and opens stage 1 at once.
        dialog.findViewById(R.id.linear_button_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, Host.settings().getInt("playToStage", -1));
        ShadowActivity.IntentForResult first = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, first.intent.getIntExtra("stage", -1));
    }

    @Test
    public void backFromTheGameRereadsTheFinishFlag() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent game = clickToPlay(activity).intent;

        // The flag changes while the game is open; receiving the result must reread it and repaint
        // button1.
        Host.settings().edit().putBoolean("gamefinish", true).commit();
        shadowOf(activity).receiveResult(game, Activity.RESULT_CANCELED, null);

        assertEquals(R.drawable.round_corner_rect_green, backgroundOf(activity, R.id.button1));
    }

    @Test
    public void destroyReleasesTheAudioOnlyWhenFinishing() {
        ActivityController<MainActivity> rebuilt = Robolectric.buildActivity(MainActivity.class).setup();
        MediaPlayer music = Host.music();
        // Destroying without finish() keeps the static player playing and the pool alive.
        rebuilt.pause().stop().destroy();
        assertSame(music, Host.music());
        assertTrue(music.isPlaying());
        assertNotNull(Host.sounds());

        ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).setup();
        // Launching again has put the first activity's player into END, so a new player took its
        // place.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        // Only a destroy after finish() releases both and clears the statics.
        leaving.get().finish();
        leaving.pause().stop().destroy();
        assertNull(Host.music());
        assertNull(Host.sounds());
    }
}
