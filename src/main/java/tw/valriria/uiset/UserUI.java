/*
 * Static helpers for an Android activity: posting background and visibility changes to the UI
 * thread, delayed runs on a worker thread, decoding raw images into drawables, building gradient
 * drawables, reading and writing SharedPreferences values, and showing a toast with a custom
 * background. The screen density is read once in the static block. It scales the default stroke
 * and corner radius of the varargs gradient and the toast padding from dp-like units into pixels.
 * Background setting branches on API 16 between setBackground and the deprecated
 * setBackgroundDrawable.
 */
package tw.valriria.uiset;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class UserUI {

    private static float screenDensity;
    static {
        // Falls back to 1f when system display metrics are unavailable, so scaled sizes then equal
        // their unscaled values.
        screenDensity = (Resources.getSystem() != null && Resources.getSystem().getDisplayMetrics() != null)? Resources.getSystem().getDisplayMetrics().density : 1f;
    }

    /** Change the background of action bar. */
    public static void setActionBarBackground(final Activity activity){
        if(Build.VERSION.SDK_INT >= 14) { // Build.VERSION_CODES.ICE_CREAM_SANDWICH 14 : 4.0
            try {
                // getActionBar is called twice; the null check guards the second call.
                if(activity.getActionBar()!= null) { // May cause NoSuchMethodError.
                    int[] colors = new int[]{-2254337, -3377153};
                    GradientDrawable bg_gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                    bg_gd.setGradientType(GradientDrawable.LINEAR_GRADIENT); // default
                    activity.getActionBar().setBackgroundDrawable(bg_gd);
                }
            }
            catch(NoSuchMethodError e){
                e.printStackTrace();
            }
        }
    }

    /** Sleeps for the given milliseconds on a new thread, then runs the action on the UI thread. */
    public static Thread waitAndRunOnUiThread(final long time, final Activity activity, final Runnable rn){
        Thread th = new Thread(){
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs even if the sleep was interrupted, since the catch above only logs.
                activity.runOnUiThread(rn);
            }
        };
        th.start();
        // Already started when returned, so a caller can only interrupt or join it.
        return th;
    }

    public static void setBackgroundResourceOnUiThread(final Activity activity, final int widgetResourceId, final int backgroundResId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // findViewById returns null for an id not in the layout, and null fails
                // instanceof, so a missing id reaches the else branch instead of throwing.
                if(activity.findViewById(widgetResourceId) instanceof View)
                    activity.findViewById(widgetResourceId).setBackgroundResource(backgroundResId);
                else System.err.println("Not View objects cannot do so.");
            }
        });
    }

    public static void setVisibilityOnUiThread(final Activity activity, final int widgetResourceId, final int visibility){ // from View (e.g. buttons, messages)
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.findViewById(widgetResourceId) instanceof View)
                    activity.findViewById(widgetResourceId).setVisibility(visibility);
                else System.err.println("Not View objects cannot do so.");
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static BitmapDrawable newBitmapDrawable(Context context, int resourceId){
        try {
            Resources res = context.getResources();
            InputStream is = res.openRawResource(resourceId);
            // The bitmap is decoded at full size with no options; a decode failure gives a null
            // bitmap, not an exception.
            Bitmap bmp = BitmapFactory.decodeStream(is); // with resource id
            BitmapDrawable bd = new BitmapDrawable(res, bmp);
            is.close();
            return bd;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when closing the stream throws IOException.
        return null;
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable d){
        if(Build.VERSION.SDK_INT >= 16){
            view.setBackground(d);
        }
        else view.setBackgroundDrawable(d);
    }

    @SuppressWarnings("unused")
    public static boolean getPrefBool(Context context, String prefFile, String s, boolean defValue){
        // MODE_PRIVATE limits the file to this app; the getters return defValue when the key is
        // absent.
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getBoolean(s, defValue);
    }
    public static boolean putPrefBoolAndCommit(Context context, String prefFile, String s, boolean value){
        // commit writes synchronously and returns true only if the value was saved.
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().putBoolean(s, value).commit();
    }

    @SuppressWarnings("unused")
    public static int getPrefInt(Context context, String prefFile, String s, int defValue){
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getInt(s, defValue);
    }
    public static boolean putPrefIntAndCommit(Context context, String prefFile, String s, int value){
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().putInt(s, value).commit();
    }

    @SuppressWarnings("unused")
    public static long getPrefLong(Context context, String prefFile, String s, long defValue){
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getLong(s, defValue);
    }
    public static boolean putPrefLongAndCommit(Context context, String prefFile, String s, long value){
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().putLong(s, value).commit();
    }

    @SuppressWarnings("unused")
    public static BitmapFactory.Options newBmpOptNativeAlloc(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Looked up by reflection; if the field is absent, the catch logs it and plain default
            // options are returned.
            Field f = BitmapFactory.Options.class.getField("isNativeAlloc");
            f.setBoolean(options, true);
        }
        catch (IllegalAccessException e) { e.printStackTrace(); }
        catch (IllegalArgumentException e) { e.printStackTrace(); }
        catch (NoSuchFieldException e) { e.printStackTrace(); }
        return options;
    }

    public static GradientDrawable newGradientDrawable(GradientDrawable.Orientation orientation, int[] colors, int gradientTypeFlag, int shapeFlag, int strokeWidth, int strokeColor, int cornerRadius){
        GradientDrawable gd = new GradientDrawable(orientation, colors);
        gd.setGradientType(gradientTypeFlag);
        gd.setShape(shapeFlag);
        gd.setStroke(strokeWidth, strokeColor); // For GradientDrawable.RECTANGLE, strokeWidth: 5 = 5/2=2.5:one half value each.
        gd.setCornerRadius(cornerRadius);
        return gd;
    }

    public static void setWidgetBackgroundDrawable(View view, Drawable backgroundDrawable){
        if(Build.VERSION.SDK_INT >= 16){ // Build.VERSION_CODES.JELLY_BEAN 16 Jellybean >= 4.1
            view.setBackground(backgroundDrawable);
        }
        else {
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }
    /**
     * Padding is set after the background because setting a background can replace the view's
     * padding.
     */
    public static void setWidgetBackgroundDrawable(View view, Drawable backgroundDrawable, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom){
        if(Build.VERSION.SDK_INT >= 16){ // Build.VERSION_CODES.JELLY_BEAN 16 Jellybean >= 4.1
            view.setBackground(backgroundDrawable);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        else {
            view.setBackgroundDrawable(backgroundDrawable);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public static GradientDrawable newGradientDrawable(int... colors){ // no argument check
        // Sizes scale with density and truncate toward zero: at density 2 the stroke is 10 px and
        // the radius 200 px; at 1.5 they are 7 and 150.
        return newGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors, GradientDrawable.LINEAR_GRADIENT, GradientDrawable.RECTANGLE, (int)(5*screenDensity), 0x00ff_ffff, (int)(100*screenDensity));
    }

    public static Toast newToastAndShow(Context context, int textResId, Integer textColor, Drawable backgroundDrawable){
        // Resolves the string resource and delegates, so both overloads build the same toast.
        return newToastAndShow(context, context.getString(textResId), textColor, backgroundDrawable);
    }
    public static Toast newToastAndShow(Context context, CharSequence sequence, Integer textColor, Drawable backgroundDrawable){
        // The layout becomes the toast's view, replacing the default look made by makeText.
        RelativeLayout rlayout = new RelativeLayout(context);
        TextView text = new TextView(context);
        rlayout.addView(text);

        text.setText(sequence);
        // Null keeps the TextView's default text color.
        if(textColor != null) text.setTextColor(textColor);
        text.setShadowLayer(2.75f, 0, 0, 0xbbff_ffff);

        // Horizontal 16 and vertical 10 scaled: at density 2 the padding is 32, 20, 32, 20 px.
        setWidgetBackgroundDrawable(rlayout, backgroundDrawable, (int)(16*screenDensity), (int)(10*screenDensity), (int)(16*screenDensity), (int)(10*screenDensity));
        // The text is passed here too, but the custom view set next is what is shown.
        Toast toast = Toast.makeText(context, sequence, Toast.LENGTH_SHORT);
        toast.setView(rlayout);
        toast.show();
        return toast;
    }
}
