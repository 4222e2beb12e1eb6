/*
 * Shows one customer's survey summary, fetched by cst_id: intent and key people, agreement, price
 * range, five preferred house types, face-visit records and queries. findView, run by BaseActivity
 * right after setContentView, reads the intent extras, wires the views and starts the first load.
 * Each load fills the text views and refills both record lists in place. Buttons open the per-step
 * edit screens with cst_id and the current values, and returning from them triggers a reload in
 * onRestart.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Survey;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_FaceEntity;
import com.welnovo.dlmsite.home.activity.Activity_bigImage;
import com.welnovo.dlmsite.home.activity.HouseTypeSelect;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明 ：客户调查（目的及关键人、项目认同、意向户型、面访、问询）
 */
public class CstActivity_Survey extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView tv_name, tv_mobile, tv_level, tv_status;
    private TextView tv_intent, tv_keyman, tv_keynote, tv_agree, tv_agreenote, tv_price, tv_wishprice;
    /**
     * The five house-type views. findView tags them 1 to 5, and the onClick default branch reads
     * that tag to know which slot was tapped.
     */
    private TextView[] tv_housetype = new TextView[5];
    private ListView lv_face, lv_query;
    private Adapter_FaceEntity adapter_face;
    private SimpleAdapter adapter_query;
    /**
     * The adapters were built on these list objects, so showData clears and refills them rather
     * than replacing them.
     */
    private List<Bean_Survey.FacesEntity.ItemsEntity> faces = new ArrayList<>();
    private List<Map<String, String>> queries = new ArrayList<>();
    private Map<Integer, String> map_intent = new HashMap<>();
    private Map<Integer, String> map_agree = new HashMap<>();
    /**
     * Null until the first successful load. onClick checks it before reading any survey value.
     */
    private Bean_Survey bean;
    /**
     * Stays 0 when the starting intent carries no cst_id extra, and is then sent as is in the
     * request path.
     */
    private long cst_id = 0;
    private String cst_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cst_survey);
    }

    @Override
    public void findView() {
        // Read here rather than in onCreate because BaseActivity calls findView from
        // setContentView.
        cst_id = getIntent().getLongExtra("cst_id", 0);
        cst_name = getIntent().getStringExtra("cst_name");
        map_intent = ListMessage.getMap_keyint(ListMessage.cstaim_type_arr, ListMessage.cstaim_type_str);
        map_agree = ListMessage.getMap_keyint(ListMessage.agree_type_arr, ListMessage.agree_type_str);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("客户调查");

        tv_name = (TextView) findViewById(R.id.survey_name_tv);
        tv_name.setText(cst_name);
        tv_mobile = (TextView) findViewById(R.id.survey_mobile_tv);
        tv_level = (TextView) findViewById(R.id.survey_level_tv);
        tv_status = (TextView) findViewById(R.id.survey_status_tv);
        tv_intent = (TextView) findViewById(R.id.survey_intent_tv);
        tv_keyman = (TextView) findViewById(R.id.survey_keyman_tv);
        tv_keynote = (TextView) findViewById(R.id.survey_keynote_tv);
        tv_agree = (TextView) findViewById(R.id.survey_agree_tv);
        tv_agreenote = (TextView) findViewById(R.id.survey_agreenote_tv);
        tv_price = (TextView) findViewById(R.id.survey_price_tv);
        tv_wishprice = (TextView) findViewById(R.id.survey_wishprice_tv);
        tv_housetype[0] = (TextView) findViewById(R.id.survey_housetype1_tv);
        tv_housetype[1] = (TextView) findViewById(R.id.survey_housetype2_tv);
        tv_housetype[2] = (TextView) findViewById(R.id.survey_housetype3_tv);
        tv_housetype[3] = (TextView) findViewById(R.id.survey_housetype4_tv);
        tv_housetype[4] = (TextView) findViewById(R.id.survey_housetype5_tv);
        for (int i = 0; i < 5; i++) {
            // The tag is the 1-based slot number sent as witchhouse when the view is tapped.
            tv_housetype[i].setTag(i + 1);
            tv_housetype[i].setOnClickListener(this);
        }

        ((Button) findViewById(R.id.survey_btn_intent)).setOnClickListener(this);
        ((Button) findViewById(R.id.survey_btn_agree)).setOnClickListener(this);
        ((Button) findViewById(R.id.survey_btn_query)).setOnClickListener(this);
        ((Button) findViewById(R.id.survey_btn_face)).setOnClickListener(this);

        lv_face = (ListView) findViewById(R.id.survey_face_lv);
        adapter_face = new Adapter_FaceEntity(this, faces);
        lv_face.setAdapter(adapter_face);
        lv_face.setOnItemClickListener(this);
        lv_query = (ListView) findViewById(R.id.survey_query_lv);
        adapter_query = new SimpleAdapter(this, queries, android.R.layout.simple_list_item_2,
                new String[]{"query_intro", "query_result"}, new int[]{android.R.id.text1, android.R.id.text2});
        lv_query.setAdapter(adapter_query);
        // Runs last, because the load's success path writes into the views and adapters created
        // above.
        getData();
    }

    //从各调查步骤返回时刷新
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the summary after an edit screen closes, so the changes made there appear.
        getData();
    }

    private void getData() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Survey>>("http://server.example:777/cstgw/cstsurveyinfo/" + cst_id) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Survey>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Survey> data, Response<Bean_net<Bean_Survey>> response) {
                // Any non-zero status is dropped silently: the screen keeps its old content and
                // shows no toast.
                if (data.status == 0) {
                    bean = data.data;
                    showData();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Survey>> response) {
                super.onFailure(e, response);
                // Only transport failures reach here; a non-zero server status goes through
                // onSuccess instead.
                ToastUtil.show(mActivity, "加载失败");
            }
        }));
    }

    private void showData() {
        tv_name.setText(bean.cst_name);
        tv_mobile.setText(bean.cst_mobile);
        tv_level.setText(bean.cst_level);
        tv_status.setText(bean.cst_status);
        // Codes with no entry in the map come back null and show as empty text.
        tv_intent.setText(map_intent.get(bean.svy_intent));
        tv_keyman.setText(getKeymanStr(bean.svy_keyman));
        tv_keynote.setText(bean.svy_keynote);
        tv_agree.setText(map_agree.get(bean.svy_agree));
        tv_agreenote.setText(bean.svy_agreenote);
        // For example, 80 and 120 show as "80 - 120".
        tv_price.setText(bean.svy_lowprice + " - " + bean.svy_highprice);
        // String.valueOf makes sure a numeric price is shown as text, not taken as a resource id.
        tv_wishprice.setText(String.valueOf(bean.svy_wishprice));
        // The five name fields go into the five views in the same order as the tags set in
        // findView.
        String[] housetypes = {bean.housetype1, bean.housetype2, bean.housetype3, bean.housetype4, bean.housetype5};
        for (int i = 0; i < 5; i++) {
            tv_housetype[i].setText(housetypes[i]);
        }

        // Both lists are cleared first, so a reload without faces or queries leaves the list
        // empty, not stale.
        faces.clear();
        if (bean.faces != null && bean.faces.items != null) {
            faces.addAll(bean.faces.items);
        }
        adapter_face.notifyDataSetChanged();
        queries.clear();
        if (bean.queries != null && bean.queries.items != null) {
            for (Bean_Survey.QueriesEntity.ItemsEntity item : bean.queries.items) {
                Map<String, String> map = new HashMap<>();
                map.put("query_intro", item.query_intro);
                map.put("query_result", item.query_result);
                queries.add(map);
            }
        }
        adapter_query.notifyDataSetChanged();
    }

    //关键人位值转文字，如 5 为 老公、老人
    private String getKeymanStr(int keyman) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ListMessage.keyman_type_arr.length; i++) {
            // Each flag in keyman_type_arr is tested against the bit set, and matching labels are
            // joined with 、 in array order. A value of 0 gives an empty string.
            if ((keyman & ListMessage.keyman_type_arr[i]) != 0) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(ListMessage.keyman_type_str[i]);
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // Every branch shares this intent, so each opened screen receives cst_id.
        Intent intent = new Intent();
        intent.putExtra("cst_id", cst_id);
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                // Returns before startActivity, so going back opens nothing.
                return;
            case R.id.survey_btn_intent:
                intent.setClass(this, AddCstsvy2Activity.class);
                if (bean != null) {
                    intent.putExtra("keyman", bean.svy_keyman);
                    intent.putExtra("note", bean.svy_keynote);
                    // The intent extra carries the mapped label text, while keyman is passed as
                    // the raw bit value.
                    intent.putExtra("intent", map_intent.get(bean.svy_intent));
                }
                break;
            case R.id.survey_btn_agree:
                intent.setClass(this, AddCstsvy3Activity.class);
                if (bean != null) {
                    // Unlike the intent step, the agreement is passed as its raw code.
                    intent.putExtra("svy_agree", bean.svy_agree);
                    intent.putExtra("svy_agreenote", bean.svy_agreenote);
                }
                break;
            case R.id.survey_btn_query:
                intent.setClass(this, AddQuerisActivity.class);
                break;
            case R.id.survey_btn_face:
                intent.setClass(this, AddSvyfaceopActivity.class);
                break;
            default:
                //意向户型1~5
                if (bean == null) {
                    // A house-type tap before the first load opens nothing, since the codes below
                    // come from the loaded survey.
                    return;
                }
                intent.setClass(this, HouseTypeSelect.class);
                // The slot number, 1 to 5, from the tag set in findView.
                intent.putExtra("witchhouse", (Integer) v.getTag());
                // All five current house-type codes, in slot order, so the next screen sees every
                // slot and not only the tapped one.
                intent.putExtra("housetype1_arr", new int[]{bean.svy_housetype1, bean.svy_housetype2,
                        bean.svy_housetype3, bean.svy_housetype4, bean.svy_housetype5});
                break;
        }
        startActivity(intent);
    }

    //面访记录：查看图片
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to lv_face, so the clicked position indexes faces directly.
        Bean_Survey.FacesEntity.ItemsEntity face = faces.get(position);
        Intent intent = new Intent(this, Activity_bigImage.class);
        intent.putExtra("issurvey", true);
        intent.putExtra("face_id", face.face_id);
        intent.putExtra("face_time", face.face_time);
        intent.putExtra("face_way", face.face_way);
        intent.putExtra("face_filenum", face.face_filenum);
        startActivity(intent);
    }
}
