/*
 * Fetches the advertisement list by posting a device field to the article_adv endpoint and turning
 * the JSON array reply into Article_Adv objects with Gson. The request runs synchronously on the
 * HttpUtils instance this object holds. The parsed list is kept in a public field, so the last
 * successful result stays readable after the call.
 */
package com.obvetor.general.engine;

import android.content.Context;
import android.util.Log;

import com.obvetor.general.model.ad.Article_Adv;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
 * 《广告》引擎实现层
 * 
 */
public class AdImpl extends BaseEngine{
	//接口：article/adv
	public AdImpl(Context context) {
		super(context);
		
	}
	/**
	 * Starts as an empty list, so a call that fails before any successful parse returns this empty
	 * list rather than null.
	 */
	public List<Article_Adv> mArticle_Advs=new ArrayList<Article_Adv>();
	public String device="android";
	ResponseStream responseStream=null;
	RequestParams params=new RequestParams();
	HttpUtils http=new HttpUtils(5000);
	public List<Article_Adv> getArticle_adv(String device){
		this.device=device;
		params.addBodyParameter("device", "android");
		http.configCurrentHttpCacheExpiry(10000);//设置缓存时间
		try {
			responseStream=http.sendSync(HttpRequest.HttpMethod.POST, "http://vg.cardsite.example/api/article_adv", params);
			String responseJson=responseStream.readString();
			if(responseJson!=null){
				Gson gson=new Gson();
				//List<Article_Adv>的类型
				Type tt= new TypeToken<ArrayList<Article_Adv>>(){}.getType();  
				// The anonymous TypeToken above keeps the element type that erasure would drop
				// from a plain class literal, so Gson builds Article_Adv objects rather than
				// generic maps.
				mArticle_Advs=gson.fromJson(responseJson, tt);//将json对象转换为List集合
				//打印出解析后的集合
				Log.i("engin", mArticle_Advs.toString());
				return mArticle_Advs;
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On an HTTP or read failure the exception is only printed, and the list already held is
		// returned: empty, or the one from an earlier successful call.
		return mArticle_Advs;
	}
	
	
}
