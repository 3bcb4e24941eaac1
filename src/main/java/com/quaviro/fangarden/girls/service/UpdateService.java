/*
 * Downloads the app version described by an UpdateInfo extra and shows progress in a custom
 * notification. It opens the package installer only if the downloaded APK has this app's package
 * name and signatures. onCreate gets the NotificationManager that everything else uses.
 * onStartCommand runs one DoUpdateTask at a time, guarded by mInDownLoading. The task sets up the
 * notification, streams the file on a background thread and reports progress to the UI thread
 * through publishProgress. On success it marks the notification finished and calls installApk. The
 * notification objects are shared fields of the service that the task updates.
 */
package com.quaviro.fangarden.girls.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.quaviro.fangarden.girls.R;
import com.quaviro.starapp.entity.UpdateInfo;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

public class UpdateService extends Service
{
    /**
     * A string resource id doubles as the notification id, so onDestroy cancels the same entry the
     * task posts.
     */
    private int NOTIFICATION = R.string.update_exist;
    /**
     * Intent extra key under which the starter must put a Serializable UpdateInfo.
     */
    public final static String UPDATE_INFO = "UpdateInfo";
    private NotificationManager mNotifyManager = null;
    /**
     * True from task start until onPostExecute, so start commands that arrive during a download
     * are ignored.
     */
    private boolean mInDownLoading;
    private RemoteViews mRemoteViews = null;
    /**
     * One Notification instance is reposted under the same id, so each notify call updates a
     * single entry instead of adding a new one.
     */
    private Notification mNotification = new Notification();
    private PendingIntent mPendingIntent = null;
    private UpdateInfo mUpdateInfo;

    @Override
    public void onCreate()
    {
        // 获得通知管理器
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy()
    {
        // 删除Notification
        mNotifyManager.cancel(NOTIFICATION);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY can restart the service with a null intent; such starts are skipped instead
        // of reading a missing extra.
        if (!mInDownLoading && intent != null)
        {
            mUpdateInfo = (UpdateInfo) intent.getSerializableExtra(UPDATE_INFO);
            new DoUpdateTask().execute(0);
            // Set and cleared only on the main thread, where onStartCommand and onPostExecute both
            // run.
            mInDownLoading = true;
        }
        return START_STICKY;
    }

    private class DoUpdateTask extends AsyncTask<Integer, Integer, Integer>
    {

        /**
         * Written by doInBackground and read by onPostExecute, which runs after it.
         */
        private File apk;

        public final static int HTTP_SO_TIMEOUT = 10000;

        public final static String HTTP_GET = "GET";

        /**
         * Content length from the server; -1 when the length is unknown.
         */
        private int fileSize = 0;

        /**
         * Bytes written so far. loadApk increments it while onProgressUpdate reads it on the UI
         * thread.
         */
        private int curPos = 0;

        @Override
        protected Integer doInBackground(Integer... params)
        {
            // Must run before any publishProgress, because onProgressUpdate and onPostExecute use
            // the mRemoteViews it creates.
            initUpdateNotification();
            apk = loadApk(mUpdateInfo.getNewAppUrl());
            // 0 when the APK was downloaded, 1 when the download failed (a null apk).
            return apk != null ? 0 : 1;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            // Only code 1 changes the view; the publishProgress(0) sent when the response arrives
            // matches no case.
            switch (values[0])
            {
                case 1:
                    String title = getString(R.string.download_version) + mUpdateInfo.getNewVersion();
                    mRemoteViews.setTextViewText(R.id.tv_download_title, title);// 显示下载版本
                    mRemoteViews.setViewVisibility(R.id.tv_download_title, View.VISIBLE);
                    mRemoteViews.setProgressBar(R.id.pb_download, fileSize, curPos, false);// 设置进度条
                    mRemoteViews.setViewVisibility(R.id.pb_download, View.VISIBLE);
                    // Uses long math so curPos * 100 cannot overflow an int on large files.
                    // Example: 2,500,000 of 10,000,000 bytes shows 25%. fileSize is at least 100
                    // here, since code 1 is only sent when fileSize / 100 > 0.
                    mRemoteViews.setTextViewText(R.id.tv_download_progress, curPos * 100L / fileSize + "%");// /显示进度百分比
                    mRemoteViews.setViewVisibility(R.id.tv_download_progress, View.VISIBLE);
                    mRemoteViews.setViewVisibility(R.id.tv_download_speed, View.GONE);
                    mRemoteViews.setViewVisibility(R.id.tv_download_success, View.GONE);
                    mNotification.tickerText = title;
                    mNotifyManager.notify(NOTIFICATION, mNotification);
                    break;
            }
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            // Cleared for every result, so after a failure a new start command can retry the
            // download.
            mInDownLoading = false;
            // Failure (1) has no case, so the notification keeps its last progress state.
            switch (result)
            {
                case 0:
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    String str = Utils.Format_TIME.format(curDate);
                    mRemoteViews.setTextViewText(R.id.tv_download_progress, str);// 显示完成时间
                    mRemoteViews.setViewVisibility(R.id.pb_download, View.GONE);// 隐藏进度条
                    mRemoteViews.setViewVisibility(R.id.tv_download_speed, View.GONE);
                    mRemoteViews.setViewVisibility(R.id.tv_download_success, View.VISIBLE);
                    mRemoteViews.setTextViewText(R.id.tv_download_success, getString(R.string.download_finish));
                    mNotification.tickerText = getString(R.string.download_finish);
                    mNotifyManager.notify(NOTIFICATION, mNotification);
                    installApk(apk);
                    break;
            }
        }

        /**
         * 安装App
         * 
         * @param apk
         */
        private void installApk(File apk)
        {
            if (null == apk || !apk.exists())
            {
                return;
            }
            // An APK that fails the check is deleted and never handed to the installer.
            if (!isSignedLikeThisApp(apk))
            {
                LogUtil.e("apk signature mismatch: " + apk.getAbsolutePath());
                apk.delete();
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // Required because startActivity is called from a Service, which has no task of its
            // own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        private boolean isSignedLikeThisApp(File apk)
        {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects archives that cannot be parsed, carry no signatures, or declare a package
            // name other than this app's.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName))
            {
                return false;
            }
            try
            {
                PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                // Compares the signature arrays element by element in order, so every signer must
                // match the installed app.
                return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
            } catch (PackageManager.NameNotFoundException e)
            {
                return false;
            }
        }

        private File loadApk(String url)
        {
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            InputStream is = null;
            HttpURLConnection connection = null;
            File file = null;
            // Files go into a fixed folder under external storage, which is created on first use.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yinyuetai/starapp/";
            LogUtil.i("filepath" + filePath);
            try
            {
                File fileDir = new File(filePath);
                if (!fileDir.exists())
                {
                    fileDir.mkdirs();
                }
                // URL地址为空。直接退出
                if (url == null || "".equals(url.trim()))
                {
                    // A null return here makes doInBackground report failure 1.
                    return file;
                }

                // The local name is the last path segment of the URL, e.g. a URL ending in
                // /files/app-2.apk saves as app-2.apk.
                String[] st = url.split("/");
                String apkName = st[st.length - 1];
                file = new File(filePath + apkName);
                file.createNewFile();
                LogUtil.i("filepath==" + filePath + apkName);

                // delete file width same name
                if (file.exists())
                {
                    // Removes any file of that name; the FileOutputStream below creates it again.
                    file.delete();
                }

                URL urlValid = new URL(url);
                ConnectivityManager connectivityManager = (ConnectivityManager) UpdateService.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // When the mobile network is connected, the system default proxy is used if one is
                // set; otherwise the connection is direct.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED)
                {
                    String hostName = Proxy.getDefaultHost();
                    int port = Proxy.getDefaultPort();

                    if (!Utils.isEmpty(hostName))
                    {
                        java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
                                hostName, port));
                        connection = (HttpURLConnection) urlValid.openConnection(proxy);
                    }
                    else
                    {
                        connection = (HttpURLConnection) urlValid.openConnection();
                    }
                }
                else
                {
                    connection = (HttpURLConnection) urlValid.openConnection();
                }

                // Connect and read each time out after 10 seconds. A timeout arrives as an
                // IOException and yields a null file.
                connection.setConnectTimeout(HTTP_SO_TIMEOUT);
                connection.setRequestMethod(HTTP_GET);
                connection.setReadTimeout(HTTP_SO_TIMEOUT);
                connection.setInstanceFollowRedirects(true);
                connection.connect();
                int responseCode = connection.getResponseCode();
                // Both 200 and 206 are read as the body; any other status returns null.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL)
                {
                    fileSize = connection.getContentLength();
                    // Progress is published about once per 1% of the file. With fileSize
                    // 10,000,000, add_unit is 100,000, so an update goes out each time 100,000 or
                    // more bytes have arrived since the last one. count is reset to zero, not
                    // reduced, so bytes past the threshold are not carried over.
                    int add_unit = fileSize / 100;
                    int count = 0;
                    publishProgress(0);
                    is = connection.getInputStream();
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[8192];
                    int length = -1;
                    while ((length = bis.read(buffer)) != -1)
                    {
                        fos.write(buffer, 0, length);
                        curPos += length;
                        count += length;
                        LogUtil.i("length= " + fileSize + ",count = " + count);
                        // 长度未知或过小时不更新进度
                        if (add_unit > 0 && count / add_unit > 0)
                        {
                            publishProgress(1);
                            count = 0;
                        }
                    }
                    // Closed here on success; the finally block closes them again on every path,
                    // including errors.
                    fos.flush();
                    fos.close();
                    bis.close();
                    is.close();
                }
                else
                {
                    file = null;
                }

            } catch (MalformedURLException ex)
            {
                // Each exception path returns null, which the task treats as a failed download.
                file = null;
                LogUtil.e(ex.getMessage() + "");
            } catch (ProtocolException ex)
            {
                file = null;
                LogUtil.e(ex.getMessage() + "");
            } catch (IOException ex)
            {
                file = null;
                LogUtil.e(ex.getMessage() + "");
            } finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    } catch (IOException e)
                    {
                        LogUtil.e(e.getMessage() + "");
                    }
                }

                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    } catch (IOException e)
                    {
                        LogUtil.e(e.getMessage() + "");
                    }
                }
                if (bis != null)
                {
                    try
                    {
                        bis.close();
                    } catch (IOException e)
                    {
                        LogUtil.e(e.getMessage() + "");
                    }
                }

                // Runs after the streams are closed, releasing the connection on both success and
                // failure.
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
            return file;
        }
    }

    /**
     * Sets up the shared notification's layout, click intent, icon and sound; it must run before
     * the first notify.
     */
    private void initUpdateNotification()
    {
        // 创建通知的布局文件，对通知进行设置显示
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_dowloading);
        Intent intent = new Intent();
        mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ONLY_ALERT_ONCE stops the sound from replaying on each progress repost, and AUTO_CANCEL
        // removes the entry when it is tapped.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        mNotification.contentView = mRemoteViews;
        mNotification.contentIntent = mPendingIntent;
        mNotification.icon = R.drawable.notify_icon;
        mNotification.defaults |= Notification.DEFAULT_SOUND;
    }
}
