/*
 * Collects a course rating from a bottom-anchored sheet and posts it to the server. newInstance
 * puts the report bean and course identifiers into the arguments and shows the sheet, and
 * onViewCreated reads them back. Choosing a star count sets the label and loads that level's tag
 * set into the two-column grid. The rating, tag and text listeners share one rule for the submit
 * button: it is enabled when at least one tag is checked or text has been entered. Submitting
 * joins the checked tags and sends them with the score. The sheet is dismissed only after a
 * successful response.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.DailyTeacherReportBean;
import com.cyrabex.hexiaoyu.model.protocol.param.message.SubmitTeacherReportParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.ReportTagGridAdapter;
import com.cyrabex.hexiaoyu.ui.view.CustomRatingBar;

import java.util.List;

public class CourseCommentDialog extends DialogFragment {
    private QLActivity activity;
    private ImageView closeIv;
    private TextView tipsTv;
    private TextView submitTv;
    private CustomRatingBar ratingBar;
    private RecyclerView tagRecyclerView;
    private EditText reportEt;

    private DailyTeacherReportBean report;
    private ReportTagGridAdapter tagAdapter;
    private SubmitListener submitListener;
    private long campId;
    private long courseId;
    private String subject;
    private int score;

    /**
     * The activity is used only for its fragment manager. Every value the sheet needs travels in
     * the arguments, so it can be read back in onViewCreated.
     */
    public static CourseCommentDialog newInstance(QLActivity activity, DailyTeacherReportBean reportBean, long campId, long courseId, String subject) {
        CourseCommentDialog dialog = new CourseCommentDialog();
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportBean", reportBean);
        bundle.putLong("campId", campId);
        bundle.putLong("courseId", courseId);
        bundle.putString("subject", subject);
        dialog.setArguments(bundle);
        try {
            // An IllegalStateException from show is swallowed, and the caller still receives an
            // instance that never appeared.
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (QLActivity) getActivity();
        setStyle(STYLE_NO_TITLE, com.cyrabex.hexiaoyu.R.style.CommentDialog_FullScreen_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is adjusted before the content is inflated: no title, no decor padding, full
        // width, content height, pinned to the bottom, with the slide animation style.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(com.cyrabex.hexiaoyu.R.style.bottom_popwindow_anim_style_show);
        // Inflating with a null parent means any layout params on the layout's root are dropped;
        // the window attributes set above control the size instead.
        return inflater.inflate(com.cyrabex.hexiaoyu.R.layout.dialog_course_comment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The report bean must be present and must carry a tag list, because every star level
        // reads one of its tag groups.
        report = (DailyTeacherReportBean) getArguments().getSerializable("reportBean");
        campId = getArguments().getLong("campId");
        courseId = getArguments().getLong("courseId");
        // getString with a default also returns the default for a stored null, so a null subject
        // passed to newInstance is sent as "chinese".
        subject = getArguments().getString("subject", "chinese");
        closeIv = view.findViewById(com.cyrabex.hexiaoyu.R.id.close_iv);
        tipsTv = view.findViewById(com.cyrabex.hexiaoyu.R.id.tips_tv);
        submitTv = view.findViewById(com.cyrabex.hexiaoyu.R.id.submit_tv);
        ratingBar = view.findViewById(com.cyrabex.hexiaoyu.R.id.ratingbar);
        tagRecyclerView = view.findViewById(com.cyrabex.hexiaoyu.R.id.tagRecyclerview);
        reportEt = view.findViewById(com.cyrabex.hexiaoyu.R.id.report_et);

        // This local label is the title and shadows the field; this.tipsTv is the rating label
        // that changes with the star count.
        TextView tipsTv = view.findViewById(com.cyrabex.hexiaoyu.R.id.title_tv);
        FontUtils.applyFont(tipsTv);
        FontUtils.applyFont(this.tipsTv);
        FontUtils.applyFont(submitTv);


        tagAdapter = new ReportTagGridAdapter(activity);
        // The grid is empty until a rating is chosen, because tags are only supplied by the rating
        // listener.
        tagRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        tagRecyclerView.setAdapter(tagAdapter);

        bindListeners();
        noop();

    }

    private void noop() {
    }

    private void bindListeners() {
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tagAdapter.setOnItemClickListener(new ReportTagGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, boolean firstSelect, boolean checked) {
                // The first selection always enables submit. Any other change re-checks the shared
                // rule, so unchecking the last tag with an empty text box disables it again.
                if (firstSelect) {
                    setSubmitEnabled(submitTv, true);
                } else {
                    if (tagAdapter.getCheckedTexts().size() == 0 && TextUtils.isEmpty(reportEt.getText().toString())) {
                        setSubmitEnabled(submitTv, false);
                    } else {
                        setSubmitEnabled(submitTv, true);
                    }
                }
            }
        });

        ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float ratingCount) {
                tipsTv.setVisibility(View.VISIBLE);
                tagRecyclerView.setVisibility(View.VISIBLE);
                // The rating is truncated to an int, so 4.5 becomes 4 and selects the fourth tag
                // group and the second face icon. A value outside 1 to 5 matches no case, so the
                // label and tags keep their previous content.
                score = (int) ratingCount;
                switch (score) {
                    case 1:
                        tipsTv.setText("非常差");
                        tagAdapter.setTags(report.getTagList().getFirstTags(), false);
                        break;
                    case 2:
                        tipsTv.setText("差");
                        tagAdapter.setTags(report.getTagList().getSecondTags(), false);
                        break;
                    case 3:
                        tipsTv.setText("一般");
                        tagAdapter.setTags(report.getTagList().getThirdTags(), false);
                        break;
                    case 4:
                        tipsTv.setText("好");
                        tagAdapter.setTags(report.getTagList().getFourthTags(), false);
                        break;
                    case 5:
                        tipsTv.setText("非常好");
                        tagAdapter.setTags(report.getTagList().getFifthTags(), false);
                        break;
                }
                // Scores of 3 or lower use the first face drawable for the filled stars, and 4 or
                // 5 use the second.
                if (score <= 3) {
                    ratingBar.setStarFillDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_comment_face1));
                } else {
                    ratingBar.setStarFillDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_comment_face2));
                }
                // Because the tag list was just replaced, submit is re-checked here against the
                // adapter's current selection and the text box.
                if (tagAdapter.getCheckedTexts().size() == 0 && TextUtils.isEmpty(reportEt.getText().toString())) {
                    setSubmitEnabled(submitTv, false);
                } else {
                    setSubmitEnabled(submitTv, true);
                }
            }
        });

        reportEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // When the text is cleared, the checked tags decide the button. Typing enables it
                // only once a rating exists, since score stays 0 until the first rating change.
                if (TextUtils.isEmpty(s.toString())) {
                    if (tagAdapter.getCheckedTexts().size() != 0) {
                        setSubmitEnabled(submitTv, true);
                    } else {
                        setSubmitEnabled(submitTv, false);
                    }
                } else {
                    if (score != 0)
                        setSubmitEnabled(submitTv, true);

                }
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tipStr = reportEt.getText().toString();
                // The checked tags are joined with commas and no trailing comma: ["a","b","c"]
                // gives "a,b,c", one tag gives just that tag, and none gives "".
                StringBuilder tags = new StringBuilder();
                List<String> tagStrs = tagAdapter.getCheckedTexts();
                for (int i = 0; i < tagStrs.size(); i++) {
                    String tagStr = tagStrs.get(i);
                    if (i == (tagStrs.size() - 1)) {
                        tags.append(tagStr);
                    } else {
                        tags.append(tagStr + ",");
                    }
                }
                submitReport(tipStr, score, tags.toString());
            }
        });
    }

    private void submitReport(String reportStr, int score, String tags) {
        // The request always sends the fixed type "course" together with the camp, course, text,
        // score, subject and joined tags read earlier.
        HttpRequestClient.sendPostRequest("v1/satisfactionLevel/commentSatisfactionLevel",
                new SubmitTeacherReportParams(campId, courseId, reportStr, score, subject, tags, "course"), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
                    @Override
                    public void onSuccess(Object data) {
                        if (submitListener != null)
                            submitListener.onSubmitted();
                        ToastUtils.show("提交评价成功");
                        // The qualified this is needed because this code runs inside the anonymous
                        // handler. Success is the only path that closes the sheet.
                        CourseCommentDialog.this.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        // On failure the sheet stays open with its inputs intact, so the user can
                        // submit again.
                        ToastUtils.show("提交失败，请重新提交。");
                    }
                }
        );
    }

    /**
     * The enabled flag and the background are always changed together, so the button's look
     * matches whether it can be tapped.
     */
    private void setSubmitEnabled(TextView submitTv, boolean enable) {
        if (enable) {
            submitTv.setEnabled(true);
            submitTv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
        } else {
            submitTv.setEnabled(false);
            submitTv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        void onSubmitted();
    }

}
