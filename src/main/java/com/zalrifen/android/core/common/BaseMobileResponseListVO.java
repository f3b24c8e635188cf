/*
 * Holds one page of a paged server reply: record counts, page number, next and previous flags, and
 * the list of result items. These sit on top of the status fields that the parent class reads.
 * Both the JSON and the DOM constructors call the parent first and then read the paging fields.
 * The DOM constructor picks its element prefix from the shared REQUEST_URL_CACHE in
 * ZalriFenConfigData, so that field must hold the right URL before a reply is parsed. appendRecord
 * folds a later page into an earlier object, so one object can build up a single list across
 * pages.
 */
package com.zalrifen.android.core.common;

import com.zalrifen.android.core.util.StringUtils;
import com.zalrifen.android.core.util.XmlBeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;

public class BaseMobileResponseListVO extends BaseMobileResponseVO implements Serializable {

	/**
	 * Number of items held; after appendRecord it is the sum over all merged pages, not one page's
	 * count.
	 */
	private int recordSize = 0;
	/**
	 * Set only by the constructors; appendRecord leaves it unchanged, so it keeps the first page's
	 * value.
	 */
	private int totalRecordSize = 0;
	private int pageNumber = 0;
	private boolean hasNextPage;
	private boolean hasPrePage;
	/**
	 * Untyped list of raw items: JSONArray elements from the JSON constructor, or whatever
	 * getElementArray returns from the DOM one. getResultList creates it on first use, so after
	 * setResultList(null) the next get starts a fresh empty list.
	 */
	private ArrayList resultList = null;
	/**
	 * No constructor sets this; only the setter does, and toString prints it.
	 */
	private String requestUrl = null;

	public BaseMobileResponseListVO() {
	}

	/**
	 * Each numeric field is read as a string, passed through decodeUnicode and then converted with
	 * getIntValue. A flag is true only for the exact text "true". A null or empty object leaves
	 * every default in place. A missing key makes org.json throw: fields set before that point
	 * keep their values, later ones keep their defaults, and only one line goes to stderr.
	 */
	public BaseMobileResponseListVO(JSONObject serverDataResponse) {
		super(serverDataResponse);
		try {
			if (serverDataResponse != null && serverDataResponse.length() > 0) {
				this.setRecordSize(StringUtils.getIntValue(StringUtils.decodeUnicode(serverDataResponse
						.getString("recordSize"))));
				this.setTotalRecordSize(StringUtils.getIntValue(StringUtils.decodeUnicode(serverDataResponse
						.getString("totalRecordSize"))));
				this.setPageNumber(StringUtils.getIntValue(StringUtils.decodeUnicode(serverDataResponse
						.getString("pageNumber"))));
				this.setHasNextPage("true".equals(StringUtils.decodeUnicode(serverDataResponse.getString("hasNextPage"))));
				this.setHasPrePage("true".equals(StringUtils.decodeUnicode(serverDataResponse.getString("hasPrePage"))));

				// Items are added exactly as the JSONArray holds them, for example a JSONObject or
				// a String, without conversion.
				JSONArray aJSONArray = serverDataResponse.getJSONArray("resultList");
				for (int i = 0; i < aJSONArray.length(); i++) {
					this.getResultList().add(aJSONArray.get(i));
				}

			}

		} catch (Exception ex) {
			System.err.println("Init BaseMobileResponseListVO fails");
		}
	}

	/**
	 * Reads the same fields under ns:return of a DOM reply, without the decodeUnicode step used on
	 * the JSON path. A failure leaves the fields partly filled, in the same way as the JSON
	 * constructor.
	 */
	public BaseMobileResponseListVO(Document xmlDoc) {
		super(xmlDoc);

		try {
			if (xmlDoc != null) {
				// The prefix is ax26 when the cached URL contains "SPMWebService", otherwise ax22;
				// each element name below has to carry the matching prefix.
				if (ZalriFenConfigData.REQUEST_URL_CACHE.indexOf("SPMWebService") > -1) {
					this.setRecordSize(StringUtils.getIntValue(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax26:recordSize")));
					this.setTotalRecordSize(StringUtils.getIntValue(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax26:totalRecordSize")));
					this.setPageNumber(StringUtils.getIntValue(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax26:pageNumber")));
					this.setHasNextPage("true".equals(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax26:hasNextPage")));
					this.setHasPrePage("true".equals(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax26:hasPrePage")));
					// addAll appends, so anything already in the list stays ahead of the new
					// items.
					this.getResultList().addAll(
							XmlBeanUtils.getElementArray(xmlDoc, "ax26:resultList"));
				} else {
					this.setRecordSize(StringUtils.getIntValue(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax22:recordSize")));
					this.setTotalRecordSize(StringUtils.getIntValue(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax22:totalRecordSize")));
					this.setPageNumber(StringUtils.getIntValue(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax22:pageNumber")));
					this.setHasNextPage("true".equals(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax22:hasNextPage")));
					this.setHasPrePage("true".equals(XmlBeanUtils.getElement(xmlDoc, "ns:return",
							"ax22:hasPrePage")));
					this.getResultList().addAll(
							XmlBeanUtils.getElementArray(xmlDoc, "ax22:resultList"));
				}
			}
		} catch (Exception ex) {
			System.err.println("Init BaseMobileResponseListVO fails");
		}
	}

	/**
	 * Flags and page number are replaced by the new page's values, recordSize is summed, and items
	 * are appended in order. Example: 20 items here plus a page of 20 that reports pageNumber 2
	 * gives recordSize 40, pageNumber 2 and 40 list entries. totalRecordSize and the status fields
	 * keep this object's values.
	 */
	public void appendRecord(BaseMobileResponseListVO newResponseVO) {
		this.setHasPrePage(newResponseVO.isHasPrePage());
		this.setHasNextPage(newResponseVO.isHasNextPage());
		this.setPageNumber(newResponseVO.getPageNumber());
		this.setRecordSize(this.getRecordSize() + newResponseVO.getRecordSize());
		this.getResultList().addAll(newResponseVO.getResultList());
	}

	public int getRecordSize() {
		return recordSize;
	}

	public void setRecordSize(int recordSize) {
		this.recordSize = recordSize;
	}

	public int getTotalRecordSize() {
		return totalRecordSize;
	}

	public void setTotalRecordSize(int totalRecordSize) {
		this.totalRecordSize = totalRecordSize;
	}

	/**
	 * Creates the list on first access, so callers can add to it without a null check.
	 */
	public ArrayList getResultList() {
		if (resultList == null) {
			resultList = new ArrayList();
		}
		return resultList;
	}

	public void setResultList(ArrayList resultList) {
		this.resultList = resultList;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public boolean isHasPrePage() {
		return hasPrePage;
	}

	public void setHasPrePage(boolean hasPrePage) {
		this.hasPrePage = hasPrePage;
	}

	/**
	 * Prints only the list's size, not its items, and calling it creates the list if it is still
	 * null.
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("recordSize=").append(this.recordSize);
		buffer.append(",totalRecordSize=").append(this.totalRecordSize);
		buffer.append(",pageNumber=").append(this.pageNumber);
		buffer.append(",hasNextPage=").append(this.hasNextPage);
		buffer.append(",hasPrePage=").append(this.hasPrePage);
		buffer.append(",requestUrl=").append(this.requestUrl);
		buffer.append(",ResultList().size()=").append(this.getResultList().size());
		return buffer.toString();
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
