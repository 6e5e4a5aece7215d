/*
 * Drives the editable grid of homework media on the upload page: pictures, videos, and a camera
 * cell that opens the media picker. Three lists share the same bean objects: items is what is
 * shown, while editItems and normalItems hold the loaded media that enterEditMode and exitEditMode
 * rebuild items from, the first adding a camera cell and edit flags, the second clearing them.
 * addItem drops the cell at index 1 when the speaking page reaches two cells and the cell at index
 * 3 when the picture page reaches four; removeItem puts a camera cell back when there is room.
 * Each change redraws the whole list and reports the size through OnCountChangedListener.
 */
package com.cyrabex.hexiaoyu.ui.adapter.homework;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.GlideImageEngine;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.utils.BitmapLoader;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.HomeworkMaterialBean;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.MyPreviewActivity;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 上传作业-我的作业
 */

public class MyHomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Host activity, used for dp conversion and screen size and as the starter for the preview
   * screen and the media picker.
   */
  private HomeworkActivity activity;
  /**
   * Compared against HomeworkActivity.speakingType to choose between the video rules and the
   * picture rules throughout.
   */
  private String pageType;
  private List<HomeworkMaterialBean> items = new ArrayList<>();
  /**
   * The edit-mode and normal-mode lists are filled only by setItems, so media added or removed
   * later through addItem or removeItem does not reach them.
   */
  private List<HomeworkMaterialBean> editItems = new ArrayList<>();
  private List<HomeworkMaterialBean> normalItems = new ArrayList<>();
  private OnCountChangedListener countChangedListener;
  private MyHomeworkItemClickListener itemClickListener;

  public MyHomeworkAdapter(HomeworkActivity activity, String pageType) {
    this.activity = activity;
    this.pageType = pageType;
  }

  /**
   * items must not be null. An empty list shows just a camera cell while editItems and normalItems
   * stay empty; otherwise all three lists receive the same bean objects, so an edit flag set
   * through one list is seen through the others.
   */
  public void setItems(List<HomeworkMaterialBean> items) {
    this.items.clear();
    editItems.clear();
    normalItems.clear();
    if (items.size() == 0) {
      addCameraItem(0);
    } else {
      this.items.addAll(items);
      editItems.addAll(items);
      normalItems.addAll(items);
    }

    notifyDataSetChanged();
  }

  private void addCameraItem(int position) {
    HomeworkMaterialBean bean = new HomeworkMaterialBean();
    bean.setType(HomeworkMaterialBean.camera);
    items.add(position, bean);
  }

  /**
   * The count is reported after trimming. On the picture page, [p1, p2, camera] with a new picture
   * inserted at index 2 becomes [p1, p2, p3, camera], size 4; the cell at index 3 is removed,
   * leaving three pictures and reporting 3.
   */
  public void addItem(HomeworkMaterialBean bean, int position) {
    items.add(position, bean);

    // On the speaking page, [camera] plus a video inserted at index 0 gives [video, camera], and
    // removing index 1 drops the camera.
    if (TextUtils.equals(pageType, HomeworkActivity.speakingType)) {
      if (items.size() == 2) {  // 因为有个相机占位,视频页,第一张图片进来,删除相机
        items.remove(1);
      }
    } else {
      if (items.size() == 4) { // 每页占位删除
        items.remove(3);
      }
    }

    notifyDataSetChanged();

    if (countChangedListener != null) {
      countChangedListener.onCountChanged(items.size());
    }
  }

  /**
   * A position at or past the end is ignored, but the listener is still told the current size. The
   * size is reported before any camera cell is put back, so it can be one lower than getItemCount
   * afterwards.
   */
  public void removeItem(int position) {
    if (position < items.size()) {
      items.remove(position);
    }

    if (countChangedListener != null) {
      countChangedListener.onCountChanged(items.size());
    }

    if (TextUtils.equals(pageType, HomeworkActivity.speakingType)) {  // 视频页
      if (items.size() == 0) { // 如果所有的都删光了,添加相机
        addCameraItem(0);
      }
    } else {  // 图片页
      // Fewer than three cells on the picture page leaves room for another picture, so a camera
      // cell is appended at the end; the loop keeps a second one from being added.
      if (items.size() < 3) {
        boolean cameraExists = false;

        for (HomeworkMaterialBean bean : items) {
          if (bean.getType() == HomeworkMaterialBean.camera) {
            cameraExists = true;
            break;
          }
        }

        if (!cameraExists) { // 不存在相机按钮要补上
          addCameraItem(items.size());
        }
      }
    }

    // A full redraw also rebinds every holder, so the positions captured by the delete buttons
    // follow the shift.
    notifyDataSetChanged();
  }

  /**
   * position is where the camera cell goes. Every bean in editItems, and so the same beans in
   * normalItems, is marked editable, and the count is reported before the camera cell is added.
   */
  public void enterEditMode(int position) {
    items.clear();

    for (HomeworkMaterialBean bean : editItems) {
      bean.setEdit(true);
    }

    items.addAll(editItems);

    if (countChangedListener != null) {
      countChangedListener.onCountChanged(items.size());
    }

    HomeworkMaterialBean bean = new HomeworkMaterialBean();
    bean.setType(HomeworkMaterialBean.camera);

    if (TextUtils.equals(pageType, HomeworkActivity.speakingType)) { // 视频页
      // items is empty here, so position must be 0 for List.add to accept it.
      if (editItems.size() == 0) {  // 若无视频，加一个相机
        items.add(position, bean);
      }
    } else {    // 图片页
      if (editItems.size() < 3) {
        // A position past the end falls back to index 0: with two pictures, position 5 puts the
        // camera first while position 2 puts it last.
        if (position > items.size()) {
          items.add(0, bean);
        } else {
          items.add(position, bean);
        }
      }
    }

    notifyDataSetChanged();
  }

  /**
   * Restores the loaded media with edit flags cleared; no camera cell is added and the count
   * listener is not called.
   */
  public void exitEditMode() {
    items.clear();

    for (HomeworkMaterialBean bean : normalItems) {
      bean.setEdit(false);
    }

    items.addAll(normalItems);
    notifyDataSetChanged();
  }

  public void setCountChangedListener(OnCountChangedListener countChangedListener) {
    this.countChangedListener = countChangedListener;
  }

  /**
   * Returns the live list itself, including the camera cell when one is present.
   */
  public List<HomeworkMaterialBean> getItems() {
    return items;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any type other than picture or camera gets a video holder.
    if (viewType == HomeworkMaterialBean.picture) {
      return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_my_homework_picture_item, parent, false));
    } else if (viewType == HomeworkMaterialBean.camera) {
      return new CameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_my_homework_camera_item, parent, false));
    } else {
      return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_my_homework_video_item, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    HomeworkMaterialBean bean = items.get(position);

    if (holder instanceof PictureViewHolder) {
      ((PictureViewHolder) holder).bind(position, bean);
    } else if (holder instanceof VideoViewHolder) {
      ((VideoViewHolder) holder).bind(bean, position);
    } else if (holder instanceof CameraViewHolder) {
      ((CameraViewHolder) holder).bind(position);
    }
  }

  /**
   * A type of -1 is resolved from the media type: "video" gives video, and anything else, null
   * included, gives picture.
   */
  @Override
  public int getItemViewType(int position) {
    // 类型为 -1 时按媒体类型区分视频和图片
    if (items.get(position).getType() == -1) {
      if (TextUtils.equals(items.get(position).getMediaType(), "video")) {
        return HomeworkMaterialBean.video;
      } else {
        return HomeworkMaterialBean.picture;
      }
    } else {
      return items.get(position).getType();
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setOnItemClickListener(MyHomeworkItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  class PictureViewHolder extends RecyclerView.ViewHolder {
    RoundedImageView headView;
    View rootView;
    ImageView deleteView;

    public PictureViewHolder(View view) {
      super(view);
      deleteView = view.findViewById(R.id.delete_iv);
      headView = view.findViewById(R.id.head_iv);
      rootView = view;
    }

    public void bind(int position, HomeworkMaterialBean bean) {
      // In edit mode a local path, when present, is preferred over the remote URL.
      if (bean.isEdit() && !TextUtils.isEmpty(bean.getPath())) {
        ImageLoader2.loadImage(headView, bean.getPath());
      } else {
        ImageLoader2.loadImage(headView, bean.getMediaUrl());
      }
      deleteView.setVisibility(bean.isEdit() ? View.VISIBLE : View.GONE);
      deleteView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Removes the position captured at bind time, which stays current because every change
          // redraws the whole list.
          removeItem(position);
        }
      });

      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The optional listener runs before the preview screen opens.
          if (itemClickListener != null) {
            itemClickListener.onClick(v);
          }

          MyPreviewActivity.start(activity, pageType, bean.getMediaUrl(), bean.getPath());
        }
      });
    }
  }

  class CameraViewHolder extends RecyclerView.ViewHolder {
    View cameraView;

    public CameraViewHolder(View view) {
      super(view);
      cameraView = view;
    }

    public void bind(int position) {
      if (TextUtils.equals(pageType, HomeworkActivity.speakingType)) {  // 视频页相机格子固定 95dp
        cameraView.setLayoutParams(new RecyclerView.LayoutParams(ScreenUtil.dpToPx(activity, 95), ScreenUtil.dpToPx(activity, 95)));
      } else {
        if (position == 2) {  // 位置为 2 的格子底部补上10dp,作为空隙
          cameraView.setPadding(0, 0, 0, ScreenUtil.dpToPx(activity, 10));
        } else {
          // Padding is reset for the other positions because a recycled holder may still carry the
          // 10dp from position 2.
          cameraView.setPadding(0, 0, 0, 0);
        }
      }

      cameraView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onClick(v);
          }

          // Camera and storage write access are needed for the picker's capture option.
          String[] perms = {
              Manifest.permission.CAMERA,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          };

          // The picker opens only when PermissionUtil.checkAndRequest returns true. It offers
          // videos on the speaking page and non-GIF images otherwise, and the selection comes back
          // to the activity under request code 2.
          if (PermissionUtil.checkAndRequest(perms, activity)) {
            // The numeric argument is 1 on the speaking page, else 4 - items.size(). items counts the
            // camera placeholder, so one picture plus the camera gives 4 - 2 = 2.
            Matisse.from(activity)
                .choose(TextUtils.equals(pageType, HomeworkActivity.speakingType) ? MimeType.ofVideo() : MimeType.ofImageNoGIF())
                .showSingleMediaType(true)
                .countable(TextUtils.equals(pageType, HomeworkActivity.speakingType))
                .capture(true)
                .maxSelectable(TextUtils.equals(pageType, HomeworkActivity.speakingType) ? 1 : 4 - items.size())
                .originalEnable(true)
                .captureStrategy(new CaptureStrategy(true, "com.cyrabex.hexiaoyu.fileprovider"))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideImageEngine())
                .forResult(2);
          }
        }
      });
    }
  }

  class VideoViewHolder extends RecyclerView.ViewHolder {
    RoundedImageView headView;
    View rootView;
    ImageView deleteView;

    public VideoViewHolder(View view) {
      super(view);
      deleteView = view.findViewById(R.id.delete_iv);
      headView = view.findViewById(R.id.head_iv);
      rootView = view;
    }

    public void bind(HomeworkMaterialBean bean, int position) {
      // The grey placeholder and the bean tag are set first, so a recycled holder neither shows
      // its previous frame nor accepts a frame loaded for a bean it no longer shows.
      headView.setImageResource(R.color.color_e8e8e8);
      headView.setTag(R.id.head_iv, bean);

      // Cell width is the screen width less 68dp and height is three quarters of it: a 1080px
      // screen with 68dp as 204px gives 876 by 657.
      int width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dpToPx(activity, 68);
      int height = (int) (width * 0.75); // 视频宽高比4:3
      rootView.setLayoutParams(new RecyclerView.LayoutParams(width, height));

      // The remote URL takes precedence; the local path is used only when the URL is empty, and
      // with neither the placeholder stays.
      if (!TextUtils.isEmpty(bean.getMediaUrl())) {
        BitmapLoader.loadVideoFrame(bean.getMediaUrl(), new BitmapLoader.BitmapCallback() {
          @Override
          public void onLoaded(Bitmap bitmap) {
            // A frame that cannot be read leaves the grey placeholder in place.
            if (bitmap != null && headView.getTag(R.id.head_iv) == bean) {
              headView.setImageBitmap(bitmap);
            }
          }
        });
      } else if (!TextUtils.isEmpty(bean.getPath())) {
        BitmapLoader.loadVideoFrame(bean.getPath(), new BitmapLoader.BitmapCallback() {
          @Override
          public void onLoaded(Bitmap bitmap) {
            if (bitmap != null && headView.getTag(R.id.head_iv) == bean) {
              headView.setImageBitmap(bitmap);
            }
          }
        });
      }

      // The delete button shows only in edit mode.
      deleteView.setVisibility(bean.isEdit() ? View.VISIBLE : View.GONE);
      deleteView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          removeItem(position);
        }
      });

      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onClick(v);
          }

          MyPreviewActivity.start(activity, pageType, bean.getMediaUrl(), bean.getPath());
        }
      });
    }
  }

  /**
   * Receives items.size(), which counts a camera cell when one is present at the time of the call.
   */
  public interface OnCountChangedListener {
    void onCountChanged(int count);
  }

  /**
   * Called on a tap on any picture, video or camera cell, before that cell's own action.
   */
  public interface MyHomeworkItemClickListener {
    void onClick(View v);
  }
}
