package com.lorsaren.widget;

import android.content.Context;

import com.lorsaren.haitongqihuo.R;

/** The guide of any other screen. */
final class NewGuideAnyView extends NewGuideView {
    NewGuideAnyView(Context context) {
        super(context, R.drawable.guide_any);
    }
}
