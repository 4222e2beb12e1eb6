// Part of the stand-in for Android-PickerView (com.bigkoo.pickerview): the bottom dialog shared by
// TimePickerView and OptionsPickerView (a bar with 取消 / title / 确定 over a row of wheels).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

final class PickerDialog {

    private PickerDialog() {
    }

    /** Shows the wheels in a bottom dialog; 确定 runs onOk and closes it, 取消 just closes it. */
    static Dialog show(Context context, String title, View wheels, boolean cancelable, final Runnable onOk) {
        final Dialog dialog = new Dialog(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        TextView cancel = barText(context, "取消", Color.parseColor("#666666"), pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView ok = barText(context, "确定", Color.parseColor("#2A7FE0"), pad);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk.run();
                dialog.dismiss();
            }
        });
        TextView titleView = barText(context, title == null ? "" : title, Color.parseColor("#333333"), pad);
        titleView.setGravity(Gravity.CENTER);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /** A horizontal row for the wheels. */
    static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    /** Adds a wheel with an optional unit label after it (e.g. "年"). */
    static NumberPicker addWheel(LinearLayout row, String unit) {
        Context context = row.getContext();
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (unit != null) {
            TextView label = new TextView(context);
            label.setText(unit);
            label.setTextColor(Color.parseColor("#333333"));
            row.addView(label);
        }
        return picker;
    }

    private static TextView barText(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
