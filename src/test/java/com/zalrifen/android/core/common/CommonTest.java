/*
 * Robolectric tests for the common package: library start and stop, the tagged logger, status and
 * paged-list responses read from JSON and XML, GestureWebView gestures, and ZalriFenListAdapter
 * with its view binder. The started library and ZalriFenConfigData.REQUEST_URL_CACHE are
 * process-wide, so every test leaves both reset. Read as a spec: statusCode "0" means success and
 * "9999" means retry. Paged fields come from recordSize, totalRecordSize, pageNumber and the two
 * page flags, and appendRecord merges a later page into an earlier one.
 */
package com.zalrifen.android.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrifen.android.core.activity.ZalriFenBaseActivity;
import com.zalrifen.android.core.exception.MobileException;
import com.zalrifen.android.core.util.XmlBeanUtils;
import com.zalrifen.android.core.util.ZalriFenViewBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	/**
	 * One page with two JSON items, a total of five and a next page. Keys are unquoted and every
	 * value is a string, yet the test expects ints and booleans back.
	 */
	private static final String PAGE_JSON = "{statusCode:'0',statusDesc:'ok',recordSize:'2',totalRecordSize:'5',"
			+ "pageNumber:'1',hasNextPage:'true',hasPrePage:'false',resultList:[{id:'a'},{id:'b'}]}";
	/**
	 * The following page in XML, indented so whitespace text nodes sit between tags. It has two
	 * resultList elements, the second with an empty name, and a total of three that differs from
	 * the JSON page's five.
	 */
	private static final String PAGE_XML = "<ns:getResponse>\n <ns:return>\n  <ax22:statusCode>0</ax22:statusCode>\n"
			+ "  <ax22:recordSize>2</ax22:recordSize>\n  <ax22:totalRecordSize>3</ax22:totalRecordSize>\n"
			+ "  <ax22:pageNumber>2</ax22:pageNumber>\n  <ax22:hasNextPage>false</ax22:hasNextPage>\n"
			+ "  <ax22:hasPrePage>true</ax22:hasPrePage>\n"
			+ "  <ax22:resultList>\n   <id>c</id>\n   <name>Cee</name>\n  </ax22:resultList>\n"
			+ "  <ax22:resultList>\n   <id>d</id>\n   <name/>\n  </ax22:resultList>\n </ns:return>\n</ns:getResponse>";

	/**
	 * Both outlive a single test: the started library drives message lookup, and the cached URL
	 * decides which XML tags are read.
	 */
	@After
	public void tearDown() {
		ZalriFenSystemStartup.stopSystem();
		ZalriFenConfigData.REQUEST_URL_CACHE = "";
	}

	@Test
	public void activityStartsAndStopStopsTheLibrary() {
		// Creating the base activity is what starts the library, so the message lookups below have
		// strings to read.
		Robolectric.buildActivity(ZalriFenBaseActivity.class).create();
		assertEquals("XML parser error", new MobileException("1000").getErrorMessage());
		assertEquals("Unknown error", new MobileException("9999").getErrorMessage());
		ZalriFenSystemStartup.stopSystem();
		// After stopSystem the same code gives an empty message, not the null an unknown code
		// gives in MobileExceptionTest.
		assertEquals("", new MobileException("1000").getErrorMessage());
	}

	@Test
	public void loggerTagsAndLevels() {
		ShadowLog.clear();
		ZalriFenLogger.debug("Main", "d");
		ZalriFenLogger.info("Main", "i");
		ZalriFenLogger.warn("Main", "w");
		ZalriFenLogger.error("Main", "e");
		ZalriFenLogger.verbose("Main", "v");
		// Every level writes under the tag prefixed with ZALRIFEN, so one tag finds all five
		// entries in call order.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ZALRIFENMain");
		assertEquals(5, logs.size());
		int[] levels = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.VERBOSE};
		for (int i = 0; i < levels.length; i++) {
			assertEquals(levels[i], logs.get(i).type);
			assertEquals("diwev".substring(i, i + 1), logs.get(i).msg);
		}
	}

	@Test
	public void statusFromJson() throws Exception {
		BaseMobileResponseVO ok = new BaseMobileResponseVO(new JSONObject("{statusCode:'0',statusDesc:'\\\\u004fK'}"));
		assertEquals("0", ok.getStatusCode());
		assertEquals("OK", ok.getStatusDesc());
		assertTrue(ok.isSucess());
		assertFalse(ok.isRetry());
		// Among the codes tried here, only 9999 makes isRetry true, and it is not a success.
		BaseMobileResponseVO retry = new BaseMobileResponseVO(new JSONObject("{statusCode:'9999',statusDesc:'later'}"));
		assertFalse(retry.isSucess());
		assertTrue(retry.isRetry());
	}

	@Test
	public void statusRulesOtherCodesAndMissingKeys() throws Exception {
		// The code is compared as text, so "00" is neither success nor retry even though it reads
		// as zero.
		BaseMobileResponseVO other = new BaseMobileResponseVO(new JSONObject("{statusCode:'00',statusDesc:'x'}"));
		assertFalse(other.isSucess());
		assertFalse(other.isRetry());
		// With statusCode absent, the test expects both getters to be null even though statusDesc
		// is given.
		BaseMobileResponseVO missing = new BaseMobileResponseVO(new JSONObject("{statusDesc:'x'}"));
		assertNull(missing.getStatusCode());
		assertNull(missing.getStatusDesc());
		assertFalse(missing.isSucess());
		// Only the exact lowercase "true" sets a page flag, so "True" reads as false.
		BaseMobileResponseListVO flags = new BaseMobileResponseListVO(new JSONObject(
				PAGE_JSON.replace("hasNextPage:'true'", "hasNextPage:'True'")));
		assertFalse(flags.isHasNextPage());
	}

	@Test
	public void statusFromXmlWithAx22OrAx26Tags() throws Exception {
		// Each field appears under both the ax22 and the ax26 prefix with different values, so the
		// asserts show which prefix was read.
		String xml = "<ns:return><ax22:statusCode>9999</ax22:statusCode><ax22:statusDesc>busy</ax22:statusDesc>"
				+ "<ax26:statusCode>0</ax26:statusCode><ax22:recordSize>1</ax22:recordSize><ax26:recordSize>7</ax26:recordSize>"
				+ "<ax22:resultList><id>x</id></ax22:resultList><ax26:resultList><id>y</id></ax26:resultList></ns:return>";
		// With no cached service URL, the ax22 elements are read: code 9999, record size 1 and
		// first item x.
		BaseMobileResponseListVO vo = new BaseMobileResponseListVO(XmlBeanUtils.parseXmlData(xml));
		assertEquals("9999", vo.getStatusCode());
		assertEquals("busy", vo.getStatusDesc());
		assertTrue(vo.isRetry());
		assertEquals(1, vo.getRecordSize());
		assertEquals("x", ((Map) vo.getResultList().get(0)).get("id"));
		// Setting this service URL switches the same document to its ax26 elements, so the result
		// depends on global config and not on the XML alone.
		ZalriFenConfigData.REQUEST_URL_CACHE = "http://server/axis2/services/SPMWebService";
		vo = new BaseMobileResponseListVO(XmlBeanUtils.parseXmlData(xml));
		assertEquals("0", vo.getStatusCode());
		assertEquals(7, vo.getRecordSize());
		assertEquals("y", ((Map) vo.getResultList().get(0)).get("id"));
	}

	@Test
	public void pagedListFromJson() throws Exception {
		BaseMobileResponseListVO vo = new BaseMobileResponseListVO(new JSONObject(PAGE_JSON));
		assertTrue(vo.isSucess());
		assertEquals(2, vo.getRecordSize());
		assertEquals(5, vo.getTotalRecordSize());
		assertEquals(1, vo.getPageNumber());
		assertTrue(vo.isHasNextPage());
		assertFalse(vo.isHasPrePage());
		// JSON result items stay JSONObjects, while the XML items below come back as string maps.
		assertEquals("a", ((JSONObject) vo.getResultList().get(0)).getString("id"));
		assertEquals("b", ((JSONObject) vo.getResultList().get(1)).getString("id"));
	}

	@Test
	public void pagedListFromIndentedXml() throws Exception {
		BaseMobileResponseListVO vo = new BaseMobileResponseListVO(XmlBeanUtils.parseXmlData(PAGE_XML));
		assertEquals("0", vo.getStatusCode());
		assertEquals(2, vo.getRecordSize());
		assertEquals(3, vo.getTotalRecordSize());
		assertEquals(2, vo.getPageNumber());
		assertFalse(vo.isHasNextPage());
		assertTrue(vo.isHasPrePage());
		assertEquals(2, vo.getResultList().size());
		Map<String, String> first = new HashMap<String, String>();
		first.put("id", "c");
		first.put("name", "Cee");
		// Whitespace between the child tags adds no keys, so the first item is exactly id and
		// name.
		assertEquals(first, vo.getResultList().get(0));
		// An empty element reads as "" rather than null.
		assertEquals("", ((Map) vo.getResultList().get(1)).get("name"));
	}

	@Test
	public void appendRecordMergesTheNextPage() throws Exception {
		// This mixes sources: a JSON page followed by an XML page.
		BaseMobileResponseListVO page = new BaseMobileResponseListVO(new JSONObject(PAGE_JSON));
		page.appendRecord(new BaseMobileResponseListVO(XmlBeanUtils.parseXmlData(PAGE_XML)));
		// The page number and both flags come from the appended page. Record counts add up, 2 + 2
		// = 4, and the total stays the first page's 5, not the appended 3.
		assertEquals(2, page.getPageNumber());
		assertFalse(page.isHasNextPage());
		assertTrue(page.isHasPrePage());
		assertEquals(4, page.getRecordSize());
		assertEquals(5, page.getTotalRecordSize());
		assertEquals(4, page.getResultList().size());
		// Items are concatenated in order and keep their types: index 1 is still JSON b, and index
		// 3 is XML map d.
		assertEquals("b", ((JSONObject) page.getResultList().get(1)).getString("id"));
		assertEquals("d", ((Map) page.getResultList().get(3)).get("id"));
	}

	/**
	 * Records the gesture callbacks in the order they fire; the action callbacks play no part
	 * here.
	 */
	static class RecordingListener implements GestureViewListener {
		List<String> calls = new ArrayList<String>();
		public void doOnFlingNext() { calls.add("next"); }
		public void doOnFlingPre() { calls.add("pre"); }
		public void doOnLongPress() { calls.add("long"); }
		public void doActionCallBack(int functionResult) { }
		public void doActionCallBack(Serializable aResponseVO) { }
	}

	/**
	 * A down, one move halfway and an up, 10 ms apart along y 100. Covering 250 px in 20 ms is
	 * quick enough for the test to expect a fling.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void gestureWebViewSwipesAndLongPress() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		GestureWebView view = new GestureWebView(activity);
		RecordingListener listener = new RecordingListener();
		view.setGestureWebViewListener(listener);
		// Right to left is expected to call doOnFlingNext, and left to right doOnFlingPre.
		swipe(view, 300, 50);
		swipe(view, 50, 300);
		long t = SystemClock.uptimeMillis();
		// A down with no up, followed by two seconds of idle main looper, is expected to give one
		// long press.
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList("next", "pre", "long"), listener.calls);
	}

	/**
	 * Builds a row with the three ids the adapter binds, so getView can reuse it as convertView
	 * instead of inflating.
	 */
	private static View row(Activity activity) {
		LinearLayout row = new LinearLayout(activity);
		TextView text = new TextView(activity);
		text.setId(android.R.id.text1);
		row.addView(text);
		ImageView image = new ImageView(activity);
		image.setId(android.R.id.icon);
		row.addView(image);
		CheckBox box = new CheckBox(activity);
		box.setId(android.R.id.checkbox);
		row.addView(box);
		return row;
	}

	/**
	 * Binds title to the text, icon to the image and done to the checkbox; of these three ids, the
	 * stock two-line layout has only text1.
	 */
	private static ZalriFenListAdapter adapter(Activity activity, List<Map<String, Object>> rows) {
		return new ZalriFenListAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] {"title", "icon", "done"},
				new int[] {android.R.id.text1, android.R.id.icon, android.R.id.checkbox});
	}

	private static Map<String, Object> map(Object title, Object icon, Object done) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("icon", icon);
		map.put("done", done);
		return map;
	}

	@Test
	public void listAdapterShowsRowsAndWritesTicksBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The values cover a string, an Integer shown as its text, a Bitmap, a null image and the
		// checkbox sentinels.
		List<Map<String, Object>> rows = Arrays.asList(map("A", bitmap, ZalriFenViewBinder.CHECK_BOX_CHECKED),
				map(42, bitmap, ZalriFenViewBinder.CHECK_BOX_UN_CHECKED), map("", null, ZalriFenViewBinder.CHECK_BOX_DISABLED));
		ZalriFenListAdapter adapter = adapter(activity, rows);
		ListView list = new ListView(activity);
		// With no convertView, the stock layout is inflated. Its lack of icon and checkbox means
		// the binder gets null views, and the call is still expected to succeed.
		View inflated = adapter.getView(0, null, list);
		assertEquals("A", ((TextView) inflated.findViewById(android.R.id.text1)).getText().toString());

		View first = adapter.getView(0, row(activity), list);
		View second = adapter.getView(1, row(activity), list);
		assertEquals("A", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("42", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(bitmap, ((BitmapDrawable) ((ImageView) first.findViewById(android.R.id.icon)).getDrawable()).getBitmap());
		CheckBox firstBox = (CheckBox) first.findViewById(android.R.id.checkbox);
		CheckBox secondBox = (CheckBox) second.findViewById(android.R.id.checkbox);
		assertTrue(firstBox.isChecked());
		assertFalse(secondBox.isChecked());
		// Rebinding one view to rows 2, 1 and 0 changes its checkbox each time, and the asserts
		// after show none of this is written back into the rows.
		adapter.getView(2, first, list);
		adapter.getView(1, first, list);
		adapter.getView(0, first, list);
		assertEquals(ZalriFenViewBinder.CHECK_BOX_CHECKED, rows.get(0).get("done"));
		assertEquals(ZalriFenViewBinder.CHECK_BOX_UN_CHECKED, rows.get(1).get("done"));
		// A tick on a bound box replaces the row's sentinel with a Boolean. Each box writes only
		// to the row it was last bound to, and firstBox ended on row 0.
		secondBox.setChecked(true);
		firstBox.setChecked(false);
		assertEquals(Boolean.TRUE, rows.get(1).get("done"));
		assertEquals(Boolean.FALSE, rows.get(0).get("done"));
	}

	/**
	 * A hidden view is expected to have zero width and height in its layout params.
	 */
	private static void assertCollapsed(View view) {
		assertEquals(0, view.getLayoutParams().width);
		assertEquals(0, view.getLayoutParams().height);
	}

	@Test
	public void viewBinderSentinels() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// Row 0 holds the EMPTY sentinels and row 1 a null title with a disabled box; row 2 has
		// real values used to rebind the collapsed view.
		List<Map<String, Object>> rows = Arrays.asList(
				map(ZalriFenViewBinder.EMPTY_STRING, ZalriFenViewBinder.EMPTY_IMAGE, ZalriFenViewBinder.EMPTY_CHECK_BOX),
				map(null, null, ZalriFenViewBinder.CHECK_BOX_DISABLED), map("C", null, true));
		ZalriFenListAdapter adapter = adapter(activity, rows);
		View empty = adapter.getView(0, row(activity), null);
		assertEquals("", ((TextView) empty.findViewById(android.R.id.text1)).getText().toString());
		// Each EMPTY sentinel is expected to collapse its view, and EMPTY_STRING also clears the
		// text.
		assertCollapsed(empty.findViewById(android.R.id.text1));
		assertCollapsed(empty.findViewById(android.R.id.icon));
		assertCollapsed(empty.findViewById(android.R.id.checkbox));

		View disabled = adapter.getView(1, row(activity), null);
		CheckBox box = (CheckBox) disabled.findViewById(android.R.id.checkbox);
		// CHECK_BOX_DISABLED shows a disabled, unchecked box, and a null title shows as empty
		// text.
		assertFalse(box.isEnabled());
		assertFalse(box.isChecked());
		assertEquals("", ((TextView) disabled.findViewById(android.R.id.text1)).getText().toString());
		// Even a programmatic tick on the disabled box must leave the row's sentinel unchanged.
		box.setChecked(true);
		assertEquals(ZalriFenViewBinder.CHECK_BOX_DISABLED, rows.get(1).get("done"));

		// Reusing the collapsed view for a row with real values must restore a non-zero size, or
		// recycled rows would stay hidden. A Boolean true ticks the box.
		View ticked = adapter.getView(2, empty, null);
		assertTrue(((CheckBox) ticked.findViewById(android.R.id.checkbox)).isChecked());
		assertTrue(ticked.findViewById(android.R.id.checkbox).getLayoutParams().width != 0);
		assertTrue(ticked.findViewById(android.R.id.text1).getLayoutParams().width != 0);

		// A box whose parent is a FrameLayout gets FrameLayout.LayoutParams when collapsed, so the
		// params follow the parent's kind.
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(box = new CheckBox(activity));
		new ZalriFenViewBinder(adapter, rows).setViewValue(0, "done", box, ZalriFenViewBinder.EMPTY_CHECK_BOX);
		assertTrue(box.getLayoutParams() instanceof FrameLayout.LayoutParams);
	}
}
