/*
 * Lists product types from the server and opens an edit screen, either for a tapped type or with
 * no type for a new one. The list is reloaded whenever that screen returns result code 200. The
 * list held here is the same reference handed to the adapter, so a tapped position maps directly
 * to the stored type.
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenravik.android.common.util.ImageLoader;
import com.zenravik.android.model.ProductTypeInfo;
import com.zenravik.android.request.ProductTypeListRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.adapter.ClothesClassifyListAdapter;
import com.norvoria.android.R;

import java.util.List;

public class ClothesClassifyManageActivity extends BaseActivity {

	private ImageView backIv, addIv;
	private ListView listView;
	private ClothesClassifyListAdapter listAdapter;
	/**
	 * Null until the first successful load; row clicks index it by position.
	 */
	private List<ProductTypeInfo> typeInfos;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_clothes_classify_manage_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) this.findViewById(R.id.activity_clothes_classify_manage_layout_back_iv);
		addIv = (ImageView) this.findViewById(R.id.activity_clothes_classify_manage_layout_add_iv);
		listView = (ListView) this.findViewById(R.id.activity_clothes_classify_manage_layout_listview);
	}

	@Override
	protected void initialized() {
		listAdapter = new ClothesClassifyListAdapter(this, new ImageLoader());
		listView.setAdapter(listAdapter);
		refreshData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sent as an intent extra under "typeInfo", so ProductTypeInfo must be one of the
				// types putExtra accepts; the add button sends no such extra.
				ProductTypeInfo typeInfo = typeInfos.get(position);
				Intent intent = new Intent();
				intent.putExtra("typeInfo", typeInfo);
				intent.setClass(ClothesClassifyManageActivity.this, ProductTypeEditActivity.class);
				// Both launches pass 200 as the last argument, but the result handler below checks
				// only the result code, not this value.
				startActivityForResult(intent, false, ANIM_RIGHT_TO_LEFT, 200);
			}
		});

		addIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ClothesClassifyManageActivity.this, ProductTypeEditActivity.class);
				startActivityForResult(intent, false, ANIM_RIGHT_TO_LEFT, 200);
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});
	}

	private void refreshData() {
		new ProductTypeListRequest(this, new RequestListener() {

			@Override
			public void successBack(Object object) {
				if (object != null) {
					// Unchecked cast: the success object is taken as a list of ProductTypeInfo,
					// while a null object keeps the previous list and adapter contents.
					typeInfos = (List<ProductTypeInfo>) object;
					listAdapter.setTypeInfos(typeInfos);
					listAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failBack(Object object) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 200 triggers a reload; any other result, including a cancelled return
		// (0), leaves the list as it was.
		if (resultCode == 200) {
			refreshData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
