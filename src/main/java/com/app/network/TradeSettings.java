/*
 * Holds trade preferences in the SharedPreferences file "trade129". load() reads each value into
 * its public field or into AppConfig statics, and save() writes the same keys back and commits.
 * Per-product minimum price ticks live in priceTicks, parallel to the contract_specs resource
 * array, whose ':'-separated entries give the key part first and the default tick fourth. load()
 * has to run before save(), because save() indexes priceTicks and only load() creates it.
 */
package com.app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

public final class TradeSettings 
{
	private TradeApp tradeApp;			// 主程序实例
	public int saveTrade;					// 保存交易	
	public int conTrade;					// 连续交易
	public String tradePassword;				// 交易密码
	public int tradeOk;						// 交易成功提示
	public int modifyPrice;					// 修改价格	
	public int entrustNumber;					// 委托手数	
	public String entrustPrice;				// 委托价格	
	public int tradeSel;						// 交易选择	
	public boolean addWarnMsg;				// 追加提示信息	
	
	private String prefsName;				// 配置名称
	public TradeSettings(TradeApp context)
	{
		this.tradeApp = context;
		this.prefsName = "trade129";
		// These defaults differ from load()'s fallbacks: saveTrade is 1 here but 0 there, tradeSel
		// 0 against 1, and addWarnMsg false against true. After load(), the fallbacks apply
		// whenever a key is missing.
		this.saveTrade = 1;
		//连续交易
		this.conTrade = 0; 
		//交易密码
		this.tradePassword = ""; 
		//交易成功提示
		this.tradeOk = 1;
		//修改价格
		this.modifyPrice = 0; 
		//委托手数
		this.entrustNumber = 1;
		//委托价格
		this.entrustPrice = "1"; 
		//交易选择
		this.tradeSel = 0;
		this.addWarnMsg = false;
	}
	
	/**
	 * 从SharedPreferences加载交易设置
	 */
	public final void load()
	{
		// 获取SharedPreferences对象
        SharedPreferences sp = tradeApp.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        this.saveTrade = sp.getInt("SaveTrade", 0);
        this.conTrade = sp.getInt("ConTrade", 0);
        // These three values go into AppConfig statics, so loading changes shared state. save()
        // writes back whatever AppConfig holds at that moment.
        AppConfig.showRisk = sp.getInt("ShowRisk", 0);
        AppConfig.firstShowRisk = sp.getInt("m_firstShowRisk", 0);
        AppConfig.settleInfo = sp.getInt("SettleInfo", 1);
        this.tradePassword = sp.getString("tradePwd","");
        // the trade token the token dialog checks against
        AppConfig.savedTradeToken = this.tradePassword;
        this.tradeOk = sp.getInt("TradeOK", 1);
        this.modifyPrice = sp.getInt("m_iTradeModifyPrice",0);
        this.entrustNumber = sp.getInt("EntrustNumber",1);
        this.entrustPrice = sp.getString("m_iEntrustPrice","1");
        this.tradeSel = sp.getInt("m_iTradeSel", 1);
        this.addWarnMsg = sp.getBoolean("m_bAddWarnMsg",true);
        // the minimum price ticks, the product's own in contract_specs until set
        String[] specs = tradeApp.context.getResources().getStringArray(R.array.contract_specs);
        this.priceTicks = new String[specs.length];
        for (int i = 0; i < specs.length; i++) {
            String[] spec = specs[i].split(":");
            this.priceTicks[i] = sp.getString("PriceTick" + spec[0], spec[3]);
        }
	}
	
	/**
	 * 保存交易设置到SharedPreferences
	 */
	public final void save()
	{
		// 创建SharedPreferences编辑器
        SharedPreferences.Editor ed = tradeApp.context.getSharedPreferences(
                this.prefsName,
                Context.MODE_PRIVATE).edit();
        ed.putInt("SaveTrade", this.saveTrade);
        ed.putInt("ConTrade", this.conTrade);
        ed.putInt("ShowRisk", AppConfig.showRisk);
        ed.putInt("m_firstShowRisk", AppConfig.firstShowRisk);
        ed.putInt("SettleInfo", AppConfig.settleInfo);
        ed.putString("tradePwd", this.tradePassword);
        ed.putInt("TradeOK", this.tradeOk);
        ed.putInt("m_iTradeModifyPrice", this.modifyPrice);
        ed.putInt("EntrustNumber", this.entrustNumber);
        ed.putString("m_iEntrustPrice", this.entrustPrice);
        ed.putInt("m_iTradeSel",this.tradeSel);
        ed.putBoolean("m_bAddWarnMsg",this.addWarnMsg);
        // priceTicks is indexed by position in contract_specs, so it needs one entry per spec.
        // load() sizes it that way.
        String[] specs = tradeApp.context.getResources().getStringArray(R.array.contract_specs);
        for (int i = 0; i < specs.length; i++) {
            ed.putString("PriceTick" + specs[i].split(":")[0], this.priceTicks[i]);
        }
        // commit() writes synchronously on the calling thread.
        ed.commit();
	}

	// the trade set-up: the minimum price tick of each product, in the order of contract_specs
	public String[] priceTicks;
}
