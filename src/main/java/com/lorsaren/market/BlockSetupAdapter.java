/*
 * Fills the block setup list with one row per entry of setup.blockNames, each row holding a
 * checkbox and up and down buttons. Row views are recycled through a SlidingBlockRowHolder kept in
 * the view tag. Every widget in a row takes the block id as its view id. A checkbox is checked
 * when its block id appears in setup.selectedIds.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.haitongqihuo.R;

/**
 * 
 * 设置窗口-滑块菜单按纽
 *
 */
final class BlockSetupAdapter extends BaseAdapter {

    final SlidingBlockSetUp setup;
    private View.OnClickListener itemClickListener = new BlockToggleClickListener(this);
    private LayoutInflater inflater;
    
    public BlockSetupAdapter(SlidingBlockSetUp setup, Context context) {
        this.setup = setup;
        inflater = LayoutInflater.from(context);
    }
    
    
    @Override
    public final int getCount() {
        // The row count follows blockNames, so blockIds must be at least as long, since getView
        // indexes it with the same position.
        return setup.blockNames.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        SlidingBlockRowHolder holder = null;
        
        // Inflating and looking up the widgets happens only for a new row; a recycled row reuses
        // the holder stored in its tag.
        if(view == null) {
            view = inflater.inflate(R.layout.item_blocksetup, null);
            
            holder = new SlidingBlockRowHolder(this);            
            holder.checkBox = (CheckBox) view.findViewById(R.id.cbsetupblock);            
            holder.upButton = (Button) view.findViewById(R.id.set_up);           
            holder.downButton = (Button) view.findViewById(R.id.set_down);
            
            view.setTag(holder);
        } else {
            holder = (SlidingBlockRowHolder) view.getTag();
        }
        
        // Each widget takes the block id so a click handler can read the block from the view; e.g.
        // block id 7 makes all three widgets return 7 from getId.
        int blockId = setup.blockIds[position];
        holder.upButton.setId(blockId);        
        holder.downButton.setId(blockId);        
        holder.checkBox.setId(blockId);                                    
        holder.checkBox.setText(setup.blockNames[position]);
        
        int blockIdCount = setup.selectedIds.length;
        // Cleared first because a recycled row may still show the previous block's checked state.
        holder.checkBox.setChecked(false);
        
        
        for(int i = 0; i < blockIdCount; i++) {
            if(blockId == setup.selectedIds[i]) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
                break;
            }
        }
        holder.checkBox.setFocusable(false);
        holder.checkBox.setOnClickListener(itemClickListener);
        holder.upButton.setOnClickListener(new SlidingBlockUpClickListener(this));
        holder.downButton.setOnClickListener(new SlidingBlockDownClickListener(this));
        return view;
    }
}
