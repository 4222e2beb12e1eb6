/*
 * Static helpers that open the phone dialer or a messaging app for a number and, just before
 * launching it, queue an asynchronous GET on the app-wide LiteHttp client to record the contact.
 * Three pairs share this pattern: customer-side calls and SMS report op 1 or 2 with the customer
 * id, welcome-side ones report way 1 or 0 with a greeting setting id, and agent-side ones report
 * op 1 or 2 with a link id. The agent pair also raises the static AgentInteractActivity.IS_SEND
 * flag. Because the request is only queued, the activity starts whether or not the log reaches the
 * server.
 */
package com.welnovo.dlmsite.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welnovo.dlmsite.agent.activity.AgentInteractActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.litesuits.http.request.StringRequest;

/**
 * Description： 拨打电话及发送短信操作公共类
 */
public class UsePhoneUtils {
    /**
     * cst端拨打电话(顾客的拨打电话)
     *
     * @param phone
     * @param context
     * @param cst_id
     */
    public static void cstcall(String phone, Context context, long cst_id) {
        // The DIAL action opens the dialer with the number filled in but does not place the call,
        // so the user still confirms it and no call permission is involved.
        Intent intent = new Intent("android.intent.action.DIAL");
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // The query is built by plain concatenation; op=1 marks a call here and cstsms sends op=2
        // to the same endpoint. The phone number itself is not sent.
        StringRequest stringRequest = new StringRequest("http://api.example:777/cstgw/cstinteract" + "?cst_id=" + cst_id + "&op=" + 1);
        // executeAsync returns at once, so a failed or slow request neither delays nor blocks the
        // dialer, and nothing here sees its result.
        DlmSiteApp.g_liteHttp.executeAsync(stringRequest);
        context.startActivity(intent);
    }

    /**
     * cst端发送短信(顾客的短信交互)
     *
     * @param phone
     * @param context
     * @param cst_id
     */
    public static void cstsms(String phone, Context context, long cst_id) {
        // An smsto: URI with ACTION_VIEW opens a messaging app addressed to phone; unlike caresms,
        // no message body is prefilled.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        StringRequest stringRequest = new StringRequest("http://api.example:777/cstgw/cstinteract" + "?cst_id=" + cst_id + "&op=" + 2);
        DlmSiteApp.g_liteHttp.executeAsync(stringRequest);
        context.startActivity(sendIntent);
    }


    //以下为welcome端的方法调用(顾客的拨打电话与短信)
    /**
     * welcome拨打电话
     *
     * @param phone     拨打电话的号码
     * @param ctx       上下文
     * @param cst_id    顾客id
     * @param grettence 欢迎语设置Id
     */
    public static void carecall(String phone, Context ctx, long cst_id, long grettence) {
        Intent intent = new Intent("android.intent.action.DIAL");
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // way=1 marks a call and caresms sends way=0; type carries the greeting setting id. This
        // endpoint takes the customer id as cstid, not cst_id.
        StringRequest stringRequest0 = new StringRequest("http://api.example:777/cstgw/cstgreetadd" + "?cstid=" + cst_id + "&way=" + 1 + "&type=" + grettence);
        DlmSiteApp.g_liteHttp.executeAsync(stringRequest0);
        ctx.startActivity(intent);
    }

    /**
     * welcome短信
     *
     * @param phone     拨打短信的号码
     * @param ctx       上下文
     * @param cst_id    顾客id
     * @param grettence 欢迎语设置Id
     */
    public static void caresms(String phone, Context ctx, long cst_id, long grettence, String content) {
        Uri uri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        // The sms_body extra prefills the message text; the user can still edit it before sending.
        sendIntent.putExtra("sms_body", content);
        StringRequest stringRequest1 = new StringRequest("http://api.example:777/cstgw/cstgreetadd" + "?cstid=" + cst_id + "&way=" + 0 + "&type=" + grettence);
        DlmSiteApp.g_liteHttp.executeAsync(stringRequest1);
        ctx.startActivity(sendIntent);
    }


    //agent对顾客的拨打电话
    public static void agtcall(String phone, Context context,long link_id) {
        Intent intent = new Intent("android.intent.action.DIAL");
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        StringRequest request = new StringRequest("http://api.example:777/agtgw/agtlink" + "?link_id="+ link_id + "&op=" + 1);
        DlmSiteApp.g_liteHttp.executeAsync(request);
        // Static flag raised before the dialer opens so AgentInteractActivity can tell an
        // interaction was started; these helpers only ever set it to true.
        AgentInteractActivity.IS_SEND=true;
        context.startActivity(intent);
    }

    //agent对顾客的发送短信
    public static void agentsms(String phone, Context context,long link_id) {
        Uri uri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Same link endpoint as agtcall, with op=2 marking an SMS instead of a call.
        StringRequest request = new StringRequest("http://api.example:777/agtgw/agtlink" + "?link_id="+ link_id + "&op=" + 2);
        DlmSiteApp.g_liteHttp.executeAsync(request);
        AgentInteractActivity.IS_SEND=true;
        context.startActivity(sendIntent);
    }

}
