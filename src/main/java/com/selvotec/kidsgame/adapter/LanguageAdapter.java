/*
 * Lists the game's languages from two parallel string-array resources, labels each row, ticks the
 * row whose key matches the selection passed in, and reports row taps to a listener. The
 * constructor loads both arrays once, binding reads them by position, and each row's holder
 * forwards its click with that row's key.
 */
package com.selvotec.kidsgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvotec.kidsgame.R;
import com.selvotec.kidsgame.interfaces.RecyclerItemClickListener;

/**
 * Adapter language of game
 */

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    /**
     * Parallel to values: index i in both arrays describes one row. Only keys sets the item count,
     * so values must be at least as long as keys.
     */
    private String[] keys;
    private String[] values;
    /**
     * Key of the ticked row, set only in the constructor, so a tap does not move the tick unless a
     * new adapter is built.
     */
    private String itemSelected;
    private final RecyclerItemClickListener itemClickListener;


    public LanguageAdapter(Context context, RecyclerItemClickListener recyclerItemClickListener, String item) {
        itemClickListener = recyclerItemClickListener;
        keys = context.getResources().getStringArray(R.array.languages_key);
        values = context.getResources().getStringArray(R.array.languages_value);
        itemSelected = item;

    }

    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_language, parent, false);
       return new LanguageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LanguageAdapter.ViewHolder holder, int position) {
        // Shows the key alone when both strings are equal, otherwise the key with the value in
        // brackets; for example, key "A" and value "B" give "A (B)".
        if (keys[position].equals(values[position]))
        holder.tvLanguage.setText(keys[position]);
        else
            holder.tvLanguage.setText(keys[position] + " (" + values[position] + ")");

        // Sets the checkbox both ways because holders are recycled and may still carry another
        // row's state.
        if (keys[position].equals(itemSelected))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
        
    }

    @Override
    public int getItemCount() {
        return keys.length;
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView tvLanguage;

        protected CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvLanguage = (TextView) itemView.findViewById(R.id.language_item_textview);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_language_checkbox);
        }

        @Override
        public void onClick(View v) {
            // With a null listener a tap does nothing; otherwise the listener gets the tapped
            // view, the holder's position and the key at that position.
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(v, getPosition(), keys[getPosition()]);
            }
        }

    }

}
