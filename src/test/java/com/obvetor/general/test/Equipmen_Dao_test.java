/*
 * Calls four lookup methods on the Equipmen_Dao instance with fixed string IDs and logs each
 * result, or a placeholder when the DAO returns null. An empty list is not null, so it logs as []
 * rather than the placeholder. Nothing is asserted.
 */
package com.obvetor.general.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.obvetor.general.dao.Equipmen_Dao;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.model.db.Item;
import com.obvetor.general.model.db.Pass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Equipmen_Dao_test  extends AndroidTestCase {
	public void test_findSubidByMainid(){
		 Equipmen_Dao equipmenDao= Equipmen_Dao.getInstance();
		List<Item> list=equipmenDao.findSubidByMainid("53");
	if (list!=null) {
		Log.i("item", list.toString());
	}else {
		Log.i("item", "没有");
	}
	}
	public void test_findMainidBySubid(){
		 Equipmen_Dao equipmenDao= Equipmen_Dao.getInstance();
		List<Item> list=equipmenDao.findMainidBySubid("5");
	if (list!=null) {
		Log.i("item1", list.toString()+"");
	}else {
		Log.i("item1", "没有");
	}
	}
	public void test_findCardsByItem(){
		 Equipmen_Dao equipmenDao= Equipmen_Dao.getInstance();
		List<Cards> list=equipmenDao.findCardsByItem("100");
	if (list!=null) {
		Log.i("item1", list.toString()+"");
	}else {
		Log.i("item1", "没有");
	}
	}
	public void test_findPassByItem(){
		 Equipmen_Dao equipmenDao= Equipmen_Dao.getInstance();
		List<Pass> list=equipmenDao.findPassByItem("22");
	if (list!=null) {
		// Keyed and valued by name, so passes that share a name collapse: names A, B, A give two
		// entries. HashMap iteration order is unspecified, so keys may be logged in a different
		// order than the list.
		Map<String, String> mMap = new HashMap<String,String>();
		for( int i=0; i<list.size(); i++){
			mMap.put(list.get(i).getName(), list.get(i).getName());
		}
		Log.i("item1", list.toString()+"");
		for(String key : mMap.keySet()){
		    Log.i("item1key", "key= "+ key + " and value= " + mMap.get(key));
		    System.out.println("key= "+ key + " and value= " + mMap.get(key));
		}
		
		Log.i("item2", mMap.toString());
		
	}else {
		Log.i("item1", "没有");
	}
	}
}
