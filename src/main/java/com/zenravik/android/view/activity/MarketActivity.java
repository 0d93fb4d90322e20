/*
 * Shows the marketing menu screen with a back icon and three rows, each opening a full-screen page
 * over this activity. Activity management and recharge management both use MarketManagePage, told
 * apart by ACTIVITY_MANAGE or RECHARGE_MANAGE, while promotion management opens
 * PromotionManagePage.
 */
package com.zenravik.android.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvoria.android.R;

public class MarketActivity extends BaseActivity {
	private ImageView backIv;
	/**
	 * These two values are the page types MarketManagePage reads in initData to pick its title and
	 * list flag; e.g. ACTIVITY_MANAGE (0) titles the page 活动管理.
	 */
	public static final int ACTIVITY_MANAGE = 0; //活动管理页
	public static final int RECHARGE_MANAGE = 1; //充值管理页
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_market_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) findViewById(R.id.activity_market_layout_back_iv);
	}

	@Override
	protected void initialized() {
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called with (true, ANIM_LEFT_TO_RIGHT), not the plain back handling.
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});
		//活动管理
		LinearLayout activityManageLl = (LinearLayout) findViewById(R.id.activity_market_layout_activity_manage_ll);
		activityManageLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page shows itself from its constructor, so creating it is all that is needed
				// and no reference is kept.
				new MarketManagePage(MarketActivity.this,ACTIVITY_MANAGE);
			}
		});
		
		//优惠管理
		LinearLayout promotionManageLl = (LinearLayout) findViewById(R.id.activity_market_layout_promotion_manage_ll);
		promotionManageLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PromotionManagePage(MarketActivity.this);
			}
		});
		
		//充值管理
		LinearLayout rechargeManageLl = (LinearLayout) findViewById(R.id.activity_market_layout_recharge_manage_ll);
		rechargeManageLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MarketManagePage(MarketActivity.this,RECHARGE_MANAGE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
