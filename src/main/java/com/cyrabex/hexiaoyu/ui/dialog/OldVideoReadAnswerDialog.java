/*
 * Bottom-sheet dialog with a single question taken from a CourseTaskDetailPoBean in the arguments.
 * It shows the question text and an optional picture. Depending on extendType, it builds either a
 * one-column text answer list or a two-column picture grid from the bean's ext list. Picking an
 * answer plays a feedback sound, shakes the view if the answer is wrong, and after one second
 * dismisses and reports to ReadAnswerListener. The replay area instead dismisses and asks the
 * listener to replay. The host must be a QLActivity, since onCreate casts it.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerPictureAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerWordAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

@Deprecated
public class OldVideoReadAnswerDialog extends DialogFragment {

    private TextView  titleTv;
    /**
     * Compared with the bean's extendType in setupAnswerList; a type that matches neither value
     * leaves the answer list without an adapter.
     */
    private static String                textType  = "text";  //选择题 文本
    private static String                imageType = "img";      //选择题 图片
    private CourseTaskDetailPoBean       taskDetailPo;
    private RecyclerView answerRecyclerView;
    private AnswerWordAdapter            wordAdapter;
    private AnswerPictureAdapter         pictureAdapter;
    private ReadAnswerListener           listener;




    private View         replayLayout;
    private ImageView    picImageView;
    private QLActivity     activity;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (QLActivity) this.getActivity();

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 去除标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        window.setWindowAnimations(R.style.bottom_popwindow_anim_style_show);

        return inflater.inflate(R.layout.dialog_video_folow_answer_old, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv = (TextView) view.findViewById(R.id.title_tv);
        replayLayout = view.findViewById(R.id.re_play_rl);
        picImageView = (ImageView) view.findViewById(R.id.pic_iv);
        answerRecyclerView = (RecyclerView) view.findViewById(R.id.answer_recyclerview);
        FontUtils.applyLanting(titleTv);

        view.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialog.show(activity, 4)
                        .setConfirmListener(new TipsDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                dismiss();
                                activity.finish();
                            }
                        });
            }
        });

        // Replay closes this dialog before notifying the listener; without a listener it only
        // closes.
        replayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onReplay();
                }
            }
        });

        bindData();


    }

    /**
     * Returns early, leaving the layout's defaults in place, when the arguments or the bean are
     * missing. The picture is hidden when extendPicUrl is empty and loaded otherwise.
     */
    private void bindData() {
        if (getArguments() != null) {
            taskDetailPo = (CourseTaskDetailPoBean) getArguments().getSerializable("courseTaskDetailPoBean");
        }
        if (taskDetailPo == null) {
            return;
        }

        titleTv.setText(taskDetailPo.getContent());
        String picUrl = taskDetailPo.getExtendPicUrl();
        if (TextUtils.isEmpty(picUrl)) {
            picImageView.setVisibility(View.GONE);
        } else {
            picImageView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(picImageView, picUrl);
        }

        setupAnswerList();

    }

    private void setupAnswerList() {
        String type = taskDetailPo.getExtendType();
        if (TextUtils.equals(textType, type)) {   //文字类型

            // The list does not scroll vertically. Both answer types send clicks to
            // playAnswerFeedback.
            answerRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            wordAdapter = new AnswerWordAdapter(activity, 2);
            answerRecyclerView.setAdapter(wordAdapter);
            wordAdapter.setOnItemClickListener(new AnswerWordAdapter.WordClickListener() {
                @Override
                public void onClick(View view, int position, boolean isRight, long parentId) {
                    playAnswerFeedback(view, isRight, position);
                }
            });

            wordAdapter.setWords(taskDetailPo.getCourseTaskDetailExtList());
            wordAdapter.showResults();
        } else if (TextUtils.equals(imageType, type)) {

            answerRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // Item spacing for the two-column grid, converted from 30 dp to pixels for the screen
            // density.
            int space = ScreenUtil.dpToPx(activity, 30.0F);
            answerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, false));

            pictureAdapter = new AnswerPictureAdapter(0);
            answerRecyclerView.setAdapter(pictureAdapter);

            pictureAdapter.setOnItemClickListener(new AnswerPictureAdapter.PictureClickListener() {
                @Override
                public void onClick(View view, int position, boolean isRight, long parentId) {
                    playAnswerFeedback(view, isRight, position);
                }
            });

            pictureAdapter.setPictures(taskDetailPo.getCourseTaskDetailExtList());
            pictureAdapter.enableAnswer();
        }
    }

    /**
     * Picks the success or failure asset only when an audio config is present; otherwise path
     * stays empty. Each call plays through a new VideoPlayerManager. The result is posted on the
     * answer list with a 1000 ms delay, so the sound and shake come first; the dialog then
     * dismisses and the listener receives isRight.
     */
    private void playAnswerFeedback(View view, final boolean isRight, final int position) {
        String path = "";

        if (ConfigDataManager.getInstance().getAudioConfig() != null) {   //音频测试配置
            path = isRight ? "audio/test_success.mp3" : "audio/test_failure.mp3";

        }

        new VideoPlayerManager().playAsset(activity, path);
        if (!isRight) {
            ViewAnimations.shake(view);
        }

        answerRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (listener != null) {
                    listener.onAnswered(isRight);
                }

            }
        }, 1000);
    }




    /**
     * Returns this for chaining; it must be set before an answer or replay click for results to be
     * delivered.
     */
    public OldVideoReadAnswerDialog setListener(ReadAnswerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 小题回答情况接口
     */
    public interface ReadAnswerListener {
        /**
         * Called right after the replay area dismisses the dialog.
         */
        void onReplay();

        /**
         * Called one second after an answer click, once the dialog has been dismissed, with
         * whether that answer was right.
         */
        void onAnswered(boolean isRight);
    }

}
