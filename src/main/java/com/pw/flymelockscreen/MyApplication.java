/*
 * Keeps the running Application in a static field; getInstance returns null until onCreate runs.
 */
package com.pw.flymelockscreen;

import android.app.Application;

public class MyApplication extends Application {
	
	private static MyApplication instance;
	
	@Override
	public void onCreate() {
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}
}
