/*
 * Tap handler for one resolution row, bound to that row's position and holder. It stores the row's
 * src as the adapter's selected URL, checks this row's radio button and unchecks the previously
 * selected holder, then records this holder as the selected one.
 */
package com.map.FIT.tool;

import android.view.View;

class ResolutionSelectListener implements View.OnClickListener {
    final ResolutionAdapter adapter;
    final int position;
    final ResolutionAdapter.ResolutionViewHolder holder;
    ResolutionSelectListener(final ResolutionAdapter adapter, final int position,
                             final ResolutionAdapter.ResolutionViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedUrl = adapter.items.get(position).src;
        holder.radioButton.setChecked(true);
        if (adapter.selectedHolder != holder) {
            adapter.selectedHolder.radioButton.setChecked(false);
        }
        adapter.selectedHolder = holder;
    }
}
