// Small replacement for the RateThisApp library (outside code not served here), written from
// the game's calls: asks the user to rate the app once it has been used long enough.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    public static class Config {
        final int installDays;
        final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    private static final String PREFS = "RateThisApp";
    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    private static final String OPT_OUT = "opt_out";

    private static Config sConfig;

    public static void init(Config config) {
        sConfig = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(LAUNCH_TIMES, prefs.getInt(LAUNCH_TIMES, 0) + 1).apply();
    }

    public static boolean showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(OPT_OUT, false)
                || prefs.getInt(LAUNCH_TIMES, 0) < sConfig.launchTimes
                || System.currentTimeMillis() - prefs.getLong(INSTALL_DATE, 0) < sConfig.installDays * 86400000L) {
            return false;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                }
                prefs.edit().putBoolean(OPT_OUT, true).apply();
            }
        };
        // This dialog uses fixed English texts, whereas the RateThisApp library takes its dialog
        // texts from its own string resources.
        new AlertDialog.Builder(context)
                .setMessage("Enjoying the game? Please rate it.")
                .setPositiveButton("Rate", listener)
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", listener)
                .show();
        return true;
    }
}
