/*
 * Gives the app one shared holder for its application Context and one SQLite database, plus
 * helpers that read device identifiers and string resources. setApplicationContext must run before
 * anything else, because opening the database, reading resources and reading device ids all go
 * through the stored context. Each database method reopens the connection itself when it is
 * missing or closed, so callers never have to call openDatabase first. clearResource closes the
 * database and drops the context, after which a new context may be set.
 */
package com.zalrifen.android.core.util;

import com.zalrifen.android.core.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalrifen.android.core.common.DataEntity;
import com.zalrifen.android.core.common.ZalriFenConfigData;
import com.zalrifen.android.core.common.ZalriFenLogger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * AndroidContextUtils.java
 * <p/>
 * 类描述 : AndroidContextUtils
 */
public class AndroidContextUtils {
    private static final String TAG = AndroidContextUtils.class.getName();
    /**
     * Built when the class loads; every caller shares this one instance and therefore the same db
     * handle and context.
     */
    private static AndroidContextUtils ourInstance = new AndroidContextUtils();
    /**
     * Stays null until setApplicationContext is given a non-null value; opening the database fails
     * while it is null.
     */
    private Context applicationContext = null;
    private SQLiteDatabase db;

    /**
     * Suffix added to the end of the serial built by getAndoridSerialNo.
     */
    public static final String  ANDROID_SERIAL_APPEND_KEY   = "QUAN";

    public static AndroidContextUtils getInstance() {
        return ourInstance;
    }

    private AndroidContextUtils() {

    }

    /**
     * Open App database
     */
    public void openDatabase() {
        try {
            // Opens only when there is no database yet or it was closed; the file "zalrifen" is
            // private to the app.
            if (db == null || db.isOpen() == false) {
                db = applicationContext.openOrCreateDatabase(ZalriFenConfigData.DBNAME, Context.MODE_PRIVATE, null);
            }
        } catch (Exception e) {
            // A failure is only logged, and db keeps its previous value, which may be null; the
            // calling method then fails on its own use of db.
            ZalriFenLogger.error(TAG, "Error in opening or creating new DB." + e);
        }
    }

    /**
     * close database
     */
    public void closeDatabase() {
        if (db != null) {
            // The reference is kept after closing; the next database call sees isOpen() false and
            // reopens it.
            db.close();
        }
    }

    /**
     * Excute SQL
     *
     * @param sql
     * @return true for SUCCESS and false for FAIL
     */
    public boolean excuteSQL(String sql) {
        ZalriFenLogger.debug(TAG, "excuteSQL sql=[" + sql + "]");
        try {
            if (db == null || db.isOpen() == false) {
                openDatabase();
            }
            // True means only that no exception was raised; a failed open or bad SQL both give
            // false.
            db.execSQL(sql);
            return true;
        } catch (Exception e) {
            ZalriFenLogger.error(TAG, "Error in excuteSQL. " + e);
            return false;
        }
    }

    /**
     * Insert one row per entry of the list into a table.
     *
     * @param tableName
     * @param dataList
     */
    public boolean insertRow(String tableName, List dataList) {
        boolean result = false;
        try {
            if (db == null || db.isOpen() == false) {
                openDatabase();
            }
            ZalriFenLogger.debug(TAG, "dataList size=" + dataList.size());
            ContentValues values = null;
            Object fieldValue = null;
            for (Object aDataEntity : dataList) {

                values = new ContentValues();
                // Only fields declared on the entity's own class are used, not inherited ones;
                // each field name is taken as a column name.
                Field[] aFieldList = aDataEntity.getClass().getDeclaredFields();
                // Makes private fields readable through reflection.
                AccessibleObject.setAccessible(aFieldList, true);
                for (Field aField : aFieldList) {
                    fieldValue = aField.get(aDataEntity);
                    // String.valueOf stores a null field as the text "null", and every value,
                    // numbers included, is stored as text.
                    values.put(aField.getName(), String.valueOf(fieldValue));
                }
                // The row id returned by insert is ignored, so a row that fails to insert does not
                // change the result.
                db.insert(tableName, null, values);
            }
            // An empty list also returns true with nothing inserted; a null list throws inside the
            // try and gives false.
            result = true;
        } catch (Exception ex) {
            ZalriFenLogger.error(TAG, "Error in insertRow. " + ex);
        }
        return result;

    }

    /**
     * Delete all rows from the given table that match the whereClause.
     *
     * @param tableName
     * @param whereClause
     * @return true for SUCCESS and false for FAIL
     */
    public boolean deleteAllRows(String tableName, String whereClause) {
        if (db == null || db.isOpen() == false) {
            openDatabase();
        }
        // No catch here, so an exception from opening or deleting reaches the caller; the result
        // is false when nothing matched, even though the call succeeded.
        return db.delete(tableName, whereClause, null) > 0;
    }

    /**
     * @param tableName
     * @return true if the table holds at least one row
     */
    public boolean tableExist(String tableName) {
        boolean result = false;
        Cursor c = null;
        try {
            if (db == null || db.isOpen() == false) {
                openDatabase();
            }

            // The table name is joined straight into the SQL; a missing table throws, is caught,
            // and gives false, the same as an empty table.
            c = db.rawQuery("select * from " + tableName + " ", null);
            if (c.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in getting items from db: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Get List of data from database
     * @param tableName table name
     * @param dataEntity DataEntity
     * @return List
     */
    public List<DataEntity> getAllRecords(String tableName, Class dataEntity) {
        ArrayList<DataEntity> dbRows = new ArrayList<DataEntity>();
        Cursor c = null;
        try {
            if (db == null || db.isOpen() == false) {
                openDatabase();
            }

            String sql = "select * from " + tableName + " ";
            ZalriFenLogger.debug(TAG, "getAllRecords sql=" + sql);
            c = db.rawQuery("select * from " + tableName + " ", null);
            // Rows are walked by count, so an empty result gives an empty list.
            c.moveToFirst();

            DataEntity aDataEntity = null;
            for (int i = 0; i < c.getCount(); i++) {
                // The class must be a DataEntity with a public no-argument constructor; if
                // construction fails, the loop stops and the rows built so far are returned.
                aDataEntity = (DataEntity) dataEntity.getConstructor().newInstance();
                // Each new entity fills itself from the cursor's current row before the cursor
                // moves on.
                aDataEntity.convertSQLCursorToEntity(c);
                dbRows.add(aDataEntity);
                c.moveToNext();
            }
            ZalriFenLogger.debug(TAG, "getAllRecords dbRows.size=" + dbRows.size());
        } catch (Exception e) {
            Log.e(TAG, "Error in getting items from db: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return dbRows;
    }

    public void setApplicationContext(Context applicationContext) {
        // The first non-null context wins; later calls are ignored until clearResource sets the
        // field back to null.
        if (this.applicationContext == null) {
            this.applicationContext = applicationContext;
        }
    }

    public String getBundleString(int messageKey) {
        try {
            if (this.applicationContext != null) {
                // A missing resource id throws and is answered with "" by the catch below.
                return this.applicationContext.getResources().getString(messageKey);
            } else {
                ZalriFenLogger.error(TAG, "applicationContext is null");
                return "";
            }
        } catch (Exception ex) {
            return "";
        }
    }

    public String getBundleString(String bundleKey) {
        try {
            if (this.applicationContext != null) {
                // The key is looked up among the library's own R.string fields. An unknown key gives
                // null, not "".
                Class c = R.string.class;
                Field f = null;
                int i = 0;
                String s = null;
                try {
                    f = c.getField(bundleKey);
                    // The R.string field is static, so the object passed to getInt is not used.
                    i = f.getInt(f);
                    s = this.applicationContext.getResources().getString(i);
                } catch (Exception e) {
                    ZalriFenLogger.error(TAG, "applicationContext is null", e);
                }
                return s;
            } else {
                ZalriFenLogger.error(TAG, "applicationContext is null");
                return "";
            }
        } catch (Throwable ex) {
            return "";
        }
    }

    /**
     * Close DB and release the context
     */
    public void clearResource() {
        if (db != null) {
            db.close();
        }
        // Clearing both fields lets setApplicationContext accept a new context and makes the next
        // database call open a fresh connection.
        db = null;
        applicationContext = null;
    }

    /**
     * 获取Android Serial Number
     *
     * @return
     */
    public String getAndoridSerialNo() {
        String serial = null;
        try {
            // IMEI and serial are joined with a dash; a null part shows up as the text "null". If
            // anything throws, serial stays null and null is returned without the suffix.
            serial = getIMEICode() +"-"+ getAndorid();
        } catch (Throwable ex) {
        }
        if (serial != null) {
            // For example, IMEI "123" and serial "abc" give "123-abcQUAN".
            serial += ANDROID_SERIAL_APPEND_KEY;
        }
        return serial;
    }

    private String getAndorid() {
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke does not matter;
            // the property is read by reflection because the class is not part of the public SDK.
            serial = (String) get.invoke(c, "ro.serialno");
            if (StringUtils.isEmpty(serial)) {
                // An empty property falls back to the serial from Build.
                serial = Build.SERIAL;
            }
            if ("unknown".equalsIgnoreCase(serial)) {
                // Only the literal "unknown" is replaced, and only by a non-empty ANDROID_ID; any
                // throwable leaves whatever serial held at that point.
                String deviceId = Settings.Secure.getString(applicationContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (!StringUtils.isEmpty(deviceId)) {
                    serial = deviceId;
                }
            }
        } catch (Throwable ex) {
        }
        return serial;
    }

    /**
     * 获取Android设备信息
     *
     * @return
     */
    public String getAndoridInfo() {
        StringBuilder strInfo = new StringBuilder();
        strInfo.append("System Information: \n").append("\t\t").append("Build.SERIAL (Device ID): ")
                .append(Build.SERIAL).append("\n").append("\t\t").append("Build.DEVICE: ")
                .append(Build.DEVICE).append("\n").append("\t\t").append("Build.BRAND: ")
                .append(Build.BRAND).append("\n").append("\t\t").append("Build.DISPLAY: ")
                .append(Build.DISPLAY).append("\n").append("\t\t").append("Build.ID: ")
                .append(Build.ID).append("\n").append("\t\t").append("Build.MANUFACTURER: ")
                .append(Build.MANUFACTURER).append("\n").append("\t\t").append("Build.PRODUCT: ")
                .append(Build.PRODUCT).append("\n").append("\t\t").append("Build.MODEL: ")
                .append(Build.MODEL).append("\n").append("\t\t").append("Android Version: ")
                .append(ZalriFenAndroidUtils.convertSDKToOSVersion(Build.VERSION.SDK_INT)).append("\n").append("\t\t")
                .append("Build.VERSION.SDK: ").append(Build.VERSION.SDK).append("\n");
        return strInfo.toString();
    }

	public String getMyUUID() {
		  final TelephonyManager tm = (TelephonyManager) this.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);

		  final String tmDevice, tmSerial, androidId;
		  // Prefixing "" turns a null id into the text "null", so hashCode below always has a
		  // string to work on.
		  tmDevice = "" + tm.getDeviceId();
		  tmSerial = "" + tm.getSimSerialNumber();
		  androidId = "" + getAndorid();

		  // The high 64 bits come from the Android id hash, and the low 64 bits from the device id
		  // hash shifted into the top half OR'd with the SIM serial hash; the same three inputs
		  // always give the same UUID.
		  UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		  String uniqueId = deviceUuid.toString();
		  Log.d("debug", "uuid=" + uniqueId);
		  return uniqueId;

	}


    public String getIMEICode() {
        if (applicationContext != null) {
            TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a context this returns ""; with one, it returns whatever getDeviceId gives,
            // which may be null.
            return tm.getDeviceId();
        } else {
            return "";
        }
    }

}
