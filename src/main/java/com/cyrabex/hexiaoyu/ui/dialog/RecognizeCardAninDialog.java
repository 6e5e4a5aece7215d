/*
 * Shows a full-screen card-reveal dialog. A card back flips over to a front that shows the given
 * text, and after one second a rotating light appears. Audio for the task plays through the shared
 * PlayManager. The factory packs the status, text, task bean and a start point into the arguments
 * and shows the dialog at once, and onViewCreated reads them back and runs the animations in a
 * fixed order. Status 1 also scales the card and slides it in from the start point, while status 2
 * shows a tip and a stars animation and plays the task's extend media instead of its extend audio.
 * A player listener dismisses the dialog when playback reports state 4, and onDismiss unregisters
 * that listener, stops playback and calls the optional dismiss listener.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.utils.StringUtils;

public class RecognizeCardAninDialog extends DialogFragment {
    /**
     * Read from the arguments with a default of 1; status 1 selects the scale-and-slide entry and
     * extend audio, status 2 selects the stars animation, the tip and extend media.
     */
    private int status;

    private QLActivity activity;
    private View cardFrontLayout;
    private ImageView cardBackImage;
    private TextView cardTextView;
    private TextView cardTipTextView;
    private ImageView lightAnimImage;
    private View cardsLayout;
    /**
     * Screen position the card slides in from when status is 1; the card's own on-screen position
     * is subtracted from it to get the starting offset.
     */
    private int translationX;
    private int translationY;
    private LottieAnimationView starsLottieView;//星星动画
    /**
     * 扑克正面文案
     */
    private String text;

    private DialogInterface.OnDismissListener dismissListener;
    private CourseTaskDetailPoBean taskBean;

    /**
     * Inflated by loadAnimators, which must run before startCardFlip, because until then these
     * fields are null.
     */
    AnimatorSet flipOutAnimator;
    AnimatorSet flipInAnimator;
    AnimatorSet scaleAnimator;

    /**
     * Shows the dialog right away and marks it non-cancelable, so neither back nor an outside tap
     * closes it. If show throws IllegalStateException (for example after the activity's state is
     * saved), the exception is ignored and the unshown dialog is still returned.
     */
    public static RecognizeCardAninDialog newInstance(QLActivity activity, int status, String text, CourseTaskDetailPoBean taskBean, int translationX, int translationY) {
        RecognizeCardAninDialog dialog = new RecognizeCardAninDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("text", text);
        bundle.putSerializable("courseTaskDetailPoBean", taskBean);
        bundle.putInt("translationX", translationX);
        bundle.putInt("translationY", translationY);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        try {
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_regnize_card, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity serves as the Context for loading animations, animators, the Lottie
        // asset and display metrics.
        activity = (QLActivity) getActivity();

        if (getArguments() != null) {
            // Missing arguments fall back to status 1 and an empty text; translationX and
            // translationY fall back to 0.
            status = getArguments().getInt("status", 1);
            text = getArguments().getString("text", "");
            taskBean = (CourseTaskDetailPoBean) getArguments().getSerializable("courseTaskDetailPoBean");
            translationX = getArguments().getInt("translationX");
            translationY = getArguments().getInt("translationY");
        }

        View rootView = view.findViewById(R.id.root_view);

        lightAnimImage = view.findViewById(R.id.light_anim_iv);

        cardsLayout = view.findViewById(R.id.cards_rl);
        cardBackImage = view.findViewById(R.id.card_back_iv);
        cardFrontLayout = view.findViewById(R.id.card_front_layout);


        starsLottieView = view.findViewById(R.id.stars_rain_iv);

        cardTextView = view.findViewById(R.id.card_text_tv);
        cardTipTextView = view.findViewById(R.id.get_card_tip_tv);

        // An empty text leaves whatever text the layout sets on the card front.
        if (!TextUtils.isEmpty(text)) {
            cardTextView.setText(StringUtils.checkIfNeedNewline(text));
        }

        startLightAnimation();

        loadAnimators();

        playStarsAnimation();

        // The camera distance must be set before the flip starts, so the rotation is drawn with
        // the larger distance from its first frame.
        setCardCameraDistance(cardFrontLayout, cardBackImage);

        startCardFlip();

        // Tap-to-dismiss is wired only after 1000 ms, so a tap during the opening flip cannot
        // close the dialog.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rootView == null) {
                    return;
                }
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }, 1000);


        // The listener stays registered until onDismiss removes it, so it can close the dialog
        // when the audio started just below reaches state 4.
        PlayManager.getInstance().addListener(mediaListener);
        loadExtendMedia();
    }

    private PlayStateListener mediaListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long id, String url, int state) {
            // The isDialogShowing check keeps a state change that arrives after the dialog has
            // closed from calling dismiss again; any exception from dismiss is only printed.
            if (state == 4 && RecognizeCardAninDialog.this.isDialogShowing()) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void startLightAnimation() {
        // The light image becomes visible and starts its rotate animation one second after the
        // view is created; the null check guards the delayed callback.
        lightAnimImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lightAnimImage == null) {
                    return;
                }
                lightAnimImage.setVisibility(View.VISIBLE);
                Animation rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
                lightAnimImage.startAnimation(rotateAnim);
            }
        }, 1000);

    }


    private void loadAnimators() {
        flipOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity,
                R.animator.card_flip_anim_out);
        flipInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity,
                R.animator.card_flip_anim_in);

        scaleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity,
                R.animator.card_scale_anim);
    }

    private void playStarsAnimation() {
        if (status == 2) {
            cardTipTextView.setVisibility(View.VISIBLE);

            starsLottieView.setVisibility(View.VISIBLE);
            // The composition is loaded synchronously from the assets folder on the calling (main)
            // thread before playback starts.
            LottieComposition composition = LottieComposition.Factory.fromFileSync(activity, "lottie/recognize_stars.json");
            starsLottieView.setComposition(composition);
            starsLottieView.playAnimation();

        }
    }

    private void setCardCameraDistance(View cardFrontLayout, View cardBackImage) {
        // 获取屏幕像素密度
        float distance = activity.getResources().getDisplayMetrics().density * 16000;
        cardFrontLayout.setCameraDistance(distance);
        cardBackImage.setCameraDistance(distance);
    }

    /**
     * 翻牌动画
     */
    private void startCardFlip() {

        // The out animator drives the back image and the in animator drives the front layout, and
        // both start together so the two halves of the flip run in parallel.
        flipOutAnimator.setTarget(cardBackImage);
        flipInAnimator.setTarget(cardFrontLayout);
        flipOutAnimator.start();
        flipInAnimator.start();


        //动画
        cardsLayout.post(new Runnable() {
            @Override
            public void run() {

                // Runs in a post so the card layout has been laid out and its screen position is
                // known.
                if (status == 1) {
                    //缩放动画
                    scaleAnimator.setTarget(cardsLayout);
                    scaleAnimator.start();


                    //位移动画
                    int[] viewLocation = new int[2];
                    cardsLayout.getLocationInWindow(viewLocation);
                    // The position used for the offsets is the one from getLocationOnScreen, since
                    // this call writes into the same array.
                    cardsLayout.getLocationOnScreen(viewLocation);

                    int x = viewLocation[0];
                    int y = viewLocation[1];

                    // The card starts at the passed point and eases back to its layout position
                    // over 1000 ms; for example, translationX 100 with the card at x 400 starts at
                    // -300 and decelerates to 0.
                    ObjectAnimator objectAnim2 =ObjectAnimator.ofFloat(cardsLayout, "translationX", new float[]{translationX-x, 0.0F});
                    ObjectAnimator objectAnim3 =ObjectAnimator.ofFloat(cardsLayout, "translationY", new float[]{translationY-y, 0.0F});
                    objectAnim2.setDuration(1000);
                    objectAnim3.setDuration(1000);
                    objectAnim2.setInterpolator(new DecelerateInterpolator());
                    objectAnim3.setInterpolator(new DecelerateInterpolator());
                    objectAnim2.start();
                    objectAnim3.start();
                }
            }
        });

    }


    /**
     * The listener is called from onDismiss, after playback has been stopped.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Picks the extend media URL for status 2 and the extend audio URL otherwise, then plays it
     * under the task id; taskBean has to be non-null here.
     */
    private void loadExtendMedia() {
        String url = "";
        if (status == 2) {
            url = taskBean.getExtendMediaUrl();
        } else {
            url = taskBean.getExtendAudioUrl();
        }

        PlayManager.getInstance().playWithStartTime(taskBean.getId(),url);
    }

    /**
     * Returns false before the Dialog exists or after it is torn down, otherwise whether it is
     * currently on screen.
     */
    public boolean isDialogShowing() {
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes the player listener before calling stop, so stopping playback does not feed back
        // into this dialog.
        super.onDismiss(dialog);
        PlayManager.getInstance().removeListener(mediaListener);
        PlayManager.getInstance().stop();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

    }
}
