/*
 * Runs a poem fill-in exercise from the task bean in the arguments, which supplies a title, an
 * optional picture, poem lines as JSON, extra candidate words and audio URLs. loadContent turns
 * each answer-flagged line into a blank in poetry_ll and pools its word with the extra words into
 * a shuffled grid. highlightNextSentence walks the blanks in order: a valid pick fills the active
 * blank and moves on, and after the last blank the success popup shows. Dismissing it reports the
 * first-try results, either at once or after the extend audio plays. All playback goes through the
 * PlayManager singleton, and fixed ids tell the shared listener which request an event belongs to.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.SentenceData;
import com.cyrabex.hexiaoyu.model.data.WordItemData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.WordsGridAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.ui.view.textview.ScaleWordTextView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *  唐诗造句
 */
public class SentencePoetryFragment extends NextFragment implements View.OnClickListener {
    @BindView(R.id.root_view)
    View root_view;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.guide_play_iv)
    ImageView guide_play_iv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.pic_iv)
    RoundedImageView pic_iv;
    @BindView(R.id.poetry_ll)
    LinearLayout poetry_ll;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.audio_play_iv)
    ImageView audio_play_iv;

    private CourseTaskDetailPoBean courseTaskDetail;
    private int progress;
    private List<SentenceData> sentences = new ArrayList<>();
    /**
     * Candidate words for the grid: extra words from extendStatus plus each blank's answer,
     * shuffled together.
     */
    private List<WordItemData> words = new ArrayList<>();
    private WordsGridAdapter wordsAdapter;
    /**
     * Rows that hold a blank, in poem order.
     */
    private List<View> sentenceViews = new ArrayList<>();
    /**
     * Number of blanks activated so far; it is also the key recordAnswer uses for the active
     * blank.
     */
    private int currentIndex;
    /**
     * The active blank's text view and its background; both are replaced on each
     * highlightNextSentence call.
     */
    private ScaleWordTextView currentWordView;
    private SuccessPopup resultPopup;
    private AnimationDrawable guideAnimation;
    private AnimationDrawable audioAnimation;
    private String extendAudioUrl;
    private String mediaUrl;
    /**
     * One entry per blank key; reportResult counts a true value as correct.
     */
    private HashMap<Integer,Boolean> answers = new HashMap<>();
    /**
     * Fixed ids tag each PlayManager request, so onStateChanged can tell main media, extend audio,
     * word audio and extend media apart.
     */
    private long mediaId = 105L;
    private long extendAudioId = 106L;
    private long wordAudioId = 107L;
    private long extendMediaId = 108L;
    private View questionBg;

    /**
     * Packs the task bean and the 0–100 progress into the arguments that onCreate reads back. The
     * rest of the fragment dereferences courseTaskDetail, so instances are expected to be built
     * here.
     */
    public static SentencePoetryFragment newInstance(CourseTaskDetailPoBean courseTaskDetail, @IntRange(from = 0, to = 100) int progress) {
        SentencePoetryFragment fragment = new SentencePoetryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        bundle.putInt("progress",progress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sentence_poetry;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, courseTaskDetail stays null and progress stays 0.
        if(getArguments() != null){
            courseTaskDetail = (CourseTaskDetailPoBean)getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress",0);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // The theme and the top bar margin are applied only from API 23 (M) up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            initPlayActivity();
            adjustTopBarMargin();
        }
        topbarview.setProgress(progress);

        // The popup must exist before bindListeners runs, because that method attaches the dismiss
        // callback to it.
        resultPopup = new SuccessPopup(activity,root_view);
        initContent();
        bindListeners();
        // loadContent highlights the first blank through the adapter, so initContent must have
        // attached the adapter first.
        loadContent();
        // Paired with removeListener in onDestroyView.
        PlayManager.getInstance().addListener(playStatusListener);
        playMainMedia();
    }

    private void initPlayActivity() {
        PlayActivity playActivity = (PlayActivity)activity;
        if(playActivity != null){
            playActivity.applyTheme();
        }
    }

    /**
     * Sets the top bar's top margin to the status bar height.
     */
    private void adjustTopBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if(statusBarHeight>0){
            try{
                // The cast only works when the top bar sits in a RelativeLayout; otherwise the
                // exception is printed and the margin is left unchanged.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void initContent() {
        title_tv.setText(courseTaskDetail.getContent());
        FontUtils.applyLanting(title_tv);

        // Both play icons need an AnimationDrawable background, or these casts throw.
        guideAnimation = (AnimationDrawable) guide_play_iv.getBackground();
        audioAnimation = (AnimationDrawable) audio_play_iv.getBackground();

        // Vertical scrolling is turned off, so the word list never scrolls on its own.
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        int itemOffset = ScreenUtil.dpToPx(activity, 14);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(1, itemOffset, false));
        wordsAdapter = new WordsGridAdapter(activity, WordsGridAdapter.SENTENCE_MODE);
        wordsAdapter.setTextSize(18);
        wordsAdapter.setTextColor("#264B58");
        wordsAdapter.setSelectable(true);
        recyclerview.setAdapter(wordsAdapter);
    }

    private void bindListeners() {
        guide_play_iv.setOnClickListener(this);
        audio_play_iv.setOnClickListener(this);

        wordsAdapter.setOnItemClickListener(new WordsGridAdapter.WordClickListener() {
            @Override
            public void onClick(View v, int pos, boolean selectable,WordItemData wordItemData) {
                // The adapter's flag is stored for this blank before anything else, and
                // recordAnswer keeps only the first value per key. A false tap therefore marks the
                // blank wrong even if the right word is picked later. highlightNextSentence has
                // already advanced currentIndex, so the key is the 1-based number of the active
                // blank: with the first blank active, a false tap stores {1:false}, and a later
                // true tap leaves the entry as it is.
                recordAnswer(currentIndex,selectable);
                // A false tap changes nothing on screen, and the same blank stays active.
                if (!selectable) {
                    return;
                }

                if (currentWordView != null && questionBg != null) {
                    currentWordView.setSelecting(false);
                    currentWordView.setText(wordItemData.getWord());
                    // Measuring with UNSPECIFIED gives the width the text wants without a limit.
                    // If that reaches the background's width, the background grows to the text
                    // width plus 40 px. For example, 120 px of text against a 100 px background
                    // gives 160 px; narrower text keeps the original width.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    currentWordView.measure(widthSpec, widthSpec);
                    int measuredWidth = currentWordView.getMeasuredWidth();
                    if(measuredWidth>=questionBg.getLayoutParams().width){
                        questionBg.getLayoutParams().width = measuredWidth + 40;
                    }
                    // The green background marks this blank as filled before the next blank, or
                    // the popup after the last one, is highlighted.
                    questionBg.setBackgroundResource(R.drawable.bg_rect_26df89_radius_10);
                    highlightNextSentence();
                }
            }

            @Override
            public void onAudioClick(View v, String audio, int pos) {
                // Clears the icon animations and every word's playing flag before marking this
                // word, so only one grid item shows as playing.
                stopAllPlayback();
                PlayManager.getInstance().playWithStartTime(wordAudioId, audio);
                // pos indexes the shuffled words list, the same list object passed to setItems in
                // buildPoetryViews.
                setWordPlaying(pos);
            }
        });

        resultPopup.setOnDismissListener(new SuccessPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                // With no extend audio, the result is reported at once. Otherwise the controls are
                // locked and reporting waits until the listener sees state 2, 3, 4 or 6 for
                // extendAudioId.
                extendAudioUrl = courseTaskDetail.getExtendAudioUrl();
                if(TextUtils.isEmpty(extendAudioUrl)){
                    // If nextListener is null, nothing is reported and the finished exercise stays
                    // on screen.
                    if(nextListener != null){
                        reportResult();
                        nextListener.onNext("SentencePoetryFragment",courseTaskDetail.getId(),courseTaskDetail.getSort());
                    }
                }else{
                    guide_play_iv.setEnabled(false);
                    audio_play_iv.setEnabled(false);
                    wordsAdapter.setSelectable(false);
                    PlayManager.getInstance().playWithStartTime(extendAudioId, extendAudioUrl);
                }
            }
        });
    }

    private void loadContent() {
        // The speaker button appears only when there is extend media for playExtendMedia to play.
        if (TextUtils.isEmpty(courseTaskDetail.getExtendMediaUrl())) {
            audio_play_iv.setVisibility(View.GONE);
        } else {
            audio_play_iv.setVisibility(View.VISIBLE);
        }

        String picUrl = courseTaskDetail.getPicUrl();
        if (TextUtils.isEmpty(picUrl)) {
            pic_iv.setVisibility(View.GONE);
        } else {
            pic_iv.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(pic_iv, picUrl);
        }

        // extendContent is a JSON array of line objects, and each element is re-serialised and
        // mapped to SentenceData. Any failure is printed and parsing stops, keeping the lines
        // already read.
        try {
            String sentenceJson = courseTaskDetail.getExtendContent();
            JSONArray jsonArray = new JSONArray(sentenceJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object o = jsonArray.get(i);
                String json = o.toString();
                SentenceData sentenceData = JsonUtil.getInstance().fromJson(json, SentenceData.class);
                sentences.add(sentenceData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // extendStatus is optional. Its entries become extra candidate words that never fill a
            // blank, since only buildPoetryViews adds rows to sentenceViews. Only JSONException is
            // caught here.
            if (!TextUtils.isEmpty(courseTaskDetail.getExtendStatus())) {
                JSONArray jsonArray = new JSONArray(courseTaskDetail.getExtendStatus());
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o = jsonArray.get(i);
                    String json = o.toString();
                    SentenceData sentenceData = JsonUtil.getInstance().fromJson(json, SentenceData.class);
                    words.add(new WordItemData(sentenceData.getW(), sentenceData.getAudio()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Building the rows fills sentenceViews and the word pool, which highlightNextSentence
        // needs in order to activate the first blank.
        buildPoetryViews();
        highlightNextSentence();
    }

    private void buildPoetryViews() {
        // Only lines of type Type_current get a row; punctuation entries are read only as the
        // neighbour of such a line.
        for (int i = 0; i < sentences.size(); i++) {
            SentenceData sentenceData = sentences.get(i);
            if (TextUtils.equals(sentenceData.getT(), SentenceData.Type_current)) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_row_poetry, poetry_ll, false);
                poetry_ll.addView(itemView);

                ScaleWordTextView textView = (ScaleWordTextView) itemView.findViewById(R.id.sentence_stv);
                FontUtils.applyLanting(textView);
                textView.setUnSelectingBg(0);
                textView.setUnSelectingTextColor("#FFFFFF");
                // An answer-flagged line becomes a blank. Its text is left empty, the answer word
                // goes into the view's tag for the adapter's selectWord, the row joins
                // sentenceViews in poem order, and the word joins the pool.
                if (sentenceData.isA() && !TextUtils.equals(sentenceData.getT(), SentenceData.Type_punctuationOption)) {
                    textView.setMarkSize(25);
                    itemView.findViewById(R.id.question_bg).setVisibility(View.VISIBLE);
                    textView.setTag(sentenceData.getW());
                    sentenceViews.add(itemView);
                    words.add(new WordItemData(sentenceData.getW(), sentenceData.getAudio()));
                } else {
                    textView.setText(sentenceData.getW());
                }

                // If the element right after this line is punctuation or a punctuation option,
                // only its first character goes into the row's punctuation slot. An empty word
                // leaves the slot as inflated.
                if (i < sentences.size() - 1) {
                    sentenceData = sentences.get(i + 1);
                    if (TextUtils.equals(sentenceData.getT(), SentenceData.Type_punctuation) || TextUtils.equals(sentenceData.getT(), SentenceData.Type_punctuationOption)) {
                        TextView punctuationView = (TextView) itemView.findViewById(R.id.sentence_punctuation_tv);
                        if (!TextUtils.isEmpty(sentenceData.getW())) {
                            punctuationView.setText(sentenceData.getW().charAt(0) + "");
                        }
                    }
                }
            }
        }

        // Shuffling mixes the answer words with the extra words, so the grid order does not follow
        // the poem.
        Collections.shuffle(words);
        wordsAdapter.setItems(words);
    }

    private void highlightNextSentence() {
        // currentIndex is advanced after a blank is activated, so during a pick it is one past the
        // active blank's position. With two blanks, the calls go 0→1 and 1→2, and the third call,
        // at 2, shows the popup. An exercise with no blanks shows the popup straight from
        // loadContent.
        if (currentIndex < sentenceViews.size()) {
            View itemView = sentenceViews.get(currentIndex);
            currentWordView = (ScaleWordTextView) itemView.findViewById(R.id.sentence_stv);
            currentWordView.setSelecting(true);
            String tag = (String) currentWordView.getTag();
            // The tag holds the answer word set in buildPoetryViews, which tells the adapter which
            // word the active blank expects.
            wordsAdapter.selectWord(tag);

            questionBg = itemView.findViewById(R.id.question_bg);

            currentIndex++;
        } else {
            resultPopup.showDefault();
        }
    }

    private void playMainMedia() {
        mediaUrl = courseTaskDetail.getMediaUrl();
        // With no main media there is no playback and no loading indicator.
        if(TextUtils.isEmpty(mediaUrl)){
            return;
        }

        PlayManager.getInstance().playWithStartTime(mediaId,mediaUrl);
        // The listener hides the indicator on state 1 for mediaId or on state 6.
        showLoading();
    }

    private void playExtendMedia(){
        String extendMediaUrl = courseTaskDetail.getExtendMediaUrl();
        if(TextUtils.isEmpty(extendMediaUrl)){
            return;
        }

        PlayManager.getInstance().playWithStartTime(extendMediaId,extendMediaUrl);
    }

    private void stopGuideAnimation(){
        if(guideAnimation.isRunning()){
            // Jumping to frame 0 before stopping leaves the icon resting on its first frame
            // instead of mid-animation.
            guideAnimation.selectDrawable(0);
            guideAnimation.stop();
        }
    }

    private void stopAudioAnimation(){
        if(audioAnimation.isRunning()){
            audioAnimation.selectDrawable(0);
            audioAnimation.stop();
        }
    }

    private void setWordPlaying(int position) {
        // position must be a valid index into words.
        WordItemData wordItemData = words.get(position);
        wordItemData.setAudioPlay(true);
        this.wordsAdapter.refreshItem(position);
    }

    private void stopAllPlayback() {
        // Resets only the visual playing state; PlayManager is not called here.
        stopAudioAnimation();
        stopGuideAnimation();

        for (int i = 0; i < words.size(); i++) {
            WordItemData wordItemData = words.get(i);
            wordItemData.setAudioPlay(false);
        }
        // The whole list is refreshed because any item may have had its playing flag cleared.
        this.wordsAdapter.notifyDataSetChanged();
    }

    /**
     * Events for every request arrive here and are told apart by id. Extend audio only leads out
     * of the exercise; the other requests drive the animations, the playing flags and the failure
     * dialog.
     */
    private PlayStateListener playStatusListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long id, String path, int state) {
            // The binding's unbind nulls root_view, so events that arrive after that are ignored.
            if(root_view == null){
                return;
            }

            if(id == extendAudioId){
                // Any of these states reports the result and leaves the exercise; no dialog is
                // shown for this id.
                if(state == 4 || state == 6 || state == 2 || state == 3){
                    if(nextListener != null){
                        reportResult();
                        nextListener.onNext("SentencePoetryFragment",courseTaskDetail.getId(),courseTaskDetail.getSort());
                    }
                }
            }else{
                Log.d("SentencePoetryFragment", "onPLayStatusChange: " + state);
                switch (state){
                    // For main media, extend media and word audio, these states reset the
                    // animations and word playing flags.
                    case 2:
                    case 3:
                    case 4:
                        stopAllPlayback();
                    break;
                    case 1:
                        // State 1 starts only the animation of the request it belongs to. Word
                        // audio gets none here, because setWordPlaying already flagged the word.
                        if(id == mediaId){
                            hideLoading();
                            guideAnimation.start();
                        }else if(id == extendMediaId){
                            audioAnimation.start();
                        }
                        break;
                    case 6:
                        hideLoading();
                        // Word-audio requests only hide the loading indicator. Main and extend
                        // media offer a dialog whose retry replays the request with the captured
                        // id.
                        if(id == mediaId || id == extendMediaId){
                            MediaFailDialog.showWithPassOption(activity,true).setActionListener(new MediaFailDialog.ActionListener() {
                                @Override
                                public void onRetry() {
                                    if(id == mediaId){
                                        playMainMedia();
                                    }else if(id == extendMediaId){
                                        playExtendMedia();
                                    }
                                }

                                @Override
                                public void onExit() {

                                }
                            });
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener keeps the singleton from calling back into a destroyed view.
        PlayManager.getInstance().removeListener(playStatusListener);
    }

    @Override
    public void onClick(View v) {
        // Both buttons ignore taps that ClickThrottle2 reports as too fast, and clear the visual
        // playback state before starting their media.
        switch (v.getId()) {
            case R.id.guide_play_iv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                stopAllPlayback();
                playMainMedia();
                break;
            case R.id.audio_play_iv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                stopAllPlayback();
                playExtendMedia();
                break;
        }
    }

    private void recordAnswer(int currentIndex, boolean selectable) {
        // The first value per key wins, so later picks for the same blank do not overwrite it.
        if(!answers.containsKey(currentIndex)){
            answers.put(currentIndex,selectable);
        }
    }

    private void reportResult() {
        // status is 1 only when every recorded blank holds true. With no recorded answers, count
        // and correct are both 0, so status is also 1. For example, {1:false, 2:true} gives count
        // 2, correct 1 and status 0.
        int count = 0;
        int correct = 0;
        for(Map.Entry<Integer,Boolean> entry : answers.entrySet()){
            count ++;
            if(entry.getValue()){
                correct ++;
            }
        }

        int status = 0;
        if(count == correct){
            status = 1;
        }

        // Submitting needs the hosting PlayActivity and its play helper; without either, nothing
        // is sent.
        if(activity == null){
            return;
        }

        PlayActivity playActivity = (PlayActivity)activity;
        if(playActivity.getPlayHelper() == null ||  courseTaskDetail == null){
            return;
        }

        playActivity.getPlayHelper().submitResult(1, status, courseTaskDetail.getId());
    }
}
