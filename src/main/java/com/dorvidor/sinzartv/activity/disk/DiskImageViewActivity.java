/*
 * Builds the image list once in onCreate from the folder's entries, then hands it to a ViewPager
 * whose adapter creates one ImageView per page and loads the file into it with Glide. Page changes
 * from buttons or keys all go through the pager, and its listener calls showName, which also
 * toggles the edge arrows. The images list is shared by the adapter, showName and move, and must
 * be filled before the adapter is set.
 */
package com.dorvidor.sinzartv.activity.disk;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dorvidor.bean.disk.FileInfo;
import com.dorvidor.bean.disk.FileType;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.LocalPlayActivity;
import com.dorvidor.sinzartv.databinding.ActivityDiskImageViewBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of a USB folder one at a time, starting with the clicked one. The folder's
 * entries come from LocalPlayActivity.bundleData and the clicked position from
 * DiskFileListFragment.BUNDLE_KEY_FILE_POSITION; left/right (keys or the prev/next buttons) move
 * between the pictures, and the name of the shown one is written below it.
 */
public class DiskImageViewActivity extends BaseActivity {

    private ActivityDiskImageViewBinding binding;
    /**
     * Holds only the IMAGE entries, in folder order; a pager page index is an index here, not in
     * bundleData.
     */
    private final List<FileInfo> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDiskImageViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        List<FileInfo> data = LocalPlayActivity.bundleData;
        int position = getIntent().getIntExtra(DiskFileListFragment.BUNDLE_KEY_FILE_POSITION, 0);
        // The position is checked against the full entry list; missing data or an out-of-range
        // position (the default is 0) closes the screen without showing anything.
        if (data == null || position < 0 || position >= data.size()) {
            finish();
            return;
        }
        // Translates the clicked index into an index in images, e.g. data [folder, image A, video,
        // image B] with position 3 gives start 1. If the clicked entry is not an image, start
        // stays 0 and the first picture is shown.
        int start = 0;
        for (int i = 0; i < data.size(); i++) {
            FileInfo fileInfo = data.get(i);
            if (fileInfo != null && fileInfo.getFileType() == FileType.IMAGE) {
                // Read before the add, so size() is the index this image is about to take.
                if (i == position) start = images.size();
                images.add(fileInfo);
            }
        }
        if (images.isEmpty()) {
            finish();
            return;
        }

        binding.viewPager.setAdapter(new ImagePagerAdapter());
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showName(position);
            }
        });
        // Jumps without animation; showName is called directly so the name and arrows are set for
        // the first page.
        binding.viewPager.setCurrentItem(start, false);
        showName(start);

        binding.prevPlay.setOnClickListener(v -> move(-1));
        binding.nextPlay.setOnClickListener(v -> move(1));
        binding.leftImg.setOnClickListener(v -> move(-1));
        binding.rightImg.setOnClickListener(v -> move(1));
    }

    private void showName(int position) {
        if (position < 0 || position >= images.size()) return;
        binding.name.setText(images.get(position).getName());
        // INVISIBLE keeps the arrows' layout space; with 3 images at index 0 the left arrow hides
        // and the right one shows.
        binding.leftImg.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.rightImg.setVisibility(position < images.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void move(int step) {
        // Steps past either end are ignored, e.g. at index 2 of 3 images, +1 gives 3 and nothing
        // moves.
        int next = binding.viewPager.getCurrentItem() + step;
        if (next >= 0 && next < images.size()) {
            binding.viewPager.setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left/right key downs are consumed here, so a held key keeps stepping through repeated
        // downs; other keys and key ups go to super.
        if (binding != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                move(-1);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                move(1);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // A page is the ImageView that instantiateItem returned for it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String path = images.get(position).getAbsolutePath();
            // A null path leaves that page blank; destroyItem removes the view when the pager
            // drops the page.
            if (path != null) {
                Glide.with(DiskImageViewActivity.this).load(new File(path)).into(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
