/*
 * Shows a bid's first attached file in an embedded PDF viewer, downloading it into local storage
 * on first use and reusing that copy later. initView binds the views and asks for storage
 * permissions. loadPdf is tied to the same request code. It fetches the attachment list, derives a
 * cache path from a hash of the download URL, and either reuses that file or downloads it on an io
 * thread. The path then reaches the main thread: an empty result shows the empty layout, and a
 * real path opens the viewer. The latest scroll offset inside the PDF is kept for getPageOffset.
 */
package com.dalritor.calsazo.activity.bid.fragment;

import android.Manifest.permission;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.calsazo.toolslibrary.base.BaseFragment;
import com.calsazo.toolslibrary.net.ErrorMsgBean;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.FileConfig;
import com.calsazo.toolslibrary.utils.HashUtils;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.ServerUrl;
import com.dalritor.calsazo.bean.BidProductDesBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.widgets.ContentLayout.ContentPage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class BidProductDesFragment extends BaseFragment implements ContentPage {
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.default_image)
    ImageView defaultImage;
    @BindView(R.id.default_info)
    TextView defaultInfo;
    @BindView(R.id.empty_ll)
    LinearLayout emptyLl;
    Unbinder unbinder;
    private String bidId;
    /**
     * Latest offset from the viewer's page-scroll callback; it stays 0 until the document is
     * scrolled.
     */
    private float pdfPageOffset;
    /**
     * Set on the io thread once the cache path passes the directory check, and read in onError to
     * delete a file that may be partial.
     */
    String pdfPath;

    public static BidProductDesFragment newInstance(String bidId) {
        BidProductDesFragment fragment = new BidProductDesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bid", bidId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bid_fragment_product_des;
    }

    @Override
    protected void initView() {
        bidId = getArguments().getString("bid");
        unbinder = ButterKnife.bind(this, rootView);
        String[] permissions = {permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
        // Request code 1000 must match the @AfterPermissionGranted value on loadPdf, because that
        // match is what starts loading once both permissions are held.
        checkPermissions(1000, permissions);
    }

    @Override
    public void onPermissionsResult(int requestCode, List perms) {
        super.onPermissionsResult(requestCode, perms);
    }

    /**
     * Never called directly in this class. EasyPermissions invokes it through its annotation when
     * request 1000's permissions are granted, which is why it can stay private.
     */
    @AfterPermissionGranted(1000)
    private void loadPdf() {
        RequestBean requestBean = new RequestBean();
        requestBean.put("bid", bidId);
        // subscribeOn puts the request and everything in flatMap, including the download, on the
        // io scheduler.
        ApiClient.getApiService().getAnnexFileList(requestBean.toString())
                .subscribeOn(Schedulers.io())
                // 解析数据
                .flatMap(new Function<BaseResultBean<List<BidProductDesBean>>, ObservableSource<String>>() {

                    @Override
                    public ObservableSource<String> apply(final BaseResultBean<List<BidProductDesBean>> result) throws Exception {

                        // An empty attachment list becomes an empty string, which showResult
                        // treats as the no-file case.
                        if (result.getBody().getData().isEmpty()) {
                            return Observable.just("");
                        }
                        // Only the first attachment is used, and its file id is appended to the
                        // download base URL.
                        final String urlpath = ServerUrl.of("http://cdn.example/downLoad/") + result.getBody().getData().get(0).getFileId();
                        // Hashing the full URL gives one stable file name per attachment, so a
                        // later load of the same file id finds the stored copy. The server's
                        // suffix is appended to the hash, e.g. hash + ".pdf".
                        String hash = HashUtils.hash(urlpath);
                        String localPath = FileConfig.FILE_DIR + hash + result.getBody().getData().get(0).getFileSuffix();
                        // The suffix comes from the response and may contain path segments, so the
                        // resolved path must stay under FILE_DIR. A violation throws, and flatMap
                        // turns that into onError.
                        if (!isInsideDir(new File(FileConfig.FILE_DIR), new File(localPath))) {
                            throw new IOException("Invalid file suffix");
                        }
                        pdfPath = localPath;

                        final File file = new File(pdfPath);
                        // 本地没有缓存时先下载文件
                        if (!file.exists()) {
                            // The download runs when flatMap subscribes to this inner observable,
                            // which happens on the io thread that delivered the response.
                            return Observable.create(new ObservableOnSubscribe<String>() {

                                @Override
                                public void subscribe(ObservableEmitter<String> e) throws Exception {
                                    URL url = new URL(urlpath);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    conn.setRequestMethod("GET");
                                    conn.setConnectTimeout(5 * 1000);
                                    conn.setRequestProperty("Connection", "Keep-Alive");
                                    conn.setRequestProperty("Charset", "UTF-8");
                                    conn.setDoOutput(false);
                                    conn.setDoInput(true);
                                    conn.setUseCaches(false);
                                    conn.connect();
                                    long length = conn.getContentLength();
                                    InputStream ins = null;
                                    FileOutputStream fos = null;
                                    try {
                                        ins = conn.getInputStream();
                                        fos = new FileOutputStream(file);
                                        // Copies the body in 1024-byte chunks. Writing only r
                                        // bytes, the count actually read, keeps a short last chunk
                                        // unpadded: a 2500-byte body is written as 1024 + 1024 +
                                        // 452.
                                        byte[] buffer = new byte[1024];
                                        int r;
                                        long i = 0;
                                        while ((r = ins.read(buffer)) != -1) {
                                            i += r;
                                            fos.write(buffer, 0, r);
                                        }
                                    } finally {
                                        // Streams and connection are released whether the copy
                                        // finished or threw. A thrown exception still reaches
                                        // onError afterwards, with the partial file on disk.
                                        if (fos != null) {
                                            fos.close();
                                        }
                                        if (ins != null) {
                                            ins.close();
                                        }
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                    }
                                    // The path is emitted only after the file is fully written and
                                    // closed, so the viewer never opens a half-written file.
                                    e.onNext(pdfPath);

                                }
                            });
                        }
                        // Cache hit: the existing file is used without any network request.
                        return Observable.just(pdfPath);
                    }
                })
                // 分发到主线程
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before the request goes out, so the loading state
                        // covers both fetching and downloading.
                        showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        // A page left during the download has no views to show the file in.
                        if (getView() == null) {
                            return;
                        }
                        showResult(s);
                    }

                    private void showResult(String file) {
                        if (TextUtils.isEmpty(file)) {
                            pdfView.setVisibility(View.GONE);
                            emptyLl.setVisibility(View.VISIBLE);
                        } else {
                            emptyLl.setVisibility(View.GONE);
                            pdfView.setVisibility(View.VISIBLE);
                            showPdf(file);
                        }
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 删除可能未下载完整的文件
                        if (!TextUtils.isEmpty(pdfPath)) {
                            File file = new File(pdfPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        ErrorMsgBean errorMsgBean = new ErrorMsgBean();
                        errorMsgBean.setCanRetry(false);
                        errorMsgBean.setErrorCode(100);
                        errorMsgBean.setErrorMsg("文件打开错误");
                        errorMsgBean.setSpecial(false);
                        showError(errorMsgBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public float getPageOffset() {
        return pdfPageOffset;
    }

    /**
     * Compares canonical paths, which resolve . and .. segments. The separator is appended so that
     * a sibling such as /x/files2/a.pdf does not count as inside /x/files. /x/files/../a.pdf
     * resolves to /x/a.pdf and fails.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    private void showPdf(String path) {
        File file = new File(path);
        // Vertical swipe starting at page 0, with double tap, annotations and scroll handle off.
        // The page-scroll callback stores each offset in pdfPageOffset.
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .defaultPage(0)
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                        pdfPageOffset = positionOffset;
                    }
                })
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
    }

    @Override
    public View getContentView() {
        return pdfView;
    }


}
