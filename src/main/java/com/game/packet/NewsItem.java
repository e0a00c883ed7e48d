/*
 * Holds one news entry and formats it for display as CRLF-separated lines.
 */
package com.game.packet;

/**
 * 新闻数据 
 */
public final class NewsItem {
	
	/** 新闻标识 */
	public int index;
	/** 1 为标题，其余为内容 */
	public int type;
	/** 新闻分类 */
	public int category;
	public int priority;
	/** 内容 */
	public String content = "";
	/** 更新时间 */
    public String updateTime = "";
    
    @Override
	public final String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("当前资讯：\r\n");
		// category is printed under 资讯类型, and priority is left out of the text.
		sb.append("资讯索引：").append(index).append(" 资讯类型：")
				.append(category);
		// Only type 1 prints 标题; any other value, such as 0 or 2, prints 内容.
		sb.append(" 类型：").append(type == 1 ? "标题" : "内容");
		sb.append("\r\n内容：").append(content);
		sb.append("\r\n更新时间：").append(updateTime).append("\r\n\r\n");

		return sb.toString();
	}
}
