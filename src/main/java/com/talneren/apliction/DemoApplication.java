/*
 * Process-wide singleton, set in onCreate, which also starts Universal Image Loader with default
 * settings and gives DataSet its context. It keeps a list of open activities, maintained by
 * addActivity and removeActivity, that SingleLoginExit and exit finish in bulk. A static field
 * holds the audio play service for other code to set and read.
 */
package com.talneren.apliction;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talneren.database.DataSet;
import com.talneren.service.AudioPlayService;

public class DemoApplication extends Application {

	private static DemoApplication instance;
	private static AudioPlayService audioPlayService;
	/**
	 * Holds no duplicates, because addActivity checks contains before adding.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	private int drmServerPort;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		DataSet.init(this);
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishActivity(Activity activity) {
		// Only an activity still in the list is finished; remove returns false otherwise, so a
		// second call for the same activity does nothing.
		if (activity != null && activities.remove(activity)) {
			activity.finish();
		}
	}

	/** Finishes every open screen but the one kept. */
	public void SingleLoginExit(Activity keep) {
		// Iterates over a copy, so changes made to the list while activities finish cannot break
		// the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity != keep) {
				activity.finish();
			}
		}
		// Afterwards the list holds only keep, even if keep was never registered.
		activities.clear();
		activities.add(keep);
	}

	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public void setDrmServerPort(int port) {
		drmServerPort = port;
	}

	public static AudioPlayService getAudioPlayService() {
		return audioPlayService;
	}

	public static void setAudioPlayService(AudioPlayService service) {
		audioPlayService = service;
	}
}
