/*
 * Stateless static helpers for logging, short toasts, dp-to-pixel conversion, string preferences,
 * random ordering and a network check. The two preference methods share the app's default
 * SharedPreferences, so a value saved under a key is read back under that same key.
 * getRandomBalloon returns a shuffled ordering of 0..12.
 */
package com.selvotec.kidsgame.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

public class Utils {
    public static void printLog(String contentLog) {
        // Every message goes out at error level under the fixed tag "gamelog", whatever its real
        // severity.
        Log.e("gamelog", contentLog);
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static int convertDpToPx(int dp) {
        // Uses the system display density rather than a Context, and the cast truncates: 10 dp at
        // density 2.75 gives 27.5, stored as 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void saveSharePreferences(Context context, String key, String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // apply() updates the in-memory map at once and writes to disk in the background, so an
        // immediate getSharePreferences already sees the value.
        editor.apply();
    }

    public static String getSharePreferences(Context context, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns null when the key was never saved, so callers must handle null before comparing.
        return sharedPref.getString(key, null);
    }

    /**
     * Builds a random permutation of 0..12; each value appears exactly once because it is drawn
     * from a shrinking pool.
     */
    public static int[] getRandomBalloon() {
        int count = 13;
        int[] data = new int[count];
        Random random = new Random();
        int[] dataTest = new int[count];
        int index = 0;
        for (int i = 0; i < count; i++) {
            dataTest[i] = i;
        }

        // Pass i picks r among the count - i values still in the pool, takes it, then shifts later
        // values left to drop it. Example: the pool is 0..12 and r = 3, so data[0] = 3 and the
        // pool becomes 0,1,2,4,...,12.
        for (int i = 0; i < count; i++) {
            // r nằm trong khoảng 0 .. count - i - 1
            int r = random.nextInt(count - i);
            // đẩy vào mảng data phần tử ở vị trí r của mảng tạm
            data[index++] = dataTest[r];
            // dồn các phần tử phía sau vị trí r của mảng tạm lên một vị trí
            for (int j = r; j < count - i - 1; j++)
                dataTest[j] = dataTest[j + 1];
            // mảng tạm giảm đi 1 phần tử
        }
        return data;
    }

    public static boolean isInternetAvailable(Context context) {
        boolean isInternetAvailable = false;
        // Any exception, such as a missing connectivity service, leaves the result false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo() is null with no network; isConnectedOrConnecting() also
            // counts a link still being set up as available.
            isInternetAvailable = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        } catch (Exception e) {
        }

        return isInternetAvailable;
    }
}
