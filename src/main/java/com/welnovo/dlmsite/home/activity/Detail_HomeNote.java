/*
 * Shows the title and body of one notice. findView reads the notice id and a flag from the intent,
 * then getNoteDetail picks one of two endpoints by that flag and fills both text views when the
 * reply has status 0; the back button closes the screen.
 */
package com.welnovo.dlmsite.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_DetailNote;
import com.welnovo.dlmsite.bean.Bean_net;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

public class Detail_HomeNote extends BaseActivity implements View.OnClickListener{
    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView title_img;
    private TextView notes_title;
    private TextView notes_content;
    /**
     * Notice id from the "id" extra, read as a long; it is 0 when the extra is absent.
     */
    private long noteid;
    /**
     * Set from the boolean "type" extra: true selects the dealnoteinfo endpoint, while false or an
     * absent extra selects mynoteinfo.
     */
    private boolean isBd=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailnote);

    }

    @Override
    public void findView() {
        noteid=getIntent().getLongExtra("id",0);
        isBd=getIntent().getBooleanExtra("type",false);
        img_btn= (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title= (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("通知详情");
        title_img= (TextView) findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        notes_title= (TextView) findViewById(R.id.notes_title);
        notes_content= (TextView) findViewById(R.id.notes_content);
        getNoteDetail();
    }
    private void getNoteDetail(){
        String url;
        // Both endpoints take the same id parameter and are parsed into the same Bean_DetailNote
        // type, so one listener serves either.
        if (isBd){
            url="http://api.example:777/note/dealnoteinfo?id="+noteid;
        }else {
            url="http://api.example:777/note/mynoteinfo?id="+noteid;
        }
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_DetailNote>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_DetailNote>>() {
            @Override
            public void onSuccess(Bean_net<Bean_DetailNote> bean_net, Response<Bean_net<Bean_DetailNote>> response) {
                // Only status 0 fills the views; on any other status the title and body stay as
                // the layout left them.
                if (bean_net.status==0){
                    notes_content.setText(bean_net.data.note_content);
                    notes_title.setText(bean_net.data.note_title);
                }

            }
        }));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.acbar_Back:
                finish();
                break;

        }

    }
}
