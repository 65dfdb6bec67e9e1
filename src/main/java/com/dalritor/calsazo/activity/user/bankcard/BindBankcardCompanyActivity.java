/*
 * Collects a company bank account's details and a photo of its opening permit, then submits them
 * through two chained network calls. initView reads realName and identityNo from the launching
 * intent, puts a submit action in the title bar and fills the two account-type choices.
 * onViewClicked handles type selection, photo removal and the permission request that leads to
 * takePhoto, and onActivityResult stores the picked image in imagePath and swaps the placeholder
 * for a preview. submit checks every field and the file, uploads the file, and only when the
 * upload status is "0000" sends the bind request with the returned file id, then returns RESULT_OK
 * and finishes.
 */
package com.dalritor.calsazo.activity.user.bankcard;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.library.picture.PictureHelper;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.ExceptionHandle;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.GlideImageLoader;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.RoundAngleImageView;
import com.calsazo.toolslibrary.widget.ListDialog;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.UploadFileBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pub.devrel.easypermissions.AfterPermissionGranted;

public class BindBankcardCompanyActivity extends BaseActivity {

    @BindView(R.id.bankcard_name_et)
    EditText bankcardNameEt;
    @BindView(R.id.bankcard_type_tv)
    TextView bankcardTypeTv;
    @BindView(R.id.bankcard_number_et)
    EditText bankcardNumberEt;
    @BindView(R.id.bank_name_et)
    EditText bankNameEt;
    @BindView(R.id.lianhang_number_et)
    EditText lianhangNumberEt;
    @BindView(R.id.image_iv)
    RoundAngleImageView imageIv;
    @BindView(R.id.del_iv)
    ImageView delIv;
    @BindView(R.id.image_rl)
    RelativeLayout imageRl;
    @BindView(R.id.image_ll)
    LinearLayout imageLl;

    /**
     * Options shown by the type dialog; submit sends accountCardType "01" when the chosen label
     * equals the first entry and "02" for anything else, so the order of the entries matters.
     */
    private List<String> bankcardTypes = new ArrayList<>();

    /**
     * Local path of the picked permit image; null or empty means no image. Every place that clears
     * it also shows imageLl and hides imageRl, so the preview and the path stay in step.
     */
    private String imagePath;
    /**
     * Replaced in initView by the intent extras, which become null if the caller did not supply
     * them; both are sent unchanged in the bind request.
     */
    String realName = "";
    String identityNo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.bindbankcard_company_activity;
    }

    @Override
    protected void initView() {
        realName = getIntent().getStringExtra("realName");
        identityNo = getIntent().getStringExtra("identityNo");

        initTitleWithRight("企业账户绑卡", "提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        ButterKnife.bind(this);

        // Clearing first keeps the list at exactly two entries even if initView runs again.
        bankcardTypes.clear();
        bankcardTypes.add("基本户");
        bankcardTypes.add("一般户");
    }

    @OnClick({R.id.bankcard_type_tv, R.id.image_iv, R.id.del_iv, R.id.image_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bankcard_type_tv:
                new ListDialog(this, bankcardTypes, bankcardTypeTv.getText().toString()) {
                    @Override
                    public void onItemSelected(int position, String data) {
                        // The chosen label is written back to bankcardTypeTv, which submit reads
                        // both for validation and for the accountCardType code.
                        bankcardTypeTv.setText(data);
                    }
                }.show();
                break;
            case R.id.image_iv:
                if (!TextUtils.isEmpty(imagePath)) {

                }
                break;
            case R.id.del_iv:
                // Returns to the placeholder state and empties the path, so submit will ask for a
                // new image.
                imageRl.setVisibility(View.GONE);
                imageLl.setVisibility(View.VISIBLE);
                imagePath = "";
                break;
            case R.id.image_ll:
                // The request code matches the @AfterPermissionGranted value on takePhoto, so
                // EasyPermissions calls takePhoto once both permissions are granted for that code.
                checkPermissions(10010, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
        }
    }

    /**
     * Opens the picker for a single image with camera capture, cropping and compression; the
     * result comes back through onActivityResult.
     */
    @AfterPermissionGranted(10010)
    private void takePhoto() {
        getPictureHelper()
                .setMaxCount(1)
                .setCapture(true)
                .setCrop(true)
                .setCompress(true)
                .pickImages();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // PictureHelper reads the result and calls onSuccess with the paths; only the first path
        // is used, since takePhoto limits the count to one.
        getPictureHelper().onActivityResult(requestCode, resultCode, data, new PictureHelper.PictureCallback() {
            @Override
            public void onSuccess(List<String> result) {
                // A null or empty result keeps the previous image and layout unchanged.
                if (result != null && !result.isEmpty()) {
                    imagePath = result.get(0);
                    GlideImageLoader.loadImage(imageIv, imagePath);
                    imageRl.setVisibility(View.VISIBLE);
                    imageLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {

            }
        });

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submit() {
        String cardName = bankcardNameEt.getText().toString();
        String cardType = bankcardTypeTv.getText().toString();
        final String cardNo = bankcardNumberEt.getText().toString();
        final String bankName = bankNameEt.getText().toString();
        final String bankLineCode = lianhangNumberEt.getText().toString();

        if (TextUtils.isEmpty(cardName)) {
            ToastUtil.show("请输入对公账户名称");
            return;
        }

        if (TextUtils.isEmpty(cardType)) {
            ToastUtil.show("请选择账户类型");
            return;
        }

        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.show("请输入对公账号");
            return;
        }

        if (TextUtils.isEmpty(bankName)) {
            ToastUtil.show("请输入开户行名称");
            return;
        }

        if (TextUtils.isEmpty(bankLineCode)) {
            ToastUtil.show("请输入支付联行号");
            return;
        }

        if (TextUtils.isEmpty(imagePath)) {
            showToast("请上传开户许可证");
            return;
        }

        // The picked file may have been removed since it was chosen; if so the form is reset as if
        // the photo had been deleted, and the user must pick again.
        File file = new File(imagePath);
        if (!file.exists() || !file.isFile()) {
            showToast("文件不存在请重新上传");
            imagePath = "";
            imageRl.setVisibility(View.GONE);
            imageLl.setVisibility(View.VISIBLE);
            return;
        }

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The multipart field is named "file" and carries the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // Upload the opening permit first, then bind the card with the returned file id
        ApiClient.getApiService()
                .uploadFile(part)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(new Function<UploadFileBean, ObservableSource<BaseResultBean>>() {
                    @Override
                    public ObservableSource<BaseResultBean> apply(UploadFileBean data) throws Exception {
                        // Any other status turns into a ServerException, so the bind request is
                        // never sent and BaseObserver receives the error instead.
                        if ("0000".equals(data.getStatus())) {
                            RequestBean requestBean = new RequestBean();
                            requestBean.put("realName", realName);

                            // Example: choosing the first label gives "01"; choosing the second
                            // gives "02".
                            if (bankcardTypeTv.getText().toString().equalsIgnoreCase("基本户"))
                                requestBean.put("accountCardType", "01");
                            else
                                requestBean.put("accountCardType", "02");

                            requestBean.put("cardNo", cardNo);
                            requestBean.put("identityNo", identityNo);
                            requestBean.put("bankName", bankName);
                            requestBean.put("bankLineCode", bankLineCode);
                            requestBean.put("cardType", "1");
                            requestBean.put("cardProp", "1");
                            // Links the bind request to the upload by the first file id in the
                            // upload response.
                            requestBean.put("openingPermitImagePath", data.getBody().getData().get(0).getFileId());
                            // The bind call's stream replaces the upload's, so the observer
                            // receives only the bind result.
                            return ApiClient.getApiService().bindCompanyBankcard(requestBean.toString())
                                    .compose(ApiClient.checkResult());
                        } else {
                            return Observable.error(new ExceptionHandle.ServerException(Integer.parseInt(data.getStatus()), data.getMessage()));
                        }
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResultBean>(this) {
                    @Override
                    public void onResult(BaseResultBean data) {
                        // The result is set before finish so the caller sees RESULT_OK, which
                        // MyBankCardListActivity uses to reload its list.
                        setResult(RESULT_OK);
                        finish();
                        ToastUtil.show("绑定成功");
                    }
                });
    }
}
