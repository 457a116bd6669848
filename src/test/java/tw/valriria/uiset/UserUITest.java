/*
 * Runs UserUI's helpers under Robolectric: preferences read and written by file and key, delayed
 * actions and view changes posted to the UI thread, toasts, and drawables. screen() gives each
 * test a live Activity with the activity_main layout. Work posted to the UI thread takes effect
 * only after Host.idle(), so the tests check views and flags after that call.
 */
package tw.valriria.uiset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tw.valriria.subduedemons.Host;
import tw.valriria.subduedemons.R;

@RunWith(RobolectricTestRunner.class)
public class UserUITest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Activity screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        return activity;
    }

    @Test
    public void preferencesComeBackAsTheyWereStored() {
        // Before anything is stored, each getter returns the default it is passed.
        assertTrue(UserUI.getPrefBool(context, "f", "b", true));
        assertEquals(9, UserUI.getPrefInt(context, "f", "i", 9));
        assertTrue(UserUI.putPrefBoolAndCommit(context, "f", "b", false));
        assertTrue(UserUI.putPrefIntAndCommit(context, "f", "i", 4));
        // 1L << 40 is beyond the int range, so this checks that the full long value survives the
        // round trip.
        assertTrue(UserUI.putPrefLongAndCommit(context, "f", "l", 1L << 40));
        assertFalse(UserUI.getPrefBool(context, "f", "b", true));
        assertEquals(4, UserUI.getPrefInt(context, "f", "i", 9));
        assertEquals(1L << 40, UserUI.getPrefLong(context, "f", "l", 0));
    }

    @Test
    public void anInterruptedWaitStillRunsItsAction() throws Exception {
        final boolean[] ran = new boolean[1];
        // The 60-second wait is never meant to finish. The test interrupts the thread and then
        // checks that the action still runs.
        Thread wait = UserUI.waitAndRunOnUiThread(60000, screen(), () -> ran[0] = true);
        Host.stderrOf(() -> {
            wait.interrupt();
            try {
                // The join is capped at 5 seconds, and any output from the interrupt is captured.
                wait.join(5000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The action is posted to the UI thread, so it runs only once the main looper is idled.
        Host.idle();
        assertTrue(ran[0]);
    }

    @Test
    public void theUiThreadHelpersChangeTheViewAndOnlyPrintForAMissingId() {
        Activity activity = screen();
        UserUI.setVisibilityOnUiThread(activity, R.id.button1, View.GONE);
        UserUI.setBackgroundResourceOnUiThread(activity, R.id.button1, R.drawable.round_corner_rect_green);
        Host.idle();
        View button1 = activity.findViewById(R.id.button1);
        assertEquals(View.GONE, button1.getVisibility());
        // The background is checked by the drawable resource it was created from.
        assertEquals(R.drawable.round_corner_rect_green, shadowOf(button1.getBackground()).getCreatedFromResId());

        String printed = Host.stderrOf(() -> {
            UserUI.setVisibilityOnUiThread(activity, R.id.surfaceView1, View.GONE);
            UserUI.setBackgroundResourceOnUiThread(activity, R.id.surfaceView1, R.drawable.round_corner_rect);
            Host.idle();
        });
        // For surfaceView1, each helper prints the message instead of changing the view, so two
        // calls give two messages.
        assertEquals(2, printed.split("Not View objects cannot do so.", -1).length - 1);
    }

    @Test
    public void aToastShowsItsText() {
        // Null text color and background are accepted, and the toast still shows the string
        // resource.
        UserUI.newToastAndShow(context, R.string.close, null, null);
        assertEquals(context.getString(R.string.close), ShadowToast.getTextOfLatestToast());
        UserUI.newToastAndShow(context, "Stage 2", 0xff000000, UserUI.newGradientDrawable(0xffffffff, 0xff00ff00));
        assertEquals("Stage 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBitmapDrawableHoldsTheDecodedImage() {
        Bitmap image = UserUI.newBitmapDrawable(context, R.drawable.image_finish).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_finish);
        // The image is compared by size against a direct decode of the same resource.
        assertEquals(expected.getWidth(), image.getWidth());
        assertEquals(expected.getHeight(), image.getHeight());
    }
}
