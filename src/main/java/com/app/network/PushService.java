/*
 * Runs the client side of a push channel. It serializes typed requests, each with a length of 32
 * plus the payload size, and hands the bytes to a PushClient. Every successful send restarts a
 * Timer that runs a PushKeepAliveTask every 20 seconds. onPacket handles server packets: it
 * decodes new push messages, checks them against PushRecordStore, broadcasts them, acknowledges
 * them with a kind-6 request and caches them.
 */
package com.app.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.app.cache.CacheManager;
import com.app.db.PushRecordStore;
import com.game.packet.PushRequest;
import com.game.packet.MessageItem;
import com.game.packet.PushHeader;
import com.search.AppConfig;
import com.search.Codec;
import com.quadavex.Request;
import com.lorsaren.JMain;
import com.lorsaren.market.JMarketView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushService {
	private static PushService instance;// 单例
	private Context context = null;

	/**
	 * 构造函数
	 * 
	 * @param appContext
	 */
	public PushService(Context appContext) {
		instance = this;
		context = appContext;
		// Field initializers run before the constructor body, so both clients are null here, and
		// every construction creates a new ShortPushClient and PushClient.
		if (pushHelper == null) {
			pushHelper = new ShortPushClient(this);
		}
		if (sender == null) {
			sender = new PushClient(this);
		}
	}

	private ShortPushClient pushHelper = null;
	public PushClient sender = null;
	private Timer timer;// Task定时器
	private PushKeepAliveTask heartbeatTask;// 心跳定时Task
	public boolean ready = false;// 是否连接ok
	int requestCount = 0;// 发送次数

	/**
	 * 发送心跳请求
	 * 
	 * @param client
	 * @return 是否发送成功
	 */
	static boolean sendKeepAlive(PushService client) {
		// The counter rises on every call, whether or not the send succeeds.
		client.requestCount++;
		PushRequest request = new PushRequest();
		request.header = new PushHeader();
		// Type 7 is the keep-alive request. The length is 32 plus the payload length, so a 40-byte
		// payload gives 72.
		request.header.kind = 7;
		request.payload = buildImeiPayload();
		request.header.length = (32 + request.payload.length);
		return client.sendRequest(request);
	}

	/**
	 * 发送请求
	 * 
	 * @param req
	 * @return 是否发送成功
	 */
	private boolean sendRequest(Request req) {
		// Returns true only when the request was serialized and sendBytes accepted it. With no
		// sender it stops the heartbeat. With no connection it calls connect() and drops the
		// request without touching the timer.
		boolean ret = false;
		if (sender == null) {
			stopHeartbeat();
			return ret;
		}

		if (sender.connection == null) {
			sender.connect();
			return ret;
		}

		// The heartbeat is stopped before writing and restarted only on success, so a failed or
		// null request leaves no timer running.
		stopHeartbeat();
		if (req != null) {
			DataOutputStream out = null;
			ByteArrayOutputStream bufout = null;
			try {
				bufout = new ByteArrayOutputStream();
				out = new DataOutputStream(bufout);
				req.write(out);

				if (sender.sendBytes(bufout.toByteArray()) == false) {
					System.out.println("====请求发送失败！！！====");
					return ret;
				}

				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
				return ret;
			} finally {
				try {
					if (bufout != null)
						bufout.close();
					if (out != null)
						out.close();
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while closing the streams also counts as a failed send, so the
					// heartbeat is not restarted.
					ret = false;
				}
			}

			if (ret) {
				startHeartbeat();
			}
		}

		return ret;
	}

	/**
	 * 停止心跳包
	 */
	public final void stopHeartbeat() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				heartbeatTask = null;
			}
		}
	}

	/**
	 * 开始心跳包
	 */
	private void startHeartbeat() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				heartbeatTask = null;
			}

			// A cancelled java.util.Timer cannot schedule again, so each restart builds a new
			// Timer. The first run comes 20000 ms after this call and then every 20000 ms.
			timer = new Timer();
			heartbeatTask = new PushKeepAliveTask(this);
			timer.schedule(heartbeatTask, 20000L, 20000L);
		}
	}

	/**
	 * 要发送的数据
	 * 
	 * @param id
	 * @return
	 */
	private static byte[] buildIdPayload(int id) {
		// Returns null if building the JSON fails. The id travels as a string next to the device
		// IMEI.
		byte[] payload = null;
		JSONObject json = new JSONObject();
		try {
			json.put("imei", AppConfig.imei);
			json.put("id", String.valueOf(id));
			String data = Codec.wrap(json).toString();
			payload = Codec.encode(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return payload;
	}

	/**
	 * onPacket 从服务器收到的包
	 * 
	 * @param payload
	 * @param header
	 */
	public final void onPacket(byte[] payload, PushHeader header) {
		// header.kind selects the packet kind: 4 marks the connection ready, 5 is a push message,
		// 8 is a server heartbeat, and any other value carries a new push server address.
		if (header.kind == 4) {
			// Kind 4 marks the connection ready even with an empty payload, but the heartbeat
			// starts only when a payload is present.
			if ((payload != null) && (payload.length != 0)) {
				startHeartbeat();
			}
			ready = true;
		} else if (header.kind == 5) {// 收到服务器的pushMessage 包
			if ((payload != null) && (payload.length != 0)) {
				String strJson = Codec.decode(payload);
				System.out.println("PushServer消息推送：" + strJson);

				try {
					// A message that fails to parse is dropped.
					pushJson = new JSONObject(strJson);
					// Every field is cast to String, so info_id must arrive as a JSON string. The
					// value "105" parses to 105, while a bare number 105 throws ClassCastException
					// and the message is dropped.
					pushMessage = new MessageItem(2,
							Integer.parseInt((String) pushJson.get("info_id")),
							(String) pushJson.get("title"),
							(String) pushJson.get("content"),
							(String) pushJson.get("create_time"),
							(String) pushJson.get("info_type"));
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				Log.e("PushServer消息推送：", "两个就说明ID不存在，一个就说明存在"
						+ pushMessage.msgId);
				PushRecordStore store = PushRecordStore.getInstance(this.context);

				// A message whose ID is already recorded is ignored entirely: it gets no
				// broadcast, no acknowledgement and no cache entry.
				if (!store.exists(String.valueOf(pushMessage.msgId))) {
					Log.e("PushServer消息推送：", "广播" + pushMessage.msgId);
					lastPushId = pushMessage.msgId;
					// The action is the app's package name plus .action.PUSHMESSAGE.SHOW, so a
					// receiver must listen for that exact string.
					Intent intent = new Intent(
							this.context.getPackageName()
									+ ".action.PUSHMESSAGE.SHOW");
					Bundle mBundle = new Bundle();
					mBundle.putInt("id", lastPushId);
					mBundle.putString("sender", "");
					mBundle.putString("create_time", pushMessage.createTime);
					mBundle.putString("content", pushMessage.content);
					mBundle.putString("info_id", pushMessage.msgId + "");
					mBundle.putString("info_type", pushMessage.typeName);
					mBundle.putString("info_title", pushMessage.title);

					intent.putExtras(mBundle);
					this.context.sendBroadcast(intent);

					Log.e("PushServer消息推送：", "广播");
					PushRequest request = new PushRequest();
					request.header = new PushHeader();
					// The acknowledgement's result is not checked, and the ID is still recorded
					// below if it fails.
					request.header.kind = 6;
					request.payload = buildIdPayload(lastPushId);
					request.header.length = (32 + request.payload.length);
					sendRequest(request);
					pushedIds.add(lastPushId);

					// 保存已推送的消息ID
					store.save(pushMessage.msgId);
					// the newest first, for the message dialog on return to a screen
					CacheManager.getInstance(this.context).add(pushMessage);
				}
			}
		} else if (header.kind == 8) {// 收到服务器的心跳包
			// Server heartbeats get no reply. The payload is only decoded and printed, and only
			// while JMain.instance and JMarketView.instance are both null.
			if ((payload != null) && (payload.length != 0)
					&& (JMain.instance == null && JMarketView.instance == null)) {
				String strJson = Codec.decode(payload);
				System.out.println("PushServer心跳包：" + strJson);
			}

		} else {
			if ((payload != null) && (payload.length != 0)) {
				String strJson = Codec.decode(payload);
				// If ip is read but port is missing, the new ip is kept with the old port. Either
				// way, connect() then runs with whatever AppConfig holds.
				try {
					JSONObject json = new JSONObject(strJson);
					AppConfig.pushIp = (String) json.get("ip");
					AppConfig.pushPort = (String) json.get("port");
				} catch (Exception e) {
					e.printStackTrace();
				}

				sender.connect();
			}
		}
	}

	/**
	 * 心跳请求数据
	 * 
	 * @return
	 */
	static byte[] buildImeiPayload() {
		// The IMEI fills both imei and user_name, and a JSON failure returns null.
		byte[] payload = null;
		JSONObject json = new JSONObject();

		try {
			json.put("imei", AppConfig.imei);
			json.put("user_name", AppConfig.imei);

			String data = Codec.wrap(json).toString();
			payload = Codec.encode(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return payload;
	}

	private MessageItem pushMessage = null;// 消息体
	private JSONObject pushJson = null;
	/**
	 * 初始-1, 推送的ID
	 */
	private int lastPushId = -1;
	/**
	 * 保存消息ID
	 */
	private ArrayList pushedIds = new ArrayList();

}
