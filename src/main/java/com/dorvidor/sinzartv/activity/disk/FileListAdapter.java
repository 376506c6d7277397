package com.dorvidor.sinzartv.activity.disk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvidor.bean.disk.FileInfo;
import com.dorvidor.bean.disk.FileType;
import com.dorvidor.bean.disk.FilterType;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.databinding.LayoutListItemFileBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one folder level (the children of a FileInfo) as grid cells: icon and name.
 * A filter type keeps folders and the files of that type only (ALL keeps everything). A click
 * reports the shown entries and the clicked position.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {

    private final Context context;
    private FileInfo fileRoot;
    private FilterType filterType = FilterType.ALL;
    private final List<FileInfo> data = new ArrayList<>();
    private OnFileItemClickListener onFileItemClickListener;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    public void setOnFileItemClickListener(OnFileItemClickListener onFileItemClickListener) {
        this.onFileItemClickListener = onFileItemClickListener;
    }

    /** Shows the children of {@code fileRoot}, filtered by the current filter type. */
    public void setNewData(FileInfo fileRoot) {
        this.fileRoot = fileRoot;
        refresh();
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType == null ? FilterType.ALL : filterType;
        refresh();
    }

    private void refresh() {
        data.clear();
        if (fileRoot != null && fileRoot.getChildren() != null) {
            for (FileInfo fileInfo : fileRoot.getChildren()) {
                if (fileInfo == null) continue;
                if (filterType == FilterType.ALL || fileInfo.getFileType() == FileType.DIRECTORY
                        || fileInfo.getFilterType() == filterType) {
                    data.add(fileInfo);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutListItemFileBinding binding = LayoutListItemFileBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FileInfo fileInfo = data.get(position);
        holder.binding.tvName.setText(fileInfo.getName());
        FileType type = fileInfo.getFileType();
        Glide.with(context).clear(holder.binding.ivIcon);
        if (type == FileType.DIRECTORY) {
            boolean empty = fileInfo.getChildren() == null || fileInfo.getChildren().isEmpty();
            holder.binding.ivIcon.setImageDrawable(ContextCompat.getDrawable(context,
                    empty ? R.drawable.file_icon_folder_empty : R.drawable.file_icon_folder));
        } else if ((type == FileType.IMAGE || type == FileType.VIDEO) && fileInfo.getAbsolutePath() != null) {
            // pictures and videos show their own picture (a video its first frame)
            Glide.with(context).load(new File(fileInfo.getAbsolutePath())).into(holder.binding.ivIcon);
        } else {
            holder.binding.ivIcon.setImageDrawable(null);
        }
        holder.itemView.setFocusable(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || onFileItemClickListener == null) {
                    return;
                }
                onFileItemClickListener.onFileItemClick(new ArrayList<>(data), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LayoutListItemFileBinding binding;

        ViewHolder(LayoutListItemFileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
