/*
 * Shows the device's phone contacts in a letter-indexed list and hands the picked contact back to
 * the calling screen. onCreate inflates the layout, findView wires the back button and binds the
 * adapter to an initially empty list, and initData connects the side bar and row clicks, then
 * starts the contact load. The loaded list becomes mContact_using, which both the adapter and the
 * click handler read, so a row position always indexes that list. Tapping a row returns the name
 * and mobile as extras with RESULT_OK and closes the screen.
 */
package com.welnovo.dlmsite.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.litesuits.android.async.SimpleTask;

import java.util.ArrayList;

public class ContactActivity extends Activity {
    private Context mContext;
    private SortAdapter mAdapter;
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    private ImageButton mImgbtn;

    /**
     * Cache of the last contact read, so a second load request reuses it instead of querying
     * again.
     */
    private ArrayList<Contact_bean> mContact_local;
    /**
     * List currently shown; row click positions are looked up in it, so it must match what the
     * adapter was last given.
     */
    private ArrayList<Contact_bean> mContact_using;
    /**
     * Reused buffer for prefix matches; it is also the adapter's first list, so the empty view
     * shows until loading ends.
     */
    private ArrayList<Contact_bean> mContact_filter = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sontact);
        mContext = this;
        // Must run before initData, which uses sideBar, mAdapter and sortListView set here.
        findView();
        initData();
    }

    private void findView() {
        mImgbtn = (ImageButton) findViewById(R.id.actionbar_imgbtnBack);
        mImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setEmptyView(findViewById(R.id.empty));

        mAdapter = new SortAdapter(mContext, mContact_filter);
        sortListView.setAdapter(mAdapter);
    }

    private void initData() {
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A -1 result means no row starts with that letter, and the list is left where it
                // is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }

        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on mContact_using being the same list the adapter shows; otherwise a
                // different contact would be returned.
                Contact_bean contactbean = mContact_using.get(position);

                Intent intent = new Intent();
                // The caller reads these two keys from the result intent.
                intent.putExtra("contact_name", contactbean.contact_name);
                intent.putExtra("contact_mobile", contactbean.contact_mobile);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        /**
         * 读取本地通讯录
         */
        Task_readLocalContact();
    }

    /**
     * Reads contacts only when no cached list exists; the read runs in doInBackground and
     * onPostExecute stores the result and refreshes the adapter.
     */
    private void Task_readLocalContact() {
        if (mContact_local == null || mContact_local.isEmpty()) {
            SimpleTask<ArrayList<Contact_bean>> simple = new SimpleTask<ArrayList<Contact_bean>>() {
                @Override
                protected ArrayList<Contact_bean> doInBackground() {
                    return ContactUtil.getAllCallRecords(mContext, true);
                }

                @Override
                protected void onPostExecute(ArrayList<Contact_bean> result) {
                    mContact_local = result;
                    // The cached list and the shown list are the same object after loading.
                    mContact_using = mContact_local;
                    mAdapter.updateListView(mContact_using);
                }
            };
            simple.execute();
        } else {
            mContact_using = mContact_local;
            mAdapter.updateListView(mContact_using);
        }
    }

    /**
     * Keeps contacts whose contact_mobile starts with filterStr, e.g. "138" keeps "13812345678"
     * but not "15912345678"; a null or empty string changes nothing, and the matches replace
     * mContact_using.
     */
    private void filterData(String filterStr) {
        if (!TextUtils.isEmpty(filterStr)) {
            mContact_filter.clear();
            for (Contact_bean contactbean : mContact_using) {
                String name = contactbean.contact_mobile;
                if (name.startsWith(filterStr))
                    mContact_filter.add(contactbean);
            }
            mContact_using = mContact_filter;
            mAdapter.updateListView(mContact_using);
        }
    }

}
