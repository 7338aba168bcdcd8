/*
 * Equipment queries against the card database through the DbUtils kept by BaseData. Plain lists
 * map item rows to Item with xUtils Selectors ordered by id. Relation lookups first collect ids
 * from item_compose or item_pass with raw SQL in findIds, then load the matching Item or Pass rows
 * with an "in" selector. findCardsByItem joins cards_evoitem with cards and fills partial Cards
 * objects by hand. DbExceptions are logged and give empty lists, or null for a single item.
 */
package com.obvetor.general.dao;

import android.database.Cursor;
import android.util.Log;

import com.obvetor.general.model.db.BaseData;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.model.db.Item;
import com.obvetor.general.model.db.Pass;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 装备数据库操作：BaseData打开的卡牌数据库（files/cards.sqlite）
 * 
 * 表：item（装备），item_compose（mainid由subid合成），item_pass（装备的获得关卡，pass表），
 * cards_evoitem（英雄进阶到evostr时要装备的item）
 * 
 * 查询的值都用绑定参数；只有调用者给的where片段（如 exclusive=1）原样拼进SQL。出错时返回空列表
 */
public class Equipmen_Dao {
	private static final String TAG = "Equipmen_Dao";
	private static Equipmen_Dao instance;

	private Equipmen_Dao() {
	}

	/**
	 * Created lazily; synchronized so two threads cannot each create one.
	 */
	public static synchronized Equipmen_Dao getInstance() {
		if (instance == null) {
			instance = new Equipmen_Dao();
		}
		return instance;
	}

	private static DbUtils db() {
		return BaseData.getInstance().getDbUtils();
	}

	/**
	 * Generic so callers get typed lists. A DbException is logged and becomes an empty list.
	 */
	private static <T> List<T> findAll(Selector selector) {
		try {
			return db().findAll(selector);
		} catch (DbException e) {
			Log.i(TAG, e.toString());
			return new ArrayList<T>();
		}
	}

	/**
	 * 查询的第一列（id）
	 */
	private static List<Integer> findIds(String sql, String id) {
		List<Integer> ids = new ArrayList<Integer>();
		try {
			// id is bound to the single ? in sql, and only the first column of each row is read.
			Cursor c = db().execQuery(new SqlInfo(sql, id));
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
			c.close();
		} catch (DbException e) {
			Log.i(TAG, e.toString());
		}
		// Returns whatever was collected before an error, which can be an empty list.
		return ids;
	}

	/**
	 * 全部装备
	 */
	public List<Item> find_all_Item() {
		return findAll(Selector.from(Item.class).orderBy("id"));
	}

	/**
	 * 某类型的全部装备
	 */
	public List<Item> find_All_Item_Bytype(String type) {
		return findAll(Selector.from(Item.class).where("type", "=", type).orderBy("id"));
	}

	/**
	 * 某阶的装备
	 */
	public List<Item> find_by_Color(String color) {
		return findAll(Selector.from(Item.class).where("color", "=", color).orderBy("id"));
	}

	/**
	 * 某阶某类型的装备
	 */
	public List<Item> find_by_ColorAndType(String color, String type) {
		return findAll(Selector.from(Item.class).where("color", "=", color).and("type", "=", type)
				.orderBy("id"));
	}

	/**
	 * 满足where片段（如 exclusive=1）的装备
	 */
	public List<Item> find_by_Other(String where) {
		// where is inserted as a raw expression, such as exclusive=1, and is not bound.
		return findAll(Selector.from(Item.class).expr(where).orderBy("id"));
	}

	/**
	 * 满足where片段且为某类型的装备
	 */
	public List<Item> find_by_OtherAndType(String where, String type) {
		return findAll(Selector.from(Item.class).expr(where).and("type", "=", type).orderBy("id"));
	}

	/**
	 * 某个装备，没有时返回null
	 */
	public static Item find_Item_ByID(String id) {
		try {
			// findFirst gives null when no row matches, and a DbException also gives null.
			return db().findFirst(Selector.from(Item.class).where("id", "=", id));
		} catch (DbException e) {
			Log.i(TAG, e.toString());
			return null;
		}
	}

	/**
	 * 可合成：用这个装备（subid）合成的装备
	 */
	public List<Item> findMainidBySubid(String subid) {
		List<Integer> ids = findIds("select mainid from item_compose where subid = ?", subid);
		// Two steps: collect the main ids from item_compose, then load those items. For example,
		// if item 5 is a material for items 20 and 31, the result is those two items ordered by
		// id.
		return findAll(Selector.from(Item.class).where("id", "in", ids).orderBy("id"));
	}

	/**
	 * 合成材料：合成这个装备（mainid）要用的装备
	 */
	public List<Item> findSubidByMainid(String mainid) {
		List<Integer> ids = findIds("select subid from item_compose where mainid = ?", mainid);
		// Same two steps in the other direction: the subids of this main item, then their Item
		// rows.
		return findAll(Selector.from(Item.class).where("id", "in", ids).orderBy("id"));
	}

	/**
	 * 获得途径：掉落这个装备的关卡
	 */
	public List<Pass> findPassByItem(String itemId) {
		List<Integer> ids = findIds("select pass_id from item_pass where item_id = ?", itemId);
		// Collects pass ids from item_pass, then loads the Pass rows ordered by id.
		return findAll(Selector.from(Pass.class).where("id", "in", ids).orderBy("id"));
	}

	/**
	 * 装备英雄：进阶时要装备这个装备的英雄，evostr为那一步进阶（如 紫色+1）
	 */
	public List<Cards> findCardsByItem(String itemId) {
		List<Cards> list = new ArrayList<Cards>();
		try {
			// Only id, title, icon and evostr are filled in. A hero that needs this item at
			// several evolution steps appears once per step, ordered by hero id and then by
			// cards_evoitem row id.
			Cursor c = db().execQuery(new SqlInfo("select cards.id, cards.title, cards.icon, cards_evoitem.evostr"
					+ " from cards_evoitem join cards on cards.id = cards_evoitem.card_id"
					+ " where cards_evoitem.item_id = ? order by cards.id, cards_evoitem.id", itemId));
			while (c.moveToNext()) {
				Cards card = new Cards();
				card.setId(c.getInt(0));
				card.setTitle(c.getString(1));
				card.setIcon(c.getString(2));
				card.setEvostr(c.getString(3));
				list.add(card);
			}
			c.close();
		} catch (DbException e) {
			Log.i(TAG, e.toString());
		}
		return list;
	}
}
