/*
 * Drives the update dialog from the ApkUpdate in its intent. onCreate fills in the texts and hides
 * the later link when forced; the button starts an OkHttp download into the app's download folder,
 * and OkHttp's thread posts progress and results back with runOnUiThread. Once the file is
 * complete, apkFile is set and install hands it to the package installer, after which a non-forced
 * update closes; onDestroy cancels a running download.
 */
package com.dalritor.calsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.bean.ApkUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Shows a new version (extra "apkUpdate", an ApkUpdate) with its notes, downloads the apk and hands
 * it to the system installer. A forced update ("1") has no "later" button and back does nothing.
 */
public class UpdateActivity extends Activity implements View.OnClickListener {

    private ApkUpdate update;
    /**
     * True only for the flag "1"; any other value, null included, allows later and back.
     */
    private boolean forced;
    private TextView progressTv;
    private ProgressBar progressBar;
    private Button updateBtn;
    private TextView laterTv;
    /**
     * Kept so onDestroy can cancel it; null until the first download.
     */
    private Call downloadCall;
    /**
     * Set once the apk is complete; the button then only opens the installer again.
     */
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity);
        // The extra is required: without it update is null and the next line throws.
        update = (ApkUpdate) getIntent().getSerializableExtra("apkUpdate");
        // Comparing from the literal makes a null flag count as not forced.
        forced = "1".equals(update.getIsForceUpdate());

        ((TextView) findViewById(R.id.update_version_tv)).setText("发现新版本 " + update.getVersionNo());
        ((TextView) findViewById(R.id.update_remark_tv)).setText(update.getRemark());
        progressTv = (TextView) findViewById(R.id.update_progress_tv);
        progressBar = (ProgressBar) findViewById(R.id.update_progress_pb);
        updateBtn = (Button) findViewById(R.id.update_btn);
        laterTv = (TextView) findViewById(R.id.update_later_tv);
        updateBtn.setOnClickListener(this);
        laterTv.setOnClickListener(this);
        laterTv.setVisibility(forced ? View.GONE : View.VISIBLE);
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_btn) {
            if (apkFile != null) {
                install(apkFile);
            } else {
                download();
            }
        } else if (v.getId() == R.id.update_later_tv) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!forced) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (downloadCall != null) {
            // Cancelling makes the pending call fail, so the partial file is deleted through
            // onDownloadFailed.
            downloadCall.cancel();
        }
        super.onDestroy();
    }

    private void download() {
        // getExternalFilesDir is null without shared storage; the cache folder is used then.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        // A fixed name, so each download overwrites the previous update.apk.
        final File target = new File(dir, "update.apk");
        // The disabled button keeps a second download from starting on the same file.
        updateBtn.setEnabled(false);
        updateBtn.setText("正在下载");
        progressBar.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressTv.setText("0%");

        // A malformed URL makes Request.Builder.url throw IllegalArgumentException here, on the UI
        // thread.
        downloadCall = new OkHttpClient().newCall(new Request.Builder().url(update.getApk()).build());
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called on OkHttp's thread, for network errors and for a cancelled call.
                onDownloadFailed(target);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    // A non-2xx status or a missing body becomes an IOException, e.g. "HTTP 404",
                    // so it takes the same failure path as a network error.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // -1 when the server sends no length.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        // -1 makes the first percent, even 0, always post.
                        int lastPercent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Without a length the bar stays at 0% until the download ends.
                            if (total > 0) {
                                // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                                // 12,000,000 = 25; multiplying first, in long, keeps the fraction,
                                // and posting only on a change caps UI updates at about 101.
                                final int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(percent);
                                            progressTv.setText(percent + "%");
                                        }
                                    });
                                }
                            }
                        }
                    } finally {
                        // Closed even on a read or write error; the body stream is released by
                        // response.close below.
                        out.close();
                    }
                    // Only reached after the whole body was read and the file closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                onDownloaded(target);
                            }
                        }
                    });
                } catch (IOException e) {
                    // Also covers failures while writing the file, so a partial apk is removed.
                    onDownloadFailed(target);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void onDownloaded(File file) {
        apkFile = file;
        progressBar.setProgress(100);
        progressTv.setText("100%");
        updateBtn.setEnabled(true);
        // The button stays usable, so a cancelled install can be started again.
        updateBtn.setText("立即安装");
        install(file);
        // A forced update stays on screen until the new version replaces this one.
        if (!forced) {
            finish();
        }
    }

    /**
     * Runs on OkHttp's thread: removes a partial file and lets the user try again.
     */
    private void onDownloadFailed(File partial) {
        // The result is ignored; it is false when no file was written.
        partial.delete();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Leaves the views alone once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // The button now offers a retry, which starts over from 0%.
                updateBtn.setEnabled(true);
                updateBtn.setText("重新下载");
                progressBar.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
                Toast.makeText(UpdateActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hands the apk to the package installer; from Android 7 through the app's FileProvider.
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException if nothing handles the apk type.
        startActivity(intent);
    }
}
