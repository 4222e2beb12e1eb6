/*
 * Shows a share dialog anchored to the bottom of the screen, with two qqShare targets, two wxShare
 * targets and a cancel entry. Each target forwards the content and url to DlmSiteApp, and wxShare
 * also gets the title. The first button of each pair passes false and the second passes true, then
 * the dialog is cancelled.
 */
package com.welnovo.dlmsite.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.DlmSiteApp;

public class ShareDialog {

    public static void showShareDialog(final Activity activity, final String title, final String content,
            final String url) {
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay();
        final Dialog loadingDialog = new Dialog(activity, R.style.loadingDialogStyle);
        View view = View.inflate(activity, R.layout.share_dialog_layout, null);
        view.findViewById(R.id.share_dialog_qq1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlmSiteApp.qqShare(activity,content,url,false);
                loadingDialog.cancel();
            }
        });
        view.findViewById(R.id.share_dialog_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlmSiteApp.qqShare(activity,content,url,true);
                loadingDialog.cancel();
            }
        });
        view.findViewById(R.id.share_dialog_weinxin1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlmSiteApp.wxShare(title,content,url,false);
                loadingDialog.cancel();
            }
        });
        view.findViewById(R.id.share_dialog_weinxin2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlmSiteApp.wxShare(title,content,url,true);
                loadingDialog.cancel();
            }
        });
        view.findViewById(R.id.share_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.cancel();
            }
        });
        loadingDialog.setContentView(view);
        // The back key can dismiss it as well as the cancel entry.
        loadingDialog.setCancelable(true);
        // Gravity is set before show. The width is changed after show by reading and writing back
        // the window attributes, which stretches the dialog to the default display's full width.
        loadingDialog.getWindow().setGravity(Gravity.BOTTOM);
        loadingDialog.show();
        WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = Integer.valueOf(d.getWidth());
        loadingDialog.getWindow().setAttributes(p);  //设置生效
    }
}
