/*
 * Stores ShardDataEntity objects in private SharedPreferences files, one file per table name, with
 * each entity's converted string saved under its primary key. Writes turn an entity into a string
 * with convertEntityToShardString and then commit. Reads create a fresh instance of the requested
 * class through its no-argument constructor, fill it with convertShardStringToEntity and set its
 * primary key from the stored key. Errors from the write and read methods come back as
 * MobileException, while the two remove methods let exceptions pass through unwrapped.
 */
package com.zalrifen.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrifen.android.core.common.ZalriFenLogger;
import com.zalrifen.android.core.common.ShardDataEntity;
import com.zalrifen.android.core.common.ZalriFenConfigData;
import com.zalrifen.android.core.exception.MobileException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedPreferencesDbUtils {

	private static final String TAG = "SharedPreferencesDbUtils";
	public static final String COLUM_SPLIT = ":C:";
	public static final String DATA_SPLIT = ":D:";

	/**
	 * All entities go into one editor and one commit, so a key already in the table is overwritten
	 * and an empty list commits no change.
	 */
	public static void insertUpdateData(Context context, String tableName, List<ShardDataEntity> datas) throws MobileException {
		try {
			SharedPreferences settings = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
			SharedPreferences.Editor sharedata = settings.edit();
			for (ShardDataEntity aShardDataEntity : datas) {
				sharedata.putString(aShardDataEntity.getPrimaryKey(), aShardDataEntity.convertEntityToShardString());
			}
			sharedata.commit();
		} catch (Exception ex) {
			throw new MobileException(ZalriFenConfigData.SHARED_PREFERENCE_ERROR, ex);
		}
	}

	/**
	 * The key written is id, not the entity's own primary key, so passing a different id stores
	 * the data under that id.
	 */
	public static void updateData(Context context, String tableName, ShardDataEntity data, String id) throws MobileException {
		try {
			ZalriFenLogger.debug(TAG, "updateData tableName=[" + tableName + "] id=[" + id + "] data=[" + data + "]");
			SharedPreferences settings = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
			SharedPreferences.Editor sharedata = settings.edit();
			sharedata.remove(id);
			sharedata.putString(id, data.convertEntityToShardString());
			sharedata.commit();
		} catch (Exception ex) {
			throw new MobileException(ZalriFenConfigData.SHARED_PREFERENCE_ERROR, ex);
		}
	}

	public static void removeData(Context context, String tableName, String id) {
		SharedPreferences settings = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata = settings.edit();
		sharedata.remove(id);
		sharedata.commit();
	}

	/**
	 * Clears every key stored under tableName in one commit.
	 */
	public static void removeTable(Context context, String tableName) {
		SharedPreferences settings = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata = settings.edit();
		sharedata.clear();
		sharedata.commit();
	}

	public static <T> T getData(Context context, String tableName, String id, Class<T> dataObject) throws MobileException {
		try {
			SharedPreferences settings = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
			String dataResult = settings.getString(id, "");
			// A missing key and a key holding an empty string both return null.
			if (StringUtils.isEmpty(dataResult)) {
				return null;
			}
			T returnData = dataObject.newInstance();
			if (returnData instanceof ShardDataEntity) {
				((ShardDataEntity) returnData).convertShardStringToEntity(dataResult);
				((ShardDataEntity) returnData).setPrimaryKey(id);
			} else {
				// Thrown inside the try, this MobileException is passed on unchanged by the next
				// catch instead of being rewrapped as SHARED_PREFERENCE_ERROR.
				throw new MobileException(ZalriFenConfigData.DATA_OBJECT_ERROR_CODE, "SharedPreferences dataObject must be implements ShardDataEntity");
			}
			return returnData;
		} catch (MobileException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new MobileException(ZalriFenConfigData.SHARED_PREFERENCE_ERROR, ex);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> getAllDatas(Context context, String tableName, Class<T> dataObject) throws MobileException {
		List<T> resultList = new ArrayList<T>();
		try {
			SharedPreferences settings = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
			Map<String, ?> allDataMap = settings.getAll();
			T returnData = null;
			// Every entry in the file becomes one object, in the order of the map's key set. An
			// empty table gives an empty list, and a non-String value or a class that is not a
			// ShardDataEntity fails with a ClassCastException that is wrapped as
			// SHARED_PREFERENCE_ERROR.
			for (String key : allDataMap.keySet()) {
				returnData = dataObject.newInstance();
				Object objectData = allDataMap.get(key);
				((ShardDataEntity) returnData).convertShardStringToEntity((String) objectData);
				((ShardDataEntity) returnData).setPrimaryKey(key);
				resultList.add(returnData);
			}
			return resultList;
		} catch (Exception ex) {
			throw new MobileException(ZalriFenConfigData.SHARED_PREFERENCE_ERROR, ex);
		}

	}
}
