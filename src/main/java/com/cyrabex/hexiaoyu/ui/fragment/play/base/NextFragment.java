package com.cyrabex.hexiaoyu.ui.fragment.play.base;

public abstract class NextFragment extends BasePlayFragment {
    /**
     * This may be null until the host sets it, so callers check it before use.
     */
    public OnNextListener nextListener;

    public void setOnNextListener(OnNextListener onNextListener) {
        nextListener = onNextListener;
    }

    public interface OnNextListener {
        //type, taskId, sort
        void onNextPage(String type, long taskId, int sort);

        void onPrevPage(String type, long taskId, int sort);
    }
}
