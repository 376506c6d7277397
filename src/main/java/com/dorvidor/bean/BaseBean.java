/*
 * Holds a response's code, message and data as text, array or object. Until its fields are set, it
 * carries code -1 and the message json-exception.
 */
package com.dorvidor.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseBean {

	public int      code        = -1;
	public boolean isJiami    = false;
	public String  msg         = "json-exception";
	public String  strData     = "";
	public JSONArray  arrayData = null;
	public JSONObject objectData =  null;
}
