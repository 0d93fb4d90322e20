/*
 * Runs a two-page form for taking in clothes: a customer page for name, phone and address, and a
 * clothes page that lists the order's items with totals, ship type, courier, pay type and a note.
 * In normal mode both pages sit in the ViewFlipper, and the next-step button creates the order
 * through AddOrderRequest before flipping to the clothes page. When the intent's isNuclearPrice
 * extra is true, only the clothes page is added, filled from an OrderInfo passed in the intent.
 * The orderInfo field is the shared state: every server response and editor result replaces it,
 * and refreshData redraws the clothes page from it. Spinner positions map to 1-based codes on the
 * order (position + 1).
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.ClothesListInfo;
import com.zenravik.android.model.CourierInfo;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.request.AddOrderRequest;
import com.zenravik.android.request.ClothesAddRequest;
import com.zenravik.android.request.ClothesDeleteRequest;
import com.zenravik.android.request.ClothesListRequest;
import com.zenravik.android.request.CourierInfoRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ReceiveClothesActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	/**
	 * Holds either both pages (customer first, clothes second) or only the clothes page; showNext
	 * moves from the first to the second.
	 */
	private ViewFlipper viewFlipper = null;
	/**
	 * Both page views are inflated with no parent and added to the flipper in initialized,
	 * depending on the mode.
	 */
	private View addUserView = null;
	private LinearLayout addVipLl;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText addressEt;
	private Button nextStepBtn;
	private View addClothesView = null;
	private TextView nameTv;
	private TextView phoneTv;
	private TextView addressTv;
	private NiceSpinner shipTypeNs;
	private LinearLayout courierLl;
	private NiceSpinner courierNs;
	private NiceSpinner payTypeNs;
	private EditText noteEt;
	private LinearLayout clothesListLl;
	private TextView clothesNumTv;
	private TextView initPriceTv;
	private TextView totalPriceTv;
	private Button addClothesBtn;
	private Button previewBtn;

	/**
	 * Set from the model passed in, from the member picker's result (result code 100), or built
	 * from the typed fields on next step; its vip id is sent as the member id when the order is
	 * created.
	 */
	private VipUserInfo vipUserInfo;// 传过来的会员信息
	/**
	 * Null until the first successful courier request, then cached; its order matches the
	 * positions of the courier spinner's names.
	 */
	private List<CourierInfo> courierInfos;
	/**
	 * Loaded on the first add-clothes click and reused afterwards; also handed to the item editor.
	 */
	private ClothesListInfo clothesListInfo;// 品类列表

	/**
	 * In normal mode this stays null until AddOrderRequest succeeds, and the clothes page's
	 * listeners all dereference it.
	 */
	private OrderInfo orderInfo;// 订单信息

	/**
	 * False unless the intent carries true; it picks the mode for the whole screen.
	 */
	private boolean isNuclearPrice = false;// 是否核价

	@Override
	protected int getLayoutId() {
		return R.layout.activity_receive_clothes_layout;
	}

	@Override
	protected void setupView() {
		// Views on the two pages are looked up on their inflated roots, because those pages are
		// not yet in the activity's view hierarchy at this point.
		backIv = (ImageView) findViewById(R.id.activity_receive_clothes_layout_back_iv);
		titleTv = (TextView) findViewById(R.id.activity_receive_clothes_layout_title_tv);

		viewFlipper = (ViewFlipper) findViewById(R.id.activity_receive_clothes_layout_vp);
		addUserView = mInflater.inflate(R.layout.activity_receive_clothes_add_user_layout, null);
		addClothesView = mInflater.inflate(R.layout.activity_receive_clothes_add_clothes_layout, null);

		nameEt = (EditText) addUserView.findViewById(R.id.activity_receive_clothes_add_user_layout_name_et);
		phoneEt = (EditText) addUserView.findViewById(R.id.activity_receive_clothes_add_user_layout_phone_et);
		addressEt = (EditText) addUserView.findViewById(R.id.activity_receive_clothes_add_user_layout_address_et);
		addVipLl = (LinearLayout) addUserView.findViewById(R.id.activity_receive_clothes_add_user_layout_add_vip_ll);
		nextStepBtn = (Button) addUserView.findViewById(R.id.activity_receive_clothes_add_user_layout_next_step_btn);

		nameTv = (TextView) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_name_tv);
		phoneTv = (TextView) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_phone_tv);
		addressTv = (TextView) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_address_tv);
		shipTypeNs = (NiceSpinner) addClothesView
				.findViewById(R.id.activity_receive_clothes_add_clothes_layout_ship_type_ns);
		courierLl = (LinearLayout) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_courier_ll);
		courierNs = (NiceSpinner) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_courier_ns);
		payTypeNs = (NiceSpinner) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_pay_type_ns);
		noteEt = (EditText) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_note_et);
		clothesListLl = (LinearLayout) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_clothes_list_ll);
		clothesNumTv = (TextView) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_clothes_num_tv);
		initPriceTv = (TextView) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_init_price_tv);
		totalPriceTv = (TextView) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_total_price_tv);
		addClothesBtn = (Button) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_add_clothes_btn);
		previewBtn = (Button) addClothesView.findViewById(R.id.activity_receive_clothes_add_clothes_layout_preview_btn);
	}

	@Override
	protected void initialized() {
		// Position p maps to ship type p + 1: position 0 gives type 1, which shows the courier
		// row, and position 1 gives type 2, which hides it.
		List<String> shipTypeList = new LinkedList<String>(Arrays.asList("配送", "自取"));
		shipTypeNs.attachDataSource(shipTypeList);// 添加配送方式数据

		Intent intent = getIntent();
		if (intent != null) {
			// Keeps the field's false default when the extra is absent.
			isNuclearPrice = intent.getBooleanExtra("isNuclearPrice", isNuclearPrice);// 是否核价
			vipUserInfo = (VipUserInfo) getSerializaModel();// 会员信息
		}

		if (isNuclearPrice) {// 是否核价
			titleTv.setText("核价");
			// Only the clothes page is added, so it shows at once and the customer page is
			// skipped.
			viewFlipper.addView(addClothesView);

			// The order to check comes from the intent and must be set before refreshData and the
			// lines below read it.
			orderInfo = (OrderInfo) intent.getSerializableExtra("orderInfo");

			refreshData();// 刷新数据

			nameTv.setText(orderInfo.getClientName());
			phoneTv.setText(orderInfo.getClientPhone());
			addressTv.setText(orderInfo.getClientAddress());

			int shipType = orderInfo.getShipType();
			// The stored ship type is 1-based, so type 2 selects index 1; the spinner is then made
			// unclickable so the ship type stays fixed in this mode.
			shipTypeNs.setSelectedIndex(shipType - 1);
			initCourierInfo(shipType);
			shipTypeNs.setClickable(false);

			int payAccount = orderInfo.getPayAccount();
			// A pay account of 0 or less leaves the spinner on its default; otherwise, for
			// example, account 3 selects index 2.
			if (payAccount > 0) {
				payTypeNs.setSelectedIndex(payAccount - 1);
			}
		} else {
			titleTv.setText("收衣");

			if (vipUserInfo != null) {// 如果选择了会员信息
				String name = vipUserInfo.getUserName();
				nameEt.setText(name);
				// Puts the cursor at the end of the prefilled name.
				nameEt.setSelection(name.length());
				phoneEt.setText(vipUserInfo.getPhoneNum());
				addressEt.setText(vipUserInfo.getUserAdress());
			}

			// Added in this order so the customer page shows first and the clothes page is reached
			// by showNext.
			viewFlipper.addView(addUserView);
			viewFlipper.addView(addClothesView);
		}

		shipTypeNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the position to the 1-based ship type, updates the courier row, then
				// stores the type on the order.
				int shipType = position + 1;
				initCourierInfo(shipType);

				orderInfo.setShipType(shipType);
			}
		});

		courierNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores picks before the courier list has loaded; the position indexes
				// courierInfos because the names were attached in the same order.
				if (courierInfos != null) {
					CourierInfo courierInfo = courierInfos.get(position);
					int courierId = courierInfo.getId();
					String name = courierInfo.getName();

					orderInfo.setReceiveId(courierId);
					orderInfo.setReceiveName(name);
				}
			}
		});

		// Six entries, so the pay account stored below ranges from 1 to 6.
		List<String> payTypeList = new LinkedList<String>(Arrays.asList("余额账户支付", "活动账户支付", "现金支付", "微信支付",
				"微信扫码支付", "支付宝扫码支付"));
		payTypeNs.attachDataSource(payTypeList);// 添加支付方式数据
		payTypeNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				orderInfo.setPayAccount(position + 1);
			}
		});

		addClothesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the quick add page for an empty detail on the current order, using the
				// cached category list; otherwise it fetches the list once, caches it and then
				// opens the page, and does nothing if the fetch fails or returns null.
				if (clothesListInfo != null) {
					new FastAddClothesPage(ReceiveClothesActivity.this, orderInfo, new OrderDetailInfo(),
							clothesListInfo, FastAddClothesPage.ALL_VIEW, null);
				} else {
					new ClothesListRequest(ReceiveClothesActivity.this, new RequestListener() {

						@Override
						public void successBack(Object obj) {
							if (obj != null) {
								clothesListInfo = (ClothesListInfo) obj;// 品类列表

								new FastAddClothesPage(ReceiveClothesActivity.this, orderInfo, new OrderDetailInfo(),
										clothesListInfo, FastAddClothesPage.ALL_VIEW, null);
							}
						}

						@Override
						public void failBack(Object obj) {
						}
					});
				}
			}
		});

		addVipLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens member management in selection mode with request code 100; the chosen
				// member comes back through onActivityResult under result code 100.
				Intent intent = new Intent(ReceiveClothesActivity.this, VipManagementActivity.class);
				intent.putExtra("isSelectVip", true);
				ReceiveClothesActivity.this.startActivityForResult(intent, false, ANIM_RIGHT_TO_LEFT, 100);
			}
		});

		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = nameEt.getText().toString();
				final String phone = phoneEt.getText().toString();
				final String address = addressEt.getText().toString();

				// Name and phone are required, while an empty address is accepted.
				if (TextUtils.isEmpty(name)) {
					Tools.showToast("请输入姓名", false);
				} else if (TextUtils.isEmpty(phone)) {
					Tools.showToast("请输入联系电话", false);
				} else {
					if (vipUserInfo == null) {
						// With no member chosen, a member object is built from the typed fields so
						// the member-id lookup below has something to read.
						vipUserInfo = new VipUserInfo();
						vipUserInfo.setUserName(name);
						vipUserInfo.setPhoneNum(phone);
						vipUserInfo.setUserAdress(address);
					}

					final String memberId = vipUserInfo.getVipId();// 会员id
					// The typed name, phone and address are sent even when a member was chosen, so
					// edits made after picking a member take effect.
					new AddOrderRequest(ReceiveClothesActivity.this, memberId, name, phone, address, new RequestListener() {

						@Override
						public void successBack(Object obj) {
							if (obj != null) {
								// The server's order replaces the local one, gets the typed client
								// details copied in, and gets the member id only when it is
								// non-empty; the page flips only on a non-null response, and a
								// failure leaves the customer page in place.
								orderInfo = (OrderInfo) obj;

								nameTv.setText(name);
								phoneTv.setText(phone);
								addressTv.setText(address);

								orderInfo.setClientName(name);
								orderInfo.setClientPhone(phone);
								orderInfo.setClientAddress(address);

								if (!TextUtils.isEmpty(memberId)) {
									orderInfo.setMemberId(memberId);
								}

								showNextView();
							} else {
								Tools.showToast("数据获取失败，请稍后重试", false);
							}
						}

						@Override
						public void failBack(Object obj) {
						}
					});
				}
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});

		previewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview needs at least one item; the note is copied onto the order just before,
				// so note edits reach the order only through this button.
				List<OrderDetailInfo> clothesInfos = orderInfo.getDetailInfos();
				if (clothesInfos.size() > 0) {
					orderInfo.setOrderNote(noteEt.getText().toString());
					new OrderPreviewPage(ReceiveClothesActivity.this, orderInfo);
				} else {
					Tools.showToast("请先添加衣物", false);
				}
			}
		});
	}

	/**
	 * 初始化接单员
	 * 
	 * @param shipType 发货方式
	 */
	private void initCourierInfo(int shipType) {
		// The first call fetches couriers and shows the order's receiver, defaulting an order without
		// one to the first entry; later calls rebuild the spinner from the cached list without
		// resetting the receiver.
		if (shipType == 1) {// 配送
			if (courierInfos == null) {
				new CourierInfoRequest(ReceiveClothesActivity.this, new RequestListener() {
					@Override
					public void successBack(Object obj) {
						if (obj != null) {
							courierLl.setVisibility(View.VISIBLE);
							List<String> courierNames = new ArrayList<String>();
							courierInfos = (List<CourierInfo>) obj;
							for (int i = 0; i < courierInfos.size(); i++) {
								CourierInfo courierInfo = courierInfos.get(i);
								String name = courierInfo.getName();
								courierNames.add(name);

								// On the first load, the courier at index 0 becomes the receiver
								// when the order has none (id 0 or less); otherwise the courier
								// whose id matches is selected, so a receiver id of 7 held by the
								// courier at index 2 selects index 2.
								if (i == 0 && orderInfo.getReceiveId() <= 0) {
									int courierId = courierInfo.getId();
									orderInfo.setReceiveId(courierId);
									orderInfo.setReceiveName(name);
								} else if (courierInfo.getId() == orderInfo.getReceiveId()) {
									courierNs.setSelectedIndex(i);
								}
							}

							courierNs.attachDataSource(courierNames);
						}
					}

					@Override
					public void failBack(Object obj) {
					}
				});
			} else {
				// The cached branch only rebuilds the names and shows the row; it does not touch
				// the order's receiver.
				courierLl.setVisibility(View.VISIBLE);
				List<String> courierNames = new ArrayList<String>();
				for (int i = 0; i < courierInfos.size(); i++) {
					CourierInfo courierInfo = courierInfos.get(i);
					String name = courierInfo.getName();
					courierNames.add(name);
				}
				courierNs.attachDataSource(courierNames);
			}
		} else {
			// Any ship type other than 1 hides the courier row and leaves the receiver on the
			// order as it was.
			courierLl.setVisibility(View.GONE);
		}
	}

	private void showNextView() {
		// The animations are set before showNext so the clothes page slides in; the spinner,
		// courier row and list are then synced to the order the server returned, so this must run
		// after orderInfo is set.
		viewFlipper.setInAnimation(this, R.anim.activity_left_in);
		viewFlipper.setOutAnimation(this, R.anim.activity_left_out);
		viewFlipper.showNext();

		int shipType = orderInfo.getShipType();
		shipTypeNs.setSelectedIndex(shipType - 1);
		initCourierInfo(shipType);

		refreshData();
	}

	private void refreshData() {
		// Clears and rebuilds every row from orderInfo on each call, so each row's listeners
		// capture the detail from that build. The totals come from the order's own getters rather
		// than being summed here.
		List<OrderDetailInfo> clothesInfos = orderInfo.getDetailInfos();
		final int size = clothesInfos.size();

		clothesListLl.removeAllViews();// 清除所有子View
		clothesNumTv.setText("衣物件数：" + orderInfo.getClothesNum());
		initPriceTv.setText("原价总价：" + orderInfo.getInitialPrice());
		totalPriceTv.setText("折后总价：" + orderInfo.getRealPrice());

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				final OrderDetailInfo detailInfo = clothesInfos.get(i);

				// With a null parent the row's XML layout params are not applied, which is why
				// explicit params are set on it below.
				View clothesView = mInflater.inflate(R.layout.receive_clothes_addclothes_info_layout, null);
				clothesView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();

						intent.putExtra("isEdit", true);// 是否编辑
						intent.putExtra("orderInfo", orderInfo);// 订单信息
						intent.putExtra("orderDetailInfo", detailInfo);// 衣物信息
						intent.putExtra("clothesListInfo", clothesListInfo);// 衣物品类

						intent.setClass(ReceiveClothesActivity.this, AddClothesActivity.class);
						// Request code 200; the editor's result 200 returns the edited order to
						// onActivityResult.
						ReceiveClothesActivity.this.startActivityForResult(intent, false, ANIM_RIGHT_TO_LEFT, 200);
					}
				});

				TextView clothesInfoTv = (TextView) clothesView
						.findViewById(R.id.receive_clothes_addclothes_info_layout_clothes_info_tv);
				// Shows the category with its base price in brackets, then the brand and the
				// actual price, each on its own line.
				clothesInfoTv.setText("衣物种类：" + detailInfo.getClothesName() + "(" + detailInfo.getInitPrice() + ")"
						+ "\n衣物品牌：" + detailInfo.getBrandName() + "\n实际价格：" + detailInfo.getRealPrice());

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = Tools.dipToPixel(5);
				clothesView.setLayoutParams(layoutParams);

				ImageView deleteIv = (ImageView) clothesView.findViewById(R.id.receive_clothes_addclothes_info_layout_delete_iv);
				deleteIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the order and the item's id; on success the returned order
						// replaces the local one, has this detail removed from it, and the list is
						// redrawn.
						new ClothesDeleteRequest(ReceiveClothesActivity.this, orderInfo, detailInfo.getOrderItemId(),
								new RequestListener() {
									@Override
									public void successBack(Object obj) {
										if (obj != null) {
											orderInfo = (OrderInfo) obj;
											orderInfo.removeAddClothesInfo(detailInfo);

											// 请求成功后，刷新界面
											refreshData();

											Tools.showToast("删除成功", false);
										}
									}

									@Override
									public void failBack(Object obj) {
									}
								});
					}
				});

				ImageView copyIv = (ImageView) clothesView.findViewById(R.id.receive_clothes_addclothes_info_layout_add_iv);
				copyIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The copy, without an item id, is sent as a new item; the request adds
						// it to the order with its new id and the shown row keeps its own.
						orderInfo.copyDetailInfo(detailInfo);
						List<OrderDetailInfo> detailInfos = orderInfo.getDetailInfos();
						// Takes the copy back off the end of the list, so the local order stays
						// unchanged until the server's order replaces it.
						OrderDetailInfo copyInfo = detailInfos.remove(detailInfos.size() - 1);
						copyInfo.setOrderItemId("");
						new ClothesAddRequest(ReceiveClothesActivity.this, orderInfo, copyInfo, new RequestListener() {
							@Override
							public void successBack(Object obj) {
								if (obj != null) {
									orderInfo = (OrderInfo) obj;

									// 请求成功后，刷新界面
									refreshData();

									Tools.showToast("复制成功", false);
								}
							}

							@Override
							public void failBack(Object obj) {
							}
						});
					}
				});

				clothesListLl.addView(clothesView);
			}
		} else {
			// Shown in place of rows when the order has no items.
			TextView textView = new TextView(ReceiveClothesActivity.this);
			textView.setText("您还没有添加衣物");
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setTextSize(15);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = Tools.dipToPixel(15);
			layoutParams.bottomMargin = Tools.dipToPixel(15);
			textView.setLayoutParams(layoutParams);
			clothesListLl.addView(textView);
		}
	}

	/**
	 * Dispatches on the result code, not the request code: 100 brings back a picked member and 200
	 * brings back an order from the item editor.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 100) {// 选择会员回传
			vipUserInfo = (VipUserInfo) data.getSerializableExtra("serializaModel");
			if (vipUserInfo != null) {
				String name = vipUserInfo.getUserName();
				nameEt.setText(name);
				// Keeps the cursor at the end of the picked member's name.
				nameEt.setSelection(name.length());

				String phone = vipUserInfo.getPhoneNum();
				phoneEt.setText(phone);

				String address = vipUserInfo.getUserAdress();
				addressEt.setText(address);
			}
		} else if (resultCode == 200) {// 添加或删除或修改衣物回传
			// The editor's order replaces the whole local order and the list is redrawn from it.
			orderInfo = (OrderInfo) data.getSerializableExtra("serializaModel");

			// 接收信息后，刷新界面
			refreshData();
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled result returns early, so the base class never sees it.
			return;
		}

		// Reached for result codes 100, 200 and any other code that is not a cancel.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
