/*
 * Fetches note card data with blocking POST requests: cards by ids, all note lists of a user, and
 * the notes a user has completed. Each method builds new params with device "android", sends them,
 * then parses the body through GsonTools when responseStream is not null. An HttpException is only
 * printed, and the method goes on to the read step instead of returning. The result is null only
 * if responseStream is null or reading fails.
 */
package com.obvetor.general.engine;

import android.content.Context;

import com.obvetor.general.model.api.Notecards;
import com.obvetor.general.model.api.Notedone;
import com.obvetor.general.model.api.Notelist;
import com.obvetor.general.utils.GsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

/**
 * note
 */
public class NoteEngineImpl extends BaseEngine {

    public NoteEngineImpl(Context context) {
        super(context);
    }

    public String notecards_string;

    public String notelist_String;

    public String notedone_String;
    /**
     * Written only by getNotelist, holding the last user id it queried.
     */
    public String user_id;

    public String ids;
    ResponseStream responseStream = null;
    RequestParams params = new RequestParams();
    /**
     * A 5000 ms connection timeout shared by the three requests of this instance.
     */
    HttpUtils http = new HttpUtils(5000);

    /*
     * 通过notecards的ids查询卡片的信息
     */
    public Notecards getNotecards(String id) {
        // A 10 000 ms cache expiry is set before each request, the same value for all three
        // lookups.
        http.configCurrentHttpCacheExpiry(10 * 1000);
        params = new RequestParams();
        params.addBodyParameter("ids", id);
        params.addBodyParameter("device", "android");
        try {
            responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
                    "http://api.example/api/notecards", params);
        } catch (HttpException e1) {
            e1.printStackTrace();
        }
        Notecards notecards = null;
        try {
            if (responseStream != null)
                notecards = GsonTools.changeGsonToBean(
                        responseStream.readString(), Notecards.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when nothing could be read or parsed, so callers must check before use.
        return notecards;
    }

    /**
     *
     * @param string
     *      user_id	用户的user_id
     */
    public Notelist getNotelist(String string) {//通过user_id查询所有notecards的信息
        this.user_id = string;
        http.configCurrentHttpCacheExpiry(10 * 1000);
        params = new RequestParams();
        params.addBodyParameter("user_id", string);// 用户的user_id
        params.addBodyParameter("device", "android");
        try {
            responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
                    "http://api.example/api/notelist", params);
        } catch (HttpException e1) {
            e1.printStackTrace();
        }
        Notelist notelist = null;
        try {
            if (responseStream != null)
                notelist = GsonTools.changeGsonToBean(
                        responseStream.readString(), Notelist.class);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException returns null here explicitly; getNotecards and getNotedone reach the
            // same null by falling through.
            return null;
        }
        return notelist;
    }

    /*
     * 功能：查询notecards已完成的
     *
     * 参数：
     *       user_id	用户的user_id
     */
    public Notedone getNotedone(String string) {
        params = new RequestParams();
        params.addBodyParameter("device", "android");
        params.addBodyParameter("user_id", string);
        http.configCurrentHttpCacheExpiry(10 * 1000);
        try {
            responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
                    "http://api.example/api/notedone", params);
        } catch (HttpException e1) {

            e1.printStackTrace();
        }
        Notedone notedone = null;
        try {
            if (responseStream != null)
                notedone = GsonTools.changeGsonToBean(
                        responseStream.readString(), Notedone.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return notedone;
    }

}
