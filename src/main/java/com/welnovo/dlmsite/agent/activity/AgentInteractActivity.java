/*
 * Shows a paged list of agent link items fetched as JSON, sortable by three buttons, and uploads a
 * photo tied to one item. findView wires the views and starts the first load. getData fetches the
 * page held in page; renewData resets to page 1 and bumps reqSeq so that replies to earlier
 * requests are dropped. Sort clicks, pull-to-refresh, retry, onResume while IS_SEND is set, and a
 * successful upload all reload through renewData, while load-more calls getData directly. imgUri,
 * the content URI of imgfile, is handed to the adapter, and imgfile is the file submitPhoto
 * uploads after request code 0 returns RESULT_OK.
 */
package com.welnovo.dlmsite.agent.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.adapter.Adapter_Agent_Link;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Agent_Link;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.DialogUtil;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;
import com.litesuits.http.request.content.multi.StringPart;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentInteractActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Read only in onResume: while it is true, every return to this screen reloads the list from
     * page 1. Nothing in this class sets or clears it.
     */
    public static boolean IS_SEND = false;
    private TextView acbar_title;
    private ImageButton img_btn;
    private RefreshLayout mRefresh;
    private ListView mListview;
    private MultiStateView multiStateView;
    private Button mBtn_phone, mBtn_training, mBtn_face;
    /**
     * Each flag is the current direction of its button. A click flips it, and the new value picks
     * both the sorttype code and the arrow icon.
     */
    private boolean mSort_phone, mSort_training, mSort_face, mSort_sms;
    /**
     * Maps a sort flag to its arrow: true gives the up arrow and false the down arrow.
     */
    private Map<Boolean, Integer> mMipmaps = new HashMap<>();
    private List<Bean_Agent_Link.ItemsBean> agent_agtlink_list = new ArrayList<>();
    private Adapter_Agent_Link adapter_agent_agtlink = null;
    /**
     * Gate for pull-to-refresh. renewData clears it and onEnd sets it again, so a swipe made while
     * a request is running starts nothing new.
     */
    boolean mRefresh_reqnet = true;
    /**
     * Next page to request. It advances only after a successful reply that reports further pages.
     */
    private int page = 1;
    /**
     * Sent as sorttype. It stays 0 until a sort button is pressed, then becomes 1 or 2, 3 or 4, or
     * 7 or 8.
     */
    private int type = 0;
    /**
     * Generation counter. A reply whose captured copy differs from the current value was sent
     * before the last renewData and is ignored.
     */
    private int reqSeq = 0;
    /**
     * Not assigned in this class; submitPhoto sends whatever value it holds when the upload
     * starts.
     */
    public long linkid_camera = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_interact);
    }

    @Override
    public void findView() {
        // getUriForFile only serves files under paths configured for that authority, so the photo
        // is kept in an images folder under the cache directory.
        File imgDir = new File(getCacheDir(), "images");
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        // The name is fixed, so each new photo overwrites the previous one.
        imgfile = new File(imgDir, "cameraimg.jpg");
        imgUri = FileProvider.getUriForFile(this, "com.welnovo.dlmsite.fileprovider", imgfile);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("经纪人互动");
        mBtn_phone = (Button) findViewById(R.id.btn_agent_intreact_phone);
        mBtn_phone.setOnClickListener(this);
        mBtn_training = (Button) findViewById(R.id.btn_agent_intreact_training);
        mBtn_training.setOnClickListener(this);
        mBtn_face = (Button) findViewById(R.id.btn_agent_intreact_face_to_face);
        mBtn_face.setOnClickListener(this);
        mMipmaps.put(true, R.mipmap.arrow_up);
        mMipmaps.put(false, R.mipmap.arrow_bottom);
        /**********************ListView**********************/
        mListview = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        mListview.setOnItemClickListener(this);
        // The adapter keeps this list object. getData changes it in place and then calls
        // notifyDataSetChanged, so the field must not be reassigned.
        adapter_agent_agtlink = new Adapter_Agent_Link(this, agent_agtlink_list, imgUri);
        mListview.setAdapter(adapter_agent_agtlink);
        mRefresh = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        mRefresh.setColorSchemeResources(R.color.blue,
                R.color.green,
                R.color.red_violet,
                R.color.black_green);
        /*********************MultiState*********************/
        multiStateView = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        // Retry shows the loading state, then reloads from page 1 with the current sort.
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                renewData();
            }
        });
        /********************set listener********************/
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setLoading(true) is the same call getData makes after the last page. getData
                // sets it back to false once a reply reports more pages.
                if (mRefresh_reqnet) {
                    renewData();
                    mRefresh.setLoading(true);
                }
            }
        });
        mRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Requests whatever page holds, which the last successful reply advanced. After a
                // failure it repeats the same page.
                getData();
            }
        });
        // First load: page 1 with sorttype 0.
        getData();
    }

    /**
     * reqSeq must be incremented before getData runs, because getData captures it and the new
     * request has to carry the new value.
     */
    private void renewData() {
        mRefresh_reqnet = false;
        page = 1;
        reqSeq++;
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (IS_SEND) {
            renewData();
        }
    }

    private void getData() {
        // Copies are captured because page and reqSeq can change before the reply arrives.
        final int reqPage = page;
        final int mySeq = reqSeq;
        // With page 1 and type 0 this ends in reqnum=16&page=1&sorttype=0, which asks for 16 items
        // per page.
        String url = "http://dlmsite.example:777/agtgw/agtlinklist?" + "reqnum=" + 16 + "&page=" + reqPage+"&sorttype="+type;

        // The empty braces create an anonymous subclass, which keeps the full generic type
        // Bean_net<Bean_Agent_Link> in its class signature.
        JsonAbsRequest<Bean_net<Bean_Agent_Link>> request = new JsonAbsRequest<Bean_net<Bean_Agent_Link>>(url) {
        };
        request.setHttpListener(new HttpListener<Bean_net<Bean_Agent_Link>>() {
                                    @Override
                                    public void onSuccess(Bean_net<Bean_Agent_Link> agent_agtlink, Response<Bean_net<Bean_Agent_Link>> response) {
                                        if (mySeq != reqSeq) return;
                                        // For any status other than 0, the list and the view state
                                        // stay as they were; only onEnd runs.
                                        if (agent_agtlink.status == 0) {
                                            // Page 1 clears the old rows only when it brings new
                                            // ones. A reload that returns no items shows EMPTY and
                                            // leaves the list contents unchanged.
                                            if (agent_agtlink.data.items.size() > 0) {
                                                if (reqPage == 1) agent_agtlink_list.clear();
                                                agent_agtlink_list.addAll(agent_agtlink.data.items);
                                                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                            } else {
                                                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                            }
                                            // Example with pagenum 3: the reply for page 2 sets
                                            // page to 3 and loading to false. The reply for page 3
                                            // sets loading to true and leaves page at 3.
                                            if (reqPage < agent_agtlink.data.pagenum) {
                                                mRefresh.setLoading(false);
                                                page = reqPage + 1;
                                            } else {
                                                mRefresh.setLoading(true);
                                            }
                                            adapter_agent_agtlink.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, Response<Bean_net<Bean_Agent_Link>> response) {
                                        // The ERROR view holds the retry button wired in findView.
                                        // page is left unchanged.
                                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                                    }

                                    @Override
                                    public void onEnd(Response<Bean_net<Bean_Agent_Link>> response) {
                                        // This runs for stale replies as well, since the sequence
                                        // check is only in onSuccess. It reopens the
                                        // pull-to-refresh gate and stops the spinner.
                                        mRefresh_reqnet = true;
                                        mRefresh.setRefreshing(false);
                                    }
                                }
        );
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.btn_agent_intreact_phone:
                // The first press sets the flag true, giving type 2 and the up arrow. The next
                // press gives type 1 and the down arrow. The other buttons follow the same pattern
                // with 4/3 and 8/7.
                mSort_phone = mSort_phone ? false : true;
                type = mSort_phone ? 2 : 1;
                SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, (TextView) v, mMipmaps.get(mSort_phone), 3);
                renewData();
                break;
            case R.id.btn_agent_intreact_training:
                mSort_training = mSort_training ? false : true;
                type = mSort_training ? 4 : 3;
                SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, (TextView) v, mMipmaps.get(mSort_training), 3);
                renewData();
                break;
            case R.id.btn_agent_intreact_face_to_face:
                mSort_face = mSort_face ? false : true;
                type = mSort_face ? 8 : 7;
                SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, (TextView) v, mMipmaps.get(mSort_face), 3);
                renewData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent_person_info = new Intent(this, AgentInfoAvtivity.class);
        // The item's link_id is passed under the key agent_id, and its agent_name under
        // agent_name.
        intent_person_info.putExtra("agent_id", ((Bean_Agent_Link.ItemsBean)parent.getItemAtPosition(position)).link_id);
        intent_person_info.putExtra("agent_name", ((Bean_Agent_Link.ItemsBean)parent.getItemAtPosition(position)).agent_name);
        startActivity(intent_person_info);
    }

    File imgfile;
    private Uri imgUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK uploads; a cancelled result or any other request code
        // does nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    submitPhoto();
                }
                break;
        }
    }

    private void submitPhoto() {
        // The dialog stays open until the listener cancels it, which happens on both success and
        // failure.
        DialogUtil.showSubmitDialog(AgentInteractActivity.this, "图片上传中...");
        String url = "http://dlmsite.example:777/file/fileupload";

        HttpListener<String> listener = new HttpListener<String>(true, false, true) {
                    @Override
                    public void onSuccess(String s, Response<String> response) {
                        DialogUtil.cancel();
                        ToastUtil.show(mActivity, "图片上传完成");
                        // The reload starts from page 1 so the list reflects the upload.
                        renewData();
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        DialogUtil.cancel();
                        ToastUtil.show(mActivity, "图片上传失败");
                    }
                };

        MultipartBody body = new MultipartBody();
        // file_refid carries linkid_camera as a string, and uploadfile carries imgfile with type
        // image/jpg. The other two parts are fixed values.
        body
                .addPart(new StringPart("file_refid",""+linkid_camera))
                .addPart(new StringPart("file_refclass","211"))
                .addPart(new StringPart("ismobile","1"))
                .addPart(new FilePart("uploadfile", imgfile, "image/jpg"));


        StringRequest stringRequest = (StringRequest) new StringRequest(url)
                .setMethod(HttpMethods.Post)
                .setHttpListener(listener).setHttpBody(body);
        // The request runs asynchronously; the result is handled only by the listener above.
        DlmSiteApp.g_liteHttp.executeAsync(stringRequest);
    }
}
