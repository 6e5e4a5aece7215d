/*
 * Binds the device-check screen's views into fields of its activity and releases them again. The
 * constructor looks up each view under `source` by resource id and assigns it: text labels for
 * user and device details, share and recheck buttons, a scroll view, and status rows that each
 * pair a text label with a progress bar. `unbind` then drops the activity and nulls every field it
 * set. The activity can rely on these fields only between construction and `unbind`, and `unbind`
 * may run only once.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class DeviceDetectActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by the first `unbind`, which is how a second
   * call is detected.
   */
  private DeviceDetectActivity target;

  /**
   * Runs on the UI thread; every lookup is required, so the constructor fails as soon as any id is
   * missing from the layout or the view found is not of the requested class.
   */
  @UiThread
  public DeviceDetectActivity_ViewBinding(DeviceDetectActivity target, View source) {
    this.target = target;

    // The quoted string is used only to name the field in the exception Butter Knife raises when
    // the lookup fails.
    target.user_tit_tv = Utils.findRequiredViewAsType(source, R.id.tv_tit_user, "field 'user_tit_tv'", TextView.class);
    target.net_state_tit_tv = Utils.findRequiredViewAsType(source, R.id.tv_tit_net_state, "field 'net_state_tit_tv'", TextView.class);
    target.id_tv = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'id_tv'", TextView.class);
    target.account_type_tv = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'account_type_tv'", TextView.class);
    target.app_version_tv = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'app_version_tv'", TextView.class);
    target.os_version_tv = Utils.findRequiredViewAsType(source, R.id.tv_os_version, "field 'os_version_tv'", TextView.class);
    target.phone_type_tv = Utils.findRequiredViewAsType(source, R.id.tv_phone_type, "field 'phone_type_tv'", TextView.class);
    target.phone_brand_tv = Utils.findRequiredViewAsType(source, R.id.tv_phone_brand, "field 'phone_brand_tv'", TextView.class);
    target.software_channel_tv = Utils.findRequiredViewAsType(source, R.id.tv_software_channel, "field 'software_channel_tv'", TextView.class);
    target.share_btn = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'share_btn'", Button.class);
    target.recheck_btn = Utils.findRequiredViewAsType(source, R.id.btn_recheck, "field 'recheck_btn'", Button.class);
    // From here on, the connectivity checks come as pairs of a status label and a progress bar
    // (server, video, image and three named sites), each found by its own id.
    target.net_server_tv = Utils.findRequiredViewAsType(source, R.id.tv_server_state, "field 'net_server_tv'", TextView.class);
    target.test_server_pb = Utils.findRequiredViewAsType(source, R.id.pb_test_server, "field 'test_server_pb'", ProgressBar.class);
    target.video_state_tv = Utils.findRequiredViewAsType(source, R.id.tv_video_state, "field 'video_state_tv'", TextView.class);
    target.test_video_pb = Utils.findRequiredViewAsType(source, R.id.pb_test_video, "field 'test_video_pb'", ProgressBar.class);
    target.image_state_tv = Utils.findRequiredViewAsType(source, R.id.tv_image_state, "field 'image_state_tv'", TextView.class);
    target.test_image_pb = Utils.findRequiredViewAsType(source, R.id.pb_test_image, "field 'test_image_pb'", ProgressBar.class);
    target.baidu_state_tv = Utils.findRequiredViewAsType(source, R.id.tv_baidu_state, "field 'baidu_state_tv'", TextView.class);
    // This progress bar field is named after its id, unlike its neighbours, so a rename must
    // change both the activity field and this line.
    target.pb_test_baidu = Utils.findRequiredViewAsType(source, R.id.pb_test_baidu, "field 'pb_test_baidu'", ProgressBar.class);
    target.zhihu_state_tv = Utils.findRequiredViewAsType(source, R.id.tv_zhihu_state, "field 'zhihu_state_tv'", TextView.class);
    target.test_zhihu_pb = Utils.findRequiredViewAsType(source, R.id.pb_test_zhihu, "field 'test_zhihu_pb'", ProgressBar.class);
    target.wangyi_state_tv = Utils.findRequiredViewAsType(source, R.id.tv_163_state, "field 'wangyi_state_tv'", TextView.class);
    target.test_wangyi_pb = Utils.findRequiredViewAsType(source, R.id.pb_test_163, "field 'test_wangyi_pb'", ProgressBar.class);
    // The scroll view is bound last and nulled last; order does not matter because each lookup is
    // independent.
    target.capture_sv = Utils.findRequiredViewAsType(source, R.id.sv_capture, "field 'capture_sv'", ScrollView.class);
  }

  /**
   * Clears the bindings so the activity no longer holds views after they are torn down.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceDetectActivity target = this.target;
    // A second call finds `target` already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views so any repeat call fails the check above, even though
    // the local copy is still used below.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there must also be added to
    // this list.
    target.user_tit_tv = null;
    target.net_state_tit_tv = null;
    target.id_tv = null;
    target.account_type_tv = null;
    target.app_version_tv = null;
    target.os_version_tv = null;
    target.phone_type_tv = null;
    target.phone_brand_tv = null;
    target.software_channel_tv = null;
    target.share_btn = null;
    target.recheck_btn = null;
    target.net_server_tv = null;
    target.test_server_pb = null;
    target.video_state_tv = null;
    target.test_video_pb = null;
    target.image_state_tv = null;
    target.test_image_pb = null;
    target.baidu_state_tv = null;
    target.pb_test_baidu = null;
    target.zhihu_state_tv = null;
    target.test_zhihu_pb = null;
    target.wangyi_state_tv = null;
    target.test_wangyi_pb = null;
    target.capture_sv = null;
  }
}
