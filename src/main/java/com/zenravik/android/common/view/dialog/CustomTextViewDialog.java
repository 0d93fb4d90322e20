/*
 * Dialog that shows a title, scrollable text and two buttons from dialog_textview_layout. Showing
 * it from the constructor lets onCreate bind the views before callers reach the setters. Each
 * setter skips its work while its view is still null, so a call made before binding has no effect.
 */
package com.zenravik.android.common.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvoria.android.R;

public class CustomTextViewDialog extends CustomDialog{
    private TextView titleTv = null;
    private TextView tipContent = null;
    private Button leftBtn = null;
    private Button rightBtn = null;
    
    public CustomTextViewDialog(Context context) {
        super(context);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_textview_layout);
        titleTv = (TextView)findViewById(R.id.dialog_textview_layout_tv_title);
        tipContent = (TextView)findViewById(R.id.dialog_textview_layout_tv_content);
        // Lets content taller than the text view scroll inside it instead of being cut off.
        tipContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        leftBtn = (Button)findViewById(R.id.dialog_textview_layout_left_btn);
        rightBtn = (Button)findViewById(R.id.dialog_textview_layout_right_btn);
    }
    
    /**
     * Gives callers direct access for formatting the setters don't cover; null until onCreate has
     * run.
     */
    public TextView getContentTextview() {
        return tipContent;
    }
    
    public void setDialogTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }
    
    public void setDialogTitle(int titleId) {
        if (titleTv != null) {
            titleTv.setText(titleId);
        }
    }
    
    /**
     * Callers pass R.string.tip here; the title shows in the layout's own title view.
     */
    @Override
    public void setTitle(int titleId) {
        // The call is routed to the layout's title view instead of calling super, so the window
        // title is left unchanged.
        setDialogTitle(titleId);
    }
    
    public void setTipContent(String content) {
        if (tipContent != null) {
            tipContent.setText(content);
        }
    }
    
    public void setTipContent(int tipId) {
        if (tipContent != null) {
            tipContent.setText(tipId);
        }
    }
    
    /**
     * GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout.
     */
    public void hideLeftButton() {
        if (leftBtn != null) {
            leftBtn.setVisibility(View.GONE);
        }
    }
    
    public void hideRightButton() {
        if (rightBtn != null) {
            rightBtn.setVisibility(View.GONE);
        }
    }
    
    /**
     * id is a string resource for the label; the listener replaces any previous one.
     */
    public void setLeftButton(int id, final View.OnClickListener onClickListener) {
        if (leftBtn != null) {
            leftBtn.setText(id);
            leftBtn.setOnClickListener(onClickListener);
        }
    }

    public void setLeftButton(String text, final View.OnClickListener onClickListener) {
        if (leftBtn != null) {
            leftBtn.setText(text);
            leftBtn.setOnClickListener(onClickListener);
        }
    }
    
    public void setRightButton(int id, final View.OnClickListener onClickListener) {
        if (rightBtn != null) {
            rightBtn.setText(id);
            rightBtn.setOnClickListener(onClickListener);
        }
    }

    public void setRightButton(String text, final View.OnClickListener onClickListener) {
        if (rightBtn != null) {
            rightBtn.setText(text);
            rightBtn.setOnClickListener(onClickListener);
        }
    }
}
