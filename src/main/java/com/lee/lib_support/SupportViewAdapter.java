/*
 * Shows the support-page items as rows of a RecyclerView and passes the item of a tapped row to
 * the list listener. The adapter keeps the list and listener it is given. Each bind stores the
 * row's current item in its ViewHolder, and the click handler reads the item from there.
 */
package com.lee.lib_support;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lee.lib_support.SupportFragment.OnListFragmentInteractionListener;
import com.lee.lib_support.constants.SupportContent.SupportItem;

import java.util.List;

/**
 * 支持页列表：每行显示一个条目，点击交给监听者
 */
public class SupportViewAdapter extends RecyclerView.Adapter<SupportViewAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; the row count and bound items follow whatever is in
     * it.
     */
    private final List<SupportItem> mValues;
    private final OnListFragmentInteractionListener mListener;

    public SupportViewAdapter(List<SupportItem> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set again on every bind, so a recycled holder reports the item it shows now, not the one
        // it was created for.
        holder.mItem = mValues.get(position);
        holder.mContentView.setText(holder.mItem.content);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (mListener != null) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public SupportItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The row layout must contain a TextView with id content, or the cast and setText
            // calls fail.
            mContentView = (TextView) view.findViewById(R.id.content);
        }
    }
}
