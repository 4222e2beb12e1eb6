package com.welnovo.dlmsite.loan.adapter;

import android.content.Context;

import com.welnovo.dlmsite.bean.Bean_Topiclist;

import java.util.List;

/**
 * 回款沟通回复: sender, time and text of each reply in a topic, in the topic list's rows.
 */
public class Adapter_CommunInfo extends Adapter_Topiclist {

    public Adapter_CommunInfo(Context context, List<Bean_Topiclist.ItemsBean> list) {
        super(context, list);
    }

    @Override
    String name(Bean_Topiclist.ItemsBean bean) {
        return bean.talk_fromname;
    }
}
