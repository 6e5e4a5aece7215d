/*
 * Shows the logged-in user's baby profile and saves each change to the server. On create it posts
 * the user id to "v1/userbaby/getInfo", keeps the returned bean in babyInfo and fills the name,
 * sex, birthday, avatar and id views. Each edit updates both the view and babyInfo, then
 * saveBabyInfo posts the whole record to "v1/userbaby/saveInfo". The name is edited in
 * EditBabyNameActivity (request 100), the sex in a bottom menu, the birthday in a time picker, and
 * the avatar through the Matisse picker (request 0) followed by an upload. Until the load callback
 * sets babyInfo, an edit changes only the view, because saveBabyInfo does nothing while babyInfo
 * is null.
 */
package com.cyrabex.hexiaoyu.ui.activity.newbie;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.cyrabex.hexiaoyu.BuildConfig;
import com.cyrabex.hexiaoyu.GlideImageEngine;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.event.baby.UpdateBabyInfoEvent;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.data.BottomMenuData;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.SaveBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.GetBabyInfoParams;
import com.cyrabex.hexiaoyu.model.protocol.param.newbie.SaveBabyInfoParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.BottomMenuAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.BottomMenuDialog;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.utils.StringUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BabyMessageActivity extends QLActivity {
    @BindView(R.id.baby_id_tv)
    TextView baby_id_tv;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.sex_tv)
    TextView sex_tv;
    @BindView(R.id.birthday_tv)
    TextView birthday_tv;
    @BindView(R.id.version_tv)
    TextView version_tv;

    /**
     * Counts taps on the version label. It only grows in debug builds and drops back to 0 when it
     * reaches 2, so between taps it is always 0 or 1.
     */
    private int versionClickCount = 0;
    /**
     * Null until the load request answers. It then holds the server bean on success or an empty
     * bean on failure. Every edit handler and saveBabyInfo null-check it.
     */
    private GetBabyInfoBean babyInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, BabyMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logPageView("babyInfo", "release-1.0.2");
        // The request is asynchronous, so the profile views stay empty until applyBabyInfo runs in
        // the callback.
        loadBabyInfo();
        version_tv.setText("当前版本：V1.0.2");
    }

    private void loadBabyInfo() {
        // Requires UserManager to hold user info already; the id is dereferenced without a null
        // check.
        long userId = UserManager.getInstance().getUserInfo().getUserId();

        HttpRequestClient.sendPostRequest("v1/userbaby/getInfo", new GetBabyInfoParams(userId), GetBabyInfoBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object entity) {
                GetBabyInfoBean info = (GetBabyInfoBean) entity;
                applyBabyInfo(info);
            }

            // Maps the sex for display: an empty value or "male" shows "男", and any other value,
            // such as "female", shows "女". The avatar follows the same rule to pick a default
            // image when headImage is empty. The id label shows the current user's id, not a field
            // of the bean.
            public void applyBabyInfo(GetBabyInfoBean info) {
                babyInfo = info;
                name_tv.setText(babyInfo.getName());
                if (TextUtils.isEmpty(babyInfo.getSex())) {
                    sex_tv.setText("男");
                } else {
                    sex_tv.setText(TextUtils.equals(babyInfo.getSex(), "male") ? "男" : "女");
                }
                birthday_tv.setText(babyInfo.getBirthday());
                if(TextUtils.isEmpty(babyInfo.getHeadImage())){
                    if(TextUtils.isEmpty(babyInfo.getSex())){
                        head_iv.setImageResource(R.mipmap.ic_boy_default);
                    }else{
                        head_iv.setImageResource(TextUtils.equals(babyInfo.getSex(), "male") ? R.mipmap.ic_boy_default : R.mipmap.ic_girl_default);
                    }
                }else{
                    ImageLoader2.loadImage(head_iv, babyInfo.getHeadImage());
                }
                baby_id_tv.setText("" + UserManager.getInstance().getUserInfo().getUserId());
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // An empty bean replaces null so that later edits are kept and saved instead of
                // being skipped by the null checks.
                babyInfo = new GetBabyInfoBean();
            }
        });
    }


    /**
     * Opens the picker only when checkAndRequest returns true; otherwise this tap does nothing. At
     * most one image is selected, camera capture is offered, and the result comes back in
     * onActivityResult under request code 0.
     */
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
                    .imageEngine(new GlideImageEngine()).forResult(0);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    /**
     * Dispatches taps by view id; ids not listed fall through with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_id_tv:
                StringUtils.copyToClipboard(this, baby_id_tv.getText().toString());
                ToastUtils.show("复制成功");
                break;
            case R.id.version_tv:
                // two counted clicks in a row show the release name
                if (BuildConfig.DEBUG) {
                    versionClickCount++;
                    if (versionClickCount >= 2) {
                        versionClickCount = 0;
                        ToastUtils.show("release-1.0.2");
                    }
                } else {
                    versionClickCount = 0;
                }
                break;
            case R.id.logout_tv:
                LogHelper.logClick("babyInfo", "logoutBtn");
                // Logout runs only after the user confirms in TipsDialog.
                TipsDialog.show(this, 0).setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }
                });
                break;
            case R.id.ll_name:
                LogHelper.logClick("babyInfo", "babyName");
                Intent intent = new Intent(this, EditBabyNameActivity.class);
                // Sends an empty name when the profile has not loaded yet, so the editor starts
                // with a disabled save button.
                intent.putExtra("name", babyInfo == null ? "" : babyInfo.getName());
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_sex:
                LogHelper.logClick("babyInfo", "babyGender");
                // The chosen item's title is stored as the sex as it is, so babyInfo may hold a
                // display title rather than "male" or "female" until saveBabyInfo converts it.
                BottomMenuDialog.newInstance(0).setItemClickListener(new BottomMenuAdapter.OnItemSelectListener() {
                    @Override
                    public void onSelect(BottomMenuData item) {
                        if (babyInfo != null) {
                            babyInfo.setSex(item.getTitle());
                        }
                        sex_tv.setText(item.getTitle());
                        saveBabyInfo();
                    }
                }).show(getSupportFragmentManager(), "");
                break;
            case R.id.ll_birthday:
                LogHelper.logClick("babyInfo", "babyBirthday");
                showBirthdayPicker();
                break;
            case R.id.ll_head:
                LogHelper.logClick("babyInfo", "babyHeadView");
                openHeadPicker();
                break;
        }
    }

    private void logout() {
        ActivityStack.getInstance().logout(MyApplication.getInstance().context);
    }

    /**
     * Sends the full record on every edit, not only the field that changed. The last parameter is
     * always null here.
     */
    private void saveBabyInfo() {
        if (babyInfo != null) {
            long userId = UserManager.getInstance().getUserInfo().getUserId();

            // the sex is held as the displayed title or the loaded server value (empty counts as male) and sent as "male"/"female"
            HttpRequestClient.sendPostRequest("v1/userbaby/saveInfo", new SaveBabyInfoParams(userId, babyInfo.getHeadImage(), babyInfo.getName(), babyInfo.getBirthday(), (TextUtils.equals(babyInfo.getSex(), "男") || TextUtils.equals(babyInfo.getSex(), "male") || TextUtils.isEmpty(babyInfo.getSex())) ? "male" : "female", null), SaveBabyInfoBean.class, new HttpRequestClient.ResultHandler(this) {
                @Override
                public void onSuccess(Object entity) {
                    SaveBabyInfoBean info = (SaveBabyInfoBean) entity;
                    onSaveSuccess(info);
                }

                public void onSaveSuccess(SaveBabyInfoBean info) {
                    ToastUtils.show("修改成功");
                    // Other screens listening on EventBus can refresh their copy of the profile
                    // after a successful save.
                    EventBus.getDefault().post(new UpdateBabyInfoEvent());
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                }
            });
        }
    }

    private void showBirthdayPicker() {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long curTimeMs = System.currentTimeMillis();
                long futureTime = date.getTime();
                // A date later than the current moment is rejected with a toast and the birthday
                // is left unchanged. A past or present date is formatted as year-month-day, shown,
                // stored and saved.
                if (futureTime <= curTimeMs) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String time = simpleDateFormat.format(date);
                    birthday_tv.setText(time);
                    if(babyInfo != null){
                        babyInfo.setBirthday(time);
                    }
                    saveBabyInfo();
                } else {
                    ToastUtils.show("选择的时间不能大于当前时间");
                }
            }
        }).build().show();
    }

    /**
     * On success, the avatar view loads the local file path, while babyInfo keeps the remote url
     * that the server returned, and the record is then saved. On failure only a toast is shown,
     * and neither the view nor babyInfo changes.
     */
    private void uploadHeadImage(String path) {
        UploadManager.getInstance().uploadImage(path, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                BabyMessageActivity.this.showHeadImage(path);
                if (babyInfo != null) {
                    babyInfo.setHeadImage(url);
                }
                saveBabyInfo();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show("上传图片失败");
            }
        });
    }

    private void showHeadImage(String url) {
        if(url != null) {
            ImageLoader2.loadImage(head_iv, url);
        }else{
            ToastUtils.show("fail to set image");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or name editor returns a result other than RESULT_OK and changes
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                String name = data.getStringExtra("name");
                if (babyInfo != null) {
                    babyInfo.setName(name);
                }
                name_tv.setText(name);
                saveBabyInfo();
                break;
            case 0:
                // Only the first path is used, which matches maxSelectable(1) in openHeadPicker.
                List<String> paths = Matisse.obtainPathResult(data);
                uploadHeadImage(paths.get(0));
                break;
        }
    }

}
