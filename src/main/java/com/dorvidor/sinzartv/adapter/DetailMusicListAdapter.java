/*
 * Shows a music track list in which each row has a 1-based number and the track name. A row is
 * laid out left-to-right or right-to-left depending on the direction of the name's text. A click
 * reports the row's position from its view tag to the registered listener. The list is held by
 * reference, so any change made by the caller needs a matching notify call.
 */
package com.dorvidor.sinzartv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.bean.MusicBean;

import java.text.Bidi;
import java.util.List;

public class DetailMusicListAdapter extends RecyclerView.Adapter<DetailMusicListAdapter.ViewHolder> implements View.OnClickListener {

    private List<MusicBean> musicBeanList;
    private OnItemClickListener onItemClickListener;

    public DetailMusicListAdapter(List<MusicBean> musicBeanList) {
        this.musicBeanList = musicBeanList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_music, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailMusicListAdapter.ViewHolder holder, int position) {
        MusicBean musicBean = musicBeanList.get(position);
        // With the default right-to-left base, a name with no strongly directional characters,
        // such as digits only, counts as right-to-left. isLeftToRight is true only when the whole
        // name is left-to-right, so mixed text takes the right-to-left branch.
        Bidi bidi = new Bidi(musicBean.getName(), Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
        if (bidi.isLeftToRight()) {
            // Setting both the row's layout direction and the name's text direction mirrors the
            // number and the name together.
            holder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            holder.name.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else {
            holder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            holder.name.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        holder.name.setText(musicBean.getName());
        holder.num.setText(String.valueOf(position + 1));
        holder.itemView.setTag(R.id.value, musicBean);
        holder.itemView.setTag(R.id.position, position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return musicBeanList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView num;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            num = itemView.findViewById(R.id.num);
        }
    }

    @Override
    public void onClick(View v) {
        // Every bind sets this tag, so each clicked row carries the position it was bound at.
        int position = (int) v.getTag(R.id.position);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
