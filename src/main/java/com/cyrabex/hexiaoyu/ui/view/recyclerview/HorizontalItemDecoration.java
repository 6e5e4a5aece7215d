/*
 * Spaces the items of a horizontal RecyclerView by giving each item half of the gap on its inner
 * sides and nothing on the outer edges of the list; with the no-argument constructor the gap is 0.
 */
package com.cyrabex.hexiaoyu.ui.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
   private int spacing;

   public HorizontalItemDecoration() {
   }

   public HorizontalItemDecoration(int spacing) {
      this.spacing = spacing;
   }

   @Override
   public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                              @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      int childAdapterPosition = parent.getChildAdapterPosition(view);
      int itemCount = parent.getAdapter().getItemCount();
      // With spacing 10, the first item gets right 5, middle items 5 on each side and the last
      // item left 5, so neighbours sit 10 apart; a sole item takes this first branch, and odd
      // spacing loses a pixel to integer division.
      if (childAdapterPosition == 0) {
         outRect.left = 0;
         outRect.right = spacing / 2;
      } else if (childAdapterPosition == itemCount - 1) {
         outRect.left = spacing / 2;
         outRect.right = 0;
      } else {
         outRect.left = spacing / 2;
         outRect.right = spacing / 2;
      }
   }
}
