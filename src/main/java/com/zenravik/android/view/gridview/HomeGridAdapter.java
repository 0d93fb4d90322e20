/*
 * Supplies a home-screen GridView from HomeGridItemInfo entries, each shown as an icon on a tinted
 * background above a name. getView reuses recycled views through a ViewHolder kept in the view's
 * tag and then calls updateView. updateView sets the icon resource and recolors the icon's
 * background drawable. For the first four positions it also colors the name from its third
 * character to the end.
 */
package com.zenravik.android.view.gridview;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.norvoria.android.R;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

    private List<HomeGridItemInfo> gridItemInfos;
    /**
     * Holds only the holder from the most recent getView call and is reassigned on every call, so
     * it carries no state for any single row.
     */
    private ViewHolder viewHolder;

    public HomeGridAdapter(List<HomeGridItemInfo> gridItemInfos) {
        this.gridItemInfos = gridItemInfos;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        int count = 0;
        if (gridItemInfos != null) {
            count = gridItemInfos.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object item = null;
        if (gridItemInfos != null) {
            item = gridItemInfos.get(i);
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            if (view == null) {
                view = LayoutInflater.from(ApplicationData.globalContext).inflate(R.layout.fragment_home_gridview_item_layout, null);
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

        public ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            iconImg = (ImageView) view.findViewById(R.id.fragment_home_gridview_item_layout_icon_iv);
            nameTv = (TextView) view.findViewById(R.id.fragment_home_gridview_item_layout_name_tv);
        }

        public void updateView(int index) {
            HomeGridItemInfo itemInfo = gridItemInfos.get(index);
            iconImg.setImageResource(itemInfo.getIconResourceId());
            // The cast requires the layout to give the icon a shape background; any other drawable
            // throws ClassCastException, which getView catches and prints, leaving the row half
            // updated.
            GradientDrawable bgGd = (GradientDrawable) iconImg.getBackground();
            bgGd.setColor(itemInfo.getBgColor());
            String name = itemInfo.getName();
            // Only positions 0 to 3 get the highlight. For example, with a six-character name, the
            // characters at index 2 to 5 turn opaque 0xFF1ABC9C and the first two keep the default
            // color. Such names need at least two characters, otherwise setSpan throws.
            if (index < 4) {
                SpannableString spannableString = new SpannableString(name);
                spannableString.setSpan(new ForegroundColorSpan(0xFF1ABC9C),2,name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameTv.setText(spannableString);
            } else {
                // A plain string replaces any span a recycled view kept from an earlier
                // highlighted row.
                nameTv.setText(name);
            }
        }
    }
}
