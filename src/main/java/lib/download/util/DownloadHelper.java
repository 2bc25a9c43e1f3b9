/*
 * Polls the platform DownloadManager about one download id and reports its state to a listener on
 * the handler's thread. The runnable reads status, total size and bytes so far. While the download
 * runs it calls onProgress and reposts itself every 750 ms; once it succeeds it calls
 * onDownloadComplete and stops. Set downloadManager, downloadId and listener before the runnable
 * is first posted.
 */
package lib.download.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

public class DownloadHelper {
    public Context context;
    public DownloadListener listener;
    public DownloadManager downloadManager;
    public long downloadId;
    public String filePath;
    public Handler handler = new Handler();

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            // A missing row counts as failed, which stops polling without any callback.
            int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("status")) : DownloadManager.STATUS_FAILED;
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                listener.onDownloadComplete();
            } else if (status != DownloadManager.STATUS_FAILED) {
                long fileSize = cursor.getLong(cursor.getColumnIndex("total_size"));
                if (fileSize > 0) {
                    listener.onProgress(cursor.getLong(cursor.getColumnIndex("bytes_so_far")), fileSize);
                }
                handler.postDelayed(this, 750L);
            }
            cursor.close();
        }
    };

    public DownloadHelper(Context context) {
        this.context = context;
    }

    public interface DownloadListener {
        void onProgress(long downloadedSize, long fileSize);

        void onDownloadComplete();
    }
}
