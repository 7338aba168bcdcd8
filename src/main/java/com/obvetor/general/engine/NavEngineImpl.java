/*
 * Asks the server whether the local nav library, db library or app version is current. Each method
 * posts the version it is given and parses the reply into a bean through GsonTools. Each call
 * first stores its argument in the matching public field, builds a new params object and
 * overwrites the shared responseStream. Both HttpException and IOException end in a null result,
 * so null means either a failed request or an unreadable body.
 */
package com.obvetor.general.engine;

import android.content.Context;
import android.util.Log;

import com.obvetor.general.model.api.AppUp;
import com.obvetor.general.model.api.Myversion;
import com.obvetor.general.model.api.NavUpdate;
import com.obvetor.general.model.api.Update;
import com.obvetor.general.utils.GsonTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

public class NavEngineImpl extends BaseEngine {

    public NavEngineImpl(Context context) {
        super(context);
    }

    /**
     * Set from the argument at the start of the matching request method.
     */
    public Integer nav_version;//nav库版本号
    public float db_version;//db库版本号
    public String app_version;//APP版本号
    ResponseStream responseStream = null;
    RequestParams params = new RequestParams();
    HttpUtils http = new HttpUtils(2000);//连接最大时间2s
    /**
     * 判断nav库是否最新
     */
    public NavUpdate getNavUpdate(Integer nav_version) {
        this.nav_version = nav_version;
        params = new RequestParams();
        try {
            // String.valueOf turns a null Integer into the text "null", which is then sent as
            // nav_version.
            params.addBodyParameter("nav_version", String.valueOf(nav_version));
            params.addBodyParameter("device", "android");
            http.configCurrentHttpCacheExpiry(1 * 1000);//缓存1s
             responseStream = http
                    .sendSync(HttpRequest.HttpMethod.POST, "http://api.example/api/navUpdate", params);

            if (responseStream != null) {
                String jsondata = responseStream.readString();
                return GsonTools.changeGsonToBean(jsondata,
                        NavUpdate.class);
            }
        } catch (HttpException e) {
            // An HttpException falls through to the final return null, while an IOException
            // returns null at once; both give the same result.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public Update getUpdate(float db_version) {
        this.db_version = db_version;
        params = new RequestParams();
        // A float is sent in Java's decimal form, so 2f goes out as "2.0" and 1.5f as "1.5".
        params.addBodyParameter("version", String.valueOf(db_version));
        params.addBodyParameter("device", "android");
        try {
            http.configCurrentHttpCacheExpiry(10 * 1000);
            responseStream = http
                    .sendSync(HttpRequest.HttpMethod.POST, "http://api.example/api/update", params);
            if (responseStream != null) {
                String string = (responseStream.readString());

                Log.i("engine", string + "");

                Update b = null;
                try {
                    // Any exception thrown while parsing is caught and the still-null b returned,
                    // so a malformed body yields null instead of propagating.
                    b = GsonTools.changeGsonToBean(string, Update.class);
                } catch (Exception e) {
                    return b;
                }
                return b;

            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 查询app版本信息
     */
    public Myversion getversion(String string) {
        app_version = string;
        params = new RequestParams();
        // type is always "2" here; a null string is sent as the text "null", because
        // String.valueOf(Object) maps null to that text.
        params.addBodyParameter("version", String.valueOf(app_version));
        params.addBodyParameter("type", "2");
        params.addBodyParameter("device", "android");
        try {
            http.configCurrentHttpCacheExpiry(10 * 1000);
            responseStream = http
                    .sendSync(HttpRequest.HttpMethod.POST, "https://api.example/api/version",
                            params);
            if (responseStream != null) {
                return GsonTools.changeGsonToBean(
                        responseStream.readString(), Myversion.class);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Posts to the same version endpoint as getversion with version and type "2" but no device
     * parameter, and parses the reply as AppUp instead of Myversion.
     */
    public AppUp getAppVersion(String mVersionName) {
        this.app_version = mVersionName;
        params = new RequestParams();
        params.addBodyParameter("version", String.valueOf(app_version));
        params.addBodyParameter("type", String.valueOf(2));
        try {
            // The log only touches the entity's content stream; its IllegalStateException and
            // IOException are caught so the request below always runs.
            Log.i("params", params.getEntity().getContent().toString()+String.valueOf(2)+String.valueOf(app_version));
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            http.configCurrentHttpCacheExpiry(10 * 1000);
            responseStream = http
                    .sendSync(HttpRequest.HttpMethod.POST, "https://api.example/api/version",
                            params);
            if (responseStream != null) {

                String s = responseStream.readString();
                return GsonTools.changeGsonToBean(
                        s, AppUp.class);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
