package com.obvetor.general.application;

import android.app.Application;
import android.content.Context;

import com.obvetor.general.ConstantValue;

public class BaseApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ConstantValue.CARDS_DB_SAVE_DIR = getFilesDir() + "/cards.sqlite";
	}
}
