package com.zenravik.android.view.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices so the receipt printer can be picked. A tap returns
 * RESULT_OK with the device's MAC address under EXTRA_DEVICE_ADDRESS; back returns
 * RESULT_CANCELED.
 */
public class DeviceListActivity extends BaseActivity {
	/** 返回的设备MAC地址 */
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private ImageView backIv;
	private ListView pairedDevicesLv;
	/** MAC addresses in list order; empty when the list only shows a notice. */
	private List<String> addresses = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_device_list_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) findViewById(R.id.activity_device_list_layout_back_iv);
		pairedDevicesLv = (ListView) findViewById(R.id.activity_device_list_layout_paired_devices);
	}

	@Override
	protected void initialized() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.activity_device_list_device_item_name);
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null default adapter means the device has no Bluetooth at all; only a notice row is
		// shown.
		if (bluetoothAdapter == null) {
			adapter.add("您的设备不支持蓝牙");
		} else {
			try {
				// Reading bonded devices can throw SecurityException when the Bluetooth permission
				// is missing; the list then shows the notice.
				Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
				if (devices != null) {
					// Each row is "name\nMAC", like the system's pairing list.
					for (BluetoothDevice device : devices) {
						String name = device.getName();
						adapter.add((TextUtils.isEmpty(name) ? "未知设备" : name) + "\n"
								+ device.getAddress());
						// Rows and addresses are added together, so row i and addresses.get(i)
						// always name the same device.
						addresses.add(device.getAddress());
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			// The notice row is appended after any device rows, so its position is never below
			// addresses.size().
			if (addresses.isEmpty()) {
				adapter.add("没有已配对的设备，请打开蓝牙并在系统设置中与打印机配对");
			}
		}
		pairedDevicesLv.setAdapter(adapter);

		pairedDevicesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The notice row has no address and does nothing.
				if (position < addresses.size()) {
					Intent data = new Intent();
					data.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
					// The caller receives the MAC address and must open the connection itself.
					setResult(RESULT_OK, data);
					onBackPressed(true, ANIM_LEFT_TO_RIGHT);
				}
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});
	}
}
