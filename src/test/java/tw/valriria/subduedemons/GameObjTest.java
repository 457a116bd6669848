/*
 * Checks GameObj's rules without drawing anything. prepareMovingToNextGrid splits the move from
 * the current cell to the destination into equal steps, each movePoint advances the point one
 * step, and the grid cell follows the point. Directions, status values and the tag change only
 * through their checks.
 */
package tw.valriria.subduedemons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GameObjTest {

    @Test
    public void aMoveIsSplitIntoStepsAndTheGridKeepsTheCellBeingLeft() {
        GameObj tile = new GameObj(1, 2, 3);
        tile.setDestGridXY(4, 3);
        // From (2,3) to (4,3) is 2 cells of 1000 point units, so 2000 / 250 gives 8 steps, all
        // along x.
        tile.prepareMovingToNextGrid(250);
        assertEquals(8, tile.getMoveTimes());
        assertEquals(250, tile.getStepPointX());
        assertEquals(0, tile.getStepPointY());
        assertTrue(tile.isMoving());

        tile = new GameObj(1, 0, 0);
        tile.setDestGridXY(1, 1);
        tile.prepareMovingToNextGrid(100);
        // A diagonal cell is about 1414 units away: 1414 / 100 gives 14 steps, and each axis
        // advances about 71 per step.
        assertEquals(14, tile.getMoveTimes());
        assertEquals(71, tile.getStepPointX());
        assertEquals(71, tile.getStepPointY());

        // The tile has not moved yet, so its destination equals its cell and there is nothing to
        // do.
        tile.setDestGridXY(0, 0);
        tile.prepareMovingToNextGrid(100);
        assertEquals(0, tile.getMoveTimes());
        assertFalse(tile.isMoving());

        // Moving right the cell is the one at or before the point; moving left, the one being left.
        tile = new GameObj(1, 2, 0);
        tile.setDestGridXY(3, 0);
        tile.prepareMovingToNextGrid(500);
        // Cell 2 starts at point 2000; one 500 step gives 2500, still cell 2.
        tile.movePoint();
        assertEquals(2500, tile.getPoint_x());
        assertEquals(2, tile.getGridX());
        tile.movePoint();
        assertEquals(3, tile.getGridX());

        tile.setDestGridXY(2, 0);
        tile.prepareMovingToNextGrid(500);
        // Moving left from 3000 to 2500 keeps cell 3 until the point reaches 2000.
        tile.movePoint();
        assertEquals(2500, tile.getPoint_x());
        assertEquals(3, tile.getGridX());
        tile.movePoint();
        assertEquals(2, tile.getGridX());
        tile.setStopMoving();
        tile.setPoint(2500, 0);
        assertEquals(2, tile.getGridX());
    }

    @Test
    public void directionsOtherThanNoneAndTheFourAreRefused() {
        GameObj tile = new GameObj();
        tile.setMoveDir(GameObj.LEFT);
        tile.setMoveDirPrev(GameObj.UP);
        assertEquals(GameObj.LEFT, tile.getMoveDir());
        assertEquals(GameObj.UP, tile.getMoveDirPrev());
        // An out-of-range value resets the field to NONE instead of keeping LEFT or UP.
        tile.setMoveDir(GameObj.BORDER);
        tile.setMoveDirPrev(5);
        assertEquals(GameObj.NONE, tile.getMoveDir());
        assertEquals(GameObj.NONE, tile.getMoveDirPrev());
    }

    @Test
    public void statusAndTagAreSetOnlyFromTheValueTheCallerSaw() {
        GameObj tile = new GameObj();
        // setStatus(key, expected, value) stores only when the current value matches expected; an
        // unset key matches only null.
        assertFalse(tile.setStatus("k", "old", "new"));
        assertTrue(tile.setStatus("k", null, "a"));
        assertFalse(tile.setStatus("k", null, "b"));
        assertFalse(tile.setStatus("k", "x", "b"));
        // A distinct String equal to "a" matches, so status is compared by equals.
        assertTrue(tile.setStatus("k", new String("a"), "b"));
        assertEquals("b", tile.getStatus("k"));

        String first = new String("t");
        tile.setTag(first);
        // The tag is compared by identity: an equal but distinct "t" is refused.
        assertFalse(tile.setTag(new String("t"), "u"));
        assertTrue(tile.setTag(first, "u"));
        assertEquals("u", tile.getTag());
    }

    /**
     * Stores a value under "n" unless it is null, applies setStatusOffset, and reads back what
     * remains.
     */
    private static Object offset(Object stored, Number offset) {
        GameObj tile = new GameObj();
        if (stored != null) {
            tile.setStatus("n", stored);
        }
        tile.setStatusOffset("n", offset);
        return tile.getStatus("n");
    }

    @Test
    public void anOffsetKeepsOrChangesTheStoredTypeByItsRules() {
        // int plus int becomes Long 7, and a double or BigDecimal offset on an int gives Double
        // 5.5.
        assertEquals(7L, offset(5, 2));
        assertEquals(5.5, offset(5, 0.5));
        assertEquals(5.5, offset(5, new BigDecimal("0.5")));
        assertEquals(7L, offset(5L, BigInteger.valueOf(2)));
        assertEquals(3.5, offset(1.5f, 2));
        assertEquals(3.5, offset(1.5, BigInteger.valueOf(2)));
        // BigInteger stays BigInteger with a whole offset but becomes BigDecimal 5.5 with a
        // fractional one; BigDecimal 1.2 plus 0.1 is exactly 1.3.
        assertEquals(BigInteger.valueOf(7), offset(BigInteger.valueOf(5), 2L));
        assertEquals(new BigDecimal("5.5"), offset(BigInteger.valueOf(5), 0.5));
        assertEquals(new BigDecimal("1.3"), offset(new BigDecimal("1.2"), 0.1));
        assertEquals(new BigDecimal("3.2"), offset(new BigDecimal("1.2"), 2));
        assertEquals("text", offset("text", 1));
        assertEquals(null, offset(null, 1));

        AtomicInteger counter = new AtomicInteger(5);
        // A mutable AtomicInteger is changed in place, and 2.9 adds 2.
        assertSame(counter, offset(counter, 2.9));
        assertEquals(7, counter.get());
    }
}
