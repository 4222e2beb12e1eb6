/*
 * Shows the user's scores for the current week and month on two pages that are inflated from one
 * layout and placed in a ViewPager. findView inflates both pages, and each init method binds that
 * page's text views and then starts an asynchronous request for its period. The success callbacks
 * fill the rows and store the header total and rank strings in fields. is_Week is the shared
 * state: the page callback and the tab clicks set it, the week callback reads it to decide whether
 * to update the header, and onClick reads it to choose the period sent to the detail screen.
 */
package com.welnovo.dlmsite.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Score;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的成绩Activity
 */
public class MyScoreActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton img_btn;
	private TextView acbar_title;

	/**
	 * Header views shared by both pages; their text is swapped between the cached week and month
	 * strings whenever the page changes.
	 */
	private TextView mText_total;
	private TextView mText_ranking;

	private TextView mText_week, mText_month;
	private ImageView mImg_cursor;
	private ViewPager viewPager;
	/**
	 * Holds the two inflated pages in order, week at index 0 and month at index 1, which is the
	 * numbering onPageSelected and onClick rely on.
	 */
	private List<View> view_list = new ArrayList<View>();

	// 各项分数入口
	private LinearLayout mLl_attendance, mLl_study, mLl_agent, mLl_work_course,
			mLl_works_result;
	/**
	 * True while the week page is current, and starts true because the pager opens on page 0;
	 * onClick turns it into the type extra for the detail screen.
	 */
	private boolean is_Week = true;

	// Week
	private TextView mText_week_attend_grade, mText_week_agent_grade,
			mText_week_study_grade, mText_week_work_course_grade,
			mText_week_work_result_grade, mText_week_attend_rate,
			mText_week_agent_rate, mText_week_study_rate,
			mText_week_work_course_rate, mText_week_work_result_rate,
			mText_week_attend_sum, mText_week_study_sum, mText_week_agent_sum,
			mText_week_work_course_sum, mText_week_work_result_sum;

	// Month
	private TextView mText_month_attend_grade, mText_month_agent_grade,
			mText_month_study_grade, mText_month_work_course_grade,
			mText_month_work_result_grade, mText_month_attend_rate,
			mText_month_agent_rate, mText_month_study_rate,
			mText_month_work_course_rate, mText_month_work_result_rate,
			mText_month_attend_sum, mText_month_study_sum,
			mText_month_agent_sum, mText_month_work_course_sum,
			mText_month_work_result_sum;
	/**
	 * Cached header strings, filled only by a successful response, so the header shows blank text
	 * until one arrives.
	 */
	private String week_total = "", month_total = "", week_raking = "",
			month_raking = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView looks its views up in this layout, so the content view must be set before those
		// lookups run.
		setContentView(R.layout.activity_myscore);
	}

	@SuppressLint("InflateParams")
	@Override
	public void findView() {
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("绩效");

		mText_total = (TextView) findViewById(R.id.my_score_total);
		mText_ranking = (TextView) findViewById(R.id.my_score_ranking);
		mText_week = (TextView) findViewById(R.id.my_score_week);
		mText_week.setOnClickListener(this);
		mText_month = (TextView) findViewById(R.id.my_score_month);
		mText_month.setOnClickListener(this);
		mImg_cursor = (ImageView) findViewById(R.id.my_score_cursor);

		// ViewPager
		View view1 = LayoutInflater.from(mActivity).inflate(
				R.layout.my_score_layout, null);
		// Both pages come from the same layout, so their child views share ids; each init method
		// searches only inside its own page, which keeps the week and month text views apart.
		initWeekView(view1);
		View view2 = LayoutInflater.from(mActivity).inflate(
				R.layout.my_score_layout, null);
		initMonthView(view2);
		// The order of these adds fixes the page positions: week is 0 and month is 1.
		view_list.add(view1);
		view_list.add(view2);
		viewPager = (ViewPager) findViewById(R.id.my_score_viewpager);
		viewPager.setAdapter(new MyViewPagerAdapter(view_list));
		viewPager.setCameraDistance(2);
		// The listener object is not stored in a field. Its callback first resets both tabs to
		// black, then colors the selected tab in the main color and copies that period's cached
		// total and rank into the header.
		new MyOnPageChangeListener(viewPager, mText_week, mImg_cursor,
				new MyOnPageChangeListener.onPageSelect() {

					@Override
					public void onPageSelected(int position) {
						mText_week.setTextColor(ContextCompat.getColor(
								mActivity, R.color.black));
						mText_month.setTextColor(ContextCompat.getColor(
								mActivity, R.color.black));
						// Position 0 is the week page, and any other position is treated as month.
						if (position == 0) {// 按周
							is_Week = true;
							mText_total.setText(week_total);
							mText_ranking.setText(week_raking);
							mText_week.setTextColor(ContextCompat.getColor(
									mActivity, R.color.maincolor));
						} else {
							is_Week = false;
							mText_total.setText(month_total);
							mText_ranking.setText(month_raking);
							mText_month.setTextColor(ContextCompat.getColor(
									mActivity, R.color.maincolor));
						}
					}
				});

	}

	/**
	 * Binds the week page's rows and text views, then starts the week request. The mLl_ fields are
	 * shared with initMonthView and are reassigned there, but the click listeners set here stay on
	 * the week page's rows, so rows on both pages respond.
	 */
	private void initWeekView(View view) {
		mLl_attendance = (LinearLayout) view
				.findViewById(R.id.attendance_score_ll);
		mLl_attendance.setOnClickListener(this);
		mLl_study = (LinearLayout) view.findViewById(R.id.study_score_ll);
		mLl_study.setOnClickListener(this);
		mLl_agent = (LinearLayout) view.findViewById(R.id.agent_score_ll);
		mLl_agent.setOnClickListener(this);
		mLl_work_course = (LinearLayout) view
				.findViewById(R.id.work_course_score_ll);
		mLl_work_course.setOnClickListener(this);
		mLl_works_result = (LinearLayout) view
				.findViewById(R.id.works_result_score_ll);
		mLl_works_result.setOnClickListener(this);

		// 分数
		mText_week_attend_grade = (TextView) view
				.findViewById(R.id.attendance_score_grade);
		mText_week_attend_rate = (TextView) view
				.findViewById(R.id.attendance_score_rate);
		mText_week_agent_grade = (TextView) view
				.findViewById(R.id.agent_score_grade);
		mText_week_agent_rate = (TextView) view
				.findViewById(R.id.agent_score_rate);
		mText_week_study_grade = (TextView) view
				.findViewById(R.id.study_score_grade);
		mText_week_study_rate = (TextView) view
				.findViewById(R.id.study_score_rate);
		mText_week_work_course_grade = (TextView) view
				.findViewById(R.id.work_course_score_grade);
		mText_week_work_course_rate = (TextView) view
				.findViewById(R.id.work_course_score_rate);
		mText_week_work_result_grade = (TextView) view
				.findViewById(R.id.work_result_score_grade);
		mText_week_work_result_rate = (TextView) view
				.findViewById(R.id.work_result_score_rate);

		// 总分
		mText_week_attend_sum = (TextView) view
				.findViewById(R.id.attendance_score_sum);
		mText_week_study_sum = (TextView) view
				.findViewById(R.id.study_score_sum);
		mText_week_agent_sum = (TextView) view
				.findViewById(R.id.agent_score_sum);
		mText_week_work_course_sum = (TextView) view
				.findViewById(R.id.work_course_score_sum);
		mText_week_work_result_sum = (TextView) view
				.findViewById(R.id.work_result_score_sum);
		// Every week text view is bound before the request starts, so the success callback finds
		// them all set.
		getWeekData();
	}

	/**
	 * Repeats the binding from initWeekView on the month page, which leaves the shared mLl_ fields
	 * pointing at the month page's rows.
	 */
	private void initMonthView(View view) {
		mLl_attendance = (LinearLayout) view
				.findViewById(R.id.attendance_score_ll);
		mLl_attendance.setOnClickListener(this);
		mLl_study = (LinearLayout) view.findViewById(R.id.study_score_ll);
		mLl_study.setOnClickListener(this);
		mLl_agent = (LinearLayout) view.findViewById(R.id.agent_score_ll);
		mLl_agent.setOnClickListener(this);
		mLl_work_course = (LinearLayout) view
				.findViewById(R.id.work_course_score_ll);
		mLl_work_course.setOnClickListener(this);
		mLl_works_result = (LinearLayout) view
				.findViewById(R.id.works_result_score_ll);
		mLl_works_result.setOnClickListener(this);

		// 分数
		mText_month_attend_grade = (TextView) view
				.findViewById(R.id.attendance_score_grade);
		mText_month_attend_rate = (TextView) view
				.findViewById(R.id.attendance_score_rate);
		mText_month_agent_grade = (TextView) view
				.findViewById(R.id.agent_score_grade);
		mText_month_agent_rate = (TextView) view
				.findViewById(R.id.agent_score_rate);
		mText_month_study_grade = (TextView) view
				.findViewById(R.id.study_score_grade);
		mText_month_study_rate = (TextView) view
				.findViewById(R.id.study_score_rate);
		mText_month_work_course_grade = (TextView) view
				.findViewById(R.id.work_course_score_grade);
		mText_month_work_course_rate = (TextView) view
				.findViewById(R.id.work_course_score_rate);
		mText_month_work_result_grade = (TextView) view
				.findViewById(R.id.work_result_score_grade);
		mText_month_work_result_rate = (TextView) view
				.findViewById(R.id.work_result_score_rate);

		// 总分
		mText_month_attend_sum = (TextView) view
				.findViewById(R.id.attendance_score_sum);
		mText_month_study_sum = (TextView) view
				.findViewById(R.id.study_score_sum);
		mText_month_agent_sum = (TextView) view
				.findViewById(R.id.agent_score_sum);
		mText_month_work_course_sum = (TextView) view
				.findViewById(R.id.work_course_score_sum);
		mText_month_work_result_sum = (TextView) view
				.findViewById(R.id.work_result_score_sum);
		getMonthData();
	}

	@Override
	public void onClick(View v) {
		// An intent is built for every click, but only row clicks reach startActivity.
		Intent intent = new Intent(this, AttendInfoActivity.class);

		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		// Tab clicks move the pager and also set is_Week directly, not only through the page
		// callback.
		case R.id.my_score_week:
			viewPager.setCurrentItem(0);
			is_Week = true;
			break;
		case R.id.my_score_month:
			viewPager.setCurrentItem(1);
			is_Week = false;
			break;
		// Rows carry the same ids on both pages, so info_type from 0 to 4 only picks the score
		// item. The week or month choice comes from is_Week, not from which page's row was tapped.
		case R.id.attendance_score_ll:
			intent.putExtra("info_type", 0);
			break;
		case R.id.study_score_ll:
			intent.putExtra("info_type", 1);
			break;
		case R.id.agent_score_ll:
			intent.putExtra("info_type", 2);
			break;
		case R.id.work_course_score_ll:
			intent.putExtra("info_type", 3);
			break;
		case R.id.works_result_score_ll:
			intent.putExtra("info_type", 4);
			break;
		default:
			break;
		}
		// Back and the two tabs stop here. Any other clicked view, which here means one of the
		// five rows, gets a type extra of 0 for week or 1 for month before AttendInfoActivity
		// opens. For example, tapping the study row on the month page sends info_type 1 and type
		// 1.
		if (v.getId() != R.id.acbar_Back && v.getId() != R.id.my_score_week
				&& v.getId() != R.id.my_score_month) {
			if (is_Week) {
				intent.putExtra("type", 0);// 按周
			} else {
				intent.putExtra("type", 1);// 按月
			}
			startActivity(intent);
		}
	}

	/**
	 * Requests the week scores with type=0. The anonymous subclass with an empty body makes the
	 * full generic type Bean_net<Bean_Score> appear in its superclass declaration.
	 */
	private void getWeekData() {
		String url = "http://api-server.example:777/minegw/scoreinfo?type=0";
		JsonAbsRequest<Bean_net<Bean_Score>> request = new JsonAbsRequest<Bean_net<Bean_Score>>(
				url) {
		};

		// Only onSuccess is handled here, so nothing in this class reacts to a failed request.
		DlmSiteApp.g_liteHttp.executeAsync(request
				.setHttpListener(new HttpListener<Bean_net<Bean_Score>>() {
					@Override
					public void onSuccess(Bean_net<Bean_Score> bean,
							Response<Bean_net<Bean_Score>> response) {

						// A non-zero status leaves every view and every cached string as it was.
						if (bean.status == 0) {
							week_total = "总分 " + bean.data.myscores;
							week_raking = "排名 " + bean.data.myrank;
							// The header is written at once only while the week page is showing;
							// otherwise the cached strings wait for the next page change.
							if (is_Week) {
								mText_total.setText(week_total);
								mText_ranking.setText(week_raking);
							}

							// Each item shows its raw score and its weight as a percentage.
							mText_week_attend_grade.setText("原始分 "
									+ bean.data.rank_worktime);
							mText_week_attend_rate.setText("权    重 "
									+ bean.data.worktime_ratio + "%");
							mText_week_agent_grade.setText("原始分 "
									+ bean.data.rank_agent);
							mText_week_agent_rate.setText("权    重 "
									+ bean.data.agent_ratio + "%");
							mText_week_study_grade.setText("原始分 "
									+ bean.data.rank_learn);
							mText_week_study_rate.setText("权    重 "
									+ bean.data.learn_ratio + "%");
							mText_week_work_course_grade.setText("原始分 "
									+ bean.data.rank_working);
							mText_week_work_course_rate.setText("权    重 "
									+ bean.data.working_ratio + "%");
							mText_week_work_result_grade.setText("原始分 "
									+ bean.data.rank_result);
							mText_week_work_result_rate.setText("权    重 "
									+ bean.data.result_ratio + "%");

							// Java evaluates the multiply and divide before the string
							// concatenation, so the text is the weighted number. For a raw score
							// of 80 with a weight of 25, it shows 80 * 25 / 100 = 20. Multiplying
							// first matters if the fields are integers, because 25 / 100 on its
							// own would give 0.
							mText_week_attend_sum.setText(""
									+ bean.data.rank_worktime
									* bean.data.worktime_ratio / 100);
							mText_week_agent_sum.setText(""
									+ bean.data.rank_agent
									* bean.data.agent_ratio / 100);
							mText_week_study_sum.setText(""
									+ bean.data.rank_learn
									* bean.data.learn_ratio / 100);
							mText_week_work_course_sum
									.setText(""
											+ bean.data.rank_working
											* bean.data.working_ratio / 100);
							mText_week_work_result_sum
									.setText(""
											+ bean.data.rank_result
											* bean.data.result_ratio / 100);

						}

					}
				}));
	}

	/**
	 * Uses the same request and parsing as getWeekData, but with type=1, and writes into the month
	 * views.
	 */
	public void getMonthData() {
		String url = "http://api-server.example:777/minegw/scoreinfo?type=1";
		JsonAbsRequest<Bean_net<Bean_Score>> request = new JsonAbsRequest<Bean_net<Bean_Score>>(
				url) {
		};

		DlmSiteApp.g_liteHttp.executeAsync(request
				.setHttpListener(new HttpListener<Bean_net<Bean_Score>>() {
					@Override
					public void onSuccess(Bean_net<Bean_Score> bean,
							Response<Bean_net<Bean_Score>> response) {

						// Unlike the week callback, this one only caches the month totals; they
						// reach the header when the month page is selected.
						if (bean.status == 0) {
							month_total = "总分 " + bean.data.myscores;
							month_raking = "排名 " + bean.data.myrank;

							mText_month_attend_grade.setText("原始分 "
									+ bean.data.rank_worktime);
							mText_month_attend_rate.setText("权    重 "
									+ bean.data.worktime_ratio + "%");
							mText_month_agent_grade.setText("原始分 "
									+ bean.data.rank_agent);
							mText_month_agent_rate.setText("权    重 "
									+ bean.data.agent_ratio + "%");
							mText_month_study_grade.setText("原始分 "
									+ bean.data.rank_learn);
							mText_month_study_rate.setText("权    重 "
									+ bean.data.learn_ratio + "%");
							mText_month_work_course_grade.setText("原始分 "
									+ bean.data.rank_working);
							mText_month_work_course_rate.setText("权    重 "
									+ bean.data.working_ratio + "%");
							mText_month_work_result_grade.setText("原始分 "
									+ bean.data.rank_result);
							mText_month_work_result_rate.setText("权    重 "
									+ bean.data.result_ratio + "%");

							mText_month_attend_sum.setText(""
									+ bean.data.rank_worktime
									* bean.data.worktime_ratio / 100);
							mText_month_study_sum.setText(""
									+ bean.data.rank_learn
									* bean.data.learn_ratio / 100);
							mText_month_agent_sum.setText(""
									+ bean.data.rank_agent
									* bean.data.agent_ratio / 100);
							mText_month_work_course_sum
									.setText(""
											+ bean.data.rank_working
											* bean.data.working_ratio / 100);
							mText_month_work_result_sum
									.setText(""
											+ bean.data.rank_result
											* bean.data.result_ratio / 100);
						}

					}
				}));
	}
}
