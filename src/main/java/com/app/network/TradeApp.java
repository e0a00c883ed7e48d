/*
 * Holds every settings store and byte cache of the app, each constructed with a back-reference
 * whose getContext gives it SharedPreferences. The Context constructor loads most stores in a
 * fixed order, reading the first-time, traffic, reminder and income values inline, and creates
 * several others without loading them. The no-arg constructor reads nothing and leaves context
 * null, so stores built that way must not load or save. The static kline arrays are shared by the
 * whole process and set by KlineSettings.
 */
package com.app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.search.Base64Codec;

public final class TradeApp {
    public ScreenParamsStore screenParams;
    public KlineSettings klineSettings;
    public MarketSettingsStore marketSettings;
    public LoginStore loginStore;
    public FirstTimeSettings firstTimeSettings;
    public ReminderState reminderState;
    public MinutesDaysStore minutesDays;
    public TradeAccount tradeAccount;
    public TradeSettings tradeSettings;
    public TrafficCounter trafficCounter;
    public ByteCache sellTaxisCache;
    public ByteCache futureTaxisCache;
    public ByteCache stockTaxisCache;
    public ByteCache foreignTaxisCache;
    public ByteCache expTaxisCache;
    public ByteCache optionsTaxisCache;
    public SelectionStore selectionStore;
    public UserInfo userInfo;
    public AuthInfoStore authInfoStore;
    public LoadFocusStore loadFocusStore;
    public KlineNormStore klineNormStore;
    public IncomeInfo incomeInfo;
    public InfoReadStore readStateStore;
    public TradeLogin tradeLogin;
    public TradeTime tradeTime;
    /**
     * Package-private, so the constructor reads each store's owner.context directly instead of
     * calling getContext.
     */
    Context context = null;

    /**
     * Stays null until KlineSettings.initDefaults or save runs, and the Context constructor runs
     * initDefaults.
     */
    public static int[] klineValues = null;
    public static int[] klineRemoveValues = null;

    public TradeApp(Context context) {
        this.context = context;
        this.firstTimeSettings = new FirstTimeSettings(this);
        FirstTimeSettings firstTime = this.firstTimeSettings;
        // These fields are read inline rather than through a load method, and they use the same
        // keys that FirstTimeSettings.save writes.
        SharedPreferences firstTimePrefs = firstTime.owner.context.getSharedPreferences("FirstTime", 0);
        firstTime.firstTimeFlag = firstTimePrefs.getInt("firsttime", 0);
        firstTime.versionCode = firstTimePrefs.getInt("mVersionCode", 0);
        // When the key is absent, anyPics becomes false, overriding the true set in the
        // FirstTimeSettings constructor.
        firstTime.anyPics = firstTimePrefs.getBoolean("isAnyPics", false);
        this.screenParams = new ScreenParamsStore(this);
        this.klineSettings = new KlineSettings(this);
        // load must come before initDefaults, because initDefaults decides from the loaded values
        // whether to apply defaults.
        this.klineSettings.load();
        this.klineSettings.initDefaults();
        this.marketSettings = new MarketSettingsStore(this);
        this.marketSettings.load();
        this.loginStore = new LoginStore(this);
        this.loginStore.load();
        this.tradeAccount = new TradeAccount(this);
        this.tradeAccount.load();
        this.tradeSettings = new TradeSettings(this);
        this.tradeSettings.load();
        this.trafficCounter = new TrafficCounter(this);
        TrafficCounter traffic = this.trafficCounter;
        SharedPreferences trafficPrefs = traffic.owner.context.getSharedPreferences("GPRS129", 0);
        traffic.sendGprsCount = trafficPrefs.getInt("cmnetSendGprsCount ", 0);
        traffic.receiveGprsCount = trafficPrefs.getInt("cmnetReceiveGprsCount", 0);
        traffic.sendDataCount = trafficPrefs.getInt("cmnetSendDataCount", 0);
        traffic.receiveDataCount = trafficPrefs.getInt("cmnetReceiveDataCount", 0);
        traffic.disconnectionCount = trafficPrefs.getInt("cmnetDisconnectionCount", 0);
        traffic.sendGprsHistory = trafficPrefs.getInt("cmnetSendGprsHistroy", 0);
        traffic.receiveGprsHistory = trafficPrefs.getInt("cmnetReceiveGprsHistroy", 0);
        traffic.sendDataHistory = trafficPrefs.getInt("cmnetSendDataCountHistroy", 0);
        traffic.receiveDataHistory = trafficPrefs.getInt("cmnetReceiveDataCountHistroy", 0);
        // History totals are kept from the file, while the current counts read just above are
        // zeroed next.
        traffic.disconnectionHistory = trafficPrefs.getInt("cmnetDisconnectionCountHistroy", 0);
        // the current session's counters always start from zero
        traffic.sendGprsCount = 0;
        traffic.receiveGprsCount = 0;
        traffic.sendDataCount = 0;
        traffic.receiveDataCount = 0;
        traffic.disconnectionCount = 0;
        // These two are read with getLong, so they must have been written as longs. Android's
        // getLong throws ClassCastException for a key stored as another type.
        traffic.historyStart = trafficPrefs.getLong("iHistorySatrt", 0L);
        traffic.historyOnlineTime = trafficPrefs.getLong("iHistoryOnlineTime", 0L);
        // Each of the six caches uses its own preferences file named by its SortKey and is loaded
        // eagerly, so stored arrays are in memory when construction ends.
        this.sellTaxisCache = new ByteCache(this, SortKey.SELL_TAXIS);
        this.sellTaxisCache.load();
        this.futureTaxisCache = new ByteCache(this, SortKey.FUTURE_TAXIS);
        this.futureTaxisCache.load();
        this.stockTaxisCache = new ByteCache(this, SortKey.STOCK_TAXIS);
        this.stockTaxisCache.load();
        this.foreignTaxisCache = new ByteCache(this, SortKey.FOREIGN_TAXIS);
        this.foreignTaxisCache.load();
        this.expTaxisCache = new ByteCache(this, SortKey.EXP_TAXIS);
        this.expTaxisCache.load();
        this.optionsTaxisCache = new ByteCache(this, SortKey.OPTIONS_TAXIS);
        this.optionsTaxisCache.load();
        // These five stores are only created here, and none is loaded.
        this.selectionStore = new SelectionStore(this);
        this.loadFocusStore = new LoadFocusStore(this);
        this.klineNormStore = new KlineNormStore(this);
        this.userInfo = new UserInfo(this);
        this.authInfoStore = new AuthInfoStore(this);
        this.reminderState = new ReminderState(this);
        ReminderState reminder = this.reminderState;
        SharedPreferences reminderPrefs = reminder.owner.context.getSharedPreferences("Reminder", 0);
        reminder.reminderDay = reminderPrefs.getInt("iReminderDay", 0);
        reminder.noMoreRemindToday = reminderPrefs.getInt("iNoMoreRemindToday", 0);
        this.minutesDays = new MinutesDaysStore(this);
        this.incomeInfo = new IncomeInfo(this);
        IncomeInfo income = this.incomeInfo;
        // Reads the file named by income.prefsName, the same file IncomeInfo.save writes.
        SharedPreferences incomePrefs = income.owner.context.getSharedPreferences(income.prefsName, 0);
        income.newMessageCount = incomePrefs.getInt("iNewMessage", 0);
        income.newWarningCount = incomePrefs.getInt("iNewWarning", 0);
        income.clearCount = incomePrefs.getInt("iclearMesssage", 0);
        this.readStateStore = new InfoReadStore(this);
        this.readStateStore.load();
        this.tradeTime = new TradeTime(this);
        // tradeLogin is created last and not loaded. Its file name stays empty until initLoginKey
        // sets it.
        this.tradeTime.getTradeTime();
        this.tradeLogin = new TradeLogin(this);
    }

    public TradeApp() {
        this.screenParams = new ScreenParamsStore(this);
        this.klineSettings = new KlineSettings(this);
        this.marketSettings = new MarketSettingsStore(this);
        this.loginStore = new LoginStore(this);
        this.tradeAccount = new TradeAccount(this);
        this.tradeSettings = new TradeSettings(this);
        this.trafficCounter = new TrafficCounter(this);
        this.sellTaxisCache = new ByteCache(this, SortKey.SELL_TAXIS);
        this.futureTaxisCache = new ByteCache(this, SortKey.FUTURE_TAXIS);
        this.stockTaxisCache = new ByteCache(this, SortKey.STOCK_TAXIS);
        this.foreignTaxisCache = new ByteCache(this, SortKey.FOREIGN_TAXIS);
        this.expTaxisCache = new ByteCache(this, SortKey.EXP_TAXIS);
        this.optionsTaxisCache = new ByteCache(this, SortKey.OPTIONS_TAXIS);
        this.selectionStore = new SelectionStore(this);
        this.loadFocusStore = new LoadFocusStore(this);
        this.klineNormStore = new KlineNormStore(this);
        this.userInfo = new UserInfo(this);
        this.tradeLogin = new TradeLogin(this);
        this.tradeTime = new TradeTime(this);
    }

    /**
     * encodeBytes and decodeBytes are the pair ByteCache and UserInfo use to keep bytes as
     * preference strings, so decodeBytes must undo encodeBytes.
     */
    public static String encodeBytes(byte[] bytes) {
        return Base64Codec.encodeBase64(bytes);
    }

    public static byte[] decodeBytes(String str) {
        return Base64Codec.decodeBase64(str);
    }

    /**
     * Returns null on an instance built with the no-arg constructor.
     */
    public final Context getContext() {
        return this.context;
    }

    // the mode of the market screen's K-line check box (KLineCheckedListener)
    public StockData stockData = new StockData(this);
}
