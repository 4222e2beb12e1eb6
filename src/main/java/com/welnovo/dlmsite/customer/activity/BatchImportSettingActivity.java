/*
 * Batch-import settings screen that collects default values and hands them back to the calling
 * screen as an activity result. The boolean "type" extra picks the mode: true shows the customer
 * section and later returns customer level and wish level, while false shows the agent-type row
 * and returns the agent type. Level, wish level and agent type are chosen from action sheets, and
 * each sheet's tag tells onOtherButtonClick which list was used. Source and referrer come back
 * from CstSourceActivity through onActivityResult. Saving packs the chosen values and the checkbox
 * state into the result intent and closes the screen.
 */
package com.welnovo.dlmsite.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.ListMessage;

public class BatchImportSettingActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener{

	private ImageButton img_btn;
	private TextView acbar_title;
	private TextView title_img;
	/**
	 * Read from the launching intent's "type" extra in findView; true selects the customer layout
	 * and false the agent layout, and the same flag later decides which extras onClick puts into
	 * the result.
	 */
	private boolean type = false;
	
	private TextView mText_source;
	private TextView mText_level;//客户等级
	private TextView mText_agent;//经纪人类型
	private TextView mText_wishlevel;//欲购等级
	private LinearLayout mLl_cst;
	private LinearLayout mLl_agent_type;
	private LinearLayout mLl_level;
	private LinearLayout mLl_wishlevel;
	private LinearLayout mLl_source;
	private TextView mText_source_title;
	private CheckBox checkBox;
	
	

	private String level_str = "";
	private String wishlevel_str = "";
	private String agent_type_str = "";
	
	/**
	 * These ints stay 0 until the user picks an entry, so saving without a choice returns 0 for
	 * that field.
	 */
	private int level_int = 0;//客户等级
	private int wishlevel_int = 0;//欲购等级
	private int agent_type = 0;//经纪人类型
	/**
	 * Set only by onActivityResult from the source picker, so it stays 0 unless that picker
	 * returned result code 101.
	 */
	private long source_int = 0;
	private long ref_id = 0;//推荐人ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_import_setting);
	}
	
	@Override
	public void findView() {
		
		type = getIntent().getBooleanExtra("type", false);
		
		img_btn = (ImageButton)findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		
		acbar_title = (TextView)findViewById(R.id.acbar_title);
		acbar_title.setText("设置");
		
		title_img = (TextView)findViewById(R.id.acbar_right);
		title_img.setText("保存");
		title_img.setOnClickListener(this);
		
		mText_source_title = (TextView)findViewById(R.id.batch_import_setting_source);
		mLl_cst = (LinearLayout)findViewById(R.id.batch_import_setting);
		mLl_agent_type = (LinearLayout)findViewById(R.id.batch_import_setting_agent_type_ll);
		mLl_agent_type.setOnClickListener(this);
		
		// Only one of the customer block and the agent-type row is visible, matching the values
		// onClick will return for this mode.
		if(type){
			mText_source_title.setText("客户来源");
			mLl_cst.setVisibility(View.VISIBLE);
			mLl_agent_type.setVisibility(View.GONE);
		}else{
			mText_source_title.setText("经纪人来源");
			mLl_cst.setVisibility(View.GONE);
			mLl_agent_type.setVisibility(View.VISIBLE);
		}
		
		mLl_level = (LinearLayout)findViewById(R.id.batch_import_setting_level_ll);
		mLl_level.setOnClickListener(this);
		
		mLl_wishlevel = (LinearLayout)findViewById(R.id.batch_import_setting_wishlevel_ll);
		mLl_wishlevel.setOnClickListener(this);
		
		mLl_source = (LinearLayout)findViewById(R.id.batch_import_setting_source_ll);
		mLl_source.setOnClickListener(this);
		
		mText_level = (TextView)findViewById(R.id.batch_import_setting_level_text);
		mText_level.setOnClickListener(this);
		
		mText_wishlevel = (TextView)findViewById(R.id.batch_import_setting_wishlevel_text);
		mText_wishlevel.setOnClickListener(this);
		
		mText_source = (TextView)findViewById(R.id.batch_import_setting_source_text);
		mText_source.setOnClickListener(this);
		
		mText_agent = (TextView)findViewById(R.id.batch_import_setting_source_agent_type_text);
		mText_agent.setOnClickListener(this);
		
		checkBox = (CheckBox)findViewById(R.id.batch_import_checkbox);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.acbar_Back:
			finish();
			break;
			
		case R.id.acbar_right:
			Intent intent = new Intent();
			
			// Both modes send source_int, ref_id and is_selected; only the mode-specific fields
			// differ.
			if(type){
				intent.putExtra("level_int", level_int);
				intent.putExtra("wishlevel_int", wishlevel_int);
			}else{
				intent.putExtra("agent_type", agent_type);
			}
			intent.putExtra("source_int", source_int);
			intent.putExtra("ref_id", ref_id);
			
			// The checkbox goes out as an int, 1 when checked and 0 when not, rather than as a
			// boolean extra.
			if(checkBox.isChecked()){
				intent.putExtra("is_selected", 1);
			}else{
				intent.putExtra("is_selected", 0);
			}
			
			setResult(Activity.RESULT_OK,intent);
			finish();
			break;
			
		case R.id.batch_import_setting_source_ll:
		case R.id.batch_import_setting_source_text:
			Intent cst_source = new Intent(this, CstSourceActivity.class);
			// Request code 0 is matched in onActivityResult together with result code 101.
			startActivityForResult(cst_source, 0);
			break;
			
		case R.id.batch_import_setting_level_ll:
		case R.id.batch_import_setting_level_text:
			// The second argument becomes the sheet's tag (0 level, 1 wish level, 2 agent type),
			// which onOtherButtonClick parses back to route the choice.
			selectType(ListMessage.Cst_Level_str, 0);
			break;
			
		case R.id.batch_import_setting_wishlevel_ll:
		case R.id.batch_import_setting_wishlevel_text:
			selectType(ListMessage.Cst_Buy_str, 1);
			break;
			
		case R.id.batch_import_setting_agent_type_ll:
		case R.id.batch_import_setting_source_agent_type_text:
			selectType(ListMessage.Agent_type_str,2);
			break;
		}
	}
	
	/**
	 * Opens a cancellable action sheet listing showarr; the int tag is stored as a string here and
	 * parsed back in onOtherButtonClick.
	 */
	private void selectType(String[] showarr, int tag){
		/*------- actionsheet ---------*/
		ActionSheet.createBuilder(this, getFragmentManager())
			.setTag(""+tag)
			.setCancelButtonTitle("取消")
			.setCancelableOnTouchOutside(true)
			.setOtherButtonTitles(showarr)
			.setListener(this)
			.show();
	}
	
	/**
	 * Cancelling or dismissing needs no handling, because values chosen earlier are kept.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// index is a position in the displayed string array, and the same index reads the numeric
		// code from the parallel *_arr array; e.g. picking the third Cst_Level_str entry stores
		// Cst_Level_str[2] as text and Cst_Level_arr[2] as level_int.
		int tag = Integer.parseInt(actionSheet.getTag());
		switch (tag){
		case 0:
			level_str = ListMessage.Cst_Level_str[index];		
			level_int = ListMessage.Cst_Level_arr[index];
			mText_level.setText(level_str);
			break;
		case 1:
			wishlevel_str = ListMessage.Cst_Buy_str[index];
			wishlevel_int = ListMessage.Cst_Buy_arr[index];
			mText_wishlevel.setText(wishlevel_str);
			break;
		case 2:
			agent_type_str = ListMessage.Agent_type_str[index];
			agent_type = ListMessage.Agent_type_arr[index];
			mText_agent.setText(agent_type_str);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 101 for request 0 is taken; any other result leaves ref_id, source_int
		// and the source text unchanged. The source arrives under "cst_source" and is returned as
		// "source_int".
		if(requestCode == 0 && resultCode == 101){
			ref_id = data.getLongExtra("ref_id", 0);
			source_int = data.getLongExtra("cst_source", 0);
			mText_source.setText(data.getStringExtra("name"));
		}
	}
}
