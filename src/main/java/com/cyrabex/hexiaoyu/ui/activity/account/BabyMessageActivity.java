/*
 * Shows and edits the child's profile: name, sex, birthday, grade and head image. onCreate fills
 * the fixed grade list, then posts to v1/userbaby/getDetailInfo. The reply becomes detailInfo,
 * fills the views, sets grade, and lets applyTheme work out where the grade picker starts. Each
 * edit path writes its change into detailInfo's baby info and into the view, then calls
 * saveBabyInfo. The edit paths are the sex menu, the birthday picker, the grade picker, the name
 * editor result and an uploaded image. saveBabyInfo sends the whole profile to
 * v1/userbaby/saveInfo and on success updates UserManager and posts UpdateBabyInfoEvent; sex is
 * read back from sex_tv and grade from the grade field.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cyrabex.hexiaoyu.GlideImageEngine;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.data.BottomMenuData;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.DetailInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.SaveBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.SaveBabyInfoParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.BottomMenuAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.BottomMenuDialog;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.event.baby.UpdateBabyInfoEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BabyMessageActivity extends QLActivity {

    // UI
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.sex_tv)
    TextView sex_tv;
    @BindView(R.id.birthday_tv)
    TextView birthday_tv;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.grade_tv)
    TextView grade_tv;

    /**
     * Grade text, as received from the server or picked. applyTheme matches it against gradeList,
     * and saveBabyInfo converts it with GetBabyInfoBean.toGradeMark.
     */
    private String grade;
    // Data
    private DetailInfoBean detailInfo;

    /**
     * Position in this list is the picker position, so reordering it changes which grade each
     * index means.
     */
    private List<String> gradeList;
    private int index = 0;
    /**
     * Option preselected when the grade picker opens; it is set by applyTheme and by each pick.
     */
    private int gradeIndex;

    public static void start(Context context) {
        Intent intent = new Intent(context, BabyMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logPageViewWithRegion("babyInfo", "release-1.2.4");
        // Built before the request is sent, so applyTheme and showGradePicker find the list
        // already filled.
        initContentView();
        initWindow();
    }

    private void initContentView() {
        // Nine entries at indexes 0 to 8; for example "一年级" sits at index 3.
        gradeList = new ArrayList<>();
        gradeList.add("小班");
        gradeList.add("中班");
        gradeList.add("大班");
        gradeList.add("一年级");
        gradeList.add("二年级");
        gradeList.add("三年级");
        gradeList.add("四年级");
        gradeList.add("五年级");
        gradeList.add("六年级");
    }

    private void initWindow() {
        HttpRequestClient.sendPostRequest("v1/userbaby/getDetailInfo", new NoDataParams(), DetailInfoBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        updateViews((DetailInfoBean) result);
                    }

                    public void updateViews(DetailInfoBean result) {
                        // Stored first so the click handlers and saveBabyInfo see the fetched
                        // profile.
                        detailInfo = result;
                        // sync data
                        GetBabyInfoBean babyInfo = detailInfo.getBabyInfo();

                        name_tv.setText(babyInfo.getName());
                        // An empty sex shows "男". Only the exact value "male" maps to "男", and any
                        // other non-empty value maps to "女".
                        if (TextUtils.isEmpty(babyInfo.getSex())) {
                            sex_tv.setText("男");
                        } else {
                            sex_tv.setText(TextUtils.equals(babyInfo.getSex(), "male") ? "男" : "女");
                        }
                        birthday_tv.setText(babyInfo.getBirthday());
                        // With no head image, a default picture is chosen by the same sex rule, so
                        // an empty sex gets the boy image.
                        if (TextUtils.isEmpty(babyInfo.getHeadImage())) {
                            if (TextUtils.isEmpty(babyInfo.getSex())) {
                                head_iv.setImageResource(R.mipmap.ic_boy_default);
                            } else {
                                head_iv.setImageResource(TextUtils.equals(babyInfo.getSex(), "male") ?
                                        R.mipmap.ic_boy_default : R.mipmap.ic_girl_default);
                            }
                        } else {
                            ImageLoader2.loadImage(head_iv, babyInfo.getHeadImage());
                        }
                        grade = babyInfo.getGrade();
                        // An empty grade leaves grade_tv as it was, but the field is still
                        // overwritten, so applyTheme falls back to its default.
                        if (!TextUtils.isEmpty(grade)) {
                            grade_tv.setText(grade);
                        }
                        // Must run after grade is assigned above, since it reads that field.
                        applyTheme();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // An empty bean replaces the null, so later null checks on detailInfo
                        // pass.
                        detailInfo = new DetailInfoBean();
                    }
                });

    }

    // can be call at any time.
    private void applyTheme() {
        // An empty grade preselects index 2 ("大班"). Otherwise the list is scanned; "二年级" gives 4,
        // and an unknown grade leaves gradeIndex at its previous value.
        if (TextUtils.isEmpty(grade)) {
            gradeIndex = 2;
        } else {
            for (int i = 0; i < gradeList.size(); i++) {
                String s = gradeList.get(i);
                if (TextUtils.equals(grade, s)) {
                    gradeIndex = i;
                    break;
                }
            }
        }
    }

    private void pickHeadImage() {
        // The picker opens only when checkAndRequest returns true.
        if (PermissionUtil.checkAndRequest(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                this)) {

            // Opens a single-image chooser with camera capture, using the app's FileProvider
            // authority. Its result comes back under request code 0.
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .capture(true)
                    .maxSelectable(1)
                    .originalEnable(true)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.cyrabex.hexiaoyu.fileprovider"))
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new GlideImageEngine())
                    .forResult(0);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head:
                //埋点—->更换头像
                LogHelper.logClick("babyInfo", "babyHeadView");
                pickHeadImage();
                break;
            case R.id.ll_name:
                // The name editor is blocked until the profile has been fetched.
                if (detailInfo == null) {
                    return;
                }
                //埋点—->更换宝贝姓名
                LogHelper.logClick("babyInfo", "babyName");
                Intent intent = new Intent(this, EditBabyNameActivity.class);
                // Passes the current name, or "" when there is no baby info; the edited name
                // returns under request code 100.
                intent.putExtra("name", detailInfo.getBabyInfo() == null ? "" : detailInfo.getBabyInfo().getName());
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_sex:
                //埋点—->更换宝贝性别
                LogHelper.logClick("babyInfo", "babyGender");
                BottomMenuDialog.newInstance(0)
                        .setItemClickListener(new BottomMenuAdapter.OnItemSelectListener() {
                            @Override
                            public void onSelect(BottomMenuData data) {
                                if (detailInfo != null) {
                                    // Stores the menu title as-is; saveBabyInfo sends "male" only
                                    // when sex_tv reads exactly "男", and "female" for anything
                                    // else.
                                    detailInfo.getBabyInfo().setSex(data.getTitle());
                                }
                                sex_tv.setText(data.getTitle());
                                saveBabyInfo();
                            }
                        })
                        .show(getSupportFragmentManager(), "");
                break;
            case R.id.ll_birthday:
                //埋点—->更换宝贝生日
                LogHelper.logClick("babyInfo", "babyBirthday");
                showBirthdayPicker();
                break;
            case R.id.grade_ll:
                showGradePicker();
                break;
        }
    }

    private void saveBabyInfo() {
        // A null sex_tv, for example after the views are unbound, skips the save.
        if (sex_tv == null) {
            return;
        }

        // Nothing is saved until a profile with baby info is present.
        if (detailInfo == null || detailInfo.getBabyInfo() == null) {
            return;
        }

        long userId = UserManager.getInstance().getUserInfo().getUserId();
        // Sends the full profile every time, taking the unchanged fields from detailInfo.
        SaveBabyInfoParams params = new SaveBabyInfoParams(userId,
                detailInfo.getBabyInfo().getHeadImage(),
                detailInfo.getBabyInfo().getName(),
                detailInfo.getBabyInfo().getBirthday(),
                TextUtils.equals(sex_tv.getText(), "男") ? "male" : "female",
                GetBabyInfoBean.toGradeMark(grade));

        HttpRequestClient.sendPostRequest("v1/userbaby/saveInfo", params, SaveBabyInfoBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        SaveBabyInfoBean saveBabyInfoBean = (SaveBabyInfoBean) result;
                        // Copies only head image and name into UserManager's cached baby info.
                        GetBabyInfoBean getBabyInfoBean = UserManager.getInstance().getBabyInfo();
                        getBabyInfoBean.setHeadImage(detailInfo.getBabyInfo().getHeadImage());
                        getBabyInfoBean.setName(detailInfo.getBabyInfo().getName());
                        UserManager.getInstance().setBabyInfo(getBabyInfoBean);
                        ToastUtils.showText("修改成功");
                        EventBus.getDefault().post(new UpdateBabyInfoEvent());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                    }
                });
    }

    private void showBirthdayPicker() {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A future date is rejected with a toast, and nothing is shown or saved.
                if (date.getTime() > System.currentTimeMillis()) {
                    ToastUtils.showText("选择的时间不能大于当前时间");
                    return;
                }

                // A date such as 5 March 2020 becomes "2020-03-05", and that same string is both
                // shown and saved.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String timeStr = sdf.format(date);
                birthday_tv.setText(timeStr);
                if (detailInfo != null) {
                    detailInfo.getBabyInfo().setBirthday(timeStr);
                }
                saveBabyInfo();
            }
        })
                .setSubmitColor(Color.parseColor("#1DD384"))
                .setCancelColor(Color.parseColor("#1DD384"))
                .build();

        pvTime.show();
    }

    /**
     * 年级选择器
     */
    private void showGradePicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String grade = gradeList.get(options1);
                // If grade_tv is null nothing is saved, but gradeIndex below still follows the
                // pick.
                if (grade_tv != null) {
                    grade_tv.setText(grade);
                    BabyMessageActivity.this.grade = grade;
                    saveBabyInfo();

                }
                gradeIndex = options1;
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("年级选择")//标题
                .setSubCalSize(18)
                .setTitleSize(20)
                .setContentTextSize(18)
                .setCyclic(false, false, false)
                .setSelectOptions(gradeIndex)
                .setSubmitColor(Color.parseColor("#1DD384"))
                .setCancelColor(Color.parseColor("#1DD384"))
                .build();

        // The list is single-level, so only options1 carries a selection.
        pvOptions.setPicker(gradeList);
        pvOptions.show();
    }

    private void uploadHeadImage(final String imagePath) {
        // After upload the view shows the local file, while detailInfo stores the returned URL
        // that gets saved.
        UploadManager.getInstance().uploadImage(imagePath, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                showHeadImage(imagePath);
                if (detailInfo != null && detailInfo.getBabyInfo() != null) {
                    detailInfo.getBabyInfo().setHeadImage(url);
                }
                saveBabyInfo();
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.showText("上传图片失败");
            }
        });
    }

    private void showHeadImage(String path) {
        // A null path shows an error toast instead of loading an image.
        if (path != null) {
            ImageLoader2.loadImageDefault(head_iv, path);
        } else {
            ToastUtils.showText("fail to set image");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: request 0 is the image chooser and request 100 is the name
        // editor.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    List<String> path = Matisse.obtainPathResult(data);
                    // maxSelectable(1) means the first path is the one chosen.
                    uploadHeadImage(path.get(0));
                    break;
                case 100:
                    // The edited name comes back in the "name" extra, and the save path then sends
                    // it.
                    String name = data.getStringExtra("name");
                    if (detailInfo != null) {
                        detailInfo.getBabyInfo().setName(name);
                    }
                    name_tv.setText(name);
                    saveBabyInfo();
                    break;
            }
        }
    }
}
