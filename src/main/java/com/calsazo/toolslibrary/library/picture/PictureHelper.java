/*
 * Runs an image-picking flow: a Matisse gallery selection with optional camera capture, then an
 * optional UCrop crop or background compression, ending in a list of file paths passed to a
 * PictureCallback. Callers configure it with the chained setters and setActivity or setFragment,
 * call pickImages, and then forward the host's onActivityResult here. Crop results return through
 * that same method under a second request code. When a fragment is set, it takes precedence over
 * the activity for launching screens, supplying the context and binding the lifecycle. Parcelling
 * keeps only the camera fields and option flags, so the activity or fragment must be set again
 * after a restore.
 */
package com.calsazo.toolslibrary.library.picture;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.calsazo.toolslibrary.R;
import com.calsazo.toolslibrary.utils.CollectionUtils;
import com.calsazo.toolslibrary.utils.FileUtils;
import com.calsazo.toolslibrary.utils.ImageUtils;
import com.calsazo.toolslibrary.utils.PathConfig;
import com.calsazo.toolslibrary.widget.loading.SpotsDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.filter.GifSizeFilter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PictureHelper implements Parcelable {

    private RxAppCompatActivity activity;
    /**
     * Created fresh for each compression run and set back to null when dismissed.
     */
    protected SpotsDialog progressDialog;
    private PictureCallback callback;
    private Uri cameraUri;
    /**
     * Read when a result arrives under request code 20000; it survives parcelling.
     */
    private String cameraPath;
    /**
     * When non-null, pickImages uses it unchanged, so maxCount and captureEnabled have no effect
     * on it.
     */
    private SelectionCreator matisseBuilder;

    private RxFragment fragment;
    private int maxCount = 1;
    private boolean captureEnabled = true;

    /**
     * Takes effect only when exactly one non-GIF path comes back.
     */
    private boolean cropEnabled = false;
    private boolean compressEnabled = false;
    /**
     * Not written to the parcel, so a restored instance goes back to true.
     */
    private boolean showProgress=true;



    public void setActivity(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void setFragment(RxFragment fragment) {
        this.fragment = fragment;
    }


    private PictureHelper() {
    }



    /**
     * Fields are read in exactly the order writeToParcel writes them; changing either side alone
     * corrupts the restored values.
     */
    protected PictureHelper(Parcel in) {
        cameraPath = in.readString();
        cameraUri = in.readParcelable(Uri.class.getClassLoader());
        maxCount = in.readInt();
        captureEnabled = in.readByte() != 0;
        cropEnabled = in.readByte() != 0;
        compressEnabled = in.readByte() != 0;
    }


    public static final Creator<PictureHelper> CREATOR = new Creator<PictureHelper>() {
        @Override
        public PictureHelper createFromParcel(Parcel in) {
            return new PictureHelper(in);
        }

        @Override
        public PictureHelper[] newArray(int size) {
            return new PictureHelper[size];
        }
    };

    public PictureHelper(@Nullable RxAppCompatActivity activity) {
        this.activity = activity;

    }


    /**
     * Non-positive values are clamped, e.g. 0 or -3 become 1, while 9 stays 9.
     */
    public PictureHelper setMaxCount(int maxCount) {
        this.maxCount = maxCount <= 0 ? 1 : maxCount;
        return this;
    }

    public PictureHelper setCapture(boolean captureEnabled) {
        this.captureEnabled = captureEnabled;
        return this;
    }


    public PictureHelper setCrop(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        return this;
    }

    public PictureHelper setCompress(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
        return this;
    }





    public void pickImages() {
        // A preset builder is used unchanged. Otherwise one is built from the current maxCount and
        // captureEnabled, with the fragment taking precedence over the activity as the result target.
        SelectionCreator selection = matisseBuilder;
        if (selection == null) {
            Matisse matisse;
            if (fragment != null) {
                matisse = Matisse.from(fragment);
            } else {
                matisse = Matisse.from(activity);
            }

            // The capture authority is the app package name plus ".FileProvider", which must match
            // a FileProvider declared by the app. The GIF filter's last argument is 5 * 1024 *
            // 1024 = 5242880 bytes.
            selection = matisse.choose(MimeType.ofImage(), true)
                    .countable(true)
                    .capture(captureEnabled)
                    .captureStrategy(new CaptureStrategy(true, getContext().getPackageName() + ".FileProvider"))
                    .maxSelectable(maxCount)
                    .showSingleMediaType(true)
                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                    .gridExpectedSize(getContext().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine()); // 图片加载引擎
        }
        // 20002: select photo request
        selection
                .forResult(20002);
    }


    /**
     * The host must forward its results here. A result that is not RESULT_OK, has null data or has
     * no callback is dropped with no callback at all, and so is any request code not handled
     * below.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, PictureCallback callback) {

        // 完成回调
        if (resultCode == Activity.RESULT_OK && data != null && callback != null) {
            // 20001: crop, 20002: select photo, 20000: take photo
            if (requestCode == 20001) {
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    // Cropping always yields a single file, so success carries a one-element list.
                    String cropPath = resultUri.getPath();
                    List<String> results = new ArrayList<>();
                    results.add(cropPath);
                    callback.onSuccess(results);
                } else {
                    callback.onFailure();
                }
            }else if (requestCode == 20002) {
                List<String> results = Matisse.obtainPathResult(data);
                // A null or empty selection is reported as failure.
                if (!CollectionUtils.isNotEmpty(results)) {
                    callback.onFailure();
                    return;
                }
                processResults(results, callback);
            }else if (requestCode == 20000){
                File file = new File(cameraPath);
                // The camera result is accepted only if the capture file actually exists on disk.
                if (file.exists()) {
                    List<String> results = new ArrayList<>();
                    results.add(cameraPath);
                    processResults(results, callback);
                } else {
                    callback.onFailure();
                }

            }
        }
    }


    /**
     * Cropping wins over compression. For example, two JPEGs with both flags on are compressed,
     * one JPEG is cropped, and one GIF is compressed if enabled and otherwise returned unchanged.
     * The crop branch does not call the callback here; its result arrives later under request code
     * 20001. The extension check looks only at the first path.
     */
    private void processResults(List<String> results, PictureCallback callback) {
        String extension = FileUtils.getExtension(results.get(0));
        if (cropEnabled && results.size() == 1 && !"gif".equalsIgnoreCase(extension)) {
            startCrop(results.get(0), createCropOptions());
        } else if (compressEnabled) {
            // Binding to the fragment's or the activity's lifecycle stops delivery once that
            // component is torn down.
            if (fragment != null) {
                compressImages(results, fragment.bindToLifecycle(), callback);
            } else {
                compressImages(results, activity.bindToLifecycle(), callback);
            }
        } else {
            callback.onSuccess(results);
        }
    }


    /**
     * Compression runs on the io scheduler and results are delivered on the main thread. GIF paths
     * pass through unchanged, and outputs are collected in input order. The callback gets the
     * whole list only on completion; an error reports failure with no partial results.
     */
    private void compressImages(final List<String> paths, LifecycleTransformer<String> lifecycleTransformer, final PictureCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                for (String file : paths) {
                    String extension = FileUtils.getExtension(file);
                    if ("gif".equalsIgnoreCase(extension)) {
                        e.onNext(file);
                    } else {
                        e.onNext(ImageUtils.compress(file));
                    }

                }
                e.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(lifecycleTransformer)
                .subscribe(new Observer<String>() {

                    // Each subscription gets its own list, so separate runs never mix their paths.
                    List<String> results = new ArrayList<>();

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Any dialog left from an earlier run is closed before the field is
                        // replaced.
                        dismissProgress();

                        if (showProgress){
                            progressDialog = new SpotsDialog(getContext());
                            progressDialog.show();
                        }


                    }

                    @Override
                    public void onNext(String s) {
                        addResult(s);
                    }

                    public void addResult(String s) {
                        this.results.add(s);
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onFailure();
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                        callback.onSuccess(results);
                    }
                });
    }


    private UCrop.Options createCropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG); // 设置压缩格式(JPEG, PNG)
        options.setCompressionQuality(90); // 设置压缩质量(0-100)
        options.withAspectRatio(1, 1); // 设置裁剪比例
        options.setFreeStyleCropEnabled(true); // 可调整的裁剪区域
        // Cropped output goes straight to the callback without passing through compressImages, so
        // the compress flag is handed to the crop options instead.
        options.setImageNeddZip(compressEnabled);
        return options;
    }

    /**
     * 开启剪切
     */
    private void startCrop(String path, UCrop.Options options) {

        // The name comes from the current time in milliseconds, so each crop within the same
        // directory gets a distinct file.
        String cropPath = PathConfig.IMAGE_DIR + new Date().getTime() + ".jpg";

        File targetFile = new File(PathConfig.IMAGE_DIR);
        // The directory must exist before UCrop can write its output file there.
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }

        UCrop ucrop = UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(new File(cropPath)))
                ;
        ucrop.withOptions(options);
        if (fragment != null) {
            // Starting from the fragment routes the crop result to the fragment's onActivityResult
            // instead of the activity's.
            ucrop.start(fragment.getContext(), fragment, 20001);
        } else {
            ucrop.start(activity, 20001);
        }


    }


    private Context getContext() {
        // The fragment's host activity is preferred whenever a fragment is set.
        return fragment != null ? fragment.getActivity() : activity;
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field makes later calls do nothing until a new dialog is created.
            progressDialog = null;
        }
    }


    /**
     * After this call, launching or compressing needs setActivity or setFragment again.
     */
    public void release() {
        dismissProgress();
        this.activity = null;
        this.fragment = null;
        this.callback = null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay in step with the Parcel constructor.
        dest.writeString(cameraPath);
        dest.writeParcelable(cameraUri, flags);
        dest.writeInt(maxCount);
        dest.writeByte((byte) (captureEnabled ? 1 : 0));
        dest.writeByte((byte) (cropEnabled ? 1 : 0));
        dest.writeByte((byte) (compressEnabled ? 1 : 0));
    }


    /**
     * onSuccess receives local file paths; after a crop the list has exactly one entry.
     */
    public interface PictureCallback {

        void onSuccess(List<String> results);

        void onFailure();

    }


}
