package com.welnovo.dlmsite.customer.adapter;

import android.content.Context;

import com.welnovo.dlmsite.bean.Bean_Cstlesslist;

import java.util.List;

/**
 * 客户来源 - 老用户推介: customer name and mobile, the rows 客户导入 shows without isOrder.
 */
public class Adapter_Cstlesslist extends Adapter_CustContact {

    public Adapter_Cstlesslist(Context context, List<Bean_Cstlesslist.ItemsBean> list) {
        super(context, list, false);
    }
}
