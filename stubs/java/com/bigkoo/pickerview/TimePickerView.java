// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), written from the app's callers.
// A bottom dialog with one NumberPicker per field the Type names; 确定 hands back the Date. Fields the
// Type does not show (e.g. the year for MONTH_DAY_HOUR_MIN) keep the value given to setTime.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final Context context;
    private final Type type;
    private final Calendar calendar = Calendar.getInstance();
    private boolean cyclic = true;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        calendar.setTime(date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = PickerDialog.row(context);
        final NumberPicker year = type == Type.MONTH_DAY_HOUR_MIN ? null : wheel(row, "年",
                START_YEAR, END_YEAR, calendar.get(Calendar.YEAR));
        final NumberPicker month = wheel(row, "月", 1, 12, calendar.get(Calendar.MONTH) + 1);
        final NumberPicker day = type == Type.YEAR_MONTH ? null : wheel(row, "日",
                1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = type != Type.MONTH_DAY_HOUR_MIN ? null : wheel(row, "时",
                0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = type != Type.MONTH_DAY_HOUR_MIN ? null : wheel(row, "分",
                0, 59, calendar.get(Calendar.MINUTE));

        if (day != null) {
            // the day wheel follows the length of the chosen month
            NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(year == null ? calendar.get(Calendar.YEAR) : year.getValue(), month.getValue() - 1, 1);
                    day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                    day.setWrapSelectorWheel(cyclic);
                }
            };
            month.setOnValueChangedListener(monthLength);
            if (year != null) {
                year.setOnValueChangedListener(monthLength);
            }
        }

        PickerDialog.show(context, null, row, cancelable, new Runnable() {
            @Override
            public void run() {
                Calendar picked = (Calendar) calendar.clone();
                picked.set(Calendar.DAY_OF_MONTH, 1);
                if (year != null) {
                    picked.set(Calendar.YEAR, year.getValue());
                }
                picked.set(Calendar.MONTH, month.getValue() - 1);
                int dayOfMonth = day != null ? day.getValue() : calendar.get(Calendar.DAY_OF_MONTH);
                picked.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (hour != null) {
                    picked.set(Calendar.HOUR_OF_DAY, hour.getValue());
                    picked.set(Calendar.MINUTE, minute.getValue());
                }
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                if (listener != null) {
                    listener.onTimeSelect(picked.getTime());
                }
            }
        });
    }

    private NumberPicker wheel(LinearLayout row, String unit, int min, int max, int value) {
        NumberPicker picker = PickerDialog.addWheel(row, unit);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
        return picker;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
