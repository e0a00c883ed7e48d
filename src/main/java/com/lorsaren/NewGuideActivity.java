package com.lorsaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lorsaren.widget.NewGuideViewFactory;

/**
 * A feature guide as a screen of its own: the guide of the style in "iType" as a page, left by
 * swiping past it.
 */
public class NewGuideActivity extends Activity {
    ScrollViewGroup scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.scrollView = new ScrollViewGroup(this, null);
        this.scrollView.addView(NewGuideViewFactory.create(getIntent().getIntExtra("iType", 4), this));
        setContentView(this.scrollView);
        this.scrollView.setScrollEndListener(new GuideFinishListener(this));
    }
}
