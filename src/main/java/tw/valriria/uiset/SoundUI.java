/*
 * Plays short sound effects from raw resources through one static SoundPool, loading each resource
 * on its first use and keeping its pool sound id in a SparseIntArray keyed by resource id. The
 * static block builds the pool for up to three streams before any call. Both play methods go
 * through initSoundSet, so a sound is loaded at most once per pool, and setSoundID can preload ids
 * ahead of playback. releasePool drops both the pool and the id map, and the next play or preload
 * builds a fresh pool lazily.
 */
package tw.valriria.uiset;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

public class SoundUI {

    /**
     * Shared by every method; it is null only between releasePool and the next play or preload.
     */
    private static SoundPool soundPool;
    /**
     * Resource id to pool sound id; get returns 0 for an absent key, which initSoundSet reads as
     * not yet loaded.
     */
    private static SparseIntArray soundSparse;
    private static int soundId_priority;
    private static int maxStreams;
    static {
        // Set before newSoundPool runs below, because that method reads it.
        maxStreams = 3;
        soundSparse = new SparseIntArray();
        soundId_priority = 1;
        soundPool = newSoundPool();
    }

    public static void playSoundEffect(final Context context, int enabled, int resource_soundId){
        initSoundSet(context, resource_soundId);
        if(enabled > 0 && soundPool != null) { // Plays only when enabled is positive
            int soundID = soundSparse.get(resource_soundId);
            // Full volume on both channels, priority 0, loop count 0 (play once) and rate 1f
            // (normal speed).
            soundPool.play(soundID, 1f, 1f, 0, 0, 1f);
        }
    }
    public static void playSoundEffect(Context context, int resource_soundId){
        initSoundSet(context, resource_soundId);
        if(soundPool != null) {
            int soundID = soundSparse.get(resource_soundId);
            soundPool.play(soundID, 1f, 1f, 0, 0, 1f);
        }
    }
    private static void initSoundSet(Context context, int resource_soundId){
        soundPool = (soundPool == null)? newSoundPool() : soundPool;
        if(soundSparse.get(resource_soundId)==0 && soundPool != null){
            soundSparse.put(resource_soundId, soundPool.load(context.getApplicationContext(), resource_soundId, soundId_priority)); // static SparseIntArray soundSparse remember the content.
        }
    }

    public static void setSoundID(Context context, int... resource_soundId){ // Preloads the given raw sound resources.
        soundPool = (soundPool == null)? newSoundPool() : soundPool;
        if(context != null && context.getApplicationContext()!= null && soundPool != null) {
            // Unlike initSoundSet, this loads again even ids already in the map and overwrites
            // their stored pool id.
            for (int i: resource_soundId) soundSparse.put(i, soundPool.load(context.getApplicationContext(), i, soundId_priority));
        }
    }

    public static void releasePool(){
        if(soundPool != null) soundPool.release();
        // Cleared, with the ids loaded into it, so the next play or preload builds a new pool and
        // loads the sound again.
        soundPool = null;
        soundSparse.clear();
    }

    private static SoundPool newSoundPool(){
        SoundPool soundPool;
        // API 21 and up use the Builder with music-stream attributes; older versions use the
        // constructor with the same stream type and 0 as source quality.
        if(Build.VERSION.SDK_INT >= 21){
            AudioAttributes audioAttr = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            soundPool = new SoundPool.Builder().setMaxStreams(maxStreams).setAudioAttributes(audioAttr).build(); // Build a SoundPool object with Builder
        }
        else {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0); // deprecated
        }
        return soundPool;
    }
}
