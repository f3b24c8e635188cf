/*
 * Walk-through of the library from an app's side: start it through the base activity, merge a JSON
 * first page with an XML second page, store and read back entities in shared preferences, and fill
 * list rows from row maps. It prints instead of asserting, so its output is what to read.
 */
package com.zalrifen.android.core.example;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalrifen.android.core.activity.ZalriFenBaseActivity;
import com.zalrifen.android.core.common.BaseMobileResponseListVO;
import com.zalrifen.android.core.common.ShardDataEntity;
import com.zalrifen.android.core.common.ZalriFenListAdapter;
import com.zalrifen.android.core.util.SharedPreferencesDbUtils;
import com.zalrifen.android.core.util.XmlBeanUtils;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's part: start the library, read two pages, store two entries and show rows in a list.
 * Run with: mvn -B test -Dtest=CoreExample
 */
@RunWith(RobolectricTestRunner.class)
public class CoreExample {

	/**
	 * A minimal stored entity: the key is kept apart and the text is the whole stored string, so
	 * both converters just copy it. getAllDatas is given Note.class, hence the public no-argument
	 * constructor.
	 */
	public static class Note implements ShardDataEntity {
		private String primaryKey;
		private String text;

		public Note() {
		}

		Note(String primaryKey, String text) {
			this.primaryKey = primaryKey;
			this.text = text;
		}

		public String getPrimaryKey() { return primaryKey; }
		public void setPrimaryKey(String primaryKey) { this.primaryKey = primaryKey; }
		public void convertShardStringToEntity(String xmlString) { text = xmlString; }
		public String convertEntityToShardString() { return text; }
		public String toString() { return primaryKey + "=" + text; }
	}

	@Test
	public void run() throws Exception {
		// Creating the base activity starts the library before any other call.
		Activity activity = Robolectric.buildActivity(ZalriFenBaseActivity.class).create().get();

		BaseMobileResponseListVO page = new BaseMobileResponseListVO(new JSONObject("{statusCode:'0',statusDesc:'ok',"
				+ "recordSize:'2',totalRecordSize:'4',pageNumber:'1',hasNextPage:'true',hasPrePage:'false',"
				+ "resultList:[{title:'Coffee',price:'3'},{title:'Juice',price:'4'}]}"));
		// This page has no totalRecordSize element; after the merge the total stays the first
		// page's 4.
		BaseMobileResponseListVO next = new BaseMobileResponseListVO(XmlBeanUtils.parseXmlData("<ns:return>"
				+ "<ax22:statusCode>0</ax22:statusCode><ax22:recordSize>2</ax22:recordSize><ax22:pageNumber>2</ax22:pageNumber>"
				+ "<ax22:hasNextPage>false</ax22:hasNextPage><ax22:hasPrePage>true</ax22:hasPrePage>"
				+ "<ax22:resultList><title>Tea</title><price>2</price></ax22:resultList>"
				+ "<ax22:resultList><title>Water</title><price>1</price></ax22:resultList></ns:return>"));
		page.appendRecord(next);
		System.out.println("merged page: " + page + ", success=" + page.isSucess());
		System.out.println("items: " + page.getResultList());

		// Entries are stored by primary key under the name "notes", and getAllDatas rebuilds them
		// as Note objects.
		SharedPreferencesDbUtils.insertUpdateData(activity, "notes",
				Arrays.<ShardDataEntity>asList(new Note("1", "buy milk"), new Note("2", "call home")));
		System.out.println("stored notes: " + SharedPreferencesDbUtils.getAllDatas(activity, "notes", Note.class));

		// The adapter gets the XML page's items, which are string maps. A null parent is enough to
		// inflate rows outside a list.
		ZalriFenListAdapter adapter = new ZalriFenListAdapter(activity, next.getResultList(),
				android.R.layout.simple_list_item_2, new String[] {"title", "price"},
				new int[] {android.R.id.text1, android.R.id.text2});
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			System.out.println("row " + i + ": " + ((TextView) row.findViewById(android.R.id.text1)).getText()
					+ " | " + ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
	}
}
