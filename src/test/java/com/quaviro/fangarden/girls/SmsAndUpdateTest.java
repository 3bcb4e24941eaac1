/*
 * Checks two background features in isolation. An SMS receiver picks a verification code out of a
 * message and posts it to a handler. An update service downloads an archive, reports progress in a
 * notification, and starts the installer only for an archive whose signatures match the installed
 * app. SMS is simulated by broadcasting a hand-built PDU; updates run by starting the service and
 * then waiting on AsyncTask's serial executor. Both paths rely on idling the main looper to
 * deliver what was queued.
 */
package com.quaviro.fangarden.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.StandInServer;
import com.quaviro.fangarden.girls.service.SMSReceiver;
import com.quaviro.fangarden.girls.service.UpdateService;
import com.quaviro.starapp.entity.UpdateInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsAndUpdateTest
{
    /** A GSM SMS-DELIVER PDU carrying the body in UCS-2. */
    private static byte[] pdu(String body) throws Exception
    {
        // The header bytes are fixed, and only the length byte and the text vary with the body.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, 0x69, 0x00, 0x00, 0x00, 0x08,
                0x62, 0x21, 0x61, 0x00, 0x00, 0x00, 0x00 });
        byte[] text = body.getBytes("UTF-16BE");
        // write(int) keeps only the low eight bits, so the body must fit in 255 bytes, that is at
        // most 127 UTF-16 units.
        out.write(text.length);
        out.write(text);
        return out.toByteArray();
    }

    private static List<Message> receive(String body) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        final List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        SMSReceiver receiver = new SMSReceiver(app, handler);
        // The receiver is registered only for this one broadcast and removed afterwards, so
        // repeated calls never stack receivers.
        app.registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu(body) }));
        // Both the broadcast and the handler message wait on the main looper, and idling delivers
        // them before the receiver is removed.
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(receiver);
        return got;
    }

    @Test
    public void smsCodeNeedsBothKeywords() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        String yinyue = app.getString(R.string.sms_word_yinyue);
        String code = app.getString(R.string.sms_word_yanzhengma);
        // A body with both keywords gives exactly one message, with what 0 and the four-digit code
        // as obj.
        List<Message> got = receive("【" + yinyue + "】" + code + " 4821，5 分钟 内 有效");
        assertEquals(1, got.size());
        assertEquals(0, got.get(0).what);
        assertEquals("4821", got.get(0).obj);
        // With only one of the two keywords, no message is posted at all.
        assertTrue(receive(code + " 4821").isEmpty());
        assertTrue(receive(yinyue + " 4821").isEmpty());
    }

    private static File runUpdate(String url) throws Exception
    {
        UpdateInfo info = new UpdateInfo();
        // UpdateInfo is filled through its own JSON parser with just the version and the download
        // URL.
        info.fromJson(new JSONObject().put("new_version", "2.0").put("new_app_url", url));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class).putExtra(UpdateService.UPDATE_INFO, info);
        // The service is created, then started with flags 0 and start id 1, which begins the
        // download.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        // the download runs on AsyncTask's serial executor: a task queued after it runs once it is done
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // After five seconds the test goes on even if the latch never opened.
        done.await(5, TimeUnit.SECONDS);
        // Idling then runs whatever the finished task posted to the main thread, such as
        // AsyncTask's post-execute step.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the path where the test expects the service to write the archive, under external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), "yinyuetai/starapp/app-2.apk");
    }

    @Test
    public void updateDownloadsNotifiesAndInstallsOnlyAnArchiveSignedLikeTheApp() throws Exception
    {
        MockWebServer server = StandInServer.start();
        // Responses are served in order: two 20000-byte bodies for the first two runs and a 404
        // for the third. The fourth run finds the server shut down.
        byte[] body = new byte[20000];
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.enqueue(new MockResponse().setResponseCode(404));
        File apk = runUpdate(server.url("/app-2.apk").toString());
        // Confirms the service requested exactly the given URL path.
        assertEquals("/app-2.apk", server.takeRequest().getPath());

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the update_exist string resource id, which is the id
        // the service is expected to post under.
        Notification n = shadowOf(nm).getNotification(R.string.update_exist);
        assertEquals(app.getString(R.string.download_finish), n.tickerText);
        // Applying the RemoteViews shows what the user would see: a bar at 20000 of 20000, hidden
        // once done, next to the finish text.
        View shown = n.contentView.apply(app, new FrameLayout(app));
        ProgressBar bar = shown.findViewById(R.id.pb_download);
        assertEquals(20000, bar.getMax());
        assertEquals(20000, bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(app.getString(R.string.download_finish), ((TextView) shown.findViewById(R.id.tv_download_success)).getText().toString());
        // not signed like the app: deleted, no installer
        assertFalse(apk.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // reported signed like the app: the installer opens on it
        PackageManager pm = app.getPackageManager();
        Signature[] sig = { new Signature(new byte[] { 1, 2, 3 }) };
        // The installed package and the archive get the same single signature, which is the case
        // where the installer must open.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = sig;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = sig;
        // The archive info is registered by absolute path, so a package-archive lookup for the
        // downloaded file finds it.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Notifications are cleared, so later checks see only what the next run posts.
        nm.cancelAll();
        // no mobile network at all, as on a Wi-Fi-only tablet
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        runUpdate(server.url("/app-2.apk").toString());
        // The installer intent views the file with the package-archive MIME type, and the file is
        // kept for it.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.exists());

        apk.delete();
        nm.cancelAll();
        // The third run is answered with 404, so no file is left behind.
        runUpdate(server.url("/app-2.apk").toString());
        assertFalse(apk.exists());
        // a failed download is not reported as finished
        assertNull(shadowOf(nm).getNotification(R.string.update_exist));
        // With the server shut down, the fourth run cannot connect and must leave no file, no
        // finish notification and no installer.
        server.shutdown();
        nm.cancelAll();
        runUpdate(server.url("/app-2.apk").toString());
        assertFalse(apk.exists());
        assertNull(shadowOf(nm).getNotification(R.string.update_exist));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
