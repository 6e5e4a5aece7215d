/*
 * Collects a child's profile (name, birthday, sex, grade and an optional avatar) and saves it to
 * the server before moving on to the main screen. initContentView fills the views from the profile
 * cached by UserManager. Typing, the birthday and grade pickers and the sex icons all lead to
 * checkInputComplete, which copies the view contents into the babyName, birthday and grade fields
 * and enables the OK button once all four values are present. The avatar goes through the Matisse
 * picker, onActivityResult and UploadManager, leaving the returned URL in headImageUrl.
 * submitBabyInfo re-reads and validates the inputs and posts them; on success postInfoToServer
 * hands over to MainActivity.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cyrabex.hexiaoyu.GlideImageEngine;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.SaveBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.SaveBabyInfoParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.event.baby.UpdateBabyInfoEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewbieRegisterActivity extends QLActivity implements View.OnClickListener {

    @BindView(R.id.newbie_back_iv)
    View newbie_back_iv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.head_photo_iv)
    ImageView head_photo_iv;
    @BindView(R.id.birthday_enter_tv)
    TextView birthday_enter_tv;
    @BindView(R.id.boy_iv)
    ImageView boy_iv;
    @BindView(R.id.girl_iv)
    ImageView girl_iv;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.ok_btn)
    TextView ok_btn;
    @BindView(R.id.head_tv)
    TextView head_tv;
    @BindView(R.id.photo_iv)
    View photo_iv;
    @BindView(R.id.class_enter_tv)
    TextView class_enter_tv;
    @BindView(R.id.class_tips_tv)
    TextView class_tips_tv;

    /**
     * Mirrors of the form inputs, which submitBabyInfo sends as they are. Name, birthday and grade
     * are read back from their views by checkInputComplete. sex is never read from a view: it is
     * set from the cached profile or by selectSex.
     */
    private String babyName;
    private String birthday;
    private String sex;
    private String grade;
    /**
     * Remote avatar URL sent with the profile. It stays empty until it is filled from the cached
     * profile or by a successful upload, and while it is empty selectSex puts a default avatar
     * background behind head_photo_iv.
     */
    private String headImageUrl = "";

    /**
     * Grade labels in display order. The picker's option index maps straight into this list, and
     * the chosen label is converted by GetBabyInfoBean.toGradeMark only at submit time.
     */
    private List<String> gradeList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewbieRegisterActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        //设置状态栏颜色
        setStatusBarColor(getResources().getColor(R.color.color_1dd384), false);
    }

    private void initContentView() {
        //修改字体
        FontUtils.applyLanting(title_tv);
        FontUtils.applyLanting(ok_btn);

        // Nine fixed entries; showGradePicker opens on index 2, the third entry.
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

        // The prefill comes from the profile cached by UserManager; with no cached profile the
        // form starts empty and headImageUrl stays "".
        GetBabyInfoBean bean = UserManager.getInstance().getBabyInfo();
        if(bean != null){
            headImageUrl = bean.getHeadImage();
            // A saved avatar hides both placeholder views so the loaded image is visible.
            if (!TextUtils.isEmpty(headImageUrl)) {
                ImageLoader2.loadImageDefault(head_photo_iv, headImageUrl);
                photo_iv.setVisibility(View.GONE);
                head_tv.setVisibility(View.GONE);
            }

            babyName = bean.getName();
            if (!TextUtils.isEmpty(babyName)) {
                name_et.setText(babyName);
            }

            birthday = bean.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                birthday_enter_tv.setText(birthday);
            }

            sex = bean.getSex();
            if (!TextUtils.isEmpty(sex)) {
                // selectSex runs checkInputComplete, so the name and birthday views must already
                // be filled by this point. class_enter_tv is still empty here, so that check stops
                // at the grade step.
                selectSex(sex);
            }

            grade = bean.getGrade();
            // The tip turns red only when a name is saved but no grade: a saved name with an empty
            // grade takes the else branch, while an empty name or a saved grade keeps the dark
            // colour.
            if (!TextUtils.isEmpty(grade) || TextUtils.isEmpty(babyName)) {
                class_tips_tv.setTextColor(Color.parseColor("#333333"));
                class_enter_tv.setText(grade);
            } else {
                class_tips_tv.setTextColor(Color.parseColor("#FE5F55"));
            }
        }
    }

    private void initListeners() {
        LogHelper.logPageView("newBabyInfo");
        newbie_back_iv.setOnClickListener(this);
        birthday_enter_tv.setOnClickListener(this);
        class_enter_tv.setOnClickListener(this);
        head_photo_iv.setOnClickListener(this);
        boy_iv.setOnClickListener(this);
        girl_iv.setOnClickListener(this);
        ok_btn.setOnClickListener(this);

        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change posts a check 800 ms later, and the posted runnable then refreshes
                // babyName and may enable OK.
                handler.removeCallbacksAndMessages(checkInputRunnable);
                handler.postDelayed(checkInputRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        name_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    LogHelper.logClick("newBabyInfo","babyName");
                }
            }
        });
    }

    /**
     * Main-thread handler shared by the name watcher and onDestroy, which clears it.
     */
    private Handler handler = new Handler();
    private Runnable checkInputRunnable = new Runnable() {
        @Override
        public void run() {
            checkInputComplete();
        }
    };

    /**
     * The picker opens at today's date and is limited from 1990 (Calendar months are zero-based,
     * so month 1 is February) to ten years ahead. onTimeSelect accepts only dates not after now,
     * so picking a future day shows a toast and leaves the field unchanged.
     */
    private void showBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1990, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 10);

        new TimePickerBuilder(NewbieRegisterActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (date.getTime() <= System.currentTimeMillis()){
                    // The label is written as four-digit year, month and day joined by hyphens,
                    // and checkInputComplete later reads this text back as birthday.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String day = format.format(date);
                    birthday_enter_tv.setText(day);
                    checkInputComplete();
                } else{
                    ToastUtils.showText("选择的时间不能大于当前时间");
                }
            }
        })
                .setTitleText("宝宝生日")
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setSubmitColor(Color.parseColor("#1DD384"))
                .setCancelColor(Color.parseColor("#1DD384"))
                .build()
                .show();
    }

    /**
     * Single-column, non-cyclic picker over gradeList that starts on index 2. On submit the chosen
     * label goes into class_enter_tv, the tip turns dark and the form is checked again.
     */
    private void showGradePicker(){
        OptionsPickerView gradePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                String parent = gradeList.get(option1);
                Log.d("NewbieRegisterActivity", "onOptionsSelect: " + parent);
                // The views are null once the binding is cleared, so a late callback skips the
                // update.
                if (class_enter_tv != null){
                    class_enter_tv.setText(parent);
                    class_tips_tv.setTextColor(Color.parseColor("#333333"));
                    checkInputComplete();
                }
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("年级选择")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setContentTextSize(18)
                .setCyclic(false , false , false)
                .setSelectOptions(2)
                .setSubmitColor(Color.parseColor("#1DD384"))
                .setCancelColor(Color.parseColor("#1DD384"))
                .build();
        gradePicker.setPicker(gradeList);
        gradePicker.show();
    }


    /**
     * Asks PermissionUtil for camera and storage access and opens Matisse only when it returns
     * true. The picker allows one image or a camera capture, saved through the app's file provider
     * authority. Request code 19 must match the check in onActivityResult.
     */
    private void openImagePicker() {
        // request permission
        boolean requestNow = PermissionUtil.checkAndRequest(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        }, this);
        if (requestNow) {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .capture(true)
                    .maxSelectable(1)
                    .originalEnable(true)
                    .captureStrategy(new CaptureStrategy(true, "com.cyrabex.hexiaoyu.fileprovider"))
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new GlideImageEngine())
                    .forResult(19);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 19) {
            List<String> pathPhotoList = Matisse.obtainPathResult(data);
            // maxSelectable(1) in openImagePicker means the first path is the single picked image.
            final String path = pathPhotoList.get(0);
            uploadAvatar(path);
        }
    }

    /**
     * On success the local file is shown at once, while the returned remote URL is kept in
     * headImageUrl for submitBabyInfo. On failure headImageUrl keeps its previous value.
     */
    private void uploadAvatar(String path) {
        UploadManager.getInstance().uploadImage(path, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String imgUrl) {
                // head_tv becomes null when the binding is cleared, so an upload that finishes
                // after that returns without touching any view.
                if (head_tv == null) {
                    return;
                }
                head_tv.setVisibility(View.GONE);
                photo_iv.setVisibility(View.GONE);
                showHeadImage(path);
                headImageUrl = imgUrl;
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showText("上传图片失败");
            }
        });
    }

    private void showHeadImage(String iconPath) {
        if (iconPath != null){
            ImageLoader2.loadImageDefault(head_photo_iv,iconPath);
        }else{
            ToastUtils.showText("fail to set image");
        }
    }

    /**
     * Both icons are reset first so at most one ends up selected. A value other than "male" or
     * "female" leaves both unselected but is still stored in sex. The default avatar background is
     * applied only while headImageUrl is empty.
     */
    private void selectSex(String gender) {
        sex = gender;

        boy_iv.setImageResource(R.mipmap.ic_boy_unselect);
        girl_iv.setImageResource(R.mipmap.ic_girl_unselect);
        if (TextUtils.equals(gender, "male")) {
            boy_iv.setImageResource(R.mipmap.ic_boy_select);
            if(TextUtils.isEmpty(headImageUrl)){
                head_photo_iv.setBackgroundResource(R.mipmap.ic_boy_default);
            }
        } else if (TextUtils.equals(gender, "female")) {
            girl_iv.setImageResource(R.mipmap.ic_girl_select);
            if(TextUtils.isEmpty(headImageUrl)){
                head_photo_iv.setBackgroundResource(R.mipmap.ic_girl_default);
            }
        }
        checkInputComplete();
    }

    /**
     * Reads name, birthday and grade from their views in that order and stops at the first empty
     * one, so the fields after it keep their older values; sex is only checked. Returns true, and
     * enables OK with the active background, only when all four values are present.
     */
    private boolean checkInputComplete() {
        babyName = name_et.getText().toString();
        if (TextUtils.isEmpty(babyName)) {
            //姓名未录入
            return false;
        }

        birthday = birthday_enter_tv.getText().toString();
        if (TextUtils.isEmpty(birthday)) {
            //生日未录入
            return false;
        }

        if (TextUtils.isEmpty(sex)) {
            //性别未选择
            return false;
        }

        grade = class_enter_tv.getText().toString();
        if(TextUtils.isEmpty(grade)){
            //年级信息未选择
            return false;
        }

        ok_btn.setEnabled(true);
        ok_btn.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, including a delayed
        // checkInputRunnable, so no check runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newbie_back_iv:
               finish();
                break;
            case R.id.birthday_enter_tv:
                LogHelper.logClick("newBabyInfo","babyBirthday");
                KeyboardUtils.hideKeyboard(name_et, this);
                showBirthdayPicker();
                break;
            case R.id.boy_iv:
                LogHelper.logClick("newBabyInfo","babyGender");
                // The placeholders are hidden because selectSex may put a default avatar behind
                // head_photo_iv.
                head_tv.setVisibility(View.GONE);
                photo_iv.setVisibility(View.GONE);
                selectSex("male");
                break;
            case R.id.class_enter_tv:
                KeyboardUtils.hideKeyboard(name_et, this);
                showGradePicker();
                break;
            case R.id.girl_iv:
                LogHelper.logClick("newBabyInfo","babyGender");
                head_tv.setVisibility(View.GONE);
                photo_iv.setVisibility(View.GONE);
                selectSex("female");
                break;
            case R.id.head_photo_iv:
                LogHelper.logClick("newBabyInfo","babyHeadView");
                openImagePicker();
                break;
            case R.id.ok_btn:
                LogHelper.logClick("newBabyInfo","okBtn");
                Log.d("NewbieRegisterActivity", "ok_btn onClick");
                submitBabyInfo();
                break;
        }
    }


    private void submitBabyInfo(){
        // Refreshes the fields from the views before validating. If the name is empty the later
        // fields are not refreshed, but the name check below returns before they are used.
        checkInputComplete();
        if (TextUtils.isEmpty(babyName)) {
            ToastUtils.showText("宝贝名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showText("宝贝生日不能为空");
            return;
        }

        if (TextUtils.isEmpty(sex)) {
            ToastUtils.showText("宝贝性别不能为空");
            return;
        }

        // Sends user id, avatar URL (possibly empty), name, birthday, sex and the grade mapped
        // through GetBabyInfoBean.toGradeMark. The grade is not validated above.
        HttpRequestClient.sendPostRequest("v1/userbaby/saveInfo", new SaveBabyInfoParams(UserManager.getInstance().getUserInfo().getUserId(),headImageUrl,babyName,birthday,sex,
                GetBabyInfoBean.toGradeMark(grade)), SaveBabyInfoBean.class, new HttpRequestClient.ResultHandler<SaveBabyInfoBean>(this){
            @Override
            public void onSuccess(SaveBabyInfoBean result) {
                postInfoToServer(result);
            }

            @Override
            public void onFailure(Throwable error) {
                // Failures get only the base handler's treatment, and the screen stays open for
                // another try.
                super.onFailure(error);
            }
        });
    }


    /**
     * Opens MainActivity, posts UpdateBabyInfoEvent, then finishes this screen.
     */
    private void postInfoToServer(SaveBabyInfoBean registerResult){
        Log.d("NewbieRegisterActivity", "postInfoToServer,onSuccess");
        MainActivity.start(NewbieRegisterActivity.this);
        EventBus.getDefault().post(new UpdateBabyInfoEvent());
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newbie_register;
    }
}
