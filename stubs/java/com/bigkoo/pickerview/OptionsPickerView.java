// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), written from the app's callers.
// A bottom dialog with up to three NumberPickers; the second column lists options2Items.get(first index)
// when linked. 确定 hands back the three selected indexes (0 for a column that is not shown).
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<T> options3Items;
    private boolean linkage;
    private String title;
    private boolean cyclic1, cyclic2, cyclic3;
    private int option1, option2, option3;
    private boolean cancelable = true;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** Two columns: options2Items.get(i) belongs to options1Items.get(i). */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPickerLast(options1Items, options2Items, null, linkage);
    }

    /** Three columns: the two linked ones of setPicker plus an independent third list. */
    public void setPickerLast(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                              ArrayList<T> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Does nothing until a picker list has been set. */
    public void show() {
        if (options1Items == null) {
            return;
        }
        LinearLayout row = PickerDialog.row(context);
        final NumberPicker wheel1 = PickerDialog.addWheel(row, null);
        fill(wheel1, options1Items, option1, cyclic1);
        final NumberPicker wheel2 = options2Items == null ? null : PickerDialog.addWheel(row, null);
        final NumberPicker wheel3 = options3Items == null ? null : PickerDialog.addWheel(row, null);
        if (wheel2 != null) {
            fill(wheel2, column2(wheel1.getValue()), option2, cyclic2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, column2(newVal), wheel2.getValue(), cyclic2);
                }
            });
        }
        if (wheel3 != null) {
            fill(wheel3, options3Items, option3, cyclic3);
        }
        PickerDialog.show(context, title, row, cancelable, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOptionsSelect(wheel1.getValue(),
                            wheel2 == null ? 0 : wheel2.getValue(),
                            wheel3 == null ? 0 : wheel3.getValue());
                }
            }
        });
    }

    private List<T> column2(int index1) {
        return options2Items.get(linkage ? index1 : 0);
    }

    /** Shows the items' text on the wheel and selects index (kept within the list). */
    private static void fill(NumberPicker wheel, List<?> items, int index, boolean cyclic) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(index, texts.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
