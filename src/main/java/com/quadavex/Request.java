/*
 * Base for outgoing messages: a subclass serializes itself into the in-memory stream that
 * SocketClient.sendRequest supplies.
 */
package com.quadavex;

import java.io.DataOutputStream;

/**   
 * @Description:   请求抽象类
 *
 */
public abstract class Request {

	public abstract void write(DataOutputStream writer);
}
