/*
 * Instrumentation checks that call the app's engine classes for navigation, notes, cards, rankings
 * and comments with fixed arguments and log what comes back. Nothing is asserted, so a method
 * fails only when an exception escapes it. Each method builds its own engine from the context set
 * in setUp. JUnit 3 runs every test method on a fresh instance, so the comment_post field starts
 * as the blank object from its initializer in each test. getuuid derives a device-based UUID that
 * the comment tests put on the User instance and into requests.
 */
package com.obvetor.general.test;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.test.AndroidTestCase;
import android.util.Log;

import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.engine.CommentEngineImpl;
import com.obvetor.general.engine.NavEngineImpl;
import com.obvetor.general.engine.NoteEngineImpl;
import com.obvetor.general.engine.StrongestEngineImpl;
import com.obvetor.general.model.api.AppUp;
import com.obvetor.general.model.api.BaseBean;
import com.obvetor.general.model.api.CommentCards;
import com.obvetor.general.model.api.CommentCardsPost;
import com.obvetor.general.model.api.Comment_post;
import com.obvetor.general.model.api.Mycardsupdate;
import com.obvetor.general.model.api.NavUpdate;
import com.obvetor.general.model.api.Notecards;
import com.obvetor.general.model.api.Notedone;
import com.obvetor.general.model.api.Notelist;
import com.obvetor.general.model.api.Strongest_Card.Strongest_card;
import com.obvetor.general.model.api.Update;
import com.obvetor.general.model.api.comments.And_reply;
import com.obvetor.general.model.api.comments.MyComment_Latest;
import com.obvetor.general.model.api.strongest_group.Strongest_group;
import com.obvetor.login.model.User;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DaoTaTest  extends  AndroidTestCase{
	Context context;
	/**
	 * Shared request object. testreply sends it without setting any field, while testreplylist,
	 * testvote and testvote2 fill in their own fields first, and testadd replaces it outright.
	 */
	Comment_post comment_post =new Comment_post();

	// the runner sets the context after construction, before setUp
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		context = getContext();
	}
	
	public void TestNavUpdate(){
		NavEngineImpl  nav= new NavEngineImpl(context);
		NavUpdate navString = nav.getNavUpdate(1);
		LogUtils.i("response_json--"+navString.toString());
	}
	public void TestGetUpdate(){
		Update navString = new NavEngineImpl(context).getUpdate(146);
		LogUtils.i("response_json"+navString);
	}
	public void TestGetversion(){
		Log.i("response_json--",new NavEngineImpl(context).getversion("1.0").toString());
	}
	public void TestGetAPPVersion(){
		AppUp result = new NavEngineImpl(context).getAppVersion("1.0");
		Log.i("response_json--",result.toString()+"**************");
	}
	public void TestgetNotecards(){
		// The notes engine takes the card IDs as one comma-separated string rather than a list.
		Notecards result = new NoteEngineImpl(context).getNotecards("40,33,29,20,21,1,3,4,5");
		
		LogUtils.i("response_json--"+result);
	}
	
	public void TestgetNotelist(){
		Notelist result = new NoteEngineImpl(context).getNotelist("9cb4c022a95dedb271572477d93d3679d67ffb01");
		LogUtils.i("response_json--"+result);
	}
	public void TestgetNotedone(){
		Notedone result = new NoteEngineImpl(context).getNotedone("9cb4c022a95dedb271572477d93d3679d67ffb01");
		LogUtils.i("response_json--"+result);
	}
	public void testgetCommentCards(){
		List<CommentCardsPost> ids=new ArrayList<CommentCardsPost>();
		// i runs from 0 through 6 inclusive, so seven CommentCardsPost objects are sent, each with
		// i in all three constructor slots.
		for (int i = 0; i <= 6; i++) {
		 CommentCardsPost ccp =new CommentCardsPost(i, i, i);
		 ids.add(ccp);
		}
		CardEnginImpl  nav= new CardEnginImpl(context);
		List<CommentCards> list = nav.getCommentCards(ids);
		LogUtils.i("response+++="+list.toArray().toString());
	}
	public void testgetMycards(){
		Log.i("response_json--",new CardEnginImpl(context).getMycards("6b273c7e1a4e2dd68c5072f4b4a3adda").toString());
	}
	public void testgetMycardsupdate(){
		Mycardsupdate result = new CardEnginImpl(context).getMycardsupdate("9cb4c022a95dedb271572477d93d3679d67ffb01", "1,2,3,4,5");
		LogUtils.i("response_json--"+result);
	}
	public void testgetStrongest_card(){
		StrongestEngineImpl  nav = new StrongestEngineImpl(context);
		// get(0) throws if the engine's result is empty.
		List<Strongest_card> list=nav.getStrongest_card(-1);
		Strongest_card  strongest_card =list.get(0);
		strongest_card.getCard_id();
		LogUtils.i("testgetStrongest_card()"+list.toString());
	}
	
	public void getStrongest_group(){
		List<Strongest_group> list = new StrongestEngineImpl(context).getStrongest_group(-1);
		// get(0) here also assumes the engine returns a non-empty list.
		LogUtils.i("response_json"+list.get(0).getPoints());
	}
	
	public void TestCommentEngineImpl_last(){
	CommentEngineImpl commentEngineImpl=new CommentEngineImpl(context);
	// The UUID is stored on the User returned by getInstance and read straight back, so the
	// request carries the value getuuid computed.
	User user = User.getInstance();
	user.setUuid(getuuid());
	
	Comment_post comment_post=new Comment_post("6b273c7e1a4e2dd68c5072f4b4a3adda", user.getUuid(), "0", "15","1");
	MyComment_Latest myComment_Latest =commentEngineImpl.getCommentLatest(comment_post);

	// A null response is silently skipped; getData().getSource() is only reached for a non-null
	// result.
	if (myComment_Latest!=null) {	
		LogUtils.i("response_json**************"+myComment_Latest.getData().getSource().toString()+"responseEnd***********");
	}
		
	}
	public void TestCommentEngineImpl_last2() throws IOException{
		CommentEngineImpl commentEngineImpl=new CommentEngineImpl(context);
		User user = User.getInstance();
		user.setUuid(getuuid());
		
		Comment_post comment_post=new Comment_post("dfea8406107f0a1b6e1ce133d269a961", user.getUuid(), "0", "15","1");
		MyComment_Latest myComment_Latest =commentEngineImpl.getCommentLatest();
		Log.i("response_json", "response_json**************"+myComment_Latest.toString()+"responseEnd***********");
		
	}
	
	public void testadd(){
		CommentEngineImpl commentEngineImpl=new CommentEngineImpl(context);
		// A fresh Comment_post replaces the field, so only the four values set below go into add.
		comment_post=new Comment_post();
		comment_post.setUser_id("e5378e359ff420cc65a80e147d977b97");
		comment_post.setContent("嘿嘿");
		comment_post.setType("1");
		comment_post.setReferrer_id("9");
		And_reply result =commentEngineImpl.add(comment_post);
		LogUtils.i("response_ADD**************"+result+"responseEnd***********");
	}
	public void testreply(){
		CommentEngineImpl commentEngineImpl=new CommentEngineImpl(context);
		// comment_post here is still the field's blank initial object, since this method runs on
		// its own instance.
		And_reply result =commentEngineImpl.reply(comment_post);
		LogUtils.i("response_json**************"+result+"responseEnd***********");
	}
	
	public void  testreplylist(){
		CommentEngineImpl commentEngineImpl=new CommentEngineImpl(context);
		comment_post.setUser_id("e5378e359ff420cc65a80e147d977b97");
		comment_post.setTweet_id("332");
		comment_post.setNumber("15");
		comment_post.setPage("0");
		Log.i("add", commentEngineImpl.replylist(comment_post).toString());
	}
	public void  testvote(){
		CommentEngineImpl commentEngineImpl=new CommentEngineImpl(context);
		User user = User.getInstance();
		user.setUuid(getuuid());
		comment_post.setUser_id("e5378e359ff420cc65a80e147d977b97");
		comment_post.setId("9");
		comment_post.setType("1");
		// getuuid is called again here and returns the same string as above, because it is derived
		// only from values of the device.
		comment_post.setUuid(getuuid());
		Log.i("add", commentEngineImpl.vote(comment_post).toString());
	}
	public void  testvote2(){
		CommentEngineImpl commentEngineImpl=new CommentEngineImpl(context);
		User user = User.getInstance();
		user.setUuid(getuuid());
		comment_post.setUser_id("e5378e359ff420cc65a80e147d977b97");
		comment_post.setId("25");
		comment_post.setUuid(getuuid());
		// The same BaseBean is logged twice, once through android.util.Log and once through
		// LogUtils.
		BaseBean baseBean = commentEngineImpl.vote2(comment_post);
		Log.i("add", baseBean.toString());
		LogUtils.i("response_json**************"+baseBean+"responseEnd***********");
	}
	

	public String getuuid(){
		
		// Reading the device ID and SIM serial needs the phone-state permission on the test app;
		// without it these calls throw SecurityException.
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Prefixing with "" turns a null result into the text "null", so a missing ID still hashes
		// instead of causing a NullPointerException.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContext().getContentResolver(),
		Settings.Secure.ANDROID_ID);
		// The hash of androidId becomes the high 64 bits. The low 64 bits put the hash of tmDevice
		// in their upper half and OR in the hash of tmSerial. The same inputs always give the same
		// UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(), 
			    ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		Log.i("engine_uuId",deviceUuid.toString());
		return deviceUuid.toString();
	}
	
}
