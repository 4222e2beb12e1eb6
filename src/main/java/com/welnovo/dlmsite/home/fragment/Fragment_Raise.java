/*
 * Sales-raise form screen that inflates its layout and binds its text fields, buttons and image
 * view into fields. findView also registers this fragment as the click listener on the three
 * buttons, so their taps reach onClick, which switches on the view id.
 */
package com.welnovo.dlmsite.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseFragment;

public class Fragment_Raise extends BaseFragment implements View.OnClickListener {
    private TextView sales_raise_name;
    private TextView sales_raise_phone;
    private TextView sales_raise_idcard;
    private TextView sales_raise_address;
    private TextView sales_raise_img_other;
    private TextView sales_raise_housing;
    private TextView sales_raise_model;
    private TextView sales_raise_num;
    private TextView sales_raise_type;
    private TextView sales_raise_others;
    private Button sales_raise_name_btn;
    private Button sales_raise_type_btn;
    private Button sales_raise_download_agreement;
    private ImageView sales_raise_img;

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params are not derived from the
        // container; SuppressLint silences the matching lint warning.
        View v = inflater.inflate(R.layout.fragment_sales_raise, null);
        return v;
    }

    @Override
    public void findView() {
        // Every lookup uses mRootView, so findView can only bind views once that root view exists.
        sales_raise_name = (TextView) mRootView.findViewById(R.id.sales_raise_name);
        sales_raise_phone = (TextView) mRootView.findViewById(R.id.sales_raise_phone);
        sales_raise_idcard = (TextView) mRootView.findViewById(R.id.sales_raise_idcard);
        sales_raise_address = (TextView) mRootView.findViewById(R.id.sales_raise_address);
        sales_raise_img_other = (TextView) mRootView.findViewById(R.id.sales_raise_img_other);
        sales_raise_housing = (TextView) mRootView.findViewById(R.id.sales_raise_housing);
        sales_raise_model = (TextView) mRootView.findViewById(R.id.sales_raise_model);
        sales_raise_num = (TextView) mRootView.findViewById(R.id.sales_raise_num);
        sales_raise_type = (TextView) mRootView.findViewById(R.id.sales_raise_type);
        sales_raise_others = (TextView) mRootView.findViewById(R.id.sales_raise_others);
        sales_raise_name_btn = (Button) mRootView.findViewById(R.id.sales_raise_name_btn);
        // Only the three buttons receive this fragment as listener; the text views and the image
        // view get no click handling here.
        sales_raise_name_btn.setOnClickListener(this);
        sales_raise_type_btn = (Button) mRootView.findViewById(R.id.sales_raise_type_btn);
        sales_raise_type_btn.setOnClickListener(this);
        sales_raise_download_agreement = (Button) mRootView.findViewById(R.id.sales_raise_download_agreement);
        sales_raise_download_agreement.setOnClickListener(this);
        sales_raise_img = (ImageView) mRootView.findViewById(R.id.sales_raise_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
