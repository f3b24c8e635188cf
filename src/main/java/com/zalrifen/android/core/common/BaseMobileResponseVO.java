/*
 * Carries the status code and description that each server reply starts with, read from either a
 * JSON object or a DOM document, plus a doAction string set only through its setter. Callers test
 * the result with isSucess, which matches code "0", and isRetry, which matches "9999". Any other
 * code, including an empty or null one, makes both return false. The DOM constructor chooses its
 * element prefix from ZalriFenConfigData.REQUEST_URL_CACHE, the same rule the list subclass uses.
 */
package com.zalrifen.android.core.common;

import com.zalrifen.android.core.util.StringUtils;
import com.zalrifen.android.core.util.XmlBeanUtils;
import org.json.JSONObject;

import java.io.Serializable;

import org.w3c.dom.Document;

public class BaseMobileResponseVO implements Serializable {

	public static final String STATUS_CODE_SUCESS = "0";
	public static final String STATUS_CODE_FATAL = "9999";

	private String statusCode;
	private String statusDesc;
	private String doAction;

	/**
	 * Both fields start as empty strings, so before any reply arrives the status checks return
	 * false rather than comparing against null.
	 */
	public BaseMobileResponseVO() {
		try {
			this.statusCode = "";
			this.statusDesc = "";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Both keys are read and decoded in turn. If the object is null or statusCode is missing, both
	 * fields stay null; if only statusDesc is missing, the code is kept and the description stays
	 * null. The exception is printed and not rethrown.
	 */
	public BaseMobileResponseVO(JSONObject aJSONObject) {
		try {
			this.setStatusCode(StringUtils.decodeUnicode(aJSONObject.getString("statusCode")));
			ZalriFenLogger.debug("BaseMobileResponseVO", "statusCode=[" + this.getStatusCode() + "]");

			this.setStatusDesc(StringUtils.decodeUnicode(aJSONObject.getString("statusDesc")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public BaseMobileResponseVO(Document xmlDoc) {
		try {
			// The prefix is ax26 when the cached URL contains "SPMWebService", otherwise ax22, and
			// both are looked up under ns:return.
			if (ZalriFenConfigData.REQUEST_URL_CACHE.indexOf("SPMWebService") > -1) {
				this.setStatusCode(XmlBeanUtils.getElement(xmlDoc, "ns:return",
						"ax26:statusCode"));
				this.setStatusDesc(XmlBeanUtils.getElement(xmlDoc, "ns:return",
						"ax26:statusDesc"));
			} else {
				this.setStatusCode(XmlBeanUtils.getElement(xmlDoc, "ns:return",
						"ax22:statusCode"));
				this.setStatusDesc(XmlBeanUtils.getElement(xmlDoc, "ns:return",
						"ax22:statusDesc"));
			}
			ZalriFenLogger.debug("BaseMobileResponseVO", "statusCode=[" + this.getStatusCode() + "]");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getDoAction() {
		return doAction;
	}

	public void setDoAction(String doAction) {
		this.doAction = doAction;
	}

	/**
	 * Logs the outcome through the debug logger before returning it.
	 */
	public boolean isSucess() {
		if (BaseMobileResponseVO.STATUS_CODE_SUCESS.equals(this.getStatusCode())) {
			ZalriFenLogger.debug("BaseMobileResponseVO", "isSucess=[" + true + "]");
			return true;
		} else {
			ZalriFenLogger.debug("BaseMobileResponseVO", "isSucess=[" + false + "]");
			return false;
		}
	}

	/**
	 * Only "9999" counts, the same value as UNKNOW_ERROR_CODE in ZalriFenConfigData.
	 */
	public boolean isRetry() {
		if (BaseMobileResponseVO.STATUS_CODE_FATAL.equals(this.getStatusCode())) {
			return true;
		} else {
			return false;
		}
	}

}
