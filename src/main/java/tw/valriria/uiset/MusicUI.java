package tw.valriria.uiset;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Wraps one shared MediaPlayer; every method acts on whichever player the latest create call
 * stored in the static field. Each create releases the player that it replaces.
 */
public class MusicUI {

    private static MediaPlayer mediaPlayer;

    public static void create(Context c, int rawResId){
        // MediaPlayer.create returns an already prepared player, so start can follow directly, or
        // null on failure, which turns later calls into no-ops or error prints.
        release();
        mediaPlayer = MediaPlayer.create(c, rawResId);
    }
    public static void create(Context c, int rawResId, boolean looping){
        release();
        mediaPlayer = MediaPlayer.create(c, rawResId);
        if(mediaPlayer != null) mediaPlayer.setLooping(looping);
    }
    public static void create(Context c, int rawResId, boolean looping, float leftVolume, float rightVolume){
        release();
        mediaPlayer = MediaPlayer.create(c, rawResId);
        if(mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    // Before calling 'start()/stop()', please call 'create(...)' method first.
    // Do not 'stop()' if want to pause()/resume().
    public static void setLooping(boolean looping){ // Before calling 'start()', do this method call. Even after stop().
        if(mediaPlayer != null) mediaPlayer.setLooping(looping);
    }
    public static void setVolume(float leftVolume, float rightVolume){ // Before calling 'start()', do this method call. Even after stop().
        if(mediaPlayer != null) mediaPlayer.setVolume(leftVolume, rightVolume);
    }
    /**
     * Valid from the prepared or paused state. After a plain stop the player must be prepared
     * again, or start throws IllegalStateException, which is printed here and never reaches the
     * caller.
     */
    public static void start(){ // To resume() or start()
        if(mediaPlayer != null){
            try {
                mediaPlayer.start();
            }
            catch(IllegalStateException ise){ ise.printStackTrace(); }
        }
        else System.err.println("MediaPlayer object is null.");
    }
    public static void createAndStart(Context c, int rawResId, boolean looping, float leftVolume, float rightVolume){ // Before calling 'stop()/pause()', do this method call First.
        release();
        mediaPlayer = MediaPlayer.create(c, rawResId);
        if(mediaPlayer != null){
            try {
                mediaPlayer.setLooping(looping);
                mediaPlayer.setVolume(leftVolume, rightVolume);
                mediaPlayer.start();
            }
            catch(IllegalStateException ise){ ise.printStackTrace(); }
        }
        else System.err.println("MediaPlayer object is null.");
    }
    public static void pause(){ // After calling 'start()'
        if(mediaPlayer != null){
            try {
                // Pauses only while playing, so calling pause twice or before start does nothing.
                if(mediaPlayer.isPlaying()) mediaPlayer.pause();
            }
            catch(IllegalStateException ise){ ise.printStackTrace(); }
        }
        else System.err.println("MediaPlayer object is null.");
    }
    public static void stop(){ // After calling 'start()', after 'stop()', do 'prepare(), start()' re-running.
        if(mediaPlayer != null){
            try {
                mediaPlayer.stop();
            }
            catch(IllegalStateException ise){ ise.printStackTrace(); }
        }
        else System.err.println("MediaPlayer object is null.");
    }
    public static void stopAndPrepare(){ // After calling 'start()', after 'stop()', if this method call is done, do 'start()' re-running.
        if(mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                // Stop leaves the player unable to start until prepare succeeds. Prepare runs
                // synchronously and throws IOException if the resource cannot be read.
                mediaPlayer.prepare();
            }
            catch(IllegalStateException e){ e.printStackTrace(); }
            catch(IOException ioe){ ioe.printStackTrace(); }
        }
        else System.err.println("MediaPlayer object is null.");
    }
    public static void release(){ // After calling 'stop()'. After this method call, do 'create(), start()' re-running.
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        // The field is cleared even when it was already null. Later calls then see null and print
        // instead of touching a released player.
        mediaPlayer = null;
    }
    public static void stopAndRelease(){ // Extra thing for release(). After this method call, do 'create(), start()'.
        if(mediaPlayer != null){
            try {
                // Stop can throw in a state it does not accept; catching it here still lets
                // release run.
                mediaPlayer.stop();
            }
            catch(IllegalStateException ise){ ise.printStackTrace(); }
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

}
