/*
 * Fetches article ads from AdImpl for the "ios" argument and logs the first item's image URL. An
 * empty result makes get(0) throw, which fails the test.
 */
package com.obvetor.general.test;

import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;

import com.obvetor.general.engine.AdImpl;
import com.obvetor.general.model.ad.Article_Adv;

public class Article_Adv_Test  extends AndroidTestCase {
	Context context;
	// the runner sets the context after construction, before setUp
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		context = getContext();
	}
	public void test_ariticle_adv(){
		AdImpl adImpl =new AdImpl(context);
		Article_Adv article_adv = adImpl.getArticle_adv("ios").get(0);
		Log.i("response_json--",article_adv.getImgurl());
	}
}
