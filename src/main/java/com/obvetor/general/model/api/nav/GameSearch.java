/*
 * Serializable search result: one page of GameInfo players and the Pager for that page. Both parts
 * are Serializable too, so the whole object can go into a Bundle.
 */
package com.obvetor.general.model.api.nav;

import java.io.Serializable;
import java.util.List;

/**
 * 玩家查询结果：一页玩家资料与分页信息
 */
public class GameSearch implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<GameInfo> list;
	private Pager pager;

	public List<GameInfo> getList() {
		return list;
	}

	public Pager getPager() {
		return pager;
	}

	@Override
	public String toString() {
		return "GameSearch [list=" + list + ", pager=" + pager + "]";
	}

}
