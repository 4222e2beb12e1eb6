// Stand-in for the WeChat SDK's WXAPIFactory: hands out an IWXAPI that only records what it is asked.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** App id passed to the last registerApp call, for tests. */
    public static String registeredAppId;
    /** Every request passed to sendReq, oldest first, for tests. */
    public static final List<SendMessageToWX.Req> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                sentRequests.add(req);
                return true;
            }
        };
    }
}
