/*
 * Adds one optional header row to a RecyclerView by wrapping whatever adapter is set. The wrapper
 * shifts every position by one while a header exists. The header view is kept on this view and
 * moved into a plain FrameLayout holder when bound. Change notifications from the caller's adapter
 * are forwarded with the same shift, so setHeaderView and setAdapter may be called in either
 * order.
 */
package com.cyrabex.refreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView that can show one header view above its adapter's items. The adapter it is given
 * is wrapped; its positions stay its own (the header takes position 0 of the list).
 */
public class IRecyclerView extends RecyclerView {

    /**
     * The header's view type. The wrapped adapter's own view types pass through unchanged, so they
     * must not use this value.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private View headerView;
    private HeaderAdapter headerAdapter;

    public IRecyclerView(@NonNull Context context) {
        super(context);
    }

    public IRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adding or removing the header changes the position of every item, so the wrapper does a full
     * refresh. Passing null removes the header row. Before any adapter is set there is nothing to
     * notify, and the later wrapper reads headerView itself.
     */
    public void setHeaderView(View view) {
        headerView = view;
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A new wrapper is made on each call, so the header survives adapter changes. A null
        // adapter leaves nothing to show.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @SuppressWarnings("unchecked")
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            // Stable ids follow the wrapped adapter, and the header reports NO_ID. This must be
            // set in the constructor, before the wrapper is attached, because RecyclerView rejects
            // the change once the adapter has observers.
            setHasStableIds(inner.hasStableIds());
            // Each change in the wrapped adapter is re-announced at shifted positions. For
            // example, with a header present, an insert at 0 becomes an insert at 1.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, @Nullable Object payload) {
                    notifyItemRangeChanged(start + offset(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + offset(), to + offset());
                }
            });
        }

        private int offset() {
            // Recomputed on every call, so it is 1 as soon as a header is set and 0 once it is
            // cleared.
            return headerView == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + offset();
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be the header. For example, with a header present, position 3
            // asks the wrapped adapter about its position 2.
            return position < offset() ? TYPE_HEADER : inner.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position < offset() ? NO_ID : inner.getItemId(position - offset());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // An empty box is created instead of the header itself, so the header can be moved
                // into whichever holder RecyclerView binds at position 0.
                FrameLayout box = new FrameLayout(parent.getContext());
                box.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(box) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < offset()) {
                ViewGroup box = (ViewGroup) holder.itemView;
                // The header is moved only when it is not already in this box. A view can have
                // only one parent, so it is first removed from any old box, and this box is
                // emptied before the header is added.
                if (headerView.getParent() != box) {
                    if (headerView.getParent() != null) {
                        ((ViewGroup) headerView.getParent()).removeView(headerView);
                    }
                    box.removeAllViews();
                    box.addView(headerView);
                }
                return;
            }
            inner.onBindViewHolder(holder, position - offset());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position < offset()) {
                // The header has no partial updates, so a payload bind falls back to a full header
                // bind.
                onBindViewHolder(holder, position);
            } else {
                inner.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Header holders were never created by the wrapped adapter, so it is not told when
            // they are recycled.
            if (holder.getItemViewType() != TYPE_HEADER) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
