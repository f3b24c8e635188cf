/*
 * An entity with a string primary key that can convert itself to a single string and rebuild
 * itself from one.
 */
package com.zalrifen.android.core.common;

public interface ShardDataEntity {
	
	public String getPrimaryKey();
	
	public void setPrimaryKey(String primaryKey);
	
	public void convertShardStringToEntity(String xmlString);
	
	public String convertEntityToShardString();
	
}
