/*
 * Holds the state of one movable game object: its kind, its grid cell, a fine point at DETAIL_LOC
 * units per cell, a step per call, directions, a destination, hit and clear flags, a concurrent
 * status map and an atomic tag. Motion needs this order: set a destination cell (or pass a fine
 * target point), call a prepare method to derive moveTimes and the step, then call movePoint
 * repeatedly. The point setters and movers recompute the grid cell with a rounding rule that
 * depends on the sign of the step, so set the step before moving the point. setStatusOffset adds
 * numbers to status entries using compare-and-set retries built on setStatus.
 */
package tw.valriria.subduedemons;

import android.os.Build;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.DoubleAdder;
import java.util.concurrent.atomic.LongAdder;

//######################################################
//## Object型物件所需的相關資物件 = 封包器
public class GameObj {


    /**
     * Direction codes for moveDir and moveDirPrev. Their setters accept only NONE through RIGHT,
     * so passing BORDER to them stores NONE and logs the value.
     */
    public final static int BORDER = -1;
    public final static int NONE = 0;
    public final static int UP = 1;
    public final static int DOWN = 2;
    public final static int LEFT = 3;
    public final static int RIGHT = 4;

    /**
     * Fine coordinate units per grid cell. Cell (3, 2) has its corner at point (3000, 2000), and
     * the point setters get gridX and gridY by dividing by this value.
     */
    public final static int DETAIL_LOC = 1000;

    //# ================ 以下 field變數 ==================

    private int kind;                                     //# 物件 種類的 kind
    /**
     * Grid cell. The point setters and movers keep it in line with point; newPoint and the step
     * setters do not touch it. setGridX, setGridY and setGridLoc write the cell and move point to
     * that cell's corner.
     */
    private int gridX;
    private int gridY;
    /**
     * Held by reference. getPoint returns this object and setPointObj adopts its argument, so two
     * GameObj given the same Point move together, while newPoint makes a copy.
     */
    private Point point = new Point();       //# 可供精細移動的座標

    /**
     * Fine units added to point on each movePoint call; the prepare methods set them. A nonzero
     * value counts as moving for isMoving. A negative value switches the grid rounding so that the
     * cell stays the one being left until the point lands exactly on the next cell boundary.
     */
    private volatile int stepPointX;
    private volatile int stepPointY;
    private int moveDir;                                  //# 無, 上, 下, 左, 右
    private int moveDirPrev;                              //# 上個移動方向
    /**
     * Target cell read by prepareMovingToNextGrid. Nothing here changes it when the point arrives.
     */
    private int destGridX;
    private int destGridY;

    private volatile boolean isHit;                       //# 是否被碰中
    private volatile long timeStamp;                      //# 時間記錄
    /**
     * Number of movePoint calls derived by the prepare methods. movePoint does not count it down.
     */
    private int moveTimes;
    private volatile boolean isNeedClear;                  //# 需要被清除的物件
    //-------------------------------
    private ConcurrentHashMap<String, Object> status = new ConcurrentHashMap<String, Object>();
    /**
     * Any value can be attached here. setTag(old, new) compares by identity, unlike setStatus(key,
     * old, new), which compares with equals.
     */
    private AtomicReference<Object> tag = new AtomicReference<Object>();
    //======================================================================

    public class Point {
        /**
         * Each axis is a separate AtomicInteger, so a single read or addAndGet is atomic per axis.
         * Reading x and then y separately can still mix the results of two moves.
         */
        private AtomicInteger x = new AtomicInteger();
        private AtomicInteger y = new AtomicInteger();

        Point() {
        }

        Point(int x, int y) {
            this.x.set(x);
            this.y.set(y);
        }

        /**
         * Copies the source coordinates; a null source leaves the point at (0, 0).
         */
        Point(Point p) {
            if (p != null) {
                this.x.set(p.x.get());
                this.y.set(p.y.get());
            }
        }

        public int getX() {
            return x.get();
        }

        public int getY() {
            return y.get();
        }
    }

    public GameObj() {
    }


    /**
     * Starts at the corner of the given cell, for example cell (4, 1) gives point (4000, 1000).
     * The step is zero and the direction is NONE.
     */
    public GameObj(int kindNo, int gridX, int gridY) {

        this.kind = kindNo;
        this.gridX = gridX;
        this.gridY = gridY;
        if (point == null) {
            point = new Point();
        }
        point.x.set(gridX * DETAIL_LOC);
        point.y.set(gridY * DETAIL_LOC);

    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getGridX() {
        return gridX;
    }

    /**
     * Snaps only the x axis to the cell's left edge and drops any fine offset within the cell. The
     * step values are left unchanged.
     */
    public void setGridX(int gridX) {
        this.gridX = gridX;
        if (point == null) {
            point = new Point();
        }
        point.x.set(gridX * DETAIL_LOC);
    }

    public int getGridY() {
        return gridY;
    }

    /**
     * Same as setGridX for the y axis; x and gridX are left as they are.
     */
    public void setGridY(int gridY) {
        this.gridY = gridY;
        if (point == null) {
            point = new Point();
        }
        point.y.set(gridY * DETAIL_LOC);
    }

    /**
     * Snaps both axes to the cell corner and drops any fine offset. The steps stay as they are, so
     * a moving object continues from that corner on the next movePoint.
     */
    public void setGridLoc(int gridX, int gridY) {
        this.gridX = gridX;
        this.gridY = gridY;
        if (point == null) {
            point = new Point(gridX * DETAIL_LOC, gridY * DETAIL_LOC);
        }
        point.x.set(gridX * DETAIL_LOC);
        point.y.set(gridY * DETAIL_LOC);
    }

    /**
     * Returns the live Point, not a copy. Reading x and then y through it is two separate atomic
     * reads.
     */
    public Point getPoint() {
        return point;
    }

    /**
     * Puts a copy of the argument in place of point (null gives (0, 0)) but leaves gridX and gridY
     * as they were, unlike setPoint and setPointObj.
     */
    public void newPoint(Point pointObj) {
        this.point = new Point(pointObj);
    }

    /**
     * With no current point the argument itself is kept and shared; otherwise its coordinates are
     * copied in; a null pointObj gives a new point at (0, 0). Set the step values first, because
     * the grid rounding below depends on their sign.
     */
    public void setPoint(Point pointObj) {
        if (this.point == null || pointObj == null) {
            this.point = (pointObj == null) ? new Point() : pointObj;
        } else {
            point.x.set(pointObj.x.get());
            point.y.set(pointObj.y.get());
        }
        // Division truncates, so x = 4900 gives cell 4. When moving left (stepPointX < 0), any
        // remainder adds one and gives cell 5, so the grid keeps naming the cell being left until
        // x reaches exactly 4000. Moving right from 4000, x = 4900 still gives 4 until x reaches
        // 5000. The same rule applies to y and to each point setter and mover below.
        this.gridX = this.point.x.get() / DETAIL_LOC;
        if (stepPointX < 0) {
            if (this.point.x.get() % DETAIL_LOC != 0) {
                this.gridX++;
            }
        }
        this.gridY = this.point.y.get() / DETAIL_LOC;
        if (stepPointY < 0) {
            if (this.point.y.get() % DETAIL_LOC != 0) {
                this.gridY++;
            }
        }
    }

    public void setPointObj(Point pointObj) {
        // Adopts pointObj itself, so later changes to that object move this one too. pointObj must
        // not be null, because its coordinates are read right away.
        this.point = pointObj;
        this.gridX = this.point.x.get() / DETAIL_LOC;
        if (stepPointX < 0) {
            if (this.point.x.get() % DETAIL_LOC != 0) {
                this.gridX++;
            }
        }
        this.gridY = this.point.y.get() / DETAIL_LOC;
        if (stepPointY < 0) {
            if (this.point.y.get() % DETAIL_LOC != 0) {
                this.gridY++;
            }
        }
    }

    /**
     * Fine x coordinate, or 0 when no point is held.
     */
    public int getPoint_x() {
        if (point != null) {
            return point.x.get();
        } else {
            return 0;
        }

    }

    public int getPoint_y() {
        if (point != null) {
            return point.y.get();
        } else {
            return 0;
        }
    }

    /**
     * Unlike setPoint(Point), this writes into the Point already held, so any other holder of that
     * object sees the new coordinates. The grid is derived as in setPoint(Point).
     */
    public void setPoint(int pX, int pY) {
        if (this.point != null) {
            this.point.x.set(pX);
            this.point.y.set(pY);
        } else {
            this.point = new Point(pX, pY);
        }
        this.gridX = pX / DETAIL_LOC;
        if (stepPointX < 0) {
            if (pX % DETAIL_LOC != 0) {
                this.gridX++;
            }
        }
        this.gridY = pY / DETAIL_LOC;
        if (stepPointY < 0) {
            if (pY % DETAIL_LOC != 0) {
                this.gridY++;
            }
        }
    }

    /**
     * With no point yet, creates one at (pX, 0). Only gridX is recomputed; gridY is left as it
     * was.
     */
    public void setPoint_x(int pX) {
        if (this.point != null) {
            this.point.x.set(pX);
        } else {
            this.point = new Point(pX, 0);
        }
        this.gridX = pX / DETAIL_LOC;
        if (stepPointX < 0) {
            if (pX % DETAIL_LOC != 0) {
                this.gridX++;
            }
        }
    }

    /**
     * With no point yet, creates one at (0, pY). Only gridY is recomputed; gridX is left as it
     * was.
     */
    public void setPoint_y(int pY) {
        if (this.point != null) {
            this.point.y.set(pY);
        } else {
            this.point = new Point(0, pY);
        }
        this.gridY = pY / DETAIL_LOC;
        if (stepPointY < 0) {
            if (pY % DETAIL_LOC != 0) {
                this.gridY++;
            }
        }
    }

    public int getStepPointX() {
        return stepPointX;
    }

    public void setStepPointX(int stepPointX) {
        this.stepPointX = stepPointX;
    }

    public int getStepPointY() {
        return stepPointY;
    }

    public void setStepPointY(int stepPointY) {
        this.stepPointY = stepPointY;
    }

    /**
     * Sets the offset per call directly, without the prepare methods, so moveTimes is not changed.
     */
    public void setStepPointXY(int stepPointX, int stepPointY) {
        this.stepPointX = stepPointX;
        this.stepPointY = stepPointY;
    }

    public int getMoveDir() {
        return moveDir;
    }

    /**
     * input direction value of  0 , 1 , 2 , 3 , 4
     */
    public void setMoveDir(int moveDir) {

        // Any other value, including BORDER, is replaced by NONE and printed to standard error
        // rather than rejected with an exception.
        if (moveDir == UP || moveDir == DOWN || moveDir == LEFT || moveDir == RIGHT || moveDir == NONE) {
            this.moveDir = moveDir;
        } else {
            this.moveDir = NONE;
            System.err.println("input direction value: " + moveDir);
        }

    }

    public int getMoveDirPrev() {
        return moveDirPrev;
    }

    public void setMoveDirPrev(int moveDirPrev) {

        // Same check as setMoveDir, applied to the previous direction.
        if (moveDirPrev == UP || moveDirPrev == DOWN || moveDirPrev == LEFT || moveDirPrev == RIGHT || moveDirPrev == NONE) {
            this.moveDirPrev = moveDirPrev;
        } else {
            this.moveDirPrev = NONE;
            System.err.println("input direction value: " + moveDirPrev);
        }

    }

    public boolean isHit() {
        return isHit;
    }

    public void setHit(boolean isHit) {
        this.isHit = isHit;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Wall-clock time in milliseconds since the epoch.
     */
    public void setTimeStampAsNow() {
        this.timeStamp = System.currentTimeMillis();
    }

    public int getDestGridX() {
        return destGridX;
    }

    public void setDestGridX(int destGridX) {
        this.destGridX = destGridX;
    }

    public int getDestGridY() {
        return destGridY;
    }

    public void setDestGridY(int destGridY) {
        this.destGridY = destGridY;
    }

    /**
     * Sets only the target. prepareMovingToNextGrid must run afterwards for the step to reflect
     * it.
     */
    public void setDestGridXY(int gridX, int gridY) {
        this.destGridX = gridX;
        this.destGridY = gridY;
    }

    public int getMoveTimes() {
        return moveTimes;
    }

    public void setMoveTimes(int moveTimes) {
        this.moveTimes = moveTimes;
    }

    public boolean isNeedClear() {
        return isNeedClear;
    }

    public void setNeedClear(boolean needClear) {
        this.isNeedClear = needClear;
    }


//-----------------------------------------------------------

    public ConcurrentHashMap<String, Object> getStatus() {
        // Returns the live map, not a copy, so changes made through it are seen by getStatus and
        // setStatusOffset.
        return this.status;
    }

    public Object getStatus(String key) {
        return this.status.get(key);
    }

    public void setStatus(String key, Object value) {
        // put replaces any existing value. ConcurrentHashMap throws NullPointerException for a
        // null key or value.
        this.status.put(key, value);
    }


    //ConcurrentHashMap 的 replace( Key, oldValue, newValue )  return ture /false
    public boolean setStatus(String key, Object oldValue, Object newValue) {
        // Works as a compare-and-set on one entry. If the key is present, it succeeds only when
        // oldValue is non-null and equals the stored value, because replace compares with equals.
        // If the key is absent, it succeeds only when oldValue is null. A present key with null
        // oldValue, or an absent key with non-null oldValue, returns false without writing.
        boolean isReplaceTrue = false;

        if (this.status.containsKey(key)) {
            if (oldValue != null) {
                isReplaceTrue = this.status.replace(key, oldValue, newValue);
            }
        } else if (!this.status.containsKey(key) && oldValue == null) {
            // putIfAbsent returns null only when this call inserted, so losing a race to another
            // thread's insert returns false.
            isReplaceTrue = this.status.putIfAbsent(key, newValue) == null;
        }

        return isReplaceTrue;
    }

    // Adds the offset to the numeric status value, retrying the compare-and-set until it succeeds
    public void setStatusOffset(String key, Number methodParaNum) {

        // The stored value's type picks the branch, then the offset's type picks how to add. Boxed
        // values get a new boxed sum; Atomic and Adder values are added in place. LongAdder and
        // DoubleAdder exist only from API level 24, and every check puts sdkInt first so the
        // instanceof runs only from that level up.
        int sdkInt = Build.VERSION.SDK_INT;

        Object objValue = this.status.get(key);

        // For a stored integral boxed value, integral offsets give a Long sum, so Integer 7 +
        // Integer 5 stores Long 12 and the entry changes from Integer to Long. Float, Double and
        // any other Number offset give a Double, so Integer 7 + 0.5 stores Double 7.5.
        if (objValue instanceof Byte
                || objValue instanceof Short
                || objValue instanceof Integer
                || objValue instanceof Long) {

            Object prevValue;
            if (
                    methodParaNum instanceof Byte
                            || methodParaNum instanceof Short
                            || methodParaNum instanceof Integer
                            || methodParaNum instanceof Long
                            || methodParaNum instanceof AtomicInteger
                            || methodParaNum instanceof AtomicLong

                    ) {
                // prevValue is read again on each pass so the retry adds to the latest value.
                // setStatus succeeds only if the entry still equals that value.
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).longValue() + methodParaNum.longValue()) == false);

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof LongAdder) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).longValue() + methodParaNum.longValue()) == false);

                //====================================================================
            } else if (
                    methodParaNum instanceof Float
                            || methodParaNum instanceof Double

                    ) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).longValue() + methodParaNum.doubleValue()) == false);

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof DoubleAdder) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).longValue() + methodParaNum.doubleValue()) == false);

                //====================================================================
            } else if (methodParaNum instanceof BigInteger) {
                // A BigInteger offset is summed exactly, then narrowed with longValue, which keeps
                // only the low 64 bits when the sum exceeds the long range.
                do {
                    prevValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                prevValue,
                                BigInteger.valueOf(((Number) prevValue).longValue()).add((BigInteger) methodParaNum).longValue()
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof BigDecimal) {
                // A BigDecimal offset is summed in BigDecimal and stored as a Double, so Long 3 +
                // 0.25 stores Double 3.25.
                do {
                    prevValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                prevValue,
                                BigDecimal.valueOf(((Number) prevValue).longValue()).add((BigDecimal) methodParaNum).doubleValue()
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof Number) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).longValue() + methodParaNum.doubleValue()) == false);
            } else {
                // methodParaNum is declared as Number, so only a null offset reaches here, and
                // nothing is written.
                System.err.println("Null object cannot do so.");
            }
            //====================================================================

        } else if (objValue instanceof AtomicInteger) {
            ((AtomicInteger) objValue).addAndGet(methodParaNum.intValue());
            //====================================================================

        } else if (objValue instanceof AtomicLong) {
            ((AtomicLong) objValue).addAndGet(methodParaNum.longValue());
            //====================================================================

        } else if (sdkInt >= 24 && objValue instanceof LongAdder) {
            ((LongAdder) objValue).add(methodParaNum.longValue());
            //====================================================================

        } else if (
                objValue instanceof Float
                        || objValue instanceof Double

                ) {
            // For a stored Float or Double, every branch stores a Double, so a Float entry becomes
            // a Double. Example: Float 1.5 + Integer 2 stores Double 3.5.
            Object prevValue;
            if (
                    methodParaNum instanceof Byte
                            || methodParaNum instanceof Short
                            || methodParaNum instanceof Integer
                            || methodParaNum instanceof Long
                            || methodParaNum instanceof AtomicInteger
                            || methodParaNum instanceof AtomicLong

                    ) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.longValue()) == false);

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof LongAdder) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.longValue()) == false);

                //====================================================================
            } else if (
                    methodParaNum instanceof Float
                            || methodParaNum instanceof Double

                    ) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.doubleValue()) == false);

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof DoubleAdder) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.doubleValue()) == false);

                //====================================================================
            } else if (methodParaNum instanceof BigInteger) {
                // The BigInteger offset is narrowed with longValue before it is added to the
                // double.
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.longValue()) == false);

                //====================================================================
            } else if (methodParaNum instanceof BigDecimal) {
                // The sum is formed in BigDecimal from the stored double plus the exact offset,
                // then stored back as a Double.
                do {
                    prevValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                prevValue,
                                BigDecimal.valueOf(((Number) prevValue).doubleValue()).add((BigDecimal) methodParaNum).doubleValue()
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof Number) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.doubleValue()) == false);
            } else {
                System.err.println("Null object cannot do so.");
            }
            //====================================================================

        } else if (sdkInt >= 24 && objValue instanceof DoubleAdder) {
            ((DoubleAdder) objValue).add(methodParaNum.doubleValue());
            //====================================================================

        } else if (objValue instanceof BigInteger) {
            // For a stored BigInteger, integral offsets keep a BigInteger, so 10 + 5 stores
            // BigInteger 15. Float, Double, BigDecimal and other Number offsets store a
            // BigDecimal, so 10 + 0.5 stores BigDecimal 10.5, which changes the entry's type.
            if (
                    methodParaNum instanceof Byte
                            || methodParaNum instanceof Short
                            || methodParaNum instanceof Integer
                            || methodParaNum instanceof Long
                            || methodParaNum instanceof AtomicInteger
                            || methodParaNum instanceof AtomicLong

                    ) {
                // objValue is read again on each pass and cast to BigInteger without the type
                // being checked again.
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigInteger) objValue).add(BigInteger.valueOf(methodParaNum.longValue()))
                        ) == false
                        );

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof LongAdder) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigInteger) objValue).add(BigInteger.valueOf(methodParaNum.longValue()))
                        ) == false
                        );

                //====================================================================
            } else if (
                    methodParaNum instanceof Float
                            || methodParaNum instanceof Double

                    ) {
                // BigDecimal.valueOf(double) goes through the double's shortest decimal string, so
                // 0.1 adds exactly 0.1 rather than its binary expansion.
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                new BigDecimal((BigInteger) objValue).add(BigDecimal.valueOf(methodParaNum.doubleValue()))
                        ) == false
                        );

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof DoubleAdder) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                new BigDecimal((BigInteger) objValue).add(BigDecimal.valueOf(methodParaNum.doubleValue()))
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof BigInteger) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigInteger) objValue).add((BigInteger) methodParaNum)
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof BigDecimal) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                new BigDecimal((BigInteger) objValue).add((BigDecimal) methodParaNum)
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof Number) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                new BigDecimal((BigInteger) objValue).add(BigDecimal.valueOf(methodParaNum.doubleValue()))
                        ) == false
                        );

            } else {
                System.err.println("Null object cannot do so.");
            }
            //====================================================================

        } else if (objValue instanceof BigDecimal) {
            // For a stored BigDecimal, every branch keeps a BigDecimal. Integral offsets go
            // through BigDecimal.valueOf(long) and floating ones through
            // BigDecimal.valueOf(double).
            if (
                    methodParaNum instanceof Byte
                            || methodParaNum instanceof Short
                            || methodParaNum instanceof Integer
                            || methodParaNum instanceof Long
                            || methodParaNum instanceof AtomicInteger
                            || methodParaNum instanceof AtomicLong

                    ) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigDecimal) objValue).add(BigDecimal.valueOf(methodParaNum.longValue()))
                        ) == false
                        );

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof LongAdder) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigDecimal) objValue).add(BigDecimal.valueOf(methodParaNum.longValue()))
                        ) == false
                        );

                //====================================================================
            } else if (
                    methodParaNum instanceof Float
                            || methodParaNum instanceof Double

                    ) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigDecimal) objValue).add(BigDecimal.valueOf(methodParaNum.doubleValue()))
                        ) == false
                        );

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof DoubleAdder) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigDecimal) objValue).add(BigDecimal.valueOf(methodParaNum.doubleValue()))
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof BigInteger) {
                // The BigInteger offset is converted exactly with new BigDecimal(BigInteger).
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigDecimal) objValue).add(new BigDecimal((BigInteger) methodParaNum))
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof BigDecimal) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigDecimal) objValue).add((BigDecimal) methodParaNum)
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof Number) {
                do {
                    objValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                objValue,
                                ((BigDecimal) objValue).add(BigDecimal.valueOf(methodParaNum.doubleValue()))
                        ) == false
                        );

            } else {
                System.err.println("Null object cannot do so.");
            }
            //====================================================================

        } else if (objValue instanceof Number) {
            // For any Number not matched above, every branch stores a Double built from the stored
            // value's doubleValue.
            Object prevValue;
            if (
                    methodParaNum instanceof Byte
                            || methodParaNum instanceof Short
                            || methodParaNum instanceof Integer
                            || methodParaNum instanceof Long
                            || methodParaNum instanceof AtomicInteger
                            || methodParaNum instanceof AtomicLong

                    ) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.longValue()) == false);

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof LongAdder) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.longValue()) == false);

                //====================================================================
            } else if (
                    methodParaNum instanceof Float
                            || methodParaNum instanceof Double

                    ) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.doubleValue()) == false);

                //====================================================================
            } else if (sdkInt >= 24 && methodParaNum instanceof DoubleAdder) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.doubleValue()) == false);

                //====================================================================
            } else if (methodParaNum instanceof BigInteger) {
                // The BigInteger offset is added exactly in BigDecimal, then the sum is narrowed
                // to double.
                do {
                    prevValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                prevValue,
                                BigDecimal.valueOf(((Number) prevValue).doubleValue()).add(new BigDecimal((BigInteger) methodParaNum)).doubleValue()
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof BigDecimal) {
                do {
                    prevValue = this.status.get(key);
                } while (
                        this.setStatus(
                                key,
                                prevValue,
                                BigDecimal.valueOf(((Number) prevValue).doubleValue()).add((BigDecimal) methodParaNum).doubleValue()
                        ) == false
                        );

                //====================================================================
            } else if (methodParaNum instanceof Number) {
                do {
                    prevValue = this.status.get(key);
                } while (this.setStatus(key, prevValue, ((Number) prevValue).doubleValue() + methodParaNum.doubleValue()) == false);

            } else {
                System.err.println("Null object cannot do so.");
            }

            //====================================================================
        } else if (objValue != null) {
            //====================================================================
            System.err.println("Not a number object cannot do so.");

        } else {
            //====================================================================
            System.err.println("Null object cannot do so.");
        }


    }


    public Object getTag() {
        return this.tag.get();
    }


    public void setTag(Object newValue) {
        this.tag.set(newValue);
    }

    /**
     * Compares by reference through compareAndSet, so an equal but distinct oldValue fails.
     * Returns whether the swap happened.
     */
    public boolean setTag(Object oldValue, Object newValue) {
        return this.tag.compareAndSet(oldValue, newValue);
    }

//-----------------------------------------------------------

    public static int getMaxMoveTimesAGridFromGameObjs(Iterable<GameObj> gameObjIterable){
        // Skips null entries. Returns 0 for an empty iterable or when no object has a positive
        // moveTimes; moveTimes 3, 10 and 7 give 10.
        int maxMoveTimesAGrid = 0;
        for(GameObj moveObj : gameObjIterable){
            if(moveObj != null  &&  moveObj.moveTimes  >  maxMoveTimesAGrid){
                maxMoveTimesAGrid = moveObj.moveTimes;
            }
        }
        return maxMoveTimesAGrid;
    }



    public static boolean isThereGameObjMoving(Iterable<GameObj> gameObjIterable){
        // Stops at the first non-null object with a nonzero step; returns false for empty input.
        for(GameObj moveObj : gameObjIterable){
            if(moveObj != null  &&  moveObj.isMoving() == true){
                return true;
            }
        }
        return false;
    }

    /**
     * Moving means a nonzero step on either axis; moveTimes is not checked.
     */
    public boolean isMoving(){
        return stepPointX != 0 || stepPointY != 0;
    }

    /**
     * Zeroes both steps and leaves point, grid and moveTimes as they are. The grid rounding then
     * treats both axes as not moving left or up.
     */
    public void setStopMoving(){
        this.stepPointX = this.stepPointY = 0;
    }

    /**
     * Always overwrites the timestamp, even when the object was already hit.
     */
    public void setHitAsTrue_setTimeStampAsNow(){
        this.isHit = true;
        this.timeStamp = System.currentTimeMillis();
    }

    public void setHitAsTrue_setTimeStampAsNow_ifHitStillFalse(){
        // Keeps the time of the first hit: once isHit is true, later calls change nothing until
        // setHit(false).
        if(this.isHit == false){
            this.isHit = true;
            this.timeStamp = System.currentTimeMillis();
        }
    }

    public void prepareMovingToNextGrid(int moveSteps){
        // The fine distance from the current cell to the destination cell, divided by moveSteps
        // and truncated, gives the number of calls. Cell (2, 3) to (3, 3) with moveSteps 100 gives
        // distance 1000, moveTimes 10 and step (100, 0). Cell (0, 0) to (1, 1) gives 1414.2 / 100,
        // truncated to 14, with a step of 1000 / 14 = 71 per axis, so 14 calls reach 994, not
        // 1000, and the grid stays at cell 0.
        moveTimes = (int)(Math.hypot( (destGridX - gridX) * DETAIL_LOC,  (destGridY - gridY) * DETAIL_LOC )
                / moveSteps);

        // A distance shorter than moveSteps, or a destination equal to the current cell, truncates
        // to 0. The steps are then zeroed instead of dividing by zero, so the object is not
        // moving.
        if(moveTimes != 0){
            // Steps come from the difference between grid cells, not from point. A point sitting
            // off its cell corner therefore ends off the destination corner by the same amount.
            stepPointX = ( (destGridX - gridX) * DETAIL_LOC )  /  moveTimes;
            stepPointY = ( (destGridY - gridY) * DETAIL_LOC )  /  moveTimes;
        } else{
            stepPointX = stepPointY = 0;
        }
    }


    public void prepareMovingToDestPoint(int moveSteps, int destPointX, int destPointY){
        // Same as prepareMovingToNextGrid but in fine units and measured from the current point,
        // which must be non-null. Point (0, 0) to (300, 400) with moveSteps 50 gives distance 500,
        // moveTimes 10 and step (30, 40), which lands exactly.
        moveTimes = (int) (Math.hypot(destPointX - point.x.get(),  destPointY - point.y.get() )
                / moveSteps);
        if(moveTimes != 0){
            stepPointX = (destPointX - point.x.get() )  /  moveTimes;
            stepPointY = (destPointY - point.y.get() )  /  moveTimes;
        } else{
            stepPointX = stepPointY = 0;
        }
    }


    /**
     * Shifts the point by fine units; with no point, the offset becomes the position. The grid
     * rounding uses the current step signs, so on a stopped object both axes just truncate.
     */
    public void offsetPoint(int offsetX, int offsetY){

        if(this.point != null){
            this.point.x.addAndGet(offsetX);
            this.point.y.addAndGet(offsetY);
        } else {
            this.point = new Point(offsetX, offsetY);
        }
        this.gridX = this.point.x.get() / DETAIL_LOC;
        if(stepPointX < 0){
            if(this.point.x.get() % DETAIL_LOC != 0){
                this.gridX++;
            }
        }
        this.gridY = this.point.y.get() / DETAIL_LOC;
        if(stepPointY < 0){
            if(this.point.y.get() % DETAIL_LOC != 0){
                this.gridY++;
            }
        }
    }

    /**
     * Advances one step per call. Nothing here counts down moveTimes or clears the steps, so the
     * point keeps moving on each call until setStopMoving or a new prepare call. Example: with
     * step 100 from x = 2000, the calls give 2100 up to 3000, and gridX becomes 3 only on the
     * tenth call; with step -100 from 3000, gridX stays 3 until x reaches 2000.
     */
    public void movePoint(){
        if(this.point != null){
            this.point.x.addAndGet(stepPointX);
            this.point.y.addAndGet(stepPointY);
        } else {
            this.point = new Point(stepPointX, stepPointY);
        }
        this.gridX = this.point.x.get() / DETAIL_LOC;
        if(stepPointX < 0){
            if(this.point.x.get() % DETAIL_LOC != 0){
                this.gridX++;
            }
        }
        this.gridY = this.point.y.get() / DETAIL_LOC;
        if(stepPointY < 0){
            if(this.point.y.get() % DETAIL_LOC != 0){
                this.gridY++;
            }
        }
    }


}
