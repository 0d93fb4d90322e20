/*
 * Shows income, recharge and gift figures for a date range the user picks. setupView finds the
 * labels and tints the background shapes of the legend icons. initialized wires the back button,
 * two date pickers and the search button. Each picker fills startTime or endTime and copies it to
 * its label on confirm. The search button sends both fields to DayStatRequest, and a successful
 * DayStatInfo fills every figure label, with three totals summed here.
 */
package com.zenravik.android.view.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.model.DayStatInfo;
import com.zenravik.android.request.DayStatRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.DatePickerDialog;
import com.norvoria.android.R;

import java.util.Locale;

public class StatisticsActivity extends BaseActivity{

	private ImageView backIv;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private Button searchBtn;
	private TextView accountIncomeTv;
	private TextView cashIncomeTv;
	private TextView wechatIncomeTv;
	private TextView weixinscanIncomeTv;
	private TextView alipayscanIncomeTv;
	private TextView accountReceivableTv;
	private TextView incomeCountTv;
	private TextView onlineRechargeTv;
	private TextView onlineGiftTv;
	private TextView offlineRechargeTv;
	private TextView offlineGiftTv;
	private TextView rechargeCountTv;
	private TextView giftCountTv;
	private TextView clothesNumTv;
	
	/**
	 * Dates as year-month-day strings. Both stay empty until a date is picked, and the request is
	 * sent with whatever they hold, empty included.
	 */
	private String startTime = "";
	private String endTime = "";
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_statistics_layout;
	}

	@Override
	protected void setupView() {
		// Every lookup assumes the id exists in activity_statistics_layout. A missing id gives
		// null, and a NullPointerException follows at first use.
		backIv = (ImageView) findViewById(R.id.activity_statistics_layout_back_iv);
		startTimeTv = (TextView) findViewById(R.id.activity_statistics_layout_start_time_tv);
		endTimeTv = (TextView) findViewById(R.id.activity_statistics_layout_end_time_tv);
		searchBtn = (Button) findViewById(R.id.activity_statistics_layout_search_btn);
		accountIncomeTv = (TextView) findViewById(R.id.activity_statistics_layout_account_income_tv);
		cashIncomeTv = (TextView) findViewById(R.id.activity_statistics_layout_cash_income_tv);
		wechatIncomeTv = (TextView) findViewById(R.id.activity_statistics_layout_wechat_income_tv);
		weixinscanIncomeTv = (TextView) findViewById(R.id.activity_statistics_layout_weixinscan_income_tv);
		alipayscanIncomeTv = (TextView) findViewById(R.id.activity_statistics_layout_alipayscan_income_tv);
		accountReceivableTv = (TextView) findViewById(R.id.activity_statistics_layout_account_receivable_tv);
		incomeCountTv = (TextView) findViewById(R.id.activity_statistics_layout_income_count_iv);
		onlineRechargeTv = (TextView) findViewById(R.id.activity_statistics_layout_online_recharge_tv);
		onlineGiftTv = (TextView) findViewById(R.id.activity_statistics_layout_online_gift_tv);
		offlineRechargeTv = (TextView) findViewById(R.id.activity_statistics_layout_offline_recharge_tv);
		offlineGiftTv = (TextView) findViewById(R.id.activity_statistics_layout_offline_gift_tv);
		rechargeCountTv = (TextView) findViewById(R.id.activity_statistics_layout_recharge_count_tv);
		giftCountTv = (TextView) findViewById(R.id.activity_statistics_layout_gift_count_tv);
		clothesNumTv = (TextView) findViewById(R.id.activity_statistics_layout_clothes_num_tv);
		
		ImageView accountIncomeIv = (ImageView) findViewById(R.id.activity_statistics_layout_account_income_iv);
		// Each icon's background is cast to GradientDrawable, so it must be a shape drawable or
		// the cast throws ClassCastException. setColor then fills that shape with the legend
		// color.
		GradientDrawable drawable = (GradientDrawable) accountIncomeIv.getBackground();
		drawable.setColor(Color.parseColor("#FF0033"));
		ImageView cashIncomeIv = (ImageView) findViewById(R.id.activity_statistics_layout_cash_income_iv);
		GradientDrawable drawable1 = (GradientDrawable) cashIncomeIv.getBackground();
		drawable1.setColor(Color.parseColor("#1abc9c"));
		ImageView wechatIncomeIv = (ImageView) findViewById(R.id.activity_statistics_layout_wechat_income_iv);
		GradientDrawable drawable2 = (GradientDrawable) wechatIncomeIv.getBackground();
		drawable2.setColor(Color.parseColor("#FF33CC"));
		ImageView accountReceivableIv = (ImageView) findViewById(R.id.activity_statistics_layout_account_receivable_iv);
		GradientDrawable drawable3 = (GradientDrawable) accountReceivableIv.getBackground();
		drawable3.setColor(Color.parseColor("#FFA103"));
		
		// The recharge and gift legend uses the same four colors, in the same order, as the income
		// legend above.
		ImageView onlineRechargeIv = (ImageView) findViewById(R.id.activity_statistics_layout_online_recharge_iv);
		GradientDrawable drawable4 = (GradientDrawable) onlineRechargeIv.getBackground();
		drawable4.setColor(Color.parseColor("#FF0033"));
		ImageView onlineGiftIv = (ImageView) findViewById(R.id.activity_statistics_layout_online_gift_iv);
		GradientDrawable drawable5 = (GradientDrawable) onlineGiftIv.getBackground();
		drawable5.setColor(Color.parseColor("#1abc9c"));
		ImageView offlineRechargeIv = (ImageView) findViewById(R.id.activity_statistics_layout_offline_recharge_iv);
		GradientDrawable drawable6 = (GradientDrawable) offlineRechargeIv.getBackground();
		drawable6.setColor(Color.parseColor("#FF33CC"));
		ImageView offlineGiftIv = (ImageView) findViewById(R.id.activity_statistics_layout_offline_gift_iv);
		GradientDrawable drawable7 = (GradientDrawable) offlineGiftIv.getBackground();
		drawable7.setColor(Color.parseColor("#FFA103"));
		
		// The last three icons each get their own color.
		ImageView useramountIv = (ImageView) findViewById(R.id.activity_statistics_layout_useramount_iv);
		GradientDrawable drawable8 = (GradientDrawable) useramountIv.getBackground();
		drawable8.setColor(Color.parseColor("#FF6699"));
		ImageView userchargeIv = (ImageView) findViewById(R.id.activity_statistics_layout_usercharge_iv);
		GradientDrawable drawable9 = (GradientDrawable) userchargeIv.getBackground();
		drawable9.setColor(Color.parseColor("#5BB5DA"));
		ImageView clothesNumIv = (ImageView) findViewById(R.id.activity_statistics_layout_clothes_num_iv);
		GradientDrawable drawable10 = (GradientDrawable) clothesNumIv.getBackground();
		drawable10.setColor(Color.parseColor("#F26C60"));
		/**
		 * 微信扫码   #F26C60
		 * 支付宝扫码
		 */
		ImageView weixinscanIv = (ImageView) findViewById(R.id.activity_statistics_layout_weixincsan_income_iv);
		// Both scan income icons share one color.
		GradientDrawable drawable11 = (GradientDrawable) weixinscanIv.getBackground();
		drawable11.setColor(Color.parseColor("#F26C60"));
		ImageView alipayscanIv = (ImageView) findViewById(R.id.activity_statistics_layout_alipayscan_income_iv);
		GradientDrawable drawable12 = (GradientDrawable) alipayscanIv.getBackground();
		drawable12.setColor(Color.parseColor("#F26C60"));
	}
	
	@Override
	protected void initialized() {
		backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});
		
		startTimeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final DatePickerDialog pickerDialog = new DatePickerDialog(StatisticsActivity.this, new DatePickerDialog.OnDatePickerChangedListener() {
					
					@Override
					public void onChanged(String year, String month, String day) {
						// The date is built as year-month-day joined with "-", from the strings
						// the picker passes in, e.g. "2024", "05", "01" gives 2024-05-01. It
						// is set when the picker's date is confirmed.
						startTime = year+"-"+month+"-"+day;
					}
				});
				pickerDialog.setCertainOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Confirm copies the last value picked into the field and the label. The
						// request reads the field.
						startTimeTv.setText(startTime);
						pickerDialog.dismiss();
					}
				});
			}
		});
		
		// Same flow as the start picker, but it writes endTime and endTimeTv.
		endTimeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final DatePickerDialog pickerDialog = new DatePickerDialog(StatisticsActivity.this, new DatePickerDialog.OnDatePickerChangedListener() {
					
					@Override
					public void onChanged(String year, String month, String day) {
						endTime = year+"-"+month+"-"+day;
					}
				});
				pickerDialog.setCertainOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						endTimeTv.setText(endTime);
						pickerDialog.dismiss();
					}
				});
			}
		});
		
		// Sends startTime and endTime unchanged, whether empty or not and in any order. The labels
		// change only on a successful answer.
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click creates its own request and listener, and each success writes all the
				// labels.
				new DayStatRequest(StatisticsActivity.this, startTime, endTime, new RequestListener() {
					
					@Override
					public void successBack(Object result) {
						// A null result leaves the previous figures on screen.
						if(result != null){
							DayStatInfo dayStatInfo = (DayStatInfo) result;
							//账户收入
							double account = dayStatInfo.getAccount();
							// String.valueOf(double) gives Java's shortest form, not a fixed two
							// decimals. For example, 12.5 shows as 12.5 and 10 shows as 10.0.
							accountIncomeTv.setText("账户收入："+String.valueOf(account)+"元");
							//现金收入
							double cash = dayStatInfo.getCash();
							cashIncomeTv.setText("现金收入："+String.valueOf(cash)+"元");
							//微信收入
							double wechat = dayStatInfo.getWechat();
							wechatIncomeTv.setText("微信支付："+String.valueOf(wechat)+"元");
							//微信扫码收入
							double wechatscan = dayStatInfo.getWeixinscan();
							weixinscanIncomeTv.setText("微信扫码支付："+String.valueOf(wechatscan)+"元");
							//支付宝扫码收入
							double alipayscan = dayStatInfo.getAlipayscan();
							alipayscanIncomeTv.setText("支付宝扫码支付"+String.valueOf(alipayscan)+"元");
							//应收挂账
							double nocash = dayStatInfo.getNocash();
							accountReceivableTv.setText("应收挂账："+String.valueOf(nocash)+"元");
							//收入合计
							double incomeCount = account+cash+wechat+wechatscan+alipayscan+nocash;
							
							// Rounds the sum to two decimals to remove floating-point noise, e.g.
							// 0.1+0.2 = 0.30000000000000004 becomes 0.3. The root locale keeps the
							// decimal point that Double.valueOf reads.
							double incomeTotal = Double.valueOf(String.format(Locale.ROOT, "%.2f", incomeCount)) ;
							
							// Shows the rounded value. For example, a raw sum of 120.499999
							// formats to 120.50 and is shown as 120.5.
							incomeCountTv.setText("合计："+String.valueOf(incomeTotal)+"元");
							//线上充值
							double amountOnline = dayStatInfo.getAmountOnline();
							onlineRechargeTv.setText("线上充值："+String.valueOf(amountOnline)+"元");
							//线上赠款
							double presentOnline = dayStatInfo.getPresentOnline();
							onlineGiftTv.setText("线上赠款："+String.valueOf(presentOnline)+"元");
							//线下充值
							double amountOffline = dayStatInfo.getAmountOffline();
							offlineRechargeTv.setText("线下充值："+String.valueOf(amountOffline)+"元");
							//线下赠款
							double presentOffline = dayStatInfo.getPresentOffline();
							offlineGiftTv.setText("线下赠款："+String.valueOf(presentOffline)+"元");
							//充值合计
							double rechargeCount = Double.valueOf(String.format(Locale.ROOT, "%.2f", amountOnline+amountOffline));
							rechargeCountTv.setText("充值合计："+String.valueOf(rechargeCount)+"元");
							//赠款合计
							double giftCount = Double.valueOf(String.format(Locale.ROOT, "%.2f", presentOnline+presentOffline));
							giftCountTv.setText("赠款合计："+String.valueOf(giftCount)+"元");
							double userAmount = dayStatInfo.getUserAmount();
							double userCharge = dayStatInfo.getUserCharge();
							//收衣件数
							int clothesNumber = dayStatInfo.getClothesNumber();
							clothesNumTv.setText("收衣件数："+clothesNumber+"件");
							
						}
					}
					
					@Override
					public void failBack(Object result) {
						
					}
				});
				
			}
			
		});
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

}
