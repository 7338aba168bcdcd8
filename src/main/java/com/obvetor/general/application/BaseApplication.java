/*
 * Sets up process-wide state when the app starts: a static application context, the card database
 * path, and the BaseData database helper.
 */
package com.obvetor.general.application;

import android.app.Application;
import android.content.Context;

import com.obvetor.general.ConstantValue;
import com.obvetor.general.model.db.BaseData;

public class BaseApplication extends Application {
	/**
	 * Application context, so it can be held statically for the life of the process.
	 */
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// Assigned before BaseData is initialised, so any code reading the path during that call
		// already sees it.
		ConstantValue.CARDS_DB_SAVE_DIR = getFilesDir() + "/cards.sqlite";
		// 卡牌数据库（files/cards.sqlite）的DbUtils，Equipmen_Dao用它查询
		BaseData.getInstance().init(this);
	}
}
