/*
 * Contract for each event here: a type string and a JSON body.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

@Deprecated
public interface ILogEvent {
	/**
	 * 获取埋点事件类型
	 */
	String getEventType();
	/**
	 * 获取埋点事件内容
	 */
	JSONObject getEventBody();
}
