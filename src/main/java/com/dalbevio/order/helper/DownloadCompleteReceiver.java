/*
 * Handles the system's download-complete broadcast for one download whose id is kept in
 * preferences. When the finished id matches the stored one, it asks the DownloadManager for that
 * download's status. On success it shows a toast and, if a file name is also stored, opens that
 * file from the public Downloads folder with the package-archive view intent. On failure it shows
 * an error toast and removes both stored values, and the other statuses do nothing.
 */
package com.dalbevio.order.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.storage.environment.PreferencesID;
import com.dalbevio.order.sdk.lib.util.StringUtils;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
     * Looked up on the first matching broadcast and reused for later ones on this receiver
     * instance.
     */
    private DownloadManager mDownloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

            if (null == mDownloadManager) {
                mDownloadManager = (DownloadManager) context
                        .getApplicationContext().getSystemService(
                                Context.DOWNLOAD_SERVICE);
            }

            // A missing extra reads as 0 while nothing stored reads as -1, so those two cases
            // never match each other.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            long preId = Preferences.getLong(
                    PreferencesID.DOWNLOAD_ID.name(), -1);

            if (downloadId == preId) {
                queryDownloadStatus(context, downloadId);
            }

        }
    }

    private void queryDownloadStatus(Context context, long id) {
        DownloadManager.Query query = new DownloadManager.Query();

        query.setFilterById(id);

        Cursor c = mDownloadManager.query(query);

        // An unknown id gives an empty cursor, so nothing happens beyond closing it.
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);

            switch (c.getInt(columnIndex)) {
            case DownloadManager.STATUS_PAUSED:
                break;

            case DownloadManager.STATUS_PENDING:
                break;

            case DownloadManager.STATUS_RUNNING:
                break;

            case DownloadManager.STATUS_SUCCESSFUL:

                Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();

                String fileName = Preferences.getString(
                        PreferencesID.DOWNLOAD_FILE_NAME.name(), null);

                if (!StringUtils.isEmpty(fileName)) {
                    // Example: a stored name of x.apk gives the absolute Downloads path followed
                    // by the separator and x.apk.
                    String apkPath = Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS)
                            .getAbsolutePath()
                            + File.separator
                            + fileName;

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // NEW_TASK is required because the activity is started from a receiver's
                    // context rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.setAction(Intent.ACTION_VIEW);

                    intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                            "application/vnd.android.package-archive");

                    context.startActivity(intent);
                }

                break;
            case DownloadManager.STATUS_FAILED:

                Toast.makeText(context, "下载安装包失败，请重试！", Toast.LENGTH_SHORT)
                        .show();

                // With both keys removed, the stored id falls back to -1, so a later broadcast for
                // this download no longer matches.
                Preferences.edit()
                        .remove(PreferencesID.DOWNLOAD_ID.name())
                        .remove(PreferencesID.DOWNLOAD_FILE_NAME.name())
                        .commit();

                break;
            }
        }
        c.close();
    }

}
