/*
 * Marks a feature guide as seen when its popup is tapped: the option number given at construction
 * picks which of the market settings' guide flags to set and save, then the screen's guidePopup is
 * dismissed, so showGuide skips that guide next time.
 */
package com.lorsaren.market;

import android.view.View;

import com.search.AppConfig;
import com.app.network.MarketSettingsStore;

final class GuideClickListener implements View.OnClickListener
{
  private final int guide;
  private JMarketView view;

  GuideClickListener(JMarketView owner, int option)
  {
    view = owner;
    guide = option;
  }

  @Override
  public void onClick(View v)
  {
    int save = 1;
    // A tap that arrives when no guide popup is showing does nothing, not even a save.
    if ((view.guidePopup != null) && (view.guidePopup.isShowing())) {
      MarketSettingsStore settings = AppConfig.getInstance().marketSettings;
      // Options 1, 2, 3 and 5 set their guide's seen flag and persist it. Any other value only
      // dismisses the popup without saving.
      switch (guide) {
      case 1:
        settings.guideBlock = 1;
        break;
      case 2:
        settings.guideTrend = 1;
        break;
      case 3:
        settings.guideKline = 1;
        break;
      case 5:
        settings.guideOption = 1;
        break;
      default:
        save = 0;
        break;
      }
      if (save != 0) {
        settings.save();
      }
      view.guidePopup.dismiss();
    }
  }
}
