/*
 * Static helpers look up a child view by id under an Activity, a Dialog or a parent View, and,
 * when the found view is of the needed widget type, read or change one property of it. Each
 * operation comes in three overloads that differ only in the root that is searched. They share no
 * state and can be called in any order, and every call repeats the lookup. A setter returns true
 * on success and a getter returns the widget's value. When the id matches nothing or a view of the
 * wrong type, setters return false and getters return null, false or 0; a wrong-type match also
 * prints a message to standard error, which Android routes to the log.
 */
package tw.valriria.func;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Has no fields, and every member is static, so the helpers are called on the class. Each lookup
 * uses the root's findViewById, which searches the root's view hierarchy depth-first; for a View
 * root this includes the root itself.
 */
public class Widgets {
	
	/**
	 * Reports whether the activity's content holds a view with this id. A null activity throws
	 * NullPointerException from the lookup instead of returning false.
	 */
	public static boolean isTheWidgetNotNull(Activity activity, int id)
	{
		if(activity.findViewById(id)!=null)return true;
		return false;
	}

	/**
	 * Runs the same test against the dialog's window, so it gives false while the id is absent
	 * from the dialog's content.
	 */
	public static boolean isTheWidgetNotNull(Dialog dialog, int id)
	{
		if(dialog.findViewById(id)!=null)return true;
		return false;
	}

	/**
	 * Searches parentView and all of its descendants, so passing parentView's own id also gives
	 * true.
	 */
	public static boolean isTheWidgetNotNull(View parentView, int id)
	{
		if(parentView.findViewById(id)!=null)return true;
		return false;
	}

	/**
	 * Removes all children of the view group with this id. Unlike removeAllViews,
	 * removeAllViewsInLayout does not itself request a layout pass or invalidate the view, so it
	 * suits code that is already running inside layout.
	 */
	public static boolean removeAllViewsInLayout(Activity activity, int idViewGroup)
	{
		// The found view must be a ViewGroup. A leaf view with this id, such as a TextView, cannot
		// hold children and falls through to the else branch.
		if(activity.findViewById(idViewGroup) instanceof ViewGroup) {
			((ViewGroup)activity.findViewById(idViewGroup)).removeAllViewsInLayout();
			return true;
		} else {
			// The message is printed only for a wrong-type match. A missing id returns false with
			// no output, so a caller that needs to tell the two cases apart can check
			// isTheWidgetNotNull first.
			if(activity.findViewById(idViewGroup)!=null)
				System.err.println("Not ViewGroup objects cannot do so.");
		}
		// false here covers both the missing case and the wrong-type case.
		return false;
	}

	/**
	 * Works like the Activity overload, but searches the dialog's window.
	 */
	public static boolean removeAllViewsInLayout(Dialog dialog, int idViewGroup)
	{
		if(dialog.findViewById(idViewGroup) instanceof ViewGroup) {
			((ViewGroup)dialog.findViewById(idViewGroup)).removeAllViewsInLayout();
			return true;
		} else {
			if(dialog.findViewById(idViewGroup)!=null)
				System.err.println("Not ViewGroup objects cannot do so.");
		}
		return false;
	}

	/**
	 * Works like the Activity overload, but searches under parentView. The cleared group can be
	 * parentView itself when idViewGroup is its own id.
	 */
	public static boolean removeAllViewsInLayout(View parentView, int idViewGroup)
	{
		if(parentView.findViewById(idViewGroup) instanceof ViewGroup) {
			((ViewGroup)parentView.findViewById(idViewGroup)).removeAllViewsInLayout();
			return true;
		} else {
			if(parentView.findViewById(idViewGroup)!=null)
				System.err.println("Not ViewGroup objects cannot do so.");
		}
		return false;
	}

	/**
	 * Returns the adapter of a list or grid found by id. The test is against AbsListView, so
	 * ListView, GridView and any other AbsListView subclass qualify here, which is a wider set
	 * than setAdapter accepts.
	 */
	public static ListAdapter getAdapter(Activity activity, int idAbsListView)
	{
		if(activity.findViewById(idAbsListView) instanceof AbsListView) {
			return ((AbsListView)activity.findViewById(idAbsListView)).getAdapter();
		} else {
			if(activity.findViewById(idAbsListView)!=null)
				System.err.println("Not AbsListView objects cannot do so..");
		}
		// A found list with no adapter also returns null from getAdapter, so a null result alone
		// does not show whether the view was missing, of the wrong type or simply empty.
		return null;
	}

	/**
	 * Dialog overload with the same null cases as the Activity version.
	 */
	public static ListAdapter getAdapter(Dialog dialog, int idAbsListView)
	{
		if(dialog.findViewById(idAbsListView) instanceof AbsListView) {
			return ((AbsListView)dialog.findViewById(idAbsListView)).getAdapter();
		} else {
			if(dialog.findViewById(idAbsListView)!=null)
				System.err.println("Not AbsListView objects cannot do so..");
		}
		return null;
	}

	/**
	 * View-root overload with the same null cases as the Activity version.
	 */
	public static ListAdapter getAdapter(View parentView, int idAbsListView)
	{
		if(parentView.findViewById(idAbsListView) instanceof AbsListView) {
			return ((AbsListView)parentView.findViewById(idAbsListView)).getAdapter();
		} else {
			if(parentView.findViewById(idAbsListView)!=null)
				System.err.println("Not AbsListView objects cannot do so..");
		}
		return null;
	}

	/**
	 * Installs an adapter on a ListView or GridView, including subclasses such as
	 * ExpandableListView, which extends ListView. Any other AbsListView found under this id is
	 * rejected with a message and false.
	 */
	public static boolean setAdapter(Activity activity, int idAbsListView, ListAdapter adapter)
	{
		// ListView and GridView do not extend each other, so at most one of these two tests can
		// pass for a given view.
		if(activity.findViewById(idAbsListView) instanceof ListView) {
			((ListView)activity.findViewById(idAbsListView)).setAdapter(adapter);
			return true;
		} else if(activity.findViewById(idAbsListView) instanceof GridView) {
			((GridView)activity.findViewById(idAbsListView)).setAdapter(adapter);
			return true;
		} else {
			if(activity.findViewById(idAbsListView)!=null)
				System.err.println("Not ListView or GridView objects cannot do so.");
		}
		// false only for a missing id or a view of another type. A null adapter is handed to
		// setAdapter as it is and still yields true.
		return false;
	}

	/**
	 * Dialog overload with the same ListView-then-GridView dispatch.
	 */
	public static boolean setAdapter(Dialog dialog, int idAbsListView, ListAdapter adapter)
	{
		if(dialog.findViewById(idAbsListView) instanceof ListView) {
			((ListView)dialog.findViewById(idAbsListView)).setAdapter(adapter);
			return true;
		} else if(dialog.findViewById(idAbsListView) instanceof GridView) {
			((GridView)dialog.findViewById(idAbsListView)).setAdapter(adapter);
			return true;
		} else {
			if(dialog.findViewById(idAbsListView)!=null)
				System.err.println("Not ListView or GridView objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload with the same ListView-then-GridView dispatch.
	 */
	public static boolean setAdapter(View parentView, int idAbsListView, ListAdapter adapter)
	{
		if(parentView.findViewById(idAbsListView) instanceof ListView) {
			((ListView)parentView.findViewById(idAbsListView)).setAdapter(adapter);
			return true;
		} else if(parentView.findViewById(idAbsListView) instanceof GridView) {
			((GridView)parentView.findViewById(idAbsListView)).setAdapter(adapter);
			return true;
		} else {
			if(parentView.findViewById(idAbsListView)!=null)
				System.err.println("Not ListView or GridView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Returns the found view's background drawable. findViewById already returns a View, so the
	 * instanceof test holds exactly when the lookup is non-null. null comes back both when no view
	 * matches and when the view has no background.
	 */
	public static Drawable getBackground(Activity activity, int idView)
	{
		if(activity.findViewById(idView) instanceof android.view.View) {
			return activity.findViewById(idView).getBackground();
		} else {
			if(activity.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return null;
	}

	/**
	 * Dialog overload with the same null cases.
	 */
	public static Drawable getBackground(Dialog dialog, int idView)
	{
		if(dialog.findViewById(idView) instanceof android.view.View) {
			return dialog.findViewById(idView).getBackground();
		} else {
			if(dialog.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return null;
	}

	/**
	 * View-root overload with the same null cases.
	 */
	public static Drawable getBackground(View parentView, int idView)
	{
		if(parentView.findViewById(idView) instanceof android.view.View) {
			return parentView.findViewById(idView).getBackground();
		} else {
			if(parentView.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return null;
	}

	/**
	 * Sets a background drawable on any found view, choosing the platform call by API level. A
	 * null drawable removes the background.
	 */
	public static boolean setBackground(Activity activity, int idView, Drawable drawable)
	{
		if(activity.findViewById(idView) instanceof android.view.View) {
			// View.setBackground exists only from API level 16. Older levels offer only
			// setBackgroundDrawable, which later levels keep but mark deprecated. Both branches
			// apply the same drawable and return true.
			if(android.os.Build.VERSION.SDK_INT>=16) {
				activity.findViewById(idView).setBackground(drawable);
				return true;
			} else {
				activity.findViewById(idView).setBackgroundDrawable(drawable);
				return true;
			}
		} else {
			if(activity.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	public static boolean setBackground(Dialog dialog, int idView, Drawable drawable)
	{
		if(dialog.findViewById(idView) instanceof android.view.View) {
			// Same API-level split as in the Activity overload.
			if(android.os.Build.VERSION.SDK_INT >= 16) {
				dialog.findViewById(idView).setBackground(drawable);
				return true;
			} else {
				dialog.findViewById(idView).setBackgroundDrawable(drawable);
				return true;
			}
		} else {
			if(dialog.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	public static boolean setBackground(View parentView, int idView, Drawable drawable)
	{
		if(parentView.findViewById(idView) instanceof android.view.View) {
			// Same API-level split as in the Activity overload.
			if(android.os.Build.VERSION.SDK_INT >= 16) {
				parentView.findViewById(idView).setBackground(drawable);
				return true;
			} else {
				parentView.findViewById(idView).setBackgroundDrawable(drawable);
				return true;
			}
		} else {
			if(parentView.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * color is a packed ARGB int. For example, 0xFFFF0000 is opaque red, while 0xFF0000 omits the
	 * alpha byte, so its alpha is 0 and the background is fully transparent. Passing a color
	 * resource id instead of a resolved color paints with the id's raw bits.
	 */
	public static boolean setBackgroundColor(Activity activity, int idView, int color)
	{
		if(activity.findViewById(idView) instanceof android.view.View) {
			activity.findViewById(idView).setBackgroundColor(color);
			return true;
		} else {
			if(activity.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload; color follows the same ARGB packing.
	 */
	public static boolean setBackgroundColor(Dialog dialog, int idView, int color)
	{
		if(dialog.findViewById(idView) instanceof android.view.View) {
			dialog.findViewById(idView).setBackgroundColor(color);
			return true;
		} else {
			if(dialog.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload; color follows the same ARGB packing.
	 */
	public static boolean setBackgroundColor(View parentView, int idView, int color)
	{
		if(parentView.findViewById(idView) instanceof android.view.View) {
			parentView.findViewById(idView).setBackgroundColor(color);
			return true;
		} else {
			if(parentView.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * resid names a drawable or color resource that is loaded through the view's resources. An id
	 * of 0 removes the background, and an id that matches no resource throws
	 * Resources.NotFoundException.
	 */
	public static boolean setBackgroundResource(Activity activity, int idView, int resid)
	{
		if(activity.findViewById(idView) instanceof android.view.View) {
			activity.findViewById(idView).setBackgroundResource(resid);
			return true;
		} else {
			if(activity.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload with the same resource rules.
	 */
	public static boolean setBackgroundResource(Dialog dialog, int idView, int resid)
	{
		if(dialog.findViewById(idView) instanceof android.view.View) {
			dialog.findViewById(idView).setBackgroundResource(resid);
			return true;
		} else {
			if(dialog.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload with the same resource rules.
	 */
	public static boolean setBackgroundResource(View parentView, int idView, int resid)
	{
		if(parentView.findViewById(idView) instanceof android.view.View) {
			parentView.findViewById(idView).setBackgroundResource(resid);
			return true;
		} else {
			if(parentView.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}
	
	/**
	 * Reads the state of a view that implements Checkable, such as CheckBox, RadioButton, Switch,
	 * ToggleButton or CheckedTextView. A false result is ambiguous: it comes back for an unchecked
	 * view, a missing id and a non-Checkable view alike.
	 */
	public static boolean isChecked(Activity activity, int idCheckable)
	{
		if(activity.findViewById(idCheckable) instanceof Checkable) {
			return ((Checkable)activity.findViewById(idCheckable)).isChecked();
		} else {
			if(activity.findViewById(idCheckable)!=null)
				System.err.println("Not Checkable objects cannot do so.");
		}
		// This false is the fallback for the missing and wrong-type cases, not a reading of any
		// widget.
		return false;
	}

	/**
	 * Dialog overload with the same ambiguous false.
	 */
	public static boolean isChecked(Dialog dialog, int idCheckable)
	{
		if(dialog.findViewById(idCheckable) instanceof Checkable) {
			return ((Checkable)dialog.findViewById(idCheckable)).isChecked();
		} else {
			if(dialog.findViewById(idCheckable)!=null)
				System.err.println("Not Checkable objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload with the same ambiguous false.
	 */
	public static boolean isChecked(View parentView, int idCheckable)
	{
		if(parentView.findViewById(idCheckable) instanceof Checkable) {
			return ((Checkable)parentView.findViewById(idCheckable)).isChecked();
		} else {
			if(parentView.findViewById(idCheckable)!=null)
				System.err.println("Not Checkable objects cannot do so.");
		}
		return false;
	}

	/**
	 * On a CompoundButton such as CheckBox, a real change of state also fires its
	 * OnCheckedChangeListener. true means only that the call was made: setting an already-checked
	 * box to true still returns true.
	 */
	public static boolean setChecked(Activity activity, int idCheckable, boolean checked)
	{
		if(activity.findViewById(idCheckable) instanceof Checkable) {
			((Checkable)activity.findViewById(idCheckable)).setChecked(checked);
			return true;
		} else {
			if(activity.findViewById(idCheckable)!=null)
				System.err.println("Not Checkable objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload with the same listener and return behavior.
	 */
	public static boolean setChecked(Dialog dialog, int idCheckable, boolean checked)
	{
		if(dialog.findViewById(idCheckable) instanceof Checkable) {
			((Checkable)dialog.findViewById(idCheckable)).setChecked(checked);
			return true;
		} else {
			if(dialog.findViewById(idCheckable)!=null)
				System.err.println("Not Checkable objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload with the same listener and return behavior.
	 */
	public static boolean setChecked(View parentView, int idCheckable, boolean checked)
	{
		if(parentView.findViewById(idCheckable) instanceof Checkable) {
			((Checkable)parentView.findViewById(idCheckable)).setChecked(checked);
			return true;
		} else {
			if(parentView.findViewById(idCheckable)!=null)
				System.err.println("Not Checkable objects cannot do so.");
		}
		return false;
	}
	
	/**
	 * Returns the drawable currently shown by an ImageView, or by an ImageButton, which extends
	 * ImageView. null also comes back when the ImageView has no image set.
	 */
	public static Drawable getDrawable(Activity activity, int idImageView)
	{
		if(activity.findViewById(idImageView) instanceof ImageView) {
			return ((ImageView)activity.findViewById(idImageView)).getDrawable();
		} else {
			if(activity.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return null;
	}

	/**
	 * Dialog overload with the same null cases.
	 */
	public static Drawable getDrawable(Dialog dialog, int idImageView)
	{
		if(dialog.findViewById(idImageView) instanceof ImageView) {
			return ((ImageView)dialog.findViewById(idImageView)).getDrawable();
		} else {
			if(dialog.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return null;
	}

	/**
	 * View-root overload with the same null cases.
	 */
	public static Drawable getDrawable(View parentView, int idImageView)
	{
		if(parentView.findViewById(idImageView) instanceof ImageView) {
			return ((ImageView)parentView.findViewById(idImageView)).getDrawable();
		} else {
			if(parentView.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return null;
	}

	/**
	 * Replaces the ImageView's content with the bitmap. The return value only reports that the
	 * view was found and is an ImageView.
	 */
	public static boolean setImageBitmap(Activity activity, int idImageView, Bitmap bitmapImage)
	{
		if(activity.findViewById(idImageView) instanceof ImageView) {
			((ImageView)activity.findViewById(idImageView)).setImageBitmap(bitmapImage);
			return true;
		} else {
			if(activity.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload of the bitmap setter.
	 */
	public static boolean setImageBitmap(Dialog dialog, int idImageView, Bitmap bitmapImage)
	{
		if(dialog.findViewById(idImageView) instanceof ImageView) {
			((ImageView)dialog.findViewById(idImageView)).setImageBitmap(bitmapImage);
			return true;
		} else {
			if(dialog.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload of the bitmap setter.
	 */
	public static boolean setImageBitmap(View parentView, int idImageView, Bitmap bitmapImage)
	{
		if(parentView.findViewById(idImageView) instanceof ImageView) {
			((ImageView)parentView.findViewById(idImageView)).setImageBitmap(bitmapImage);
			return true;
		} else {
			if(parentView.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Replaces the ImageView's content with the drawable. Passing null clears the shown image and
	 * still returns true.
	 */
	public static boolean setImageDrawable(Activity activity, int idImageView, Drawable drawableImage)
	{
		if(activity.findViewById(idImageView) instanceof ImageView) {
			((ImageView)activity.findViewById(idImageView)).setImageDrawable(drawableImage);
			return true;
		} else {
			if(activity.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload of the drawable setter.
	 */
	public static boolean setImageDrawable(Dialog dialog, int idImageView, Drawable drawableImage)
	{
		if(dialog.findViewById(idImageView) instanceof ImageView) {
			((ImageView)dialog.findViewById(idImageView)).setImageDrawable(drawableImage);
			return true;
		} else {
			if(dialog.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload of the drawable setter.
	 */
	public static boolean setImageDrawable(View parentView, int idImageView, Drawable drawableImage)
	{
		if(parentView.findViewById(idImageView) instanceof ImageView) {
			((ImageView)parentView.findViewById(idImageView)).setImageDrawable(drawableImage);
			return true;
		} else {
			if(parentView.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return false;
	}

	/**
	 * The ImageView reads and decodes the resource on the calling thread. An id that names no
	 * drawable resource makes the ImageView log the failure and leaves the call returning true.
	 */
	public static boolean setImageResource(Activity activity, int idImageView, int resid)
	{
		if(activity.findViewById(idImageView) instanceof ImageView) {
			((ImageView)activity.findViewById(idImageView)).setImageResource(resid);
			return true;
		} else {
			if(activity.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload of the resource setter.
	 */
	public static boolean setImageResource(Dialog dialog, int idImageView, int resid)
	{
		if(dialog.findViewById(idImageView) instanceof ImageView) {
			((ImageView)dialog.findViewById(idImageView)).setImageResource(resid);
			return true;
		} else {
			if(dialog.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload of the resource setter.
	 */
	public static boolean setImageResource(View parentView, int idImageView, int resid)
	{
		if(parentView.findViewById(idImageView) instanceof ImageView) {
			((ImageView)parentView.findViewById(idImageView)).setImageResource(resid);
			return true;
		} else {
			if(parentView.findViewById(idImageView)!=null)
				System.err.println("Not ImageView objects cannot do so.");
		}
		return false;
	}
	
	/**
	 * All four values are raw pixels, not density-independent units: on a screen with density 2.0,
	 * 8 dp of padding needs 16 here. All four sides are replaced at once, so a side that should
	 * stay the same must be passed its current value.
	 */
	public static boolean setPadding(Activity activity, int idView, int left, int top, int right, int bottom)
	{
		if(activity.findViewById(idView) instanceof android.view.View) {
			activity.findViewById(idView).setPadding(left, top, right, bottom);
			return true;
		} else {
			if(activity.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload; the values are pixels here as well.
	 */
	public static boolean setPadding(Dialog dialog, int idView, int left, int top, int right, int bottom)
	{
		if(dialog.findViewById(idView) instanceof android.view.View) {
			dialog.findViewById(idView).setPadding(left, top, right, bottom);
			return true;
		} else {
			if(dialog.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload; the values are pixels here as well.
	 */
	public static boolean setPadding(View parentView, int idView, int left, int top, int right, int bottom)
	{
		if(parentView.findViewById(idView) instanceof android.view.View) {
			parentView.findViewById(idView).setPadding(left, top, right, bottom);
			return true;
		} else {
			if(parentView.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}
	
	/**
	 * Reads the current progress of a ProgressBar or of a subclass such as SeekBar or RatingBar. A
	 * result of 0 cannot be told apart from a found bar that is really at 0.
	 */
	public static int getProgress(Activity activity, int idProgressBar)
	{
		if(activity.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			return ((ProgressBar)activity.findViewById(idProgressBar)).getProgress();
		} else {
			if(activity.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		// The 0 fallback lies inside the valid progress range, unlike the null used by the object
		// getters.
		return 0;
	}

	/**
	 * Dialog overload with the same 0 fallback.
	 */
	public static int getProgress(Dialog dialog, int idProgressBar)
	{
		if(dialog.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			return ((ProgressBar)dialog.findViewById(idProgressBar)).getProgress();
		} else {
			if(dialog.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return 0;
	}

	/**
	 * View-root overload with the same 0 fallback.
	 */
	public static int getProgress(View parentView, int idProgressBar)
	{
		if(parentView.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			return ((ProgressBar)parentView.findViewById(idProgressBar)).getProgress();
		} else {
			if(parentView.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return 0;
	}

	/**
	 * ProgressBar clamps the value into its range. With max 100, passing 150 stores 100 and
	 * passing -5 stores 0, and the method still returns true.
	 */
	public static boolean setProgress(Activity activity, int idProgressBar, int progress)
	{
		if(activity.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			((ProgressBar)activity.findViewById(idProgressBar)).setProgress(progress);
			return true;
		} else {
			if(activity.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload with the same clamping.
	 */
	public static boolean setProgress(Dialog dialog, int idProgressBar, int progress)
	{
		if(dialog.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			((ProgressBar)dialog.findViewById(idProgressBar)).setProgress(progress);
			return true;
		} else {
			if(dialog.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload with the same clamping.
	 */
	public static boolean setProgress(View parentView, int idProgressBar, int progress)
	{
		if(parentView.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			((ProgressBar)parentView.findViewById(idProgressBar)).setProgress(progress);
			return true;
		} else {
			if(parentView.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return false;
	}

	/**
	 * Returns the bar's upper bound. 0 is the fallback for a missing or non-ProgressBar view.
	 */
	public static int getProgressMax(Activity activity, int idProgressBar)
	{
		if(activity.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			return ((ProgressBar)activity.findViewById(idProgressBar)).getMax();
		} else {
			if(activity.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return 0;
	}

	/**
	 * Dialog overload with the same 0 fallback.
	 */
	public static int getProgressMax(Dialog dialog, int idProgressBar)
	{
		if(dialog.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			return ((ProgressBar)dialog.findViewById(idProgressBar)).getMax();
		} else {
			if(dialog.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return 0;
	}

	/**
	 * View-root overload with the same 0 fallback.
	 */
	public static int getProgressMax(View parentView, int idProgressBar)
	{
		if(parentView.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			return ((ProgressBar)parentView.findViewById(idProgressBar)).getMax();
		} else {
			if(parentView.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return 0;
	}

	/**
	 * Lowering max below the current progress pulls the progress down with it: a bar at 80 of 100
	 * that is given max 50 ends at 50 of 50. Raising max later does not restore the old progress.
	 */
	public static boolean setProgressMax(Activity activity, int idProgressBar, int max)
	{
		if(activity.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			((ProgressBar)activity.findViewById(idProgressBar)).setMax(max);
			return true;
		} else {
			if(activity.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload with the same progress clamping on a smaller max.
	 */
	public static boolean setProgressMax(Dialog dialog, int idProgressBar, int max)
	{
		if(dialog.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			((ProgressBar)dialog.findViewById(idProgressBar)).setMax(max);
			return true;
		} else {
			if(dialog.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload with the same progress clamping on a smaller max.
	 */
	public static boolean setProgressMax(View parentView, int idProgressBar, int max)
	{
		if(parentView.findViewById(idProgressBar) instanceof android.widget.ProgressBar) {
			((ProgressBar)parentView.findViewById(idProgressBar)).setMax(max);
			return true;
		} else {
			if(parentView.findViewById(idProgressBar)!=null)
				System.err.println("Not ProgressBar objects cannot do so.");
		}
		return false;
	}
	
	/**
	 * Returns the view's single untyped tag, which the caller must cast. null comes back when the
	 * view is missing or no tag was ever set.
	 */
	public static Object getTag(Activity activity, int idView)
	{
		if(activity.findViewById(idView) instanceof android.view.View) {
			return activity.findViewById(idView).getTag();
		} else {
			if(activity.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return null;
	}

	/**
	 * Dialog overload of the untyped tag getter.
	 */
	public static Object getTag(Dialog dialog, int idView)
	{
		if(dialog.findViewById(idView) instanceof android.view.View) {
			return dialog.findViewById(idView).getTag();
		} else {
			if(dialog.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return null;
	}

	/**
	 * View-root overload of the untyped tag getter.
	 */
	public static Object getTag(View parentView, int idView)
	{
		if(parentView.findViewById(idView) instanceof android.view.View) {
			return parentView.findViewById(idView).getTag();
		} else {
			if(parentView.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return null;
	}

	/**
	 * Replaces the view's single untyped tag. Tags stored under keys by the four-argument overload
	 * live in separate slots and are not touched.
	 */
	public static boolean setTag(Activity activity, int idView, Object tag)
	{
		if(activity.findViewById(idView) instanceof android.view.View) {
			activity.findViewById(idView).setTag(tag);
			return true;
		} else {
			if(activity.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload of the untyped tag setter.
	 */
	public static boolean setTag(Dialog dialog, int idView, Object tag)
	{
		if(dialog.findViewById(idView) instanceof android.view.View) {
			dialog.findViewById(idView).setTag(tag);
			return true;
		} else {
			if(dialog.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload of the untyped tag setter.
	 */
	public static boolean setTag(View parentView, int idView, Object tag)
	{
		if(parentView.findViewById(idView) instanceof android.view.View) {
			parentView.findViewById(idView).setTag(tag);
			return true;
		} else {
			if(parentView.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * Reads the tag stored under key, which is a slot separate from the untyped tag. A key that
	 * was never set gives null, the same as a missing view.
	 */
	public static Object getTag(Activity activity, int idView, int key)
	{
		if(activity.findViewById(idView) instanceof android.view.View) {
			return activity.findViewById(idView).getTag(key);
		} else {
			if(activity.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return null;
	}

	/**
	 * Dialog overload of the keyed tag getter.
	 */
	public static Object getTag(Dialog dialog, int idView, int key)
	{
		if(dialog.findViewById(idView) instanceof android.view.View) {
			return dialog.findViewById(idView).getTag(key);
		} else {
			if(dialog.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return null;
	}

	/**
	 * View-root overload of the keyed tag getter.
	 */
	public static Object getTag(View parentView, int idView, int key)
	{
		if(parentView.findViewById(idView) instanceof android.view.View) {
			return parentView.findViewById(idView).getTag(key);
		} else {
			if(parentView.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return null;
	}

	/**
	 * View.setTag with a key requires the key to be an id declared in the app's resources. A bare
	 * small number such as 1 belongs to no package, so View throws IllegalArgumentException
	 * instead of this method returning false.
	 */
	public static boolean setTag(Activity activity, int idView, int key, Object tag)
	{
		if(activity.findViewById(idView) instanceof android.view.View) {
			activity.findViewById(idView).setTag(key, tag);
			return true;
		} else {
			if(activity.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload with the same key requirement.
	 */
	public static boolean setTag(Dialog dialog, int idView, int key, Object tag)
	{
		if(dialog.findViewById(idView) instanceof android.view.View) {
			dialog.findViewById(idView).setTag(key, tag);
			return true;
		} else {
			if(dialog.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload with the same key requirement.
	 */
	public static boolean setTag(View parentView, int idView, int key, Object tag)
	{
		if(parentView.findViewById(idView) instanceof android.view.View) {
			parentView.findViewById(idView).setTag(key, tag);
			return true;
		} else {
			if(parentView.findViewById(idView)!=null)
				System.err.println("Not View objects cannot do so.");
		}
		return false;
	}
	
	/**
	 * Returns the text object held by a TextView or a subclass such as EditText or Button. It can
	 * be a Spannable or Editable rather than a String, so callers that need a String call toString
	 * on it.
	 */
	public static CharSequence getText(Activity activity, int idTextView)
	{
		if(activity.findViewById(idTextView) instanceof android.widget.TextView) {
			return ((TextView)activity.findViewById(idTextView)).getText();
		} else {
			if(activity.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return null;
	}

	/**
	 * Dialog overload of the text getter.
	 */
	public static CharSequence getText(Dialog dialog, int idTextView)
	{
		if(dialog.findViewById(idTextView) instanceof android.widget.TextView) {
			return ((TextView)dialog.findViewById(idTextView)).getText();
		} else {
			if(dialog.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return null;
	}

	/**
	 * View-root overload of the text getter.
	 */
	public static CharSequence getText(View parentView, int idTextView)
	{
		if(parentView.findViewById(idTextView) instanceof android.widget.TextView) {
			return ((TextView)parentView.findViewById(idTextView)).getText();
		} else {
			if(parentView.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return null;
	}

	/**
	 * Displays the given text. Java picks this overload only for a CharSequence argument, so an
	 * int argument goes to the resource-id overload instead.
	 */
	public static boolean setText(Activity activity, int idTextView, CharSequence text)
	{
		if(activity.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)activity.findViewById(idTextView)).setText(text);
			return true;
		} else {
			if(activity.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload of the CharSequence setter.
	 */
	public static boolean setText(Dialog dialog, int idTextView, CharSequence text)
	{
		if(dialog.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)dialog.findViewById(idTextView)).setText(text);
			return true;
		} else {
			if(dialog.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload of the CharSequence setter.
	 */
	public static boolean setText(View parentView, int idTextView, CharSequence text)
	{
		if(parentView.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)parentView.findViewById(idTextView)).setText(text);
			return true;
		} else {
			if(parentView.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * resIdString is a string resource id, not a number to display. Passing a count such as 5
	 * looks up resource 5 and throws Resources.NotFoundException; to show 5, pass
	 * String.valueOf(5) to the CharSequence overload.
	 */
	public static boolean setText(Activity activity, int idTextView, int resIdString)
	{
		if(activity.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)activity.findViewById(idTextView)).setText(resIdString);
			return true;
		} else {
			if(activity.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload with the same resource-id meaning of the int.
	 */
	public static boolean setText(Dialog dialog, int idTextView, int resIdString)
	{
		if(dialog.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)dialog.findViewById(idTextView)).setText(resIdString);
			return true;
		} else {
			if(dialog.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload with the same resource-id meaning of the int.
	 */
	public static boolean setText(View parentView, int idTextView, int resIdString)
	{
		if(parentView.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)parentView.findViewById(idTextView)).setText(resIdString);
			return true;
		} else {
			if(parentView.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Returns the ColorStateList the TextView uses for its text, which maps view states such as
	 * pressed or disabled to colors.
	 */
	public static ColorStateList getTextColors(Activity activity, int idTextView)
	{
		if(activity.findViewById(idTextView) instanceof android.widget.TextView) {
			return ((TextView)activity.findViewById(idTextView)).getTextColors();
		} else {
			if(activity.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return null;
	}

	/**
	 * Dialog overload of the text-color getter.
	 */
	public static ColorStateList getTextColors(Dialog dialog, int idTextView)
	{
		if(dialog.findViewById(idTextView) instanceof android.widget.TextView) {
			return ((TextView)dialog.findViewById(idTextView)).getTextColors();
		} else {
			if(dialog.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return null;
	}

	/**
	 * View-root overload of the text-color getter.
	 */
	public static ColorStateList getTextColors(View parentView, int idTextView)
	{
		if(parentView.findViewById(idTextView) instanceof android.widget.TextView) {
			return ((TextView)parentView.findViewById(idTextView)).getTextColors();
		} else {
			if(parentView.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return null;
	}

	/**
	 * Lets the text color follow view states by installing the whole state list.
	 */
	public static boolean setTextColor(Activity activity, int idTextView, ColorStateList colors)
	{
		if(activity.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)activity.findViewById(idTextView)).setTextColor(colors);
			return true;
		} else {
			if(activity.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload of the state-list setter.
	 */
	public static boolean setTextColor(Dialog dialog, int idTextView, ColorStateList colors)
	{
		if(dialog.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)dialog.findViewById(idTextView)).setTextColor(colors);
			return true;
		} else {
			if(dialog.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload of the state-list setter.
	 */
	public static boolean setTextColor(View parentView, int idTextView, ColorStateList colors)
	{
		if(parentView.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)parentView.findViewById(idTextView)).setTextColor(colors);
			return true;
		} else {
			if(parentView.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Applies one ARGB color to every state. As with setBackgroundColor, 0xFF0000FF is opaque
	 * blue, while 0x0000FF has alpha 0 and draws invisible text.
	 */
	public static boolean setTextColor(Activity activity, int idTextView, int color)
	{
		if(activity.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)activity.findViewById(idTextView)).setTextColor(color);
			return true;
		} else {
			if(activity.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload of the single-color setter.
	 */
	public static boolean setTextColor(Dialog dialog, int idTextView, int color)
	{
		if(dialog.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)dialog.findViewById(idTextView)).setTextColor(color);
			return true;
		} else {
			if(dialog.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload of the single-color setter.
	 */
	public static boolean setTextColor(View parentView, int idTextView, int color)
	{
		if(parentView.findViewById(idTextView) instanceof android.widget.TextView) {
			((TextView)parentView.findViewById(idTextView)).setTextColor(color);
			return true;
		} else {
			if(parentView.findViewById(idTextView)!=null)
				System.err.println("Not TextView objects cannot do so.");
		}
		return false;
	}
	
	/**
	 * A SeekBar holds one change listener, so this call replaces any earlier listener, and null
	 * removes it. The test is against SeekBar, so a plain ProgressBar is rejected with a message.
	 */
	public static boolean setOnSeekBarChangeListener(Activity activity, int idSeekBar, SeekBar.OnSeekBarChangeListener listener)
	{
		if(activity.findViewById(idSeekBar) instanceof android.widget.SeekBar) {
			((SeekBar)activity.findViewById(idSeekBar)).setOnSeekBarChangeListener(listener);
			return true;
		} else {
			// The message appears only when the id belongs to a view that is not a SeekBar.
			if(activity.findViewById(idSeekBar)!=null)
				System.err.println("Not SeekBar objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload of the seek listener setter.
	 */
	public static boolean setOnSeekBarChangeListener(Dialog dialog, int idSeekBar, SeekBar.OnSeekBarChangeListener listener)
	{
		if(dialog.findViewById(idSeekBar) instanceof android.widget.SeekBar) {
			((SeekBar)dialog.findViewById(idSeekBar)).setOnSeekBarChangeListener(listener);
			return true;
		} else {
			if(dialog.findViewById(idSeekBar)!=null)
				System.err.println("Not SeekBar objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload of the seek listener setter.
	 */
	public static boolean setOnSeekBarChangeListener(View parentView, int idSeekBar, SeekBar.OnSeekBarChangeListener listener)
	{
		if(parentView.findViewById(idSeekBar) instanceof android.widget.SeekBar) {
			((SeekBar)parentView.findViewById(idSeekBar)).setOnSeekBarChangeListener(listener);
			return true;
		} else {
			if(parentView.findViewById(idSeekBar)!=null)
				System.err.println("Not SeekBar objects cannot do so.");
		}
		return false;
	}
	
	/**
	 * Unlike the other helpers, this has no type test and prints no message: any found view
	 * accepts the listener, and a missing id only gives false. View.setOnClickListener also makes
	 * the view clickable if it was not.
	 */
	public static boolean setOnClickListener(Activity activity, int idView, View.OnClickListener listener)
	{
        if(activity.findViewById(idView)!=null) {
			activity.findViewById(idView).setOnClickListener(listener);
        	return true;
        }
		return false;
	}

	/**
	 * Dialog overload with the same no-type-test rule.
	 */
	public static boolean setOnClickListener(Dialog dialog, int idView, View.OnClickListener listener)
	{
        if(dialog.findViewById(idView)!=null) {
			dialog.findViewById(idView).setOnClickListener(listener);
        	return true;
        }
		return false;
	}

	/**
	 * View-root overload with the same no-type-test rule.
	 */
	public static boolean setOnClickListener(View parentView, int idView, View.OnClickListener listener)
	{
        if(parentView.findViewById(idView)!=null) {
			parentView.findViewById(idView).setOnClickListener(listener);
        	return true;
        }
		return false;
	}

	/**
	 * Attaches an item-click listener to any AbsListView, replacing any earlier one. The listener
	 * receives the parent, the item view, the position and the row id.
	 */
	public static boolean setOnItemClickListener(Activity activity, int idAbsListView, AdapterView.OnItemClickListener listener)
	{
		if(activity.findViewById(idAbsListView) instanceof android.widget.AbsListView) {
			((AbsListView)activity.findViewById(idAbsListView)).setOnItemClickListener(listener);
			return true;
		} else {
			// A view found under this id that is not a list or grid gets this message and a false
			// result.
			if(activity.findViewById(idAbsListView)!=null)
				System.err.println("Not AbsListView objects cannot do so.");
		}
		return false;
	}

	/**
	 * Dialog overload of the item-click setter.
	 */
	public static boolean setOnItemClickListener(Dialog dialog, int idAbsListView, AdapterView.OnItemClickListener listener)
	{
		if(dialog.findViewById(idAbsListView) instanceof android.widget.AbsListView) {
			((AbsListView)dialog.findViewById(idAbsListView)).setOnItemClickListener(listener);
			return true;
		} else {
			if(dialog.findViewById(idAbsListView)!=null)
				System.err.println("Not AbsListView objects cannot do so.");
		}
		return false;
	}

	/**
	 * View-root overload of the item-click setter.
	 */
	public static boolean setOnItemClickListener(View parentView, int idAbsListView, AdapterView.OnItemClickListener listener)
	{
		if(parentView.findViewById(idAbsListView) instanceof android.widget.AbsListView) {
			((AbsListView)parentView.findViewById(idAbsListView)).setOnItemClickListener(listener);
			return true;
		} else {
			if(parentView.findViewById(idAbsListView)!=null)
				System.err.println("Not AbsListView objects cannot do so.");
		}
		return false;
	}

}
