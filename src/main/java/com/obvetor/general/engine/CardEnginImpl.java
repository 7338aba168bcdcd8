/*
 * Wraps the card-guide and card-comment endpoints. Each public method builds a fresh
 * RequestParams, posts it synchronously through the shared HttpUtils, and maps the JSON reply to a
 * bean through GsonTools or org.json. The params, responseStream and http fields are shared by
 * every method, so calls on one instance must not overlap. Failures are printed and logged, and
 * the caller gets null (or "0" for the comment count) instead of an exception. Some methods also
 * copy their arguments into the public user_id, ids_id and ids fields.
 */
package com.obvetor.general.engine;

import android.content.Context;
import android.util.Log;

import com.obvetor.general.model.api.CommentCards;
import com.obvetor.general.model.api.CommentCardsPost;
import com.obvetor.general.model.api.Mycards;
import com.obvetor.general.model.api.Mycardsupdate;
import com.obvetor.general.model.api.nav.CommentBean;
import com.obvetor.general.model.api.nav.GoodBean;
import com.obvetor.general.model.api.nav.NewCommentBean;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.model.api.nav.ReplyCommentBean;
import com.obvetor.general.utils.AppUtils;
import com.obvetor.general.utils.GsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 攻略部分的数据请求类
 *
 */
public class CardEnginImpl extends BaseEngine {
	public CardEnginImpl(Context context) {
		super(context);
	}
	
	ResponseStream responseStream = null;
	RequestParams params = new RequestParams();// 每个请求方法开头都换成新的，参数不带到下一次请求
	/**
	 * Built with 5000 as its timeout in milliseconds and reused by every request method of this
	 * instance.
	 */
	HttpUtils http = new HttpUtils(5000);
	
	// 攻略页数据请求
	public List<CommentCards> getCommentCards(List<CommentCardsPost> ids) {
		params = new RequestParams();
		this.ids = ids;
		http.configCurrentHttpCacheExpiry(10000);//设置缓存时间	
		params.addBodyParameter("device", "android");
		// The whole list is serialized into one JSON string and sent as the single ids form field.
		String JSON = GsonTools.createGsonString(ids);
		params.addBodyParameter("ids", JSON);
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://vg.cardsite.example/api/CommentCards", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		// Null is returned when no response stream is available or when reading it throws an
		// IOException.
		List<CommentCards> mCommentCards = null;
		try {
			if(responseStream!=null){
				responseStream.readString();
				mCommentCards=new ArrayList<CommentCards>();
				//将json串转换为bean类
				mCommentCards = GsonTools.changeGsonToList(responseStream.readString() , CommentCards.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mCommentCards;
		
	}
	
	// 战友加入数据源拉取
	public String user_id;
	public String ids_id;
	public List<CommentCardsPost> ids;

	/**
	 * Fetches the joined-cards data for one user; only the user_id field is sent.
	 */
	public Mycards getMycards(String user_id) {
		params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		http.configCurrentHttpCacheExpiry(10000);//设置缓存时间
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://vg.cardsite.example/api/mycards", params);
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		Mycards message = null;
		try {
			if (responseStream != null) {
				String content = responseStream.readString();
				//去掉转义符以及数组两侧多余的引号
				content = content.replace("\\", "");
				// Worked example: a body {"list":"[{\"a\":1}]"} loses its backslashes to become
				// {"list":"[{"a":1}]"}, then these two replacements turn it into
				// {"list":[{"a":1}]}, a real array Gson can map. Backslashes are removed
				// everywhere in the body, not only inside such embedded arrays.
				content = content.replace("\"["  , "["); 
				content = content.replace("]\"" , "]");
				Log.i("respos", content);
				message = GsonTools.changeGsonToBean(content , Mycards.class);
				Log.i("respos1", message.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return message;
	}

	// 战友加入
	public Mycardsupdate getMycardsupdate(String user_id, String ids_id) {
		// Two failure paths both end in null: the inner catch covers reading the body, and the
		// outer catch covers the request itself.
		params = new RequestParams();
		this.user_id = user_id;
		this.ids_id = ids_id;

		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("ids", ids_id);
		params.addBodyParameter("device", "android");

		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://vg.cardsite.example/api/mycardsupdate", params);

			Mycardsupdate question = null;
			try {
				if (responseStream != null) {
					String content = responseStream.readString();
					question = GsonTools.changeGsonToBean(content, Mycardsupdate.class);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return question;

		} catch (HttpException e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Sends a like for the comment identified by reply_id to the user-center service. The uuid
	 * field carries whatever AppUtils.getAppFilesDir returns for this context.
	 */
	public GoodBean resposeCardDood(String user_id, String reply_id) {
		params = new RequestParams();
		this.user_id = user_id;
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("reply_id", reply_id);
		params.addBodyParameter("device", "android");
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ucenter.cardsite.example/client/comment/good", params);
			Log.e("wen", responseStream.readString());
			return GsonTools.changeGsonToBean(responseStream.readString(), GoodBean.class);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("huang", e.getMessage());
		}
		return null;
	}
	public String resposeCommentCount(String referrer_id) {
		params = new RequestParams();
		// The numeric card id is formatted into the card page address, so "42" becomes the
		// cards/42.html page. Integer.valueOf runs before the try, so a non-numeric id throws
		// NumberFormatException straight to the caller.
		params.addBodyParameter("referrer_id", String.format("http://vg.cardsite.example/cards/%d.html", Integer.valueOf(referrer_id)));
		params.addBodyParameter("device", "android");
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ucenter.cardsite.example/client/comment/count", params);
			String str = responseStream.readString();
			Log.i("wen", str);
			JSONTokener jsonParser = new JSONTokener(str);
			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
			JSONObject person = (JSONObject) jsonParser.nextValue();
			System.out.println("person=======" + person);

			// Expects an object whose data member holds count. A missing key or a non-object reply
			// throws inside the try, and the method then returns "0".
			String count = person.getJSONObject("data").getString("count");

			Log.i("wen", "count:" + count);

			return count;

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("huang", e.getMessage());
		}
		// "0" is the fallback for any failure inside the try, so callers cannot tell an error from
		// a real count of zero.
		return "0";
	}

	/**
	 * Posts a new comment on a card page. The referrer_id is built the same way as in
	 * resposeCommentCount, so a non-numeric id throws before the request is sent; failures during
	 * the request or parsing return null.
	 */
	public NewCommentBean addCardComment(String user_id, String content, String referrer_id) {
		params = new RequestParams();

		this.user_id = user_id;
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("content", content);
		params.addBodyParameter("referrer_id", String.format("http://vg.cardsite.example/cards/%d.html", Integer.valueOf(referrer_id)));
		params.addBodyParameter("device", "android");
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ucenter.cardsite.example/client/comment/add", params);
			Log.i("wen", responseStream.readString());

			String jsonData = responseStream.readString();
			return GsonTools.changeGsonToBean(jsonData, NewCommentBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("huang", e.getMessage());
		}
		return null;
	}

	/**
	 * args must hold at least five values in this order: user id, card id, content, tweet_id,
	 * reply_id. Fewer values throw ArrayIndexOutOfBoundsException before any request is made, and
	 * args[1] must parse as an integer.
	 */
	public ReplyCommentBean replyCardComment(String... args) {
		params = new RequestParams();

		params.addBodyParameter("user_id", args[0]);
		params.addBodyParameter("referrer_id", String.format("http://vg.cardsite.example/cards/%d.html", Integer.valueOf(args[1])));
		params.addBodyParameter("content", args[2]);
		params.addBodyParameter("tweet_id", args[3]);
		params.addBodyParameter("reply_id", args[4]);
		params.addBodyParameter("device", "android");
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ucenter.cardsite.example/client/comment/reply", params);
			Log.i("wen", responseStream.readString());

			return GsonTools.changeGsonToBean(responseStream.readString(), ReplyCommentBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("huang", e.getMessage());
		}
		return null;
	}

	/**
	 * Fetches one page of comments for a card. Here referrer_id is already an int, so building the
	 * page address cannot fail. The number and page fields come from the pager's page size and
	 * page index.
	 */
	public CommentBean CardCommentList(String userId, int referrer_id, Pager pager) {
		params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		String url = String.format("http://vg.cardsite.example/cards/%d.html", referrer_id);
		params.addBodyParameter("referrer_id", url);
		params.addBodyParameter("number", pager.getPage_size());
		params.addBodyParameter("page", pager.getPage());
		params.addBodyParameter("device", "android");
		params.addBodyParameter("uuid", AppUtils.getAppFilesDir(context));

		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://ucenter.cardsite.example/client/comment", params);
			Log.i("wen", responseStream.readString());
			return GsonTools.changeGsonToBean(responseStream.readString(), CommentBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("huang", e.getMessage());
		}
		return null;
	}
	
}
