/*
 * Home screen with a banner pager that advances on its own, a grid of tiles that open other
 * screens, and an unread-message badge. setupView looks up the views. initialized wires the tile
 * clicks and builds the pager around one placeholder banner. The public refreshData takes a
 * MainPageInfo and fills in the counts, the badge, the banners and the page dots. mHandler runs
 * the auto-scroll loop, which onResume starts and onStop stops, and onPageSelected keeps
 * currentIndex and the dots in step with the visible page so the loop always advances from where
 * the pager actually is.
 */
package com.zenravik.android.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.ImageLoader;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.BannerInfo;
import com.zenravik.android.model.MainPageInfo;
import com.zenravik.android.model.MessageInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.view.activity.BatchDeliveryActivity;
import com.zenravik.android.view.activity.BatchHangpointActivity;
import com.zenravik.android.view.activity.BrowerActivity;
import com.zenravik.android.view.activity.MarketActivity;
import com.zenravik.android.view.activity.OrderListActivity;
import com.zenravik.android.view.activity.ReceiveClothesActivity;
import com.zenravik.android.view.activity.SearchActivity;
import com.zenravik.android.view.activity.StatisticsActivity;
import com.zenravik.android.view.activity.SystemMsgActivity;
import com.zenravik.android.view.activity.VipManagementActivity;
import com.zenravik.android.view.adapter.ViewPagerAdapter;
import com.zenravik.android.view.customview.NumberCircleView;
import com.norvoria.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	private ImageView searchIv;
	private ImageView systemMsgIv;
	private NumberCircleView mNumberCircleView;
	private ViewPager mViewPager;
	private LinearLayout llPoints;
	private ImageView homeIconIv;
	private TextView homeIconTv;
	private ImageView getClothesIv;
	private TextView getClothesTv;
	private ImageView historyIv;
	private ImageView memberIv;
	private ImageView statisticsIv;
	private ImageView receiveClothingIv;

	private ViewPagerAdapter pagerAdapter;

	private ImageView batchDeliveryIv;
	private ImageView batchHangIv;
	private ImageView hangingIv;
	private ImageView marketingIv;
	private ImageView sendWashIv;
	private TextView sendWashTv;

	/**
	 * Index of the page on screen. onPageSelected writes it; mHandler reads it to pick the next
	 * page, and refreshData reads it to choose which dot to light.
	 */
	private int currentIndex = 0;

	/**
	 * Pages of the banner pager. initialized creates it with one placeholder, so it is never empty
	 * afterwards, and refreshData replaces its contents in place.
	 */
	private ArrayList<ImageView> pageViewList;

	private ImageLoader mImageLoader;

	/**
	 * Last data passed to refreshData. It is null until then, which the message icon's click
	 * handler checks for.
	 */
	private MainPageInfo mainPageInfo;

	/**
	 * The what code of the auto-scroll message; the same value is posted, handled and removed.
	 */
	private final int msgCode = 1;

	/**
	 * Milliseconds between automatic page advances.
	 */
	private final int delayTime = 2000;
	/**
	 * Created with no Looper argument, so it handles messages on the looper of the thread that
	 * builds the fragment. Each msgCode message moves the pager one page and reposts itself, so
	 * the loop keeps running until removeMessages clears it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case msgCode:
				// pageViewList exists here because onResume, which starts the loop, runs after
				// onCreateView has called initialized.
				int totalcount = pageViewList.size();
				// Wraps from the last page to the first. With 3 pages and currentIndex 2, 2+1
				// equals 3, so i is 0. With a single page, i stays 0 and the pager does not move.
				final int i = currentIndex + 1 == totalcount ? 0
						: currentIndex + 1;
				// When the page actually changes, this fires onPageSelected, which updates
				// currentIndex and the dots before the next tick.
				mViewPager.setCurrentItem(i, true);
				sendEmptyMessageDelayed(msgCode, delayTime);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home_layout;
	}

	@Override
	protected void setupView() {
		// Runs once from BaseFragment.onCreateView, before initialized, which uses every view
		// found here.
		mViewPager = (ViewPager) baseView
				.findViewById(R.id.fragment_home_layout_vp);
		llPoints = (LinearLayout) baseView
				.findViewById(R.id.fragment_home_layout_vp_points);
		homeIconIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_home_icon_iv);
		homeIconTv = (TextView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_home_tv);
		getClothesIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_get_clothes_icon_iv);
		getClothesTv = (TextView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_get_clothes_tv);
		historyIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_history_icon_iv);
		memberIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_member_icon_iv);
		statisticsIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_statistics_icon_iv);
		receiveClothingIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_receive_clothing_icon_iv);
		searchIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_layout_top_bar_serceh_icon);
		systemMsgIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_layout_top_bar_message_icon);
		mNumberCircleView = (NumberCircleView) baseView
				.findViewById(R.id.fragment_home_layout_top_bar_message_tips);
		sendWashIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_send_wash_icon_iv);
		sendWashTv = (TextView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_send_wash_tv);
		hangingIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_hanging_icon_iv);
		batchDeliveryIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_batch_delivery_icon_iv);
		batchHangIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_batch_hang_icon_iv);
		marketingIv = (ImageView) baseView
				.findViewById(R.id.fragment_home_gridview_item_layout_marketing_icon_iv);
	}

	@SuppressLint("NewApi")
	public void refreshData(MainPageInfo mainPageInfo) {
		// Kept so the message icon can hand on this data's message list later. mainPageInfo must
		// be non-null, and initialized must already have run, because the badge, the page list and
		// the adapter are used directly.
		this.mainPageInfo = mainPageInfo;
		int msgNum = mainPageInfo.getMsgNumber();
		// A zero count hides the badge; any other value shows it with that number.
		if (msgNum == 0) {
			mNumberCircleView.setVisibility(View.GONE);
		} else {
			mNumberCircleView.setVisibility(View.VISIBLE);
			mNumberCircleView.setNumber(msgNum);
		}
		
		String homeClothesNum = "上门订单("
				+ mainPageInfo.getHomeClothesNum() + ")";
		SpannableString homeClothesNumStr=new SpannableString(homeClothesNum); 
		// The colour starts at index 4, right after the four-character label, so it covers "(" and
		// the count.
		homeClothesNumStr.setSpan(new ForegroundColorSpan(0xFF1ABC9C), 4, homeClothesNum.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		homeIconTv.setText(homeClothesNumStr);
		
		String getClothesNum = "取衣("
				+ mainPageInfo.getGetClothesNum() + ")";
		SpannableString getClothesNumStr=new SpannableString(getClothesNum); 
		// The colour starts at index 2, after the two-character label. A count of 5 gives "取衣(5)",
		// of length 5, so the span 2 to 5 colours "(5)".
		getClothesNumStr.setSpan(new ForegroundColorSpan(0xFF1ABC9C), 2, getClothesNum.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getClothesTv.setText(getClothesNumStr);

		// Uses the same two-character offset as the line above, so only the bracketed count is
		// coloured.
		String sendWashNum = "送洗(" + mainPageInfo.getSentWashNum() + ")";
		SpannableString sendWashNumStr = new SpannableString(sendWashNum);
		sendWashNumStr.setSpan(new ForegroundColorSpan(0xFF1ABC9C), 2, sendWashNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sendWashTv.setText(sendWashNumStr);

		List<BannerInfo> bannerInfos = mainPageInfo.getBannerInfos();
		// One full-width, 150 dp high LayoutParams, shared by every banner view built below.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Tools.dipToPixel(150));
		// A null or empty banner list leaves the current pages as they are, whether that is the
		// placeholder or earlier banners.
		if (bannerInfos != null && bannerInfos.size() > 0) {
			pageViewList.clear();
			for (int i = 0; i < bannerInfos.size(); i++) {
				BannerInfo bannerInfo = bannerInfos.get(i);
				String imageUrl = bannerInfo.getImgUrl();
				final String linkUrl = bannerInfo.getLinkUrl();
				ImageView imgView = new ImageView(mActivity);
				imgView.setLayoutParams(layoutParams);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Only absolute http or https URLs are loaded. Anything else, including an empty
				// value, shows the bundled default banner, which is also passed to the loader as
				// its fallback image.
				if (TextUtils.isEmpty(imageUrl)
						|| !(imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
					imgView.setImageResource(R.drawable.banner_default);
				} else {
					imgView.setTag(imageUrl);
					mImageLoader.displayImage(imageUrl, imgView,
							R.drawable.banner_default);
				}
				imgView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click opens the in-app browser, with the link under the "url" key,
						// only for http or https links; any other link is ignored.
						if (!TextUtils.isEmpty(linkUrl) && (linkUrl.startsWith("http://") || linkUrl.startsWith("https://"))) {
							Intent intent = new Intent(mActivity,BrowerActivity.class);
							Bundle bundle=new Bundle();
							bundle.putString("url", linkUrl);
							intent.putExtras(bundle);
							mActivity.startActivityByIntent(intent, false, mActivity.ANIM_RIGHT_TO_LEFT);
						}
					}
				});
				pageViewList.add(imgView);
			}
			// pageViewList was changed in place, so the adapter built from it in initialized is
			// told to refresh.
			pagerAdapter.notifyDataSetChanged();
		}

		// Dots are only rebuilt when there are two or more pages; with a single page none are
		// added here.
		if (pageViewList.size() > 1) {
			// Old dots are removed first so that repeated refreshes do not stack extra dots.
			llPoints.removeAllViews();
			int width = Tools.dipToPixel(6);
			int height = Tools.dipToPixel(6);
			int margin = Tools.dipToPixel(7);
			for (int i = 0; i < pageViewList.size(); i++) {
				View view = new View(mActivity);
				view.setBackground(mActivity.getResources().getDrawable(
						R.drawable.fragment_home_vp_point_bg));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				lp.leftMargin = margin;
				view.setLayoutParams(lp);
				// Every dot starts disabled. The enabled state marks the current page, as
				// onPageSelected also does.
				view.setEnabled(false);
				llPoints.addView(view);
			}
			// Lights the dot for the page now shown. currentIndex may already be past 0 if the
			// user or the auto-scroll has moved the pager.
			llPoints.getChildAt(currentIndex).setEnabled(true);
		}
	}

	@Override
	protected void initialized() {
		// 上门订单
		homeIconIv
				.setImageResource(R.drawable.activity_main_pick_up_clothes_icon);
		// Each tile follows the same steps: set the icon, recolour its background, and open a
		// screen on click. The layout must give each icon a GradientDrawable background, or this
		// cast throws ClassCastException.
		GradientDrawable homeIconDrawable = (GradientDrawable) homeIconIv
				.getBackground();
		homeIconDrawable.setColor(0xffE7507B);
		homeIconIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, OrderListActivity.class);
				Bundle bundle = new Bundle();
				// Five tiles open OrderListActivity and differ only in the orderType extra taken
				// from OrderInfo.
				bundle.putInt("orderType", OrderInfo.ORDER_HOME_CLOTHES);
				intent.putExtras(bundle);
				mActivity.startActivityByIntent(intent, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//取衣
		getClothesIv.setImageResource(R.drawable.activity_main_get_clothe_icon);
		GradientDrawable getClothesDrawable = (GradientDrawable) getClothesIv.getBackground();
		getClothesDrawable.setColor(0xff35B87F);
		getClothesIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, OrderListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", OrderInfo.ORDER_GET_CLOTHES);
				intent.putExtras(bundle);
				mActivity.startActivityByIntent(intent, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//历史订单
		historyIv.setImageResource(R.drawable.activity_main_history_order_icon);
		GradientDrawable historyDrawable = (GradientDrawable) historyIv.getBackground();
		historyDrawable.setColor(0xffF26C60);
		historyIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, OrderListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", OrderInfo.ORDER_FINISH_OR_CANCLE);
				intent.putExtras(bundle);
				mActivity.startActivityByIntent(intent, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//会员管理
		memberIv.setImageResource(R.drawable.activity_main_member_icon);
		GradientDrawable memberDrawable = (GradientDrawable) memberIv.getBackground();
		memberDrawable.setColor(0xffFF0033);
		memberIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(VipManagementActivity.class, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//数据统计
		statisticsIv.setImageResource(R.drawable.activity_main_statistics_icon);
		GradientDrawable statisticsDrawable = (GradientDrawable) statisticsIv.getBackground();
		statisticsDrawable.setColor(0xffFF6699);
		statisticsIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(StatisticsActivity.class, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//接收衣物
		receiveClothingIv.setImageResource(R.drawable.activity_main_receive_clothing_icon);
		GradientDrawable receiveClothingDrawable = (GradientDrawable) receiveClothingIv.getBackground();
		receiveClothingDrawable.setColor(0xff66CDCC);
		receiveClothingIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ReceiveClothesActivity.class);
				Bundle bundle = new Bundle();
				// This screen is opened with isNuclearPrice set to false.
				bundle.putBoolean("isNuclearPrice", false);
				intent.putExtras(bundle);
				mActivity.startActivityByIntent(intent, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//送洗
		sendWashIv.setImageResource(R.drawable.activity_main_sent_wash_icon);
		((GradientDrawable) sendWashIv.getBackground()).setColor(0xff3498DB);
		sendWashIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, OrderListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", OrderInfo.ORDER_SENT_WASH);
				intent.putExtras(bundle);
				mActivity.startActivityByIntent(intent, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//上挂
		hangingIv.setImageResource(R.drawable.activity_main_hanging_icon);
		((GradientDrawable) hangingIv.getBackground()).setColor(0xff9B59B6);
		hangingIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, OrderListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", OrderInfo.ORDER_HANGING);
				intent.putExtras(bundle);
				mActivity.startActivityByIntent(intent, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//批量送洗
		batchDeliveryIv.setImageResource(R.drawable.activity_main_batch_delivery_icon);
		((GradientDrawable) batchDeliveryIv.getBackground()).setColor(0xffF39C12);
		batchDeliveryIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(BatchDeliveryActivity.class, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//批量上挂
		batchHangIv.setImageResource(R.drawable.activity_main_batch_hang_icon);
		((GradientDrawable) batchHangIv.getBackground()).setColor(0xff16A085);
		batchHangIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(BatchHangpointActivity.class, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//营销
		marketingIv.setImageResource(R.drawable.activity_main_marketing_icon);
		((GradientDrawable) marketingIv.getBackground()).setColor(0xffE67E22);
		marketingIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(MarketActivity.class, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		//系统消息
		systemMsgIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the badge leaves mainPageInfo unchanged, so the badge returns only when
				// refreshData runs again with a non-zero count.
				mNumberCircleView.setVisibility(View.GONE);
				// Starts as an empty list so SystemMsgActivity always receives a list, even before
				// any data arrives or when the data has none.
				List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
				if(mainPageInfo != null && mainPageInfo.getMessageInfos() != null) {
					messageInfos = mainPageInfo.getMessageInfos();
				}
				mActivity.startActivity(SystemMsgActivity.class, (Serializable)messageInfos, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});

		// The loader, the page list and the adapter are created here, after the tile listeners,
		// and must exist before refreshData runs.
		mImageLoader = new ImageLoader();

		// 初始化vp最初的布局单位
		pageViewList = new ArrayList<ImageView>();
		// A placeholder page, so the pager and the auto-scroll loop have one item before any
		// banner data arrives.
		ImageView imgView = new ImageView(mActivity);
		imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Tools.dipToPixel(150)));
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setImageResource(R.drawable.banner_default);
		pageViewList.add(imgView);

		pagerAdapter = new ViewPagerAdapter(pageViewList);
		mViewPager.setAdapter(pagerAdapter);
		// Page changes are routed to onPageSelected below.
		mViewPager.setOnPageChangeListener(this);

		searchIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(SearchActivity.class, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Enables only the dot at position. With a single page there are no dots, so the loop does
		// nothing, but currentIndex is still stored.
		for (int i = 0; i < llPoints.getChildCount(); i++) {
			if (i == position) {
				llPoints.getChildAt(i).setEnabled(true);
			} else {
				llPoints.getChildAt(i).setEnabled(false);
			}
		}
		// Stored so that the next auto-scroll tick advances from the page the user swiped to, not
		// from where the loop last moved it.
		currentIndex = position;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume posts one message, and onStop removes it. A pending one is removed first, so
		// a pause without a stop followed by another resume keeps a single loop running.
		mHandler.removeMessages(msgCode);
		mHandler.sendEmptyMessageDelayed(msgCode, delayTime);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the auto-scroll loop while the fragment is not visible; onResume restarts it after
		// a full delay.
		mHandler.removeMessages(msgCode);
	}

}
