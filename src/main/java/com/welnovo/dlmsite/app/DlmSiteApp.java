/*
 * Application subclass that keeps app-wide state in static fields and sets up shared services at
 * start-up. onCreate installs a process-wide CookieManager, opens the preferences file, builds the
 * LiteHttp client and tries a token login. It then registers a global listener that repeats that
 * login whenever a response body is exactly the "not logged in" JSON. A successful login stores
 * the Set-Cookie header in g_cookie, copies the user into g_user and sets g_agentid, which isLogin
 * reads. The static preference and sharing helpers use fields set in onCreate, so they depend on
 * it having run.
 */
package com.welnovo.dlmsite.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_RoomDetail;
import com.welnovo.dlmsite.bean.Bean_User;
import com.welnovo.dlmsite.bean.Bean_net;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.GsonImpl;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.listener.GlobalHttpListener;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.BitmapRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;

public class DlmSiteApp extends Application {
	public static Context g_context = null;
	public static SharedPreferences g_SharedPreferences;

	public static final String DLM_FILE_PROVIDER = "com.welnovo.dlmsite.fileprovider";

	public static LiteHttp g_liteHttp = null;
	public static Tencent g_qq = null;
	public static IUiListener g_qqListener = null;
	public static IWXAPI g_wxApi = null;
	public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public final static String WX_APP_ID = "YOUR_WX_APP_ID";

	public static String g_cookie = "";
	public static String g_city = "北京";
	public static String disk_startpic = "";

	public static long g_bdloan = -1;
	public static int bd_id = 0;

	/**
	 * g_agentid stays 0 until a token login succeeds; g_logo_id decides whether shares use the
	 * server logo or the bundled icon.
	 */
	public static long g_agentid = 0, g_logo_id = 0;

	public static Bean_User g_user = new Bean_User();

	public static Bean_RoomDetail g_roomDetail = null;

	public static Context getContext() {
		return g_context;
	}

	private static DlmSiteApp mInstance;

	public static DlmSiteApp getInstance() {
		if (mInstance == null) {
			mInstance = new DlmSiteApp();
		}
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// A default cookie handler lets HttpURLConnection, which HttpUrlClient is built on, keep
		// session cookies across requests in this process.
		CookieManager manager = new CookieManager();
		CookieHandler.setDefault(manager);
		this.g_context = getApplicationContext();
		this.mInstance = this;
		//创建SharedPreferences
		this.g_SharedPreferences = getSharedPreferences("com.welnovo.dlmsite", Context.MODE_PRIVATE);

		//liteHttp http库
		g_liteHttp = LiteHttp.build(this)
				.setHttpClient(new HttpUrlClient())
				.setJsonConvertor(new GsonImpl())
				.setDebugged(false)
				.setDetectNetwork(true)
				.setUserAgent("Mozilla/5.0 (...)")
				.setSocketTimeout(10000)
				.setConnectTimeout(10000)
				.create();
		// This first login runs before the global listener is registered below, so its own
		// response is not checked by that listener.
		token_auth();

		// 服务端返回“未登录”时重新用token登录
		GlobalHttpListener globalHttpListener = new GlobalHttpListener() {
			@Override
			public void onSuccess(Object data, Response<?> response) {
				// The cheap length test runs before the full body comparison; only this exact body
				// triggers a new login, and failed requests are ignored.
				if (response.getReadedLength() == 31
						&& response.getRawString().equals("{\"status\":-1,\"msg\":\"未登录\"}")) {
					token_auth();
				}
			}

			@Override
			public void onFailure(HttpException e, Response<?> response) {
			}
		};
		g_liteHttp.getConfig().setGlobalHttpListener(globalHttpListener);

		disk_startpic = getFilesDir().getPath() + "/startpic";
		qqShare_init();
		wxShare_init();
	}

	/**
	 * commit writes synchronously and its boolean result is dropped; the two helpers below work
	 * the same way for strings and longs.
	 */
	@SuppressLint("CommitPrefEdits")
	public static void diskint_upd(String key, int int_new) {
		SharedPreferences.Editor editor = g_SharedPreferences.edit();
		editor.putInt(key, int_new);
		editor.commit();
	}

	@SuppressLint("CommitPrefEdits")
	public static void diskstr_upd(String key, String token_new) {
		SharedPreferences.Editor editor = g_SharedPreferences.edit();
		editor.putString(key, token_new);
		editor.commit();
	}

	@SuppressLint("CommitPrefEdits")
	public static void disklong_upd(String key, long long_new) {
		SharedPreferences.Editor editor = g_SharedPreferences.edit();
		editor.putLong(key, long_new);
		editor.commit();
	}

	/**
	 * True only once g_agentid is positive, which token_auth sets after a successful login.
	 */
	public static boolean isLogin() {
		if (g_agentid > 0)
			return true;
		return false;
	}

	/**
	 * Does nothing if either the stored token or the device id is empty; otherwise logs in
	 * asynchronously with both as query parameters.
	 */
	private void token_auth() {
		String token = g_SharedPreferences.getString("token", "");
		String agent_devid = g_SharedPreferences.getString("agent_devid", "");
		if (token.isEmpty() || agent_devid.isEmpty()) {
			return;
		}

		String url = "http://api.example:777/usergw/tokenlg?devid=" + agent_devid + "&token=" + token;
		g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_User>>(url) {
		}.setHttpListener(new HttpListener<Bean_net<Bean_User>>() {
			@Override
			public void onSuccess(Bean_net<Bean_User> userInfo, Response<Bean_net<Bean_User>> response) {
				// Only status 0 counts as success; any other status leaves the current user state
				// as it was.
				if (userInfo == null || userInfo.status != 0)
					return;

				ArrayList<NameValuePair> headers = response.getHeaders();
				// Only the first Set-Cookie header is kept; if there is none, g_cookie keeps its
				// earlier value.
				for (NameValuePair header : headers) {
					if (header.getName().compareTo("Set-Cookie") == 0) {
						g_cookie = header.getValue();
						break;
					}
				}

				g_user.mycopy(userInfo.data);
				g_agentid = userInfo.data.user_id;
			}
		}));
	}


	private void wxShare_init() {
		g_wxApi = WXAPIFactory.createWXAPI(g_context, WX_APP_ID);
		g_wxApi.registerApp(WX_APP_ID);
	}

	private void qqShare_init() {
		g_qq = Tencent.createInstance(QQ_APP_ID, g_context);
		g_qqListener = new IUiListener() {
			@Override
			public void onComplete(Object o) {
			}

			@Override
			public void onError(UiError uiError) {
			}

			@Override
			public void onCancel() {
			}
		};
	}

	/**
	 * Builds a QQ share bundle with a fixed title, the given summary and link, and a logo URL
	 * built from g_logo_id; isZone adds cflag 1 before the share is sent with the shared listener.
	 */
	public static void qqShare(Activity activity, String summary, String url, boolean isZone) {

		Bundle qqBunddle = new Bundle();
		qqBunddle.putInt("req_type", 1);
		qqBunddle.putString("title", "示例应用");
		qqBunddle.putString("summary", summary);
		qqBunddle.putString("targetUrl", url);
		String logo_url = "http://api.example:777/file/load/" + g_logo_id;
		qqBunddle.putString("imageUrl", logo_url);

		if (isZone) {
			qqBunddle.putInt("cflag", 1);
		}

		g_qq.shareToQQ(activity, qqBunddle, g_qqListener);
	}

	public static void wxShare(String title, String summary, String url, boolean isFriend) {
		// init web object
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		// init message with web object and set title and description
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = summary;

		// With a logo id, the logo is downloaded with perform, which blocks the calling thread;
		// with no id, the bundled app icon is decoded instead.
		Bitmap bitmap = null;
		if (g_logo_id > 0) {
			String logo_url = "http://api.example:777/file/load/" + g_logo_id;
			bitmap = g_liteHttp.perform(new BitmapRequest(logo_url));
		} else
			bitmap = BitmapFactory.decodeResource(g_context.getResources(), R.mipmap.app_icon);

		msg.setThumbImage(bitmap);
		// init request
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		// 发送到“朋友圈”或“聊天界面（WXSceneSession）”
		if (isFriend)
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		else
			req.scene = SendMessageToWX.Req.WXSceneSession;

		g_wxApi.sendReq(req);
	}

}
