/*
 * Builds GET requests to the server. Each public call names an endpoint path and the type its data
 * field should parse to, adding the stored session token where the endpoint needs one, and get()
 * does the request and parsing. Failures of any kind, whether connection, HTTP error status or bad
 * JSON, come back as the "-1" response, so callers check isOk instead of catching exceptions.
 */
package com.pribevel.wechatrestore.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.http.response.LoginData;
import com.pribevel.wechatrestore.http.response.PayData;
import com.pribevel.wechatrestore.http.response.PayEnum;
import com.pribevel.wechatrestore.http.response.ProductData;
import com.pribevel.wechatrestore.http.response.VipInfoData;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;
import com.pribevel.wechatrestore.utils.CacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking calls to the app's server (base URL: the string resource server_base_url); each answers
 * a DataResponse, with code "-1" when the server can't be reached.
 */
public class HttpManager {
    private static final Gson GSON = new Gson();

    public static DataResponse<LoginData> login(String deviceid) {
        return get("login", LoginData.class, "deviceid", deviceid);
    }

    public static DataResponse<List<ProductData>> getProducts(int typeno) {
        // A plain Class can't express List<ProductData>, so TypeToken builds the parameterized
        // type for Gson.
        return get("products", TypeToken.getParameterized(List.class, ProductData.class).getType(),
                "token", token(), "typeno", String.valueOf(typeno));
    }

    public static DataResponse<PayData> pay(String sku, String contact, PayEnum payEnum, String desc) {
        return get("pay", PayData.class, "token", token(), "sku", sku, "contact", contact,
                "paytype", payEnum.name(), "desc", desc);
    }

    public static DataResponse<VipInfoData> getvipInfo() {
        return get("vipinfo", VipInfoData.class, "token", token());
    }

    private static String token() {
        // Sends an empty token when no sign-in has been cached yet.
        LoginData loginData = CacheUtil.getLoginData();
        return loginData == null ? "" : loginData.getToken();
    }

    /**
     * params alternate name and value, so the array must have an even length.
     */
    private static <T> DataResponse<T> get(String path, Type dataType, String... params) {
        try {
            StringBuilder url = new StringBuilder(WxRApplication.getContext().getString(R.string.server_base_url)).append(path);
            for (int i = 0; i < params.length; i += 2) {
                // Example: path "login" with params deviceid and "a b" gives base +
                // "login?deviceid=a+b". A null value is sent as an empty string.
                url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Connecting may take 10 seconds and each read may wait 30 seconds before an
            // IOException ends the call.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // HttpURLConnection throws IOException here for error statuses such as 404 or 500,
            // which turns them into the "-1" response.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Wraps dataType in DataResponse, e.g. DataResponse<LoginData>, so Gson fills the
                // data field with the right class.
                return GSON.fromJson(body.toString("UTF-8"), TypeToken.getParameterized(DataResponse.class, dataType).getType());
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, so a Gson parse error or a bad URL also gives the
            // "-1" response instead of crashing the caller.
            e.printStackTrace();
            return new DataResponse<>("-1", "网络错误");
        }
    }
}
