/*
 * Gives the app's RecyclerView holders a common abstract base that only passes the item view on to
 * RecyclerView.ViewHolder.
 */
package com.talvitix.gysc.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
