/*
 * Adds one settable listener to the play base fragment; a page uses it to report starting and
 * ending the move to the next task.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

public abstract class NextFragment extends BasePlayFragment {

    public interface OnNextListener {
        void onNextStart(String fromPage, long courseTaskId, int nextSort);
        void onNextEnd(String fromPage, long courseTaskId, int nextSort);
    }

    OnNextListener listener;

    public void setOnNextListener(OnNextListener listener){
        this.listener = listener;
    }
}
