/*
 * A HashMap serves as an operation-result payload. The constructors and setAction pick setSuccess
 * or setFail, which write the "action" flag and "msg"; the failure variants also write "errorCode"
 * and, in one form, "exception". The action setters return this for chaining, while setMsg,
 * setErrorCode, setException and setPageResult return nothing. setPageResult passes the map and a
 * page object to PlusPagingUtils and stores the returned list under a key, "data" by default.
 */
package com.melsanix.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultMap extends HashMap<String, Object> implements Map<String, Object>, Cloneable,
        Serializable {

	public static int register_timeout = 1001;

	/**
	 * 全局默认 失败的提示消息
	 */
	public static String DEFAULT_FAIL_MSG = "操作失败";

	/**
	 * 全局默认 成功的提示消息
	 */
	public static String DEFAULT_SUCCESS_MSG = "操作成功";

	private static final long serialVersionUID = -6084968393280233251L;

	/**
	 * Starts as a failure with DEFAULT_FAIL_MSG, so a result never marked successful reports
	 * failure.
	 */
	public ResultMap() {
		setFail();
	}

	public ResultMap(boolean isSuccess) {
		setAction(isSuccess);
	}

	public ResultMap(boolean isSuccess, String msg) {
		setAction(isSuccess, msg);
	}

	public ResultMap(boolean isSuccess, String msg, int errorCode) {
		setAction(isSuccess, msg, errorCode);
	}

	public ResultMap(boolean isSuccess, String msg, int errorCode, Exception e) {
		setAction(isSuccess, msg, errorCode, e);
	}

	/**
	 * Keys are only ever put, never removed: turning a failed map into a success keeps any earlier
	 * "errorCode" and "exception" entries.
	 */
	public ResultMap setAction(boolean action) {
		if (action) {
			setSuccess();
		} else {
			setFail();
		}
		return this;
	}

	public ResultMap setAction(boolean action, String message) {
		if (action) {
			setSuccess(message);
		} else {
			setFail(message);
		}
		return this;
	}

	/**
	 * Only the failure branch stores errorCode. For example, setAction(true, "ok", 5) writes no
	 * "errorCode" key.
	 */
	public ResultMap setAction(boolean action, String message, int errorCode) {
		if (action) {
			setSuccess(message);
		} else {
			setFail(message, errorCode);
		}
		return this;
	}

	public ResultMap setAction(boolean action, String message, int errorCode, Exception e) {
		if (action) {
			setSuccess(message);
		} else {
			setFail(message, errorCode, e);
		}
		return this;
	}

	public boolean getAction() {
		// Unboxing throws NullPointerException if "action" was removed or set to null. It throws
		// ClassCastException if another type was put under that key through the inherited map
		// methods.
		return (Boolean) get("action");
	}

	/**
	 * 操作成功，<br>
	 * 并给予默认提示文字 {@link ResultMap#DEFAULT_SUCCESS_MSG} <br>
	 * 
	 * @return ResultMap
	 */
	public ResultMap setSuccess() {
		put("action", true);
		// The static default is read at call time, so reassigning it affects only later results.
		put("msg", DEFAULT_SUCCESS_MSG);
		return this;
	}

	/**
	 * 操作成功
	 * 
	 * @param msg
	 *            提示文字
	 */
	public ResultMap setSuccess(String msg) {
		put("action", true);
		put("msg", msg);
		return this;
	}

	/**
	 * 操作失败，<br>
	 * 并给予默认提示文字 {@link ResultMap#DEFAULT_FAIL_MSG} <br>
	 * 
	 * @return ResultMap
	 */
	public ResultMap setFail() {
		put("action", false);
		put("msg", DEFAULT_FAIL_MSG);
		return this;
	}

	/**
	 * 操作失败
	 * 
	 * @param msg
	 *            提示文字
	 */
	public ResultMap setFail(String msg) {
		put("action", false);
		put("msg", msg);
		return this;
	}

	/**
	 * 操作失败
	 * 
	 * @param msg
	 *            提示文字
	 * @param errorCode
	 */
	public ResultMap setFail(String msg, int errorCode) {
		put("action", false);
		put("msg", msg);
		put("errorCode", errorCode);
		return this;
	}

	/**
	 * 操作失败
	 * 
	 * @param msg
	 *            提示文字
	 * @param errorCode
	 * @param exc
	 */
	public ResultMap setFail(String msg, int errorCode, Exception exc) {
		put("action", false);
		put("msg", msg);
		put("errorCode", errorCode);
		put("exception", exc);
		return this;
	}

	/**
	 * 操作结果提示消息
	 * 
	 * @param msg
	 */
	public void setMsg(String msg) {
		put("msg", msg);
	}

	/**
	 * 操作结果状态码
	 * 
	 * @param errorCode
	 */
	public void setErrorCode(Integer errorCode) {
		put("errorCode", errorCode);
	}

	/**
	 * 操作结果异常信息
	 * 
	 * @param exc
	 */
	public void setException(Exception exc) {
		put("exception", exc);
	}

	/**
	 * 向前端返回分页数据
	 * 
	 * @param list
	 *            分页数据
	 */
	public void setPageResult(List list) {
		// Delegates under the "data" key to the (String, Object) overload.
		setPageResult("data", list);
	}

	/**
	 * 向前端返回分页数据
	 * 
	 * @param page
	 *            分页数据
	 */
	public void setPageResult(Object page) {
		setPageResult("data", page);
	}

	/**
	 * 向前端返回分页数据
	 * 
	 * @param listName
	 *            分页数据 key
	 * @param page
	 *            分页数据
	 */
	public void setPageResult(String listName, Object page) {
		// A null page is ignored and leaves any existing value under listName unchanged.
		if (page != null) {
			// This map is passed along with the page, and the returned list then replaces any
			// earlier value under listName.
			List list = PlusPagingUtils.setPageResult(this, page);
			put(listName, list);
		}
	}
}
