/*
 * Drives MainActivity under Robolectric through one download. A click starts a shadowed
 * DownloadManager request, and the test then edits that request's sizes and status. Each time it
 * advances the main looper by the helper's 750 ms poll interval, so the label shows that state. It
 * checks the request URI, the target path and the label texts.
 */
package com.test.sakura;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void tapDownloadsApkShowingProgressThenInstall() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("下载", activity.statusView.getText().toString());
        activity.statusView.performClick();
        var request = shadowOf(shadowOf(activity.downloader.downloadManager).getRequest(activity.downloader.downloadId));
        assertEquals("http://localhost/sakura.apk", request.getUri().toString());
        assertEquals(activity.getExternalFilesDir("Download") + "/" + activity.apkFileName + ".apk", activity.downloader.filePath);
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        // With 50 of 200 bytes done, the label shows 25 percent.
        assertEquals("正在下载：25%", activity.statusView.getText().toString());
        activity.statusView.performClick();
        // 8 is DownloadManager.STATUS_SUCCESSFUL, so the next poll reports completion.
        request.setStatus(8);
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        assertEquals("安装", activity.statusView.getText().toString());
    }
}
