/*
 * Caches tile bitmaps decoded from drawable resources, keyed by a GameObj's kind, along with
 * scaled copies at the most recently requested size and a separate field bitmap. It also builds
 * shared Paint objects whose stroke widths follow screen density, and copies a view group's
 * background into a cached bitmap for surface drawing. The showGrid path sets the Resources
 * handle, decodes the kind's bitmap on first use, then scales it, and falls back to square00 when
 * the kind has no image. All caches are static, so every caller shares them.
 */
package tw.valriria.subduedemons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

public class GridUI {
	
	/**
	 * Falls back to 1 when system metrics are missing, so a 2f stroke stays 2 pixels; at density 3
	 * it becomes 6 pixels.
	 */
	private static float screenDensity = ( (null != Resources.getSystem() && null != Resources.getSystem().getDisplayMetrics() ) ? Resources.getSystem().getDisplayMetrics().density : 1f );
	public static Paint paintClear = newPaintClear();
	public static Paint paintSRC = newPaintSRC();
	public static Paint paintSelected = newPaintSelected();
	public static Paint paintSelectedTwo = newPaintSelectedTwo();
	public static Paint paintNeedClear = newPaintNeedClear();
	public static Paint paintAlpha = newPaintAlpha();
	
	// the background drawable is drawn into bgBitmap, which serves as a double buffer
	private static Bitmap bgBitmap = null;
	private static Drawable bgDrawable;
	/**
	 * Does nothing when viewGroup is null or has a zero size; surfaceView must be non-null. A size
	 * change allocates a new bitmap and paints it white, but the drawable itself is drawn later by
	 * a posted task, so the current frame shows whatever the bitmap already holds.
	 */
	public static void drawCanvasBackground(final Canvas canvas, final ViewGroup viewGroup, final SurfaceView surfaceView) {
		
		if (null != viewGroup && viewGroup.getWidth() > 0 && viewGroup.getHeight() > 0) {
			
			boolean bgChanged = false;
			if (null == bgBitmap || bgBitmap.getWidth() != viewGroup.getWidth() || bgBitmap.getHeight() != viewGroup.getHeight()) {
				bgBitmap = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(), Bitmap.Config.ARGB_8888);
				bgChanged = true;
			}
			
			if (null != bgBitmap && bgBitmap.getWidth() > 0 && bgBitmap.getHeight() > 0) {
				
				final Canvas bgCanvas = new Canvas(bgBitmap);
				if (true == bgChanged || null == bgDrawable || null == viewGroup || null == viewGroup.getBackground()) {
					bgCanvas.drawColor(Color.WHITE);
				}
				// Because || short-circuits, a freshly allocated bitmap does not refresh
				// bgDrawable; a new background is picked up on a later call, when it differs from
				// the cached one and is non-null.
				if (true == bgChanged || (bgDrawable != viewGroup.getBackground() && null != (bgDrawable = viewGroup.getBackground()) )) {
					// The posted task captures bgCanvas, so it draws into the bitmap that was
					// current when it was posted.
					viewGroup.post(new Runnable() {
						
						@Override
						public void run() {
							if (null != bgDrawable) {
								bgDrawable.draw(bgCanvas);
							}
						}
					});
				}
				
				// The negative offset aligns the part of the background that lies under the
				// surface view with the canvas origin.
				canvas.drawBitmap(bgBitmap, -surfaceView.getLeft(), -surfaceView.getTop(), null);
			}
		}
	}
	
	private static Resources res;
	private static Bitmap bmpError,bmpErrorScaled;
	private static Bitmap bmpSpaceField,bmpSpaceFieldScaled;
	/**
	 * bmpSquareScaled holds at most one scaled copy per kind, at the size last requested for that
	 * kind.
	 */
	private static SparseArray<Bitmap> bmpSquare = new SparseArray<Bitmap>();
	private static SparseArray<Bitmap> bmpSquareScaled = new SparseArray<Bitmap>();


	/**
	 * Returns null for any non-positive size. If the kind has no image, a scaled square00 is
	 * returned and kept in bmpErrorScaled, which is reused while the width and height match.
	 */
	public static Bitmap showGrid(GameObj grid, Context context, int width, int height) {
		if (true == checkWidthAndHeightError(width, height))
			return null;
		initResSet(context);
		initMapBmpSet(res,grid);
		// init bmpScaled
		initMapBmpScaledSet(res,grid,width,height);
		
		Bitmap bmpReturn;
		if (null != bmpSquareScaled.get(grid.getKind())) {
			bmpReturn = bmpSquareScaled.get(grid.getKind());
		} else {
			initMapBmpSet(res,grid);
			initMapBmpScaledSet(res,grid,width,height);
			bmpReturn = bmpSquareScaled.get(grid.getKind());
			if (null == bmpReturn) {
				if (null != bmpErrorScaled && bmpErrorScaled.getWidth() == width && bmpErrorScaled.getHeight() == height) {
					bmpReturn = bmpErrorScaled;
				} else {
					bmpReturn = Bitmap.createScaledBitmap(bmpError = BitmapFactory.decodeResource(res, R.drawable.square00), width, height, false);
					bmpErrorScaled = bmpReturn;
				}
			}
		}
		
		return bmpReturn;
	}
	/**
	 * Unscaled variant: returns the cached bitmap for the kind, or the square00 bitmap, which is
	 * decoded once and then kept in bmpError.
	 */
	public static Bitmap showGrid(GameObj grid, Context context) {
		initResSet(context);
		
		Bitmap bmpReturn;
		if (null != bmpSquare.get(grid.getKind())) {
			bmpReturn = bmpSquare.get(grid.getKind());
		} else {
			initMapBmpSet(res,grid);
			bmpReturn = bmpSquare.get(grid.getKind());
			if (null == bmpReturn) {
				if (null != bmpError) {
					bmpReturn = bmpError;
				} else {
					bmpReturn = BitmapFactory.decodeResource(res, R.drawable.square00);
					bmpError = bmpReturn;
				}
			}
		}
		
		return bmpReturn;
	}
	
	/**
	 * Decodes once and rescales only when the size changes. If decoding yields null, the previous
	 * scaled bitmap is returned, which may be null or of another size.
	 */
	public static Bitmap showSpaceField(Context context, int width, int height) {
		if (true == checkWidthAndHeightError(width, height))
			return null;
		// init field
		if (null == bmpSpaceField) {
			bmpSpaceField = BitmapFactory.decodeResource(context.getResources(), R.drawable.space_field);
		}
		// init field scaled
		if (null == bmpSpaceFieldScaled || bmpSpaceFieldScaled.getWidth() != width || bmpSpaceFieldScaled.getHeight() != height)  {
			if (null != bmpSpaceField) {
				bmpSpaceFieldScaled = Bitmap.createScaledBitmap(bmpSpaceField, width, height, false);
			}
		}
		
		return bmpSpaceFieldScaled;
	}
	public static Bitmap showSpaceField(Context context) {
		// init field
		if (null == bmpSpaceField) {
			bmpSpaceField = BitmapFactory.decodeResource(context.getResources(), R.drawable.space_field);
		}
		
		return bmpSpaceField;
	}
	
	/**
	 * Rescales from the unscaled source whenever the cached copy is missing or its size differs.
	 * For example, kind 3 cached at 64x64 and requested at 80x80 is rescaled and replaced. An
	 * unknown kind is reported on stderr instead of throwing.
	 */
	private static void initMapBmpScaledSet(Resources res, GameObj gridMap, int width, int height) {
		if (true == checkWidthAndHeightError(width, height))
			return;
		
		if (null == bmpSquareScaled.get(gridMap.getKind()) || bmpSquareScaled.get(gridMap.getKind()).getWidth() != width || bmpSquareScaled.get(gridMap.getKind()).getHeight() != height) {
			if (null != bmpSquare.get(gridMap.getKind())) {
				bmpSquareScaled.put(gridMap.getKind(), Bitmap.createScaledBitmap(bmpSquare.get(gridMap.getKind()), width, height, false));
			} else {
				initMapBmpSet(res,gridMap);
				if (null != bmpSquare.get(gridMap.getKind())) {
					bmpSquareScaled.put(gridMap.getKind(), Bitmap.createScaledBitmap(bmpSquare.get(gridMap.getKind()), width, height, false));
				} else {
					System.err.println(new NullPointerException("the gameObj kind " + gridMap.getKind() + " doesn't load bitmap."));
				}
			}
		}
	}
	private static void initMapBmpSet(Resources res,GameObj gridMap) {
		// loads only the bitmap whose kind matches gridMap.getKind()
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, 0, res, R.drawable.space);
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, 1, res, R.drawable.square01);
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, 2, res, R.drawable.square02);
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, 3, res, R.drawable.square03);
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, 4, res, R.drawable.square04);
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, 5, res, R.drawable.square05);
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, 6, res, R.drawable.square06);
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, 7, res, R.drawable.square07);
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, 8, res, R.drawable.square08);
		setSparseBitmapArrayFromResource(bmpSquare, gridMap, GameObj.BORDER, res, R.drawable.square_border);
	}
	/**
	 * Decodes only when obj's kind equals this kind and nothing is cached yet, so each call to
	 * initMapBmpSet loads at most the one matching image.
	 */
	private static void setSparseBitmapArrayFromResource(SparseArray<Bitmap> bmpSpArray, GameObj obj, int kind, Resources res, int rawId) {
		if (null != obj) {
			if (obj.getKind() == kind && null == bmpSpArray.get(obj.getKind())) {
				try {
					InputStream stream = res.openRawResource(rawId);
					bmpSpArray.put(obj.getKind(), BitmapFactory.decodeStream(stream));
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			(new NullPointerException()).printStackTrace();
		}
	}
	/**
	 * True when either side is zero or negative, e.g. (0, 50) gives true.
	 */
	private static boolean checkWidthAndHeightError(int width, int height) {
		boolean bError = false;
		if (width <= 0 || height <= 0) {
			bError = true;
		}
		
		return bError;
	}
	/**
	 * Set only once, from the application context, so contexts passed in later calls are ignored.
	 */
	private static void initResSet(Context context) {
		if (null == res) {
			res = context.getApplicationContext().getResources();
		}
	}
	/**
	 * SRC overwrites destination pixels, alpha included, instead of blending.
	 */
	private static Paint newPaintSRC() {
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC) );
		return p;
	}
	private static Paint newPaintSelected() {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(screenDensity * 2f);
		p.setColor(0xFFCCCC00);
		return p;
	}
	/**
	 * Same as the selected paint, but dashed with segments and gaps of 2 density units each.
	 */
	private static Paint newPaintSelectedTwo() {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(screenDensity * 2f);
		p.setColor(0xFFCCCC00);
		p.setPathEffect(new DashPathEffect(new float[] {screenDensity * 2f, screenDensity * 2f}, 0f));
		return p;
	}
	private static Paint newPaintNeedClear() {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(screenDensity * 1.5f);
		p.setColor(0xFF00CCCC);
		return p;
	}
	
	/**
	 * CLEAR erases drawn pixels to fully transparent.
	 */
	private static Paint newPaintClear() {
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR) );
		return p;
	}
	/**
	 * Alpha 240 out of 255 makes the paint slightly translucent.
	 */
	private static Paint newPaintAlpha(){
		Paint p = new Paint();
		p.setAlpha(240);
		return p;
	}
	/**
	 * Clamps to 0..255, e.g. 300 gives 255 and -5 gives 0.
	 */
	public static Paint newPaintAlpha(int alphaValue){
		Paint p = new Paint();
		p.setAlpha(alphaValue > 255 ? 255 : (alphaValue < 0 ? 0 : alphaValue));
		return p;
	}
	/**
	 * A ratio of 0 gives 255, 0.25 gives 191 (255 - 63.75, truncated), and 1 gives 0; ratios above
	 * 1 clamp to 0.
	 */
	public static Paint newPaintAlphaRatioNeg(float alphaRatioNegAbs){
		Paint p = new Paint();
		int alpha = (int) (255f - 255f * alphaRatioNegAbs);
		p.setAlpha(alpha >= 0 ? alpha : 0);
		return p;
	}
	
}
