/*
 * Receives a response object together with the request's BaseReponseVO, and may throw to report a
 * failure.
 */
package com.zalrifen.android.core.common;

import java.io.Serializable;

public interface HttpDataHandler  extends Serializable {

	
	public void setData(Object responseObj,BaseReponseVO aBaseReponseVO)throws Exception;
	
	
}
