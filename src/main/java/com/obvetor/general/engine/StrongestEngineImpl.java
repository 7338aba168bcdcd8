/*
 * Loads ranking lists of strong cards and strong card groups, optionally narrowed to one module.
 * Each method posts device "android" and, unless moduleid is -1, the module id. It then parses the
 * body as a JSON array with Gson into an ArrayList of the matching model. An HttpException is only
 * printed and parsing goes on with whatever responseStream holds; an IOException leaves the list
 * null.
 */
package com.obvetor.general.engine;

import android.content.Context;
import android.util.Log;

import com.obvetor.general.model.api.Strongest_Card.Strongest_card;
import com.obvetor.general.model.api.strongest_group.Strongest_group;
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

public class StrongestEngineImpl extends BaseEngine {
    public StrongestEngineImpl(Context context) {
        super(context);
    }

    ResponseStream responseStream = null;
    RequestParams params = new RequestParams();
    /**
     * Built with no arguments, so the library's default timeouts apply rather than an explicit
     * value.
     */
    HttpUtils http = new HttpUtils();

    /**
     * 强力卡牌列表
     * moduleid为-1时不传该参数
     */

    public List<Strongest_card> getStrongest_card(int moduleid) {
        http.configCurrentHttpCacheExpiry(2 * 1000);
        params = new RequestParams();
        try {
            params.addBodyParameter("device", "android");
            // Any other value is sent as text, so moduleid 3 becomes "3"; there is no range check.
            if (moduleid != -1)
                params.addBodyParameter("moduleid", moduleid + "");

            responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
                    "http://api.example/api/strongest_card", params);
        } catch (HttpException e1) {
            e1.printStackTrace();
        }
        List<Strongest_card> list = null;
        try {
            String string = null;
            if (responseStream != null) {
                string = responseStream.readString();
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would drop, so Gson builds Strongest_card objects instead of plain maps.
                Type listType = new TypeToken<ArrayList<Strongest_card>>() {
                }.getType();
                Gson gson = new Gson();
                // Gson returns null for an empty body, so an empty reply gives a null list, logged
                // as "null".
                list = gson.fromJson(string, listType);

                Log.i("engin", list + "");

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;

    }

    public List<Strongest_group> getStrongest_group(int moduleid) {
        // Cache expiry is 10 s here, against 2 s for the card list.
        http.configCurrentHttpCacheExpiry(10 * 1000);
        params = new RequestParams();
        params.addBodyParameter("device", "android");
        if (moduleid != -1)
            params.addBodyParameter("moduleid", moduleid + "");
        try {
            responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
                    "http://api.example/api/strongest_group", params);
        } catch (HttpException e1) {
            e1.printStackTrace();
        }
        List<Strongest_group> list = null;
        try {
            if (responseStream != null) {

                Type listType = new TypeToken<ArrayList<Strongest_group>>() {
                }.getType();
                Gson gson = new Gson();

                list = gson.fromJson(responseStream.readString(), listType);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

}
