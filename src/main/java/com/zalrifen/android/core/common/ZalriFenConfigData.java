/*
 * Process-wide settings and shared state kept in static fields: fixed error codes, preference keys
 * and HTTP timeouts, plus mutable fields that other code writes at runtime, such as screen size,
 * session and customer details. The response classes read REQUEST_URL_CACHE to choose between the
 * ax26 and ax22 XML element prefixes, so it has to hold the current request's URL before a reply
 * is parsed.
 */
package com.zalrifen.android.core.common;

import java.math.BigDecimal;

public class ZalriFenConfigData {
	//for system setting
	public static final boolean DEBUG_MODE = true;

	public static final BigDecimal SYSTEM_VERSION = new BigDecimal("1.03");
	public static final String BUNDLE_FILE_NAME="/messages.properties";
	public static final String QU_MEDIA_ACTION = "QU_MEDIA_ACTION";
	public static int RE_TRY_COUNT = 0;

	public static final String SECURITY_AUTH_KEY = "kkey";
	public static final String SECURITY_AUTH_VALUE = "YOUR_AUTH_VALUE";
	public static final int SECURITY_NUMBER = 8763;

	public static int HTTP_TIMEOUT = 30000;
	public static long RECOMMAND_STROAGE_SIZE=100598336L;

	public static final String UNKNOW_ERROR_CODE="9999";
	public static final String XML_PARSER_ERROR_CODE="1000";
	public static final String DATA_OBJECT_ERROR_CODE="1001";
	public static final String SHARED_PREFERENCE_ERROR="1002";
	public static final String LOCAL_STORAGE_ERROR="1003";
	public static final String LOCAL_STORAGE_NOT_ENOUGH_SPACE_ERROR="1004";
	public static final String SERVICE_STOP_ERROR="1005";

	//for screen size
	public static int SCREEN_HEIGHT = 0;
	/**
	 * Screen size starts at zero and is not computed here; it stays zero until some other code
	 * writes it.
	 */
	public static int SCREEN_WIDTH = 0;

	/**
	 * Scale factors also start at zero and are not derived here.
	 */
	public static BigDecimal WIDTH_SCALE = new BigDecimal("0");
	public static BigDecimal HEIGHT_SCALE = new BigDecimal("0");
	public static int BACKGORUND_BASE_WIDTH = 768;
	public static int BACKGORUND_BASE_HEIGHT = 1004;

	/**
	 * 160 is Android's baseline screen density value.
	 */
	public static int SCREEN_DEVICE_DENSITY=160;
	public static int SCREEN_LAYOUT_SIZE=0;
	public static int DESCRIPTION_SHOW_WORDS=100;

	/**
	 * Same name as the pageNumber key that the list response reads from JSON.
	 */
	public static final String PAGE_NUMBER_PARAM = "pageNumber";
	public static final int HTTP_IMAGE_GET_TIMEOUT = 6000;

	//for caching
	public static String REQUEST_URL_CACHE = "";

	public static String SESSION_ID=null;
	public static boolean 	IS_PROCESSING = false;

	public static final String PASS_BUNDLE_KEY_REQUEST_URL="REQUEST_URL";
	public static final String PASS_BUNDLE_KEY_HTTP_HANDLE="HTTP_HANDLE";

	//sqlite info
	public static final String DBNAME="zalrifen";

	public static String CUSTOMERID=null;
	public static String MACHINE_ID=null;
	public static String LOGINID=null;
	public static String PHONENUMBER=null;
	public static String CUSTOMER_NAME=null;

    public static final String CUSTOMER_PREF_NAME="CusetomrPREF";
	public static String CUSTOMER_ID_PREF = "CustomerId";
    public static final String CUSTOMER_MACHINE_PREF="CUSTOMER_MACHINE_PREF";
    public static final String CUSTOMER_LOGIN_PREF="CUSTOMER_LOGIN_PREF";
    public static final String CUSTOMER_PHONENUMBER_PREF="CUSTOMER_PHONENUMBER_PREF";
    public static final String CUSTOMER_NAME_PREF="CUSTOMER_NAME_PREF";

}
