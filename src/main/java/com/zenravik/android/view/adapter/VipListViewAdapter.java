/*
 * Shows members in a ListView and lets each row either mark a single selection or switch the
 * member's status. The isSelectVip flag picks the mode on each bind: a checkbox checked only at
 * selectIndex, or a status button. Tapping the button opens a confirmation dialog. Confirming
 * sends a VipStatusRequest and, on success, writes the new status into the shared VipUserInfo and
 * calls notifyDataSetChanged so visible rows rebind. setDatas, setIsSelectVip and setSelectIndex
 * only change fields, so the caller must notify the adapter for the rows to change.
 */
package com.zenravik.android.view.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.VipStatusRequest;
import com.zenravik.android.view.activity.BaseActivity;
import com.norvoria.android.R;

import java.util.List;

public class VipListViewAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<VipUserInfo> vipUserInfos;
	private boolean isSelectVip = false;
	/**
	 * -1 matches no position, so no checkbox is checked until a row index is set.
	 */
	private int selectIndex = -1;

	public VipListViewAdapter(BaseActivity activity,
			List<VipUserInfo> vipUserInfos) {

		this.activity = activity;
		this.vipUserInfos = vipUserInfos;
	}

	// 列表数据
	public void setDatas(List<VipUserInfo> vipUserInfos) {

		this.vipUserInfos = vipUserInfos;
	}

	// 设置是否点击了选择会员
	public void setIsSelectVip(boolean isSelectVip) {

		// Takes effect only when rows rebind, where updateView chooses between the checkbox and
		// the status button.
		this.isSelectVip = isSelectVip;
	}

	// 获取选择的位置
	public int getSelectIndex() {

		return selectIndex;
	}

	// 设置选择的位置
	public void setSelectIndex(int selectIndex) {

		this.selectIndex = selectIndex;
	}

	@Override
	public int getCount() {

		return vipUserInfos != null ? vipUserInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return vipUserInfos != null ? vipUserInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		// Unlike the other adapters, the id here is the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {

			ViewHolder viewHolder = null;
			// Only a new row is inflated; a recycled one brings its holder in the tag, and its
			// views show the previous member until updateView rebinds them.
			if (convertView == null) {

				LayoutInflater layoutInflater = LayoutInflater
						.from(ApplicationData.globalContext);
				convertView = layoutInflater.inflate(
						R.layout.activity_vip_manage_listview_item_layout,
						null);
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

	private class ViewHolder {

		private CheckBox selectCb;
		private TextView cardNoTv; // 会员卡号
		private TextView vipStatusTv; // 会员状态
		private TextView vipTypeTv; // 会员类型
		private TextView balanceAccoutTv; // 余额账户
		private TextView balanceActivityTv; // 活动账户
		private TextView nameTv; // 姓名
		private TextView phoneTv; // 电话
		private TextView adressTv; // 地址
		private TextView regTimeTv; // 创建时间
		private RelativeLayout statusRl;
		private Button statusBtn;

		public ViewHolder(View convertView) {

			this.initView(convertView);
		}

		private void initView(View convertView) {

			cardNoTv = (TextView) convertView
					.findViewById(R.id.activity_vip_manage_list_item_vip_card_tv);
			selectCb = (CheckBox) convertView
					.findViewById(R.id.activity_vip_manage_list_item_cb);
			vipTypeTv = (TextView) convertView
					.findViewById(R.id.activity_vip_manage_list_item_vip_type_tv);
			balanceAccoutTv = (TextView) convertView
					.findViewById(R.id.activity_vip_manage_list_item_balance_accout_tv);
			balanceActivityTv = (TextView) convertView
					.findViewById(R.id.activity_vip_manage_list_item_balance_activity_tv);
			nameTv = (TextView) convertView
					.findViewById(R.id.activity_vip_manage_list_item_name_tv);
			phoneTv = (TextView) convertView
					.findViewById(R.id.activity_vip_manage_list_item_phone_tv);
			adressTv = (TextView) convertView
					.findViewById(R.id.activity_vip_manage_list_item_adress_tv);
			regTimeTv = (TextView) convertView
					.findViewById(R.id.activity_vip_manage_list_item_regist_time_tv);
			vipStatusTv = (TextView) convertView
					.findViewById(R.id.activity_vip_manage_list_item_vip_status_tv);
			statusBtn = (Button) convertView
					.findViewById(R.id.activity_vip_manage_list_item_vip_status_btn);
			statusRl = (RelativeLayout) convertView
					.findViewById(R.id.activity_vip_manage_list_item_vip_status_rl);
		}

		/**
		 * Mode and member data are set on every bind, because a recycled row may come from the
		 * other mode or from another member.
		 */
		public void updateView(final int position) {

			if (isSelectVip) {

				selectCb.setVisibility(View.VISIBLE);
				statusRl.setVisibility(View.GONE);

				// The checkbox shows selectIndex, however often the row is bound; a second tap on
				// the selected row clears selectIndex in the caller.
				if (position == selectIndex) {

					selectCb.setChecked(true);
				} else {

					selectCb.setChecked(false);
				}
			} else {

				// INVISIBLE keeps the checkbox's space, so the row layout does not shift between
				// modes.
				selectCb.setVisibility(View.INVISIBLE);
				statusRl.setVisibility(View.VISIBLE);
			}

			// The entry is fetched after the mode is set; a position outside the list throws, and
			// getView catches and prints it.
			final VipUserInfo vipUserInfo = vipUserInfos.get(position);

			cardNoTv.setText("会员卡号：" + vipUserInfo.getCardNo());
			vipStatusTv.setText("用户状态：" + vipUserInfo.getUserStatusStr());
			vipTypeTv.setText("会员类型：" + vipUserInfo.getUserCategory());
			balanceAccoutTv.setText("余额账户：" + vipUserInfo.getBalance());
			balanceActivityTv.setText("活动账户：" + vipUserInfo.getActivityBalance());
			nameTv.setText("会员姓名：" + vipUserInfo.getUserName());
			phoneTv.setText("联系电话：" + vipUserInfo.getPhoneNum());
			adressTv.setText("地址：" + vipUserInfo.getUserAdress());
			regTimeTv.setText("创建时间：" + vipUserInfo.getRegTime());

			// Only statuses 1 and 2 set the button; any other value leaves the text and background
			// from the view's previous binding.
			int status = vipUserInfo.getUserStatus();
			if (status == 1) {

				statusBtn.setText("停用");
				statusBtn
						.setBackgroundResource(R.drawable.vip_status_stop_btn_selector);
			} else if (status == 2) {

				statusBtn.setText("启用");
				statusBtn
						.setBackgroundResource(R.drawable.login_button_selector);
			}

			// A new listener is set on every bind and replaces the one from a recycled row, so a
			// tap acts on the member bound last.
			statusBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					final CustomTextViewDialog dialog = new CustomTextViewDialog(
							activity);
					dialog.setTitle(R.string.tip);

					// Status is read again at tap time, because a success callback may have
					// changed it since the bind.
					int status = vipUserInfo.getUserStatus();
					if (status == 1) {

						dialog.setTipContent("确定要停用该会员吗？");
					} else if (status == 2) {

						dialog.setTipContent("确定要启用该会员吗？");
					}

					dialog.setRightButton(R.string.sure,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// The dialog is closed before the request starts. failBack
									// does nothing, so on failure the row keeps its status and
									// shows no message.
									dialog.cancel();

									// Requests the opposite status: 1 sends 2 and 2 sends 1, and
									// the success branch stores that same value.
									int status = vipUserInfo.getUserStatus();
									if (status == 1) {

										// 请求停用接口
										new VipStatusRequest(
												activity,
												vipUserInfo.getVipId(),
												2, new RequestListener() {

													@Override
													public void successBack(
															Object data) {

														// The UI and the model are updated directly; the
														// rebind after notifyDataSetChanged puts right a
														// view recycled for another member meanwhile.
														statusBtn.setText("启用");
														statusBtn
																.setBackgroundResource(R.drawable.login_button_selector);
														vipStatusTv
																.setText("用户状态：停用");

														// Setting status 2 on the model keeps the next bind
														// and the next tap consistent with the button just
														// changed.
														vipUserInfo
																.setUserStatus(2);
														notifyDataSetChanged();

														Tools.showToast(
																"修改成功", false);
													}

													@Override
													public void failBack(
															Object data) {
													}
												});
									} else if (status == 2) {

										// 请求启动接口
										new VipStatusRequest(
												activity,
												vipUserInfo.getVipId(),
												1, new RequestListener() {

													@Override
													public void successBack(
															Object data) {

														statusBtn.setText("停用");
														statusBtn
																.setBackgroundResource(R.drawable.vip_status_stop_btn_selector);
														vipStatusTv
																.setText("用户状态：正常");

														// Mirrors the other branch: the model is set to 1,
														// so rebinds show the stop button again.
														vipUserInfo
																.setUserStatus(1);
														notifyDataSetChanged();

														Tools.showToast(
																"修改成功", false);
													}

													@Override
													public void failBack(
															Object data) {
													}
												});
									}
								}

							});

					// Cancel only closes the dialog; no request is made.
					dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							dialog.cancel();
						}
					});

					// The back key cancels the dialog and is consumed; other keys return false and
					// get default handling.
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialogInterface, int keyCode,
								KeyEvent event) {
							boolean flag = false;

							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialogInterface.cancel();
								flag = true;
							}

							return flag;
						}
					});

					dialog.show();
				}
			});
		}
	}
}
