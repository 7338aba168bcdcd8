/*
 * Reads hero data from the SQLite file at ConstantValue.CARDS_DB_SAVE_DIR. Most lookups go through
 * query, which opens the file read-only, maps each row with a RowReader, and then closes both
 * cursor and database. The CARD reader turns a cards row into a Cards object and is shared by
 * every hero query. Group queries first read the cards_group rows and then resolve card1 through
 * card5 with findCardsById, which opens the database once per id. Recommended equipment goes
 * through BaseData's DbUtils instead.
 */
package com.obvetor.general.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obvetor.general.ConstantValue;
import com.obvetor.general.bean.CardItemModel;
import com.obvetor.general.bean.Cards_group;
import com.obvetor.general.bean.Fuwentag;
import com.obvetor.general.model.api.hero.cards_skill;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.general.model.db.BaseData;
import com.obvetor.general.model.db.Cards;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄卡牌数据库操作：读取 ConstantValue.CARDS_DB_SAVE_DIR（files/cards.sqlite）的cards表，
 * 以及英雄的技能（cards_skill）、推荐装备（cards_rec_items）、符文（cards_fuwentag连fuwentag）、
 * 战队（cards_group，card1~card5为队里英雄的id）
 * 
 * 查询的值都用绑定参数；只有nav JSON里Class的where条件（如 class=1）原样拼进SQL
 */
public class Cards_Dao {
	private static final String TAG = "Cards_Dao";
	/**
	 * Created lazily; getInstance is synchronized so two threads cannot each create one.
	 */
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
	 * 把查询的一行读成一个对象
	 */
	private interface RowReader<T> {
		T read(Cursor c);
	}

	/**
	 * 以只读方式打开卡牌数据库，执行sql（其中的?依次绑定args），每行用reader读出，然后关闭；出错时返回已读到的行
	 */
	private static <T> List<T> query(String sql, String[] args, RowReader<T> reader) {
		List<T> list = new ArrayList<T>();
		// Opened and closed on every call, so nothing is held between queries. It is opened before
		// the try, so an open failure reaches the caller instead of being logged.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ConstantValue.CARDS_DB_SAVE_DIR, null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = null;
		try {
			c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				list.add(reader.read(c));
			}
		} catch (Exception e) {
			Log.i(TAG, sql + " : " + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
			// Inside finally, so the database closes even when the query or a reader fails.
			db.close();
		}
		return list;
	}

	/**
	 * 英雄列表（图鉴）：标题包含title_like，并满足where条件（nav JSON的Class.where，空为全部；其中的?依次绑定args），按id排序
	 */
	public static List<Cards> findAllCardsCover2_like(String title_like, String where, String... args) {
		String sql = "select * from cards where title like ?";
		if (!TextUtils.isEmpty(where)) {
			// The parentheses keep an OR inside where from loosening the title condition.
			sql = sql + " and (" + where + ")";
		}
		sql = sql + " order by id";
		// The title pattern is bound first and the args follow in order to fill the ? marks in
		// where. For example, title_like "an", where "id in (?,?)" and args {"3","7"} bind
		// {"%an%","3","7"}.
		String[] binds = new String[args.length + 1];
		// A null title_like becomes "%%", which matches every title just as "" does.
		binds[0] = "%" + (title_like == null ? "" : title_like) + "%";
		System.arraycopy(args, 0, binds, 1, args.length);
		return query(sql, binds, CARD);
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
		// Keeps the order of the input string; each id is a separate lookup with its own database
		// open.
		for (String id : commaIds.split(",")) {
			Picture picture = findbyCardId(id);
			if (picture != null) {
				list.add(picture);
			}
		}
		return list;
	}

	/**
	 * 某个英雄的图片（小图、大图），没有这个英雄时返回null
	 */
	public Picture findbyCardId(String id) {
		Cards card = findCardsById(id);
		// The icon is used as the small picture and the cover as the large one.
		return card == null ? null : new Picture(card.getIcon(), card.getCover());
	}

	/**
	 * 某个英雄的全部信息（不含技能），没有这个英雄时返回null
	 */
	public static Cards findCardsById(String id) {
		// Trimming lets ids like " 12" from a split string match. A null id becomes the text
		// "null", which matches no row, so null is returned.
		List<Cards> list = query("select * from cards where id = ?", new String[] { String.valueOf(id).trim() }, CARD);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 把英雄的技能按displayorder排好放进card的cardskills，返回这个card
	 */
	public static Cards fillSkillByCardId(Cards card) {
		// Sorted by displayorder, with ties broken by id. The result replaces the card's skill
		// list.
		card.setCardskills(query("select * from cards_skill where card_id = ? order by displayorder, id",
				new String[] { String.valueOf(card.getId()) }, new RowReader<cards_skill>() {
					@Override
					public cards_skill read(Cursor c) {
						cards_skill skill = new cards_skill();
						skill.setId(c.getInt(c.getColumnIndex("id")));
						skill.setCard_id(c.getInt(c.getColumnIndex("card_id")));
						skill.setName(getString(c, "name"));
						skill.setIcon(getString(c, "icon"));
						skill.setAwake(c.getInt(c.getColumnIndex("awake")));
						skill.setRecstr(getString(c, "recstr"));
						skill.setDesc(getString(c, "description"));
						skill.setRecorder(c.getInt(c.getColumnIndex("recorder")));
						skill.setDisplayorder(c.getInt(c.getColumnIndex("displayorder")));
						skill.setVideo(getString(c, "video"));
						return skill;
					}
				}));
		return card;
	}

	/**
	 * 英雄的推荐装备，每组一行（cards_rec_items），item1~item10依次进card_items（0为空格）
	 */
	public static List<CardItemModel> queryTuijianEquipment(String cardId) {
		try {
			// Uses the xUtils mapping of CardItemModel through BaseData's DbUtils; a DbException
			// gives an empty list.
			return BaseData.getInstance().getDbUtils()
					.findAll(Selector.from(CardItemModel.class).where("card_id", "=", cardId).orderBy("id"));
		} catch (DbException e) {
			Log.i(TAG, "queryTuijianEquipment " + cardId + " : " + e.toString());
			return new ArrayList<CardItemModel>();
		}
	}

	/**
	 * 英雄的推荐符文，按cards_fuwentag的srot排序
	 */
	public static List<Fuwentag> findFuwentagByCardid(String cardId) {
		// Only the icon is selected, and it is read as column 0. srot is the column's actual name.
		return query("select fuwentag.icon from cards_fuwentag join fuwentag on fuwentag.id = cards_fuwentag.fuwentag_id"
				+ " where cards_fuwentag.card_id = ? order by cards_fuwentag.srot, cards_fuwentag.id",
				new String[] { cardId }, new RowReader<Fuwentag>() {
					@Override
					public Fuwentag read(Cursor c) {
						Fuwentag fuwentag = new Fuwentag();
						fuwentag.setIcon(c.getString(0));
						return fuwentag;
					}
				});
	}

	/**
	 * 有这个英雄的战队，每个战队的cardList为队里的英雄（按card1~card5的顺序）
	 */
	public static List<Cards_group> find_heroGroupByCardid(String cardId) {
		// Binds cardId once and compares it with all five slot columns, so a group holding the
		// hero in any slot is returned.
		return findGroups("select * from cards_group where ? in (card1, card2, card3, card4, card5) order by id",
				new String[] { cardId });
	}

	/**
	 * 全部推荐战队，每个战队的cardList为队里的英雄（按card1~card5的顺序）
	 */
	public static List<Cards_group> find_allHeroGroup() {
		// Null args, because this SQL has no placeholders.
		return findGroups("select * from cards_group order by id", null);
	}

	private static List<Cards_group> findGroups(String sql, String[] args) {
		List<Cards_group> list = query(sql, args, new RowReader<Cards_group>() {
			@Override
			public Cards_group read(Cursor c) {
				Cards_group group = new Cards_group();
				group.setId(getString(c, "id"));
				group.setName(getString(c, "name"));
				group.setDescription(getString(c, "description"));
				group.setCard1(getString(c, "card1"));
				group.setCard2(getString(c, "card2"));
				group.setCard3(getString(c, "card3"));
				group.setCard4(getString(c, "card4"));
				group.setCard5(getString(c, "card5"));
				return group;
			}
		});
		// Runs after query has closed its cursor. Each member needs its own findCardsById call.
		for (Cards_group group : list) {
			List<Cards> cards = new ArrayList<Cards>();
			for (String id : new String[] { group.getCard1(), group.getCard2(), group.getCard3(),
					group.getCard4(), group.getCard5() }) {
				Cards card = findCardsById(id);
				// Null or unknown slot ids find no hero and are skipped, so cardList can hold
				// fewer than five heroes.
				if (card != null) {
					cards.add(card);
				}
			}
			group.setCardList(cards);
		}
		return list;
	}

	/**
	 * 把cards表当前行读成Cards；空值留空
	 */
	private static final RowReader<Cards> CARD = new RowReader<Cards>() {
		@Override
		public Cards read(Cursor c) {
			Cards card = new Cards();
			card.setId(c.getInt(c.getColumnIndex("id")));
			card.setTitle(getString(c, "title"));
			card.setCover(getString(c, "cover"));
			card.setIcon(getString(c, "icon"));
			card.setDescription(getString(c, "description"));
			card.setSource(getString(c, "source"));
			card.setSourceUrl(getString(c, "sourceurl"));
			card.setEvostr(getString(c, "evostr"));
			// recstar and class stay unset when the column is NULL, rather than becoming 0.
			int i = c.getColumnIndex("recstar");
			if (!c.isNull(i)) {
				card.setRecStar(Float.valueOf(c.getFloat(i)));
			}
			i = c.getColumnIndex("class");
			if (!c.isNull(i)) {
				card.setMyClass(Integer.valueOf(c.getInt(i)));
			}
			// 能量攻击、物理攻击、物理防御、能量防御、生命
			String[] nengliColumns = { "energy_atk", "phys_atk", "phys_def", "energy_def", "hp" };
			List<String> nenglis = new ArrayList<String>();
			for (String column : nengliColumns) {
				String value = getString(c, column);
				// A NULL stat becomes "", so the list always holds five entries in the order
				// above.
				nenglis.add(value == null ? "" : value);
			}
			card.setNenglis(nenglis);
			return card;
		}
	};

	private static String getString(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// SQL NULL maps to Java null. A column missing from the result gives index -1, and the
		// resulting error is caught and logged by query.
		if (c.isNull(i)) {
			return null;
		}
		return c.getString(i);
	}
}
