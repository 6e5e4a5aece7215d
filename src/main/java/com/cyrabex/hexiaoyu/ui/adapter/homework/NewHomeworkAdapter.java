/*
 * Drives the grid on the homework submission screen, showing picked pictures or videos plus a
 * camera tile that opens the Matisse picker. The displayed list, items, is rebuilt from two
 * snapshots that replaceItems fills with the same bean objects. enterEditMode and exitEditMode
 * copy a snapshot back after setting each bean's edit flag, while addItem and removeItem change
 * only items. sourceType sets the limits: the speaking type holds one video and other types up to
 * three pictures, with the camera tile removed or re-added to keep those counts. Every change ends
 * in notifyDataSetChanged, so all holders are rebound.
 */
package com.cyrabex.hexiaoyu.ui.adapter.homework;

import android.Manifest;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.GlideImageEngine;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.utils.BitmapLoader;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.HomeworkMaterialBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.CommitHomeworkActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.MyPreviewActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class NewHomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * What the RecyclerView shows, camera tile included; the positions that holders capture index
     * into this list.
     */
    private List<HomeworkMaterialBean> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private QLActivity activity;
    private OnItemCountChangeListener countListener;
    /**
     * Compared with HomeworkActivity.speakingType in every limit check: equal means a single
     * video, anything else means up to three pictures.
     */
    private String sourceType;

    /**
     * Both snapshots hold references to the same beans, so setEdit through one changes the beans
     * seen through the other.
     */
    private List<HomeworkMaterialBean> editModeItems = new ArrayList<>();
    private List<HomeworkMaterialBean> normalModeItems = new ArrayList<>();

    public NewHomeworkAdapter(CommitHomeworkActivity activity, String sourceType) {
        this.activity = activity;
        this.sourceType = sourceType;
    }

    /**
     * An empty list shows just the camera tile and leaves both snapshots empty; a non-empty list
     * is shown as given, with no camera tile added.
     */
    public void replaceItems(List<HomeworkMaterialBean> data) {
        items.clear();
        editModeItems.clear();
        normalModeItems.clear();

        if (data.size() == 0) {
            addCameraItem(0);
        } else {
            items.addAll(data);
            editModeItems.addAll(data);
            normalModeItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    private void addCameraItem(int index) {
        HomeworkMaterialBean homeworkMaterialBean = new HomeworkMaterialBean();
        homeworkMaterialBean.setType(HomeworkMaterialBean.camera);
        items.add(index,homeworkMaterialBean);
    }

    /**
     * Insert, then trim by position, so the index past the limit is expected to hold the camera
     * tile. For example, [p1, p2, camera] with p3 added at 2 becomes [p1, p2, p3, camera] and
     * index 3 is dropped; for the speaking type, [camera] with a video at 0 becomes [video,
     * camera] and index 1 goes.
     */
    public void addItem(HomeworkMaterialBean data, int index) {
        items.add(index, data);
        if (TextUtils.equals(sourceType, HomeworkActivity.speakingType)) {
            if (items.size() == 2) {
                items.remove(1);
            }
        } else {
            if (items.size() == 4) {
                items.remove(3);
            }
        }
        notifyDataSetChanged();

        // The count is taken after trimming and can include the camera tile: [p1, camera] reports
        // 2.
        if (this.countListener != null) {
            this.countListener.onCountChanged(items.size());
        }
    }

    /**
     * An index past the end removes nothing, but the method still reports the count, may add a
     * camera tile and redraws.
     */
    public void removeItem(int index) {
        if (index < items.size()) {
            items.remove(index);
        }
        // Reported before the camera tile is put back, so in that case it counts media only.
        if (this.countListener != null) {
            this.countListener.onCountChanged(items.size());
        }
        if (TextUtils.equals(sourceType, HomeworkActivity.speakingType)) {
            if (items.size() == 0) {
                addCameraItem(0);
            }
        } else {
            // Three pictures leave no camera tile, so once fewer remain one is appended unless
            // present: [p1, p2, p3] minus index 1 gives [p1, p3, camera].
            if (items.size() < 3) {
                boolean hasCameraBtn = false;
                for (HomeworkMaterialBean bean : items) {
                    if (bean.getType() == HomeworkMaterialBean.camera) {
                        hasCameraBtn = true;
                        break;
                    }
                }
                if (!hasCameraBtn) {
                    addCameraItem(items.size());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode(int cameraIndex) {
        items.clear();

        //加入标记删除控件
        for (HomeworkMaterialBean bean : editModeItems) {
            bean.setEdit(true);
        }
        items.addAll(editModeItems);
        // Fires before the camera tile is inserted, so the count is media only.
        if (this.countListener != null) {
            this.countListener.onCountChanged(items.size());
        }

        //加入摄像头控件
        HomeworkMaterialBean homeworkMaterialBean = new HomeworkMaterialBean();
        homeworkMaterialBean.setType(HomeworkMaterialBean.camera);
        if (TextUtils.equals(sourceType, HomeworkActivity.speakingType)) {
            if (editModeItems.size() == 0) {
                items.add(cameraIndex, homeworkMaterialBean);
            }
        } else {
            if (editModeItems.size() < 3) {
                // List.add throws for an index beyond the size, so an out-of-range cameraIndex
                // falls back to the front: with two items and cameraIndex 5 the tile goes to index
                // 0.
                if (cameraIndex > items.size()) {
                    items.add(0, homeworkMaterialBean);
                } else {
                    items.add(cameraIndex, homeworkMaterialBean);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        items.clear();

        //去掉标记删除控件
        for (HomeworkMaterialBean bean : normalModeItems) {
            bean.setEdit(false);
        }
        items.addAll(normalModeItems);

        notifyDataSetChanged();
    }

    public void setOnItemCountChangeListener(OnItemCountChangeListener listener) {
        this.countListener = listener;
    }

    /**
     * Returns the live list; changes made through it skip notifyDataSetChanged and the count
     * listener.
     */
    public List<HomeworkMaterialBean> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type that is neither picture nor camera, video included, gets the video layout.
        if (viewType == HomeworkMaterialBean.picture) {
            return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_my_homework_picture_item, parent, false));
        } else if (viewType == HomeworkMaterialBean.camera) {
            return new CameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_my_homework_camera_item, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_my_homework_video_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HomeworkMaterialBean materialBean = items.get(position);
        if (holder instanceof PictureViewHolder) {
            ((PictureViewHolder) holder).bind(position, materialBean);
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(materialBean, position);
        } else if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type -1 marks a media bean whose kind comes from its media type string: "video" maps to
        // the video type and anything else to picture; other types, such as camera, pass through
        // unchanged.
        if (items.get(position).getType() == -1) {
            if (TextUtils.equals(items.get(position).getMediaType(), "video")) {
                return HomeworkMaterialBean.video;
            }
            return HomeworkMaterialBean.picture;
        } else {
            return items.get(position).getType();
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        RoundedImageView thumbView;
        View container;

        public PictureViewHolder(View v) {
            super(v);
            deleteButton = v.findViewById(R.id.delete_iv);
            thumbView = v.findViewById(R.id.head_iv);
            container = v;
        }

        public void bind(final int position, final HomeworkMaterialBean bean) {
            // In edit mode a local path, when present, is shown in place of the remote URL.
            if (bean.isEdit() && !TextUtils.isEmpty(bean.getPath())) {
                ImageLoader2.loadImage(thumbView, bean.getPath());
            } else {
                ImageLoader2.loadImage(thumbView, bean.getMediaUrl());
            }
            deleteButton.setVisibility(bean.isEdit() ? View.VISIBLE : View.GONE);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind-time position stays valid because every list change calls
                    // notifyDataSetChanged and rebinds each holder.
                    removeItem(position);
                }
            });

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, then the preview opens with both the remote URL and
                    // the local path.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }

                    MyPreviewActivity.start(activity, sourceType, bean.getMediaUrl(), bean.getPath());
                }
            });
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        RoundedImageView thumbView;
        View container;

        public VideoViewHolder(View v) {
            super(v);
            deleteButton = v.findViewById(R.id.delete_iv);
            thumbView = v.findViewById(R.id.head_iv);
            container = v;
        }

        public void bind(final HomeworkMaterialBean bean, final int position) {
            // Clears the previous frame at once; the tag records which bean this holder now shows.
            thumbView.setImageResource(R.color.color_e8e8e8);
            thumbView.setTag(R.id.head_iv, bean);

            // The tile spans the screen width minus dp_64 at a 4:3 ratio: a width of 800 px gives
            // a height of 600 px.
            int width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.getDimenPx(activity, R.dimen.dp_64);
            container.setLayoutParams(new RecyclerView.LayoutParams(width, (int) (width * 0.75)));

            if (!TextUtils.isEmpty(bean.getMediaUrl())) {
                // Frames arrive through a callback, by which time the holder may show another
                // bean; the identity check on the tag drops such stale frames. The remote URL is
                // used ahead of the local path.
                BitmapLoader.loadVideoFrame(bean.getMediaUrl(), new BitmapLoader.BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bm) {
                        if (bm != null && thumbView.getTag(R.id.head_iv) == bean) {
                            thumbView.setImageBitmap(bm);
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(bean.getPath())) {
                BitmapLoader.loadVideoFrame(bean.getPath(), new BitmapLoader.BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bm) {
                        if (bm != null && thumbView.getTag(R.id.head_iv) == bean) {
                            thumbView.setImageBitmap(bm);
                        }
                    }
                });

            }
            deleteButton.setVisibility(bean.isEdit() ? View.VISIBLE : View.GONE);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                }
            });

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }

                    MyPreviewActivity.start(activity, sourceType, bean.getMediaUrl(), bean.getPath());
                }
            });
        }
    }

    class CameraViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        public CameraViewHolder(View v) {
            super(v);
            rootView = v;
        }

        public void bind(int position) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // The square side is a third of the screen width minus dp_84, giving three tiles per
            // row: a remaining width of 900 px yields 300 px sides.
            layoutParams.width = (ScreenUtil.getScreenWidth(activity) - ScreenUtil.getDimenPx(activity, R.dimen.dp_84)) / 3;
            layoutParams.height = (ScreenUtil.getScreenWidth(activity) - ScreenUtil.getDimenPx(activity, R.dimen.dp_84)) / 3;
            rootView.setLayoutParams(layoutParams);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle2.isFastClick()) {
                        return;
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }

                    // The picker opens only when checkAndRequest returns true; otherwise the tap
                    // ends here.
                    if (PermissionUtil.checkAndRequest(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, activity)) {
                        // For pictures, maxSelectable is 4 minus items.size(), and items includes
                        // this camera tile: with [p1, camera] up to 2 can be picked, which reaches
                        // the three-picture limit. The result returns to the activity with request
                        // code 2.
                        Matisse.from(activity)
                                .choose(TextUtils.equals(sourceType, HomeworkActivity.speakingType) ? MimeType.ofVideo() : MimeType.ofImage())
                                .showSingleMediaType(true)
                                .countable(true)
                                .maxSelectable(TextUtils.equals(sourceType, HomeworkActivity.speakingType) ? 1 : 4 - items.size())
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(false, "com.cyrabex.hexiaoyu.fileprovider"))
                                .restrictOrientation(1)
                                .thumbnailScale(0.85f)
                                .theme(R.style.Matisse_Dracula)
                                .imageEngine(new GlideImageEngine())
                                .forResult(2);
                    }
                }
            });
        }
    }

    /**
     * Called from addItem, removeItem and enterEditMode with items.size() at that moment.
     */
    public interface OnItemCountChangeListener {
        void onCountChanged(int count);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Invoked before the adapter's own handling of a picture, video or camera tap.
     */
    public interface OnItemClickListener {
        void onClick(View v);
    }
}
