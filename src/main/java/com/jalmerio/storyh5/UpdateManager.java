/*
 * Queues an APK download through the system download manager and shows a toast as soon as the
 * request is queued, not when the download finishes.
 */
package com.jalmerio.storyh5;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

public class UpdateManager {

    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void downloadApk(String title, String apkUrl, String toastStr) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(title);
        // The title doubles as the file name, so title "T" is saved as T.apk in the public
        // Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
    }
}
