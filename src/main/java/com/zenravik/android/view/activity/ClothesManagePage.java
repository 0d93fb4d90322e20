/*
 * Shows clothing items grouped by type, with a spinner to choose the type and a grid to show that
 * type's items. A product list request fills infoLists, which supplies the spinner's type names
 * and the items for the grid. The grid's backing list clothesInfos is refilled in place from the
 * chosen type, and then the adapter is notified. Tapping an item or the add icon opens
 * ClothesEditActivity with the whole type list, the current type index and an item index. The list
 * is loaded again when a started activity returns result code 200.
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenravik.android.common.util.ImageLoader;
import com.zenravik.android.model.ClothesInfo;
import com.zenravik.android.model.ClothesTypeInfo;
import com.zenravik.android.request.ProductListRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.zenravik.android.view.gridview.ClothesTypeGridAdapter;
import com.norvoria.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClothesManagePage extends BaseActivity{
    private ImageView backIv;
    private ImageView addIv;
    private NiceSpinner spinner;
    private GridView gridView;
    private ClothesTypeGridAdapter gridAdapter;
    /**
     * Same list object the grid adapter holds; it is cleared and refilled rather than replaced, so
     * the adapter sees each change after notifyDataSetChanged.
     */
    private List<ClothesInfo> clothesInfos;
    /**
     * Stays null until the first successful load, and is replaced by each reload.
     */
    private List<ClothesTypeInfo> infoLists;
    /**
     * Position in infoLists of the type the grid shows; it follows the spinner selection.
     */
    private int typeIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.page_clothes_manage_layout;
    }

    @Override
    protected void setupView() {
        backIv = (ImageView)findViewById(R.id.page_clothes_manage_layout_back_iv);
        addIv = (ImageView)findViewById(R.id.page_clothes_manage_layout_add_iv);
        spinner = (NiceSpinner) findViewById(R.id.page_clothes_manage_layout_clothes_type_ns);
        gridView = (GridView)findViewById(R.id.page_clothes_manage_layout_gridview);
    }

    @Override
    protected void initialized() {
        refreshData();
        clothesInfos = new ArrayList<>();
        gridAdapter = new ClothesTypeGridAdapter(clothesInfos, new ImageLoader(), false);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //每个对应的子内容只需要传递对应的数据就可以
                Intent intent = new Intent();
                // The editor gets every type plus two indexes, so type 2 and tapped cell 5 point
                // it at item 5 of infoLists.get(2).
                intent.putExtra("serializaModel", (Serializable) infoLists);
                intent.putExtra("clothesTypeIndex", typeIndex);
                intent.putExtra("clothesInfoIndex", i);
                intent.setClass(ClothesManagePage.this, ClothesEditActivity.class);
                ClothesManagePage.this.startActivityForResult(intent,false,ANIM_RIGHT_TO_LEFT,200);
            }
        });

        spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner taps before the first load have no type list to index, so they are
                // ignored.
                if(infoLists != null){
                    typeIndex = i;
                    ClothesTypeInfo info = infoLists.get(i);
                    List<ClothesInfo> infos = info.getClothesInfos();
                    if(clothesInfos.size()>0) {
                        clothesInfos.clear();
                    }
                    // A type with a null item list leaves the grid empty rather than failing.
                    if(infos != null) {
                        clothesInfos.addAll(infos);
                    }
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed(true,ANIM_LEFT_TO_RIGHT);
            }
        });

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("serializaModel", (Serializable) infoLists);
                intent.putExtra("clothesTypeIndex", typeIndex);
                // Item index -1 asks the editor to add a new item to the current type instead of
                // editing one.
                intent.putExtra("clothesInfoIndex", -1);
                intent.setClass(ClothesManagePage.this, ClothesEditActivity.class);
                ClothesManagePage.this.startActivityForResult(intent,false,ANIM_RIGHT_TO_LEFT,200);
            }
        });
    }
    
    private void refreshData(){
        new ProductListRequest(this, new RequestListener() {
            @Override
            public void successBack(Object object) {
                if(object != null){
                    infoLists = (List<ClothesTypeInfo>) object;
                    // An empty or null result leaves the spinner, typeIndex and grid as they were.
                    if(infoLists.size()>0){
                        List<String> spinnerDatas = new ArrayList<>();
                        for(int i=0;i<infoLists.size();i++){
                            ClothesTypeInfo typeInfo = infoLists.get(i);
                            String type = typeInfo.getTypeName();
                            spinnerDatas.add(type);
                        }
                        spinner.attachDataSource(spinnerDatas);
                        // Each reload resets the grid to the first type
                        typeIndex = 0;
                        ClothesTypeInfo info = infoLists.get(0);
                        List<ClothesInfo> infos = info.getClothesInfos();
                        if(clothesInfos.size()>0) {
                            clothesInfos.clear();
                        }
                        if(infos != null) {
                            clothesInfos.addAll(infos);
                        }
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failBack(Object object) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 reloads; any other result, and the request code, are not checked
        // and keep the current data.
        if(resultCode == 200){
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
