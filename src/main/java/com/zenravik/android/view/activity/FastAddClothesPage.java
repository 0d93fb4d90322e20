/*
 * Shows a full-screen dialog for picking a garment's type, brand, color, defects, annex items and
 * discount, and writes each pick straight into the shared OrderDetailInfo. The constructor builds
 * the layout, shows the dialog, then fills a ViewFlipper with either the single page named by
 * viewType or, for ALL_VIEW, the first five pages in order. In ALL_VIEW, single-choice clicks move
 * forward through showNextView, while the back arrow and back key move back through showPreView.
 * On the annex page, the right button closes the dialog and opens AddClothesActivity with the
 * order, detail and list. Closing goes through menuExit, which dismisses the dialog and asks the
 * listener to refresh.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenravik.android.common.util.ImageLoader;
import com.zenravik.android.model.ClothesDiscountInfo;
import com.zenravik.android.model.ClothesInfo;
import com.zenravik.android.model.ClothesListInfo;
import com.zenravik.android.model.ClothesTypeInfo;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.view.adapter.ClothesInfoGridAdapter;
import com.zenravik.android.view.adapter.ClothesTypeAdapter;
import com.zenravik.android.view.gridview.ClothesTypeGridAdapter;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FastAddClothesPage {
	/**
	 * These page constants serve three purposes: they select the single page to build, they are
	 * the child positions inside the flipper in ALL_VIEW, and they index titles.
	 */
	public static final int CLOTHES_TYPE_VIEW = 0;
	public static final int CLOTHES_BARND_VIEW = 1;
	public static final int CLOTHES_COLOR_VIEW = 2;
	public static final int CLOTHES_DEFECT_VIEW = 3;
	public static final int CLOTHES_ANNEX_VIEW = 4;
	public static final int CLOTHES_DISCOUT_VIEW = 5;
	/**
	 * ALL_VIEW builds pages 0 to 4 in one flipper; it has no page or title of its own, and the
	 * discount page is not part of it.
	 */
	public static final int ALL_VIEW = 6;
	private View contentView;
	private BaseActivity activity;
	private ImageView backIv;
	private TextView titleTv;
	private TextView rightTv;
	private ViewFlipper viewFlipper;
	
	private View clothesTypeView;
	private View clothesBrandView;
	private View clothesColorView;
	private View clothesDefectView;
	private View clothesAnnexView;
	private View clothesDiscountView;
	
	/**
	 * The default is always overwritten by the constructor.
	 */
	private int viewType = ALL_VIEW;
	
	private RefreshViewListener listener;
	
	private OrderInfo orderInfo;
	private ClothesListInfo clothesListInfo;
	private Dialog mDialog;
	private OrderDetailInfo detailInfo;
	
	/**
	 * This is the flipper child shown in ALL_VIEW. It starts at 0, the type page, and only
	 * showNextView and showPreView change it.
	 */
	private int viewIndex = 0;
	/**
	 * There is one title per page constant, so titles[5] is reached only when the discount page is
	 * shown on its own.
	 */
	private String[] titles = {"请选择衣物类型","请选择衣物品牌","请选择衣物颜色","请选择衣物瑕疵","请选择衣物附件","请选择折扣类型"};
	
	public FastAddClothesPage(BaseActivity activity,OrderInfo orderInfo
			,OrderDetailInfo detailInfo,ClothesListInfo clothesListInfo,int viewType
			,RefreshViewListener listener) {
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.detailInfo = detailInfo;
		this.clothesListInfo = clothesListInfo;
		this.viewType = viewType;
		this.listener = listener;
		// The order matters: initDialog needs the contentView from initView, and initData needs
		// the views found there. The dialog is already showing while initData fills it.
		initView();
		initDialog();
		initData();
	}
	
	private void initView(){
		// The layout is inflated without a parent because it becomes the dialog's content view in
		// initDialog.
		contentView = View.inflate(activity, R.layout.page_fast_add_clothes_layout, null);
		backIv = (ImageView) contentView.findViewById(R.id.page_fast_add_clothes_layout_back_iv);
		titleTv = (TextView) contentView.findViewById(R.id.page_fast_add_clothes_layout_title_tv);
		rightTv = (TextView) contentView.findViewById(R.id.page_fast_add_clothes_layout_right_tv);
		viewFlipper = (ViewFlipper) contentView.findViewById(R.id.page_fast_add_clothes_layout_vp);
	}
	
	private void initData(){
		// In single-page mode the flipper holds one child, so showNextView is never reached from
		// the click handlers, which check for ALL_VIEW.
		if(viewType == CLOTHES_TYPE_VIEW){
			titleTv.setText(titles[CLOTHES_TYPE_VIEW]);
			clothesTypeView = LayoutInflater.from(activity).inflate(R.layout.clothes_type_layout, null);
			viewFlipper.addView(clothesTypeView);
			initClothesTypeView();
		}else if(viewType == CLOTHES_BARND_VIEW){
			titleTv.setText(titles[CLOTHES_BARND_VIEW]);
			clothesBrandView = LayoutInflater.from(activity).inflate(R.layout.clothes_info_layout, null);
			viewFlipper.addView(clothesBrandView);
			initClothesBrandView();
		}else if(viewType == CLOTHES_COLOR_VIEW){
			titleTv.setText(titles[CLOTHES_COLOR_VIEW]);
			clothesColorView = LayoutInflater.from(activity).inflate(R.layout.clothes_info_layout, null);
			viewFlipper.addView(clothesColorView);
			initClothesColorView();
		}else if(viewType == CLOTHES_DEFECT_VIEW){
			titleTv.setText(titles[CLOTHES_DEFECT_VIEW]);
			clothesDefectView = LayoutInflater.from(activity).inflate(R.layout.clothes_info_layout, null);
			viewFlipper.addView(clothesDefectView);
			initClothesDefectView();
		}else if(viewType == CLOTHES_ANNEX_VIEW){
			titleTv.setText(titles[CLOTHES_ANNEX_VIEW]);
			clothesAnnexView = LayoutInflater.from(activity).inflate(R.layout.clothes_info_layout, null);
			viewFlipper.addView(clothesAnnexView);
			initClothesAnnexView();
		}else if(viewType == CLOTHES_DISCOUT_VIEW){
			titleTv.setText(titles[CLOTHES_DISCOUT_VIEW]);
			clothesDiscountView = LayoutInflater.from(activity).inflate(R.layout.clothes_info_layout, null);
			viewFlipper.addView(clothesDiscountView);
			initClothesDiscountView();
		}else if(viewType == ALL_VIEW){
			// The right button starts hidden on the first page. showNextView and showPreView
			// reveal it only on the defect and annex pages.
			rightTv.setVisibility(View.GONE);
			titleTv.setText(titles[CLOTHES_TYPE_VIEW]);
			clothesTypeView = LayoutInflater.from(activity).inflate(R.layout.clothes_type_layout, null);
			viewFlipper.addView(clothesTypeView);
			initClothesTypeView();
			
			// Pages are added in the same order as the constants, so the flipper child index
			// equals the page constant from 0 to 4.
			clothesBrandView = LayoutInflater.from(activity).inflate(R.layout.clothes_info_layout, null);
			viewFlipper.addView(clothesBrandView);
			initClothesBrandView();
			
			clothesColorView = LayoutInflater.from(activity).inflate(R.layout.clothes_info_layout, null);
			viewFlipper.addView(clothesColorView);
			initClothesColorView();
			
			clothesDefectView = LayoutInflater.from(activity).inflate(R.layout.clothes_info_layout, null);
			viewFlipper.addView(clothesDefectView);
			initClothesDefectView();
			
			clothesAnnexView = LayoutInflater.from(activity).inflate(R.layout.clothes_info_layout, null);
			viewFlipper.addView(clothesAnnexView);
			initClothesAnnexView();
		}
		
		// A garment without a discount gets the first entry; one already set is kept.
		List<ClothesDiscountInfo> clothesDiscountInfos = clothesListInfo.getClothesDiscountInfos();
		if(clothesDiscountInfos != null && clothesDiscountInfos.size() >0 && TextUtils.isEmpty(detailInfo.getDiscountId())){
			ClothesDiscountInfo discountInfo = clothesDiscountInfos.get(0);
			detailInfo.setClothesDiscountIndex(0);
			detailInfo.setDiscountId(discountInfo.getDiscountId());
			detailInfo.setDiscountName(discountInfo.getDiscountName());
		}
		
		rightTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// In ALL_VIEW, the right button on the defect page moves to the annex page,
				// because that page has no click-to-advance. On the annex page it finishes the
				// flow. On other pages it is hidden and does nothing.
				if(viewType == ALL_VIEW){
					if(viewIndex == CLOTHES_DEFECT_VIEW){
						showNextView(CLOTHES_ANNEX_VIEW);
					}else if(viewIndex == CLOTHES_ANNEX_VIEW){
						menuExit();
						//跳转到添加衣物界面
						Intent intent = new Intent();
						intent.putExtra("isEdit", false);
						intent.putExtra("orderInfo", orderInfo);
						intent.putExtra("orderDetailInfo", detailInfo);
						intent.putExtra("clothesListInfo", clothesListInfo);
						intent.setClass(activity, AddClothesActivity.class);
						// This four-argument call is BaseActivity's own overload and uses request
						// code 200. The same detailInfo object that the pickers filled is passed
						// along.
						activity.startActivityForResult(intent, false, activity.ANIM_RIGHT_TO_LEFT, 200);
					}
				}else{
					menuExit();
				}
				
			}
		});
		
		backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(viewType == ALL_VIEW){
					// Back steps one page back until the type page, where it closes the dialog.
					// Single-page mode always closes.
					if(viewIndex >0){
						showPreView(viewIndex -1);
					}else{
						menuExit();
					}
				}else{
					menuExit();
				}
				
			}
		});
	}
	
	private void initClothesTypeView(){
		// The type page has two grids: typeGridView lists category names, and clothesGridView
		// lists the garments of the selected category.
		GridView clothesGridView = (GridView) clothesTypeView.findViewById(R.id.clothes_type_layout_gridview);
		GridView typeGridView = (GridView) clothesTypeView.findViewById(R.id.clothes_type_layout_clothes_type_gridview);
		final List<ClothesTypeInfo> infoLists = clothesListInfo.getClothesTypeList();
		// clothesInfos is the adapter's backing list. It is refilled in place and then notified,
		// and never replaced, so the adapter keeps seeing the current category.
		final List<ClothesInfo> clothesInfos = new ArrayList<ClothesInfo>();
		final ClothesTypeGridAdapter gridAdapter = new ClothesTypeGridAdapter(clothesInfos, new ImageLoader(), true);
		clothesGridView.setAdapter(gridAdapter);
		
		final List<String> spinnerDatas = new ArrayList<String>();
		final ClothesTypeAdapter typeAdapter = new ClothesTypeAdapter(spinnerDatas);
		typeGridView.setAdapter(typeAdapter);
		
		if(infoLists != null && infoLists.size() > 0){
			for (int i = 0; i <infoLists.size(); i++) {
				ClothesTypeInfo typeInfo = infoLists.get(i);
				String type = typeInfo.getTypeName();
				spinnerDatas.add(type);
			}
			
			// The stored category index is used directly as a list index, so it must lie in
			// 0..size-1 of the type list or get throws.
			int spIndex = detailInfo.getClothesTypeSpIndex();
			typeAdapter.setSelectedIndex(spIndex);
			typeAdapter.notifyDataSetChanged();
			
			ClothesTypeInfo typeInfo = infoLists.get(spIndex);
			List<ClothesInfo> infos = typeInfo.getClothesInfos();
			
			if(clothesInfos.size() > 0){
				clothesInfos.clear();
			}
			
			if(infos != null){
				clothesInfos.addAll(infos);
			}
			
			int typeIndex = detailInfo.getClothesTypeIndex();
			// A stored garment index of -1 means no garment was picked, so no highlight is
			// restored.
			if(typeIndex != -1 && clothesInfos.size() > 0){
				gridAdapter.setSelectIndex(typeIndex);
			}
			gridAdapter.notifyDataSetChanged();
			
		}
		
		clothesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position indexes clothesInfos, which holds the garments of the category
				// currently shown.
				detailInfo.setClothesTypeIndex(position);
				ClothesInfo clothesInfo = clothesInfos.get(position);
				detailInfo.setClothesId(clothesInfo.getClothesId());
				detailInfo.setClothesName(clothesInfo.getName());
				detailInfo.setClothesUrl(clothesInfo.getPicUrl());
				// The price arrives as a string, and Double.parseDouble throws
				// NumberFormatException if it is not numeric. For example, "12.5" becomes 12.5.
				detailInfo.setInitPrice(Double.parseDouble(clothesInfo.getPrice()));
				gridAdapter.setSelectIndex(position);
				gridAdapter.notifyDataSetChanged();
				if(viewType == ALL_VIEW){
					// Picking a garment in ALL_VIEW moves on to the brand page, which is child 1.
					showNextView(CLOTHES_BARND_VIEW);
				}
			}
		});
		
		// Switching category changes what is listed and updates the stored category index, but it
		// leaves the stored garment fields alone until a garment is clicked.
		typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(infoLists != null){
					detailInfo.setClothesTypeSpIndex(position);
					typeAdapter.setSelectedIndex(position);
					typeAdapter.notifyDataSetChanged();
					
					ClothesTypeInfo typeInfo = infoLists.get(position);
					List<ClothesInfo> infos = typeInfo.getClothesInfos();
					
					if(clothesInfos.size() > 0){
						clothesInfos.clear();
					}
					
					if(infos != null){
						clothesInfos.addAll(infos);
					}
					
					// The old highlight position belonged to the previous category's list, so it
					// is cleared with -1.
					gridAdapter.setSelectIndex(-1);
					gridAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	private void initClothesBrandView(){
		final List<String> datas = clothesListInfo.getBrandList();
		GridView gridView = (GridView) clothesBrandView.findViewById(R.id.clothes_info_layout_gridview);
		final ClothesInfoGridAdapter adapter = new ClothesInfoGridAdapter(datas, false);
		gridView.setAdapter(adapter);
		
		int clothesBrandIndex = detailInfo.getClothesBrandIndex();
		// An index of -1 means no brand is stored yet, so no item is highlighted.
		if(clothesBrandIndex != -1){
			adapter.setSelectedIndex(clothesBrandIndex);
			adapter.notifyDataSetChanged();
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The index and the name are stored together so that reopening the page can
				// restore the highlight from the index. position indexes the same brand list the
				// adapter shows.
				detailInfo.setClothesBrandIndex(position);
				detailInfo.setBrandName(datas.get(position));
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				if(viewType == ALL_VIEW){
					// In ALL_VIEW the color page is child 2.
					showNextView(CLOTHES_COLOR_VIEW);
				}
			}
		});
	}
	
	private void initClothesColorView(){
		final List<String> datas = clothesListInfo.getColorNames();
		GridView gridView = (GridView) clothesColorView.findViewById(R.id.clothes_info_layout_gridview);
		final ClothesInfoGridAdapter adapter = new ClothesInfoGridAdapter(datas, false);
		gridView.setAdapter(adapter);
		
		int clothesColorIndex = detailInfo.getClothesColorIndex();
		// As with brand, -1 means no color chosen yet.
		if(clothesColorIndex != -1){
			adapter.setSelectedIndex(clothesColorIndex);
			adapter.notifyDataSetChanged();
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				detailInfo.setClothesColorIndex(position);
				detailInfo.setColorName(datas.get(position));
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				if(viewType == ALL_VIEW){
					// In ALL_VIEW, color advances to the defect page, where the right button
					// appears.
					showNextView(CLOTHES_DEFECT_VIEW);
				}
			}
		});
	}
	
	private void initClothesDefectView(){
		final List<String> datas = clothesListInfo.getDefectList();
		GridView gridView = (GridView) clothesDefectView.findViewById(R.id.clothes_info_layout_gridview);
		// Defects allow several picks, so the selection is kept by the adapter as a map rather
		// than one index.
		final ClothesInfoGridAdapter adapter = new ClothesInfoGridAdapter(datas, true);
		gridView.setAdapter(adapter);
		
		Map<String, Integer> defectIndexMap = detailInfo.getDefectIndexMap();
		// A previously stored defect map is handed back to the adapter so that earlier picks show
		// as selected.
		if(defectIndexMap != null && !defectIndexMap.isEmpty()){
			adapter.setSelectedIndexMap(defectIndexMap);
			adapter.notifyDataSetChanged();
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The click goes to the adapter first, and the text is then rebuilt from the
				// adapter's whole selection map instead of being updated item by item.
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				Map<String, Integer> selectedIndexMap = adapter.getSelectedIndexMap();
				int i = 0;
				String defect = "";
				// The join puts a full-width comma between names and none after the last. For
				// example, with datas [a, b, c] and map values 0 and 2, the result is "a，c". Name
				// order follows the map's iteration order, and an empty map gives "".
				for(Integer value: selectedIndexMap.values()){
					i++;
					defect += datas.get(value);
					if(selectedIndexMap.size() > 1){
						if(i != selectedIndexMap.size()){
							defect += "，";
						}
					}
				}
				detailInfo.setDefectName(defect);
				// The adapter's map is stored, so that initClothesDefectView can restore it the
				// next time the page is built.
				detailInfo.setDefectIndexMap(selectedIndexMap);
			}
		});
	}
	
	private void initClothesAnnexView(){
		final List<String> datas = clothesListInfo.getAnnexList();
		GridView gridView = (GridView) clothesAnnexView.findViewById(R.id.clothes_info_layout_gridview);
		// Annex items are multi-select like defects. Clicking never advances, because the right
		// button on this page closes the flow.
		final ClothesInfoGridAdapter adapter = new ClothesInfoGridAdapter(datas, true);
		gridView.setAdapter(adapter);
		
		Map<String, Integer> annexIndexMap = detailInfo.getAnnexIndexMap();
		if(annexIndexMap != null && !annexIndexMap.isEmpty()){
			adapter.setSelectedIndexMap(annexIndexMap);
			adapter.notifyDataSetChanged();
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				Map<String, Integer> selectedIndexMap = adapter.getSelectedIndexMap();
				int i = 0;
				String annex = "";
				// Built the same way as the defect text. For example, values 1 and 0 over [x, y]
				// give "y，x" when the map yields them in that order.
				for(Integer value: selectedIndexMap.values()){
					i++;
					annex += datas.get(value);
					if(selectedIndexMap.size() > 1){
						if(i != selectedIndexMap.size()){
							annex += "，";
						}
					}
				}
				detailInfo.setAnnexName(annex);
				detailInfo.setAnnexIndexMap(selectedIndexMap);
			}
		});
	}
	
	private void initClothesDiscountView(){
		// Discounts are objects, so their names are copied into a parallel string list. Grid
		// position p then maps to discountInfos.get(p).
		final List<ClothesDiscountInfo> discountInfos = clothesListInfo.getClothesDiscountInfos();
		GridView gridView = (GridView) clothesDiscountView.findViewById(R.id.clothes_info_layout_gridview);
		List<String> discountNameList = new ArrayList<String>();
		
		// If the discount list is null or empty, the grid stays empty, and no click can reach
		// discountInfos.get.
		if(discountInfos != null && discountInfos.size()>0){
			for (int i = 0; i < discountInfos.size(); i++) {
				ClothesDiscountInfo discountInfo = discountInfos.get(i);
				String discountName = discountInfo.getDiscountName();
				discountNameList.add(discountName);
			}
		}
		
		final ClothesInfoGridAdapter adapter = new ClothesInfoGridAdapter(discountNameList, false);
		gridView.setAdapter(adapter);
		
		// The garment's own discount, or 0 when initData has just set the first one.
		int clothesDiscountIndex = detailInfo.getClothesDiscountIndex();
		if(clothesDiscountIndex != -1){
			adapter.setSelectedIndex(clothesDiscountIndex);
			adapter.notifyDataSetChanged();
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				ClothesDiscountInfo discountInfo = discountInfos.get(position);
				String discountName = discountInfo.getDiscountName();
				String discountId = discountInfo.getDiscountId();
				
				// The index is kept for restoring the highlight, while the id and name are the
				// values carried on the order detail.
				detailInfo.setClothesDiscountIndex(position);
				detailInfo.setDiscountName(discountName);
				detailInfo.setDiscountId(discountId);
				
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void showNextView(int viewIndex){
		// Indices outside the flipper's children are ignored, leaving viewIndex, the title and the
		// shown page unchanged.
		if(viewIndex >=0 && viewIndex < viewFlipper.getChildCount()){
			this.viewIndex = viewIndex;
			titleTv.setText(titles[viewIndex]);
			viewFlipper.setDisplayedChild(viewIndex);
			// Only the defect and annex pages show the right button. On the defect page its label
			// differs between ALL_VIEW and single-page mode, and on the annex page it is always
			// the same.
			if(viewIndex == CLOTHES_DEFECT_VIEW){
				rightTv.setVisibility(View.VISIBLE);
				if(viewType == ALL_VIEW){
					rightTv.setText("下一步");
				}else{
					rightTv.setText("确定");
				}
			}else if(viewIndex == CLOTHES_ANNEX_VIEW){
				rightTv.setVisibility(View.VISIBLE);
				rightTv.setText("确定");
			}else{
				rightTv.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * This repeats showNextView's logic, so going back to the defect page also restores the right
	 * button and its label.
	 */
	private void showPreView(int viewIndex){
		if(viewIndex >=0 && viewIndex < viewFlipper.getChildCount()){
			this.viewIndex = viewIndex;
			titleTv.setText(titles[viewIndex]);
			viewFlipper.setDisplayedChild(viewIndex);
			if(viewIndex == CLOTHES_DEFECT_VIEW){
				rightTv.setVisibility(View.VISIBLE);
				if(viewType == ALL_VIEW){
					rightTv.setText("下一步");
				}else{
					rightTv.setText("确定");
				}
			}else if(viewIndex == CLOTHES_ANNEX_VIEW){
				rightTv.setVisibility(View.VISIBLE);
				rightTv.setText("确定");
			}else{
				rightTv.setVisibility(View.GONE);
			}
		}
	}
	
	private void initDialog() {
		// The full-title style and list animation come from app resources. getWindow is called
		// before show so that the animation applies to the first appearance.
		mDialog = new Dialog(activity, R.style.dialog_full_title);
		mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the key-down event counts, so one back press is not handled twice.
				if (keyCode == KeyEvent.KEYCODE_BACK
						 && event.getAction() == KeyEvent.ACTION_DOWN) {
					if(viewType == ALL_VIEW){
						if(viewIndex >0){
							showPreView(viewIndex -1);
							// Returning true consumes the key, so the dialog's default back
							// handling does not also close it while a page step is still possible.
							return true;
						}else{
							// After menuExit the listener returns false, so the dialog may still
							// run its own back handling on the already-dismissed dialog.
							menuExit();
						}
					}else{
						menuExit();
					}
				}
				return false;
			}
		});
		mDialog.setContentView(contentView);
		// The dialog is shown here, before initData adds any page to the flipper.
		if (!mDialog.isShowing())
			mDialog.show();
	}
	
	private void menuExit() {
		// mDialog is set to null after dismissal, so a second call skips dismissal but still
		// notifies the listener.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		if(listener != null){
			// refresh is called with null, and only after the dialog is gone.
			listener.refresh(null);
		}
	}
}
