/*
 * Builds small boards of GameObj tiles from strings, runs Utility's static board helpers on them,
 * and checks which tiles end up hit, counted, removed, added or given new destinations. The
 * helpers mark tiles as they go, so each call gets a fresh board from grid(), and hits() turns the
 * marks back into the same row-string form for comparison. spawned() reads only the tiles added to
 * the end of the list. The last test checks the stage table's numbering and bounds, and the extras
 * newIntent puts into an Intent.
 */
package tw.valriria.subduedemons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    /** One string a row: a digit is a tile's kind ('0' an empty tile), 'b' a border, '.' no tile. */
    private static List<GameObj> grid(String... rows) {
        List<GameObj> tiles = new ArrayList<>();
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                char c = rows[y].charAt(x);
                if (c != '.') {
                    // The string index becomes the grid x and the row index the grid y, so "11.1"
                    // gives kind-1 tiles at x 0, 1 and 3 and nothing at x 2; 'b' becomes kind -1.
                    tiles.add(new GameObj(c == 'b' ? -1 : c - '0', x, y));
                }
            }
        }
        return tiles;
    }

    /**
     * Linear search returning the first tile at that cell, or null for a gap or a cell outside the
     * list.
     */
    private static GameObj at(List<GameObj> tiles, int x, int y) {
        for (GameObj tile : tiles) {
            if (tile.getGridX() == x && tile.getGridY() == y) {
                return tile;
            }
        }
        return null;
    }

    /** The hit tiles drawn as the grid: 'x' hit, '-' not hit, '.' no tile. */
    private static String hits(List<GameObj> tiles, int column, int row) {
        // Walks only x from 0 to column-1 and y from 0 to row-1, so a tile placed outside the grid
        // never shows up in the string.
        StringBuilder s = new StringBuilder();
        for (int y = 0; y < row; y++) {
            for (int x = 0; x < column; x++) {
                GameObj tile = at(tiles, x, y);
                s.append(tile == null ? '.' : tile.isHit() ? 'x' : '-');
            }
            // A '/' goes between rows but not after the last, so a 4-by-3 board reads like
            // "----/----/----".
            s.append(y < row - 1 ? "/" : "");
        }
        return s.toString();
    }

    /**
     * Around the centre (3, 3), the kind-1 tiles are the middle three cells of rows 2 and 3, plus
     * x 2 and x 4 of row 4, so each line through the centre has a different run length.
     */
    private static final String[] STAR = {
            "2222222",
            "2222222",
            "2211122",
            "2211122",
            "2212122",
            "2222222",
            "2222222"};

    @Test
    public void aRunClearsInRowsColumnsAndBothDiagonalsWhereItReachesTheMinimum() {
        List<GameObj> tiles = grid(STAR);
        // The true flag also checks both diagonals, and the minimum run is 3.
        assertTrue(Utility.judgeGameObjsCanClear(at(tiles, 3, 3), tiles, 7, 7, 3, true));
        // The row through (3, 3) has 3, the column 2, each diagonal 3: the column stays.
        assertEquals("-------/-------/--x-x--/--xxx--/--x-x--/-------/-------", hits(tiles, 7, 7));

        tiles = grid(STAR);
        // With false, only the row and the column are checked, so only the row's three tiles are
        // hit.
        assertTrue(Utility.judgeGameObjsCanClear(at(tiles, 3, 3), tiles, 7, 7, 3, false));
        assertEquals("-------/-------/-------/--xxx--/-------/-------/-------", hits(tiles, 7, 7));

        tiles = grid(STAR);
        // With a minimum of 4, no line reaches it, so the call returns false and marks nothing.
        assertFalse(Utility.judgeGameObjsCanClear(at(tiles, 3, 3), tiles, 7, 7, 4, true));
        assertEquals("-------/-------/-------/-------/-------/-------/-------", hits(tiles, 7, 7));
    }

    @Test
    public void diagonalRunsReachTheCornersOfANarrowGrid() {
        // Kind 1 fills both 4-cell diagonals of the top 4-by-4 block, but no row or column has two
        // 1s next to each other. Grid rows 4 and 5 make the board taller than it is wide.
        String[] board = {"1221", "2112", "2112", "1221", "2222", "2222"};
        List<GameObj> tiles = grid(board);
        // The call without a flag still finds the diagonal run here.
        assertTrue(Utility.judgeGameObjsCanClear(at(tiles, 0, 0), tiles, 4, 6, 4));
        assertEquals("x---/-x--/--x-/---x/----/----", hits(tiles, 4, 6));

        tiles = grid(board);
        // At (0, 3) and (3, 0) the run lies on the other diagonal, so both starts mark the same
        // four tiles.
        assertTrue(Utility.judgeGameObjsCanClear(at(tiles, 0, 3), tiles, 4, 6, 4));
        assertEquals("---x/--x-/-x--/x---/----/----", hits(tiles, 4, 6));

        tiles = grid(board);
        assertTrue(Utility.judgeGameObjsCanClear(at(tiles, 3, 0), tiles, 4, 6, 4));
        assertEquals("---x/--x-/-x--/x---/----/----", hits(tiles, 4, 6));
    }

    @Test
    public void bordersEmptyCellsGapsAndTilesOffTheGridNeverClear() {
        // Row 0 holds four kind -1 tiles and row 1 four kind 0 tiles, and neither clears. In row
        // 2, the gap at x 2 stops the run from (0, 2) at two tiles, below the minimum of 3.
        List<GameObj> tiles = grid("bbbb", "0000", "11.1");
        assertFalse(Utility.judgeGameObjsCanClear(at(tiles, 0, 0), tiles, 4, 3, 3));
        assertFalse(Utility.judgeGameObjsCanClear(at(tiles, 0, 1), tiles, 4, 3, 3));
        assertFalse(Utility.judgeGameObjsCanClear(at(tiles, 0, 2), tiles, 4, 3, 3));
        // Even with a minimum of 1, a tile at x -1 does not clear.
        GameObj outside = new GameObj(1, -1, 2);
        tiles.add(outside);
        assertFalse(Utility.judgeGameObjsCanClear(outside, tiles, 4, 3, 1));
        assertEquals("----/----/--.-", hits(tiles, 4, 3));
    }

    @Test
    public void theBoardCountsAndRemovalSeeOnlyWhatTheyAskFor() {
        // The board yields tiles in this order: (0,0) kind 1, (1,0) kind 2, (2,0) and (0,1) kind
        // -1, then (1,1) and (2,1) kind 1. The null makes seven entries, and the counters skip it.
        List<GameObj> tiles = new ArrayList<>(grid("12b", "b11"));
        tiles.add(null);
        tiles.get(0).setHit(true);
        tiles.get(2).setHit(true);
        tiles.get(1).setNeedClear(true);
        tiles.get(4).setNeedClear(true);

        assertEquals(2, Utility.judgeAllGameObjsNeedClearNum(tiles));
        assertEquals(2, Utility.judgeAllGameObjsKindBorder(tiles));
        // Indices 0 and 2 are hit, including a border, so two come out and the list drops from 7
        // to 5. The null stays.
        assertEquals(2, Utility.removeIsHitGameObjs(tiles));
        assertEquals(5, tiles.size());
        assertTrue(tiles.contains(null));

        // The check is true only when every tile has the given kind, and false for an empty list.
        assertTrue(Utility.judgeAllGameObjsOnlyPreserveKind(grid("11", "11"), 1));
        assertFalse(Utility.judgeAllGameObjsOnlyPreserveKind(grid("11", "11"), 2));
        assertFalse(Utility.judgeAllGameObjsOnlyPreserveKind(grid("11", "12"), 1));
        assertFalse(Utility.judgeAllGameObjsOnlyPreserveKind(new ArrayList<GameObj>(), 1));
    }

    /** The cells where new tiles stand, as "x,y" in the order they came. */
    private static String spawned(List<GameObj> tiles, int before) {
        StringBuilder s = new StringBuilder();
        // before is the list size ahead of the call, so the sublist holds just the appended tiles
        // in order.
        for (GameObj tile : tiles.subList(before, tiles.size())) {
            s.append(tile.getGridX()).append(',').append(tile.getGridY()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void aNewTileComesJustOutsideTheEdgeOfEachLineWithAGap() {
        String[] board = {"1.1", "111", "11."};
        // The gaps are at (1, 0) and (2, 2). Directions 1 and 2 add one tile below or above
        // columns 1 and 2. Directions 3 and 4 add one to the right or left of rows 0 and 2, one
        // cell past the grid.
        String[] expected = {"1,3 2,3", "1,-1 2,-1", "3,0 3,2", "-1,0 -1,2"};
        for (int direction = 1; direction <= 4; direction++) {
            List<GameObj> tiles = grid(board);
            // Tile 0 sits at (0, 0). Its destination is set to 5,5 here, and after the call its
            // destination x is checked to read 0.
            tiles.get(0).setDestGridXY(5, 5);
            // The kind list holds only 7, and the returned list is checked to match the tiles
            // appended to the board.
            ArrayList<GameObj> added = Utility.addGameObjsIfEmptyReturnAddList(tiles, 3, 3, Arrays.asList(7), direction);
            assertEquals(expected[direction - 1], spawned(tiles, 7));
            assertEquals(tiles.subList(7, tiles.size()), added);
            assertEquals(7, added.get(0).getKind());
            assertEquals(0, tiles.get(0).getDestGridX());

            tiles = grid(board);
            // The board's only kind is 1, and the last argument is 4, so every new tile is checked
            // to be one of those two.
            Utility.addGameObjsIfEmptyWithExistKind(tiles, 3, 3, direction, 4);
            assertEquals(expected[direction - 1], spawned(tiles, 7));
            for (GameObj tile : tiles.subList(7, tiles.size())) {
                assertTrue(tile.getKind() == 1 || tile.getKind() == 4);
            }
        }
        List<GameObj> full = grid("11", "11");
        // A board with no gaps gets nothing: an empty returned list, and the size stays 4.
        assertTrue(Utility.addGameObjsIfEmptyReturnAddList(full, 2, 2, Arrays.asList(1), 2).isEmpty());
        Utility.addGameObjsIfEmptyWithExistKind(full, 2, 2, 3, 1);
        assertEquals(4, full.size());
    }

    @Test
    public void aTurnSendsEachTileToTheNextOnesPlaceSkippingNulls() {
        GameObj a = new GameObj(1, 0, 0), b = new GameObj(1, 1, 0), c = new GameObj(1, 1, 1);
        // Each tile gets the grid cell of the next non-null tile, and the last wraps to the first:
        // a goes to b's (1,0), b to c's (1,1), c to a's (0,0).
        Utility.setTurnGameObjsDestGrid(Arrays.asList(a, null, b, c));
        assertEquals("1,0 1,1 0,0", a.getDestGridX() + "," + a.getDestGridY() + " " + b.getDestGridX() + ","
                + b.getDestGridY() + " " + c.getDestGridX() + "," + c.getDestGridY());
        // Only the destination changes, and the grid position stays where it was.
        assertEquals(0, a.getGridX());
    }

    @Test
    public void theStageTableIsNumberedFromOneAndKeepsItsBounds() {
        List<Integer> keys = Utility.getNewStageKeyList();
        for (int i = 0; i < keys.size(); i++) {
            // Keys must run 1, 2, 3 and so on with no holes.
            assertEquals(i + 1, (int) keys.get(i));
            Utility.GameStage stage = Utility.getGameStages().get(keys.get(i));
            assertTrue(stage.getColumn() >= Utility.MIN_GRID_NUM && stage.getColumn() <= Utility.MAX_GRID_NUM);
            assertTrue(stage.getRow() >= Utility.MIN_GRID_NUM && stage.getRow() <= Utility.MAX_GRID_NUM);
            assertTrue(stage.getKinds() >= Utility.MIN_GRID_KIND && stage.getKinds() <= Utility.MAX_GRID_KIND);
            assertTrue(stage.getMinClearCountNeed() >= Utility.MIN_GRID_CLEAR_NEED
                    && stage.getMinClearCountNeed() <= Utility.MAX_GRID_CLEAR_NEED);
        }
        // Clearing the returned list does not shrink the next list the method returns.
        int last = Collections.max(keys);
        keys.clear();
        assertEquals(last, (int) Collections.max(Utility.getNewStageKeyList()));

        // Stage 0 gets exactly one extra, "stage" set to 0.
        Intent none = Utility.newIntent(RuntimeEnvironment.getApplication(), PlayGameActivity.class, 0);
        assertEquals(0, none.getIntExtra("stage", -1));
        assertEquals(1, none.getExtras().size());
        // A stage number past the last key gets no "column" extra.
        Intent past = Utility.newIntent(RuntimeEnvironment.getApplication(), PlayGameActivity.class, last + 1);
        assertNull(past.getExtras().get("column"));
    }
}
