/*
 * Drives the game screen under Robolectric. Each test opens PlayGameActivity from a stage intent,
 * sizes its surface, often replaces the board with a laid-out grid, and then sends touches
 * straight to the surface view. A tap clears runs, and a press, drag and lift turns a 2x2 square.
 * The clear, fall or turn runs as work held in logicFuture, so settle waits on that future and
 * then idles the main looper to apply what the work posted. Tests read the activity's
 * package-visible fields to check the board after each step.
 */
package tw.valriria.subduedemons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayGameActivityTest {

    /** Tiles are 100 px; the surface is 200 px taller than the board. */
    private static final int TILE = 100;

    /** The stage's 6x6 board with one run of kind 3 in the bottom row, a border beside it. */
    private static final String[] BOARD = {
            "112211",
            "221122",
            "112211",
            "221122",
            "112211",
            "333b22"};

    /**
     * Kept so tests can pause, resume, stop and destroy the same activity later.
     */
    private ActivityController<PlayGameActivity> controller;

    /**
     * Builds the launch intent with the extras Utility holds for that stage.
     */
    private static Intent stage(int stage) {
        return Utility.newIntent(RuntimeEnvironment.getApplication(), PlayGameActivity.class, stage);
    }

    /** Starts the game screen from the intent and sizes its surface, as the device does. */
    private PlayGameActivity open(Intent intent) {
        controller = Robolectric.buildActivity(PlayGameActivity.class, intent).setup();
        PlayGameActivity game = controller.get();
        SurfaceView surface = game.findViewById(R.id.surfaceView1);
        // A surface column * 100 wide and row * 100 + 200 tall leaves width as the limiting side.
        // On a 6 x 6 board that is 600 / 6 = 100 across against 800 / 6 ≈ 133 down, so tiles are
        // 100 px and touch coordinates can be computed from TILE.
        shadowOf(surface).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBA_8888, game.column * TILE, game.row * TILE + 200);
        return game;
    }

    /** Lays out the board: a digit is a tile's kind, 'b' a border; the tile at (needX, needY) is need-clear. */
    private static void lay(PlayGameActivity game, int needX, int needY, String... rows) {
        // Replaces the board that setup made, so each test knows every tile's kind and place.
        game.gameObjs.clear();
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                char c = rows[y].charAt(x);
                GameObj tile = new GameObj(c == 'b' ? -1 : c - '0', x, y);
                // Only the one given cell is need-clear, so a clear finishes the stage only when
                // that cell is in the run.
                tile.setNeedClear(x == needX && y == needY);
                game.gameObjs.add(tile);
            }
        }
    }

    private static GameObj at(PlayGameActivity game, int x, int y) {
        GameObj found = null;
        for (GameObj tile : game.gameObjs) {
            if (tile.getGridX() == x && tile.getGridY() == y) {
                // A second tile in the same cell fails the test; null means the cell is empty.
                assertNull("two tiles at " + x + "," + y, found);
                found = tile;
            }
        }
        return found;
    }

    private static void touch(PlayGameActivity game, int action, float x, float y) {
        // Aims at the centre of the cell: (x, y) becomes x * 100 + 50 and y * 100 + 50 pixels on
        // the surface.
        game.findViewById(R.id.surfaceView1).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, x * TILE + TILE / 2f, y * TILE + TILE / 2f, 0));
    }

    private static void tap(PlayGameActivity game, int x, int y) {
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        touch(game, MotionEvent.ACTION_UP, x, y);
    }

    /** Waits for the game's clear, fall or turn to end, then runs what it posted to the main thread. */
    private static void settle(PlayGameActivity game) throws Exception {
        // logicFuture is null when no clear, fall or turn was started, so there is nothing to wait
        // for; the 20 s limit turns a hang into a failure.
        if (game.logicFuture != null) {
            game.logicFuture.get(20, TimeUnit.SECONDS);
        }
        // Runs what the finished work posted to the main looper.
        Host.idle();
    }

    /** Every cell holds exactly one tile, and none lies outside the board. */
    private static void assertFull(PlayGameActivity game) {
        boolean[][] seen = new boolean[game.column][game.row];
        for (GameObj tile : game.gameObjs) {
            int x = tile.getGridX(), y = tile.getGridY();
            assertTrue("outside: " + x + "," + y, x >= 0 && x < game.column && y >= 0 && y < game.row);
            assertFalse("twice: " + x + "," + y, seen[x][y]);
            seen[x][y] = true;
        }
        // The no-duplicate check and this size check together rule out empty cells.
        assertEquals(game.column * game.row, game.gameObjs.size());
    }

    private static int count(PlayGameActivity game, boolean borders) {
        int n = 0;
        for (GameObj tile : game.gameObjs) {
            // With borders true, kind -1 tiles are counted; otherwise need-clear tiles are
            // counted.
            if (borders ? tile.getKind() == -1 : tile.isNeedClear()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void setupFillsEveryCellOnceWithTheStageKindsBordersAndNeedClearMarks() {
        // Stage 17 is expected to give a 6-column board with 3 kinds, 6 borders and 18 need-clear
        // tiles.
        PlayGameActivity game = open(stage(17));
        assertEquals(6, game.column);
        assertEquals(3, game.kinds.size());
        assertFull(game);
        for (GameObj tile : game.gameObjs) {
            assertTrue(tile.getKind() == -1 || game.kinds.contains(tile.getKind()));
        }
        assertEquals(6, count(game, true));
        assertEquals(18, count(game, false));
    }

    @Test
    public void setupKeepsTheExtrasInTheirRanges() {
        Intent high = new Intent(RuntimeEnvironment.getApplication(), PlayGameActivity.class)
                .putExtra("column", 30).putExtra("row", 2).putExtra("minClearCountNeed", 99)
                .putExtra("setKinds", 99).putExtra("borderNum", 999).putExtra("clearNeedTotal", 999);
        // Too-large extras are clamped: 30 columns to 16, 2 rows to 6, a minimum run of 99 to 5
        // and 99 kinds to 8. On the 16 x 6 = 96 cells, borders stop at 96 - 8 * 5 = 56, and the
        // need-clear total stops at 96.
        PlayGameActivity game = open(high);
        assertEquals(16, game.column);
        assertEquals(6, game.row);
        assertEquals(5, game.minClearCountNeed);
        assertEquals(8, game.setKinds);
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8)), new HashSet<>(game.kinds));
        assertEquals(96 - 8 * 5, count(game, true));
        assertEquals(96, count(game, false));
        assertFull(game);

        Intent low = new Intent(high).putExtra("column", 1).putExtra("row", 1).putExtra("minClearCountNeed", 1)
                .putExtra("setKinds", 1).putExtra("borderNum", -5).putExtra("clearNeedTotal", 0);
        // Too-small extras are raised: 1 x 1 to 6 x 6, a minimum run of 1 to 3, 1 kind to 2, -5
        // borders to none and a need-clear total of 0 to 1.
        game = open(low);
        assertEquals(6, game.column);
        assertEquals(6, game.row);
        assertEquals(3, game.minClearCountNeed);
        assertEquals(2, game.kinds.size());
        assertEquals(0, count(game, true));
        assertEquals(1, count(game, false));

        // Kinds are also kept to cells / minimum run: 36 / 5 = 7.
        game = open(new Intent(low).putExtra("minClearCountNeed", 5).putExtra("setKinds", 8));
        assertEquals(7, game.setKinds);
    }

    @Test
    public void theBoardShowsAfterThreeSecondsOrATapWithTheStageTitle() throws Exception {
        PlayGameActivity game = open(stage(3));
        SurfaceView surface = game.findViewById(R.id.surfaceView1);
        // After idling, the board surface is still hidden.
        Host.idle();
        assertEquals(View.INVISIBLE, surface.getVisibility());

        game.findViewById(R.id.relativeView_outer).performClick();
        // The reveal does not arrive within a single idle, so the loop polls for up to 2 s, idling
        // the looper each time.
        for (int i = 0; i < 100 && surface.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            Host.idle();
        }
        assertEquals(View.VISIBLE, surface.getVisibility());
        // The title is the stage string followed by the stage number.
        assertEquals(game.getString(R.string.stage) + " 3", game.getTitle().toString());
    }

    @Test
    public void aTapClearsTheRunsThroughTheTileWithTheBordersBesideIt() throws Exception {
        PlayGameActivity game = open(stage(1));
        lay(game, 5, 0, BOARD);
        // Tapping (0,5) must hit the three kind-3 tiles of the bottom row and the border at (3,5)
        // beside them. The alternating pairs elsewhere leave no other run of three.
        List<GameObj> hit = Arrays.asList(at(game, 0, 5), at(game, 1, 5), at(game, 2, 5), at(game, 3, 5));
        Host.sounds().clearPlayed();

        tap(game, 0, 5);

        for (GameObj tile : hit) {
            assertTrue(tile.isHit());
        }
        assertFalse(at(game, 0, 4).isHit());
        // The tap ends the selection at once, while the removal waits for the background work.
        assertNull(game.selectedGameObj);
        assertTrue(Host.sounds().wasResourcePlayed(R.raw.sound_effect));
        settle(game);
        for (GameObj tile : hit) {
            assertFalse(game.gameObjs.contains(tile));
        }
    }

    @Test
    public void aTapWithoutARunALiftElsewhereOrATapOffTheBoardClearsNothing() throws Exception {
        PlayGameActivity game = open(stage(1));
        lay(game, 5, 0, BOARD);
        Host.sounds().clearPlayed();

        // (0,0) and (1,0) form only a pair of kind 1, so this tap clears nothing.
        tap(game, 0, 0);
        touch(game, MotionEvent.ACTION_DOWN, 0, 5);
        assertSame(at(game, 0, 5), game.selectedGameObj);
        // Lifting far from the pressed cell drops the selection without starting any work.
        touch(game, MotionEvent.ACTION_UP, 4, 0);
        assertNull(game.selectedGameObj);
        // Row 7 lies in the 200 px below the 6-row board, still on the surface, so the press
        // selects nothing.
        touch(game, MotionEvent.ACTION_DOWN, 1, 7);
        assertNull(game.selectedGameObj);

        assertNull(game.logicFuture);
        for (GameObj tile : game.gameObjs) {
            assertFalse(tile.isHit());
        }
        assertFalse(Host.sounds().wasResourcePlayed(R.raw.sound_effect));
    }

    @Test
    public void afterAClearTheTilesFallDownAndTheBoardRefills() throws Exception {
        PlayGameActivity game = open(stage(1));
        lay(game, 5, 0, BOARD);
        // Each of columns 0 to 3 loses one tile, the border included, so tiles above fall one cell
        // while column 5 stays put.
        GameObj above = at(game, 0, 4), top = at(game, 3, 0), still = at(game, 5, 5);

        tap(game, 0, 5);
        settle(game);

        assertFull(game);
        assertSame(above, at(game, 0, 5));
        assertSame(top, at(game, 3, 1));
        assertSame(still, at(game, 5, 5));
        // The refilled top cell takes one of the stage's kinds.
        assertTrue(game.kinds.contains(at(game, 0, 0).getKind()));
        // No turns were made, so no new tile is need-clear.
        assertEquals(1, count(game, false));
    }

    @Test
    public void afterTurnsTheNewTilesAreMarkedNeedClear() throws Exception {
        PlayGameActivity game = open(stage(1));
        lay(game, 5, 0, BOARD);
        // Setting turnTimes directly makes the refill after this clear count seven turns.
        game.turnTimes = 7;

        tap(game, 0, 5);
        settle(game);

        // 7 turns give 4 marks, and each of the four cleared columns gets one new tile.
        assertEquals(1 + 4, count(game, false));
        // The count is used up by the refill.
        assertEquals(0, game.turnTimes);
    }

    @Test
    public void onStagesThatFallAnyWayTheTilesAllMoveOneWayAndTheBoardRefills() throws Exception {
        // Stage 31 lets tiles fall in any direction. Its 6 x 8 board is laid with a run of three
        // kind-3 tiles in row 4 and no border.
        PlayGameActivity game = open(stage(31));
        assertTrue(game.isFallDirectionAny);
        lay(game, 5, 0, "112211", "221122", "112211", "221122", "333211", "221122", "112211", "221122");
        List<GameObj> before = new ArrayList<>(game.gameObjs);
        int[][] from = new int[before.size()][];
        for (int i = 0; i < from.length; i++) {
            from[i] = new int[] {before.get(i).getGridX(), before.get(i).getGridY()};
        }

        tap(game, 1, 4);
        settle(game);

        assertFull(game);
        // Collects the sign of each surviving tile's movement; one shared direction, or none,
        // passes.
        HashSet<String> ways = new HashSet<>();
        for (int i = 0; i < from.length; i++) {
            GameObj tile = before.get(i);
            if (game.gameObjs.contains(tile)) {
                int dx = tile.getGridX() - from[i][0], dy = tile.getGridY() - from[i][1];
                if (dx != 0 || dy != 0) {
                    ways.add(Integer.signum(dx) + "," + Integer.signum(dy));
                }
            }
        }
        assertTrue(ways.toString(), ways.size() <= 1);
    }

    @Test
    public void aPressDragAndLiftTurnsTheFourTilesOfTheSquare() throws Exception {
        PlayGameActivity game = open(stage(1));
        lay(game, 5, 0, BOARD);
        GameObj a = at(game, 0, 0), b = at(game, 1, 0), c = at(game, 1, 1), d = at(game, 0, 1);

        // Press on a (0,0), drag to b (1,0) and lift on c (1,1). The square then turns so that
        // each tile moves to the next corner in the order a, b, c, d.
        touch(game, MotionEvent.ACTION_DOWN, 0, 0);
        // The drag records the second corner before the lift.
        touch(game, MotionEvent.ACTION_MOVE, 1, 0);
        assertSame(b, game.secondGameObj);
        touch(game, MotionEvent.ACTION_UP, 1, 1);
        settle(game);

        assertSame(a, at(game, 1, 0));
        assertSame(b, at(game, 1, 1));
        assertSame(c, at(game, 0, 1));
        assertSame(d, at(game, 0, 0));
        // One turn is counted toward later need-clear marks.
        assertEquals(1, game.turnTimes);
        assertFull(game);
    }

    @Test
    public void aStageWithoutTurnsDoesNotTurn() throws Exception {
        // The same gesture with isAllowTurn false starts no work, moves no tile and counts no
        // turn.
        PlayGameActivity game = open(stage(1).putExtra("isAllowTurn", false));
        lay(game, 5, 0, BOARD);
        GameObj a = at(game, 0, 0);

        touch(game, MotionEvent.ACTION_DOWN, 0, 0);
        touch(game, MotionEvent.ACTION_MOVE, 1, 0);
        touch(game, MotionEvent.ACTION_UP, 1, 1);
        settle(game);

        assertNull(game.logicFuture);
        assertSame(a, at(game, 0, 0));
        assertEquals(0, game.turnTimes);
    }

    @Test
    public void clearingTheLastMarkedTileShowsTheFinishAndOpensTheNextStage() throws Exception {
        PlayGameActivity game = open(stage(1));
        // Here the only need-clear tile, (2,5), is in the run, so the clear finishes the stage.
        lay(game, 2, 5, BOARD);

        tap(game, 0, 5);
        settle(game);

        assertEquals(View.VISIBLE, game.findViewById(R.id.imageView1).getVisibility());
        // A press while the finish image shows selects nothing.
        touch(game, MotionEvent.ACTION_DOWN, 5, 0);
        assertNull(game.selectedGameObj);
        // Finishing comes from work posted by the game's threads, so the looper is idled until it
        // happens, 10 s at most.
        Host.idleUntil(game::isFinishing);
        assertTrue(game.isFinishing());
        // The next stage is started as a plain activity, not for result.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("stage", -1));

        // playToStage is checked only after the lifecycle ends, when stage 2 must have been
        // stored.
        controller.pause().stop().destroy();
        assertEquals(2, Host.settings().getInt("playToStage", -1));
    }

    @Test
    public void clearingTheLastStageStoresTheFinishAndShowsTheFinalPicture() throws Exception {
        // The last key of the stage list is expected to have an 8-column board. Rows alternate
        // pairs, so only the bottom row holds a run.
        PlayGameActivity game = open(stage(Utility.getNewStageKeyList().get(Utility.getNewStageKeyList().size() - 1)));
        String[] board = new String[game.row];
        for (int y = 0; y < game.row; y++) {
            board[y] = y % 2 == 0 ? "11221122" : "22112211";
        }
        board[game.row - 1] = "333b2211";
        // The run's first tile is the only need-clear one.
        lay(game, 0, game.row - 1, board);

        tap(game, 0, game.row - 1);
        settle(game);
        // The final dialog is posted after the clear, so the looper is idled until it appears.
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertTrue(Host.settings().getBoolean("gamefinish", false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's picture must have the size of image_all_finish_game decoded from resources.
        Bitmap picture = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        Bitmap finalPicture = BitmapFactory.decodeResource(game.getResources(), R.drawable.image_all_finish_game);
        assertEquals(finalPicture.getWidth(), picture.getWidth());
        assertEquals(finalPicture.getHeight(), picture.getHeight());
        // With the game finished, back leaves at once instead of asking.
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void backDuringAStageAsksFirst() {
        PlayGameActivity game = open(stage(1));

        // Mid-stage, back opens a confirm dialog first.
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.linear_button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        Host.sounds().clearPlayed();
        game.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirm plays the sound effect and finishes the screen.
        dialog.findViewById(R.id.linear_button_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(game.isFinishing());
        assertTrue(Host.sounds().wasResourcePlayed(R.raw.sound_effect));
    }

    @Test
    public void theHelpItemOpensTheHelpAndCloseDismissesIt() {
        PlayGameActivity game = open(stage(1));
        // The help item is searched from the window's decor view rather than the content view.
        TextView item = game.getWindow().getDecorView().findViewById(R.id.action_help);
        assertTrue(item.isShown());
        assertEquals(game.getString(R.string.action_help), item.getText().toString());

        item.performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.linear_button_confirm).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void resumeDropsTheSelection() {
        PlayGameActivity game = open(stage(1));
        touch(game, MotionEvent.ACTION_DOWN, 0, 0);
        assertNotNull(game.selectedGameObj);

        // Pausing and resuming clears a half-made selection.
        controller.pause().resume();

        assertNull(game.selectedGameObj);
    }

    @Test
    public void tileImagesComeBackAtTheAskedSize() {
        PlayGameActivity game = open(stage(1));
        // Kinds -1 to 9 include the border kind and a kind with no image of its own.
        for (int kind = -1; kind <= 9; kind++) {
            Bitmap image = GridUI.showGrid(new GameObj(kind, 0, 0), game, 40, 30);
            assertEquals(40, image.getWidth());
            assertEquals(30, image.getHeight());
            // A kind with no image of its own (9 here) gets square00.
            assertEquals(kind == 9, shadowOf(image).getDescription().contains("drawable/square00"));
        }
        Bitmap field = GridUI.showSpaceField(game, 40, 30);
        assertEquals(40, field.getWidth());
        assertEquals(30, field.getHeight());
        // A zero width or height gives no bitmap.
        assertNull(GridUI.showGrid(new GameObj(1, 0, 0), game, 0, 30));
        assertNull(GridUI.showSpaceField(game, 40, 0));
    }
}
