/*
 * Lists the system messages passed to this screen and opens a message's URL in BrowerActivity when
 * its row is tapped. The list comes from getSerializaModel. The same list backs both the adapter
 * and the click handler, so a row position indexes straight into it.
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenravik.android.model.MessageInfo;
import com.zenravik.android.view.adapter.MsgListAdapter;
import com.norvoria.android.R;

import java.util.List;

public class SystemMsgActivity extends BaseActivity{

	private ImageView backIv;
	private ListView listView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_system_msg_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) findViewById(R.id.activity_system_msg_layout_back_iv);
		listView = (ListView) findViewById(R.id.activity_system_msg_layout_listview);
	}

	@Override
	protected void initialized() {
		// The cast is unchecked. A list holding other types would only fail when an element is
		// read as MessageInfo.
		final List<MessageInfo> messageInfos = (List<MessageInfo>) getSerializaModel();
		MsgListAdapter adapter = new MsgListAdapter(messageInfos);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MessageInfo messageInfo = messageInfos.get(position);
				
				Intent intent = new Intent(SystemMsgActivity.this, BrowerActivity.class);
				Bundle bundle = new Bundle();
				// The address goes into the Bundle under the key url, which the receiving screen
				// has to read with that key.
				bundle.putString("url", messageInfo.getUrl());
				intent.putExtras(bundle);
				startActivityByIntent(intent, false, ANIM_RIGHT_TO_LEFT);
			}
		});
		
		backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
