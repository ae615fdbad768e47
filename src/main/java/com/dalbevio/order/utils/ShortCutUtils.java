package com.dalbevio.order.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.dalbevio.order.R;

/**
 * The app's launch shortcut on the home screen: a pinned shortcut from Android 8.0 on, the
 * launcher's install broadcast before.
 */
public class ShortCutUtils {

    private static final String SHORTCUT_ID = "launch";

    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Favorites tables of the stock launchers; reading them needs the launcher's READ_SETTINGS
     * permission.
     */
    private static final String[] LAUNCHER_AUTHORITIES = {
            "com.android.launcher.settings",
            "com.android.launcher2.settings",
            "com.android.launcher3.settings"
    };

    /**
     * True when the launcher reports the launch shortcut. Before Android 8.0 it is looked up by
     * title in the launcher's favorites; a launcher that cannot be read counts as no shortcut.
     */
    public static boolean hasShortCut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            for (ShortcutInfo info : shortcutManager.getPinnedShortcuts()) {
                if (SHORTCUT_ID.equals(info.getId())) {
                    return true;
                }
            }
            return false;
        }
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        for (String authority : LAUNCHER_AUTHORITIES) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        Uri.parse("content://" + authority + "/favorites?notify=true"),
                        new String[]{"title"}, "title=?", new String[]{title}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                // This launcher is not installed or does not let us read it.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Asks the launcher for a home screen shortcut that starts activityClass.
     */
    public static void createLaunchShortcut(Context context, Class<?> activityClass) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setClass(context, activityClass);
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                ShortcutInfo info = new ShortcutInfo.Builder(context, SHORTCUT_ID)
                        .setShortLabel(title)
                        .setIcon(Icon.createWithResource(context, R.drawable.app_icon))
                        .setIntent(launchIntent)
                        .build();
                shortcutManager.requestPinShortcut(info, null);
            }
        } else {
            Intent installIntent = new Intent(ACTION_INSTALL_SHORTCUT);
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.app_icon));
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            installIntent.putExtra("duplicate", false);
            context.sendBroadcast(installIntent);
        }
    }
}
