package tw.valriria.func;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyFuncTest {

    @Test
    public void aTileFitsTheCellByItsShorterSide() {
        // Width limits: 100 px cells, aspect 4:3.
        assertEquals(100, MyFunc.getTileWidth(1000, 400, 10, 4, 0, 0, 4, 3));
        assertEquals(75, MyFunc.getTileHeight(1000, 400, 10, 4, 0, 0, 4, 3));
        // Height limits: 100 x 50 cells less 10 px padding each way, aspect 1:1.
        assertEquals(40, MyFunc.getTileWidth(1000, 200, 10, 4, 10, 10, 1, 1));
        assertEquals(40, MyFunc.getTileHeight(1000, 200, 10, 4, 10, 10, 1, 1));
    }
}
