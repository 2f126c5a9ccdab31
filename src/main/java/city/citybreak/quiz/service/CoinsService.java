/*
 * Stores the player's coin total under one key in the "coins" preferences, changed by
 * read-then-write additions and subtractions that are committed synchronously.
 */
package city.citybreak.quiz.service;

import android.content.Context;
import android.content.SharedPreferences;

public class CoinsService {
    /**
     * Static, so each construction rebinds it for every instance.
     */
    private static SharedPreferences sharedPreferences;

    CoinsService(Context context) {
        this.sharedPreferences = context.getSharedPreferences("coins", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when no total has been stored yet.
     */
    public int getCoins() {
        return sharedPreferences.getInt("coinsTotal", 0);
    }

    public void addCoins(int coins) {
        int coinsTotal = getCoins();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("coinsTotal", coinsTotal + coins);
        editor.commit();
    }

    public void minusCoins(int coins) {
        int coinsTotal = getCoins();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // No lower bound is applied; 3 stored minus 5 stores -2.
        editor.putInt("coinsTotal", coinsTotal - coins);
        editor.commit();
    }
}
