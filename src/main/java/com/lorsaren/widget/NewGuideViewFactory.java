/*
 * Creates the guide view for a numeric style. Styles 2, 3 and 5 give a trend view, 1 gives a block
 * view, and 4 and any other value give an any view.
 */
package com.lorsaren.widget;

import android.content.Context;

public final class NewGuideViewFactory {
    public static NewGuideView create(int style, Context context) {
    	NewGuideView view;
        switch (style) {
            // Placing default first does not change matching: it runs only when no case equals
            // style, for example 0 or 9.
            default:
                view = new NewGuideAnyView(context);
                break;
            case 1:
                view = new NewGuideBlockView(context);
                break;
            case 2:
                view = new NewGuideTrendView(context);
                break;
            case 3:
                view = new NewGuideTrendView(context);
                break;
            case 4:
                view = new NewGuideAnyView(context);
                break;
            case 5:
                view = new NewGuideTrendView(context);
                break;
        }
        return view;
    }
}
