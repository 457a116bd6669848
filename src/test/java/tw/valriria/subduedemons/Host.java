package tw.valriria.subduedemons;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tw.valriria.uiset.MusicUI;
import tw.valriria.uiset.SoundUI;

/** The part that a device plays and Robolectric leaves to the caller: media, the main looper. */
public final class Host {
    private Host() {}

    /** The media player knows R.raw.bgm, as a device reads it from the package. */
    public static void knowMusic() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.bgm),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    public static MediaPlayer music() {
        return ReflectionHelpers.getStaticField(MusicUI.class, "mediaPlayer");
    }

    public static ShadowSoundPool sounds() {
        SoundPool pool = ReflectionHelpers.getStaticField(SoundUI.class, "soundPool");
        return pool == null ? null : shadowOf(pool);
    }

    public static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gamesettings", Context.MODE_PRIVATE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the action printed on System.err. */
    public static String stderrOf(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }

    /** Runs the main looper until what the game's threads post there makes done true, 10 s at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
