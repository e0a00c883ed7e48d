package com.lorsaren.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * A feature guide laid over a screen: the guide's picture on a dimmed background.
 */
public class NewGuideView extends ImageView {
    NewGuideView(Context context, int picture) {
        super(context);
        setBackgroundColor(0x99000000);
        setImageResource(picture);
    }
}
