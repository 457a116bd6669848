/*
 * Sizes one tile of a tileNumX by tileNumY grid so the tile fits the padded window and keeps the
 * imgAspX:imgAspY image ratio. The width and height methods run the same fit test, so calling both
 * with the same arguments gives a matching pair.
 */
package tw.valriria.func;

public class MyFunc {
    public static int getTileWidth(int windowWidth, int windowHeight, int tileNumX, int tileNumY, int includePadX, int includePadY, double imgAspX, double imgAspY) {
        int tileW;
        int calcTileW = windowWidth / tileNumX - includePadX;
        // The division is done in int before widening, so 601 / 3 gives 200.0. Both tile counts
        // must be nonzero.
        double calcTileH = windowHeight / tileNumY - includePadY;

        double calcSizeX = calcTileH  /  imgAspY;
        double calcSizeY = calcTileW  /  imgAspX;

        // Example: a 1000x600 window, 4x3 tiles, no padding and a 1:1 image give 250 by 200, so
        // height limits and the tile is 200 wide.
        if (calcSizeX < calcSizeY) {
            //# 取短者為 tile的邊長
            tileW = (int)(calcTileH * imgAspX / imgAspY);  //# 平鋪, tile為邊長的正方形
        } else {
            tileW = calcTileW;
        }

        return tileW;
    }

    public static int getTileHeight(int windowWidth, int windowHeight, int tileNumX, int tileNumY, int includePadX, int includePadY, double imgAspX, double imgAspY) {
        int tileH;
        int calcTileW = windowWidth / tileNumX - includePadX;
        double calcTileH = windowHeight / tileNumY - includePadY;

        double calcSizeX = calcTileH  /  imgAspY;
        double calcSizeY = calcTileW  /  imgAspX;

        if (calcSizeX < calcSizeY) {
            //# 取短者為 tile的邊長
            tileH = (int) calcTileH;
        } else {
            tileH = (int) (calcTileW * imgAspY / imgAspX); //# 直擺, tile為邊長的正方形
        }

        return tileH;
    }

}
