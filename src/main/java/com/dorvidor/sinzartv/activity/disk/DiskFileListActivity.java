/*
 * Lists the contents of attached USB disks on a TV screen. Once storage permission is held, the
 * activity adds a row of file-type filter tabs and shows a loading dialog. A worker thread then
 * walks each readable public USB volume into a FileInfo tree. Back on the main thread, the tree of
 * the first volume goes into a DiskFileListFragment tagged "content". The title holds a
 * slash-separated path: setTitle sets the root, the fragment appends a segment for each directory
 * it opens, and a back press removes the last one. usbList and usbFileMap are written by the
 * worker and read only after runOnUiThread hands control back.
 */
package com.dorvidor.sinzartv.activity.disk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.bean.disk.FileInfo;
import com.dorvidor.bean.disk.FileType;
import com.dorvidor.bean.disk.FilterType;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.UIText2;
import com.dorvidor.widget.bean.TabViewItem;
import com.dorvidor.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class DiskFileListActivity extends BaseActivity implements TabView.OnTabViewItemListener {

    private static final String TAG = DiskFileListActivity.class.getSimpleName();
    /**
     * Checked in onCreate because the scan lists volume directories with File.listFiles.
     */
    private String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code given to EasyPermissions; onRequestPermissionsResult does not compare it.
     */
    private int PERMISSION_STORAGE_CODE = 10001;

    private StorageManager mStorageManager;
    /**
     * Root FileInfo for each scanned volume, filled by searchFiles on the worker thread and read
     * by showListView on the main thread; cleared before each scan.
     */
    private Map<VolumeInfo, FileInfo> usbFileMap = new HashMap<VolumeInfo, FileInfo>();
    /**
     * Volumes kept by getUsb; only the entry at index 0 is shown.
     */
    private List<VolumeInfo> usbList = new ArrayList<VolumeInfo>();
    /**
     * Root of the volume scanned last; replaced for each volume in the loop.
     */
    private FileInfo fileRoot;
    private LoadingDialog scanProgressDialog;

    @BindView(R.id.tab_container)
    LinearLayout tabContainer;
    private TabView tabView;

    @BindView(R.id.title)
    UIText2 title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_file_list);
        ButterKnife.bind(this);

        // With permissions already held the screen is built at once; otherwise the grant arrives
        // in onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, PERMS)) {
            initViews();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.grant_external_storage_permission), PERMISSION_STORAGE_CODE, PERMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, so initViews runs when the first requested permission
        // is granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initViews();
        }
    }

    /**
     * The tab must exist before checkDisk, because showListView hands tabView to the fragment.
     */
    private void initViews() {
        initTab();
        checkDisk();
    }

    /**
     * Sets the title to the node's name as a start-ellipsized marquee, with an icon chosen by the
     * node. A node without a parent gets the USB icon. Any other node gets the folder or
     * empty-folder icon, depending on whether its path lists any entries on disk. Nothing changes
     * for a null node or an empty name.
     */
    public void setTitle(FileInfo fileInfo) {
        if (title == null) {
            return;
        }
        if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getName())) {
            title.setMarqueeText(true);
            title.setText(fileInfo.getName());
            title.getTextView().setEllipsize(TextUtils.TruncateAt.START);

            final Drawable drawable;
            if (fileInfo.getParent() == null) {
                drawable = ContextCompat.getDrawable(this, R.drawable.ic_usb_storage_small);
            } else {
                File file = new File(fileInfo.getAbsolutePath());
                if (file.listFiles() != null && file.listFiles().length > 0) {
                    drawable = ContextCompat.getDrawable(this, R.drawable.file_icon_folder);
                } else {
                    drawable = ContextCompat.getDrawable(this, R.drawable.file_icon_folder_empty);
                }
            }

            if (drawable != null) {
                // Width is fixed at 18 dp and height is scaled to keep the aspect ratio; e.g. a
                // 48x36 drawable with 18 dp = 27 px gets height 36*27/48 = 20 px after integer
                // division.
                drawable.setBounds(0, 0, AutoSizeUtils.dp2px(this, 18), drawable.getMinimumHeight() * AutoSizeUtils.dp2px(this, 18) / drawable.getMinimumWidth());
                title.getTextView().setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Appends "/name" to the current title, so "Disk" becomes "Disk/Movies" when the fragment
     * opens the Movies directory.
     */
    public void setTitleText(FileInfo fileInfo) {
        if (title == null) {
            return;
        }
        if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getName())) {
            CharSequence sequence = title.getTextView().getText();
            // With no current text the title becomes just the name.
            title.setText((sequence != null ? sequence + "/" : "") + fileInfo.getName());
        }
    }

    /**
     * Undoes setTitleText by cutting at the last '/': "Disk/Movies/2020" becomes "Disk/Movies".
     * Text with no '/' is left as is, so the root title stays.
     */
    public void removeTitleText() {
        if (this.title == null) {
            return;
        }

        CharSequence sequence = this.title.getTextView().getText();
        if (sequence == null) {
            return;
        }
        if (sequence.toString().lastIndexOf("/") >= 0) {
            this.title.setText(sequence.subSequence(0, sequence.toString().lastIndexOf("/")));
        }
    }

    private void initTab() {
        //初始化tab
        tabView = new TabView(this);
        tabView.setRadius(AutoSizeUtils.dp2px(this, 16));
        tabView.setCardBackgroundColor(Color.parseColor("#776f6f6f"));
        tabView.setItemLayoutRes(R.layout.tab_quality_item);
        tabView.setSelectorBgRes(R.drawable.tab_quality_selector_bg);
        List<TabViewItem> tabItemList = new ArrayList<>();

        // Each tab carries its FilterType as value; the fragment reads it back from the clicked
        // item's R.id.value tag.
        TabViewItem tabViewItem1 = new TabViewItem();
        tabViewItem1.setName(LangManager.getString(R.string.file_type_all));
        tabViewItem1.setValue(FilterType.ALL);
        tabItemList.add(tabViewItem1);

        TabViewItem tabViewItem2 = new TabViewItem();
        tabViewItem2.setName(LangManager.getString(R.string.file_type_video));
        tabViewItem2.setValue(FilterType.VIDEO);
        tabItemList.add(tabViewItem2);

        TabViewItem tabViewItem3 = new TabViewItem();
        tabViewItem3.setName(LangManager.getString(R.string.file_type_audio));
        tabViewItem3.setValue(FilterType.AUDIO);
        tabItemList.add(tabViewItem3);

        TabViewItem tabViewItem4 = new TabViewItem();
        tabViewItem4.setName(LangManager.getString(R.string.file_type_image));
        tabViewItem4.setValue(FilterType.IMAGE);
        tabItemList.add(tabViewItem4);

        TabViewItem tabViewItem5 = new TabViewItem();
        tabViewItem5.setName(LangManager.getString(R.string.file_type_doc));
        tabViewItem5.setValue(FilterType.DOC);
        tabItemList.add(tabViewItem5);

        tabView.setTabItemList(tabItemList);
        // Clicks reach this activity first and are relayed to the current content fragment.
        tabView.setOnTabViewItemListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = AutoSizeUtils.dp2px(this, 16);
        params.setMargins(margin, margin, margin, margin);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        tabContainer.addView(tabView, params);
    }

    @Override
    public void onTabViewItemFocusChange(View itemView, boolean hasFocus, TabView tabView) {

    }

    @Override
    public void onTabViewItemClick(View itemView, TabView tabView) {
        // Every directory level is added with the tag "content", and the click goes to the
        // fragment this lookup returns.
        DiskFileListFragment diskFileListFragment = (DiskFileListFragment) getSupportFragmentManager().findFragmentByTag("content");
        if (diskFileListFragment == null) {
            return;
        }

        diskFileListFragment.onTabViewItemClick(itemView, tabView);
    }

    /**
     * Shows the loading dialog, then, on a 200 ms delayed post, scans on a background thread and
     * shows the list back on the main thread.
     */
    private void checkDisk() {
        // The dialog is created once and reused on later scans.
        if (scanProgressDialog == null) {
            scanProgressDialog = new LoadingDialog(this);
        }
        if (!scanProgressDialog.isShowing()) {
            scanProgressDialog.show();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished during the 200 ms delay.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Drops results of an earlier scan before the worker fills the map again.
                usbFileMap.clear();
                // The recursive scan runs off the main thread; showListView is posted back because
                // it dismisses the dialog and commits a fragment transaction.
                new Thread(() -> {
                    searchFiles();
                    runOnUiThread(() -> showListView());
                }).start();
            }
        }, 200);
    }

    /**
     * For each volume from getUsb, checks again that it is a readable public USB volume and lists
     * its top level. Each visible entry is turned into a subtree and put under a new root named
     * after the disk label, which is stored in usbFileMap.
     */
    private void searchFiles() {
        usbList = getUsb();
        for (int i = 0; i < usbList.size(); i++) {
            final VolumeInfo volumeInfo = usbList.get(i);
            // only readable public volumes on a USB disk
            if (!volumeInfo.isMountedReadable() || volumeInfo.getType() != 0) {
                continue;
            }
            if (volumeInfo.getDisk() == null || !volumeInfo.getDisk().isUsb()) {
                continue;
            }
            File[] files = new File(volumeInfo.path).listFiles();
            // listFiles returns null when the path can't be listed; such a volume gets no map
            // entry.
            if (files == null) {
                continue;
            }
            // The root gets no path and no parent; the fragment treats a null path as the volume
            // root when setting the title.
            fileRoot = new FileInfo();
            fileRoot.setName(volumeInfo.getDisk().label);
            List<FileInfo> fileInfos = new ArrayList<>();
            for (File f : files) {
                // The empty branch skips hidden entries and names starting with ".".
                if (f.isHidden() || f.getName().indexOf(".") == 0) {
                } else {
                    FileInfo fileInfo = searchFiles(f);
                    fileInfo.setParent(fileRoot);
                    fileInfos.add(fileInfo);
                }
            }
            fileRoot.setChildren(fileInfos);
            usbFileMap.put(volumeInfo, fileRoot);
        }
    }

    /**
     * Turns one File into a FileInfo. A plain file gets only its name and paths; its file type is
     * not set here. A directory gets type DIRECTORY and a children list, filled depth-first,
     * skipping hidden and dot-prefixed entries, with each child's parent set. Null input returns
     * null.
     */
    private FileInfo searchFiles(File path2) {
        if (path2 == null) {
            return null;
        }
        FileInfo fileInfo = new FileInfo();
        if (!path2.isDirectory()) {
            fileInfo.setName(path2.getName());
            fileInfo.setPath(path2.getPath());
            fileInfo.setAbsolutePath(path2.getAbsolutePath());
        } else {
            fileInfo.setName(path2.getName());
            fileInfo.setPath(path2.getPath());
            fileInfo.setAbsolutePath(path2.getAbsolutePath());
            fileInfo.setChildren(new ArrayList<>());
            fileInfo.setFileType(FileType.DIRECTORY);
            try {
                File[] allFiles = path2.listFiles();
                if (allFiles == null) {
                    // A directory that can't be listed stays as an empty directory node.
                    return fileInfo;
                }
                for (File f : allFiles) {
                    if (f.isHidden() || f.getName().indexOf(".") == 0) {
                        continue;
                    }
                    FileInfo subFileInfo;
                    if (!f.isDirectory()) {
                        subFileInfo = new FileInfo();
                        subFileInfo.setName(f.getName());
                        subFileInfo.setPath(f.getPath());
                        subFileInfo.setAbsolutePath(f.getAbsolutePath());
                    } else {
                        subFileInfo = searchFiles(f);
                    }
                    subFileInfo.setParent(fileInfo);
                    fileInfo.getChildren().add(subFileInfo);
                }

            } catch (Exception e) {
                // On an exception the node keeps whatever children were added before it.
                e.printStackTrace();
            }
        }

        return fileInfo;
    }

    /**
     * Dismisses the dialog and shows the tree of usbList index 0; the loop body acts only when i
     * is 0, and with no volumes no fragment is added.
     */
    private void showListView() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (scanProgressDialog.isShowing()) {
            scanProgressDialog.dismiss();
        }
        for (int i = 0; i < usbList.size(); i++) {
            if (i == 0) {
                // The fragment gets the tab view so a D-pad up from its top row can move focus to
                // the selected tab.
                DiskFileListFragment diskFileListFragment = DiskFileListFragment.newInstance(usbFileMap.get(usbList.get(0)), tabView);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                DiskFileListFragment.addAnimations(ft);
                // Same tag as DiskFileListFragment.TAG_CONTENT, used by its own transactions and
                // by onTabViewItemClick here.
                ft.add(R.id.content, diskFileListFragment, "content");
                ft.commit();
            }
        }
    }

    /**
     * Calls StorageManager.getVolumes through reflection and appends each readable public USB
     * volume to the usbList field. Then it removes volumes that are not visible. A reflection
     * failure is printed and the list is returned as it stands.
     */
    private List<VolumeInfo> getUsb() {
        mStorageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        try {
            List volumes = (List) mStorageManager.getClass().getDeclaredMethod("getVolumes").invoke(mStorageManager);
            for (int i = 0; i < volumes.size(); i++) {
                VolumeInfo volumeInfo = (VolumeInfo) volumes.get(i);
                if (!volumeInfo.isMountedReadable()) {
                    continue;
                }
                // public volume on a USB disk
                if (volumeInfo.getType() == 0 && volumeInfo.getDisk().isUsb()) {
                    usbList.add(volumeInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a removal, i is stepped back so the element shifted into slot i is still checked:
        // for [A, hidden B, C], B goes at i=1 and C is then checked at i=1.
        for (int i = 0; i < usbList.size(); i++) {
            if (usbList.get(i).isVisible()) {
            } else {
                usbList.remove(i);
                i--;
            }
        }
        return usbList;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        if (scanProgressDialog != null) {
            scanProgressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The super call pops the back stack (one directory level) or finishes; the title then
        // loses the segment setTitleText added for that level.
        super.onBackPressed();

        removeTitleText();
    }
}
