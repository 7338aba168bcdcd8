/*
 * Favorites response: a result list of CollectResultModel, which is null when absent.
 */
package com.obvetor.general.model.api.nav;

import java.util.List;

/**
 * 收藏列表（favorite_list接口）
 */
public class CollectModel {
	private List<CollectResultModel> result;

	public List<CollectResultModel> getResult() {
		return result;
	}
}
