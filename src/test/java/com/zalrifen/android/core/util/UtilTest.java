/*
 * Robolectric tests for the util package: XML parsing and element lookup, reading
 * DataInputStreams, SQLite rows through AndroidContextUtils, SharedPreferences entities, bundle
 * strings, device details and image downloads. Image tests run a local HTTP server that serves a
 * black PNG of the size named in the path, and a latch can hold requests open to show how
 * ImageHandler queues work beyond its running threads. The library is started before every test
 * and stopped after. The image cache, cached service URL and server are also reset, so no state
 * crosses tests.
 */
package com.zalrifen.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.zalrifen.android.core.R;
import com.zalrifen.android.core.activity.ZalriFenBaseActivity;
import com.zalrifen.android.core.common.DataEntity;
import com.zalrifen.android.core.common.HttpImageHandler;
import com.zalrifen.android.core.common.ShardDataEntity;
import com.zalrifen.android.core.common.ZalriFenConfigData;
import com.zalrifen.android.core.common.ZalriFenSystemStartup;
import com.zalrifen.android.core.exception.MobileException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

	/**
	 * Indented so whitespace text nodes sit between elements. It holds one ns:return child and two
	 * item elements, the second with an empty e.
	 */
	private static final String XML = "<r>\n <ns:return>\n  <a>1</a>\n </ns:return>\n"
			+ " <item>\n  <k>x</k>\n </item>\n <item><k>y</k><e/></item>\n</r>";

	private AndroidContextUtils utils = AndroidContextUtils.getInstance();
	private Application app;
	private HttpServer server;
	/**
	 * A count of zero lets every request through at once; a test swaps in a count of one to hold
	 * requests.
	 */
	private CountDownLatch gate = new CountDownLatch(0);
	/**
	 * Maps a request path to the Host header it arrived with; it is filled from server threads,
	 * hence the concurrent map.
	 */
	private Map<String, String> hosts = new ConcurrentHashMap<String, String>();

	@Before
	public void setUp() {
		Robolectric.buildActivity(ZalriFenBaseActivity.class).create();
		app = RuntimeEnvironment.getApplication();
		// Clears image requests queued by an earlier test.
		ImageHandler.resetCache();
	}

	@After
	public void tearDown() {
		ZalriFenSystemStartup.stopSystem();
		ZalriFenConfigData.REQUEST_URL_CACHE = "";
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Row type read back from SQLite: convertSQLCursorToEntity takes name and age by column name
	 * and throws if a column is absent.
	 */
	public static class Person implements DataEntity {
		private String name;
		private String age;

		public Person() {
		}

		Person(String name, String age) {
			this.name = name;
			this.age = age;
		}

		public void convertSQLCursorToEntity(Cursor aCursor) {
			name = aCursor.getString(aCursor.getColumnIndexOrThrow("name"));
			age = aCursor.getString(aCursor.getColumnIndexOrThrow("age"));
		}
	}

	/**
	 * SharedPreferences entity whose stored string is its value as it is; the key travels
	 * separately through getPrimaryKey and setPrimaryKey.
	 */
	public static class Entry implements ShardDataEntity {
		private String primaryKey;
		private String value;

		public Entry() {
		}

		Entry(String primaryKey, String value) {
			this.primaryKey = primaryKey;
			this.value = value;
		}

		public String getPrimaryKey() {
			return primaryKey;
		}

		public void setPrimaryKey(String primaryKey) {
			this.primaryKey = primaryKey;
		}

		public void convertShardStringToEntity(String xmlString) {
			value = xmlString;
		}

		public String convertEntityToShardString() {
			return value;
		}
	}

	@Test
	public void parseXmlFromStringAndStream() throws Exception {
		Document doc = XmlBeanUtils.parseXmlData(XML);
		// getElement finds child a under ns:return and returns its text.
		assertEquals("1", XmlBeanUtils.getElement(doc, "ns:return", "a"));
		// An absent child yields "" rather than null.
		assertEquals("", XmlBeanUtils.getElement(doc, "ns:return", "missing"));
		List<HashMap<String, String>> items = XmlBeanUtils.getElementArray(doc, "item");
		assertEquals(2, items.size());
		// Whitespace text nodes add no entries, so the first item maps only k to x; an empty
		// element maps to "".
		assertEquals(Collections.singletonMap("k", "x"), items.get(0));
		assertEquals("y", items.get(1).get("k"));
		assertEquals("", items.get(1).get("e"));
		Document fromStream = XmlBeanUtils.parseXmlData(new DataInputStream(new ByteArrayInputStream(XML.getBytes("UTF-8"))));
		assertEquals(2, XmlBeanUtils.getElementArray(fromStream, "item").size());
	}

	@Test
	public void malformedXmlThrows1000AndClosesTheStream() throws Exception {
		try {
			// Unclosed markup comes back as MobileException code 1000, not as the parser's own
			// exception.
			XmlBeanUtils.parseXmlData("<r><a></r>");
			fail();
		} catch (MobileException ex) {
			assertEquals("1000", ex.getErrorCode());
		}
		final boolean[] closed = {false};
		// Overrides close to record that the stream was closed even though parsing failed.
		DataInputStream input = new DataInputStream(new ByteArrayInputStream("<r>".getBytes()) {
			@Override
			public void close() {
				closed[0] = true;
			}
		});
		try {
			XmlBeanUtils.parseXmlData(input);
			fail();
		} catch (MobileException ex) {
			assertEquals("1000", ex.getErrorCode());
		}
		assertTrue(closed[0]);
	}

	@Test
	public void readDataStreams() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("ab");
		out.writeUTF("\u4e2d");
		// writeUTF writes length-prefixed chunks, and readDataInputStream joins every chunk until
		// the stream ends, the non-ASCII one included.
		assertEquals("ab\u4e2d", IOUtils.readDataInputStream(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
		// Both \n and \r\n line breaks are dropped and the lines joined.
		assertEquals("abc", IOUtils.readLineDataInputStream(new DataInputStream(new ByteArrayInputStream("a\nb\r\nc".getBytes()))));
		// A null stream gives "" from both readers.
		assertEquals("", IOUtils.readDataInputStream(null));
		assertEquals("", IOUtils.readLineDataInputStream(null));
	}

	@Test
	public void sqliteRowsFromObjectFields() {
		utils.openDatabase();
		utils.excuteSQL("create table person (name text, age text)");
		// The test expects tableExist to be false while the table has no rows and true once rows
		// are in.
		assertFalse(utils.tableExist("person"));
		// Both entities go in as rows, and the read-back below shows name and age in their columns
		// in insert order.
		assertTrue(utils.insertRow("person", Arrays.asList(new Person("Ann", "30"), new Person("Bob", "41"))));
		assertTrue(utils.tableExist("person"));
		List<DataEntity> rows = utils.getAllRecords("person", Person.class);
		assertEquals(2, rows.size());
		assertEquals("Ann", ((Person) rows.get(0)).name);
		assertEquals("41", ((Person) rows.get(1)).age);
		// deleteAllRows is still expected to succeed after closeDatabase; null is passed as its
		// second argument.
		utils.closeDatabase();
		assertTrue(utils.deleteAllRows("person", null));
		assertFalse(utils.tableExist("person"));
		assertFalse(utils.tableExist("missing"));
	}

	@Test
	public void sharedPreferencesEntities() throws Exception {
		SharedPreferencesDbUtils.insertUpdateData(app, "books",
				Arrays.<ShardDataEntity>asList(new Entry("1", "one"), new Entry("2", "two")));
		Map<String, String> stored = new HashMap<String, String>();
		for (Entry entry : SharedPreferencesDbUtils.getAllDatas(app, "books", Entry.class)) {
			stored.put(entry.getPrimaryKey(), entry.value);
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("1", "one");
		expected.put("2", "two");
		assertEquals(expected, stored);
		// The entity carries no key, so the key argument decides where it is stored. getData sets
		// that key back on the entity it rebuilds.
		SharedPreferencesDbUtils.updateData(app, "books", new Entry(null, "deux"), "2");
		Entry two = SharedPreferencesDbUtils.getData(app, "books", "2", Entry.class);
		assertEquals("2", two.getPrimaryKey());
		assertEquals("deux", two.value);
		SharedPreferencesDbUtils.removeData(app, "books", "1");
		assertNull(SharedPreferencesDbUtils.getData(app, "books", "1", Entry.class));
		SharedPreferencesDbUtils.removeTable(app, "books");
		// After removeTable the list is empty rather than null.
		assertTrue(SharedPreferencesDbUtils.getAllDatas(app, "books", Entry.class).isEmpty());
	}

	@Test
	public void sharedPreferencesErrorCodes() throws Exception {
		// This is written straight through SharedPreferences, so the value is a plain string
		// outside the library's own format.
		app.getSharedPreferences("notes", 0).edit().putString("k", "v").commit();
		try {
			// A class that is not a ShardDataEntity fails with 1001 from getData but with 1002
			// from getAllDatas, each with its own message.
			SharedPreferencesDbUtils.getData(app, "notes", "k", String.class);
			fail();
		} catch (MobileException ex) {
			assertEquals("1001", ex.getErrorCode());
			assertEquals("SharedPreferences dataObject must be implements ShardDataEntity", ex.getErrorMessage());
		}
		try {
			SharedPreferencesDbUtils.getAllDatas(app, "notes", String.class);
			fail();
		} catch (MobileException ex) {
			assertEquals("1002", ex.getErrorCode());
			assertEquals("Shared preference error", ex.getErrorMessage());
		}
	}

	@Test
	public void bundleStringsByIdAndName() {
		assertEquals("Data object error", utils.getBundleString(R.string.common_response_1001));
		assertEquals("Local storage error", utils.getBundleString("common_response_1003"));
		// Once the library is stopped, both lookups return "" instead of failing.
		ZalriFenSystemStartup.stopSystem();
		assertEquals("", utils.getBundleString(R.string.common_response_1001));
		assertEquals("", utils.getBundleString("common_response_1003"));
	}

	@Test
	public void describeTheDevice() {
		// The permission and the telephony values must be set before device details can be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSimSerialNumber("89014103211118510720");
		String info = utils.getAndoridInfo();
		// Android Version holds a release name, not the API level number.
		assertTrue(info, info.contains("Android Version: 15\n"));
		assertTrue(info, info.contains("Build.MODEL: " + Build.MODEL + "\n"));
		assertEquals("356938035643809", utils.getIMEICode());
		String serial = utils.getAndoridSerialNo();
		// The serial is the device id, a dash, then text ending in QUAN.
		assertTrue(serial, serial.startsWith("356938035643809-"));
		assertTrue(serial, serial.endsWith("QUAN"));
		// The UUID is expected to stay the same from one call to the next.
		assertEquals(utils.getMyUUID(), utils.getMyUUID());
		// No log line may contain the device id.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("356938035643809"));
		}
	}

	// Serves "/<width>x<height>.png" as a black PNG of that size, once the gate is open.
	private String startServer() throws IOException {
		// Port 0 picks a free port, which is read back to build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One pool thread serves each request, so several requests can wait on the gate together.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			try {
				// The timeout lets the server answer even if a test never opens the gate.
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException ex) {
			}
			String path = exchange.getRequestURI().getPath();
			hosts.put(path, exchange.getRequestHeaders().getFirst("Host"));
			// A path of "/40x20.png" gives "40x20", then width 40 and height 20.
			String[] size = path.substring(1, path.indexOf('.')).split("x");
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A fresh RGB image is all zero, which is opaque black once decoded.
			ImageIO.write(new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB), "png", png);
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static String deadUrl() throws IOException {
		// Binding a port and closing it at once leaves an address nothing listens on, so
		// connecting is refused.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		socket.close();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/4x4.png";
	}

	@Test
	public void downloadImageFullAndDownSampled() throws Exception {
		String base = startServer();
		// Zero sizes ask for the image at full size.
		Bitmap full = ImageDownloader.doDownLoadImage(base + "/40x20.png", 0, 0, 0, 0);
		assertEquals(40, full.getWidth());
		assertEquals(20, full.getHeight());
		assertEquals(Color.BLACK, full.getPixel(5, 5));
		// ratios 4 and 2: the smaller one keeps the image at least as large as 10x10
		Bitmap sampled = ImageDownloader.doDownLoadImage(base + "/40x20.png", 40, 20, 10, 10);
		assertEquals(20, sampled.getWidth());
		assertEquals(10, sampled.getHeight());
		// isProcessing is expected to be false again once the download returns.
		assertFalse(ImageDownloader.isProcessing);
	}

	/**
	 * Callback target that counts deliveries down and keeps the thread the last one arrived on.
	 */
	private static class Received implements HttpImageHandler {
		final Map<String, Object> images = new ConcurrentHashMap<String, Object>();
		Thread thread;
		final CountDownLatch done;

		Received(int count) {
			done = new CountDownLatch(count);
		}

		public void updateImage(Bitmap imageBmp, String imageKeyId) {
			// ConcurrentHashMap refuses null values, so a failed image is stored as the text
			// "null".
			images.put(imageKeyId, imageBmp == null ? "null" : imageBmp);
			thread = Thread.currentThread();
			done.countDown();
		}

		/**
		 * Waits for every callback, then polls up to 200 times 10 ms for the thread count to fall
		 * to 0, then waits for the last callback thread to end.
		 */
		void await() throws Exception {
			assertTrue(done.await(20, TimeUnit.SECONDS));
			for (int i = 0; i < 200 && threadCount() != 0; i++) {
				Thread.sleep(10);
			}
			assertEquals(0, threadCount());
			thread.join(5000);
			assertFalse(thread.isAlive());
		}
	}

	private static int threadCount() {
		// Reads the counter while holding the ImageHandler class monitor, as the queue checks
		// below also do.
		synchronized (ImageHandler.class) {
			return ImageHandler.THREAD_COUNT;
		}
	}

	@Test
	public void imagesLoadInTheBackground() throws Exception {
		String base = startServer();
		Received received = new Received(2);
		ImageHandler.doImageRequestFromHandler(received, base + "/8x6.png", "a");
		ImageHandler.doImageRequestFromHandler(received, base + "/3x5.png", "b");
		received.await();
		assertEquals(8, ((Bitmap) received.images.get("a")).getWidth());
		assertEquals(5, ((Bitmap) received.images.get("b")).getHeight());
	}

	@Test
	public void thirdImageWaitsAndLocalhostTakesTheServiceHost() throws Exception {
		String base = startServer();
		ZalriFenConfigData.REQUEST_URL_CACHE = "http://127.0.0.1/axis2/services/Service";
		// A closed gate keeps the first two requests inside the server, so the third has to wait.
		gate = new CountDownLatch(1);
		Received received = new Received(3);
		ImageHandler.doImageRequestFromHandler(received, base + "/1x1.png", "a");
		ImageHandler.doImageRequestFromHandler(received, base + "/2x2.png", "b");
		int port = server.getAddress().getPort();
		ImageHandler.doImageRequestFromHandler(received, "http://localhost:" + port + "/3x3.png", "c");
		synchronized (ImageHandler.class) {
			// Two downloads run at once, and the third sits in CACHE_LIST under its key until a
			// thread is free.
			assertEquals(2, ImageHandler.THREAD_COUNT);
			assertEquals(1, ImageHandler.CACHE_LIST.size());
			assertEquals("c", ImageHandler.CACHE_LIST.get(0).getKeyValue());
		}
		gate.countDown();
		received.await();
		assertEquals(3, ((Bitmap) received.images.get("c")).getWidth());
		assertEquals("127.0.0.1:" + port, hosts.get("/3x3.png"));
		// The queue is empty again once all three images are delivered.
		assertTrue(ImageHandler.CACHE_LIST.isEmpty());
	}

	@Test
	public void unreachableImageFails() throws Exception {
		try {
			ImageDownloader.doDownLoadImage(deadUrl(), 0, 0, 0, 0);
			fail();
		} catch (IOException ex) {
			// A refused connection comes back as an IOException with the message Connect Error.
			assertEquals("Connect Error", ex.getMessage());
		}
		Received received = new Received(1);
		// Through the handler, the same failure reaches the callback as a null bitmap instead of
		// an exception.
		ImageHandler.doImageRequestFromHandler(received, deadUrl(), "gone");
		received.await();
		assertEquals("null", received.images.get("gone"));
	}
}
