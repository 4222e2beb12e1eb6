/*
 * Shows a payment screen for one order. findView reads the order id and the price from the
 * launching intent, shows the price with a 元 suffix, and starts loading a payment image for that
 * order id. The image arrives asynchronously and is set on pay_money_img only on success. The back
 * button closes the screen.
 */
package com.welnovo.dlmsite.home.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.BitmapRequest;
import com.litesuits.http.response.Response;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton img_btn;
	private TextView acbar_title, title_img, tv_price;
	private ImageView pay_money_img;

	/**
	 * Order id from the retid intent extra, which the image URL embeds.
	 */
	String retid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
	}

	@Override
	public void findView() {
		// Read first, because getwxpaying, called at the end of this method, puts it in the
		// request URL.
		retid = getIntent().getStringExtra("retid");
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("付款");
		title_img = (TextView) findViewById(R.id.acbar_right);
		tv_price = (TextView) findViewById(R.id.tv_price);
		// The price extra is shown as given with 元 appended; a missing extra would show as the
		// text null, because Java concatenation turns a null string into that text.
		tv_price.setText(getIntent().getStringExtra("price") + "元");
		pay_money_img = (ImageView) findViewById(R.id.pay_money_img);
		getwxpaying();
	}

	// 加载微信支付二维码图片
	private void getwxpaying() {

		String url = "http://api-server.example:777/ordergw/wxpayimg?order_id=" + retid;
		BitmapRequest request = new BitmapRequest(url);
		// Only a successful load changes the image view; no failure handler is defined here.
		DlmSiteApp.g_liteHttp.executeAsync(request
				.setHttpListener(new HttpListener<Bitmap>() {

					@Override
					public void onSuccess(Bitmap bitmap,
							Response<Bitmap> response) {
						pay_money_img.setImageBitmap(bitmap);
					}
				}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		default:
			break;
		}
	}
}
