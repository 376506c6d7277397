package com.dorvidor.sinzartv.activity.disk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvidor.sinzartv.bean.ApkInfo;
import com.dorvidor.sinzartv.databinding.ApkListItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the APK list: the package's icon (read from the file), its path, and the tick of the
 * files chosen for installing.
 */
public class MyAdapter extends BaseAdapter {

    private final Context context;
    private final List<ApkInfo> data = new ArrayList<>();

    public MyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ApkInfo> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ApkInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApkListItemBinding binding;
        if (convertView == null) {
            binding = ApkListItemBinding.inflate(LayoutInflater.from(context), parent, false);
            binding.ivSelected.setImageResource(android.R.drawable.checkbox_on_background);
            binding.getRoot().setTag(binding);
        } else {
            binding = (ApkListItemBinding) convertView.getTag();
        }
        ApkInfo info = getItem(position);
        binding.tvPath.setText(info.getPath());
        binding.ivSelected.setVisibility(info.isSelected() ? View.VISIBLE : View.INVISIBLE);
        binding.ivIcon.setImageDrawable(apkIcon(info.getPath()));
        return binding.getRoot();
    }

    /** The icon of the package in the APK file at {@code path}; null when it can't be read. */
    private Drawable apkIcon(String path) {
        if (path == null) return null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null || packageInfo.applicationInfo == null) return null;
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            return appInfo.loadIcon(pm);
        } catch (Exception e) {
            return null;
        }
    }
}
