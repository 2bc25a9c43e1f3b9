/*
 * Downloads an APK through the system DownloadManager when the status text is tapped, and shows
 * progress and completion reported by the helper's listener callbacks. A click builds the request,
 * stores the target path and download id on the helper, then schedules the helper's progress
 * runnable on its handler.
 */
package com.test.sakura;

import android.app.Activity;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import lib.download.util.DownloadHelper;

import java.io.File;
import java.util.UUID;

public class MainActivity extends Activity implements DownloadHelper.DownloadListener {
    /* 下载链接 */
    public String downloadUrl;
    /* apk 文件名 */
    public String apkFileName;

    /* 下载器 */
    public DownloadHelper downloader;

    public TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        statusView = findViewById(R.id.activity_main_download);

        downloadUrl = getString(R.string.app_info_download_url);
        downloader = new DownloadHelper(this);
        downloader.listener = this;

        // A name-based UUID is deterministic, so the same URL always maps to the same file name.
        apkFileName = UUID.nameUUIDFromBytes(downloadUrl.getBytes()).toString();
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending progress callback means a download is already being polled, so
                // repeated taps do not enqueue a second request.
                if (downloader.handler.hasCallbacks(downloader.progressRunnable)) return;
                String fileName = apkFileName + ".apk";
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                request.setAllowedOverRoaming(false);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle(downloader.context.getString(R.string.app_info_name));
                request.setDescription("《" + downloader.context.getString(R.string.app_info_name) + "》下载中...");
                request.setVisibleInDownloadsUi(true);
                // The app-specific external downloads directory is used as the destination folder.
                File file = new File(downloader.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                Log.i("DownloadUtils", file.getAbsolutePath());
                request.setDestinationUri(Uri.fromFile(file));
                downloader.filePath = file.getAbsolutePath();
                if (downloader.downloadManager == null) {
                    downloader.downloadManager = (DownloadManager) downloader.context.getSystemService(DOWNLOAD_SERVICE);
                }
                DownloadManager manager = downloader.downloadManager;
                // If no DownloadManager is available, nothing is enqueued and downloadId keeps its
                // previous value, yet polling is still scheduled below.
                if (manager != null) {
                    downloader.downloadId = manager.enqueue(request);
                }
                // 定时轮询下载进度
                downloader.handler.postDelayed(downloader.progressRunnable, 750L);
            }
        });
    }

    @Override
    public void onProgress(long downloadedSize, long fileSize) {
        // Multiplying before dividing keeps integer precision, e.g. 512 of 2048 bytes gives 51200
        // / 2048 = 25%.
        statusView.setText("正在下载：" + downloadedSize * 100L / fileSize + "%");
    }

    @Override
    public void onDownloadComplete() {
        statusView.setText("安装");
    }
}
