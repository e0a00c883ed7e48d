/*
 * Row holder that keeps one row's title TextView and is tied to its DropDownAdapter.
 */
package com.lorsaren.market;

import android.widget.TextView;

final class ItemHolder
{
    TextView titleView;

    ItemHolder( DropDownAdapter ddAdapter )
    { 
        owner = ddAdapter;
    }

    private DropDownAdapter owner;
}
