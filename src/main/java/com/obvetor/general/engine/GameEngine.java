/*
 * Issues blocking xUtils HTTP requests for game data: a filtered search, two kinds of initial
 * data, and saving one player's game info. Every request starts with user_id and uuid from the
 * constructor's strs, plus device "android". It then reads the body as text and, except in the
 * save call, turns it into a bean through GsonTools. An HttpException makes a method return null
 * at once, and an IOException while reading leaves the result null, so callers must check for
 * null. Each call overwrites the responseStream field and blocks until the server answers.
 */
package com.obvetor.general.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvetor.general.model.api.nav.AddUpGameInitBean;
import com.obvetor.general.model.api.nav.GameInfo;
import com.obvetor.general.model.api.nav.GameInitBean;
import com.obvetor.general.model.api.nav.GameSearchBean;
import com.obvetor.general.utils.GsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

/**
 * 游戏信息相关请求
 */
public class GameEngine extends BaseEngine {

    /**
     * Built with 5000, the xUtils connection timeout in milliseconds, for every request of this
     * instance.
     */
    private HttpUtils http;
    /**
     * Holds the stream of the most recent request; each method replaces it before reading.
     */
    private ResponseStream responseStream;
    private RequestParams params;
    /**
     * Index 0 is sent as user_id and index 1 as uuid, so the constructor must receive at least two
     * values or every request throws ArrayIndexOutOfBoundsException.
     */
    private String[] strs;


    public GameEngine(Context context, String... strs) {
        super(context);
        http = new HttpUtils(5000);
        this.strs = strs;
    }

    //查询游戏信息，"全部"表示不限条件
    public GameSearchBean SearchGameInit(String... strings) {
        // strings must have at least four elements, since indices 1 to 3 are read. The replacement
        // writes into the caller's array: {a, "全部", "全部", "2"} becomes {a, "", "", "2"} and sends
        // grade "", level "", page "2". TextUtils.equals treats null as unequal to the literal, so
        // a null is passed on unchanged.
        if (TextUtils.equals(strings[1], "全部")) {
            strings[1] = "";
        }

        if (TextUtils.equals(strings[2], "全部")) {
            strings[2] = "";
        }
        http.configCurrentHttpCacheExpiry(10 * 1000);
        // This local params shadows the field, so this request leaves the field used by the other
        // methods unchanged.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", strs[0]);
        params.addBodyParameter("uuid", strs[1]);
        params.addBodyParameter("device", "android");

        params.addBodyParameter("grade", strings[1]);
        params.addBodyParameter("level", strings[2]);
        params.addBodyParameter("page", strings[3]);

        try {
            // If this throws, the error is logged and null returned before the stream is read.
            responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://api.example/gameinfo/search", params);
        } catch (HttpException e1) {
            Log.e("engine", e1.getMessage() + "");
            e1.printStackTrace();
            return null;
        }
        GameSearchBean gameSearchBean = null;
        if (responseStream != null) {
            try {
                String jsondata = responseStream.readString();
                Log.i("jsondata", jsondata);
                gameSearchBean = GsonTools.changeGsonToBean(jsondata, GameSearchBean.class);

            } catch (IOException e) {
                Log.e("engine", e.getMessage() + "");
                e.printStackTrace();
            }
        }

        return gameSearchBean;

    }

    /**
     * 获取玩家信息的初始数据
     */
    public GameInitBean getGameInit() {
        // GET request carrying only the three identity parameters.
        http.configCurrentHttpCacheExpiry(10 * 1000);
        params = new RequestParams();

        params.addBodyParameter("user_id", strs[0]);
        params.addBodyParameter("uuid", strs[1]);
        params.addBodyParameter("device", "android");
        try {
            responseStream = http.sendSync(HttpRequest.HttpMethod.GET, "http://api.example/gameinfo/s_init", params);
        } catch (HttpException e1) {
            Log.e("engine", e1.getMessage() + "");
            e1.printStackTrace();
            return null;
        }
        GameInitBean gameInitBean = null;
        if (responseStream != null) {
            try {
                String jsondata = responseStream.readString();
                Log.i("engine", "jsondata：" + jsondata);
                gameInitBean = GsonTools.changeGsonToBean(jsondata, GameInitBean.class);
            } catch (IOException e) {
                Log.e("engine", e.getMessage() + "");
                e.printStackTrace();
            }
        }
        return gameInitBean;

    }


    public AddUpGameInitBean addUpGameInit() {
        http.configCurrentHttpCacheExpiry(10 * 1000);
        params = new RequestParams();

        params.addBodyParameter("user_id", strs[0]);
        params.addBodyParameter("uuid", strs[1]);
        params.addBodyParameter("device", "android");
        try {
            responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://api.example/gameinfo/a_init", params);
        } catch (HttpException e1) {
            Log.e("engine", e1.getMessage() + "");
            e1.printStackTrace();
            return null;
        }
        AddUpGameInitBean addUpGameInitBean = null;
        if (responseStream != null) {
            try {
                // 空的my返回为[]，改成{}以便按对象解析
                String jsondata = responseStream.readString().replace("\"my\":[]", "\"my\":{}");
                Log.i("jsondata", jsondata);

                // The rewrite above matches only the exact text "my":[] with no spaces, so an
                // empty array written with other spacing reaches GsonTools unchanged.
                addUpGameInitBean = GsonTools.changeGsonToBean(jsondata, AddUpGameInitBean.class);

            } catch (IOException e) {
                Log.e("engine", e.getMessage() + "");
                e.printStackTrace();
            }
        }

        return addUpGameInitBean;

    }

    /**
     * 提交玩家的游戏信息
     */
    public String saveGameinfo(GameInfo gameInfo) {
        // Sends grade, nickname, gameid, level, digest and cards_ids from gameInfo with the
        // identity parameters; a null gameInfo throws NullPointerException before any request.
        http.configCurrentHttpCacheExpiry(10 * 1000);
        params = new RequestParams();
        params.addBodyParameter("user_id", strs[0]);
        params.addBodyParameter("uuid", strs[1]);
        params.addBodyParameter("device", "android");

        params.addBodyParameter("grade", gameInfo.getGrade());
        params.addBodyParameter("nickname", gameInfo.getNickname());

        params.addBodyParameter("gameid", gameInfo.getGameid());
        params.addBodyParameter("level", gameInfo.getLevel());

        params.addBodyParameter("digest", gameInfo.getDigest());
        params.addBodyParameter("cards_ids", gameInfo.getCards_ids());


        try {
            responseStream = http.sendSync(HttpRequest.HttpMethod.POST, "http://api.example/gameinfo/add", params);
        } catch (HttpException e) {
            Log.e("engine", e.getMessage() + "");
            e.printStackTrace();
            return null;
        }

        String jsondata = null;
        if (responseStream != null) {
            try {
                jsondata = responseStream.readString();
                Log.i("engine", "jsondata:" + jsondata);

            } catch (IOException e) {
                Log.e("engine", e.getMessage() + "");
                e.printStackTrace();
            }
        }

        // The raw response text is returned unparsed; null means the request or the read failed.
        return jsondata;

    }

}
