/*
 * Lets the user type a barcode by hand and passes it to the search screen. BaseActivity drives the
 * setup: getLayoutId supplies the layout, and setupView finds the back button, the confirm button
 * and the text field. initialized then attaches click handlers to those views, so it depends on
 * setupView having run first. Confirming an empty field shows a toast asking for a barcode;
 * otherwise the text is sent to SearchActivity under the key "scancodeResult".
 */
package com.zenravik.android.zxing.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.view.activity.BaseActivity;
import com.zenravik.android.view.activity.SearchActivity;
import com.norvoria.android.R;

public class InputCodeActivity extends BaseActivity {

    private ImageView backIv = null;
    private TextView sureTv = null;
    private EditText barcodeEt = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inputcode_layout;
    }

    @Override
    protected void setupView() {
        backIv = (ImageView) findViewById(R.id.activity_inputcode_layout_top_title_bar_back_iv);
        sureTv = (TextView) findViewById(R.id.activity_inputcode_layout_sure_tv);
        barcodeEt = (EditText) findViewById(R.id.activity_inputcode_layout_barcode_et);
    }

    @Override
    protected void initialized() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves with a left-to-right animation, the reverse of the right-to-left one used
                // when opening the search screen.
                onBackPressed(true, ANIM_LEFT_TO_RIGHT);
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barcode = barcodeEt.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
                // spaces is still sent on.
                if (TextUtils.isEmpty(barcode)) {
                    Tools.showToast("请输入条形码", false);
                } else {
                    Intent intent = new Intent(InputCodeActivity.this, SearchActivity.class);
                    Bundle bundle = new Bundle();
                    // SearchActivity must read the extra under this exact key; a different key
                    // would reach it as a missing value.
                    bundle.putString("scancodeResult", barcode);
                    intent.putExtras(bundle);
                    startActivityByIntent(intent, true, ANIM_RIGHT_TO_LEFT);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
