/*
 * Builds the cells of the market view's menu. Each cell stacks an icon above a label, both taken
 * from parallel arrays in the owner's menuData indexed by position. The help item is grayed out
 * when help saving is off, and the warning item gets a badge while new warnings exist. Every cell
 * is built fresh on each call, and any recycled view is ignored.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.search.AppConfig;
import com.lorsaren.haitongqihuo.R;

public final class MenuItemAdapter extends BaseAdapter
{
  private Context context;
  private boolean helpEnabled;
  private JMarketView owner;

  public MenuItemAdapter(JMarketView marketView, Context context)
  {
    this.owner = marketView;
    this.context = context;
    // Read only once, so a later change to saveHelp shows only in a new adapter.
    this.helpEnabled = AppConfig.getInstance().marketSettings.saveHelp == 1;
  }

  @Override
  public final int getCount()
  {
    // getItems, getIcons and getViewTypes are all indexed by the same position, so each array must
    // be at least this long.
    return this.owner.menuData.getItems().length;
  }

  @Override
  public final Object getItem(int position)
  {
    return this.owner.menuData.getItems()[position];
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final int getItemViewType(int position)
  {
    return this.owner.menuData.getViewTypes()[position];
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    LinearLayout cell = new LinearLayout(this.context);
    // Orientation 1 is VERTICAL, which puts the icon above the label.
    cell.setOrientation(1);
    int icon = this.owner.menuData.getIcons()[position];
    // The badge is added only for the warning icon, and only while there are new warnings.
    if ((icon == R.drawable.icon_menu_warning) && (AppConfig.getInstance().incomeInfo.newWarningCount > 0))
    {
      // Warning icon with a "new message" badge in the top right corner
      RelativeLayout iconBox = new RelativeLayout(this.context);
      ImageView iconView = new ImageView(this.context);
      iconView.setBackgroundDrawable(this.context.getResources().getDrawable(icon));
      if ((!this.helpEnabled) && (icon == R.drawable.icon_menu_help))
        iconView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_menu_help_normal_gray));
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 13 is CENTER_IN_PARENT, which centers the icon in its box.
      iconParams.addRule(13);
      iconBox.addView(iconView, iconParams);
      ImageView badgeView = new ImageView(this.context);
      badgeView.setBackgroundResource(R.drawable.icon_newmessage);
      // Unit 1 is dip. The badge is 30 by 15 dp, so at a density of 2 it becomes 60 by 30 pixels.
      int badgeWidth = (int)TypedValue.applyDimension(1, 30.0F, this.owner.getResources().getDisplayMetrics());
      int badgeHeight = (int)TypedValue.applyDimension(1, 15.0F, this.owner.getResources().getDisplayMetrics());
      RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeWidth, badgeHeight);
      // Rule 11 is ALIGN_PARENT_RIGHT. With no vertical rule, the badge sits at the top right of
      // the box.
      badgeParams.addRule(11);
      iconBox.addView(badgeView, badgeParams);
      // -2 is WRAP_CONTENT and gravity 17 is CENTER, so each child is centered across the cell.
      LinearLayout.LayoutParams iconBoxParams = new LinearLayout.LayoutParams(-2, -2);
      iconBoxParams.gravity = 17;
      cell.addView(iconBox, iconBoxParams);
    }
    else
    {
      ImageView iconView = new ImageView(this.context);
      iconView.setBackgroundDrawable(this.context.getResources().getDrawable(icon));
      if ((!this.helpEnabled) && (icon == R.drawable.icon_menu_help))
        iconView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_menu_help_normal_gray));
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
      iconParams.gravity = 17;
      cell.addView(iconView, iconParams);
    }
    TextView textView = new TextView(this.context);
    textView.setText(getItem(position).toString());
    textView.setTextColor(this.owner.getResources().getColorStateList(R.drawable.textviewstyle));
    // Replaces the state-list color with plain gray, so the disabled help label does not change
    // color on press.
    if ((!this.helpEnabled) && (icon == R.drawable.icon_menu_help))
      textView.setTextColor(this.owner.getResources().getColor(R.color.grayText));
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
    labelParams.gravity = 17;
    cell.addView(textView, labelParams);
    return cell;
  }
}
