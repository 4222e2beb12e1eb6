/*
 * Shows a paged list of either news or discount items, choosing the endpoint from the boolean
 * "news" argument. findView binds the views and starts loading page 1. Pull-to-refresh and the
 * error view's retry button restart from page 1, and the load-more listener asks for the next
 * page. getdclist sends one asynchronous request per page and fills mDatalist, which backs both
 * the adapter and item clicks. A generation counter lets a refresh discard responses from earlier
 * loads.
 */
package com.welnovo.dlmsite.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseFragment;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_RoomDiscountList;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.activity.DetailActivity_WebView;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠和动态的界面
 */
public class Fragment_Dc extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    private ImageButton mImgButton_Back;
    private TextView mText_Title;
    private TextView mText_forget;

    private MultiStateView mMultiStateView_Fragment_Dc;
    private RefreshLayout mRefreshLayout_Frament_Dc;
    private ListView mListView_Fragment_Dc;

    private Adapter_Dc mAdapter_Dc;
    String url;
    /**
     * Shared by the adapter and onItemClick; a page-1 response replaces its contents, and later
     * pages append to it.
     */
    private List<Bean_RoomDiscountList.ItemsBean> mDatalist = new ArrayList<>();
    /**
     * Highest page requested so far; its value is also sent as the page in the next request URL.
     */
    private int mLvPage = 1;    //当前page
    /**
     * Total page count reported by the server; it starts at 1, so load-more requests nothing until
     * a response has arrived.
     */
    private int mPageNum = 1;
    /**
     * Bumped on every refresh; each request captures it so that responses belonging to an older
     * load can be recognised and ignored.
     */
    private int mLoadGeneration = 0;

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_house_cheap,null);
    }

    /**
     * 数据的加载一开始是一页,之后去往二页,然后后面的+1页
     */
    @Override
    public void findView() {
        mImgButton_Back = (ImageButton) mRootView.findViewById(R.id.acbar_Back);
        mText_Title     = (TextView) mRootView.findViewById(R.id.acbar_title);
        mMultiStateView_Fragment_Dc = (MultiStateView) mRootView.findViewById(R.id.include_list_multiStateView_fragment_project);

        mRefreshLayout_Frament_Dc = (RefreshLayout) mRootView.findViewById(R.id.refresh_fragment_project);
        mListView_Fragment_Dc     = (ListView)mRootView.findViewById(R.id.lv_refresh_fragment_project);
        //判断进来的是优惠还是动态
        if (getArguments().getBoolean("news")){
            url = "http://server.example:777/roomgw/news";
            mText_Title.setText("动态列表");
        }else {
            url = "http://server.example:777/roomgw/discount";
             mText_Title.setText("优惠列表");
        }
        // The request is asynchronous, so the adapter created next is bound to the still-empty
        // list and is notified when items arrive.
        getdclist();    //获取数据
        mAdapter_Dc = new Adapter_Dc(mActivity,mDatalist);
        mListView_Fragment_Dc.setAdapter(mAdapter_Dc);

        // Content is shown at once; a later response switches this to EMPTY when no items came
        // back, or to ERROR on failure.
        mMultiStateView_Fragment_Dc.setViewState(MultiStateView.ViewState.CONTENT);     //内容状态

        initViewEvent();
    }

    public void initViewEvent(){
        mImgButton_Back.setOnClickListener(this);
        //添加列表点击监听
        mListView_Fragment_Dc.setOnItemClickListener(this);
        //多状态失败从新刷新
        mMultiStateView_Fragment_Dc.getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renewDcList();
                    }
                });

        //添加下拉刷新
        mRefreshLayout_Frament_Dc.setColorSchemeResources(R.color.blue,
                R.color.green, R.color.red_violet, R.color.black_green);
        mRefreshLayout_Frament_Dc.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {

                        renewDcList();
                    }
                });
        //添加上拉加载
        mRefreshLayout_Frament_Dc.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Once the last reported page is reached, no further request is made.
                if (mLvPage >= mPageNum) {   //如果已经超过
                    mRefreshLayout_Frament_Dc.setLoading(true);
                } else {                    //让其加载数据
                    mRefreshLayout_Frament_Dc.setLoading(false);
                    mLvPage++;
                    getdclist();
                }
            }
        });
    }
    //更新优惠列表
    private void renewDcList(){
        // Restarts paging at page 1 so the first response clears the old items.
        mLvPage = 1;
        // Invalidates any request still in flight, such as a page-2 load started before this
        // refresh.
        mLoadGeneration++;
        getdclist();
    }
    //得到优惠或动态的数据
    private void getdclist(){
        // Captured so the callbacks know their page and load even if the fields change before the
        // response arrives.
        final int page = mLvPage;
        final int generation = mLoadGeneration;
        // The page is passed in the query string, e.g. url + "?page=2".
        JsonAbsRequest<Bean_net<Bean_RoomDiscountList>>   mRequest= new JsonAbsRequest<Bean_net<Bean_RoomDiscountList>>(url+"?page="+mLvPage) {};

        DlmSiteApp.g_liteHttp.executeAsync(mRequest.setHttpListener(new HttpListener<Bean_net<Bean_RoomDiscountList>>() {
            @Override
            public void onSuccess(Bean_net<Bean_RoomDiscountList> bean_dc, Response<Bean_net<Bean_RoomDiscountList>> response) {
                // A refresh happened after this request was sent, so its items would mix an old
                // load into the new list.
                if (generation != mLoadGeneration) {
                    return;
                }
                // On a non-zero status, the refresh indicator stops and the error view is shown.
                if (bean_dc.status == 0) {         //成功返回0
                    // Only page 1 replaces the list; every other page appends.
                    if (page == 1) {
                        mDatalist.clear();
                    }
                    mDatalist.addAll(bean_dc.data.items);

                    // Example with pagenum 3: page 1 sets mPageNum to 3 and chains page 2, then
                    // one load-more moves mLvPage from 2 to 3 and fetches it. After that, 3 >= 3
                    // stops further requests.
                    mPageNum = bean_dc.data.pagenum;
                    // 无数据时
                    if (mDatalist.size() > 0) {
                        mMultiStateView_Fragment_Dc.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        mMultiStateView_Fragment_Dc.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    mRefreshLayout_Frament_Dc.setRefreshing(false);
                    mAdapter_Dc.notifyDataSetChanged();
                                            //第一页加载后接着请求第二页
                    if (page == 1 && page < mPageNum) {
                        mLvPage = page + 1;
                        getdclist();
                    }
                } else {
                    onDcListFailed(page);
                }

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_RoomDiscountList>> response) {
                // Failures from a superseded load are dropped for the same reason as stale
                // successes.
                if (generation == mLoadGeneration) {
                    onDcListFailed(page);
                }
            }
        }));


    }

    private void onDcListFailed(int page) {
        // Steps the counter back so the next load-more asks for the failed page again. For
        // example, a failed page 3 sets mLvPage to 2, and the next onLoad increments it back to 3.
        if (page > 1) {
            mLvPage = page - 1;
        }
        mRefreshLayout_Frament_Dc.setRefreshing(false);
        mMultiStateView_Fragment_Dc.setViewState(MultiStateView.ViewState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent_Dc_Detail = new Intent();
        // The clicked position indexes mDatalist directly; its title and id are handed to the
        // web-view detail screen.
        mIntent_Dc_Detail.putExtra("title",mDatalist.get(position).dc_title);
        mIntent_Dc_Detail.putExtra("id",mDatalist.get(position).dc_id);
        mIntent_Dc_Detail.setClass(getActivity(), DetailActivity_WebView.class);
        startActivity(mIntent_Dc_Detail);
    }
}
