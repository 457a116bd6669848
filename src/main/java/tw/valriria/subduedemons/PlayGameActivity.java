/*
 * Runs one stage of a tile-clearing puzzle drawn on a SurfaceView. The stage settings come from
 * the launching Intent and are clamped, then a column-by-row grid is filled with random kinds,
 * some tiles become borders and some are flagged as need-clear. Touch handlers select a tile.
 * Releasing on the same tile may start a fade-remove task and a fall-and-refill task on
 * logicExecutor. Dragging to a neighbour and releasing on a third tile queues a four-tile
 * rotation. Logic tasks change gameObjs and call drawSurface on each animation step, and
 * drawSurface hands frames to drawExecutor. When a refill leaves no need-clear tile, the next
 * stage is launched or the all-finished state is saved.
 */
package tw.valriria.subduedemons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import tw.valriria.func.MyFunc;
import tw.valriria.func.Widgets;
import tw.valriria.uiset.SoundUI;
import tw.valriria.uiset.UserUI;

/**
 * Game state sits in instance fields that the UI thread, the drawExecutor thread and the
 * logicExecutor thread all read. gameObjs is a ConcurrentLinkedQueue, so its weakly consistent
 * iterators let those threads walk it while tiles are added or removed without a
 * ConcurrentModificationException.
 */
public class PlayGameActivity extends Activity {

    /**
     * column and row are the grid size after clamping in setInit. tileImageWidth and
     * tileImageHeight are pixel sizes derived in surfaceHolderCallBack and stay zero until the
     * first surfaceChanged.
     */
    int column, row, stage, setKinds, tileImageWidth, tileImageHeight;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    int viewWidth, viewHeight;
    /**
     * drawExecutor serialises drawing and logicExecutor serialises game logic (clear, fall, turn).
     * Because each has a single thread, tasks on the same executor run strictly one after another
     * in submit order.
     */
    ExecutorService drawExecutor = Executors.newSingleThreadExecutor(),
            logicExecutor = Executors.newSingleThreadExecutor();
    /**
     * Only the latest future of each executor is kept. Because each executor runs tasks in submit
     * order, the latest logic task being done means every earlier logic task is done too.
     */
    Future<?> drawFuture, logicFuture;
    RelativeLayout rl_outer;
    /**
     * Falls back to 1 when system display metrics are unavailable. The value scales the 3-unit
     * corner radius of every outline rectangle.
     */
    float screenDensity = Resources.getSystem() != null && Resources.getSystem().getDisplayMetrics() != null ?
            Resources.getSystem().getDisplayMetrics().density : 1;
    /**
     * maxKinds bounds both the pool of kind numbers (1..maxKinds) and the clamp on setKinds.
     * borderNum and clearNeedTotal are overwritten from the Intent in setInit.
     */
    int maxKinds = Utility.MAX_GRID_KIND, borderNum, clearNeedTotal = 12;
    boolean isFallDirectionAny, isClearDirectionAny, isAllowTurn;
    /**
     * Set once the stage is won. It makes the down-touch handler ignore input and stops
     * showFinishImageAndRestart from incrementing stage twice.
     */
    private boolean hasIncreasedStage;
    /**
     * Distinct kind numbers chosen for this stage, sorted ascending. New tiles draw their kind at
     * random from this list.
     */
    ArrayList<Integer> kinds = new ArrayList<>();
    ConcurrentLinkedQueue<GameObj> gameObjs = new ConcurrentLinkedQueue<>();
    /**
     * The group size passed to Utility.judgeGameObjsCanClear. setInit clamps it to at most
     * min(column, row) - 1.
     */
    int minClearCountNeed = 3;
    /**
     * selectedGameObj is the tile under the finger at touch down. secondGameObj is an orthogonal
     * neighbour the finger was dragged onto, and it acts as the second corner of a turn.
     */
    GameObj selectedGameObj = null, secondGameObj = null;
    /**
     * Static, so Utility computes these once per class load and every stage shares them.
     */
    private static int moveSpeed = Utility.moveSpeed(),
            delaymsRemoved = Utility.delaymsRemoved(),
            delaymsDraw = Utility.delaymsDraw();
    int turnTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);
        // The board must exist before findviews registers the surface callback, because
        // surfaceChanged draws by iterating gameObjs.
        setInit();
        findviews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A gesture cut off by a pause could leave a stale selection. Clearing both fields removes
        // its highlight on the next frame. If the surface is not ready yet, lockCanvas returns
        // null and that frame is skipped.
        selectedGameObj = null;
        secondGameObj = null;
        drawSurface();
    }

    private void findviews() {
        rl_outer = findViewById(R.id.relativeView_outer);
        UserUI.setBackground(rl_outer, UserUI.newBitmapDrawable(this, R.drawable.background));
        Widgets.setImageDrawable(this, R.id.imageView1,
                UserUI.newBitmapDrawable(this, R.drawable.image_finish));
        // The board stays hidden during the intro delay set up below. The delayed runnable makes
        // it visible.
        surfaceView = findViewById(R.id.surfaceView1);
        surfaceView.setVisibility(View.INVISIBLE);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT); // 透明色背景
        // Only surfaceChanged does work, because it is the callback that delivers the width and
        // height needed to size tiles.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceHolderCallBack(holder, format, width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // Routes the gesture to three overloads of surfaceViewOnTouch: down selects a tile, move
        // picks a neighbouring second tile, and up either clears or turns. The down coordinates
        // are kept in fields so the move and up handlers also receive them.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            // One PointF is reused for every move event, so no object is allocated per move.
            private PointF movePointF = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    surfaceViewOnTouch(v, downX, downY);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    movePointF.x = event.getX();
                    movePointF.y = event.getY();
                    surfaceViewOnTouch(v, downX, downY, movePointF);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    surfaceViewOnTouch(v, downX, downY, event.getX(), event.getY());
                    // The listener consumes every event itself, so performClick is called on
                    // release to keep click and accessibility handling working.
                    v.performClick();
                }
                // Returning true for ACTION_DOWN is what makes the view go on delivering the MOVE
                // and UP events of the same gesture.
                return true;
            }
        });
        // After 3000 ms this shows the board and sets the title to the stage string followed by a
        // space and the stage number. The returned thread is kept so a tap can cut the wait short.
        final Thread thread = UserUI.waitAndRunOnUiThread(3000, this, new Runnable() {
            @Override
            public void run() {
                surfaceView.setVisibility(View.VISIBLE);
                String stageStr = getString(R.string.stage) + " " + stage;
                setTitle(stageStr);
            }
        });
        rl_outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thread != null && thread.isAlive()) {
                    thread.interrupt(); // interrupt is break out of the waitAndRunOnUiThread
                }
                // The listener removes itself, so only the first tap on the outer layout has any
                // effect.
                rl_outer.setOnClickListener(null);
            }
        });
    }

    /**
     * Reads the stage parameters and clamps each one against the others, then builds the board.
     * Example with 6 columns, 8 rows and minClearCountNeed 3: setKinds is capped at 6*8/3 = 16.
     * With setKinds 4, borderNum is capped at 48 - 4*3 = 36.
     */
    private void setInit() {
        // Defaults to 0 when the Intent has no stage extra. The value is shown in the title and
        // compared against Utility's stage key list at the finish.
        stage = getIntent().getIntExtra("stage", 0);

        column = getIntent().getIntExtra("column", 6);
        row = getIntent().getIntExtra("row", 8);
        // Clamps each dimension into the range [Utility.MIN_GRID_NUM, Utility.MAX_GRID_NUM].
        column = column < Utility.MIN_GRID_NUM ? Utility.MIN_GRID_NUM
                : column > Utility.MAX_GRID_NUM ? Utility.MAX_GRID_NUM : column;
        row = row < Utility.MIN_GRID_NUM ? Utility.MIN_GRID_NUM
                : row > Utility.MAX_GRID_NUM ? Utility.MAX_GRID_NUM : row;
        minClearCountNeed = getIntent().getIntExtra("minClearCountNeed", 3);
        // The upper cap is tested first, then the lower bound. On a 6x8 grid a request of 7
        // becomes 5, and a request below Utility.MIN_GRID_CLEAR_NEED is raised to it.
        minClearCountNeed = minClearCountNeed > Math.min(column, row) - 1 ?
                Math.min(column, row) - 1 : minClearCountNeed < Utility.MIN_GRID_CLEAR_NEED ?
                Utility.MIN_GRID_CLEAR_NEED : minClearCountNeed;
        setKinds = getIntent().getIntExtra("setKinds", 3);
        setKinds = setKinds > maxKinds ? maxKinds
                : setKinds < Utility.MIN_GRID_KIND ? Utility.MIN_GRID_KIND : setKinds;
        // Integer division keeps enough cells for each chosen kind to fill one minimum group. For
        // example, 6*8/4 = 12 kinds at most when minClearCountNeed is 4.
        setKinds = setKinds > column * row / minClearCountNeed ?
                column * row / minClearCountNeed : setKinds;
        borderNum = getIntent().getIntExtra("borderNum", 0);
        // Keeps at least setKinds * minClearCountNeed cells free of borders. There is no lower
        // bound, but a negative count makes the border loop run zero times.
        borderNum = borderNum > column * row - setKinds * minClearCountNeed ?
                column * row - setKinds * minClearCountNeed : borderNum;
        clearNeedTotal = getIntent().getIntExtra("clearNeedTotal", 18);
        // Clamps the need-clear count into [1, column*row] over these two steps.
        clearNeedTotal = clearNeedTotal > column * row ? column * row : clearNeedTotal;
        clearNeedTotal = clearNeedTotal < 1 ? 1 : clearNeedTotal;
        isFallDirectionAny = getIntent().getBooleanExtra("isFallDirectionAny", false);
        isClearDirectionAny = getIntent().getBooleanExtra("isClearDirectionAny", true);
        isAllowTurn = getIntent().getBooleanExtra("isAllowTurn", true);
        // Picks setKinds distinct kinds from 1..maxKinds without repeats. A random index is
        // removed from the candidate list each time, and the size check stops early if the pool
        // runs out.
        ArrayList<Integer> arrayListKinds = new ArrayList<>();
        for (int i = 0; i < maxKinds; i++) {
            arrayListKinds.add(i + 1);
        }
        for (int i = 0; i < setKinds; i++) {
            if (arrayListKinds.size() > 0) {
                kinds.add(arrayListKinds.remove((int) (Math.random() * arrayListKinds.size())));
            }
        }
        Collections.sort(kinds);
        // Order matters here. All cells are filled first, then border marking overwrites kinds,
        // then need-clear flags go to random tiles from the whole grid, which can include border
        // tiles.
        addGameObjsInit();
        setGameObjsBorder(borderNum);
        setGameObjsNeedClear(clearNeedTotal);
    }

    /**
     * Puts one tile in every cell, visiting the cell indices in shuffled order. An index maps to x
     * = point % column and y = point / column, so with 6 columns index 20 is cell (2, 3).
     */
    private void addGameObjsInit() {
        ArrayList<Integer> pointArrayList = new ArrayList<>();
        for (int i = 0; i < column * row; i++) {
            pointArrayList.add(i);
        }
        // pointArrayListSize is fixed before the loop, so it runs exactly column*row times even
        // though the list shrinks.
        for (int i = 0, pointArrayListSize = pointArrayList.size();
             i < pointArrayListSize && pointArrayList.size() > 0; i++) {
            int point = pointArrayList.remove((int) (Math.random() * pointArrayList.size()));
            int randomGridX = point % column;
            int randomGridY = point / column;
            // get random kind
            int randomKind = kinds.get((int) (Math.random() * kinds.size()));
            // add gameObj to gameObjs
            gameObjs.add(new GameObj(randomKind, randomGridX, randomGridY));
        }
    }

    /**
     * Applies the same cap as setInit. It copies gameObjs into a list so that removing random
     * entries marks distinct tiles.
     */
    private void setGameObjsBorder(int setBorderNum) {
        setBorderNum = setBorderNum > column * row - setKinds * minClearCountNeed ?
                column * row - setKinds * minClearCountNeed : setBorderNum;
        ArrayList<GameObj> list = new ArrayList<>();
        for (GameObj gameObj : gameObjs) {
            list.add(gameObj);
        }
        for (int i = 0; i < setBorderNum && list.size() > 0; i++) {
            GameObj gameObj = list.remove((int) (Math.random() * list.size()));
            if (gameObj != null) {
                // kind -1 marks a border tile
                gameObj.setKind(GameObj.BORDER);
            }
        }
    }

    private void setGameObjsNeedClear(int clearNeedTotal) {
        // Caps the request at the tile count. Drawing random entries from a copied list flags
        // distinct tiles only.
        clearNeedTotal = clearNeedTotal > gameObjs.size() ? gameObjs.size() : clearNeedTotal;
        ArrayList<GameObj> list = new ArrayList<>();
        for (GameObj gameObj : gameObjs) {
            list.add(gameObj);
        }
        for (int i = 0; i < clearNeedTotal && list.size() > 0; i++) {
            GameObj gameObj = list.remove((int) (Math.random() * list.size()));
            if (gameObj != null) {
                gameObj.setNeedClear(true);
            }
        }
    }

    /**
     * Stores the new surface size and asks MyFunc for tile dimensions that fit column by row tiles
     * into it. A frame is drawn only when both dimensions come out positive.
     */
    private void surfaceHolderCallBack(SurfaceHolder holder, int format,
                                       int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (column > 0 && row > 0) {
            tileImageWidth = MyFunc.getTileWidth(viewWidth, viewHeight, column, row,
                    0, 0, 1.0, 1.0);
            tileImageHeight = MyFunc.getTileHeight(viewWidth, viewHeight, column, row,
                    0, 0, 1.0, 1.0);
        }

        if (tileImageWidth > 0 && tileImageHeight > 0) {
            drawSurface();
        }
    }

    /**
     * At most one draw task is queued on drawExecutor. If a draw is already running while tiles move,
     * this call is dropped, since the move loop calls again on its next frame. If nothing is
     * moving, a retry is submitted after 50 ms so the final resting frame is not lost.
     */
    private void drawSurface() {
        // After onDestroy shuts the executor down, every draw request returns here.
        if (drawExecutor.isShutdown()) {
            return;
        }
        // A new draw task is submitted when no earlier draw is pending.
        if (drawFuture == null || drawFuture.isDone() || drawFuture.isCancelled()) {
            drawFuture = drawExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        drawSurfaceHolder();
                        // Each draw task can post up to three frames, because the extra passes
                        // depend on whether tiles are at rest and whether a selection exists.
                        if (!GameObj.isThereGameObjMoving(gameObjs)) {
                            // 若是gameobj靜止(已停在grid上)時，多畫一次
                            drawSurfaceHolder();
                        }
                        if (selectedGameObj == null) {
                            // 若是gameobj靜止(不處於selected狀態)時，多畫一次以清除selected狀態
                            drawSurfaceHolder();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (drawFuture != null && !drawFuture.isDone() && GameObj.isThereGameObjMoving(gameObjs)) {
            return;
        } else if (drawFuture != null && !drawFuture.isDone() && !GameObj.isThereGameObjMoving(gameObjs)) {
            // The retry thread sleeps 50 ms and then submits without checking drawFuture again.
            // Frames still never overlap, because drawExecutor has a single thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (drawExecutor.isShutdown()) {
                        return;
                    }
                    drawFuture = drawExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                drawSurfaceHolder();
                                if (selectedGameObj == null) {
                                    drawSurfaceHolder();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Paints one frame in a fixed order: clear, background, empty cell images, tiles, then
     * selection outlines. Tiles at rest are placed by grid cell. Moving tiles are placed by their
     * fine point, which is in units of 1/DETAIL_LOC of a tile. The canvas is posted in the finally
     * block even if drawing throws.
     */
    private void drawSurfaceHolder() {
        Canvas canvas = surfaceHolder.lockCanvas();
        int tileWidthDefault = tileImageWidth, tileHeightDefault = tileImageHeight;
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawPaint(GridUI.paintClear);
            GridUI.drawCanvasBackground(canvas, rl_outer, surfaceView);
            // Clipping to the board hides tiles that start outside the grid (cell -1, row or
            // column) while they slide in during a refill.
            canvas.clipRect(0, 0, tileImageWidth * column, tileImageHeight * row);
            // 使用canvas.clipRect()，將圖片繪制範圍限制在指定的四邊形範圍，以使圖片的某部份顯示，而其他部份被隱藏
            float gapX = 0, gapY = 0;
            for (int y = 0; y < row; y++) {
                for (int x = 0; x < column; x++) {
                    if (y * column + x >= row * column) {
                        break;
                    }
                    canvas.drawBitmap(GridUI.showSpaceField(this, tileImageWidth, tileImageHeight),
                            gapX + tileWidthDefault * x, gapY + tileHeightDefault * y, null);
                }
            }
            for (GameObj gameObj : gameObjs) {
                if (gameObj != null && !gameObj.isMoving()) {
                    float gridX = gapX + tileWidthDefault * gameObj.getGridX();
                    float gridY = gapY + tileHeightDefault * gameObj.getGridY();
                    Bitmap gridBitmap = GridUI.showGrid(gameObj, this, tileImageWidth, tileImageHeight);
                    // Tiles being cleared fade by elapsed time. Halfway through delaymsRemoved,
                    // for example 150 ms of 300 ms, the ratio passed to the paint factory is 0.5.
                    if (gridBitmap != null && gameObj.isHit()) {
                        canvas.drawBitmap(gridBitmap,
                                gridX, gridY,
                                GridUI.newPaintAlphaRatioNeg((System.currentTimeMillis() - gameObj.getTimeStamp()) * 1.0f / delaymsRemoved));
                    } else if (gridBitmap != null && gameObj.isNeedClear()) {
                        canvas.drawBitmap(gridBitmap,
                                gridX, gridY,
                                GridUI.paintAlpha);
                        // The outline is inset by the stroke width so the rounded border stays
                        // inside the tile's cell.
                        RectF rf = new RectF(GridUI.paintNeedClear.getStrokeWidth() + gridX,
                                GridUI.paintNeedClear.getStrokeWidth() + gridY,
                                gridX + tileImageWidth - GridUI.paintNeedClear.getStrokeWidth(),
                                gridY + tileImageHeight - GridUI.paintNeedClear.getStrokeWidth());
                        canvas.drawRoundRect(rf, 3 * screenDensity, 3 * screenDensity, GridUI.paintNeedClear);
                    } else if (gridBitmap != null) {
                        canvas.drawBitmap(gridBitmap,
                                gridX, gridY,
                                null);
                    }
                } else if (gameObj != null) {
                    // Moving tiles use fine coordinates. A point_x of gridX*DETAIL_LOC +
                    // DETAIL_LOC/2 draws the tile half a tile to the right of its cell.
                    float pointX = gapX + tileWidthDefault * gameObj.getPoint_x() / GameObj.DETAIL_LOC;
                    float pointY = gapY + tileHeightDefault * gameObj.getPoint_y() / GameObj.DETAIL_LOC;
                    Bitmap gridBitmap = GridUI.showGrid(gameObj, this, tileImageWidth, tileImageHeight);
                    if (gridBitmap != null) {
                        if (gameObj.isNeedClear()) {
                            canvas.drawBitmap(gridBitmap,
                                    pointX, pointY,
                                    GridUI.paintAlpha);
                            RectF rf = new RectF(GridUI.paintNeedClear.getStrokeWidth() + pointX,
                                    GridUI.paintNeedClear.getStrokeWidth() + pointY,
                                    pointX + tileImageWidth - GridUI.paintNeedClear.getStrokeWidth(),
                                    pointY + tileImageWidth - GridUI.paintNeedClear.getStrokeWidth());
                            canvas.drawRoundRect(rf, 3 * screenDensity, 3 * screenDensity, GridUI.paintNeedClear);
                        } else {
                            canvas.drawBitmap(gridBitmap,
                                    pointX, pointY,
                                    null);
                        }
                    }
                }
            }
            // Outlines are drawn last so they sit on top of tiles. They are skipped while that
            // tile is moving.
            if (selectedGameObj != null && !selectedGameObj.isMoving()) {
                float gridX = gapX + tileWidthDefault * selectedGameObj.getGridX();
                float gridY = gapY + tileHeightDefault * selectedGameObj.getGridY();
                RectF rf = new RectF(gridX,
                        gridY,
                        gapX + tileWidthDefault * selectedGameObj.getGridX() + tileImageWidth,
                        gapY + tileHeightDefault * selectedGameObj.getGridY() + tileImageHeight);
                canvas.drawRoundRect(rf, 3 * screenDensity, 3 * screenDensity, GridUI.paintSelected);
            }
            if (secondGameObj != null && !secondGameObj.isMoving()) {
                float gridX = gapX + tileWidthDefault * secondGameObj.getGridX();
                float gridY = gapY + tileHeightDefault * secondGameObj.getGridY();
                RectF rf = new RectF(gridX,
                        gridY,
                        gapX + tileWidthDefault * secondGameObj.getGridX() + tileImageWidth,
                        gapY + tileHeightDefault * secondGameObj.getGridY() + tileImageHeight);
                canvas.drawRoundRect(rf, 3 * screenDensity, 3 * screenDensity, GridUI.paintSelectedTwo);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Handles touch down. Touches are ignored after the stage is won, while the latest logic task
     * is still pending, or while any tile is moving. Otherwise the tile whose cell contains the
     * point becomes the selection. With 80 px tiles, a down at (170, 90) selects cell (2, 1).
     */
    private void surfaceViewOnTouch(View v, float downX, float downY) {
        if (hasIncreasedStage) {
            return;
        }
        if (logicFuture != null && !logicFuture.isDone() && !logicFuture.isCancelled()) {
            // ！logicFuture.isDone時，moveGameObjs 尚無法正常執行，因此需另作處理
            return;
        }
        for (GameObj gameObj : gameObjs) {
            if (gameObj != null && gameObj.isMoving()) {
                return;
            }
        }
        if (selectedGameObj == null) {
            for (GameObj gameObj : gameObjs) {
                if (gameObj != null
                        && downX >= gameObj.getGridX() * tileImageWidth
                        && downX < gameObj.getGridX() * tileImageWidth + tileImageWidth
                        && downY >= gameObj.getGridY() * tileImageHeight
                        && downY < gameObj.getGridY() * tileImageHeight + tileImageHeight) {
                    selectedGameObj = gameObj;
                }
            }
        } else {
            // A down with a tile already selected drops the old selection and selects the tile
            // under the finger, or leaves no selection if no tile is there.
            selectedGameObj = null;
            for (GameObj gameObj : gameObjs) {
                if (gameObj != null
                        && downX >= gameObj.getGridX() * tileImageWidth
                        && downX < gameObj.getGridX() * tileImageWidth + tileImageWidth
                        && downY >= gameObj.getGridY() * tileImageHeight
                        && downY < gameObj.getGridY() * tileImageHeight + tileImageHeight) {
                    selectedGameObj = gameObj;
                }
            }
        }
        drawSurface();
    }

    /**
     * Handles drag. It only does anything when turns are allowed and a tile is selected. An
     * orthogonal neighbour under the finger becomes secondGameObj, and moving back onto the
     * selected cell clears it. Diagonal or farther cells leave secondGameObj unchanged.
     */
    private void surfaceViewOnTouch(View v, float downX, float downY, PointF movePointF) {
        if (isAllowTurn) {
            if (selectedGameObj == null) {
                return;
            }
            int selectedGridX = selectedGameObj.getGridX();
            int selectedGridY = selectedGameObj.getGridY();
            // Casting truncates toward zero, so a negative coordinate would land in cell 0. The
            // extra -1 sends -10 px with 80 px tiles to cell -1, which the bounds check then
            // rejects.
            int moveGridX = movePointF.x >= 0 ?
                    (int) movePointF.x / tileImageWidth : (int) movePointF.x / tileImageWidth - 1;
            int moveGridY = movePointF.y >= 0 ?
                    (int) movePointF.y / tileImageHeight : (int) movePointF.y / tileImageHeight - 1;
            if (moveGridX >= 0 && moveGridX < column && moveGridY >= 0 && moveGridY < row) {
                for (GameObj gameObj : gameObjs) {
                    if (moveGridX == gameObj.getGridX() && moveGridY == gameObj.getGridY()) {
                        if ((moveGridX == selectedGridX - 1 && moveGridY == selectedGridY)
                                || (moveGridX == selectedGridX + 1 && moveGridY == selectedGridY)
                                || (moveGridX == selectedGridX && moveGridY == selectedGridY - 1)
                                || (moveGridX == selectedGridX && moveGridY == selectedGridY + 1)) {
                            secondGameObj = gameObj;
                            drawSurface();
                        } else if (moveGridX == selectedGridX && moveGridY == selectedGridY) {
                            secondGameObj = null;
                            drawSurface();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles release. Releasing on the selected cell tries a clear. Independently, when turns are
     * allowed and a second tile exists, releasing on a cell next to the second tile, across the
     * selected-second line, rotates four tiles. Both selections are reset at the end unless an
     * executor shutdown returns early.
     */
    private void surfaceViewOnTouch(View v, float downX, float downY, float upX, float upY) {
        boolean isClear;
        if (selectedGameObj != null) {
            int selectedGridX = selectedGameObj.getGridX();
            int selectedGridY = selectedGameObj.getGridY();
            int upGridX = upX >= 0 ? (int) upX / tileImageWidth : (int) upX / tileImageWidth - 1;
            int upGridY = upY >= 0 ? (int) upY / tileImageHeight : (int) upY / tileImageHeight - 1;
            if (upGridX >= 0 && upGridX < column && upGridY >= 0 && upGridY < row) {
                if (upGridX == selectedGridX && upGridY == selectedGridY) {
                    // The border pass below reads isHit flags, so it has to run after this call.
                    isClear = Utility.judgeGameObjsCanClear(selectedGameObj,
                            gameObjs, column, row, minClearCountNeed, isClearDirectionAny);
                    // border tiles next to a hit tile get hit as well
                    for (GameObj gameObj : gameObjs) {
                        // Each border tile in the same row within one column, or in the same
                        // column within one row, of a hit tile with positive kind gets hit too. A
                        // hit at (3, 4) reaches borders at (2, 4), (4, 4), (3, 3) and (3, 5). Hits
                        // never spread from border to border, because the source tile must have a
                        // positive kind.
                        for (GameObj gameObjUpdate : gameObjs) {
                            if (gameObj.getKind() == GameObj.BORDER && gameObjUpdate.getKind() > 0 && gameObjUpdate.isHit()
                                    && gameObj.getGridX() >= gameObjUpdate.getGridX() - 1
                                    && gameObj.getGridX() <= gameObjUpdate.getGridX() + 1
                                    && gameObj.getGridY() == gameObjUpdate.getGridY()) {
                                gameObj.setHitAsTrue_setTimeStampAsNow_ifHitStillFalse();
                            }
                            if (gameObj.getKind() == GameObj.BORDER && gameObjUpdate.getKind() > 0 && gameObjUpdate.isHit()
                                    && gameObj.getGridY() >= gameObjUpdate.getGridY() - 1
                                    && gameObj.getGridY() <= gameObjUpdate.getGridY() + 1
                                    && gameObj.getGridX() == gameObjUpdate.getGridX()) {
                                gameObj.setHitAsTrue_setTimeStampAsNow_ifHitStillFalse();
                            }
                        }
                    }
                    // The fade-and-remove task is queued on logicExecutor before the fall task. The
                    // single thread guarantees removal finishes before any tile starts falling
                    // into the freed cells.
                    if (isClear) {
                        // When the executor is already shut down this returns before the selection
                        // reset at the end of the method.
                        if (logicExecutor.isShutdown()) {
                            return;
                        }
                        SoundUI.playSoundEffect(this, R.raw.sound_effect);
                        logicFuture = logicExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Keeps redrawing for delaymsRemoved so the fade plays out
                                    // before Utility removes the hit tiles.
                                    waitAndDraw(delaymsRemoved, delaymsDraw);
                                    Utility.removeIsHitGameObjs(gameObjs);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        if (isFallDirectionAny) {
                            // (int) (Math.random() * 4) + 1 gives an integer from 1 to 4, which is
                            // passed on as the fall direction.
                            moveAndAddGameObjs(moveSpeed, (int) (Math.random() * 4) + 1);
                        } else {
                            moveAndAddGameObjs(moveSpeed);
                        }
                    }
                }
            }
        }
        if (isAllowTurn) {
            if (selectedGameObj != null && secondGameObj != null) {
                int selectedGridX = selectedGameObj.getGridX();
                int selectedGridY = selectedGameObj.getGridY();
                int secondGridX = secondGameObj.getGridX();
                int secondGridY = secondGameObj.getGridY();
                int upGridX = upX >= 0 ? (int) upX / tileImageWidth : (int) upX / tileImageWidth - 1;
                int upGridY = upY >= 0 ? (int) upY / tileImageHeight : (int) upY / tileImageHeight - 1;
                if (upGridX >= 0 && upGridX < column && upGridY >= 0 && upGridY < row) {
                    for (GameObj gameObj : gameObjs) {
                        if (upGridX == gameObj.getGridX() && upGridY == gameObj.getGridY()) {
                            // Case where selected and second form a vertical pair, for example (2,
                            // 2) and (2, 3). A release at (1, 3) or (3, 3) rotates them with the
                            // release tile and the tile in the selected row at the release column.
                            if (secondGridX == selectedGridX && (secondGridY == selectedGridY - 1
                                    || secondGridY == selectedGridY + 1)) {
                                if ((upGridX == secondGridX - 1 && upGridY == secondGridY)
                                        || (upGridX == secondGridX + 1 && upGridY == secondGridY)) {
                                    boolean isFourthFound = false;
                                    for (GameObj gameObjFor : gameObjs) {
                                        if (gameObjFor.getGridX() == upGridX
                                                && gameObjFor.getGridY() == selectedGridY) {
                                            moveTurnGameObjs(moveSpeed, selectedGameObj, secondGameObj, gameObj, gameObjFor);
                                            isFourthFound = true;
                                        }
                                    }
                                    if (!isFourthFound) {
                                        // If the fourth cell is empty, a kind-0 GameObj stands at
                                        // that corner so the rotation still has four members. It
                                        // is not added to gameObjs, so it is never drawn.
                                        moveTurnGameObjs(moveSpeed, selectedGameObj, secondGameObj, gameObj,
                                                new GameObj(0, upGridX, selectedGridY));
                                    }
                                }
                            } else if (secondGridY == selectedGridY && (secondGridX == selectedGridX - 1
                                    || secondGridX == selectedGridX + 1)) {
                                if ((upGridY == secondGridY - 1 && upGridX == secondGridX)
                                        || (upGridY == secondGridY + 1 && upGridX == secondGridX)) {
                                    boolean isFourthFound = false;
                                    for (GameObj gameObjFor : gameObjs) {
                                        if (gameObjFor.getGridX() == selectedGridX
                                                && gameObjFor.getGridY() == upGridY) {
                                            moveTurnGameObjs(moveSpeed, selectedGameObj, secondGameObj, gameObj, gameObjFor);
                                            isFourthFound = true;
                                        }
                                    }
                                    if (!isFourthFound) {
                                        moveTurnGameObjs(moveSpeed, selectedGameObj, secondGameObj, gameObj,
                                                new GameObj(0, selectedGridX, upGridY));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        selectedGameObj = null;
        secondGameObj = null;
        drawSurface();
    }

    /**
     * Queues an animated rotation on logicExecutor. Speeds of 100 or more move moveSpeed/100 fine
     * units every 10 ms, so 250 gives 2 units per 10 ms. Lower speeds move 1 unit every
     * 1000/moveSpeed ms, so 50 gives one every 20 ms. Each tile moves for its own getMoveTimes
     * steps, then snaps to its destination cell.
     */
    private void moveTurnGameObjs(float moveSpeed, final GameObj... setGameObjs) {
        final int move_point = moveSpeed >= 100 ? (int) (moveSpeed / 100) : 1,
                move_delay = moveSpeed < 100 ? (int) (1000 / moveSpeed) : 10;
        if (logicExecutor.isShutdown()) {
            return;
        }
        logicFuture = logicExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The destination cells read back after the animation come from this call.
                    Utility.setTurnGameObjsDestGrid(Arrays.asList(setGameObjs));
                    for (GameObj gameObj : setGameObjs) {
                        if (gameObj != null) {
                            // Resets each fine point to its current cell before moving, so the
                            // animation starts exactly on the grid.
                            gameObj.setPoint(gameObj.getGridX() * GameObj.DETAIL_LOC, gameObj.getGridY() * GameObj.DETAIL_LOC);
                            gameObj.prepareMovingToNextGrid(move_point);
                        }
                    }
                    int maxMoveTimeAGrid = GameObj.getMaxMoveTimesAGridFromGameObjs(Arrays.asList(setGameObjs));
                    for (int tt = 0; tt < maxMoveTimeAGrid; tt++) {
                        for (GameObj gameObj : setGameObjs) {
                            if (gameObj != null && tt < gameObj.getMoveTimes()) {
                                gameObj.movePoint();
                            }
                        }
                        // This runs on the logic thread once per step. The request is dropped if a
                        // draw is still running while tiles move.
                        drawSurface();
                        try {
                            Thread.sleep(move_delay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    for (GameObj gameObj : setGameObjs) {
                        if (gameObj != null) {
                            gameObj.setGridLoc(gameObj.getDestGridX(), gameObj.getDestGridY());
                            gameObj.setStopMoving();
                        }
                    }
                    drawSurface();
                    // Counts turns since the last clear. getAddClearNum reads it to decide how
                    // many new need-clear tiles to add.
                    turnTimes++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts turns since the last clear into the number of tiles flagged need-clear during the
     * next refill. 0 turns gives 0. Turns 1 to 3 give 1 with probability 25%, 50% or 75%. Turns 4
     * to 12 give turnTimes - 3, so 7 gives 4. 13 or more gives 10.
     */
    private int getAddClearNum(int turnTimes) {
        int num = 0;
        if (turnTimes >= 13) {
            num = 10;
        } else if (turnTimes >= 4 && turnTimes < 13) {
            num = turnTimes - 3;
        } else if (turnTimes >= 1 && turnTimes < 4 &&
                Math.random() < turnTimes * 0.25) {
            num = 1;
        }
        return num;
    }

    /**
     * Flags up to clearNeedTotal random tiles from the given collection and returns how many it
     * actually flagged. The caller subtracts that from its remaining budget.
     */
    private int setGameObjsNeedClear(Collection<GameObj> setGameObjsEmpty, int clearNeedTotal) {
        ArrayList<GameObj> list = new ArrayList<>();
        for (GameObj gameObj : setGameObjsEmpty) {
            list.add(gameObj);
        }
        clearNeedTotal = Math.min(clearNeedTotal, list.size());
        int needClearNum = 0;
        for (int i = 0; i < clearNeedTotal && list.size() > 0; i++) {
            GameObj gameObj = list.remove((int) (Math.random() * list.size()));
            if (gameObj != null) {
                gameObj.setNeedClear(true);
                needClearNum++;
            }
        }
        return needClearNum;
    }

    /**
     * Falls in GameObj.DOWN when no direction is given.
     */
    private void moveAndAddGameObjs(float moveSpeed) {
        moveAndAddGameObjs(moveSpeed, GameObj.DOWN);
    }

    /**
     * Queues one fall-and-refill on logicExecutor. It runs repeatNum passes, and in each pass
     * every tile moves at most one cell. For a downward fall on 8 rows there are 8 passes, enough
     * for a tile to cross the board. If tiles sit at y = 3 and y = 4 above a gap at y = 5, both
     * see a free cell below, so they move to 4 and 5 together.
     */
    private void moveAndAddGameObjs(float moveSpeed, final int fallDirection) {
        final int move_point = moveSpeed >= 100 ? (int) (moveSpeed / 100) : 1,
                move_delay = moveSpeed < 100 ? (int) (1000 / moveSpeed) : 10;
        if (logicExecutor.isShutdown()) {
            return;
        }
        logicFuture = logicExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    int clearNeedTotal = getAddClearNum(turnTimes);
                    // UP and DOWN falls repeat per row, LEFT and RIGHT falls per column
                    int repeatNum = fallDirection == GameObj.DOWN ||
                            fallDirection == GameObj.UP ? row
                            : fallDirection == GameObj.LEFT ||
                            fallDirection == GameObj.RIGHT ? column : 0;
                    for (int r = 0; r < repeatNum; r++) {
                        // Each pass may add new tiles through Utility into empty spots. Some of
                        // them are flagged need-clear from the budget left by getAddClearNum.
                        ArrayList<GameObj> gameObjsAdd =
                                Utility.addGameObjsIfEmptyReturnAddList(gameObjs,
                                        column, row, kinds, fallDirection);
                        clearNeedTotal -= setGameObjsNeedClear(gameObjsAdd, clearNeedTotal);
                        // collisionCheck[column][row] 用作躲避碰撞區分，並判斷是否已有grid項目填滿
                        boolean[][] collisionCheck = new boolean[column][row];
                        for (GameObj gameObj : gameObjs) {
                            if (gameObj != null) {
                                int gridX = gameObj.getGridX();
                                int gridY = gameObj.getGridY();
                                int kind = gameObj.getKind();
                                // Tiles with kind 0 do not occupy a cell. Tiles outside the grid
                                // are left out so the array index stays in range.
                                if (gridX >= 0 && gridX < column && gridY >= 0 && gridY < row
                                        && kind != 0) {
                                    collisionCheck[gridX][gridY] = true;
                                }
                                gameObj.setDestGridX(gridX);
                                gameObj.setDestGridY(gridY);
                                // A tile sitting one cell outside an edge gets the nearest edge
                                // cell as its destination. This is how tiles added off the board
                                // enter it.
                                if (gridX >= 0 && gridX < column && gridY == -1) {
                                    gameObj.setDestGridX(gridX);
                                    gameObj.setDestGridY(0);
                                } else if (gridX >= 0 && gridX < column && gridY == row) {
                                    gameObj.setDestGridX(gridX);
                                    gameObj.setDestGridY(row - 1);
                                } else if (gridY >= 0 && gridY < row && gridX == -1) {
                                    gameObj.setDestGridX(0);
                                    gameObj.setDestGridY(gridY);
                                } else if (gridY >= 0 && gridY < row && gridX == column) {
                                    gameObj.setDestGridX(column - 1);
                                    gameObj.setDestGridY(gridY);
                                }
                            }
                        }
                        for (GameObj gameObj : gameObjs) {
                            if (gameObj != null) {
                                int gridX = gameObj.getGridX();
                                int gridY = gameObj.getGridY();
                                if (fallDirection == GameObj.DOWN) {
                                    // A tile moves one cell down if any cell below it in its
                                    // column is free, not only the adjacent one. The rest of the
                                    // column moves in the same pass, so the stack shifts as a
                                    // whole.
                                    for (int y = 1; y < row - gridY; y++) {
                                        if (gridX >= 0 && gridX < column && gridY >= 0
                                                && gridY + y < row && !collisionCheck[gridX][gridY + y]) {
                                            gameObj.setDestGridX(gridX);
                                            gameObj.setDestGridY(gridY + 1);
                                        }
                                    }
                                } else if (fallDirection == GameObj.UP) {
                                    for (int y = 1; y <= gridY; y++) {
                                        if (gridX >= 0 && gridX < column
                                                && gridY - y >= 0 && gridY < row
                                                && !collisionCheck[gridX][gridY - y]) {
                                            gameObj.setDestGridX(gridX);
                                            gameObj.setDestGridY(gridY - 1);
                                        }
                                    }
                                } else if (fallDirection == GameObj.LEFT) {
                                    for (int x = 1; x <= gridX; x++) {
                                        if (gridX - x >= 0 && gridX < column
                                                && gridY >= 0 && gridY < row
                                                && !collisionCheck[gridX - x][gridY]) {
                                            gameObj.setDestGridX(gridX - 1);
                                            gameObj.setDestGridY(gridY);
                                        }
                                    }
                                } else if (fallDirection == GameObj.RIGHT) {
                                    for (int x = 1; x < column - gridX; x++) {
                                        if (gridX >= 0 && gridX + x < column
                                                && gridY >= 0 && gridY < row
                                                && !collisionCheck[gridX + x][gridY]) {
                                            gameObj.setDestGridX(gridX + 1);
                                            gameObj.setDestGridY(gridY);
                                        }
                                    }
                                }
                                // Fine points are reset to the current cells before the step is
                                // animated, as in moveTurnGameObjs.
                                gameObj.setPoint(gridX * GameObj.DETAIL_LOC, gridY * GameObj.DETAIL_LOC);
                                gameObj.prepareMovingToNextGrid(move_point);
                            }
                        }
                        int maxMoveTimeAGrid = GameObj.getMaxMoveTimesAGridFromGameObjs(gameObjs);
                        for (int tt = 0; tt < maxMoveTimeAGrid; tt++) {
                            for (GameObj gameObj : gameObjs) {
                                if (gameObj != null && tt < gameObj.getMoveTimes()) {
                                    gameObj.movePoint();
                                }
                            }
                            drawSurface();
                            try {
                                Thread.sleep(move_delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // After the step animation every tile is snapped to its destination, so
                        // the next pass sees whole-cell positions.
                        for (GameObj gameObj : gameObjs) {
                            if (gameObj != null) {
                                gameObj.setGridLoc(gameObj.getDestGridX(), gameObj.getDestGridY());
                                gameObj.setStopMoving();
                            }
                        }
                    }
                    // Once all passes end, the turn count resets. If no need-clear tile remains,
                    // the stage is over. This runs on the logicExecutor thread, so the finish step
                    // only reaches the UI through the run-on-UI-thread helpers.
                    drawSurface();
                    // A refill resets the turn counter, so getAddClearNum starts from 0 after each
                    // clear.
                    turnTimes = 0;
                    int clearNeedCount = Utility.judgeAllGameObjsNeedClearNum(gameObjs);
                    if (clearNeedCount == 0) {
                        showFinishImageAndRestart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Redraws every repeatSleepMs until totalDelayMs have passed, then draws once more so the last
     * fade state is shown. With 300 and 30 this is about ten frames. It blocks the calling logic
     * thread for the whole delay.
     */
    private void waitAndDraw(int totalDelayMs, int repeatSleepMs) {
        long startTimeStamp = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTimeStamp < totalDelayMs) {
            if (tileImageWidth > 0 && tileImageHeight > 0) {
                drawSurface();
            }
            try {
                Thread.sleep(repeatSleepMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (tileImageWidth > 0 && tileImageHeight > 0) {
            drawSurface();
        }
    }

    /**
     * Runs on the logic thread, so all UI changes go through the UserUI run-on-UI-thread helpers.
     * stage rises once, then skips numbers missing from the stage key list. With keys {1, 2, 3,
     * 5}, winning stage 3 leads to 5. A stage past the largest key takes the all-finished branch.
     */
    private void showFinishImageAndRestart() {
        if (!hasIncreasedStage) {
            stage++;
            hasIncreasedStage = true;
        }
        UserUI.setVisibilityOnUiThread(this, R.id.imageView1, View.VISIBLE);
        final ArrayList<Integer> list = Utility.getNewStageKeyList();
        // The Integer.MAX_VALUE guard stops stage from overflowing while it climbs.
        while (!list.contains(stage) && stage <= Collections.max(list) && stage < Integer.MAX_VALUE) {
            stage++;
        }
        final int nextStage = stage;
        if (nextStage <= Collections.max(list)) {
            UserUI.waitAndRunOnUiThread(3000, this, new Runnable() {
                @Override
                public void run() {
                    // Skipped if the activity is already finishing, for example after the player
                    // backs out during the 3 s wait, so no next stage is launched then.
                    if (!isFinishing()) {
                        finish();
                        // The next stage is a fresh PlayGameActivity built by Utility.newIntent
                        // with nextStage. onDestroy of this instance then records the reached
                        // stage.
                        Intent intent = Utility.newIntent(PlayGameActivity.this,
                                PlayGameActivity.class, nextStage);
                        startActivity(intent);
                    }
                }
            });
        } else {
            // Saves the game-finished flag before showing the dialog.
            UserUI.putPrefBoolAndCommit(PlayGameActivity.this, "gamesettings", "gamefinish", true);
            // A zero delay only moves the dialog onto the UI thread, because this method runs on
            // the logic thread.
            UserUI.waitAndRunOnUiThread(0, PlayGameActivity.this, new Runnable() {
                @Override
                public void run() {
                    showDialogFin();
                }
            });
        }
    }

    /**
     * Shows the final completion image in a plain dialog with no buttons.
     */
    private void showDialogFin() {
        View view = getLayoutInflater().inflate(R.layout.dialog_imageview, null);
        Widgets.setImageDrawable(view, R.id.imageView1,
                UserUI.newBitmapDrawable(this, R.drawable.image_all_finish_game));
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // After the last stage is won, back exits directly. Otherwise a confirmation dialog is
        // shown.
        if (stage > Collections.max(Utility.getNewStageKeyList()) || stage >= Integer.MAX_VALUE) {
            super.onBackPressed();
        } else {
            final View view = getLayoutInflater().inflate(R.layout.dialog_back, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
            dialog.show();
            Widgets.setOnClickListener(dialog, R.id.linear_button_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Widgets.setOnClickListener(dialog, R.id.linear_button_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Qualified super runs the Activity's own back handling from inside the
                    // listener and skips the dialog logic above.
                    PlayGameActivity.super.onBackPressed();
                    SoundUI.playSoundEffect(PlayGameActivity.this, R.raw.sound_effect);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stores the highest stage reached. After a win stage has already been advanced, so the
        // stored value is the next stage.
        int playToStage = UserUI.getPrefInt(this, "gamesettings", "playToStage", 0);
        if (playToStage < stage) {
            UserUI.putPrefIntAndCommit(this, "gamesettings", "playToStage", stage);
        }
        // shutdown lets queued tasks run to completion but refuses new ones. The isShutdown checks
        // make later draw and logic requests return without submitting.
        drawExecutor.shutdown();
        logicExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the help item is handled here. Every item, help included, still goes on to the
        // super implementation, and its result is returned.
        int id = item.getItemId();
        if (id == R.id.action_help) {
            // dialog_help_game
            View helpView = getLayoutInflater().inflate(R.layout.dialog_help_game, null);
            final AlertDialog helpDialog = new AlertDialog.Builder(this)
                    .setView(helpView).create();
            helpDialog.show();
            Widgets.setOnClickListener(helpDialog, R.id.linear_button_confirm,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helpDialog.dismiss();
                        }
                    });
        }
        return super.onOptionsItemSelected(item);
    }
}
