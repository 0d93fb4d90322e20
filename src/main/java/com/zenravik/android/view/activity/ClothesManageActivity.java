/*
 * Menu screen for clothes management with a back button and two entries: one opens
 * ClothesClassifyManageActivity and the other ClothesManagePage, both sliding in from the right
 * while this screen stays open.
 */
package com.zenravik.android.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvoria.android.R;

public class ClothesManageActivity extends BaseActivity {
    private ImageView backIv; //返回按钮
    private LinearLayout classifyManage; //衣服分类管理
    private LinearLayout clothesManage; //衣服管理

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clothes_manage_layout;
    }

    @Override
    protected void setupView() {
        backIv = (ImageView) findViewById(R.id.activity_clothes_manage_layout_back_iv);
        classifyManage = (LinearLayout) findViewById(R.id.activity_clothes_manage_layout_clothes_classify_manage_ll);
        clothesManage = (LinearLayout) findViewById(R.id.activity_clothes_manage_layout_clothes_manage_ll);
    }

    @Override
    protected void initialized() {
        // Back closes the menu with a left-to-right slide, the reverse of the animation used to
        // open its two entries.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(true, ANIM_LEFT_TO_RIGHT);
            }
        });
        classifyManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ClothesClassifyManageActivity.class, false, ANIM_RIGHT_TO_LEFT);
            }
        });
        clothesManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ClothesManagePage.class, false, ANIM_RIGHT_TO_LEFT);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
