package tw.valriria.subduedemons;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, the host here, starts MainActivity as Android starts the launcher
 * activity (create, start, resume), and this prints what the main screen then shows. The host's
 * part is the media for R.raw.bgm, which a device would play. Not part of the test run; the
 * README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenStart {

    @Test
    public void start() {
        Host.knowMusic();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();

        Button button1 = activity.findViewById(R.id.button1);
        int background = shadowOf(button1.getBackground()).getCreatedFromResId();
        System.out.println("Main screen: " + activity.getTitle());
        System.out.println("button1: " + button1.getText());
        System.out.println("button1 background: "
                + (background == R.drawable.round_corner_rect_green ? "finished green" : "plain"));
        System.out.println("music playing: " + (Host.music() != null && Host.music().isPlaying()));
    }
}
