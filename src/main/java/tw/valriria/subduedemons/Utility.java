/*
 * Android match-grid game helpers that find runs of same-kind objects, mark and remove them,
 * refill empty columns or rows with new objects, rotate objects' destinations, and describe a
 * fixed table of stages. Every board method scans the passed collection and rebuilds a
 * column-by-row boolean grid from each object's grid position, skipping null entries and positions
 * off the board. The clearing path pairs judgeGameObjsCanClear, which marks matched objects
 * through a GameObj call, with removeIsHitGameObjs, which drops objects whose isHit is true, and
 * the addGameObjsIfEmpty variants, which spawn replacements just outside the board. The stage
 * table is built once when the class loads and is shared by getGameStages, getNewStageKeyList and
 * newIntent.
 */
package tw.valriria.subduedemons;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class Utility {
	public static final int MAX_GRID_NUM = 16;
	public static final int MIN_GRID_NUM = 6;
	public static final int MIN_GRID_CLEAR_NEED = 3;
	public static final int MAX_GRID_CLEAR_NEED = 6;
	public static final int MIN_GRID_KIND = 2;
	public static final int MAX_GRID_KIND = 8;
	
	/**
	 * These timing and speed values are private and have getters only, so within this class they
	 * keep their initial values.
	 */
	private static int delaymsDraw = 10;
	private static int delaymsRemoved = 500;
	private static int moveSpeed = 15000;
	
	/**
	 * Built during class initialization; getGameStages hands out this same SparseArray, so any
	 * change a caller makes is seen by every later lookup.
	 */
	private static SparseArray<GameStage> gamestages = newGameStages();
	
	public static int moveSpeed() {
		return moveSpeed;
	}
	
	public static int delaymsRemoved() {
		return delaymsRemoved;
	}
	
	public static int delaymsDraw() {
		return delaymsDraw;
	}
	
	/**
	 * Runs the same check with diagonal searching enabled, so all four lines through the object
	 * are tested.
	 */
	public static boolean judgeGameObjsCanClear(final GameObj gameObj, final Iterable<GameObj> iterable, final int column, final int row, final int minClearCountNeed) {
		return judgeGameObjsCanClear(gameObj, iterable, column, row, minClearCountNeed, true);
	}

	/**
	 * Marks every object lying on a qualifying run through gameObj and returns whether at least
	 * one was marked. A run is the unbroken stretch of cells holding gameObj's positive kind,
	 * extending from gameObj's cell both ways along one line. Only runs whose length, counting
	 * gameObj's own cell, reaches minClearCountNeed are kept. gameObj's cell is always counted
	 * even if gameObj is not in iterable. If gameObj lies off the board, every run is empty and
	 * the result is false.
	 */
	public static boolean judgeGameObjsCanClear(final GameObj gameObj, final Iterable<GameObj> iterable, final int column, final int row, final int minClearCountNeed, final boolean canSearch45) {
		int keepGridX = gameObj.getGridX();
		int keepGridY = gameObj.getGridY();
		int keepKind = gameObj.getKind();
		
		// only compare the same kind; borders and empty cells never match
		boolean[][] hitBoolGrid = new boolean[column][row];
		// Objects sharing a cell set the same flag, so duplicates don't lengthen a run.
		for (GameObj gameObj2 : iterable) {
			if (gameObj2 != null) {
				int gridX = gameObj2.getGridX();
				int gridY = gameObj2.getGridY();
				int kind = gameObj2.getKind();
				
				if ( 0 <= gridX && gridX < column &&
				     0 <= gridY && gridY < row && kind > 0 && kind == keepKind ) {
					hitBoolGrid[gridX][gridY] = true;
				}
			}
		}

		// horizontal run through the object
		boolean[][] hasHorizontalBoolGrid = new boolean[column][row];
		// Example on a 6-column board: gameObj at (2,3) of kind 5, with kind 5 at (3,3) and (4,3)
		// but not at (5,3) or (1,3), flags x = 2, 3 and 4, giving a horizontal count of 3.
		if ( 0 <= keepGridX && keepGridX < column && 0 <= keepGridY && keepGridY < row ) {
			hasHorizontalBoolGrid[keepGridX][keepGridY] = true;
			// Walks right from the next cell and stops at the first cell without a match, so a gap
			// ends the run even if more matches lie beyond it.
			for (int i = 1; i < (column - keepGridX); i++) {
				int x = keepGridX + i;
				if ( !(x < column) || !hitBoolGrid[x][keepGridY] ) {
					break;
				}
				hasHorizontalBoolGrid[x][keepGridY] = true;
			}
			// Walks left the same way, at most down to column 0.
			for (int i = 1; i <= keepGridX; i++) {
				int x = keepGridX - i;
				if ( !(0 <= x) || !hitBoolGrid[x][keepGridY] ) {
					break;
				}
				hasHorizontalBoolGrid[x][keepGridY] = true;
			}
		}

		// vertical run through the object
		boolean[][] hasVerticalBoolGrid = new boolean[column][row];
		if ( 0 <= keepGridY && keepGridY < row && 0 <= keepGridX && keepGridX < column ) {
			hasVerticalBoolGrid[keepGridX][keepGridY] = true;
			for (int i = 1; i < (row - keepGridY); i++) {
				int y = keepGridY + i;
				if ( !(y < row) || !hitBoolGrid[keepGridX][y] ) {
					break;
				}
				hasVerticalBoolGrid[keepGridX][y] = true;
			}
			for (int i = 1; i <= keepGridY; i++) {
				int y = keepGridY - i;
				if ( !(0 <= y) || !hitBoolGrid[keepGridX][y] ) {
					break;
				}
				hasVerticalBoolGrid[keepGridX][y] = true;
			}
		}

		// diagonal run (x and y both increasing / both decreasing)
		boolean[][] hasSlide45BoolGrid = new boolean[column][row];
		if (canSearch45) {
			if ( 0 <= keepGridX && keepGridX < column && 0 <= keepGridY && keepGridY < row ) {
				hasSlide45BoolGrid[keepGridX][keepGridY] = true;
				int start;
				// The forward walk can take at most min(column - x, row - y) - 1 steps; on a 6x6
				// board with gameObj at (1,2), 5 > 4 gives start 4, so i runs from 1 to 3 and
				// reaches at most (4,5).
				if ((column - keepGridX) > (row - keepGridY)) {
					start = (row - keepGridY);
				} else {
					start = (column - keepGridX);
				}
				for (int i = 1; i < start; i++) {
					int x = keepGridX + i;
					if ( !(x < column) ) {
						break;
					}
					int y = keepGridY + i;
					if ( !(y < row) || !hitBoolGrid[x][y] ) {
						break;
					}
					hasSlide45BoolGrid[x][y] = true;
				}
				// The backward walk can take min(x, y) steps; at (1,2) that is 1, so it reaches
				// (0,1) at most.
				if (keepGridX <= keepGridY) {
					start = keepGridX;
				} else {
					start = keepGridY;
				}
				for (int i = 1; i <= start; i++) {
					int x = keepGridX - i;
					if ( !(0 <= x) ) {
						break;
					}
					int y = keepGridY - i;
					if ( !(0 <= y) || !hitBoolGrid[x][y] ) {
						break;
					}
					hasSlide45BoolGrid[x][y] = true;
				}
			}
		}

		// anti-diagonal run (x decreasing while y increasing, and the reverse)
		boolean[][] hasSlide135BoolGrid = new boolean[column][row];
		if (canSearch45) {
			if ( 0 <= keepGridX && keepGridX < column && 0 <= keepGridY && keepGridY < row ) {
				hasSlide135BoolGrid[keepGridX][keepGridY] = true;
				int start;
				// Here x falls while y rises; the x >= 0 and y < row checks inside the loop end
				// the walk at whichever edge comes first.
				if ((row - keepGridY) > column) {
					start = column;
				} else {
					start = (row - keepGridY);
				}
				for (int i = 1; i < start; i++) {
					int x = keepGridX - i;
					if ( !(0 <= x) ) {
						break;
					}
					int y = keepGridY + i;
					if ( !(y < row) || !hitBoolGrid[x][y] ) {
						break;
					}
					hasSlide135BoolGrid[x][y] = true;
				}
				// For the reverse walk (x rising, y falling), at (1,2) on a 6x6 board 5 > 2 gives
				// start 2, so it can reach (3,0).
				if ((column - keepGridX) > keepGridY) {
					start = keepGridY;
				} else {
					start = (column - keepGridX);
				}
				for (int i = 1; i <= start; i++) {
					int x = keepGridX + i;
					if ( !(x < column) ) {
						break;
					}
					int y = keepGridY - i;
					if ( !(0 <= y) || !hitBoolGrid[x][y] ) {
						break;
					}
					hasSlide135BoolGrid[x][y] = true;
				}
			}
		}

		// Each count is the length of one run, including gameObj's cell; the two diagonal counts
		// stay 0 when canSearch45 is false.
		int count = 0;
		for (int v = 0; v < column; v++) {
			for (int h = 0; h < row; h++) {
				if (hasHorizontalBoolGrid[v][h]) {
					count++;
				}
			}
		}
		int count2 = 0;
		for (int v = 0; v < column; v++) {
			for (int h = 0; h < row; h++) {
				if (hasVerticalBoolGrid[v][h]) {
					count2++;
				}
			}
		}
		int count3 = 0;
		if (canSearch45) {
			for (int v = 0; v < column; v++) {
				for (int h = 0; h < row; h++) {
					if (hasSlide45BoolGrid[v][h]) {
						count3++;
					}
				}
			}
		}
		int count4 = 0;
		if (canSearch45) {
			for (int v = 0; v < column; v++) {
				for (int h = 0; h < row; h++) {
					if (hasSlide135BoolGrid[v][h]) {
						count4++;
					}
				}
			}
		}

		// union of every run long enough to be cleared
		boolean[][] clearBoolGrid = new boolean[column][row];
		// Runs are judged separately: with a need of 3, a horizontal count of 3 and a vertical
		// count of 2 clear only the three horizontal cells, because the short vertical run is
		// never added to the union.
		if (count >= minClearCountNeed) {
			for (int v = 0; v < column; v++) {
				for (int h = 0; h < row; h++) {
					if (hasHorizontalBoolGrid[v][h]) {
						clearBoolGrid[v][h] = true;
					}
				}
			}
		}
		if (count2 >= minClearCountNeed) {
			for (int v = 0; v < column; v++) {
				for (int h = 0; h < row; h++) {
					if (hasVerticalBoolGrid[v][h]) {
						clearBoolGrid[v][h] = true;
					}
				}
			}
		}
		if (count3 >= minClearCountNeed) {
			for (int v = 0; v < column; v++) {
				for (int h = 0; h < row; h++) {
					if (hasSlide45BoolGrid[v][h]) {
						clearBoolGrid[v][h] = true;
					}
				}
			}
		}
		if (count4 >= minClearCountNeed) {
			for (int v = 0; v < column; v++) {
				for (int h = 0; h < row; h++) {
					if (hasSlide135BoolGrid[v][h]) {
						clearBoolGrid[v][h] = true;
					}
				}
			}
		}
		
		// Marks by position, so every object in iterable standing on a cleared cell is marked,
		// whatever its kind, including gameObj itself and any duplicates in that cell; the result
		// is true as soon as one such object exists.
		boolean addCount = false;
		for (GameObj gameObj2 : iterable) {
			if (gameObj2 != null) {
				int gridX = gameObj2.getGridX();
				int gridY = gameObj2.getGridY();
				if ( 0 <= gridX && gridX < column  ) {
					if ( 0 <= gridY && gridY < row ) {
						if (clearBoolGrid[gridX][gridY]) {
							gameObj2.setHitAsTrue_setTimeStampAsNow_ifHitStillFalse();
							addCount = true;
						}
					}
				}
			}
		}

		return addCount;
	}
	
	/**
	 * Removes through the iterator, so the iterable must support Iterator.remove or an
	 * UnsupportedOperationException is thrown at the first hit object; null entries stay in place,
	 * and the number removed is returned.
	 */
	public static int removeIsHitGameObjs(final Iterable<GameObj> iterable) {
		int i = 0;
		for (Iterator<GameObj> iterator = iterable.iterator(); iterator.hasNext();) {
			GameObj next = iterator.next();
			if (next != null && next.isHit()) {
				iterator.remove();
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Counts non-null objects whose isNeedClear is true, without changing anything.
	 */
	public static int judgeAllGameObjsNeedClearNum(final Iterable<GameObj> iterable) {
		int i = 0;
		for (GameObj gameObj : iterable) {
			if (gameObj != null && gameObj.isNeedClear()) {
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Collects the distinct kinds of all non-null objects and returns true only when there is
	 * exactly one and it equals kind; an empty or all-null iterable gives an empty set and so
	 * false, kinds {2,2,2} with kind 2 give true, and {2,3} give false.
	 */
	public static boolean judgeAllGameObjsOnlyPreserveKind(final Iterable<GameObj> iterable, final int kind) {
		HashSet<Integer> hashSet = new HashSet<Integer>();
		for (GameObj gameObj : iterable) {
			if (gameObj != null) {
				hashSet.add( gameObj.getKind() );
			}
		}
		
		if (hashSet.size() == 1) {
			for (Integer kind2 : hashSet) {
				if (kind2 == kind) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Counts non-null objects whose kind equals GameObj.BORDER, whether they are on or off the
	 * board.
	 */
	public static int judgeAllGameObjsKindBorder(final Iterable<GameObj> iterable) {
		int i = 0;
		for (GameObj gameObj : iterable) {
			if (gameObj != null && gameObj.getKind() == GameObj.BORDER) {
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Fills with direction DOWN (2), which spawns above each column at y = -1.
	 */
	public static void addGameObjsIfEmpty(final Collection<GameObj> collection, final int column, final int row, final List<Integer> fillKindSet) {
		addGameObjsIfEmpty(collection, column, row, fillKindSet, GameObj.DOWN);
	}
	
	/**
	 * Discards the list of spawned objects that the variant below returns.
	 */
	public static void addGameObjsIfEmpty(final Collection<GameObj> collection, final int column, final int row, final List<Integer> fillKindSet, final int fillDirection) {
		addGameObjsIfEmptyReturnAddList(collection, column, row, fillKindSet, fillDirection);
	}
	
	/**
	 * Adds at most one new object for each column (DOWN or UP) or row (LEFT or RIGHT) that has at
	 * least one empty cell, places it one step outside the board, and returns only those new
	 * objects. A cell counts as filled only if a non-null object of kind other than 0 stands on
	 * it, so objects waiting off the board fill nothing. A direction other than DOWN, UP, LEFT or
	 * RIGHT adds nothing, but destinations are still reset.
	 */
	public static ArrayList<GameObj> addGameObjsIfEmptyReturnAddList(final Collection<GameObj> collection, 
																 final int column, 
																 final int row, 
																 final List<Integer> fillKindSet,
																 final int fillDirection) {
		ArrayList<GameObj> returnAddGameObjs = new ArrayList<GameObj>();
		// A true cell is occupied by a non-null object of kind other than 0.
		boolean[][] isFilledGrid = new boolean[column][row];
		for (GameObj gameObj : collection) {
			if (gameObj != null) {
				int gridX = gameObj.getGridX();
				int gridY = gameObj.getGridY();
				int kind = gameObj.getKind();
				if ( 0 <= gridX && gridX < column && 0 <= gridY && gridY < row 
						&& kind != 0 ) {
					isFilledGrid[gridX][gridY] = true;
				}
				
				// Every non-null object, on or off the board, gets its destination reset to its
				// current cell before any spawning.
				gameObj.setDestGridX(gameObj.getGridX());
				gameObj.setDestGridY(gameObj.getGridY());
			}
		}
		
		// directions 1 and 2 spawn per column, 3 and 4 spawn per row
		if (fillDirection == GameObj.DOWN || fillDirection == GameObj.UP) {
			for (int v = 0; v < column; v++) {
				boolean needSpawn = false;
				// needSpawn only records that some cell in the column is empty; a column with
				// three empty cells still gets a single object per call.
				for (int h = 0; h < row; h++) {
					if (!isFilledGrid[v][h]) {
						needSpawn = true;
					}
				}
				
				if (needSpawn == true) {
					// A random index in [0, size) picks the kind with equal chance for each entry;
					// an empty fillKindSet makes get(0) throw IndexOutOfBoundsException, but only
					// when a spawn is needed. Example: a DOWN spawn in column 2 lands at (2,-1),
					// and an UP spawn lands at (2,row).
					int fillKind = fillKindSet.get((int)(Math.random()*fillKindSet.size()));
					if (fillDirection == GameObj.DOWN) {
						GameObj newGameObj = new GameObj(fillKind, v, -1);
						collection.add(newGameObj);
						returnAddGameObjs.add(newGameObj);
					} else if (fillDirection == GameObj.UP) {
						GameObj newGameObj = new GameObj(fillKind, v, row);
						collection.add(newGameObj);
						returnAddGameObjs.add(newGameObj);
					}
				}
			}
		} else if (fillDirection == GameObj.LEFT || fillDirection == GameObj.RIGHT) {
			for (int h = 0; h < row; h++) {
				boolean needSpawn = false;
				for (int v = 0; v < column; v++) {
					if (!isFilledGrid[v][h]) {
						needSpawn = true;
					}
				}
				
				if (needSpawn == true) {
					// Row spawns use the same pick; RIGHT places the object at (-1,h) and LEFT
					// places it at (column,h).
					int fillKind = fillKindSet.get((int)(Math.random()*fillKindSet.size()));
					if (fillDirection == GameObj.RIGHT) {
						GameObj newGameObj = new GameObj(fillKind, -1, h);
						collection.add(newGameObj);
						returnAddGameObjs.add(newGameObj);
					} else if (fillDirection == GameObj.LEFT) {
						GameObj newGameObj = new GameObj(fillKind, column, h);
						collection.add(newGameObj);
						returnAddGameObjs.add(newGameObj);
					}
				}
			}
		}
		return returnAddGameObjs;
	}
	
	/**
	 * Spawns the same way as addGameObjsIfEmptyReturnAddList, but draws the kind from the kinds
	 * already present in the collection plus existKind, and returns nothing.
	 */
	public static void addGameObjsIfEmptyWithExistKind(final Collection<GameObj> collection, final int column, final int row, final int fillDirection, final int existKind) {
		
		ArrayList<Integer> existGameObjKinds = new ArrayList<Integer>();
		boolean[][] isFilledGrid = new boolean[column][row];
		for (GameObj gameObj : collection) {
			if (gameObj != null) {
				int gridX = gameObj.getGridX();
				int gridY = gameObj.getGridY();
				int kind = gameObj.getKind();
				if ( 0 <= gridX && gridX < column && 0 <= gridY && gridY < row 
						&& kind != 0 ) {
					isFilledGrid[gridX][gridY] = true;
				}
				
				gameObj.setDestGridX(gameObj.getGridX());
				gameObj.setDestGridY(gameObj.getGridY());
				
				// Every distinct kind of a non-null object joins the pool, including kind 0,
				// GameObj.BORDER and kinds of objects off the board.
				if ( !existGameObjKinds.contains(kind) ) {
					existGameObjKinds.add(kind);
				}
			}
		}
		
		// existKind ends up in the list exactly twice: once from the scan or from this add, and
		// once more below. Example: kinds {1,3} with existKind 2 give [1,2,2,3] after sorting, so
		// 2 is picked with chance 2/4 and each other kind with chance 1/4.
		if ( !existGameObjKinds.contains(existKind) ) {
			existGameObjKinds.add(existKind);
		}
		existGameObjKinds.add(existKind); // chance x2
		// Sorting only fixes the order; each kind's chance depends on how often it appears.
		Collections.sort(existGameObjKinds);
		
		// directions 1 and 2 spawn per column, 3 and 4 spawn per row
		if (fillDirection == GameObj.DOWN || fillDirection == GameObj.UP) {
			for (int v = 0; v < column; v++) {
				boolean needSpawn = false;
				for (int h = 0; h < row; h++) {
					if (!isFilledGrid[v][h]) {
						needSpawn = true;
					}
				}
				
				if (needSpawn == true) {
					// The pool always contains existKind, so the random index stays valid even for
					// an empty collection.
					int fillKind = existGameObjKinds.get((int)(Math.random()*existGameObjKinds.size()));
					if (fillDirection == GameObj.DOWN) {
						collection.add(new GameObj(fillKind, v, -1));
					} else if (fillDirection == GameObj.UP) {
						collection.add(new GameObj(fillKind, v, row));
					}
				}
			}
		} else if (fillDirection == GameObj.LEFT || fillDirection == GameObj.RIGHT) {
			for (int h = 0; h < row; h++) {
				boolean needSpawn = false;
				for (int v = 0; v < column; v++) {
					if (!isFilledGrid[v][h]) {
						needSpawn = true;
					}
				}
				
				if (needSpawn == true) {
					int fillKind = existGameObjKinds.get((int)(Math.random()*existGameObjKinds.size()));
					if (fillDirection == GameObj.RIGHT) {
						collection.add(new GameObj(fillKind, -1, h));
					} else if (fillDirection == GameObj.LEFT) {
						collection.add(new GameObj(fillKind, column, h));
					}
				}
			}
		}
	}

	/**
	 * Rotates destinations through the non-null entries: each one's destination becomes the
	 * current cell of the next non-null entry, and the last wraps around to the first. Only
	 * destinations change; grid positions stay as they are.
	 */
	public static void setTurnGameObjsDestGrid(List<GameObj> gameObjs) {
		ArrayList<Integer> indexs = new ArrayList<Integer>();
		ArrayList<Integer> destGridXs = new ArrayList<Integer>();
		ArrayList<Integer> destGridYs = new ArrayList<Integer>();
		for (int i = 0; i < gameObjs.size(); i++) {
			if (gameObjs.get(i) == null) {
				continue;
			}
			indexs.add(i);
			destGridXs.add( gameObjs.get(i).getGridX() );
			destGridYs.add( gameObjs.get(i).getGridY() );
		}
		
		// each object moves to the position of the next non-null object, the last wraps to the first
		SparseIntArray sparseIntArrayDestGridX = new SparseIntArray();
		SparseIntArray sparseIntArrayDestGridY = new SparseIntArray();
		if (indexs.size() == destGridXs.size() && destGridXs.size() == destGridYs.size()) {
			for (int i = 0; i < indexs.size(); i++) {
				// Entry i's cell is assigned to the previous non-null index. Example: [A(0,0),
				// null, B(1,0), C(1,1)] gives indexs [0,2,3]; index 0 (A) gets B's (1,0), index 2
				// (B) gets C's (1,1), and index 3 (C) wraps to A's (0,0). A single non-null object
				// is mapped to its own cell.
				int indexKey = i - 1;
				if (indexKey >= 0) {
					sparseIntArrayDestGridX.put (indexs.get (indexKey), destGridXs.get(i));
					sparseIntArrayDestGridY.put (indexs.get (indexKey), destGridYs.get(i));
				} else {
					sparseIntArrayDestGridX.put (indexs.get (indexs.size() - 1), destGridXs.get(i));
					sparseIntArrayDestGridY.put (indexs.get (indexs.size() - 1), destGridYs.get(i));
				}
			}
		}
		
		// Keys are list indexes of non-null entries only, so an empty or all-null list leaves
		// nothing to set.
		for (int i = 0; i < sparseIntArrayDestGridX.size(); i++) {
			gameObjs.get(sparseIntArrayDestGridX.keyAt(i)).setDestGridX( sparseIntArrayDestGridX.valueAt(i) );
		}
		for (int i = 0; i < sparseIntArrayDestGridY.size(); i++) {
			gameObjs.get(sparseIntArrayDestGridY.keyAt(i)).setDestGridY( sparseIntArrayDestGridY.valueAt(i) );
		}
	}
	
	public static SparseArray<GameStage> getGameStages() {
		return gamestages;
	}
	
	/**
	 * Returns the stage ids as a new ascending list, so callers can change it without touching the
	 * stage table.
	 */
	public static ArrayList<Integer> getNewStageKeyList() {
		ArrayList<Integer> keySet = new ArrayList<Integer>();
		for (int i = 0; i < Utility.getGameStages().size(); i++) {
			keySet.add( Utility.getGameStages().keyAt(i) );
		}
		Collections.sort(keySet);
		return keySet;
	}
	
	/**
	 * Builds an intent that carries the stage id under "stage". When that id is in the table,
	 * every GameStage field is added under its own key, with the kind count stored as "setKinds".
	 * An unknown id gives an intent with only "stage".
	 */
	public static Intent newIntent(Context context, Class<?> cls, int stage) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("stage", stage);
		GameStage gameStage = getGameStages().get(stage);
		if (gameStage != null) {
			intent.putExtra("column", gameStage.getColumn());
			intent.putExtra("row", gameStage.getRow());
			intent.putExtra("setKinds", gameStage.getKinds());
			intent.putExtra("minClearCountNeed", gameStage.getMinClearCountNeed());
			intent.putExtra("borderNum", gameStage.getBorderNum());
			intent.putExtra("clearNeedTotal", gameStage.getClearNeedTotal());
			intent.putExtra("isFallDirectionAny", gameStage.isFallDirectionAny());
			intent.putExtra("isClearDirectionAny", gameStage.isClearDirectionAny());
			intent.putExtra("isAllowTurn", gameStage.isAllowTurn());
		}
		return intent;
	}
	
	/**
	 * Stage ids run from 1 upward with no gaps, 50 in all. The arguments follow the GameStage
	 * constructor: column, row, kinds, minClearCountNeed, borderNum, clearNeedTotal, then the
	 * three flags. Every stage needs 3 to clear, and every stage allows any clear direction and
	 * turning.
	 */
	private static SparseArray<GameStage> newGameStages() {
		SparseArray<GameStage> stages = new SparseArray<GameStage>();
		
		int gameStageId = 1;
		stages.put(gameStageId++, new GameStage(6, 6, 2, 3, 0, 12, false, true, true)); // Stage: Fall direction vertical, normal clear.
		stages.put(gameStageId++, new GameStage(6, 6, 2, 3, 0, 24, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 6, 2, 3, 0, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 2, 3, 0, 40, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 2, 3, 0, 48, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 6, 3, 3, 0, 18, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 6, 3, 3, 0, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 3, 3, 0, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 3, 3, 0, 48, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 6, 4, 3, 0, 18, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 6, 4, 3, 0, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 4, 3, 0, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 4, 3, 0, 48, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 5, 3, 0, 18, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 5, 3, 0, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 5, 3, 0, 48, false, true, true));
		
		stages.put(gameStageId++, new GameStage(6, 6, 3, 3, 6, 18, false, true, true)); // Stage: Fall direction vertical, exist border block.
		stages.put(gameStageId++, new GameStage(6, 6, 3, 3, 12, 18, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 6, 3, 3, 12, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 3, 3, 12, 18, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 3, 3, 12, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 3, 3, 12, 48, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 3, 3, 18, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 3, 3, 18, 48, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 6, 4, 3, 6, 18, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 6, 4, 3, 12, 18, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 4, 3, 12, 36, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 4, 3, 12, 48, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 4, 3, 18, 48, false, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 5, 3, 18, 48, false, true, true));
		
		stages.put(gameStageId++, new GameStage(6, 8, 6, 3, 0, 18, true, true, true)); // Stage: Fall direction any, normal clear.
		stages.put(gameStageId++, new GameStage(6, 8, 6, 3, 0, 36, true, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 6, 3, 0, 48, true, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 6, 3, 6, 18, true, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 6, 3, 12, 18, true, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 6, 3, 12, 36, true, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 6, 3, 12, 48, true, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 6, 3, 18, 36, true, true, true));
		stages.put(gameStageId++, new GameStage(6, 8, 6, 3, 18, 48, true, true, true));
		stages.put(gameStageId++, new GameStage(7, 8, 6, 3, 21, 48, true, true, true));
		stages.put(gameStageId++, new GameStage(7, 8, 6, 3, 28, 56, true, true, true));
		stages.put(gameStageId++, new GameStage(7, 9, 6, 3, 28, 63, true, true, true));
		stages.put(gameStageId++, new GameStage(7, 9, 7, 3, 21, 63, true, true, true));
		stages.put(gameStageId++, new GameStage(8, 9, 7, 3, 21, 64, true, true, true));
		stages.put(gameStageId++, new GameStage(8, 9, 7, 3, 28, 72, true, true, true));
		stages.put(gameStageId++, new GameStage(8, 9, 8, 3, 16, 64, true, true, true));
		stages.put(gameStageId++, new GameStage(8, 9, 8, 3, 24, 72, true, true, true));
		stages.put(gameStageId++, new GameStage(8, 10, 8, 3, 24, 72, true, true, true));
		stages.put(gameStageId++, new GameStage(8, 10, 8, 3, 0, 80, true, true, true));
		// The last stage places 56 borders on an 8 by 10 board of 80 cells and has a
		// clearNeedTotal of 80.
		stages.put(gameStageId++, new GameStage(8, 10, 8, 3, 56, 80, true, true, true));
		return stages;
	}
	
	/**
	 * Has no setters, so once the nine-argument constructor has run, a stage's values stay fixed.
	 */
	public static class GameStage {
		private int column;
		private int row;
		private int kinds;
		private int minClearCountNeed;
		private int borderNum;
		private int clearNeedTotal;
		private boolean isFallDirectionAny;
		private boolean isClearDirectionAny;
		private boolean isAllowTurn;
		
		public int getColumn() {
			return column;
		}
		
		public int getRow() {
			return row;
		}
		
		public int getKinds() {
			return kinds;
		}
		
		public int getMinClearCountNeed() {
			return minClearCountNeed;
		}
		
		public int getBorderNum() {
			return borderNum;
		}
		
		public int getClearNeedTotal() {
			return clearNeedTotal;
		}
		
		public boolean isFallDirectionAny() {
			return isFallDirectionAny;
		}
		
		public boolean isClearDirectionAny() {
			return isClearDirectionAny;
		}
		
		public boolean isAllowTurn() {
			return isAllowTurn;
		}

		/**
		 * Leaves every count at 0 and every flag false.
		 */
		public GameStage() {
		}
		
		public GameStage(final int column, final int row, final int kinds, final int minClearCountNeed, final int borderNum, final int clearNeedTotal, final boolean isFallDirectionAny, final boolean isClearDirectionAny, final boolean isAllowTurn) {
			this.column = column;
			this.row = row;
			this.kinds = kinds;
			this.minClearCountNeed = minClearCountNeed;
			this.borderNum = borderNum;
			this.clearNeedTotal = clearNeedTotal;
			this.isFallDirectionAny = isFallDirectionAny;
			this.isClearDirectionAny = isClearDirectionAny;
			this.isAllowTurn = isAllowTurn;
		}
	}
}
