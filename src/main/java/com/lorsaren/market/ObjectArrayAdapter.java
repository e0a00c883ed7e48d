/*
 * Adapts a fixed Object array to TextItemAdapter, giving the text shown at each position.
 */
package com.lorsaren.market;

import android.content.Context;

public final class ObjectArrayAdapter extends TextItemAdapter{

    private Object[] items;

    public ObjectArrayAdapter(Context context, Object[] objects)
    {
        super(context, (byte) 0);
        items = objects;
    }

    @Override
    public final int getCount(){
        return items.length;
    }

    @Override
    public final CharSequence getItem(int p)
    {
        // Positions outside 0..length-1 give null. A CharSequence element is returned as it is,
        // and any other element as its toString().
        if(p >= 0 && p < items.length)
        {
            Object obj = items[p];
            if(obj instanceof CharSequence)
                return (CharSequence)obj;
            else
                return obj.toString();
        } else
        {
            return null;
        }
    }
}
