/*
 * Wraps the system BluetoothAdapter in one shared instance held in Bean, offering radio on and
 * off, state queries, bonded-device lookup and BLE scanning. init must run first: it stores the
 * Application and the adapter taken from BluetoothManager. Every adapter-using method reads
 * Bean.wblec rather than this, so all of them act on that shared state whichever instance they are
 * called on. Until init has run, each of these methods logs a not-initialized message and returns
 * false, -1 or null instead of throwing.
 */
package com.zalvivan;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.zalvivan.util.WPXUtils;

import java.util.Set;

/**
 * Ble蓝牙设备控制类，单例模式，包含基础的蓝牙功能和扫描功能等等
 */
public class WPXBleControl implements IBluetoothMethod {

    public static final String TAG = WPXBluetoothControl.class.getSimpleName();
    /**
     * 初始化在Application的BluetoothAdapter对象
     */
    private BluetoothAdapter adapter;

    /**
     * 初始化的Application对象
     */
    private Application app;

    @Override
    public void init(Application app) {
        // Writes into the Bean singleton, not this, so callers of Bean.getInstance() see the setup
        // even if init is invoked on a separately constructed object.
        Bean.wblec.app = app;
        BluetoothManager bm = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        // If the adapter stays null, every later method takes its not-initialized branch.
        Bean.wblec.adapter = bm.getAdapter();
    }

    @Override
    public void openBluetooth() {
        WPXUtils.log(TAG, "openBluetooth");
        if(Bean.wblec.adapter != null){
            // enable() only requests the change; the radio turns on asynchronously, so
            // isBluetoothEnabled may still report false right after this.
            Bean.wblec.adapter.enable();
        }else {
            WPXUtils.log(TAG,"未初始化！");
        }
    }

    @Override
    public void closeBluetooth() {
        WPXUtils.log(TAG, "closeBluetooth");
        if(Bean.wblec.adapter != null){
            Bean.wblec.adapter.disable();
        }else{
            WPXUtils.log(TAG,"未初始化！");
        }
    }

    @Override
    public boolean isBluetoothEnabled() {
        WPXUtils.log(TAG, "isBluetoothEnabled");
        // false also covers the uninitialized case, so callers cannot tell an off radio from a
        // missing adapter.
        boolean b = false;
        if(Bean.wblec.adapter != null){
            b = Bean.wblec.adapter.isEnabled();
        }else {
            WPXUtils.log(TAG,"未初始化！");
        }
        return b;
    }

    /**
     * 开始扫描周边可用的ble设备.
     * @param scb 开始扫描的回调函数，可传递一个null的值
     * @param bleCallBack 扫描结果的回调函数
     */
    public void startSearchBleDevices(WPXMain.SearchCallBack scb,BluetoothAdapter.LeScanCallback bleCallBack){
        WPXUtils.log(TAG,"startSearchBleDevices");
        if(Bean.wblec.adapter != null){
            // scb is notified before the scan begins, and only when an adapter exists.
            if(scb != null){
                scb.startSearch();
            }
            // The same bleCallBack object must later be passed to stopSearchBleDevices, because
            // stopLeScan identifies the scan by that callback.
            Bean.wblec.adapter.startLeScan(bleCallBack);
        } else {
            WPXUtils.log(TAG,"未初始化！");
        }
    }

    /**
     * 停止扫描周边可用的Ble设备
     * @param scb 结束扫描的回调函数，可传递一个null的值
     * @param bleCallBack 开始扫描时传入的回调函数
     */
    public void stopSearchBleDevices(WPXMain.SearchCallBack scb,BluetoothAdapter.LeScanCallback bleCallBack){
        WPXUtils.log(TAG,"stopSearchBleDevices");
        if(Bean.wblec.adapter != null) {
            // The scan is stopped before scb hears about it, mirroring the start order.
            Bean.wblec.adapter.stopLeScan(bleCallBack);
            if(scb != null){
                scb.stopSearch();
            }
        }else{
            WPXUtils.log(TAG,"未初始化！");
        }
    }

    @Override
    public Set<BluetoothDevice> getBondedDevices() {
        WPXUtils.log(TAG,"getBondedDevices");
        // Stays null when init has not run, so callers must check for null before iterating.
        Set<BluetoothDevice> set = null;
        if (Bean.wblec.adapter != null) {
            set =  Bean.wblec.adapter.getBondedDevices();
        } else {
            WPXUtils.log(TAG,"未初始化！");
        }
        return set;
    }

    @Override
    public boolean connectDevice(BluetoothDevice device) {
        WPXUtils.log(TAG,"connectDevice");
        return false;
    }

    @Override
    public boolean connectDevice(String address) {
        WPXUtils.log(TAG,"connectDevice");
        return false;
    }

    //蓝牙连接的状态
    private boolean isConnection = false;

    @Override
    public boolean isConnected() {
        return isConnection;
    }

    @Override
    public void disconnectDevice() {

    }

    @Override
    public int getAdapterState() {
        WPXUtils.log(TAG,"getAdapterState");
        // -1 matches no BluetoothAdapter state constant, whose values are positive (STATE_OFF is
        // 10), so it marks the uninitialized case.
        int state = -1;
        if(Bean.wblec.adapter != null){
            state = Bean.wblec.adapter.getState();
        }else{
            WPXUtils.log(TAG,"未初始化！");
        }
        return state;
    }

    @Override
    public BluetoothDevice getDeviceByAddress(String address) {
        WPXUtils.log(TAG,"getDeviceByAddress");
        BluetoothDevice device = null;
        if(Bean.wblec.adapter != null) {
            // getRemoteDevice throws IllegalArgumentException for a malformed address string; that
            // exception is not caught here.
            device = Bean.wblec.adapter.getRemoteDevice(address);
        }else{
            WPXUtils.log(TAG,"未初始化！");
        }
        return device;
    }

    /**
     * 单例模式，Bean内部类，维护WPXBleControl对象
     */
    public static final class Bean {
        /**
         * Created eagerly when Bean is first loaded; getInstance always returns this one object.
         */
        private static WPXBleControl wblec = new WPXBleControl();
        public static synchronized WPXBleControl getInstance(){
            return wblec;
        }
    }


}
