/*
 * Adds a page-change listener that play pages use to ask the host for the next or previous page,
 * passing the page type, task id and sort.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.base;

public abstract class NextFragment extends BasePlayFragment {
    /**
     * Stays null until setOnNextListener is called, so callers must check it, as WriteFragment
     * does.
     */
    public OnNextListener nextListener;

    public void setOnNextListener(OnNextListener onNextListener) {
        nextListener = onNextListener;
    }

    /**
     * Implementers need only the two abstract methods; all five defaults forward their arguments
     * unchanged to onNextPage.
     */
    public interface OnNextListener {
        //type, taskId, sort
        void onNextPage(String type, long taskId, int sort);

        void onPrevPage(String type, long taskId, int sort);

        // The pages call the same step under these names too.
        default void onNext(String type, long taskId, int sort) { onNextPage(type, taskId, sort); }

        default void goNext(String type, long taskId, int sort) { onNextPage(type, taskId, sort); }

        default void onNextTask(String type, long taskId, int sort) { onNextPage(type, taskId, sort); }

        default void onAutoNext(String type, long taskId, int sort) { onNextPage(type, taskId, sort); }

        default void onExit(String type, long taskId, int sort) { onNextPage(type, taskId, sort); }
    }
}
