/*
 * Sends form posts that always carry device=android, using blocking sendSync calls.
 */
package com.obvetor.general.getjson;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class retuen_json {

	// 获取验证码
	public static ResponseStream getCode(String url) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("device", "android");
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, params);
	}
	
	//获取baby列表
	public static ResponseStream getBabyList(String url,String type,int start){
		RequestParams params = new RequestParams();
		params.addBodyParameter("device", "android");
		params.addBodyParameter("type", type);
		// start is sent as decimal text; if the request fails, the HttpException is printed and
		// null is returned.
		params.addBodyParameter("start", start+"");
		HttpUtils httpUtils=new HttpUtils();
		try {
			return httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, params);
		} catch (HttpException e) {
			e.printStackTrace();
			return null;
		}
	}

}
