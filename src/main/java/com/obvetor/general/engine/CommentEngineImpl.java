/*
 * Talks to the comment endpoints: latest-comment listing, posting, replying, reply listing, and up
 * and down votes. Each method sets a 2000 ms cache expiry on the shared HttpUtils, replaces the
 * shared params with a fresh RequestParams, and posts synchronously. It then patches known
 * irregularities in the JSON text before passing it to Gson or GsonTools. Because params,
 * responseStream and object are instance fields, calls on one instance must not overlap. Errors
 * are printed and become a null return, except that the no-argument getCommentLatest lets an
 * IOException from reading reach its caller.
 */
package com.obvetor.general.engine;

import android.content.Context;
import android.util.Log;

import com.obvetor.general.model.api.BaseBean;
import com.obvetor.general.model.api.Comment_post;
import com.obvetor.general.model.api.comments.And_reply;
import com.obvetor.general.model.api.comments.CommentList;
import com.obvetor.general.model.api.comments.MyComment_Latest;
import com.obvetor.general.utils.GsonTools;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/*
 * 评论接口的实现层
 * 
 */
public class CommentEngineImpl extends BaseEngine {
	public CommentEngineImpl(Context context) {
		super(context);
	}

	/**
	 * Path of a file in the app's private files directory; both getCommentLatest variants write
	 * the raw response stream into it.
	 */
	private String responseLogPath() {
		return new File(context.getFilesDir(), "060613.txt").getPath();
	}
	// 封装参数
	public Comment_post comment_Latest_post;
	// 请求及其读取
	ResponseStream responseStream = null;
	// HttpUtils Http请求
	HttpUtils http = new HttpUtils();
	/**
	 * Stays null until a method assigns it, so every request method creates a fresh RequestParams
	 * before adding fields.
	 */
	RequestParams params;
	// gson反解释
	public MyComment_Latest object;
	// 最近评论实现

	public MyComment_Latest getCommentLatest(Comment_post comment_Latest_post) {
		// The argument is kept in a public field for later reading; the request below sends the
		// same values.
		this.comment_Latest_post = comment_Latest_post;
		//设置缓存，2s没有刷新则重新请求数据
		http.configCurrentHttpCacheExpiry(2000);
		params = new RequestParams();
		// 向服务器的提交的参数信息
		params.addBodyParameter("user_id", comment_Latest_post.getUser_id());
		params.addBodyParameter("uuid", comment_Latest_post.getUuid());
		params.addBodyParameter("referrer_id",comment_Latest_post.getReferrer_id());
		params.addBodyParameter("number", comment_Latest_post.getNumber());
		params.addBodyParameter("page", comment_Latest_post.getPage());
		// 发送请求
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST,"http://vg.cardsite.example/comment/latest", params);
			object =new MyComment_Latest();
			try {
				//判断服务器返回的数据不为空
				if (responseStream != null) {
					//该行代码将返回的消息保存在文本文件中，供查询
					responseStream.readFile(responseLogPath());
					// 将原数据做处理，原因在于json中是数组形式
					//但是返回的是Object对象则当返回的json文本是数组
					//gson转换为bean类是会错误，通过字符串替换将json中的
					//空数组改成{}空对象，即可以转换
					String result = responseStream.readString().replace("\"reply\":[\"\"]","\"reply\":{}");
					// 每次返回都将其写入应用私有目录中
					responseStream.readFile(responseLogPath());
					// Worked example: "reply":[""] in the body becomes "reply":{}, which Gson can
					// map onto an object-typed reply. Any other reply value is left as it is.
					Log.i("最后开期评论", result);
					//转换成bean类
					object = GsonTools.changeGsonToBean(result, MyComment_Latest.class);
					// The same parsed bean is also stored in the public object field, so it stays
					// readable after the call.
					return object;
				} else {
					// Reached only when sendSync hands back no stream; HTTP and read failures
					// return null through the catch blocks below.
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} catch (HttpException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	// 最近评论实现

	public MyComment_Latest getCommentLatest() throws IOException {
		// Variant with fixed parameters: an empty user id, referrer 0, the first page of 15 items,
		// and a constant uuid. It declares IOException, so a read failure goes to the caller
		// instead of becoming null.
		http.configCurrentHttpCacheExpiry(2000);//设置缓存时间
		params = new RequestParams();
		// 向服务器的提交的参数信息
		params.addBodyParameter("user_id", "");
		params.addBodyParameter("uuid", "bf3b310d24be130921ed9dadc26d0392fb9807df");
		params.addBodyParameter("referrer_id", "0");
		params.addBodyParameter("number", "15");
		params.addBodyParameter("page", "1");
		// 发送请求
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST,	"http://vg.cardsite.example/comment/latest", params);
			if (responseStream != null) {
				object =new MyComment_Latest();
				// 将原数据做处理，原因在于json中是数据形式，但是返回的是object对象
				String result = responseStream.readString().replace("\"reply\":[\"\"]","\"reply\":{}");
				
				// 每次返回都将其写入应用私有目录中
				responseStream.readFile(responseLogPath());
				// Uses the same reply patch as the other variant, replacing [""] with an empty
				// object.
				object = GsonTools.changeGsonToBean(result, MyComment_Latest.class);
				return object;
			} else {
				return null;
			}
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		return null;

	}

	// 最新评论加1

	public And_reply add(Comment_post comment_post) {
		// Posts a new comment. Unlike the latest-comment methods, the patch here turns [""] into
		// [{}], so reply stays an array, as And_reply expects.
		http.configCurrentHttpCacheExpiry(2000);//设置缓存时间
		params = new RequestParams();
		// 向服务器的提交的参数信息
		//用户的id
		params.addBodyParameter("user_id", comment_post.getUser_id());
		//评论的文本内容
		params.addBodyParameter("content", comment_post.getContent());
		//设备
		params.addBodyParameter("device", "android");
		// 评论类型
		params.addBodyParameter("type", comment_post.getType());
		// 评论来源id
		params.addBodyParameter("referrer_id", comment_post.getReferrer_id());
		// 发送请求
		try {
			// 使用同步方式使用xutils包中的post请求
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST,	"http://vg.cardsite.example/comment/add", params);
			if (responseStream != null) {
				try {
					// 将json文本中的[""]替换为[{}]，因为
					// Gson解析json数据时传入的bean类型要与返回的json文本一致
					// 即转化为bean类时如果你的bean类是A[] array，则返回的
					// json文本也应该是这个格式"array":[{},{}]
					String result = responseStream.readString().replace("\"reply\":[\"\"]","\"reply\":[{}]");
					// A plain Gson instance is used here rather than GsonTools; the JSON text is
					// parsed straight into And_reply.
					Gson gson = new Gson();
					// 将json数据解析成bean数据
					return gson.fromJson(result, And_reply.class);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				return null;
			}
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		// Reached after an HttpException, or after a read IOException that was only printed, so
		// both failures give null.
		return null;
	}

	// 回复评论

	public And_reply reply(Comment_post comment_post) {

		// Posts a reply to an existing comment, identified by tweet_id and reply_id.
		http.configCurrentHttpCacheExpiry(2000);//设置缓存时间
		params = new RequestParams();
		// 向服务器的提交的参数信息
		params.addBodyParameter("user_id", comment_post.getUser_id());
		params.addBodyParameter("referrer_id", comment_post.getReferrer_id());
		params.addBodyParameter("content", comment_post.getContent());
		params.addBodyParameter("tweet_id", comment_post.getTweet_id());
		params.addBodyParameter("device", "android");
		
		params.addBodyParameter("reply_id", comment_post.getReply_id());
		// 发送请求
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST,"http://vg.cardsite.example/comment/reply", params);
			if (responseStream != null) {
				try {
					String o = responseStream.readString();
					o = o.replace("\"reply\":[\"\"]", "\"reply\":[{}]");
					// 只取"div>"之后的json部分
					o = StringUtils.substringAfter(o, "div>");
					// substringAfter keeps the text after the first "div>", so a body
					// "</div>{"code":0}" is parsed as {"code":0}. If "div>" does not occur, it
					// yields an empty string and the whole body is dropped before parsing.
					return GsonTools.changeGsonToBean(o, And_reply.class);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				return null;
			}

		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Lists one page of replies for a tweet_id, applies the same [""] to [{}] patch as add, and
	 * maps the result to CommentList with plain Gson.
	 */
	public CommentList replylist(Comment_post comment_post) {
		http.configCurrentHttpCacheExpiry(2000);//设置缓存时间
		params = new RequestParams();
		// 向服务器的提交的参数信息
		params.addBodyParameter("user_id", comment_post.getUser_id());
		params.addBodyParameter("tweet_id", comment_post.getTweet_id());
		params.addBodyParameter("number", comment_post.getNumber());
		params.addBodyParameter("page", comment_post.getPage());
		params.addBodyParameter("device", "android");
		// 发送请求
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST,	"http://vg.cardsite.example/comment/replylist", params);
			// Returns early when there is no stream, so the read below only runs on a real
			// response.
			if (responseStream == null) {
				return null;
			}
			try {
				String result = responseStream.readString().replace(
						"\"reply\":[\"\"]", "\"reply\":[{}]");
				Log.i("response", result);
				Gson gson = new Gson();
				return gson.fromJson(result, CommentList.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		return null;

	}
	
	/**
	 * 评论投票赞
	 */
	public BaseBean vote(Comment_post comment_post) {
		// Posts an up-vote on the comment given by id, including its type. The body is parsed as
		// it arrives into BaseBean, with no reply patch.
		http.configCurrentHttpCacheExpiry(2000);//设置缓存时间
		params = new RequestParams();
		// 向服务器的提交的参数信息
		params.addBodyParameter("device", "android");
		params.addBodyParameter("user_id", comment_post.getUser_id());
		params.addBodyParameter("id", comment_post.getId());
		params.addBodyParameter("uuid", comment_post.getUuid());
		params.addBodyParameter("type", comment_post.getType());
		// 发送请求
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST,	"http://vg.cardsite.example/comment/vote", params);
			if (responseStream != null) {
				String result = responseStream.readString();
				Log.i("response_json", result);
				return GsonTools.changeGsonToBean(result, BaseBean.class);
			} else {
				return null;
			}
		} catch (HttpException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	//评论的反对
	public BaseBean vote2(Comment_post comment_post) {
		// Mirrors vote for the opposing vote but sends no type field. HTTP and read failures are
		// printed separately, and both fall through to null.
		http.configCurrentHttpCacheExpiry(2000);//设置缓存时间
		params = new RequestParams();
		// 向服务器的提交的参数信息
		params.addBodyParameter("user_id", comment_post.getUser_id());
		params.addBodyParameter("id", comment_post.getId());
		params.addBodyParameter("uuid", comment_post.getUuid());
		params.addBodyParameter("device", "android");
		// 发送请求
		try {
			responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://vg.cardsite.example/comment/vote2",	params);
			if (responseStream == null) {
				return null;
			}
			try {
				String result = responseStream.readString();
				Log.i("response_json", result);
				return GsonTools.changeGsonToBean(result, BaseBean.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		return null;
	}
}
