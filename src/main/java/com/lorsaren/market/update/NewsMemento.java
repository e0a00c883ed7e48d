/*
 * Mutable holder of one news screen's state: its id, position, index, category, flags, content,
 * item collections, packet and two titles. All fields are public and are read and written
 * directly. toString builds a readable summary of part of that state.
 */
package com.lorsaren.market.update;

import com.game.packet.NewsList;

import java.util.ArrayList;
import java.util.Vector;

/////////////////////////////////////////////////////////////////////////////
/**新闻/资讯备忘单
 */
public final class NewsMemento
{
	/**当前界面标识**/
	public int id = -1;
	/**当前位置**/
	public int position = 0;	
	/**当前索引号**/
	public int index = 0;
	/**资讯分类**/
	public int type = 3841;
	/**资讯标记**/
	public boolean[] flags = null;
	/**资讯内容**/
	public String content = "";
	/**资讯项目集**/
	public Vector items = null;
	/**资讯项目集**/
	public ArrayList list = null;
	/**资讯报文**/
	public NewsList extra = null;
	/**标题1及标题2**/
	public String tag1 = "";
	public String tag2 = "";

	public NewsMemento()
	{
	}
	
	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("【NewsMemento】");
		// Type 3841 is shown as news, 3842 as commodity, and any other value as related. The
		// flags, index, items, list and extra fields are left out of the summary.
		switch (this.type)
		{
		case 3841:
			builder.append("资讯类型：新闻");
			break;
		case 3842:
			builder.append("资讯类型：商品");
			break;
		default:
			builder.append("资讯类型：关联");			
		}
		builder.append(" 界面标识：").append(this.id);
		builder.append(" 当前位置：").append(this.position);
		builder.append(" 资讯内容：").append(this.content);		
		builder.append(" \n标题1：").append(this.tag1);
		builder.append(" 标题2：").append(this.tag2);
		return builder.toString();
	}
}
/////////////////////////////////////////////////////////////////////////////
