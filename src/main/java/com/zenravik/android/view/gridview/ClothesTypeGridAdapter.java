/*
 * Feeds a GridView of clothes categories from a ClothesInfo list, reusing item views through a
 * ViewHolder stored in each view's tag. getView inflates the item layout only when no recycled
 * view is passed, then updateView fills in the icon, the name and, in check-box mode, the checked
 * state. Selection is one index kept in selectIndex rather than state on each item, so at most the
 * row at that position shows checked. Callers change it with setSelectIndex and must refresh the
 * grid themselves, because nothing here calls notifyDataSetChanged.
 */
package com.zenravik.android.view.gridview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.common.util.ImageLoader;
import com.zenravik.android.model.ClothesInfo;
import com.norvoria.android.R;

import java.util.List;

public class ClothesTypeGridAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private List<ClothesInfo> clothesInfos;
    /**
     * -1 means no category is selected, so no position matches and every box is unchecked.
     */
    private int selectIndex = -1;// 添加洗衣服务时选择的衣服分类
    private boolean isShowCheckBox = false;// 是否显示多选按钮

    public ClothesTypeGridAdapter(List<ClothesInfo> clothesInfos,ImageLoader imageLoader, boolean isShowCheckBox) {
        this.clothesInfos = clothesInfos;
        this.imageLoader = imageLoader;
        this.isShowCheckBox = isShowCheckBox;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the grid shows nothing instead of failing.
        int count = 0;
        if (clothesInfos != null) {
            count = clothesInfos.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object item = null;
        if (clothesInfos != null) {
            item = clothesInfos.get(i);
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Any exception, such as an index past the end of the list, is only printed; the view
        // returned may then be null or partly filled.
        try {
            ViewHolder viewHolder = null;
            if (view == null) {
                // Inflating with a null parent means the item root's layout_* attributes are not
                // applied.
                view = LayoutInflater.from(ApplicationData.globalContext).inflate(R.layout.activity_clothes_type_gridview_item_layout, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.updateView(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private class ViewHolder {

        private ImageView iconImg;
        private TextView nameTv;
        private CheckBox selectCb;

        public ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            iconImg = (ImageView) view.findViewById(R.id.activity_clothes_type_gridview_item_layout_icon_iv);
            nameTv = (TextView) view.findViewById(R.id.activity_clothes_type_gridview_item_layout_name_tv);
            selectCb = (CheckBox)view.findViewById(R.id.activity_clothes_type_gridview_item_layout_cb);
        }

        public void updateView(int index) {
            ClothesInfo itemInfo = clothesInfos.get(index);
            // Both branches set the checked state explicitly, because a recycled view still
            // carries whatever state its previous row left.
            if (isShowCheckBox) {
                // 设置多选按钮选中状态
                if (index == selectIndex) {
                    selectCb.setChecked(true);
                } else {
                    selectCb.setChecked(false);
                }
            } else {
                // 设置多选按钮可见性
                if (selectCb.getVisibility() != View.GONE) {
                    // isShowCheckBox is fixed by the constructor, so a hidden box never has to be
                    // made visible again.
                    selectCb.setVisibility(View.GONE);
                }
            }
            String iconUrl = itemInfo.getPicUrl();
            iconImg.setTag(iconUrl);
            imageLoader.displayImage(iconUrl, iconImg, R.drawable.foodimage_default);
            nameTv.setText(itemInfo.getName());
        }
    }
}
