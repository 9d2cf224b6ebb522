/*
 * Holds one web-service reply: the raw body object plus an error code (200 by default) and a
 * message. It converts the body on demand into booleans, numbers, dates, strings, lists or objects
 * through SkyJSONUtil. Successes come from the body constructor and failures from the protected
 * code/message constructor. The shared NULL instance stands for replies that are not available
 * yet, and its converters return null, false or zero.
 */
package com.obbetia.webSDK.webservice;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.base.ResultList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class RestCallResult {

	
	public final static int NoSessionErrorCode = 800;
	public final static int OtherErrorCode = 700;
	public final static int SocketTimeOutErrorCode = 600;
	
	/**
	 * Returned by RestClient for asynchronous calls; getErrorCode and getErrorMessage are not
	 * overridden, so it reports 200 and an empty message.
	 */
	static RestCallResult NULL = new RestCallResult()
	{
		@Override
		public Object getObject()
		{
			return null;
		}
		
		@Override
		public boolean toBoolean()
		{
			return false;
		}
		
		@Override
		public Date toDate()
		{
			return null;
		}

		@Override
		public float toFloat()
		{
			return 0;
		}
		
		@Override
		public int toInt()
		{
			return 0;
		}
		
		@Override
		public List toList(Class clazz)
		{
			return null;
		}
		
		@Override
		public Object toObject(Class clazz)
		{
			return null;
		}
		
		@Override
		public ResultList toResultList(Class clazz)
		{
			return null;
		}
		
		@Override
		public String toString()
		{
			return null;
		}
	};
	
	private Object nodeObject = null;
	private int errorCode = 200;
	private String errorMessage = "";

	protected RestCallResult() {
		
	}
	protected RestCallResult(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
	
	public RestCallResult(Object nodeObject) {
		this.nodeObject = nodeObject;
	}
	
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Object getObject() {
		return nodeObject;
	}
	
	public boolean toBoolean() {
		boolean result = false;

		if (nodeObject != null && !nodeObject.toString().equals("")) {
			String str = nodeObject.toString();

			// A digit-only string is read as an int and is true only when above zero ("0" is
			// false, "12" is true); other text is parsed as a JSON boolean.
			if (Pattern.compile("[0-9]*").matcher(str).matches()) {
				if (Integer.parseInt(str) > 0)
					result = true;
			} else {
				result = (Boolean) SkyJSONUtil.getInstance().parseObject(str, boolean.class);
			}
		}
		return result;
	}

	public Date toDate() {
		// The full timestamp format is tried first, then the date-only one; text that fits neither
		// gives null.
		Date date = toDate("yyyy-MM-dd HH:mm:ss");
		if (date == null)
			date = toDate("yyyy-MM-dd");
		return date;
	}

	public Date toDate(String formatStr) {
		Date date = null;

		// Works on the JSON-decoded string from toString(), not on the raw body.
		String dateString = toString();
		if (dateString.equals(""))
			return date;

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
		try {
			date = simpleDateFormat.parse(dateString);
		} catch (ParseException e) {
		}
		return date;
	}

	public float toFloat() {
		float result = 0;

		if (nodeObject != null && !nodeObject.toString().equals(""))
			result = (Float) SkyJSONUtil.getInstance().parseObject(nodeObject.toString(), float.class);
		return result;
	}

	public int toInt() {
		int result = 0;

		if (nodeObject != null && !nodeObject.toString().equals(""))
			result = (Integer) SkyJSONUtil.getInstance().parseObject(nodeObject.toString(), int.class);
		return result;
	}

	
	public List toList(Class dataClass) {

		List result = null;

		if (nodeObject != null && !nodeObject.toString().equals("")) {

			String str = toString();
			result = SkyJSONUtil.getInstance().parseArray(str, dataClass);
		}
		return result;
	}

	
	public Object toObject(Class dataClass) {

		Object result = null;

		if (nodeObject != null && !nodeObject.toString().equals("")) {
			String str = toString();
			// Strips one pair of outer brackets so a one-element array such as "[{...}]" parses as
			// its single element.
			if (str.startsWith("[") && str.endsWith("]"))
				str = str.substring(1, str.length() - 1);
			result = SkyJSONUtil.getInstance().parseObject(str, dataClass);
		}
		return result;
	}

	
	public ResultList toResultList(Class dataClass) {

		ResultList result = null;

		if (nodeObject != null && !nodeObject.toString().equals("")) {
			String str = toString();

			// The first pass reads the wrapper. The raw result field is then turned back into text
			// and parsed a second time as a list of dataClass, with the class name recorded beside
			// it.
			result = (ResultList) SkyJSONUtil.getInstance().parseObject(str, new TypeReference<ResultList>() {
			});
			if (result != null && result.result != null) {
				result.className = dataClass.getName();
				result.result = SkyJSONUtil.getInstance().parseArray(result.result.toString(), dataClass);
			}
		}
		return result;
	}

	
	public String toString() {

		String result = "";

		// The body text is decoded as a JSON string value, so a quoted JSON string comes back
		// without its quotes.
		if (nodeObject != null && !nodeObject.toString().equals(""))
			result = (String) SkyJSONUtil.getInstance().parseObject(nodeObject.toString(), String.class);

		return result;
	}

}
