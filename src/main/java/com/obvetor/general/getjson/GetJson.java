/*
 * Wraps blocking xUtils HTTP calls for search, article collections, comments and the message
 * inbox. Each method builds a fresh HttpUtils and a RequestParams body, sends it synchronously and
 * either hands back the raw ResponseStream or reads the body and maps it to a model through
 * GsonTools. No state is kept between calls, except that getWebComent reads the static image path
 * list in ImageUtils. Failures are caught and turned into null or "0", except in showWords, which
 * passes HttpException to the caller. sendSync blocks until the reply arrives, so callers must run
 * these off the Android main thread.
 */
package com.obvetor.general.getjson;

import android.text.TextUtils;
import android.util.Log;

import com.obvetor.general.model.api.MailboxMsgBean;
import com.obvetor.general.model.api.MessageBean;
import com.obvetor.general.model.api.Strongest_Card.ArticleCommentModel;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.ImageUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GetJson {
	/**
	 * 获得分享的图片的连接路径
	 * 
	 * @param path
	 * @return
	 * @throws HttpException
	 */
	public static ResponseStream showWords(String path) throws HttpException {
		// Unlike the other methods here, a failed GET is not caught: the HttpException reaches the
		// caller.
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.sendSync(HttpRequest.HttpMethod.GET,path);
	}

	//攻略的搜索
	public static ResponseStream getSearchNei( String url, String keywords,
			int page) {

		// The page number is sent as decimal text, so page 2 becomes the body field "page"="2"; a
		// failed request yields null rather than an exception.
		RequestParams params = new RequestParams();
		params.addBodyParameter("keywords", keywords);
		params.addBodyParameter("page", page + "");

		try {
			HttpUtils httpUtils = new HttpUtils();
			return httpUtils.sendSync(HttpRequest.HttpMethod.POST,url,params);
		} catch (HttpException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 获 取收藏攻略
	 * 
	 * @param showWords
	 * @param user_id
	 * @param url
	 * @return
	 */
	public static ResponseStream getCollect(String showWords, String user_id,
			String url) {

		// showWords is the endpoint the request goes to, while url travels only as a body field
		// beside the fixed type "article".
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", "article");
		params.addBodyParameter("url",  url);

		try {
			HttpUtils httpUtils = new HttpUtils();
			return httpUtils.sendSync(HttpRequest.HttpMethod.POST, showWords,
					params);
		} catch (HttpException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * userid-user_id type-article page-页数
	 * 
	 * @param showWords
	 * @param user_id
	 * @return
	 */
	public static ResponseStream getCollectlist(String showWords,
			String user_id, String page) {

		// page is forwarded unchanged as a string, so the caller chooses its format.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", "article");
		params.addBodyParameter("page", page);

		try {
			HttpUtils httpUtils = new HttpUtils();
			return httpUtils.sendSync(HttpRequest.HttpMethod.POST, showWords,
					params);
		} catch (HttpException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 添加评论
	 * @param user_id
	 * @param content
	 * @param url
	 * @return
	 */
	public static ResponseStream getWebComent(String user_id,String content,String url) {
		Log.i("dev_k", "url:"+url);
		// A null or empty content is swapped for a fixed default text, so the request always
		// carries a content field.
		String newcontent=content;
		
		if(TextUtils.isEmpty(newcontent)){
			newcontent="分享图片";
		}
		// This client uses a 10000 ms timeout instead of the library default.
		HttpUtils httpUtils=new HttpUtils(10000);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("content", newcontent);
		params.addBodyParameter("referrer_id", url);
		// num counts only the files actually attached, so skipped entries leave no gaps: for urls
		// ["a", "", "b"] the fields are Filedata1=a and Filedata2=b.
		int num = 0;
        for(int i = 0; i < ImageUtils.urls.size(); i++) {
            String headPath = ImageUtils.urls.get(i);
           if(headPath!=null&&!headPath.equals("")){
        	   File headerImg = new File(headPath);
        	   Log.i("dev_p",headerImg+"path:"+headPath);
        	   params.addBodyParameter("Filedata"+(++num), headerImg);	
           }
        }
        
		// Both HttpException and any other exception are logged and fall through to the null
		// return.
		try {
		return httpUtils.sendSync(HttpRequest.HttpMethod.POST,"https://ucenter.site.example/client/comment/add",params);
		} catch (HttpException e) {
			e.printStackTrace();
			Log.e("dev_k", "HttpException:"+e.getMessage());
		} catch (Exception e) {
			Log.e("dev_k", "Exception:"+e.getMessage());
		}
		
		return null;
	} 
	/**
	 * 获取所有评论
	 * @param user_id
	 * @param uuid
	 * @param referrer_id
	 * @return
	 */
	public static ArticleCommentModel getAllWebComent(String user_id,String uuid,String referrer_id,Pager page) {
		ArticleCommentModel bean=null;
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("uuid", uuid);		
		params.addBodyParameter("referrer_id", referrer_id);
		// page must be non-null, because its getters run before the try block and nothing guards
		// them.
		params.addBodyParameter("number", page.getPage_size());		
		params.addBodyParameter("page", page.getPage());
		HttpUtils httpUtils=new HttpUtils();
		try {
			ResponseStream result=httpUtils.sendSync(HttpRequest.HttpMethod.POST,"https://ucenter.site.example/client/comment",params);
			// An empty body skips parsing and leaves bean null, so null means no data or a failed
			// request.
			String valueString=result.readString();
			
			if(!TextUtils.isEmpty(valueString)){
			
			bean = GsonTools.changeGsonToBean(valueString, ArticleCommentModel.class);
			
			return bean;
			
			} 
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;	
		
	}  
	

	/**
	 * 回复评论
	 * @param user_id
	 * @param referrer_id
	 * @param content
	 * @param tweet_id
	 * @param reply_id
	 * @return
	 */
	public static ArticleCommentModel getAllWebComent_back(String user_id,String referrer_id,String content,String tweet_id,String reply_id) {
		// Reply to a comment: the same read-and-parse path as getAllWebComent, with the same null
		// result on an empty body or a caught exception.
		ArticleCommentModel bean=null;
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("referrer_id", referrer_id);
		params.addBodyParameter("content", content);		
		params.addBodyParameter("tweet_id", tweet_id);
		params.addBodyParameter("reply_id", reply_id);
		HttpUtils httpUtils=new HttpUtils();
		try {
			ResponseStream result=httpUtils.sendSync(HttpRequest.HttpMethod.POST,"https://ucenter.site.example/client/comment/reply",params);
			String valueString=result.readString();
			Log.i("dev_k", "回复json:"+valueString);
			if(!TextUtils.isEmpty(valueString)){
			
			bean = GsonTools.changeGsonToBean(valueString, ArticleCommentModel.class);
			
			return bean;
			
			} 
		} catch (HttpException e) {
			e.printStackTrace();
			Log.i("One",e.toString()); 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;	
		
	}  
	/**
	 * 获取消息总的条数
	 * @param user_id
	 * @param uuid
	 * @return
	 */
	public static String UserMesCount(String user_id,String uuid){
		Log.i("dev_k", "params："+user_id+" uuid:"+uuid);
	String count="";
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("domain", "xvrong");
		params.addBodyParameter("uuid", uuid);
		try {
			HttpUtils httpUtils=new HttpUtils(10000);
			ResponseStream result=httpUtils.sendSync(HttpRequest.HttpMethod.POST,"https://ucenter.site.example/client/message/count",params);
			String data=result.readString();
			Log.i("dev_m", data);
			// The reply must be a JSON object shaped like {"data":{"count":...}}; getString turns
			// a number into text, so {"data":{"count":3}} gives "3".
			Object json=new JSONTokener(data).nextValue();
			JSONObject person=(JSONObject)json;
			System.out.println("person======="+person );
			JSONObject order = person.getJSONObject("data");
			count=order.getString("count");
			
			Log.i("dev_m", "count:"+count);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a network error, a top-level array (which makes the cast throw)
			// or a missing key, makes the method return "0" rather than null.
			count="0";
			Log.e("dev_k",e.getMessage()); 
		} 
		return count;
	
	
		
	}
	
	public static String delMessage(String user_id,String uuid,String id) {
		// result stays null and is returned only when a caught exception skips the early return of
		// the raw body.
		String result=null;
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("uuid", uuid);		
		params.addBodyParameter("id", id);
		params.addBodyParameter("domain", "xvrong");
		HttpUtils httpUtils=new HttpUtils();
		try {
			ResponseStream responseStream=httpUtils.sendSync(HttpRequest.HttpMethod.POST,"https://ucenter.site.example/client/message/delete",params);
			return responseStream.readString();
		} catch (HttpException e) {
			e.printStackTrace();
			Log.e("dev_k", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("dev_k", e.getMessage());
		} 
		return result;
		
	}
	
	public static String readMseeage(String user_id,String uuid,String id) { 
		// Marks a message as read; as in delMessage, the reply text is returned unparsed, or null
		// after a caught failure.
		String result=null;
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("uuid", uuid);		
		params.addBodyParameter("id", id);		
		params.addBodyParameter("domain", "xvrong");		
		HttpUtils httpUtils=new HttpUtils();
		try {
			ResponseStream responseStream= httpUtils.sendSync(HttpRequest.HttpMethod.POST,"https://ucenter.site.example/client/message/read",params); 
			return responseStream.readString();
		} catch (HttpException e) {
			e.printStackTrace();
			Log.e("dev_k",e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("dev_k",e.getMessage());
		} 
		return result;
		
	} 
	
	
/**
 * 获取所有消息列表
 * @param user_id
 * @param uuid
 * @return
 */
	public static MailboxMsgBean getAllMailboxList(String user_id,String uuid,Pager page) {
		MailboxMsgBean bean=null;
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("domain", "xvrong");
		params.addBodyParameter("number", page.getPage_size());
		params.addBodyParameter("page", page.getPage());
		params.addBodyParameter("uuid", uuid);		
		
		try {
			// A 5000 ms timeout applies here, shorter than in the comment calls.
			HttpUtils httpUtils=new HttpUtils(5000);
			ResponseStream responseStream=httpUtils.sendSync(HttpRequest.HttpMethod.POST,"https://ucenter.site.example/client/message",params);
			String valueString=responseStream.readString();
			Log.i("dev_k", "消息json:"+valueString);
			if(!TextUtils.isEmpty(valueString)){
			
			bean = GsonTools.changeGsonToBean(valueString, MailboxMsgBean.class);
			
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("dev_k", e.toString());
		} 
		return bean;
		
		
		
	}
	/**
	 * 消息--详情
	 * @param user_id
	 * @param id
	 * @param uuid
	 * @return
	 */
	public static MessageBean mailBoxDetalis(String user_id,String id,String uuid) {
		MessageBean bean=null;
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("id", id);		
		params.addBodyParameter("uuid", uuid);
		params.addBodyParameter("domain", "xvrong");
		try {
			HttpUtils httpUtils=new HttpUtils(5000);
			ResponseStream responseStream=httpUtils.sendSync(HttpRequest.HttpMethod.POST,"https://ucenter.site.example/client/message/detail",params);
			String valueString=responseStream.readString();
			Log.i("dev_k", "消息json:"+valueString);
			if(!TextUtils.isEmpty(valueString)){
			
			bean = GsonTools.changeGsonToBean(valueString, MessageBean.class);
			
			return bean;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("dev_k", e.toString());
		} 
		
		
		// Null is returned both for an empty body and after a caught exception.
		return null;
		
		
	}
}
