package com.lorsaren.widget;

import android.content.Context;

import com.lorsaren.haitongqihuo.R;

/** The guide of the trend, K-line and options charts. */
final class NewGuideTrendView extends NewGuideView {
    NewGuideTrendView(Context context) {
        super(context, R.drawable.guide_trend);
    }
}
