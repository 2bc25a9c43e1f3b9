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
            int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("status")) : 16;
            if (status == 8) {
                listener.onDownloadComplete();
            } else if (status != 16) {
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
