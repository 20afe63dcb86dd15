/*
 * Runs the two messaging client wrappers as a started, non-bindable service. onCreate builds both
 * wrappers, and each start request calls onStart on both. START_STICKY asks Android to recreate
 * the service after it is killed.
 */
package com.obvevo.canadadatingsite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WSService extends Service {
	private MelonClientWrapper mMelonClientWrapper = null;
	private CayirClientWrapper mCayirClientWrapper = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android calls onCreate before any onStartCommand, so both wrappers exist here; they are
		// started again on every start request.
		mMelonClientWrapper.onStart();
		mCayirClientWrapper.onStart();
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mMelonClientWrapper = new MelonClientWrapper(this);
		mCayirClientWrapper = new CayirClientWrapper(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
