/*
 * Shows product types, each row with its order number, pylons name, picture, title, subtitle and a
 * delete button. Deleting asks for confirmation, then sends a ProductTypeEditRequest with the
 * action "delete" and the type's fields. On success it removes that type from the list and
 * redraws. The list comes from outside through setTypeInfos and is read by both getCount and each
 * row's holder.
 */
package com.zenravik.android.view.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.common.util.ImageLoader;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.ProductTypeInfo;
import com.zenravik.android.request.ProductTypeEditRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.activity.ClothesClassifyManageActivity;
import com.norvoria.android.R;

import java.util.List;

public class ClothesClassifyListAdapter extends BaseAdapter {

	/**
	 * Held by reference and never copied, so removals made by the delete callback change the
	 * caller's list as well.
	 */
	private List<ProductTypeInfo> typeInfos;

	private ClothesClassifyManageActivity activity;

	private ImageLoader imageLoader;

	public ClothesClassifyListAdapter(ClothesClassifyManageActivity activity,
			ImageLoader imageLoader) {
		this.activity = activity;
		this.imageLoader = imageLoader;
	}

	/**
	 * Does not redraw. The caller needs to call notifyDataSetChanged after setting a new list.
	 */
	public void setTypeInfos(List<ProductTypeInfo> typeInfos) {
		this.typeInfos = typeInfos;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return typeInfos != null ? typeInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return typeInfos != null ? typeInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Any exception while binding is printed, and the row view is still returned, possibly
		// only partly bound.
		try {

			ViewHolder viewHolder;
			if (convertView == null) {

				// Inflated with the application context and no parent. The holder is stored as the
				// view's tag so a recycled view reuses the children it already found.
				convertView = LayoutInflater
						.from(ApplicationData.globalContext)
						.inflate(
								R.layout.activity_clothes_classify_item_layout,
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

		private TextView sortTv;

		private TextView pylonsTv;

		private ImageView picIv;

		private TextView titleTv;

		private TextView subTitleTv;

		private Button deleteBtn;

		public ViewHolder(View convertView) {
			this.initView(convertView);
		}

		private void initView(View convertView) {
			sortTv = (TextView) convertView
					.findViewById(R.id.activity_clothes_classify_item_layout_sort_tv);
			pylonsTv = (TextView) convertView
					.findViewById(R.id.activity_clothes_classify_item_layout_pylons_tv);
			picIv = (ImageView) convertView
					.findViewById(R.id.activity_clothes_classify_item_layout_pic_iv);
			titleTv = (TextView) convertView
					.findViewById(R.id.activity_clothes_classify_item_layout_title_tv);
			subTitleTv = (TextView) convertView
					.findViewById(R.id.activity_clothes_classify_item_layout_subtitle_tv);
			deleteBtn = (Button) convertView
					.findViewById(R.id.activity_clothes_classify_item_layout_delete_btn);
		}

		public void updateView(final int position) {

			// Rows are recycled, so every text, the image and the delete listener are reset here
			// for the current position. The listener captures typeInfo itself rather than the
			// position.
			final ProductTypeInfo typeInfo = typeInfos.get(position);

			sortTv.setText("显示顺序：" + typeInfo.getOrderNo());
			pylonsTv.setText("挂架：" + typeInfo.getPylonsName());

			String iconUrl = typeInfo.getPicUrl();
			picIv.setTag(iconUrl);
			imageLoader.displayImage(iconUrl, picIv,
					R.drawable.foodimage_default);

			titleTv.setText("标题：" + typeInfo.getName());
			subTitleTv.setText("副标题：" + typeInfo.getSubTitle());

			deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					final CustomTextViewDialog dialog = new CustomTextViewDialog(
							activity);
					dialog.setTitle(R.string.tip);
					dialog.setTipContent("确定要删除该分类吗？");

					dialog.setRightButton(R.string.sure,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.cancel();

									// The request repeats the type's id, name, subtitle, order
									// number and pylons id alongside the action string "delete".
									new ProductTypeEditRequest(activity,
											"delete", typeInfo.getId(),
											typeInfo.getName(),
											typeInfo.getSubTitle(),
											typeInfo.getOrderNo(),
											typeInfo.getPylonsId(), null,
											new RequestListener() {

												@Override
												public void successBack(
														Object result) {

													// Removes the deleted type itself, wherever an
													// earlier removal has moved it.
													typeInfos.remove(typeInfo);
													notifyDataSetChanged();
													Tools.showToast("删除成功",
															false);
												}

												@Override
												public void failBack(
														Object result) {

												}
											});
								}
							});

					dialog.setLeftButton(R.string.cancel,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.cancel();
								}
							});

					// Back closes the dialog and returns true, so the key goes no further. Other
					// keys return false and keep their default handling.
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {

							boolean isPressed = false;
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								isPressed = true;
							}
							return isPressed;
						}
					});
					dialog.show();

				}
			});
		}
	}

}
