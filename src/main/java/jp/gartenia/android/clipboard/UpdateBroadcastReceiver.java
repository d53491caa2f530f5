/*
 * Acts only on the package-replaced broadcast. It reads the private "swipe" preferences to restart
 * background work: one of two foreground services, chosen by the "clip_notifi" flag, and then an
 * activity when "hyoujityuu" holds 7. Every platform call goes through a one-line static wrapper,
 * several of them identical. onReceive catches any Exception, so a failure ends the broadcast
 * quietly.
 */
package jp.gartenia.android.clipboard;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * onReceive restarts the clipboard watcher and the floating button after an update. The static
 * helpers below only forward to the platform call.
 */
public class UpdateBroadcastReceiver extends BroadcastReceiver
{
    Context appContext;

    /**
     * Calls equals on s, so s must not be null. onReceive passes the constant first, so a
     * broadcast with no action compares false instead of throwing.
     */
    public static boolean stringEquals(String s, Object o)
    {
        return s.equals(o);
    }

    public static String getActionName(Intent intent)
    {
        return intent.getAction();
    }

    public static Context getAppContext(Context context)
    {
        return context.getApplicationContext();
    }

    public static Context getAppContextOther(Context context)
    {
        return context.getApplicationContext();
    }

    public static Context resolveApplicationContext(Context context)
    {
        return context.getApplicationContext();
    }

    public static boolean readBoolean(SharedPreferences preferences, String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean readBooleanAlt(SharedPreferences preferences, String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean readPreferenceFlag(SharedPreferences preferences, String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    public static SharedPreferences openSharedPreferences(Context context, String name, int mode)
    {
        return context.getSharedPreferences(name, mode);
    }

    /**
     * Only returns the trace array; nothing is printed or logged.
     */
    public static StackTraceElement[] stackTraceOf(Throwable e)
    {
        return e.getStackTrace();
    }

    public static StackTraceElement[] getTraceElements(Throwable e)
    {
        return e.getStackTrace();
    }

    public static StackTraceElement[] traceOf(Throwable e)
    {
        return e.getStackTrace();
    }

    /**
     * Intent.putExtra returns the same intent, which lets onReceive build and send it in one
     * expression.
     */
    public static Intent putBooleanExtra(Intent intent, String key, boolean value)
    {
        return intent.putExtra(key, value);
    }

    /**
     * setFlags replaces any flags already on the intent rather than adding to them.
     */
    public static Intent setIntentFlags(Intent intent, int flags)
    {
        return intent.setFlags(flags);
    }

    /**
     * startForegroundService needs API 26 or later, and the started service must then call
     * startForeground itself within the platform's time limit.
     */
    public static ComponentName startForegroundServiceFor(Context context, Intent intent)
    {
        return context.startForegroundService(intent);
    }

    public static ComponentName launchForegroundService(Context context, Intent intent)
    {
        return context.startForegroundService(intent);
    }

    public static ComponentName startServiceInForeground(Context context, Intent intent)
    {
        return context.startForegroundService(intent);
    }

    /**
     * After an update of this app, restarts what the launch starts by the same settings: the
     * clipboard watcher and, when it was showing ("hyoujityuu" 7), the floating button.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if (!stringEquals(Intent.ACTION_MY_PACKAGE_REPLACED, getActionName(intent))) return;
            appContext = getAppContext(context);
            SharedPreferences preferences = openSharedPreferences(appContext, "swipe", Context.MODE_PRIVATE);
            // Defaults to true, so when the key was never written the first service is the one
            // started.
            if (readBoolean(preferences, "clip_notifi", true))
            {
                startForegroundServiceFor(appContext, new Intent(appContext, LayerService2.class));
            }
            else
            {
                launchForegroundService(appContext, putBooleanExtra(new Intent(appContext, NotifiPhantomService.class), "hyouji", true));
            }
            // getInt defaults to 0, so a missing key never matches 7. A value stored under this
            // key as another type throws, and the catch below absorbs that.
            if (preferences.getInt("hyoujityuu", 0) == 7)
            {
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                // context such as this receiver.
                appContext.startActivity(setIntentFlags(new Intent(appContext, FromStartupUpdateActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        catch (Exception e)
        {
            // Swallows the failure: the broadcast ends normally, and any service started earlier
            // in the try stays started.
            stackTraceOf(e);
        }
    }
}
