/*
 * Checks under Robolectric that the Widgets helpers look a view up by id from an activity, a view
 * or a dialog and act only when the view has the type the helper needs. Lookups that find nothing
 * return false, null or 0 and print nothing. A found view of the wrong type returns the same
 * values but prints one line on System.err per call.
 */
package tw.valriria.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.valriria.subduedemons.Host;
import tw.valriria.subduedemons.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void aHelperActsOnAViewOfItsTypeFailsSilentlyOnAMissingIdAndSaysWhyOnAWrongType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        View outer = activity.findViewById(R.id.relativeView_outer);

        assertTrue(Widgets.setText(activity, R.id.button1, "Go"));
        assertEquals("Go", Widgets.getText(outer, R.id.button1).toString());
        assertTrue(Widgets.isTheWidgetNotNull(outer, R.id.relativeView_outer));

        // These ids are not found from the activity or from outer, so all three calls must fail
        // without printing; stderrOf captures System.err to prove it.
        String silent = Host.stderrOf(() -> {
            assertFalse(Widgets.setText(activity, R.id.surfaceView1, "Go"));
            assertNull(Widgets.getDrawable(outer, R.id.imageView1));
            assertFalse(Widgets.setOnClickListener(activity, R.id.surfaceView1, v -> { }));
        });
        assertEquals("", silent);

        String printed = Host.stderrOf(() -> {
            assertFalse(Widgets.setImageDrawable(activity, R.id.button1, null));
            assertNull(Widgets.getAdapter(outer, R.id.button1));
            assertEquals(0, Widgets.getProgress(activity, R.id.relativeView_outer));
        });
        // Three wrong-type calls must print exactly three lines, one per call.
        assertEquals(3, printed.trim().split("\n").length);
        assertTrue(printed.contains("Not ImageView objects cannot do so."));

        AlertDialog dialog = new AlertDialog.Builder(activity).setView(R.layout.dialog_help_game).create();
        // Before show() the dialog has not inflated its content, so the button is not found and no
        // listener is set. After show() the same call succeeds, and the click dismisses the
        // dialog.
        assertFalse(Widgets.setOnClickListener(dialog, R.id.linear_button_confirm, v -> dialog.dismiss()));
        dialog.show();
        assertTrue(Widgets.setOnClickListener(dialog, R.id.linear_button_confirm, v -> dialog.dismiss()));
        dialog.findViewById(R.id.linear_button_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
