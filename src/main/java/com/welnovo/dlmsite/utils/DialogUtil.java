/*
 * Builds app dialogs: a non-cancellable loading dialog kept in one static field, and two
 * order-detail dialogs returned to the caller. showSubmitDialog replaces the static loadingDialog
 * on every call, and cancel dismisses whichever one is stored. Calls therefore pair as show then
 * cancel; a second show before cancel leaves the first dialog out of reach. The createDialog
 * variants inflate a layout, hook its cancel button and return the dialog without showing it.
 */
package com.welnovo.dlmsite.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnovo.dlmsite.R;

public class DialogUtil {

    private static Dialog loadingDialog;

    /**
     * 显示不可取消的加载弹窗
     * @param context 当前活动
     * @param orderId 弹窗中显示的文字
     */
    public static void showSubmitDialog(Activity context, String orderId) {
        // Each call makes a new Dialog with the loadingDialogStyle theme and overwrites the stored
        // reference.
        loadingDialog = new Dialog(context, R.style.loadingDialogStyle);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        TextView orderIdText = (TextView) view.findViewById(R.id.tv);
        orderIdText.setText(orderId);
        loadingDialog.setContentView(view);
        // setCancelable(false) blocks dismissal by the back key, so within this class cancel() is
        // what closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 关闭加载弹窗
     */
    public static void cancel() {
        // Does nothing if showSubmitDialog has never run. The field is never cleared, so later
        // calls dismiss the same stored dialog again.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Inflates dialog_style2, whose next-step fields are EditTexts. The caller must call show() on
     * the result; the back key, an outside tap or the cancel button close it.
     */
    public static Dialog createDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_style2, null);
        TextView dilogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dilogOrderTime = (TextView) view.findViewById(R.id.dialog_order_time);
        TextView dilogStartServer = (TextView) view.findViewById(R.id.dialog_follow_time);
        //服务类型
        TextView dilogTypeText = (TextView) view.findViewById(R.id.dialog_type_text);
        TextView dilogDes = (TextView) view.findViewById(R.id.dialog_delay_text);
        // 订单事项
        TextView dilogMatters = (TextView) view.findViewById(R.id.dialog_ovder_matters);
        // 解决方式
        TextView dilogResultWay = (TextView) view.findViewById(R.id.dialog_way_text);
        //解决情况
        TextView dilogResult = (TextView) view.findViewById(R.id.dialog_result_text);
        EditText faultNextTime = (EditText) view.findViewById(R.id.dialog_order_next_time);
        EditText faultNextType = (EditText) view.findViewById(R.id.dialog_order_next_type);
        EditText faultNextDes = (EditText) view.findViewById(R.id.dialog_order_next_content);

        Button cancle = (Button) view.findViewById(R.id.dialog_cancle_btn);
        builder.setView(view).setCancelable(true);
        // alert is final so the button listener can cancel the same dialog it belongs to.
        final Dialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        return alert;
    }

    /**
     * Works like createDialog(Context) but inflates dialog_style1, where the next-step fields are
     * TextViews.
     */
    public static Dialog createDialog(Context context, String status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_style1, null);
        TextView dilogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dilogOrderTime = (TextView) view.findViewById(R.id.dialog_order_time);
        TextView dilogStartServer = (TextView) view.findViewById(R.id.dialog_follow_time);
        //服务类型
        TextView dilogTypeText = (TextView) view.findViewById(R.id.dialog_type_text);
        TextView dilogDes = (TextView) view.findViewById(R.id.dialog_delay_text);
        // 订单事项
        TextView dilogMatters = (TextView) view.findViewById(R.id.dialog_ovder_matters);
        // 解决方式
        TextView dilogResultWay = (TextView) view.findViewById(R.id.dialog_way_text);
        //解决情况
        TextView dilogResult = (TextView) view.findViewById(R.id.dialog_result_text);
        TextView faultNextTime = (TextView) view.findViewById(R.id.dialog_order_next_time);
        TextView faultNextType = (TextView) view.findViewById(R.id.dialog_order_next_type);
        TextView faultNextDes = (TextView) view.findViewById(R.id.dialog_order_next_content);
        Button cancle = (Button) view.findViewById(R.id.dialog_cancle_btn);
        builder.setView(view).setCancelable(true);
        final Dialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        return alert;
    }

}
