/*
 * Holds one message's type, id and text fields and formats them with toString.
 */
package com.game.packet;

/**
 * 消息信息
 */

public final class MessageItem
{

	public int type = 1;
	public int msgId = 0;
	public String title = "";
	public String content = "";
	public String createTime = "";
	public String typeName = "";

	/**
	 * Defaults are type 1, id 0 and empty strings, so toString prints no nulls unless the fields
	 * are reassigned.
	 */
	public MessageItem()
	{
	}

	/**
	 * Strings are stored as given, so null arguments show as null in toString.
	 */
	public MessageItem(int t, int mid, String title, String content,
			String createTime, String typeName)
	{
		this.type = t;
		this.msgId = mid;
		this.title = title;
		this.content = content;
		this.createTime = createTime;
		this.typeName = typeName;
	}

	/**
	 * Builds two lines separated by CRLF: the type, id, title and content, then the creation time
	 * and type name, followed by a trailing CRLF.
	 */
	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("消息类型：").append(type).append(" 消息ID：" + msgId);
		sb.append(" 标题：").append(title).append(" 内容").append(content);
		sb.append("\r\n创建时间：").append(createTime).append(" 消息类型名称：")
				.append(typeName);
		sb.append("\r\n");
		return sb.toString();
	}
}
