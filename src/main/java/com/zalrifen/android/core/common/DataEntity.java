/*
 * Lets an entity fill its own fields from the current row of an SQLite Cursor.
 */
package com.zalrifen.android.core.common;

import android.database.Cursor;

public interface DataEntity {

	public void convertSQLCursorToEntity(Cursor aCursor);

}
