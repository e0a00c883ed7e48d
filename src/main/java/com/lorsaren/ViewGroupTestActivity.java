/*
 * Launch screen that decides whether to show a picture guide before JMain. It loads each .png,
 * .jpg and .gif file in the assets root as a bitmap and records in AppConfig's first-time settings
 * whether any were found. The guide is shown for a newer version code or while it has not been
 * finished. Its pages are ImageViews in the ScrollViewGroup, linked to the page control, and
 * StartAppListener opens JMain after the last page.
 */
package com.lorsaren;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.search.AppConfig;
import com.search.Codec;
import com.lorsaren.haitongqihuo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ViewGroupTestActivity extends Activity {
    ScrollViewGroup scrollView;
    private PageControlView pageControl;
    /**
     * Decoded asset pictures, one per guide page, in asset list order.
     */
    private List bitmaps;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        boolean showGuide = false;
        // It has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.viewbegin);

        // AppConfig is initialised here, before its first-time settings are read below.
        AppConfig.init(this);
        String[] imageNames;
        AssetManager assetManager = this.getAssets();
        this.bitmaps = new ArrayList();
        try {
            imageNames = assetManager.list("");
        } catch (IOException e) {
            e.printStackTrace();
            imageNames = null;
        }
        for (String imageName : imageNames) {
            if (!imageName.endsWith(".png")
                    && !imageName.endsWith(".jpg")
                    && !imageName.endsWith(".gif"))
                continue;
            InputStream inputStream;
            try {
                inputStream = assetManager.open(imageName);
            } catch (IOException e) {
                e.printStackTrace();
                inputStream = null;
            }
            // An asset that cannot be opened is skipped.
            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                this.bitmaps.add(bitmap);
            }
        }
        int version = Codec.getVersionCode(this);
        AppConfig.getInstance().firstTimeSettings.anyPics = (this.bitmaps.size() != 0);
        AppConfig.getInstance().firstTimeSettings.save();
        // The guide is shown for a new version, or while it has not been finished yet
        if (AppConfig.getInstance().firstTimeSettings.versionCode < version) {
            // Example: a stored code of 3 and an installed code of 4 updates the stored code to 4
            // and shows the guide if any pictures exist.
            AppConfig.getInstance().firstTimeSettings.versionCode = version;
            showGuide = AppConfig.getInstance().firstTimeSettings.anyPics;
        } else if (AppConfig.getInstance().firstTimeSettings.firstTimeFlag != 1) {
            showGuide = AppConfig.getInstance().firstTimeSettings.anyPics;
        }
        // Without a guide, JMain opens and this activity finishes.
        if (!showGuide) {
            Intent intent = new Intent(this, JMain.class);
            this.startActivity(intent);
            this.finish();
        }
        this.pageControl = this.findViewById(R.id.pagecontrol);
        this.scrollView = this.findViewById(R.id.scrollview);
        for (Object item : this.bitmaps) {
            Bitmap bitmap = (Bitmap) item;
            ImageView imageview = new ImageView(this);
            imageview.setImageBitmap(bitmap);
            this.scrollView.addView(imageview);
        }
        this.pageControl.bindScrollView(this.scrollView);
        this.scrollView.setScrollEndListener(new StartAppListener(this));
    }
}
