package city.citybreak.quiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import city.citybreak.quiz.quiz.Continent;

/**
 * The phone's state (network, ringer mode, sounds) and the player's progress, kept in the "utils"
 * preferences: best points and unlocked levels, the chosen language and the rate request.
 */
public class Utils {
    private final Context context;
    private final SharedPreferences sharedPreferences;

    private Utils(Context context) {
        this.context = context.getApplicationContext();
        this.sharedPreferences = this.context.getSharedPreferences("utils", Context.MODE_PRIVATE);
    }

    public static Utils getInstance(Context context) {
        return new Utils(context);
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isOffline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo == null || !networkInfo.isConnected();
    }

    /**
     * Silent and vibrate ringer modes both mean no sound.
     */
    public boolean isSilentMode() {
        return getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Only the silent ringer mode turns vibration off.
     */
    public boolean isVibrationOff() {
        return getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    private int getRingerMode() {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    /**
     * Plays a sound of res/raw once. MediaPlayer.create gives null when the sound cannot be
     * opened; then nothing plays.
     */
    public void play(Context context, int rawId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * The language saved in the app's preferences, "" when none is saved.
     */
    public String getLanguage() {
        return sharedPreferences.getString("language", "");
    }

    public int getMaxLevelPoints(int level) {
        return sharedPreferences.getInt("max_level_points_" + level, 0);
    }

    public void setMaxLevelPoints(int level, int points) {
        sharedPreferences.edit().putInt("max_level_points_" + level, points).commit();
    }

    /**
     * The first level of each continent but the special levels is open from the start; every
     * other level opens only through unLockLevel.
     */
    public boolean isLevelLocked(int level) {
        for (Continent continent : Continent.values()) {
            if (continent != Continent.SPECIAL_LEVELS && continent.getLevelIds()[0] == level) {
                return false;
            }
        }
        return !sharedPreferences.getBoolean("level_unlocked_" + level, false);
    }

    public void unLockLevel(int level) {
        sharedPreferences.edit().putBoolean("level_unlocked_" + level, true).commit();
    }

    public boolean wasRateRequestDisplayd() {
        return sharedPreferences.getBoolean("rate_request_displayed", false);
    }

    public void setRateRequestDisplayed() {
        sharedPreferences.edit().putBoolean("rate_request_displayed", true).commit();
    }
}
