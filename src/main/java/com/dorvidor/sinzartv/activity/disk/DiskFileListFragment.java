/*
 * Shows one level of a FileInfo tree in a six-column grid through FileListAdapter. Clicking a
 * directory hides this fragment and adds a new one for that child on the back stack, and the
 * activity title gains the directory name. Clicking video, audio or image opens a player or
 * viewer. The sibling list goes there through the static LocalPlayActivity.bundleData, with the
 * clicked position in the intent. D-pad focus moves by grid position, and up from the top row goes
 * to the selected filter tab. Tab clicks are debounced before the adapter filter changes.
 */
package com.dorvidor.sinzartv.activity.disk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.bean.disk.FileInfo;
import com.dorvidor.bean.disk.FileType;
import com.dorvidor.bean.disk.FilterType;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.LocalPlayActivity;
import com.dorvidor.sinzartv.fragment.BaseFragment;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.bean.TabViewItem;
import com.dorvidor.widget.listener.OnMyKeyListener;

import java.util.List;

public class DiskFileListFragment extends BaseFragment implements OnFileItemClickListener, TabView.OnTabViewItemListener {

    public static final String BUNDLE_KEY_FILE_POSITION = "bk_file_position";
    public static final String BUNDLE_KEY_RELATED_FILES_INFO = "bk_related_files_info";
    private static final String TAG = DiskFileListFragment.class.getSimpleName();
    public static final String TAG_CONTENT = "content";
    /**
     * One handler shared by every instance; all posts in this class go through it.
     */
    private static Handler handler = new Handler();
    @BindView(R.id.mRec)
    TvRecyclerView recyclerView;
    private FileListAdapter fileListAdapter;
    private TabView tabView;
    private FileInfo fileRoot;

    private DiskFileListActivity mActivity;
    /**
     * Falls back to casting getActivity(), which is null while the fragment is detached.
     */
    protected DiskFileListActivity getRealActivity() {
        if (mActivity == null) {
            return (DiskFileListActivity) getActivity();
        }
        return mActivity;
    }

    /**
     * The node may be a volume root or a directory; the tab view is kept for moving focus up to
     * the tabs.
     */
    public static DiskFileListFragment newInstance(FileInfo FileInfo, TabView tabView) {
        DiskFileListFragment diskFileListFragment = new DiskFileListFragment();
        diskFileListFragment.fileRoot = FileInfo;
        diskFileListFragment.tabView = tabView;

        return diskFileListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_disk_file_list, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                Log.i(TAG, "onInterceptFocusSearch , focused = " + focused +
                        " direction = " + direction);
                int spanCount = getSpanCount();
                int itemCount = getItemCount();
                if (!(focused.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    return focused;
                }
                int currPos = getPosition(focused);
                switch (direction) {
                    case View.FOCUS_LEFT:
                        --currPos;
                        break;
                    case View.FOCUS_UP:
                        currPos -= spanCount;
                        break;
                    case View.FOCUS_RIGHT:
                        ++currPos;
                        break;
                    case View.FOCUS_DOWN:
                        currPos += spanCount;
                        break;
                }
                if (currPos < 0) {
                    return focused;
                } else if (currPos >= itemCount) {
                    return focused;
                }
                View out = findViewByPosition(currPos);
                return out;
            }
        };
        gridLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        fileListAdapter = new FileListAdapter(getContext());
        fileListAdapter.setOnFileItemClickListener(this);
        recyclerView.setAdapter(fileListAdapter);

        recyclerView.setMyOnKeyListener(new OnMyKeyListener() {
            @Override
            public boolean onKey(int keyCode, boolean isPress) {

                // Takes focus from the whole window, not just the grid.
                View currentFocusView = getRealActivity().getWindow().getDecorView().findFocus();
                if (currentFocusView == null) {
                    return false;
                }

                boolean consumed = false;
                View hasFocusView = null;

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        hasFocusView = FocusFinder.getInstance().findNextFocus(recyclerView, currentFocusView, View.FOCUS_UP);
                        // Scrolls to the top when nothing lies above or the next view is
                        // movieDetailsTv.
                        if (hasFocusView == null || hasFocusView.getId() == R.id.movieDetailsTv) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        hasFocusView = FocusFinder.getInstance().findNextFocus(recyclerView, currentFocusView, View.FOCUS_DOWN);
                        break;
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (hasFocusView != null) {
                            consumed = recyclerView.DPAD_UP(false, hasFocusView, 0);
                        } else {
                            // With nothing above, focus moves to the last selected tab after
                            // setting its R.id.leave_focus tag to true, and the key counts as
                            // consumed.
                            if (tabView != null && tabView.getLastSelectedViewItem() != null) {
                                consumed = true;
                                tabView.getLastSelectedViewItem().setTag(R.id.leave_focus, true);
                                tabView.getLastSelectedViewItem().requestFocus();
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down is handed to TvRecyclerView even when no next view was found.
                        consumed = recyclerView.DPAD_DOWN(hasFocusView, 0);
                        break;

                }
                return consumed;
            }

            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                // The KeyEvent overload never consumes a key.
                return false;
            }
        });

        // Runs after the adapter is attached, since notifyData returns early without it.
        notifyData();
    }

    @Override
    public void onFileItemClick(List<FileInfo> data, int position) {
        if (data == null) {
            return;
        }

        if (fileListAdapter == null) {
            return;
        }
        // position must index into data.
        final FileInfo fileInfo = data.get(position);

        if (fileInfo.getFileType() == FileType.DIRECTORY) {
            // The new level goes on the back stack, so back pops it and the activity drops the
            // matching title segment.
            setContentFragments(DiskFileListFragment.newInstance(fileInfo, tabView), true);
            getRealActivity().setTitleText(fileInfo);
        } else {
            // Any other file type does nothing on click.
            if (fileInfo.getFileType() == FileType.VIDEO || fileInfo.getFileType() == FileType.AUDIO) {
                Intent intent = new Intent(getRealActivity(), LocalPlayActivity.class);
                intent.putExtra(BUNDLE_KEY_FILE_POSITION, position);
                // Passes the whole sibling list through a static field; the intent carries only
                // the index. The image viewer gets the list through the same field.
                LocalPlayActivity.bundleData = data;
                getRealActivity().startActivity(intent);
            } else if (fileInfo.getFileType() == FileType.IMAGE) {
                Intent intent = new Intent(getRealActivity(), DiskImageViewActivity.class);
                intent.putExtra(BUNDLE_KEY_FILE_POSITION, position);
                LocalPlayActivity.bundleData = data;
                getRealActivity().startActivity(intent);
            }
        }

    }

    /**
     * The first post sets the activity title when the node has a null path, as the root built by
     * the scan does. It then loads the node into the adapter. The second post, 400 ms later,
     * focuses the first grid child so D-pad moves start there; an empty grid gets no focus
     * request.
     */
    private void notifyData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getRealActivity() == null || getRealActivity().isFinishing() || getRealActivity().isDestroyed()) {
                    return;
                }

                if (fileRoot == null) {
                    return;
                }

                if (fileListAdapter == null) {
                    return;
                }

                if (getRealActivity() != null) {
                    if (fileRoot.getPath() == null) {
                        getRealActivity().setTitle(fileRoot);
                    }
                }
                fileListAdapter.setNewData(fileRoot);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getChildCount() > 0) {
                    recyclerView.getChildAt(0).requestFocus();
                }
            }
        }, 400);
    }

    static void addAnimations(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.anim_fade_in, R.anim.anim_fade_out, R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    /**
     * Hides the current "content" fragment with a fade and adds the new one under the same tag, so
     * the previous level stays alive and is shown again when the back stack pops.
     */
    private FragmentTransaction getContentFragmentTransaction(Fragment fragment) {
        final FragmentManager fragmentManager = getRealActivity().getSupportFragmentManager();

        Fragment mContentFrag = fragmentManager.findFragmentByTag(TAG_CONTENT);

        boolean fade = mContentFrag != null;

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fade) {
            addAnimations(transaction);
            if (mContentFrag != null) {
                transaction.hide(mContentFrag);
            }
            transaction.hide(mContentFrag);
        }

        transaction.add(R.id.content, fragment, TAG_CONTENT);
        return transaction;
    }

    /**
     * Focused grid item saved before a child level opens; onHiddenChanged restores it.
     */
    private View lastFocusView;

    protected void setContentFragments(Fragment fragment, final boolean addToBackStack) {
        lastFocusView = recyclerView.findFocus();
        FragmentTransaction transaction = getContentFragmentTransaction(fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }


    @Override
    public void onTabViewItemFocusChange(View itemView, boolean hasFocus, TabView tabView) {

    }

    @Override
    public void onTabViewItemClick(View itemView, TabView tabView) {

        // The item's R.id.value tag holds its TabViewItem, whose value is the FilterType set in
        // the activity's initTab.
        currFilterType = (FilterType) ((TabViewItem) itemView.getTag(R.id.value)).getValue();
        // Debounce: clicking VIDEO at 0 ms and AUDIO at 300 ms applies only AUDIO, at 900 ms.
        handler.removeCallbacks(filterRun);
        handler.postDelayed(filterRun, 600);
    }

    private FilterType currFilterType;
    /**
     * Reads currFilterType when it runs, not when it was posted.
     */
    private Runnable filterRun = new Runnable() {
        @Override
        public void run() {
            if (fileListAdapter == null) {
                return;
            }
            fileListAdapter.setFilterType(currFilterType);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after a back-stack pop; the post puts the focus request behind work already
        // queued.
        if (!hidden && lastFocusView != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getRealActivity().isFinishing() || getRealActivity().isDestroyed()) {
                        return;
                    }
                    if (lastFocusView == null) {
                        return;
                    }
                    lastFocusView.requestFocus();
                }
            }, 0);
        }
    }
}
