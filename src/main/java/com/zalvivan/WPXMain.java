/*
 * Static facade that drives a Bluetooth printer through one of two controls, a classic-Bluetooth
 * one or a BLE one, chosen by init and held in a single lazily created instance. Each public call
 * except the getters, sendSelfData and getBluetoothPrint first checks the initialised flag, then
 * routes to the control for the chosen mode, or only logs when uninitialised. Search results
 * arrive through the broadcast receiver in classic mode or the LE scan callback in BLE mode, and
 * both go through addDevice. addDevice applies the name filter, reports each accepted device to
 * the registered SearchCallBack and caches it by address in the bonded or unbonded map. The
 * expected order is init, then addSerachDeviceCallBack and any filters, then search, connect and
 * print, and destory ends it by releasing the receiver and connection and clearing the flag.
 */
package com.zalvivan;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalvivan.util.CallBack;
import com.zalvivan.util.ConnCallBack;
import com.zalvivan.util.GeneralAttributes;
import com.zalvivan.util.WPXUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * @description 驱动蓝牙打印机
 */
public class WPXMain {
    public static final String TAG = WPXMain.class.getSimpleName();
    private static final String DEFAULT_FILTER = "NP100";// 默认根据此NP100进行过滤

    /**
     * Holder class whose static initialiser builds the one WPXMain the first time Bean is touched,
     * so creation is lazy and the JVM's class-initialisation lock keeps it to a single instance
     * without extra locking.
     */
    private static final class Bean {
        private static final WPXMain wpx;
        static {
            wpx = new WPXMain();
        }

        private static synchronized WPXMain getInstance() {
            return wpx;
        }
    }

    /**
     * Set by init and cleared by destory; regReceiver and unregReceiver register through it, so it
     * must be non-null when they run.
     */
    private Application app;
    /**
     * Only set after init; while it is null, addDevice reports and caches nothing and the
     * broadcast events are dropped.
     */
    private SearchCallBack callBack; // 搜索回调
    /**
     * Classic control, assigned only by a classic-mode init; printing and getBluetoothPrint use it
     * whatever the mode.
     */
    private WPXBluetoothControl wbc;
    private WPXBleControl wblec;
    /**
     * Fixed by init; decides which control every routed call goes to and which bond test addDevice
     * uses.
     */
    private boolean isBleModel = false; // 默认是蓝牙
    private boolean isInit = false; // 是否初始化
    /**
     * Names are matched as case-sensitive substrings of the device name, so any single hit accepts
     * a device.
     */
    private ArrayList<String> filter = new ArrayList<String>(); // 过滤设备列表
    /**
     * Last device passed to connectDevice(BluetoothDevice), kept even if that connection fails.
     */
    private BluetoothDevice device;
    /**
     * Last address a connection was attempted with, written before the attempt so it may name a
     * device that never connected.
     */
    private String macAddress;
    /**
     * BLE scan hook handed to the BLE control when a search starts or stops; each hit is passed to
     * addDevice flagged as a BLE result.
     */
    private BluetoothAdapter.LeScanCallback bleScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            WPXUtils.log(TAG, "onLeScan");
            addDevice(device, true);
        }
    };

    /**
     * Registered only in classic mode, by init through regReceiver; discovery start, finish and
     * adapter state changes are forwarded to the search callback when one is set.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WPXUtils.log(TAG, "onReceive action:" + action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // ACTION_FOUND carries the discovered device in EXTRA_DEVICE; it is filtered and
                // cached by addDevice.
                BluetoothDevice device = intent .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                addDevice(device, false);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                WPXUtils.log(TAG, "搜索蓝牙设备中...");
                if (callBack != null) {
                    callBack.startSearch();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                System.out.println("设备搜索完毕");
                WPXUtils.log(TAG, "init");
                if (callBack != null) {
                    callBack.stopSearch();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (callBack != null) {
                    callBack.onStateChange();
                }
            }
        }
    };
    /**
     * Keyed by address; filled only from classic discovery of bonded devices, and the first device
     * object seen for an address is kept.
     */
    private HashMap<String, BluetoothDevice> bondMap = new HashMap<String, BluetoothDevice>();
    /**
     * Keyed by address; receives all BLE results whatever their bond state and classic results
     * that are not bonded.
     */
    private HashMap<String, BluetoothDevice> unBondMap = new HashMap<String, BluetoothDevice>();

    /**
     * Static and reached only through the singleton, so it reads the mode, filter, control and
     * maps of the one instance.
     */
    private static void addDevice(BluetoothDevice device, boolean isBleSearch) {
        WPXUtils.log(TAG, "addDevice");
        // Nothing is reported or cached until a search callback is registered, so devices found
        // earlier are lost.
        if (Bean.wpx.callBack != null) {
            String name = device.getName();
            String add = device.getAddress();
            int state = device.getBondState();
            boolean isCanAdd = false;
            // A device already paired passes regardless of the name filter: the classic control's
            // cache tells in classic mode, the device's bond state in BLE mode.
            if (Bean.wpx.isBleModel ? state != BluetoothDevice.BOND_BONDED : !Bean.wpx.wbc.isBondDevice(add)) {
                int len = Bean.wpx.filter.size();
                // After init or clearFilter the list always holds the default filter, so the
                // accept-all branch is taken only if the list is otherwise left empty.
                if (len > 0) {
                    for (String f : Bean.wpx.filter) {
                        // Example: with filter entries "ABC" and the default name, a device named
                        // "XYZ-ABC-1" matches at "ABC" and is accepted; a device with a null name
                        // is never accepted here.
                        if (name != null && name.indexOf(f) != -1) {
                            isCanAdd = true;
                            break;
                        }
                    }
                } else {
                    isCanAdd = true;
                }
            } else {
                isCanAdd = true;
            }
            // A rejected device is neither reported nor cached.
            if (isCanAdd) {
                Bean.wpx.callBack.searching(device);
                if (isBleSearch) {
                    // Existing entries are never replaced, so a repeat hit for an address leaves
                    // the first device object in place.
                    if (!Bean.wpx.unBondMap.keySet().contains(add)) {
                        Bean.wpx.unBondMap.put(add, device);
                    }
                } else {
                    // Classic results are split by the bond state read at the time of this hit.
                    if (state == BluetoothDevice.BOND_BONDED) { // 已配对的设备
                        if (!Bean.wpx.bondMap.keySet().contains(add)) {
                            Bean.wpx.bondMap.put(add, device);
                        }
                    } else {
                        if (!Bean.wpx.unBondMap.keySet().contains(add)) {
                            Bean.wpx.unBondMap.put(add, device);
                        }
                    }
                }
            }
        }
    }

    /**
     * @description 初始化
     * @param app
     */
    public static void init(Application app) {
        // Defaults to classic mode.
        init(app, false);
    }

    /**
     * 初始化
     * 
     * @param app
     * @param isBleModel
     *            是否使用BLE模式
     */
    public static void init(Application app, boolean isBleModel) {
        WPXUtils.log(TAG, "init");
        // The default name is appended on each call, before the null check, so repeated init calls
        // add it again.
        Bean.wpx.filter.add(DEFAULT_FILTER); // 默认过滤NP100
        // A null app leaves the flag false, so every later routed call only logs and returns its
        // fallback value.
        if (app != null) {
            Bean.wpx.isInit = true;
            Bean.wpx.isBleModel = isBleModel;
            Bean.wpx.app = app;
            if (isBleModel) {
                Bean.wpx.wblec = WPXBleControl.Bean.getInstance();
                Bean.wpx.wblec.init(app);
            } else {
                Bean.wpx.wbc = WPXBluetoothControl.Bean.getInstance();
                Bean.wpx.wbc.init(app);
                // Only classic mode needs the broadcasts; BLE results come through the scan
                // callback instead.
                regReceiver();
            }
        }
    }

    /**
     * @description 注册广播监听
     */
    public static void regReceiver() {
        WPXUtils.log(TAG, "regReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Needs app set, which init does just before calling this.
        Bean.wpx.app.registerReceiver(Bean.wpx.receiver, intentFilter);
    }

    /**
     * @description 解该注册广播监听
     */
    public static void unregReceiver() {
        WPXUtils.log(TAG, "unregReceiver");
        // Guarded because destory clears app; calling this after destory does nothing.
        if (Bean.wpx.app != null) {
            Bean.wpx.app.unregisterReceiver(Bean.wpx.receiver);
        }
    }

    /**
     * Clears the flag first, so calls that check it are refused from this point on.
     */
    public static void destory() {
        WPXUtils.log(TAG, "destory");
        Bean.wpx.isInit = false;
        if (Bean.wpx.isBleModel) {
            if (Bean.wpx.wblec != null) {
                Bean.wpx.wblec.disconnectDevice();
            }
        } else {
            // Must run before app is cleared, since unregReceiver skips unregistering when app is
            // null.
            unregReceiver();
            if (Bean.wpx.wbc != null) {
                Bean.wpx.wbc.disconnectDevice();
            }
        }
        // The mode, controls, filter, callback and device maps are left as they are; a later init
        // reassigns the mode and the control for it.
        Bean.wpx.app = null;
    }

    /**
     * @description 设置设备状态监听
     * @param callBack
     */
    public static void addSerachDeviceCallBack(SearchCallBack callBack) {
        WPXUtils.log(TAG, "addSerachDeviceCallBack");
        // A callback passed before init is dropped, not stored for later.
        if (Bean.wpx.isInit) {
            Bean.wpx.callBack = callBack;
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * @description 设置需要过滤的设备名字集合
     * @param filterNames
     */
    public static void addFilter(String[] filterNames) {
        WPXUtils.log(TAG, "addFilter");
        if (Bean.wpx.isInit) {
            // A null or empty array changes nothing, and names already present are not added
            // twice.
            if (filterNames != null && filterNames.length > 0) {
                for (String f : filterNames) {
                    if (!Bean.wpx.filter.contains(f)) {
                        Bean.wpx.filter.add(f);
                    }
                }
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * @description 清楚过滤设备
     */
    public static void clearFilter() {
        WPXUtils.log(TAG, "clearFilter");
        if (Bean.wpx.isInit) {
            // Resets the list to only the default name, so filtering stays active after clearing.
            Bean.wpx.filter.clear();
            Bean.wpx.filter.add(DEFAULT_FILTER); // 默认添加NP100
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * @description 打开蓝牙
     */
    public static void openBluetooth() {
        WPXUtils.log(TAG, "openBluetooth");
        if (Bean.wpx.isInit) {
            if (Bean.wpx.isBleModel) {
                Bean.wpx.wblec.openBluetooth();
            } else {
                Bean.wpx.wbc.openBluetooth();
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * @description 开始搜索蓝牙设备
     */
    public static void startSearchDevices() {
        WPXUtils.log(TAG, "startSearchDevices");
        if (Bean.wpx.isInit) {
            if (Bean.wpx.isBleModel) {
                // In BLE mode the search callback goes to the BLE control along with the scan
                // hook, so start and stop notices come from there.
                Bean.wpx.wblec.startSearchBleDevices(Bean.wpx.callBack, Bean.wpx.bleScanCallback);
            } else {
                // In classic mode start and finish notices come back through the broadcast
                // receiver instead.
                Bean.wpx.wbc.startSearchDevices();
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * @description 停止搜索蓝牙设备
     */
    public static void stopSearchDevices() {
        WPXUtils.log(TAG, "stopSearchDevices");
        if (Bean.wpx.isInit) {
            if (Bean.wpx.isBleModel) {
                Bean.wpx.wblec.stopSearchBleDevices(Bean.wpx.callBack, Bean.wpx.bleScanCallback);
            } else {
                // The classic control signals completion through this CallBack, which forwards it
                // to the search callback if one is set.
                Bean.wpx.wbc.stopSearchDevices(new CallBack() {

                    @Override
                    public void doSomeThing() {
                        if (Bean.wpx.callBack != null) {
                            Bean.wpx.callBack.stopSearch();
                        }
                    }
                });
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * @description 获取搜到BLE设备集合(注：有可能会包含已配对，但未连接的设备)
     * @return
     */
    public static HashMap<String, BluetoothDevice> getSearchBleDevices() {
        WPXUtils.log(TAG, "closeBluetooth");
        if (!Bean.wpx.isInit) {
            WPXUtils.log(TAG, "未初始化！");
        }
        // Returns the live unbonded map, the same object as getSearchUnBondDevices, so changes by
        // the caller alter the cache; it is returned even when uninitialised.
        return Bean.wpx.unBondMap;
    }

    /**
     * @description 获取搜到已配对的蓝牙设备集合
     * @return
     */
    public static HashMap<String, BluetoothDevice> getSearchBondDevices() {
        WPXUtils.log(TAG, "closeBluetooth");
        if (!Bean.wpx.isInit) {
            WPXUtils.log(TAG, "未初始化！");
        }
        // Returns the live map, not a copy, even when uninitialised.
        return Bean.wpx.bondMap;
    }

    /**
     * @description 获取搜到未知的蓝牙设备集合
     * @return
     */
    public static HashMap<String, BluetoothDevice> getSearchUnBondDevices() {
        WPXUtils.log(TAG, "closeBluetooth");
        if (!Bean.wpx.isInit) {
            WPXUtils.log(TAG, "未初始化！");
        }
        return Bean.wpx.unBondMap;
    }

    /**
     * @description 获取蓝牙状态
     * @return
     */
    public static int getAdapterState() {
        WPXUtils.log(TAG, "getAdapterState");
        if (Bean.wpx.isInit) {
            if (Bean.wpx.isBleModel) {
                return Bean.wpx.wblec.getAdapterState();
            } else {
                return Bean.wpx.wbc.getAdapterState();
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
            // -1 marks the uninitialised case; otherwise the value comes straight from the active
            // control.
            return -1;
        }
    }

    /**
     * @description 关闭蓝牙
     */
    public static void closeBluetooth() {
        WPXUtils.log(TAG, "closeBluetooth");
        if (Bean.wpx.isInit) {
            if (Bean.wpx.isBleModel) {
                Bean.wpx.wblec.closeBluetooth();
            } else {
                Bean.wpx.wbc.closeBluetooth();
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * @description 判断蓝牙开启状态 true：打开
     * @return
     */
    public static boolean isBluetoothEnabled() {
        WPXUtils.log(TAG, "isBluetoothEnabled");
        if (Bean.wpx.isInit) {
            if (Bean.wpx.isBleModel) {
                return Bean.wpx.wblec.isBluetoothEnabled();
            } else {
                return Bean.wpx.wbc.isBluetoothEnabled();
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
            return false;
        }
    }

    /**
     * 已配对蓝牙设备
     * 
     * @return
     */
    public static Set<BluetoothDevice> getBondedDevices() {
        // Unlike addDevice, which lets bonded devices bypass the filter, this list keeps only
        // bonded devices whose names contain a filter entry.
        if (Bean.wpx.isInit) {
            Set<BluetoothDevice> bds = null;
            if (Bean.wpx.isBleModel) {
                bds = Bean.wpx.wblec.getBondedDevices();
            } else {
                bds = Bean.wpx.wbc.getBondedDevices();
            }
            // LinkedHashSet keeps the order in which the control returned the devices while
            // dropping duplicates.
            Set<BluetoothDevice> returnSet = new LinkedHashSet<BluetoothDevice>();
            if (bds != null) {
                for (BluetoothDevice device : bds) {
                    if (device != null) {
                        String name = device.getName();
                        for (String f : Bean.wpx.filter) {
                            if (name != null && name.indexOf(f) != -1) {
                                returnSet.add(device);
                                break;
                            }
                        }
                    }
                }
                return returnSet;
            } else {
                // A null source gives an empty set, while the uninitialised case below gives null,
                // so callers must handle both.
                return returnSet;
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
            return null;
        }
    }

    /**
     * @description 通过地址在后台连接设备
     * @param address
     * @param ccb
     */
    public static void connectDeviceBackground(String address, ConnCallBack ccb) {
        BluetoothDevice device = null;
        if (Bean.wpx.isInit) {
            // Uninitialised, device stays null and the overload below still runs, so the callback
            // later gets doFailed(false).
            device = Bean.wpx.isBleModel ? Bean.wpx.wblec.getDeviceByAddress(address) : Bean.wpx.wbc.getDeviceByAddress(address);
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
        connectDeviceBackground(device, ccb);
    }

    /**
     * @description 连接蓝牙设备
     * @param mac
     *            地址
     * @return
     */
    public static boolean connectDevice(final String mac) {
        // An empty or null address is refused before any state changes.
        if (TextUtils.isEmpty(mac)) {
            return false;
        } else {
            if (Bean.wpx.isInit) {
                // Recorded before the attempt, so it holds the address even when the connection
                // fails.
                Bean.wpx.macAddress = mac;
                boolean isConn = false;
                if (Bean.wpx.isBleModel) {
                    isConn = Bean.wpx.wblec.connectDevice(mac);
                } else {
                    isConn = Bean.wpx.wbc.connectDevice(mac);
                }
                return isConn;
            } else {
                WPXUtils.log(TAG, "未初始化！");
                return false;
            }
        }
    }

    /**
     * False when uninitialised; otherwise the active control decides.
     */
    public static boolean isConnected() {
        boolean isConn = false;
        if (Bean.wpx.isInit) {
            if (Bean.wpx.isBleModel) {
                isConn = Bean.wpx.wblec.isConnected();
            } else {
                isConn = Bean.wpx.wbc.isConnected();
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
            return false;
        }
        return isConn;
    }

    /**
     * @description 后台连接（通过ccb回调连接结果）
     * @param device
     * @param ccb
     */
    public static void connectDeviceBackground(final BluetoothDevice device, final ConnCallBack ccb) {
        // The connect runs on the main thread after a 100 ms delay, and this method returns before
        // the result is known.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A null device makes this return false, so the callback gets doFailed(false).
                boolean isConn = connectDevice(device);
                if (ccb != null) {
                    if (isConn) {
                        // Both callbacks receive the same boolean, so it is true in doSucessed and
                        // false in doFailed.
                        ccb.doSucessed(isConn);
                    } else {
                        ccb.doFailed(isConn);
                    }
                }
            }
        }, 100);

    }

    /**
     * @description 连接设备
     * @param device
     * @return
     */
    public static boolean connectDevice(BluetoothDevice device) {
        WPXUtils.log(TAG, "connectDevice");
        if (device != null) {
            if (Bean.wpx.isInit) {
                // The device is kept even if connecting fails; connecting by address alone leaves
                // this field at its earlier value.
                Bean.wpx.device = device;
                String address = device.getAddress();
                Bean.wpx.macAddress = address;
                return connectDevice(address);
            } else {
                WPXUtils.log(TAG, "未初始化！");
                return false;
            }
        } else {
            WPXUtils.log(TAG, "设备为null！");
            return false;
        }
    }

    /**
     * @description 获取连接的设备
     * @return
     */
    public static BluetoothDevice getConnDevice() {
        // Returns the last requested device without checking whether it is still connected.
        return Bean.wpx.device;
    }

    /**
     * @description 获取连接的蓝牙mac地址
     * @return
     */
    public static String getConnMacAddress() {
        return Bean.wpx.macAddress;
    }

    public static void disconnectDevice() {
        WPXUtils.log(TAG, "disconnectDevice");
        if (Bean.wpx.isInit) {
            if (Bean.wpx.isBleModel) {
                Bean.wpx.wblec.disconnectDevice();
            } else {
                Bean.wpx.wbc.disconnectDevice();
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * @description 打印通用
     * @param buffer
     */
    public static void printCommand(byte[] buffer) {
        // Only the classic control is used; when it is null or not connected nothing is sent and
        // only a log line is written.
        WPXUtils.log(TAG, "printCommon");
        if (Bean.wpx.isInit) {
            if (Bean.wpx.wbc != null && Bean.wpx.wbc.isConnected()) {
                Bean.wpx.wbc.printByteArray(buffer);
            } else {
                WPXUtils.log(TAG, "设备未连接，请重新连接！");
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * @description 打印通用
     * @param buffer
     * @param param
     */
    public static void printCommand(byte[] buffer, byte[]... param) {
        WPXUtils.log(TAG, "printCommon");
        if (Bean.wpx.isInit) {
            if (Bean.wpx.wbc != null && Bean.wpx.wbc.isConnected()) {
                // The extra arrays are handed on as they are for the classic control to send after
                // buffer.
                Bean.wpx.wbc.print(buffer, param);
            } else {
                WPXUtils.log(TAG, "设备未连接，请重新连接！");
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * 打印设备自检信息
     */
    public static void sendSelfData() {
        WPXUtils.log(TAG, "sendSelfData");
        // There is no initialised check here; only a present classic control is needed, and with
        // none the call does nothing.
        if (Bean.wpx.wbc != null) {
            if (Bean.wpx.wbc.isConnected()) {
                byte[] buffer;
                try {
                    // Concatenates command entries and GBK-encoded text into one buffer; getBytes
                    // with a charset name can throw UnsupportedEncodingException, an IOException,
                    // which the catch below handles.
                    buffer = WPXUtils.sumByteArray(GeneralAttributes.byteCommands[0],
                            GeneralAttributes.byteCommands[4], GeneralAttributes.byteCommands[6],
                            GeneralAttributes.byteCommands[15], "\nNYEAR".getBytes("gbk"),
                            GeneralAttributes.byteCommands[3], GeneralAttributes.byteCommands[5],
                            GeneralAttributes.byteCommands[15],
                            "\n无限移动互联网+\n智能蓝牙热敏打印机\n\nINTERFACE  INFORMATION\n".getBytes("gbk"),
                            GeneralAttributes.byteCommands[13],
                            "\nNAME:NP100\nADDR:D8:ED:DD:58:4D:00\nMODE:BLE4.0 & BT3.00\n".getBytes("gbk"),
                            GeneralAttributes.byteCommands[15], "\n**COMPLETED**\n\n\n".getBytes("gbk"),
                            GeneralAttributes.byteCommands[0]);
                    // Builds a log line of each byte's converted value joined by ", ".
                    StringBuffer sb = new StringBuffer();
                    for (byte b : buffer) {
                        sb.append(WPXUtils.getInt2Byte(b) + ", ");
                    }
                    // The two deletes strip the trailing comma and space left after the last
                    // entry, for example "27, 64, " becomes "27, 64".
                    sb.deleteCharAt(sb.length() - 1);
                    sb.deleteCharAt(sb.length() - 1);
                    WPXUtils.log(TAG, "buffer={" + sb.toString() + "}");
                    Bean.wpx.wbc.printByteArray(buffer);
                } catch (IOException e) {
                    // On failure nothing is printed; the error is logged and the call returns.
                    e.printStackTrace();
                    WPXUtils.log(TAG, "设置指令失败！");
                }
            } else {
                WPXUtils.log(TAG, "设备未连接，请重新连接！");
            }
        }
    }

    /**
     * Returns null in BLE mode or before a classic-mode init, since only the classic control is
     * exposed here.
     */
    public static IBluetoothPrint getBluetoothPrint() {
        if (Bean.getInstance().wbc != null) {
            return Bean.getInstance().wbc;
        } else {
            return null;
        }
    }

    /**
     * @description 搜索蓝牙设备回调
     */
    public interface SearchCallBack {
        /**
         * Called when discovery starts, from the broadcast in classic mode.
         */
        public void startSearch();

        /**
         * Called once per accepted hit, so a device seen again may be reported again even though
         * the caches keep only the first.
         */
        public void searching(BluetoothDevice device);

        /**
         * In classic mode this can come twice for one search: from the finish broadcast and from
         * the completion of stopSearchDevices.
         */
        public void stopSearch();

        /**
         * Fired on each adapter state broadcast, which is received only in classic mode.
         */
        public void onStateChange();
    }

}
