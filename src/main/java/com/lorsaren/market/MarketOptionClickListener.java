package com.lorsaren.market;

import android.view.View;

import com.search.AppConfig;
import com.app.network.MarketSettingsStore;

final class MarketOptionClickListener implements View.OnClickListener
{
  private final int option;
  private JMarketView view;

  MarketOptionClickListener(JMarketView paramJMarketView, int paramInt)
  {
    view = paramJMarketView;
    option = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = 1;
    // Acts only while the popup is showing. Otherwise the click is ignored.
    if ((view.optionPopup != null) && (view.optionPopup.isShowing())) {
      MarketSettingsStore localUserSetting = AppConfig.getInstance().marketSettings;
      // Options 1, 2, 3 and 5 set their guide's seen flag and persist it. Any other value only
      // dismisses the popup without saving.
      switch (option) {
      case 1:
        localUserSetting.guideBlock = 1;
        break;
      case 2:
        localUserSetting.guideTrend = 1;
        break;
      case 3:
        localUserSetting.guideKline = 1;
        break;
      case 5:
        localUserSetting.guideOption = 1;
        break;
      default:
        i = 0;
        break;
      }
      if (i != 0) {
        localUserSetting.save();
      }
      view.optionPopup.dismiss();
    }
  }
}
