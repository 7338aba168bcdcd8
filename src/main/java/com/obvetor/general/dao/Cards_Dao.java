package com.obvetor.general.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obvetor.general.ConstantValue;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.general.model.db.Cards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 英雄卡牌数据库操作：读取 ConstantValue.CARDS_DB_SAVE_DIR（files/cards.sqlite）的cards表
 * 
 * 查询的值都用绑定参数；只有nav JSON里Class的where条件（如 class=1）原样拼进SQL
 */
public class Cards_Dao {
	private static final String TAG = "Cards_Dao";
	private static Cards_Dao instance;

	private Cards_Dao() {
	}

	public static synchronized Cards_Dao getInstance() {
		if (instance == null) {
			instance = new Cards_Dao();
		}
		return instance;
	}

	/**
	 * 以只读方式打开卡牌数据库，打不开时返回null
	 */
	private static SQLiteDatabase openDb() {
		try {
			return SQLiteDatabase.openDatabase(ConstantValue.CARDS_DB_SAVE_DIR, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			Log.i(TAG, "open db: " + e.toString());
			return null;
		}
	}

	/**
	 * 英雄列表（图鉴）：标题包含title_like，并满足where条件（nav JSON的Class.where，空为全部），按id排序
	 */
	public static List<Cards> findAllCardsCover2_like(String title_like, String where) {
		List<Cards> list = new ArrayList<Cards>();
		SQLiteDatabase db = openDb();
		if (db == null) {
			return list;
		}
		String sql = "select * from cards where title like ?";
		if (!TextUtils.isEmpty(where)) {
			sql = sql + " and (" + where + ")";
		}
		sql = sql + " order by id";
		String like = "%" + (title_like == null ? "" : title_like) + "%";
		Cursor c = null;
		try {
			c = db.rawQuery(sql, new String[] { like });
			while (c.moveToNext()) {
				list.add(readCard(c));
			}
		} catch (Exception e) {
			Log.i(TAG, sql + " : " + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * 常用英雄的图片：commaIds为逗号隔开的id（如"7,12,0"），按其顺序返回找到的英雄的小图和大图，
	 * 找不到的id（如结尾的0）跳过
	 */
	public List<Picture> findCardIdGoodhero(String commaIds) {
		List<Picture> list = new ArrayList<Picture>();
		if (TextUtils.isEmpty(commaIds)) {
			return list;
		}
		List<String> ids = new ArrayList<String>();
		for (String s : commaIds.split(",")) {
			if (!TextUtils.isEmpty(s.trim())) {
				ids.add(s.trim());
			}
		}
		if (ids.size() == 0) {
			return list;
		}
		SQLiteDatabase db = openDb();
		if (db == null) {
			return list;
		}
		StringBuilder sql = new StringBuilder("select id, icon, cover from cards where id in (");
		for (int i = 0; i < ids.size(); i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		sql.append(")");
		Map<String, Picture> found = new HashMap<String, Picture>();
		Cursor c = null;
		try {
			c = db.rawQuery(sql.toString(), ids.toArray(new String[ids.size()]));
			while (c.moveToNext()) {
				found.put(String.valueOf(c.getInt(0)), new Picture(c.getString(1), c.getString(2)));
			}
		} catch (Exception e) {
			Log.i(TAG, sql + " : " + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		for (String id : ids) {
			Picture p = found.get(id);
			if (p != null) {
				list.add(p);
			}
		}
		return list;
	}

	/**
	 * 某个英雄的图片（小图、大图），没有这个英雄时返回null
	 */
	public Picture findbyCardId(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		SQLiteDatabase db = openDb();
		if (db == null) {
			return null;
		}
		Picture picture = null;
		Cursor c = null;
		try {
			c = db.rawQuery("select icon, cover from cards where id = ?", new String[] { id.trim() });
			if (c.moveToFirst()) {
				picture = new Picture(c.getString(0), c.getString(1));
			}
		} catch (Exception e) {
			Log.i(TAG, "findbyCardId " + id + " : " + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return picture;
	}

	/**
	 * 把cards表当前行读成Cards；表里没有的列留空
	 */
	private static Cards readCard(Cursor c) {
		Cards card = new Cards();
		card.setId(c.getInt(c.getColumnIndex("id")));
		card.setTitle(getString(c, "title"));
		card.setCover(getString(c, "cover"));
		card.setIcon(getString(c, "icon"));
		card.setDescription(getString(c, "description"));
		card.setSource(getString(c, "source"));
		card.setSourceUrl(getString(c, "sourceurl"));
		card.setEvostr(getString(c, "evostr"));
		int i = c.getColumnIndex("recstar");
		if (i >= 0 && !c.isNull(i)) {
			card.setRecStar(Float.valueOf(c.getFloat(i)));
		}
		i = c.getColumnIndex("class");
		if (i >= 0 && !c.isNull(i)) {
			card.setMyClass(Integer.valueOf(c.getInt(i)));
		}
		// 能量攻击、物理攻击、物理防御、能量防御、生命
		String[] nengliColumns = { "energy_atk", "phys_atk", "phys_def", "energy_def", "hp" };
		List<String> nenglis = new ArrayList<String>();
		for (String column : nengliColumns) {
			if (c.getColumnIndex(column) >= 0) {
				String value = getString(c, column);
				nenglis.add(value == null ? "" : value);
			}
		}
		card.setNenglis(nenglis);
		return card;
	}

	private static String getString(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		if (i < 0 || c.isNull(i)) {
			return null;
		}
		return c.getString(i);
	}
}
