/*
 * Scans an attached USB volume for .apk files, lists them with a selection toggle for each item,
 * and installs the selected ones on request. Once storage permission is granted, initView
 * registers one receiver for media-mount and package-added broadcasts, builds the list and the
 * install button, and then calls checkDisk. Both checkDisk and the mount broadcast show a loading
 * dialog, wait, and then run searchApkFiles on a worker thread. That thread fills the shared
 * apkInfoList, and showListView then updates the screen on the main thread. Installing posts
 * messages 0 and 1 to mHandler to open and close a second loading dialog, and each package-added
 * broadcast shows a toast with the new app's label.
 */
package com.dorvidor.sinzartv.activity.disk;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.ApkInfo;
import com.dorvidor.sinzartv.utils.system.InstallTools;
import com.dorvidor.widget.dialog.LoadingDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ApkInfoListActivity extends Activity {
    public final static String TAG="yzh";
    private MyAdapter myAdapter;
    private Context mContext;
    private List<ApkInfo> apkInfoList;
    private ListView myListView;
    private PackageManager packageManager;
    private Button btnInstall;
    private TextView tvInfo;
    private LoadingDialog scanProgressDialog;
    private LoadingDialog installProgressDialog;

    private InstallTools installTools = new InstallTools();
    public static final String BUNDLE_KEY_MOUNT_PATH = "bk_mp";

    private Method getVolumes;
    private Class<? extends StorageManager> mClass;
    private StorageManager storageManager;
    private List<VolumeInfo> deviceList;

    String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    int PERMISSION_STORAGE_CODE=10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_info_list);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }

        // Without both permissions, the request dialog is shown and setup waits for
        // onRequestPermissionsResult.
        if(EasyPermissions.hasPermissions(this, PERMS)) {
            initView();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.grant_external_storage_permission),
                    PERMISSION_STORAGE_CODE, PERMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked. When it is denied, initView never runs, so mContext
        // stays null and onNewIntent and onDestroy skip their disk and receiver work.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { initView(); }
    }

    private void initView() {
        mContext = this;

        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);       //USB TF卡插入事件
        usbFilter.addAction(Intent.ACTION_MEDIA_REMOVED);     //USB TF 卡移除事件
        usbFilter.addAction(Intent.ACTION_MEDIA_EJECT);    //USB TF 卡拔出事件
        // Media events carry file: URIs, and a filter with actions but no matching scheme would
        // not receive them.
        usbFilter.addDataScheme("file");
        registerReceiver(receiver, usbFilter);

        IntentFilter appInstallFilter = new IntentFilter();
        appInstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added events carry package: URIs, so they get a separate filter with that
        // scheme, while both filters deliver to the same receiver.
        appInstallFilter.addDataScheme("package");
        registerReceiver(receiver, appInstallFilter);

        apkInfoList = new ArrayList<>();
        myListView = (ListView) findViewById(R.id.listview);
        // A tap flips that row's selected flag and passes the whole list to the adapter again so
        // the row is redrawn.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (apkInfoList.get(position).isSelected()) {
                    apkInfoList.get(position).setSelected(false);
                } else {
                    apkInfoList.get(position).setSelected(true);
                }
                myAdapter.setData(apkInfoList);
            }
        });
        myAdapter = new MyAdapter(this);

        scanProgressDialog = new LoadingDialog(mContext);
        installProgressDialog = new LoadingDialog(mContext);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        btnInstall = (Button) findViewById(R.id.btn_install);
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list only shows a toast. Otherwise message 0 opens the install dialog
                // before any install starts.
                if (apkInfoList.size() > 0) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                    // The install loop runs 500 ms later on the main thread, which gives the
                    // dialog time to appear. Each path that exists and is selected is passed to
                    // installTools.installApp.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            for (int i = 0; i < apkInfoList.size(); i++) {
                                File file = new File(apkInfoList.get(i).getPath());
                                if (file.exists()) {
                                    if (apkInfoList.get(i).isSelected()) {
                                        installTools.installApp(apkInfoList.get(i).getPath());
                                    } else {
                                        Log.d(TAG, apkInfoList.get(i).getPath() + " apk not selected");
                                    }
                                } else {
                                    Log.d(TAG, apkInfoList.get(i).getPath() + " not exists");
                                }

                                // On the last index, message 1 is scheduled 3 s later to close the
                                // dialog. For example, with 4 entries it is sent when i == 3,
                                // whether or not that entry was installed.
                                if (i == apkInfoList.size() - 1) {
                                    Log.d(TAG, "install done, close install dialog");
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    mHandler.sendMessageDelayed(msg, 3000);
                                }
                            }
                        }
                    }, 500);
                } else {
                    Toast.makeText(ApkInfoListActivity.this, getResources().getString(R.string.not_apk), Toast.LENGTH_SHORT).show();
                }
            }
        });

        packageManager = getPackageManager();
        checkDisk();
    }
    /**
     * An empty string from checkUSBExists means no readable USB volume was found, and in that case
     * nothing is shown or scanned.
     */
    private void checkDisk() {
        final String usbPath = checkUSBExists();
        if (!usbPath.equals("")) {
            // A repeated call reuses a dialog that is already visible instead of stacking a second
            // one, but it still schedules another scan.
            if (!scanProgressDialog.isShowing()) {
                scanProgressDialog = new LoadingDialog(mContext);
                scanProgressDialog.show();
            }
            // Scanning starts on a background thread 2 s after the dialog shows; the finishing
            // check keeps the callback from touching a closed activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing() && !isDestroyed()) {
                        new Thread(() -> {
                            File file = new File(usbPath);
                            if (file.exists()) {
                                // Clearing the list right before the refill makes a new scan
                                // replace earlier results. showListView runs even when the path
                                // has gone, so the dialog still closes.
                                apkInfoList.clear();
                                searchApkFiles(file);
                            }
                            runOnUiThread(() -> showListView());
                        }).start();
                    }
                }
            }, 2000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only initView sets mContext, so a new intent that arrives before permission is granted
        // does not start a scan.
        if (mContext != null) {
            checkDisk();
        }
    }

    /**
     * Returns the path of the first volume, in getDeviceList's order, that is readable, public and
     * on a USB disk. It returns an empty string when no volume matches.
     */
    private String checkUSBExists() {
        String ret = "";
        deviceList = getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).isMountedReadable() &&
                    deviceList.get(i).getType() == VolumeInfo.TYPE_PUBLIC &&
                    deviceList.get(i).getDisk().isUsb()) {
                ret = deviceList.get(i).getPath().toString();
                Log.d(TAG, "path =" + deviceList.get(i).getPath());
                break;
            }
        }

        return ret;
    }

    /**
     * 获取系统接入的设备信息
     */
    private List<VolumeInfo> getDeviceList() {
        // Orders the volumes as follows: one non-public or unreadable volume first, other public
        // non-USB volumes next, and USB volumes appended. For example, the input [usb1, internal,
        // sd] becomes [usb1], then [internal, usb1], then [internal, sd, usb1].
        boolean hasInternal = false;
        deviceList = new ArrayList<VolumeInfo>();
        storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        try {
            mClass = storageManager.getClass();
            // getVolumes is looked up by reflection. Any failure is printed and leaves deviceList
            // with whatever was added before it, which can be empty.
            getVolumes = mClass.getDeclaredMethod("getVolumes");
            List<VolumeInfo> list = (List<VolumeInfo>) getVolumes.invoke(storageManager);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isMountedReadable() && list.get(i).getType() == VolumeInfo.TYPE_PUBLIC) {
                    if (list.get(i).getDisk().isUsb()) {
                        deviceList.add(list.get(i));
                    } else {
                        // Non-USB public volumes are inserted at index 1, or at the end when the
                        // list is still empty.
                        deviceList.add(Math.min(1, deviceList.size()), list.get(i));
                    }
                } else {
                    // Only the first volume that is not a readable public volume is kept, and any
                    // later ones are skipped.
                    if (hasInternal == false) {
                        deviceList.add(0, list.get(i));
                        hasInternal = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Invisible volumes are removed in place, and i-- checks again the index that the next
        // element has shifted into.
        for (int i = 0; i < deviceList.size(); i++) {
            if (!deviceList.get(i).isVisible()) {
                deviceList.remove(i);
                i--;
            }
        }
        return deviceList;
    }

    // searching the apk files
    private void searchApkFiles(File rootDir) {
        try {
            // Goes into each subdirectory depth-first and appends matches to the shared
            // apkInfoList. listFiles returns null for a directory it cannot read, and such a
            // directory is skipped. Because the catch is inside each call, an exception ends only
            // the scan of that one directory, and its parent carries on.
            File files[] = rootDir.listFiles();
            if (null != files && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        searchApkFiles(files[i]);
                    } else {
                        // Matches only names ending in the .apk extension.
                        if (files[i].getName().endsWith(".apk"))  //find apk
                        {
                            // Every file found starts out selected, so by default the install
                            // button installs each listed file that still exists.
                            ApkInfo info = new ApkInfo();
                            info.setPath(files[i].getPath());
                            info.setSelected(true);
                            apkInfoList.add(info);
                            Log.d(TAG, "path = " + files[i].getPath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showListView() {
        // The worker thread can finish after the screen is gone, so the UI is only touched while
        // the activity is still alive.
        if(!isFinishing() && !isDestroyed()) {
            // With no files found the text shows a count of zero and the adapter is emptied; the
            // dialog still closes.
            if (apkInfoList.size() > 0) {
                Log.d(TAG, "apk size = " + apkInfoList.size());
                tvInfo.setText(getResources().getString(R.string.found) + " " + apkInfoList.size() + " " +
                            getResources().getString(R.string.apk_files));
                myAdapter.setData(apkInfoList);
                myListView.setAdapter(myAdapter);
            } else {
                Log.d(TAG, "apk size = 0");
                tvInfo.setText(getResources().getString(R.string.found) + " 0 " +
                            getResources().getString(R.string.apk_files));
                myAdapter.setData(apkInfoList);
            }

            if (scanProgressDialog.isShowing()) {
                scanProgressDialog.dismiss();
            }
        }
    }

    /**
     * 监听外接设备  例如：USB等
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_MEDIA_REMOVED is registered but has no case here, so it causes no action.
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_MEDIA_MOUNTED:
                    Log.d(TAG, "usb insert");
                    // A mount that arrives while a scan dialog is showing is ignored. Otherwise
                    // the mount path from the intent URI is scanned after 1 s, in the same way
                    // checkDisk scans.
                    if (!scanProgressDialog.isShowing()) {
                        scanProgressDialog = new LoadingDialog(mContext);
                        scanProgressDialog.show();

                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                String mountPath = intent.getData().getPath();
                                Log.d(TAG, "mountPath = " + mountPath);
                                new Thread(() -> {
                                    File file = new File(mountPath);
                                    if (file.exists()) {
                                        apkInfoList.clear();
                                        searchApkFiles(file);
                                    }

                                    runOnUiThread(() -> showListView());
                                }).start();
                            }
                        }, 1000);
                    }
                    break;
                case Intent.ACTION_MEDIA_EJECT: {
                    Log.d(TAG, "usb out");
                    break;
                }
                case Intent.ACTION_PACKAGE_ADDED:
                    // The package name is the scheme-specific part of the package: URI.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    Log.d(TAG, "receiver packageName = " + packageName);
                    // Posting to mHandler runs the label lookup and the toast after onReceive
                    // returns. A package that cannot be found only prints its exception.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
                                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                                String applicationName = applicationInfo.loadLabel(getPackageManager()).toString();
                                Toast.makeText(ApkInfoListActivity.this, applicationName + " " +
                                    getResources().getString(R.string.install_successfully), Toast.LENGTH_SHORT).show();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
            }
        }
    };

    /**
     * Message 0 always creates and shows a new install dialog. Message 1 closes the dialog that
     * installProgressDialog currently refers to.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    installProgressDialog = new LoadingDialog(mContext);
                    installProgressDialog.show();
                    break;
                case 1:
                    if (installProgressDialog.isShowing()) {
                        installProgressDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        if (scanProgressDialog != null) {
            if (scanProgressDialog.isShowing()) {
                scanProgressDialog.dismiss();
            }
            scanProgressDialog = null;
        }
        if (installProgressDialog != null) {
            if (installProgressDialog.isShowing()) {
                installProgressDialog.dismiss();
            }
            installProgressDialog = null;
        }
        // Receivers are only registered in initView (which sets mContext), so only then unregistered.
        if (mContext != null){
            unregisterReceiver(receiver);
            receiver = null;
        }
        // Install runnables and dialog messages still waiting on mHandler are dropped, so they
        // cannot run against the destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
