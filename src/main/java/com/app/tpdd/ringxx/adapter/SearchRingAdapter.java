/*
 * Shows search hint words in a RecyclerView, with an optional header view in the first slot. When
 * a header is set, each adapter position is one past its list index. getItemViewType marks
 * position 0 as the header, getItemCount adds one row, and getRealPosition subtracts one before
 * the list is read. Taps are passed to OnItemClickLitener with the list index.
 */
package com.app.tpdd.ringxx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.modle.SearchWords;
import com.app.tpdd.ringxx.fragment.SearchRingFragmentR;

import java.util.List;

public class SearchRingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //普通布局
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEADER = 0;

    private View mHeaderView;

    /**
     * Signals an insertion at position 0 so the RecyclerView adds the header row without a full
     * refresh.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    //重写这个方法，很重要，是加入头部的关键
    public int getItemViewType(int position) {
        // Without a header every row is normal; with one, only position 0 is the header.
        if (mHeaderView == null) return TYPE_NORMAL;

        if (position == 0) return TYPE_HEADER;

        return TYPE_NORMAL;
    }

    List<SearchWords.ResponseDTO.ListDTO> list ;
    SearchRingFragmentR fragment;

    public SearchRingAdapter(SearchRingFragmentR fragment, List<SearchWords.ResponseDTO.ListDTO> list) {
        this.list = list;
        this.fragment = fragment;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //如果头布局不为空而且 viewType是头布局类型，我们就返回头布局
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyViewHolder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_ring_tag_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Turns a holder's layout position into a list index. With a header, layout position 3 maps to
     * list index 2; without one, the two are equal.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The header has no list entry and no title view to fill.
        if (getItemViewType(position) == TYPE_HEADER)
            return;

        final int pos = getRealPosition(holder);
        MyViewHolder innerHolder = (MyViewHolder) holder;
        innerHolder.mTextView.setText(list.get(pos).getHintInfo());

        if (mOnItemClickLitener != null) {

            // A listener is attached only if one was set before this bind. It recomputes the index
            // at tap time rather than capturing pos, so it follows the holder if rows shift.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int clickedPos = getRealPosition(holder);
                    mOnItemClickLitener.onItemClick(holder.itemView, clickedPos);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // For example, 5 hints plus a header gives 6 rows.
        return mHeaderView == null ? list.size() : list.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The header view is wrapped as it is, so mTextView stays null for it.
            if (itemView == mHeaderView) {
                return;
            }
            mTextView = itemView.findViewById(R.id.title);

        }
    }
    //define interface
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
