/*
 * Provides a shared base for the app's activities: it keeps static references to the front screen,
 * opens other activities with extras, and routes alert and dialog requests. Text goes into the
 * public message or dialogText fields, and a code goes in Message.arg1 through a handler built
 * around this activity. Dialog requests made while the package's ":zscf" process is not in the
 * foreground are stored in pendingDialogs. When that list is non-empty, onResume starts a
 * one-second timer task over this activity. Lifecycle callbacks broadcast front and back actions,
 * onRestart picks a message or warning dialog from cached records and hint settings, and
 * updateScreenMetrics works out how many list rows fit.
 */
package com.lorsaren;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.app.cache.CacheManager;
import com.app.network.RunState;
import com.app.network.MarketSettingsStore;
import com.game.packet.MessageItem;
import com.search.AlertHelper;
import com.search.AppConfig;
import com.search.ProgressDialogHelper;
import com.lorsaren.market.JQuoteMessageDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public abstract class ActivityInterface extends Activity
{

    /**
     * Messages sent here carry only a code in arg1; any text is set on message or dialogText
     * before sending.
     */
    private final Handler handler = new UiMessageHandler(this);
    /**
     * Non-null only between onResume starting the pending-dialog task and stopTimer.
     */
    private Timer timer;
    private MessageQueueTask messageTask;
    public String message;
    public String dialogText;
    private ProgressBar progressBar;
    private boolean progressShown;
    /**
     * Rows that fit on screen, as last set by updateScreenMetrics; 0 until it runs.
     */
    private int rowCount;
    /**
     * Raw list of QueuedMessage entries added by queueDialog and queueDialogByCode.
     */
    public LinkedList pendingDialogs;
    public static Activity currentActivity;

    public ActivityInterface()
    {
        message = "";
        dialogText = "";
        progressBar = null;
        progressShown = false;
        rowCount = 0;
        // Both static references point at the most recently constructed screen until onResume or
        // onRestart sets them again.
        UiDispatcher.activity = this;
        currentActivity = this;
        pendingDialogs = new LinkedList();
    }

    public static void measureViewToWrap(View view)
    {
        // Without layout params, the view is measured as match-parent wide and wrap-content tall.
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        if(lp == null)
            lp = new android.view.ViewGroup.LayoutParams(-1, -2);
        // A parent spec of 0 means unspecified, so a positive lp.width becomes an exact width, and
        // match or wrap widths stay unspecified.
        int widthSpec = android.view.ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int height = lp.height;
        int heightSpec;
        // A fixed positive height is enforced exactly; otherwise the view reports its natural
        // height.
        if(height > 0)
            heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY);
        else
            heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    // True when the ":zscf" process runs in the foreground (importance 100).
    private boolean isZscfProcessForeground()
    {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List runningAppProcesses = am.getRunningAppProcesses();
        if(runningAppProcesses != null)
        {
            ActivityManager.RunningAppProcessInfo processInfo;
            for(Iterator it = runningAppProcesses.iterator(); it.hasNext();)
            {
                processInfo = (ActivityManager.RunningAppProcessInfo)it.next();
                // For package name p the target is the process "p:zscf"; any other process, or
                // that process below foreground importance, is skipped.
                if(!processInfo.processName.equals((new StringBuilder(String.valueOf(getPackageName()))).append(":zscf").toString()) || processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    continue;
                return true;
            }

        }
        return false;
    }

    public final int getRowCount()
    {
        return rowCount;
    }

    public void openActivity(Class clazz)
    {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
        // Finishing after the start removes this screen from the back stack, unlike the two
        // variants below, which keep it.
        finish();
    }

    public void openActivityWithType(Class clazz, int iType)
    {
        ProgressDialogHelper.dismissProgress();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("iType", iType);
        intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    public void openActivityWithMessage(Class clazz, String title, String context, int iType)
    {
        ProgressDialogHelper.dismissProgress();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putInt("iType", iType);
        intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    /**
     * Code 49 routes the text into dialogText and every other code into message; the Message
     * itself carries only the code.
     */
    public final void postText(String text, int code)
    {
        Message msg = new Message();
        msg.arg1 = code;
        if(code == 49)
            dialogText = text;
        else
            message = text;
        handler.sendMessage(msg);
    }

    /**
     * Returns true when the request was stored for later rather than handled now, which happens
     * only when the ":zscf" process is not in the foreground.
     */
    public final boolean queueDialog(int type, String message)
    {
        boolean enqueue;
        if(isZscfProcessForeground())
            enqueue = false;
        else
            enqueue = true;
        if(enqueue)
        {
            Log.e("fool", "==\u5B58\u5165\u5BF9\u8BDD\u6846==");
            pendingDialogs.add(new QueuedMessage(this, type, message));
        }
        return enqueue;
    }

    public void handleAction(int type)
    {
        switch (type)
        {
        
        // Only 871 (warning, code 2), 870 (message, code 424) and KICKED (the kick notice) open a
        // dialog. Every other type is ignored.
        case 871:
        		ActivityInterface.this.showDialogForCode(2);
        	break;
        
        case 870:
        		ActivityInterface.this.showDialogForCode(424);
        		break;

        // another log-in took the account: the notice, from whatever screen is in front
        case com.app.network.QuoteHost.KICKED:
        		// The notice body is whatever text postText or showAlert last stored in message,
        		// with an empty title and type 0.
        		openActivityWithMessage(com.lorsaren.market.JQuoteKick.class, "", message, 0);
        		break;
        		
        	default:
        		break;	
        }
    }

    public void showWarning(String text)
    {
        AlertHelper.show(this, text);
    }

    /**
     * The first call creates the bar and adds it straight to the window manager. Later calls only
     * make an existing bar visible and return early if it is already shown.
     */
    public void showProgress()
    {
        try
        {
            if(progressBar == null)
            {
                progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
                // -2 is WRAP_CONTENT for both sides, and the bar sits 10 pixels from the x and y
                // origin.
                android.view.WindowManager.LayoutParams wmParams = new android.view.WindowManager.LayoutParams(-2, -2, 10, 10, 2, 40, 1);
                wm.addView(progressBar, wmParams);
            } else
            {
                if(progressShown)
                    return;
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The flag is set even if adding the view threw, so a later hideProgress will still try
        // the removal.
        progressShown = true;
    }

    public final void showAlert(String message)
    {
        this.message = message;
        Message msg = new Message();
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }
    
    /**
     * Removing the view and nulling the bar means the next showProgress builds a new one; the flag
     * is cleared even if the removal fails.
     */
    public void hideProgress()
    {
        try
        {
            if(progressShown && progressBar != null)
            {
                WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
                wm.removeView(progressBar);
                progressBar = null;
            }
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        progressShown = false;
    }

    /**
     * Code 2 opens the dialog screen with iType 2, and 424 passes the current message as its title
     * with empty context; any other code does nothing.
     */
    public void showDialogForCode(int code)
    {
        if(code == 2)
        {
            System.out.println("===============\u958B\u59CB\u9810\u8B66\u63D0\u793A====================");
            openActivityWithType(JQuoteMessageDialog.class, code);
        }	else if(code == 424){
            System.out.println("===============\u958B\u59CB\u6D88\u606F\u63D0\u793A====================");
            openActivityWithMessage(JQuoteMessageDialog.class, message, "",code);
        }
    }
    public void postCode(int code) {
		Message msg = new Message();
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

    /**
     * Subclasses override this; updateScreenMetrics adds the value as-is to AppSettings.itemMargin
     * to get one row's height.
     */
    protected int getItemHeight()
    {
        return 35;
    }

    public final int dpToPx(int dp)
    {
        // At density 2.0, 35dp gives 70px. The cast truncates fractions.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Returning false keeps AppSettings.portraitRows unchanged while rowCount is still updated.
     */
    protected boolean shouldStoreRowCount()
    {
        return true;
    }

    /**
     * Same as queueDialog, but the stored entry gets an empty message.
     */
    public final boolean queueDialogByCode(int code)
    {
        boolean queued;
        if(isZscfProcessForeground())
            queued = false;
        else
            queued = true;
        if(queued)
        {
            Log.e("fool", "==\u5B58\u5165\u5BF9\u8BDD\u6846==");
            pendingDialogs.add(new QueuedMessage(this, code,""));
        }
        return queued;
    }

    public final void setScreenMode(int flags)
    {
        // Only 0 and 1 are kept; for example, 5 or -1 is saved as 0.
        if(flags > 1 || flags < 0)
            flags = 0;
        // init runs before getInstance so the settings object exists before it is written and
        // saved.
        AppConfig.init(this);
        MarketSettingsStore settings = AppConfig.getInstance().marketSettings;
        settings.screenMode = flags;
        settings.save();
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onRestart()
    {
        super.onRestart();
        sendBroadcast(new Intent((new StringBuilder(String.valueOf(getPackageName()))).append(".action.RESUNE_FRONT").toString()));
        // The count-clearing broadcast goes out when either the info or the warning hint is turned
        // off.
        if(AppConfig.getInstance().marketSettings.infoHint == 0 || AppConfig.getInstance().marketSettings.warnHint == 0)
        {
            Intent intent = new Intent((new StringBuilder(String.valueOf(getPackageName()))).append(".action.CLEAR_COUNT").toString());
            intent.putExtra("iType", 2);
            sendBroadcast(intent);
        }
        UiDispatcher.activity = this;
        AlertHelper.attach(this);
        // The else below pairs with the type check. A first record of type 2 can only lead to the
        // 424 message dialog, and any other type can only lead to the code 2 warning.
        if(CacheManager.getInstance(this).getRecordHeads().size() > 0 && !RunState.skipDialogs)
            if(((MessageItem)CacheManager.getInstance(this).getRecordHeads().get(0)).type == 2)
            {
                if(AppConfig.getInstance().marketSettings.infoHint == 1)
                {
                    // A clearCount of 1 is reset to 0 and saved before the message dialog opens.
                    if(AppConfig.getInstance().incomeInfo.clearCount == 1)
                    {
                        AppConfig.getInstance().incomeInfo.clearCount = 0;
                        AppConfig.getInstance().incomeInfo.save();
                    }
                    showDialogForCode(424);
                }
            } else
            if(AppConfig.getInstance().marketSettings.warnHint == 1)
                showDialogForCode(2);
        // Resetting the flag means skipDialogs suppresses the dialog check for one restart only.
        RunState.skipDialogs = false;
    }

    protected void onResume()
    {
        super.onResume();
        UiDispatcher.activity = this;
        AlertHelper.attach(this);
        currentActivity = this;
        // appPackage is filled from the application info only while it still holds the empty
        // value.
        if(AppConfig.appPackage.equals(""))
                AppConfig.appPackage = getApplicationInfo().packageName;
        if(pendingDialogs.size() > 0)
        {
            Log.e("fool", "==\u5F00\u542F\u4EFB\u52A1==");
            // Any earlier timer is cancelled first so two tasks never run at once; the new task
            // first runs after one second and then every second.
            stopTimer();
            timer = new Timer();
            messageTask = new MessageQueueTask(this);
            timer.scheduleAtFixedRate(messageTask, 1000L, 1000L);
        }
    }

    protected void onStop()
    {
        super.onStop();
        sendBroadcast(new Intent((new StringBuilder(String.valueOf(getPackageName()))).append(".action.INTO_BACK").toString()));
    }

    public void updateScreenMetrics()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppSettings.screenDensity = metrics.density;
        AppSettings.screenWidth = metrics.widthPixels;
        AppSettings.screenHeight = metrics.heightPixels;
        AppSettings.usableHeight = AppSettings.screenHeight - AppSettings.topOffset - AppSettings.bottomOffset;
        // Example: screen height 800, header 50, footer 50, bottom 0 and top 25 leave 675; with
        // itemMargin 10 and item height 35, rowHeight is 45, so rowCount is 675 / 45 = 15 after
        // integer division.
        int contentHeight = AppSettings.screenHeight - AppSettings.headerHeight - AppSettings.footerHeight - AppSettings.bottomOffset - AppSettings.topOffset;
        // rowHeight must be non-zero, or the divisions below throw ArithmeticException.
        int rowHeight = AppSettings.itemMargin + getItemHeight();
        rowCount = contentHeight / rowHeight;
        if(shouldStoreRowCount())
            AppSettings.portraitRows = rowCount;
        Log.d("ActivityInterface", (new StringBuilder(String.valueOf(rowCount))).append("/").append(AppSettings.portraitRows).toString());
        // Landscape rows use the longer screen side, so on an 800x480 portrait display they match
        // the portrait count.
        int longSide = AppSettings.screenHeight > AppSettings.screenWidth ? AppSettings.screenHeight : AppSettings.screenWidth;
        AppSettings.landscapeRows = (longSide - AppSettings.headerHeight - AppSettings.footerHeight - AppSettings.bottomOffset - AppSettings.topOffset) / rowHeight;
    }

    public final boolean isProgressShown()
    {
        return progressShown;
    }

    public final void stopTimer()
    {
        if(timer != null)
        {
            Log.e("fool", "==\u5173\u95ED\u4EFB\u52A1==");
            // A cancelled Timer cannot be scheduled again, so both references are dropped and
            // onResume creates fresh ones.
            timer.cancel();
            timer = null;
            messageTask = null;
        }
    }

    public final void startExitTask()
    {
        (new ExitTask(this)).execute(new Void[0]);
    }

}
