/*
 * Shows one address on an AMap map and lets the user list nearby places of a chosen category
 * around it. The address and city from the launching intent are geocoded asynchronously, and the
 * first match sets search_point and search_city, centres the camera there and adds a red marker.
 * Picking a category from the action sheet stores search_type and starts a POI search within 5000
 * metres of search_point. Its callback redraws the map with the address marker plus an overlay of
 * the results. Cancelling the sheet clears the category and restores the single marker, and the
 * MapView lifecycle calls are forwarded from the activity.
 */
package com.welnovo.dlmsite.amap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

public class AmapActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener,
		AMap.OnMarkerClickListener {

	String bd_name = "";
	String bd_address = "";
	String bd_city = "";

	private AMap aMap;
	MapView mMapView = null;
	/**
	 * Options for the address marker, kept so that the marker can be added again after
	 * aMap.clear(); it stays null until geocoding succeeds.
	 */
	private MarkerOptions bd_marker;
	private PoiSearch.Query search_query;
	private PoiSearch poiSearch;

	/**
	 * Current POI category; an empty value means no nearby search is active and makes amap_search
	 * return at once.
	 */
	private String search_type = "";
	/**
	 * Geocoded location of the address; it stays null until onGeocodeSearched finds a match, so a
	 * category picked before then starts no search.
	 */
	private LatLonPoint search_point;
	private String search_city = "";

	private ImageButton img_btn;
	private TextView acbar_title, title_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amap);

		sHA1(AmapActivity.this);
		//获取地图控件引用
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);
		//初始化地图控制器对象
		if (aMap == null) {
			aMap = mMapView.getMap();
			// Taps on any marker, including POI overlay markers, go to onMarkerClick.
			aMap.setOnMarkerClickListener(this);
		}

		// Starts the geocode request; the map shows no marker until its callback arrives.
		bd_updmap();
	}

	@Override
	public void findView() {
		Intent intent = getIntent();
		// Missing extras leave these fields null.
		bd_name = intent.getStringExtra("bd_name");
		bd_address = intent.getStringExtra("bd_address");
		bd_city = intent.getStringExtra("bd_city");

		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText(bd_name);
		title_img = (TextView) findViewById(R.id.acbar_right);
		title_img.setOnClickListener(this);
		title_img.setText("周边");
	}

	/**
	 * Geocodes bd_address within bd_city, and on the first hit fills search_city and search_point,
	 * which amap_search later uses as the search area.
	 */
	public void bd_updmap() {
		GeocodeSearch geocoderSearch;
		//创建地理编码查询条件
		GeocodeQuery query = new GeocodeQuery(bd_address, bd_city);
		//创建地理编码对象
		geocoderSearch = new GeocodeSearch(this);
		//设置查询监听
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int i) {
				// An empty or missing result list leaves the map without a marker and search_point
				// null.
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = result.getGeocodeAddressList().get(0);

					search_city = address.getCity();
					search_point = address.getLatLonPoint();
					LatLng latLng = new LatLng(search_point.getLatitude(), search_point.getLongitude());
					// Centres the camera on the first geocode match at zoom level 15.
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
					bd_marker = (new MarkerOptions())
							.position(latLng)
							.title(bd_name)
							.snippet(bd_address)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
					aMap.addMarker(bd_marker);
				}
			}
		});
		//发送请求
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int i) {
		// Only result code 1000 is handled; any other code leaves the map unchanged.
		if (i == 1000) {
			if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
				// Results for any query other than the latest search_query are ignored, so a
				// slower earlier search cannot replace a newer category.
				if (poiResult.getQuery().equals(search_query)) {// 是否是同一条
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					if (poiItems != null && poiItems.size() > 0){
						// clear removes every marker, so the address marker is added back before
						// the overlay; an empty result list keeps the previous display.
						aMap.clear();
						aMap.addMarker(bd_marker);
						PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.addToMap();
						// Moves the camera so that all result markers fit on screen.
						poiOverlay.zoomToSpan();
					}
				}
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	/**
	 * Builds a first-page query (page 0, at most 20 items) for search_type in search_city, limited
	 * to 5000 metres around search_point; the results arrive in onPoiSearched.
	 */
	public void amap_search() {
		if (search_type.isEmpty() || search_point == null) {
			return;
		}

		int currentPage = 0;
		search_query = new PoiSearch.Query(search_type, "", search_city);
		search_query.setPageSize(20);// 设置每页最多返回多少条poiitem
		search_query.setPageNum(currentPage);// 设置查第一页

		poiSearch = new PoiSearch(this, search_query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.setBound(new PoiSearch.SearchBound(search_point, 5000, true));//设置周边搜索的中心点以及区域
		poiSearch.searchPOIAsyn();//异步搜索
	}

	/**
	 * Hashes the app's first signing certificate with SHA-1 and returns it as uppercase hex with
	 * each byte padded to two digits, so byte 0x0A becomes "0A" with no separators; any exception
	 * gives null.
	 */
	public String sHA1(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] cert = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(cert);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < publicKey.length; i++) {
				String appendString = Integer.toHexString(0xFF & publicKey[i])
						.toUpperCase(Locale.US);
				if (appendString.length() == 1)
					hexString.append("0");
				hexString.append(appendString);
			}
			String result = hexString.toString();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.acbar_Back:
				finish();
				break;
			case R.id.acbar_right:
				// The index passed to onOtherButtonClick points into this array, so the order here
				// is the order of the sheet's buttons.
				final String[] search_near = {"学校", "商场", "美食", "医院", "银行", "交通"};
				ActionSheet.createBuilder(this, getFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles(search_near)
						.setCancelableOnTouchOutside(true)
						.setListener(new ActionSheet.ActionSheetListener() {
							@Override
							public void onDismiss(ActionSheet actionSheet,
												  boolean isCancel) {
								// On cancel, the category is cleared and the map goes back to
								// showing only the address marker.
								if (isCancel) {
									search_type = "";
									acbar_title.setText(bd_name);
									aMap.clear();
									aMap.addMarker(bd_marker);
								}
							}

							@Override
							public void onOtherButtonClick(
									ActionSheet actionSheet, int index) {
								search_type = search_near[index];
								// The title shows the chosen category, as in "name - category".
								acbar_title.setText(bd_name + " - " + search_type);
								amap_search();
							}
						}).show();

				break;
			default:
				break;
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Returning false lets the map also run its default marker-click handling after the info
		// window is shown.
		return false;
	}
}
