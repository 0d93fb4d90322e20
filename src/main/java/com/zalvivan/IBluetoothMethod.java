package com.zalvivan;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

/**
 * 蓝牙基础操作，经典蓝牙(WPXBluetoothControl)和Ble(WPXBleControl)各自实现<br>
 */
public interface IBluetoothMethod {

	/** 初始化，保存Application并取得BluetoothAdapter */
	void init(Application app);

	/** 打开蓝牙 */
	void openBluetooth();

	/** 关闭蓝牙 */
	void closeBluetooth();

	/** 蓝牙是否已打开 */
	boolean isBluetoothEnabled();

	/** 已配对的设备 */
	Set<BluetoothDevice> getBondedDevices();

	/** 连接设备，成功返回true */
	boolean connectDevice(BluetoothDevice device);

	/** 按地址连接设备，成功返回true */
	boolean connectDevice(String address);

	/** 是否已连接设备 */
	boolean isConnected();

	/** 断开当前连接 */
	void disconnectDevice();

	/** BluetoothAdapter的状态，未初始化时为-1 */
	int getAdapterState();

	/** 按地址取得设备 */
	BluetoothDevice getDeviceByAddress(String address);
}
