/*
 * Shows the RechargeManageInfo entries of a MarketManagePage and lets each row be edited or
 * deleted. getView reuses one ViewHolder per row view, and updateView fills it from the entry at
 * that position, with the page type deciding whether the validity line or the discount line is
 * visible. Edit opens EditActivityPage and calls the page's refreshData when that page reports
 * back. Delete asks for confirmation in a dialog, sends a RechargeManageEditRequest, and on
 * success removes the row locally and redraws. Any exception while building a row is printed, and
 * the view is returned as it stands.
 */
package com.zenravik.android.view.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.RechargeManageInfo;
import com.zenravik.android.request.RechargeManageEditRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.activity.BaseActivity;
import com.zenravik.android.view.activity.EditActivityPage;
import com.zenravik.android.view.activity.MarketActivity;
import com.zenravik.android.view.activity.MarketManagePage;
import com.zenravik.android.view.activity.RefreshViewListener;
import com.norvoria.android.R;

import java.util.List;

/**
 * 营销管理adapter
 */
public class MarketManageListAdapter extends BaseAdapter {

	private List<RechargeManageInfo> manageInfos;
	private MarketManagePage managePage;
	private BaseActivity activity;

	public MarketManageListAdapter(BaseActivity activity, MarketManagePage managePage, List<RechargeManageInfo> manageInfos) {
		this.activity = activity;
		this.managePage = managePage;
		this.manageInfos = manageInfos;
	}

	@Override
	public int getCount() {
		return manageInfos != null ? manageInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return manageInfos != null ? manageInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A failure while inflating or binding is printed and swallowed instead of propagating out
		// of getView.
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				// The row is inflated from the application-wide context with no parent.
				convertView = LayoutInflater.from(ApplicationData.globalContext).inflate(
						R.layout.market_manage_listview_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.updateView(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the row's views, looked up once in initView, and rebinds them to a position in
	 * updateView.
	 */
	private class ViewHolder {
		private TextView activityNoTv;
		private TextView userTypeTv;
		private TextView deleteTv;
		private TextView rechargeTv;
		private TextView validTimeTv;
		private TextView giftAmountTv;
		private TextView introTv;
		private TextView giftTv;
		private TextView discountTv;
		private TextView timeTv;
		private Button editBtn;

		public ViewHolder(View convertView) {
			initView(convertView);
		}

		private void initView(View convertView) {
			activityNoTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_activity_no_tv);
			userTypeTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_usertype_tv);
			deleteTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_delete_tv);
			rechargeTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_recharge_tv);
			validTimeTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_valid_time_tv);
			giftAmountTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_gift_amount_tv);
			introTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_intro_tv);
			giftTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_gift_tv);
			discountTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_discount_tv);
			timeTv = (TextView) convertView.findViewById(R.id.market_manage_listview_item_layout_time_tv);
			editBtn = (Button) convertView.findViewById(R.id.market_manage_listview_item_layout_edit_btn);
		}

		public void updateView(final int position) {
			// Rows are numbered from 1, so position 0 shows 活动1.
			activityNoTv.setText("活动" + (position + 1));
			final RechargeManageInfo manageInfo = manageInfos.get(position);
			userTypeTv.setText(manageInfo.getUserTypeStr());
			rechargeTv.setText("充值金额：" + manageInfo.getAmount());
			
			// On the activity page the validity line replaces the discount line, and on the
			// recharge page the discount line shows instead; for any other page type both keep the
			// visibility the reused view already had.
			if (managePage.getPageType() == MarketActivity.ACTIVITY_MANAGE) {
				discountTv.setVisibility(View.GONE);
				validTimeTv.setVisibility(View.VISIBLE);
				
				int validMonth = manageInfo.getValidMonth();
				// A value of -1 is shown as long-term validity, and any other value is shown as a
				// month count.
				if (validMonth == -1) {
					validTimeTv.setText("有效期：长期有效");
				} else {
					validTimeTv.setText("有效期：" + validMonth + "个月");
				}
			} else if (managePage.getPageType() == MarketActivity.RECHARGE_MANAGE) {
				discountTv.setVisibility(View.VISIBLE);
				validTimeTv.setVisibility(View.GONE);
				
			}
			
			
			giftAmountTv.setText("赠送金额：" + manageInfo.getGiftAmount());
			introTv.setText("显示描述：" + manageInfo.getIntro());
			giftTv.setText("赠送礼品：" + manageInfo.getGift());
			// The discount text is set for every page type, even where the line is hidden.
			discountTv.setText("折扣：" + manageInfo.getDiscount());
			timeTv.setText(manageInfo.getStartDate() + "  至  " + manageInfo.getEndDate());

			// manageInfo is final and captured, so each listener acts on the entry bound here, and
			// each rebind replaces the listeners.
			editBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new EditActivityPage(activity, managePage.getPageType(), manageInfo,
							new RefreshViewListener() {
								
								@Override
								public void refresh(Object object) {
									// After an edit, the whole page is asked to reload instead of
									// only this row being patched.
									managePage.refreshData();
								}
							});
				}
			});

			deleteTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In this confirmation dialog the right button deletes, while the left button
					// and the back key only close it.
					final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
					dialog.setTitle(R.string.tip);
					dialog.setTipContent("确定要删除该活动吗？");
					dialog.setRightButton(R.string.sure, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog closes before the request is sent, so the result arrives
							// with no dialog open.
							dialog.cancel();
							// Deletion is sent as a RechargeManageEditRequest that repeats all
							// current fields of the activity, with DELETE_ACTIVITY as the action;
							// discount, sortNo and validMonth are passed as strings.
							new RechargeManageEditRequest(activity, manageInfo.getId(),
									manageInfo.getAmount(), manageInfo.getGiftAmount(),
									manageInfo.getGift(), String.valueOf(manageInfo.getDiscount()),
									manageInfo.getIntro(), manageInfo.getUserType(),
									manageInfo.getStartDate(), manageInfo.getEndDate(),
									String.valueOf(manageInfo.getSortNo()), String.valueOf(manageInfo.getValidMonth()),
									manageInfo.getActiveFlag(), EditActivityPage.DELETE_ACTIVITY, new RequestListener() {

										@Override
										public void successBack(Object object) {
											// The row leaves the local list only on success;
											// failBack does nothing, so a failed request leaves
											// the list unchanged.
											manageInfos.remove(position);
											notifyDataSetChanged();
											Tools.showToast("删除成功", false);
										}

										@Override
										public void failBack(Object object) {
										}
									});
						}
					});
					dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// The back key closes the dialog and consumes the event; other keys
							// get default handling.
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								return true;
							} else {
								return false;
							}
						}
					});
					dialog.show();
				}
			});
		}
	}
}
