/*
 * Lists messages in a ListView, with one TextView per row showing the message title. Rows are
 * inflated only when no recycled view exists, and their holder is kept as the view's tag. Binding
 * reads the adapter's current list at the given position.
 */
package com.zenravik.android.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.model.MessageInfo;
import com.norvoria.android.R;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {
	
	private List<MessageInfo> messageInfos;
	
	public MsgListAdapter(List<MessageInfo> messageInfos) {
		
		this.messageInfos = messageInfos;
	}
	
	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged before the
	 * ListView shows the new data.
	 */
	public void setMessageInfos(List<MessageInfo> messageInfos) {
		
		this.messageInfos = messageInfos;
	}

	@Override
	public int getCount() {
		
		return messageInfos != null ? messageInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return messageInfos != null ? messageInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			
			ViewHolder viewHolder = null;
			// Inflate and cache the holder only for a new row; recycled rows reuse the holder from
			// their tag.
			if(convertView == null){
				
				LayoutInflater layoutInflater = LayoutInflater.from(ApplicationData.globalContext);
				convertView = layoutInflater.inflate(R.layout.activity_system_msg_list_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.updateView(position);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return convertView;
	}

	private class ViewHolder{
		
		private TextView msgTitleTv;
		
		public ViewHolder(View convertView){
			
			this.initView(convertView);
		}
		
		private void initView(View convertView){
			
			msgTitleTv = (TextView)convertView.findViewById(R.id.activity_system_msg_list_item_layout_title_tv);
		}
		
		public void updateView(int position){
			
			// The field is read at bind time, so a list swapped in by setMessageInfos is used on
			// the next bind.
			MessageInfo messageInfo = messageInfos.get(position);
			
			msgTitleTv.setText(messageInfo.getTitle());
		}
		
	}
}
