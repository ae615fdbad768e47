/*
 * Keeps the logged-in user in the object cache and runs the app's self-update flow. Login,
 * hospital-list and news requests run asynchronously through UserSystemAPI callbacks. They store
 * results in Cache and report outcomes through DataChangeNotification keys, so screens listen for
 * those keys rather than reading return values. The update path goes from checkUpdate through
 * isDownloading to checkFileExists. An APK already downloaded is checked by size and signing
 * certificate, then either installed or deleted and re-offered; otherwise a dialog offers a
 * DownloadManager download. startDownload and isDownloading share the download id and file name
 * through Preferences.
 */
package com.dalbevio.order.framework.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.UserInfo;
import com.dalbevio.order.cloudapi.data.Version;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.cloudapi.result.HospitalListResult;
import com.dalbevio.order.cloudapi.result.NewsListResult;
import com.dalbevio.order.cloudapi.result.UserInfoResult;
import com.dalbevio.order.cloudapi.result.VersionResult;
import com.dalbevio.order.framework.observer.DataChangeNotification;
import com.dalbevio.order.framework.observer.IssueKey;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.storage.cache.ObjectCacheID;
import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.storage.environment.PreferencesID;
import com.dalbevio.order.framework.widget.dialog.StandardDialog;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.sdk.lib.thread.TaskScheduler;
import com.dalbevio.order.sdk.lib.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: User related utils
 */
public class UserUtils {
  /**
   * the current user was login or not
   */
  public static boolean isAlreadyLogin() {
    // Login state is only the presence of the cached USER_INFO entry, so deleting that entry in
    // logout is what turns this false.
    return Cache.contain(ObjectCacheID.USER_INFO);
  }

  /**
   * check whether to login and show tips if not
   *
   * @return true if already login
   */
  public static boolean checkLogin() {
    boolean isAlreadyLogin = isAlreadyLogin();
    if (!isAlreadyLogin) {
      // Callers are expected to use the return value to stop the action; the toast is shown only
      // in the not-logged-in case.
      PromptUtils.showToast("您还没有登录");
    }
    return isAlreadyLogin;
  }

  public static UserInfo getUserInfo() {
    // Reads the same cached entry whose presence isAlreadyLogin tests.
    return Cache.getUserInfo();
  }

  public static void logout() {
    // Removing USER_INFO ends the login state; OrderInfo is cleared as well, matching the clear
    // done after a successful login.
    Cache.delete(ObjectCacheID.USER_INFO);
    OrderInfo.clear();
  }

  /**
   * Returns at once; the caller learns the outcome only through LOGIN_SUCCESS or LOGIN_FAIL. Both
   * callbacks dismiss the progress dialog. An empty user list only shows a toast and posts no
   * notification.
   */
  public static void login(final String phone, final String password,
                           final String smsCode, final boolean rememberUserName) {
    UserSystemAPI.login(phone, password, smsCode).execute(new RequestCallback<UserInfoResult>() {
      @Override
      public void onRequestSuccess(UserInfoResult result) {
        PromptUtils.dismissProgressDialog();
        // Only the first user in the list is cached; an empty list is treated as a failed login.
        if (result.getUserInfoList().size() > 0) {
          Cache.addUserInfo(result.getUserInfoList().get(0));
          if (rememberUserName) {
            Cache.addLastUserName(phone);
          } else {
            // Without remember, any stored last user name from an earlier login is removed.
            Cache.delete(ObjectCacheID.LAST_USER_NAME);
          }
          // clear order related cache
          OrderInfo.clear();
          // reload history orders
          OrderInfo.getInstance();
          // get news
          getNews();
          // Posted after the user is cached and the order reload and news request are started, so
          // listeners can read the user from Cache; news arrives later under GET_NEWS_SUCCESS.
          DataChangeNotification.getInstance().notifyDataChanged(IssueKey.LOGIN_SUCCESS);
        } else {
          PromptUtils.showToast("登录失败！用户信息为空！");
        }
      }

      @Override
      public void onRequestFailure(UserInfoResult result) {
        PromptUtils.dismissProgressDialog();
        // The server's error text is appended to the toast before LOGIN_FAIL is posted.
        PromptUtils.showToast("登录失败！" + result.getError());
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.LOGIN_FAIL);
      }
    });
  }

  /**
   * get Hospital List
   */
  public static void getHospitalList(int custId, String orderType) {
    // Nothing is returned; listeners read the list from Cache after GET_HOSPITAL_SUCCESS, or get
    // GET_HOSPITAL_FAIL with no toast.
    UserSystemAPI.getHospitalList(custId, orderType)
        .execute(new RequestCallback<HospitalListResult>() {
          @Override public void onRequestSuccess(HospitalListResult result) {
            Cache.addHospitalList(result.getDataList());
            DataChangeNotification.getInstance()
                .notifyDataChanged(IssueKey.GET_HOSPITAL_SUCCESS);
          }

          @Override public void onRequestFailure(HospitalListResult result) {
            DataChangeNotification.getInstance().notifyDataChanged(IssueKey.GET_HOSPITAL_FAIL);
          }
        });
  }

  /**
   * get news
   */
  public static void getNews() {
    UserSystemAPI.getNews().execute(new RequestCallback<NewsListResult>() {
      @Override public void onRequestSuccess(NewsListResult result) {
        Cache.addNewsList(result.getDataList());
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.GET_NEWS_SUCCESS);
      }

      // Failures show no toast and post no notification, so listeners hear only about success.
      @Override public void onRequestFailure(NewsListResult result) {

      }
    });
  }

  /**
   * automatic check version every day
   * @param context context
   */
  public static void autoCheckUpdate(Context context) {
    long curTime = System.currentTimeMillis();
    long pre = Preferences.getLong(PreferencesID.PREVIOUS_CHECK_UPDATE_TIME_KEY, 0L);
    // 86400000 ms is 24 × 60 × 60 × 1000, one day. With no stored time the default 0 makes the gap
    // huge, so the first call always checks.
    if (curTime - pre > 86400000L) {
      // The timestamp is stored as soon as the request is started, not on its success, so a failed
      // check still waits a full day before the next automatic one.
      checkUpdate(context, true);

      // 记录上一次获取时间戳
      Preferences.edit().putLong(PreferencesID.PREVIOUS_CHECK_UPDATE_TIME_KEY.name(), curTime).commit();
    }
  }

  /**
   * isAutoCheck hides only the up-to-date and request-failure toasts; the server-data error toasts
   * show either way.
   */
  public static void checkUpdate(final Context context, final boolean isAutoCheck) {
    UserSystemAPI.checkVersion().execute(new RequestCallback<VersionResult>() {
      @Override
      public void onRequestSuccess(VersionResult result) {
        // 判断是否需要更新
        try {
          String pkName = context.getPackageName();
          String versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
          // Versions compare as floats, e.g. installed "1.2" against server "1.3" gives 1.2 < 1.3
          // and enters the update path; a name that is not a number lands in the
          // NumberFormatException branch.
          float curVersion = Float.valueOf(versionName);
          List<Version> versionList = result.getDataList();
          if (versionList.size() > 0) {
            // Only the first entry of the server list is taken as the latest version.
            float latestVersion = Float.valueOf(versionList.get(0).getVersionName());
            if (curVersion < latestVersion) {
              // 如果当前正在下载，不允许取消掉已下载的文件
              if (!isDownloading(context)) {
                checkFileAndDownload(context, result);
              }
            } else if (!isAutoCheck) {
              PromptUtils.showToast("您当前已经是最新版本！");
            }
          } else {
            PromptUtils.showToast("服务器数据异常，没有版本信息");
          }
        } catch (PackageManager.NameNotFoundException e) {
          // A missing own package is only logged; no toast is shown.
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
          PromptUtils.showToast("服务器数据异常，版本名称不能转换成数字");
        }
      }

      @Override
      public void onRequestFailure(VersionResult result) {
        if (!isAutoCheck) {
          PromptUtils.showToast("获取版本信息失败，请重试！");
        }
      }
    });
  }

  private static void showUpdateDialog(final Context context, final VersionResult result) {
    StandardDialog dialog = new StandardDialog(context);
    // Both the text and the click handler use the first list entry, the same one checkUpdate
    // compared.
    dialog.setContentText("发现新版本v" + result.getDataList().get(0).getVersionName() + "\n是否更新？");
    dialog.setPositiveButtonText("更新");
    dialog.setPositiveButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startDownload(context, result.getDataList().get(0).getApkUrl());
      }
    });
    dialog.show();
  }

  private static void startDownload(Context context, String url) {
    // Any URL not ending in .apk only shows a toast; nothing is enqueued or stored.
    if (!url.endsWith(".apk")) {
      PromptUtils.showToast("服务器数据异常，链接地址不是apk文件！");
    } else {
      Uri resource = Uri.parse(url);
      String fileName = UrlUtils.getFileName(url);
      DownloadManager.Request request = new DownloadManager.Request(resource);
      MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
      String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
      request.setMimeType(mimeString);
      request.setShowRunningNotification(true);
      request.setVisibleInDownloadsUi(true);
      // Saving under the URL's file name in public Downloads is what lets checkFileExists find
      // this file at the same path on a later check.
      request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
      request.setTitle("复兴长征-正在下载最新版本……");
      DownloadManager dm = (DownloadManager) context.getApplicationContext()
          .getSystemService(Context.DOWNLOAD_SERVICE);
      if (dm != null) {
        // Id and file name are persisted so isDownloading can query this download's status later;
        // with a null DownloadManager nothing is enqueued or stored.
        long downloadId = dm.enqueue(request);
        Preferences.edit().putLong(PreferencesID.DOWNLOAD_ID.name(), downloadId)
            .putString(PreferencesID.DOWNLOAD_FILE_NAME.name(), fileName).commit();
      }
    }
  }

  private static boolean isDownloading(Context context) {
    // -1 means no download was ever recorded. Only STATUS_RUNNING counts, so pending, paused,
    // finished or failed downloads and unknown ids all give false.
    long downloadId = Preferences.getLong(PreferencesID.DOWNLOAD_ID.name(), -1L);
    if (downloadId != -1L) {
      DownloadManager.Query query = new DownloadManager.Query();
      query.setFilterById(downloadId);
      DownloadManager dm = (DownloadManager) context.getApplicationContext()
          .getSystemService(Context.DOWNLOAD_SERVICE);
      if (dm == null) {
        return false;
      }
      Cursor c = dm.query(query);
      boolean isDownloading = false;
      if (c.moveToFirst()) {
        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        isDownloading = (status == DownloadManager.STATUS_RUNNING);
      }
      c.close();
      return isDownloading;
    }
    return false;
  }

  private static void checkFileAndDownload(Context context, VersionResult result) {
    // Delegates entirely to checkFileExists, which chooses between reusing a file and offering a
    // new download.
    checkFileExists(context, result);
  }

  private static void checkFileExists(Context context, VersionResult result) {
    // Built with the same UrlUtils.getFileName call startDownload uses for its destination, so a
    // file from an earlier download of this URL is found here.
    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        .getAbsolutePath() + File.separator + UrlUtils.getFileName(result.getDataList().get(0).getApkUrl());
    File file = new File(path);
    if (file.exists()) {
      checkFileLength(context, result, file);
    } else {
      showUpdateDialog(context, result);
    }
  }

  private static void checkFileLength(final Context context, final VersionResult result, final File file) {
    // Holds the server's length between the two runnables: the first sets it from the network, the
    // second reads it. It stays 0 if the request throws.
    final AtomicInteger length = new AtomicInteger(0);
    TaskScheduler.execute(new Runnable() {
      @Override
      public void run() {
        try {
          URL url = new URL(result.getDataList().get(0).getApkUrl());
          HttpURLConnection conn = (HttpURLConnection) url.openConnection();
          conn.setRequestMethod("GET");
          conn.connect();
          // Only the reported Content-Length is used; getContentLength gives -1 when the server
          // reports none, which no file length equals, so that file is deleted and re-offered.
          length.set(conn.getContentLength());
          conn.disconnect();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }, new Runnable() {
      @Override
      public void run() {
        // Installs only when the byte count matches and the signing matches, e.g. 5,000,000 bytes
        // on disk against a Content-Length of 5,000,000; a partial 3,000,000-byte file is deleted
        // and the dialog shown again.
        if (file.length() == length.get() && hasSameSignature(context, file)) {
          installApk(context, file);
        } else {
          file.delete();
          showUpdateDialog(context, result);
        }
      }
    });
  }

  /**
   * False when the archive can't be parsed, has no signatures or names another package; otherwise
   * the signature arrays are compared element by element, in order.
   */
  private static boolean hasSameSignature(Context context, File file) {
    PackageManager pm = context.getPackageManager();
    PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
        || !context.getPackageName().equals(archiveInfo.packageName)) {
      return false;
    }
    try {
      PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

  private static void installApk(Context context, File file) {
    Intent installIntent = new Intent(Intent.ACTION_VIEW);
    // FLAG_ACTIVITY_NEW_TASK lets the installer start even when context is not an Activity.
    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    installIntent.setAction(Intent.ACTION_VIEW);
    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    context.startActivity(installIntent);
  }
}
