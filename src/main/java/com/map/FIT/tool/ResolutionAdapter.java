/*
 * Shows each ResolutionItem as a row with its resolution label and a radio button, and tracks
 * which src URL the user chose. ResolutionSelectListener, attached to each row, writes selectedUrl
 * and moves the check mark between rows through selectedHolder. ResolutionClickListener later
 * reads the choice through getSelectedUrl, where "" means nothing has been chosen. A list with
 * exactly one item is selected automatically when it is bound.
 */
package com.map.FIT.tool;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class ResolutionAdapter extends RecyclerView.Adapter {
    ArrayList<ResolutionItem> items;
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createResolutionViewHolder(parent,viewType);    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ResolutionViewHolder)holder, position);
    }

    Typeface typeface;

    public ResolutionAdapter(Context context, ArrayList<ResolutionItem> dataModels){
        items = dataModels;
        this.context= context;
        // The typeface is loaded once from the kufi.ttf asset and applied to each row's label in
        // the view holder.
        typeface = Typeface.createFromAsset(context.getAssets(),"kufi.ttf");
    }

    /**
     * -1 means no position is selected; an empty selectedUrl plays the same role for
     * getSelectedUrl.
     */
    private int selectedPosition = -1;
    ResolutionViewHolder selectedHolder;
    String selectedUrl = "";

    public ResolutionViewHolder createResolutionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ResolutionViewHolder(view);
    }

    public void bindViewHolder(final ResolutionViewHolder holder, final int listPosition) {
        holder.resolutionText.setText(items.get(listPosition).resolution);

        // Row 0's holder is the starting selectedHolder, so the first tap on another row has a
        // holder to uncheck even before any row was chosen.
        if (listPosition == 0){
            selectedHolder = holder;
        }
        // Single-resolution case: for example, one 720p item is pre-checked and its src stored, so
        // the download button works without a tap.
        if (items.size() == 1){
            holder.radioButton.setChecked(true);
            selectedPosition = listPosition;
            selectedUrl = items.get(listPosition).src;
        }

        View.OnClickListener onClickListener = new ResolutionSelectListener(this,listPosition,holder);



        holder.layout.setOnClickListener(onClickListener);
        holder.radioButton.setOnClickListener(onClickListener);
        // Checked state on bind comes from selectedPosition, which only the single-item branch
        // sets; taps update the radio buttons directly through ResolutionSelectListener.
        holder.radioButton.setChecked(selectedPosition == listPosition);
    }
    public String getSelectedUrl(){
        return selectedUrl;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ResolutionViewHolder extends RecyclerView.ViewHolder {

        TextView resolutionText;
        LinearLayout layout;
        RadioButton radioButton;
        public ResolutionViewHolder(View itemView) {
            super(itemView);
            this.resolutionText = itemView.findViewById(R.id.image_resolution_text);
            this.layout = itemView.findViewById(R.id.image_layout);
            this.radioButton = itemView.findViewById(R.id.radioButton);
            this.resolutionText.setTypeface(typeface);
        }

    }

}
