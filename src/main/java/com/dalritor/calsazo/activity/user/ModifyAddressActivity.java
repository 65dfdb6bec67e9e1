/*
 * Lets the user pick a province, city and county, enter a detailed address, and save both to the
 * user's profile. initViews downloads an area file and builds three nested lists whose positions
 * line up: provinces, cities per province, and counties per city. The city picker shows these
 * lists as three linked columns and stores the chosen keys in provinceCode, cityCode and
 * countyCode. The commit button validates the two text fields and sends those codes with the
 * address. A head code of "0000" closes the screen with RESULT_OK.
 */
package com.dalritor.calsazo.activity.user;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.EmptyUtil;
import com.calsazo.toolslibrary.utils.KeyboardUtil;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.ServerUrl;
import com.dalritor.calsazo.bean.AddressBean;
import com.dalritor.calsazo.bean.RequestBean;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系地址
 */

public class ModifyAddressActivity extends BaseActivity {
    @BindView(R.id.rLayout_choose_city)
    RelativeLayout rLayoutChooseCity;//城市选择
    @BindView(R.id.edit_whole_addr)
    EditText editWholeAddr;//地址
    @BindView(R.id.edit_city)
    EditText editCity;
    @BindView(R.id.commit_btn)
    Button commitBtn;//完成按钮

    /**
     * parseAreaData fills these lists. cityList.get(i) holds the cities of provinceList.get(i),
     * and countyList.get(i).get(j) holds the counties of city j in that province. The picker and
     * onOptionsSelect depend on these positions matching.
     */
    private ArrayList<AddressBean> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<AddressBean>> cityList = new ArrayList<>();//市
    private ArrayList<ArrayList<ArrayList<AddressBean>>> countyList = new ArrayList<>();//区、县

    /**
     * Keys of the last picker selection, which are sent on save; they stay empty until a selection
     * is made.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String countyCode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.modifyaddress_activity;
    }

    @Override
    protected void initViews() {
        setTitleText("联系地址");
        ButterKnife.bind(this);
        loadAreaData();

    }

    //获取地址库
    private void loadAreaData() {
        // The area file arrives as a raw string. Until it has been parsed, showCityPicker does
        // nothing, because provinceList is still empty.
        ApiClient.getInstance().getFileService().download(ServerUrl.of("http://portal.example//assets/js/data/area.json"))
                .compose(ApiClient.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object baseResultBean) {
                        parseAreaData((String) baseResultBean);
                    }

                    public void parseAreaData(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jso = null;
                            try {
                                // Provinces are read in array order as key and value pairs. A
                                // parse error partway through keeps the provinces already added.
                                jso = new JSONObject(response);
                                String proJson = jso.getString("province");
                                JSONArray jsoProArr = new JSONArray(proJson);
                                for (int i = 0; i < jsoProArr.length(); i++) {
                                    JSONObject job = jsoProArr.getJSONObject(i);
                                    AddressBean bean = new AddressBean();
                                    bean.setKey(job.getString("key"));
                                    bean.setValue(job.getString("value"));
                                    provinceList.add(bean);
                                }

                            } catch (JSONException e) {
                                LogUtil.log(e);
                            }
                            // A file that is not JSON at all leaves every list empty.
                            if (jso == null) {
                                return;
                            }

                            try {
                                // Each province's city array is looked up under that province's
                                // key, in provinceList order; for example the province at index 2
                                // produces cityList.get(2).
                                String cityJson = jso.getString("city");
                                JSONObject cityObj = new JSONObject(cityJson);
                                for (int i = 0; i < provinceList.size(); i++) {
                                    JSONArray cityArr = cityObj.getJSONArray(provinceList.get(i).getKey());
                                    ArrayList<AddressBean> temp = new ArrayList<>();
                                    for (int j = 0; j < cityArr.length(); j++) {
                                        JSONObject city = cityArr.getJSONObject(j);
                                        AddressBean bean = new AddressBean();
                                        bean.setKey(city.getString("key"));
                                        bean.setValue(city.getString("value"));
                                        temp.add(bean);
                                    }
                                    cityList.add(temp);
                                }
                            } catch (JSONException e) {
                                LogUtil.log(e);
                            }


                            try {
                                // Counties sit under the "country" key, and each city's list is
                                // looked up by that city's key. For each province one list per
                                // city is built, which gives countyList.get(i).get(j).
                                String countyJson = jso.getString("country");
                                JSONObject countyObj = new JSONObject(countyJson);

                                for (int i = 0; i < cityList.size(); i++) {
                                    ArrayList<ArrayList<AddressBean>> provinceCounties = new ArrayList<>();
                                    for (int j = 0; j < cityList.get(i).size(); j++) {
                                        JSONArray countyArr = countyObj.getJSONArray(cityList.get(i).get(j).getKey());
                                        ArrayList<AddressBean> temp = new ArrayList<>();
                                        for (int k = 0; k < countyArr.length(); k++) {
                                            JSONObject county = countyArr.getJSONObject(k);
                                            AddressBean bean = new AddressBean();
                                            bean.setKey(county.getString("key"));
                                            bean.setValue(county.getString("value"));
                                            temp.add(bean);

                                        }
                                        provinceCounties.add(temp);
                                    }
                                    countyList.add(provinceCounties);
                                }

                            } catch (JSONException e) {
                                LogUtil.log(e);
                            }


                        }

                    }

                });
    }

    //展示选择城市对话框(三级联动)
    private void showCityPicker() {
        // Nothing happens until the province data has loaded.
        if (provinceList.size() != 0) {
            //关闭软键盘
            KeyboardUtil.hideKeyboard(this, editWholeAddr);
            //选择城市
            OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String pro = provinceList.get(options1).getPickerViewText();
                    String city = cityList.get(options1).get(option2).getValue();
                    String county = countyList.get(options1).get(option2).get(options3).getValue();
                    provinceCode = provinceList.get(options1).getKey();
                    cityCode = cityList.get(options1).get(option2).getKey();
                    countyCode = countyList.get(options1).get(option2).get(options3).getKey();
                    // The three names are joined with no separator for display only; saveAddress
                    // sends the stored keys, not this text.
                    String area = pro + city + county;
                    editCity.setText(area);

                }
            }).setTitleText("城市选择")

                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            // The three lists are passed whole, and the picker uses the same nesting to show the
            // cities and counties of the selected parent.
            pickerView.setPicker(provinceList, cityList, countyList);//三级联动
            pickerView.show();
        }
    }

    @OnClick({R.id.rLayout_choose_city, R.id.commit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rLayout_choose_city:
                showCityPicker();
                break;
            case R.id.commit_btn:
                //提交
                saveAddress();
                break;
        }
    }

    /*保存地址信息*/
    private void saveAddress() {
        // Checks run in this order: chosen city text, non-empty address, then the pattern. The
        // pattern allows 1 to 50 letters, digits, underscores, parentheses, hyphens and CJK
        // ideographs, with no spaces. Only the first failure is shown.
        String pickerViewText = editCity.getText().toString();
        String address = editWholeAddr.getText().toString();
        if (TextUtils.isEmpty(pickerViewText)) {
            ToastUtil.show("请选择城市");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.show("请输入详细地址");
        } else if (!Pattern.compile("[A-Za-z0-9_()\\-\\u4e00-\\u9fa5]{1,50}").matcher(address).matches()) {
            ToastUtil.show("详细地址格式不正确,仅可输入1-50个中文、英文、数字、_、-");
        } else {
            RequestBean requestBean = new RequestBean();
            requestBean.put("province", provinceCode);
            requestBean.put("city", cityCode);
            requestBean.put("county", countyCode);
            requestBean.put("addr", address.trim());

            ApiClient.getApiService().updateUser(requestBean.toString())
                    .compose(ApiClient.applySchedulersAndCheck())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver(this) {
                        @Override
                        public void onResult(Object baseResultBean) {
                            handleSaveResult((BaseResultBean) baseResultBean);
                        }

                        public void handleSaveResult(BaseResultBean baseResultBean) {
                            // A missing head shows nothing. Code "0000", in any letter case, sets
                            // RESULT_OK, closes the screen and shows the server message. Any other
                            // code shows the message and keeps the screen open.
                            if (!EmptyUtil.isEmpty(baseResultBean.getHead())) {
                                if (baseResultBean.getHead().getCode().equalsIgnoreCase("0000")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    ToastUtil.show(baseResultBean.getHead().getMsg());
                                } else {
                                    ToastUtil.show(baseResultBean.getHead().getMsg());
                                }
                            }
                        }
                    });
        }
    }
}
