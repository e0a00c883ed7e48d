/*
 * Holds a few dozen integer flags, counters and strings in public and private fields and mirrors
 * them to the private preferences file market129. Callers change the public fields directly and
 * call save() to persist them. load() fills every field from its key and also pushes some values
 * into static settings in AppConfig and AppSettings. save() writes the same keys back, so the two
 * methods must agree on each key name and type.
 */
package com.app.network;

import android.content.SharedPreferences;

import com.search.AppConfig;
import com.lorsaren.AppSettings;

/**
 * 系统信息存储类
 */
public final class MarketSettingsStore {
	public boolean changePasswordFlag;

	/**
	 * 连接模式
	 */
	public int connectMode;

	/**
	 * 保存类型
	 */
	public int saveType;

	/**
	 * 选中的服务器
	 */
	public int serverSelected;

	/**
	 * 是否有Notice
	 */
	public int noticeEnabled;

	/**
	 * 是否显示回到上次行情点击按钮
	 */
	public int showGoUp;

	/**
	 * 现在版本号
	 */
	public String version;

	/**
	 * 上次运行保存的版本号
	 */
	public String lastVersion;

	/**
	 * 是否保存selclient
	 */
	public int savedClient;

	/**
	 * 按钮检查标志
	 */
	public int buttonCheck;

	/**
	 * 登录方式
	 */
	public int enterType;

	/**
	 * 字体
	 */
	public int fontSize;

	/**
	 * 自动登录
	 */
	public int autoSave;

	/**
	 * http超时时间
	 */
	private int httpTimeout;

	/**
	 * 操作情况保存
	 */
	private int loadOperation;

	/**
	 * 操作类型
	 */
	private int operationType;

	/**
	 * 行高
	 */
	private int rowHeight;

	/**
	 * 认证服务器
	 */
	private int authServer;

	/**
	 * 是否第一次运行
	 */
	public int firstRun;

	/**
	 * 是否crash
	 */
	public int firstCrash;

	/**
	 * 暂存Notice
	 */
	private String noticeText;

	/**
	 * 最大连接数
	 */
	private int maxConnections;

	/**
	 * 是否进入引导
	 */
	private int firstTime;

	/**
	 * 当前所属界面
	 */
	public int currentView;

	/**
	 * 当前界面TITLE
	 */
	public String currentTitle;

	/**
	 * 旧的行情服务器
	 */
	public int oldServer;

	/**
	 * 消息提示音
	 */
	public int infoHint;

	/**
	 * 预警提示音
	 */
	public int warnHint;

	/**
	 * 预警信息 推送
	 */
	public int pushSwitch;

	/**
	 * 是否保存了助力赛
	 */
	public int saveHelp;

	/**
	 * 是否是第一次登陆
	 */
	public int firstLogin;

	/**
	 * 最后一次网络类型
	 */
	public int lastNetType;

	/**
	 * 是否查看过板块引导
	 */
	public int guideBlock;

	/**
	 * 是否查看过分时图引导
	 */
	public int guideTrend;

	/**
	 * 是否查看过k线图引导
	 */
	public int guideKline;

	/**
	 * 是否查看过期权界面引导
	 */
	public int guideOption;

	/**
	 * 保存公告的内容
	 */
	public String noticeContent;

	/**
	 * 判断是否从后台切入的：1->从前台进来的 0->back
	 */
	public int hasLeftApp;
	/**
	 * 屏幕方向: 0 竖屏, 1 横屏
	 */
	public int screenMode;

	/**
	 * 应用版本号
	 */
	private int appVersionCode;

	private TradeApp host;

	private String prefName;

	/**
	 * Several of these defaults differ from load()'s missing-key defaults. On an empty file,
	 * load() sets noticeEnabled, autoSave, infoHint, warnHint and pushSwitch to 1, sets
	 * currentTitle to 默认 and turns noticeContent from null into an empty string; fontSize and
	 * screenMode are not set here and stay at Java's 0.
	 */
	public MarketSettingsStore(TradeApp appManager) {
		this.host = appManager;
		this.prefName = "market129";

		this.changePasswordFlag = false;
		this.connectMode = 0;
		this.saveType = 0;
		this.serverSelected = 1;
		this.noticeEnabled = 0;
		this.showGoUp = 0;
		this.version = "";
		this.lastVersion = "";
		this.savedClient = 0;
		this.buttonCheck = 0;
		this.enterType = 0;
		this.autoSave = 0;
		// The value 30 matches load()'s default, and only load() copies it into
		// AppConfig.httpTimeout.
		this.httpTimeout = 30;
		this.loadOperation = 0;
		this.operationType = 0;
		this.rowHeight = 0;
		this.authServer = 0;
		this.firstRun = 0;
		this.firstCrash = 0;
		this.noticeText = "";
		this.maxConnections = 0;
		this.firstTime = 0;
		this.currentView = 0;
		this.currentTitle = "";
		this.oldServer = 0;
		this.infoHint = 0;
		this.warnHint = 0;
		this.pushSwitch = 0;
		this.saveHelp = 0;
		this.firstLogin = 0;
		this.extraText = "";
		this.lastNetType = 0;
		this.noticeContent = null;
		this.guideBlock = 0;
		this.guideTrend = 0;
		this.guideKline = 0;
		this.guideOption = 0;
		this.hasLeftApp = 1;
		this.appVersionCode = 0;
	}

	/**
	 * 临时
	 */
	private String extraText;// 临时

	public final void load() {
		// Mode 0 is Context.MODE_PRIVATE. If a key is renamed in load() and not in save(), it
		// silently falls back to its default. Keys such as RowHeihg, SavaFont and newGuiideBlock
		// must keep their exact spelling to find values already stored.
		SharedPreferences prefs = this.host.context.getSharedPreferences(this.prefName, 0);
		this.firstTime = prefs.getInt("firsttime", 0);
		this.connectMode = prefs.getInt("CmCon", 0);
		this.saveType = prefs.getInt("SaveType", 0);
		this.serverSelected = prefs.getInt("SerSel", 1);
		this.noticeEnabled = prefs.getInt("Notice", 1);
		this.showGoUp = prefs.getInt("showGoUp", 0);
		this.version = prefs.getString("strVer", "");
		this.lastVersion = prefs.getString("m_lastVer", "");
		this.savedClient = prefs.getInt("SaveSelClient", 0);
		this.enterType = prefs.getInt("SaveEnterType", 0);
		this.fontSize = prefs.getInt("SavaFont", 0);
		this.autoSave = prefs.getInt("SaveAuto", 1);
		this.httpTimeout = prefs.getInt("HttpTimer", 30);
		this.loadOperation = prefs.getInt("LoadOpertion", 0);
		this.operationType = prefs.getInt("OperationType", 0);
		this.rowHeight = prefs.getInt("RowHeihg", 0);
		this.authServer = prefs.getInt("AuthServer", 0);
		// Copies the loaded timeout, 30 when the key is absent, into the static
		// AppConfig.httpTimeout.
		AppConfig.httpTimeout = this.httpTimeout;
		this.firstRun = prefs.getInt("FirstRun", 0);
		this.firstCrash = prefs.getInt("FirstCrash", 0);
		this.noticeText = prefs.getString("notice", "");
		this.maxConnections = prefs.getInt("MaxConNumber", 0);
		this.buttonCheck = prefs.getInt("ButtonCheck", 0);
		this.currentView = prefs.getInt("SaveCurView", 0);
		this.currentTitle = prefs.getString("currentTitle", "默认");
		this.oldServer = prefs.getInt("iOldHQServer", 0);
		// This flag is the only boolean key, so it must be read with getBoolean and written with
		// putBoolean; a value stored under another type makes getBoolean throw ClassCastException.
		this.changePasswordFlag = prefs.getBoolean("rmsBChangePW", false);
		this.infoHint = prefs.getInt("rmsIntInfoHint", 1);
		this.warnHint = prefs.getInt("rmsIntWarnHint", 1);
		this.pushSwitch = prefs.getInt("rmsIntPushSwitch", 1);
		this.saveHelp = prefs.getInt("m_saveZhuli", 0);
		this.firstLogin = prefs.getInt("m_isFirstLogin", 0);
		this.lastNetType = prefs.getInt("iLastNT", 0);
		this.guideBlock = prefs.getInt("newGuiideBlock", 0);
		this.guideTrend = prefs.getInt("newGuiideTrend", 0);
		this.guideKline = prefs.getInt("newGuiideKline", 0);
		this.guideOption = prefs.getInt("newGuiideOption", 0);
		this.noticeContent = prefs.getString("noticContent", "");
		this.hasLeftApp = prefs.getInt("has_left_app", 1);
		this.screenMode = prefs.getInt("ScreenMode", 0);
		this.appVersionCode = prefs.getInt("appVersionCode", 0);

		// Only an operationType of 2 sets the global proxy host. Any other value leaves
		// AppConfig.proxyHost as it already was rather than clearing it.
		if (this.operationType == 2) {
			AppConfig.proxyHost = "10.0.0.200";
		}
		// The drawer height lives in the static AppSettings.landDrawerHeight, not in a field, and
		// save() writes it back from there.
		AppSettings.landDrawerHeight = prefs.getInt("landdrawerheight", 0);
	}

	public final void save() {
		// Writes every key load() reads, including the static drawer height. commit() runs
		// synchronously, and its boolean result is ignored.
		SharedPreferences.Editor editor = this.host.context.getSharedPreferences(this.prefName, 0).edit();
		editor.putInt("firsttime", this.firstTime);
		editor.putInt("CmCon", this.connectMode);
		editor.putInt("SaveType", this.saveType);
		editor.putInt("SerSel", this.serverSelected);
		editor.putInt("Notice", this.noticeEnabled);
		editor.putInt("showGoUp", this.showGoUp);
		editor.putString("strVer", this.version);
		editor.putString("m_lastVer", this.lastVersion);
		editor.putInt("SaveSelClient", this.savedClient);
		editor.putInt("SaveEnterType", this.enterType);
		editor.putInt("SavaFont", this.fontSize);
		editor.putInt("SaveAuto", this.autoSave);
		editor.putInt("HttpTimer", this.httpTimeout);
		editor.putInt("LoadOpertion", this.loadOperation);
		editor.putInt("OperationType", this.operationType);
		editor.putInt("RowHeihg", this.rowHeight);
		editor.putInt("AuthServer", this.authServer);
		editor.putInt("FirstRun", this.firstRun);
		editor.putInt("FirstCrash", this.firstCrash);
		editor.putString("notice", this.noticeText);
		editor.putInt("MaxConNumber", this.maxConnections);
		editor.putInt("landdrawerheight", AppSettings.landDrawerHeight);
		editor.putInt("ButtonCheck", this.buttonCheck);
		editor.putInt("SaveCurView", this.currentView);
		editor.putString("currentTitle", this.currentTitle);
		editor.putInt("iOldHQServer", this.oldServer);

		editor.putBoolean("rmsBChangePW", this.changePasswordFlag);
		editor.putInt("rmsIntInfoHint", this.infoHint);
		editor.putInt("rmsIntWarnHint", this.warnHint);
		editor.putInt("rmsIntPushSwitch", this.pushSwitch);
		editor.putInt("m_saveZhuli", this.saveHelp);
		editor.putInt("m_isFirstLogin", this.firstLogin);
		editor.putInt("iLastNT", this.lastNetType);

		editor.putInt("newGuiideBlock", this.guideBlock);
		editor.putInt("newGuiideKline", this.guideKline);
		editor.putInt("newGuiideTrend", this.guideTrend);
		editor.putInt("newGuiideOption", this.guideOption);

		// Android's putString treats null as a removal. The null noticeContent left by the
		// constructor therefore deletes the key, and the next load() reads it as an empty string.
		editor.putString("noticContent", this.noticeContent);
		editor.putInt("has_left_app", this.hasLeftApp);
		editor.putInt("ScreenMode", this.screenMode);
		editor.putInt("appVersionCode", this.appVersionCode);

		editor.commit();
	}
}
