/*
 * Collects a new baby profile (name, birthday, gender and an optional avatar) and submits it once.
 * The name comes from the edit text, the birthday from a time picker into birthday_enter_tv, and
 * the gender from the boy and girl icons. The avatar is picked with Matisse (request 19) and
 * uploaded with UploadManager. canSubmit copies the current name and birthday text into fields and
 * enables the ok button when name, birthday and gender are all set. submit runs canSubmit,
 * validates, posts to "v1/userbaby/saveInfo", and on success opens MainActivity, posts
 * UpdateBabyInfoEvent and finishes.
 */
package com.cyrabex.hexiaoyu.ui.activity.newbie;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.cyrabex.hexiaoyu.GlideImageEngine;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.event.baby.UpdateBabyInfoEvent;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.SaveBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.SaveBabyInfoParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewbieRegisterActivity extends QLActivity implements View.OnClickListener {
    @BindView(R.id.head_photo_iv)
    ImageView head_photo_iv;
    @BindView(R.id.photo_iv)
    View photo_iv;
    @BindView(R.id.head_tv)
    TextView head_tv;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.boy_iv)
    ImageView boy_iv;
    @BindView(R.id.girl_iv)
    ImageView girl_iv;
    @BindView(R.id.birthday_enter_tv)
    TextView birthday_enter_tv;
    @BindView(R.id.ok_btn)
    TextView ok_btn;
    @BindView(R.id.newbie_back_iv)
    View newbie_back_iv;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * Stays an empty string until an upload succeeds, so a profile without a photo is sent with an
     * empty url. selectGender checks it to decide whether to show a default avatar.
     */
    private String headImageUrl = "";
    /**
     * babyName and birthday change only inside canSubmit, and gender only inside selectGender.
     */
    private String babyName;
    private String birthday;
    private String gender;

    /**
     * Created during field initialization, so its callbacks run on the looper of the thread that
     * constructs the activity.
     */
    private Handler handler = new Handler();
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            canSubmit();
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, NewbieRegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newbie_register;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.color_1dd384), false);
    }

    private void initViews() {
        FontUtils.applyFont(title_tv);
        FontUtils.applyFont(ok_btn);
    }

    private void initListeners() {
        LogHelper.logPageView("newBabyInfo");
        newbie_back_iv.setOnClickListener(this);
        birthday_enter_tv.setOnClickListener(this);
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
                // re-check the form shortly after typing
                handler.removeCallbacksAndMessages(checkRunnable);
                // Waits 800 ms after a keystroke before checking the form.
                handler.postDelayed(checkRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Used only to log that the name field was focused.
        name_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogHelper.logClick("newBabyInfo", "babyName");
                }
            }
        });
    }

    private void showBirthdayPicker() {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long curTimeMs = System.currentTimeMillis();
                long futureTime = date.getTime();
                // Future dates are rejected. The chosen date is written only to the text view, and
                // canSubmit later copies it into the birthday field.
                if (futureTime <= curTimeMs) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String time = simpleDateFormat.format(date);
                    birthday_enter_tv.setText(time);
                    canSubmit();
                } else {
                    ToastUtils.show("选择的时间不能大于当前时间");
                }
            }
        }).build().show();
    }

    private void openHeadPicker() {
        if (PermissionUtil.checkAndRequest(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, this)) {
            Matisse.from(this).choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .maxSelectable(1)
                    .countable(true)
                    .captureStrategy(new CaptureStrategy(true, "PhotoPicker"))
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new GlideImageEngine()).forResult(19);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 19:
                List<String> paths = Matisse.obtainPathResult(data);
                // Only the first path is used, which matches maxSelectable(1) in openHeadPicker.
                uploadHeadImage(paths.get(0));
                break;
        }
    }

    private void uploadHeadImage(String path) {
        UploadManager.getInstance().uploadImage(path, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // Hides the placeholder views, shows the local file, and keeps the remote url that
                // submit will send.
                head_tv.setVisibility(View.GONE);
                photo_iv.setVisibility(View.GONE);
                showHeadImage(path);
                headImageUrl = url;
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show("上传图片失败");
            }
        });
    }

    private void showHeadImage(String url) {
        if(url != null) {
            ImageLoader2.loadImage(head_photo_iv, url);
        }else{
            ToastUtils.show("fail to set image");
        }
    }

    /**
     * Clears both icons to unselected before highlighting the chosen one. A default avatar
     * background is set only when no photo has been uploaded. A value other than "male" or
     * "female" leaves both icons unselected.
     */
    private void selectGender(String gender){
        this.gender = gender;
        boy_iv.setImageResource(R.mipmap.ic_boy_unselect);
        girl_iv.setImageResource(R.mipmap.ic_girl_unselect);
        if(TextUtils.equals(gender, "male")){
            boy_iv.setImageResource(R.mipmap.ic_boy_select);
            if(TextUtils.isEmpty(headImageUrl)) {
                head_photo_iv.setBackgroundResource(R.mipmap.ic_boy_default);
            }
        }else if(TextUtils.equals(gender, "female")){
            girl_iv.setImageResource(R.mipmap.ic_girl_select);
            if(TextUtils.isEmpty(headImageUrl)) {
                head_photo_iv.setBackgroundResource(R.mipmap.ic_girl_default);
            }
        }
        canSubmit();
    }

    /**
     * Returns true only when the name, the birthday text and the gender are all non-empty, and in
     * that case also enables the ok button. For example, with a name and a birthday but no gender
     * it returns false and leaves the button as it was.
     */
    private boolean canSubmit() {
        boolean canSubmit = false;
        babyName = name_et.getText().toString();
        if(!TextUtils.isEmpty(babyName)){
            birthday = birthday_enter_tv.getText().toString();
            if(!TextUtils.isEmpty(birthday)){
                if(!TextUtils.isEmpty(gender)){
                    canSubmit = true;
                    ok_btn.setEnabled(true);
                    ok_btn.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                }
            }
        }

        return canSubmit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending checkRunnable so it cannot touch the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.newbie_back_iv:
                finish();
                break;
            case R.id.birthday_enter_tv:
                LogHelper.logClick("newBabyInfo", "babyBirthday");
                KeyboardUtils.hideKeyboard(name_et, NewbieRegisterActivity.this);
                showBirthdayPicker();
                break;
            case R.id.head_photo_iv:
                LogHelper.logClick("newBabyInfo", "babyHeadView");
                openHeadPicker();
                break;
            case R.id.boy_iv:
                LogHelper.logClick("newBabyInfo", "babyGender");
                // Picking a gender also hides the avatar placeholder, because selectGender may
                // show a default avatar in its place.
                head_tv.setVisibility(View.GONE);
                photo_iv.setVisibility(View.GONE);
                selectGender("male");
                break;
            case R.id.girl_iv:
                LogHelper.logClick("newBabyInfo", "babyGender");
                head_tv.setVisibility(View.GONE);
                photo_iv.setVisibility(View.GONE);
                selectGender("female");
                break;
            case R.id.ok_btn:
                LogHelper.logClick("newBabyInfo", "okBtn");
                Log.d("NewbieRegisterActivity", "ok_btn onClick");
                submit();
                break;
        }
    }

    /**
     * Checks the fields in order (name, then birthday, then gender) and shows a toast only for the
     * first empty one.
     */
    private void submit() {

        // Refreshes the fields through canSubmit so the EditText's current text is used.
        canSubmit();
        if (TextUtils.isEmpty(babyName)) {
            ToastUtils.show("宝贝名称不能为空");
        } else if (TextUtils.isEmpty(birthday)) {
            ToastUtils.show("宝贝生日不能为空");
        } else if (TextUtils.isEmpty(gender)) {
            ToastUtils.show("宝贝性别不能为空");
        } else {
            long userId = UserManager.getInstance().getUserInfo().getUserId();
            // The gender is sent as "male" or "female", exactly as selectGender stored it. The
            // last parameter is null, as in BabyMessageActivity.
            HttpRequestClient.sendPostRequest("v1/userbaby/saveInfo", new SaveBabyInfoParams(userId, headImageUrl, babyName, birthday, gender, null), SaveBabyInfoBean.class, new HttpRequestClient.ResultHandler(this) {
                @Override
                public void onSuccess(Object entity) {
                    SaveBabyInfoBean saveBabyInfo = (SaveBabyInfoBean) entity;
                    onSaveSuccess(saveBabyInfo);
                }

                public void onSaveSuccess(SaveBabyInfoBean info) {
                    Log.d("NewbieRegisterActivity", "postInfoToServer,onSuccess");
                    // MainActivity is started before this screen finishes, so the user lands there
                    // after a successful save.
                    MainActivity.start(NewbieRegisterActivity.this);
                    EventBus.getDefault().post(new UpdateBabyInfoEvent());
                    NewbieRegisterActivity.this.finish();
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                }
            });
        }
    }
}
