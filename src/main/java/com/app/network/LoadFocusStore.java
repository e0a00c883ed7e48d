/*
 * Keeps two name/sort lists, an all-loaded list and a focus list, plus an app version code in the
 * SharedPreferences file "SAVEBLOCK129". load() sizes the public arrays from the stored length
 * keys and fills them by index. Callers then edit the public arrays, and save() writes them back
 * under indexed keys and commits.
 */
package com.app.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储一些配置信息
 */
public final class LoadFocusStore 
{
	private TradeApp tradeApp;			// 主程序实例	
	private String prefsName;	//配置名称
	private int storeFlag;
	public String[] allLoadNames;	//全部导入的块名存储
	public String[] focuNames;	//板块代码存储
	public int[] allLoadSorts;//全部导入的块排序
	public int[] focuSorts;	//板块排序	
	public int allLoadCount;	//全部导入的个数
	public int focuCount;	//板块个数
	public int versionCode;  //appversioncode
	/**
	 * 构造器
	 * @param activity 主程序实例
	 */
	public LoadFocusStore(TradeApp activity)
	{
		this.tradeApp = activity;
		this.prefsName = "SAVEBLOCK129";
		this.storeFlag = 0;
		//全部导入的板块个数
		this.allLoadCount=0;
		//自选的个数
		this.focuCount=0;
		//板块代码
		this.allLoadNames= null;
		this.focuNames=null;
		//板块排序
		this.allLoadSorts=null;
		this.focuSorts=null;
		this.versionCode=0;
		
	}
	
	public final void load()
	{
		int i;
		// 获取SharedPreferences对象
        SharedPreferences sp = tradeApp.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        this.versionCode=sp.getInt("appVersionCode", 0);
        this.allLoadCount=sp.getInt("allLoadLen",0);
        // With no stored length the focus list defaults to 4 entries, so a first load gives four
        // slots with empty names and sort 0.
        this.focuCount=sp.getInt("focuLen",4);
        this.allLoadNames=new String[this.allLoadCount];
        this.focuNames=new String[this.focuCount];
        this.allLoadSorts=new int[this.allLoadCount];
        this.focuSorts=new int[this.focuCount];
        if(this.allLoadCount!=0){
        	for(i=0;i<this.allLoadCount;i++)
            {
            	this.allLoadNames[i]=sp.getString("allLoad"+i, "");
            	this.allLoadSorts[i]=sp.getInt("aloadsort"+i,0);
            }
        }
        
        if(this.focuCount!=0){
        for(i=0;i<focuCount;i++)
        {
        	this.focuNames[i]=sp.getString("focu"+i, "");
        	this.focuSorts[i]=sp.getInt("focusort"+i,0);
        }
        }
	}
	
	public final void save(){
		int i;
		// Counts follow the name arrays' lengths, and the sort arrays are read with the same
		// index, so each sort array must be at least as long as its name array.
		if(this.allLoadNames!=null){
			this.allLoadCount = this.allLoadNames.length;	
		}
		if(this.focuNames!=null){
			this.focuCount=this.focuNames.length;
		}
		
		// 创建SharedPreferences编辑器
        SharedPreferences.Editor ed = tradeApp.context.getSharedPreferences(
                this.prefsName,
                Context.MODE_PRIVATE).edit();
        // Entries are keyed by position (allLoad0, aloadsort0, ...). Keys left from a longer
        // earlier save stay in the file, but load() never reads them because it stops at the
        // stored length.
        for(i=0;i<this.allLoadCount;i++)
        {
        	ed.putString("allLoad"+i, this.allLoadNames[i]);
        	ed.putInt("aloadsort"+i, this.allLoadSorts[i]);
        }
        ed.putInt("allLoadLen", this.allLoadCount);
        ed.putInt("focuLen", this.focuCount);
        for(i=0;i<this.focuCount;i++)
        {
        	ed.putString("focu"+i, this.focuNames[i]);
        	ed.putInt("focusort"+i, this.focuSorts[i]);
        }
        ed.putInt("focuLen", this.focuCount);
        ed.putInt("appVersionCode", this.versionCode);
        
        // commit() writes synchronously on the calling thread.
        ed.commit();
        
	}
}
