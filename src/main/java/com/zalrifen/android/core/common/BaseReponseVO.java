/*
 * Bundles the activity that made a request with an int of flags and an action string. All three
 * are set through the constructor, and the object travels to HttpDataHandler.setData along with
 * the parsed reply, so the handler gets the screen and the action together with the data.
 */
package com.zalrifen.android.core.common;

import com.zalrifen.android.core.activity.ZalriFenBaseActivity;

import java.io.Serializable;

public class BaseReponseVO implements Serializable {

	private ZalriFenBaseActivity activeActivity;
	/**
	 * Stored exactly as given; no code here reads the bits.
	 */
	private int addFlags;
	private String doAction;

	public BaseReponseVO(ZalriFenBaseActivity aZalriFenBaseActivity,
			int addFlags, String doAction) {
		this.setActiveActivity(aZalriFenBaseActivity);
		this.setAddFlags(addFlags);
		this.setDoAction(doAction);
	}

	public ZalriFenBaseActivity getActiveActivity() {
		return activeActivity;
	}

	public void setActiveActivity(ZalriFenBaseActivity activeActivity) {
		this.activeActivity = activeActivity;
	}

	public int getAddFlags() {
		return addFlags;
	}

	public void setAddFlags(int addFlags) {
		this.addFlags = addFlags;
	}

	public String getDoAction() {
		return doAction;
	}

	public void setDoAction(String doAction) {
		this.doAction = doAction;
	}

}
