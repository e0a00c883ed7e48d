package com.lorsaren.widget;

import android.content.Context;

import com.lorsaren.haitongqihuo.R;

/** The guide of the block menu. */
final class NewGuideBlockView extends NewGuideView {
    NewGuideBlockView(Context context) {
        super(context, R.drawable.guide_block);
    }
}
