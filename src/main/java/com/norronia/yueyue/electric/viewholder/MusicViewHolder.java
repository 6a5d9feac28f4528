/*
 * Caches the views of a music row: check mark, cover image, name, download state icon, exclusive
 * label, play count, singer, create time and more button. Each is found once by id in the
 * constructor, so binding skips repeated lookups; a field is null when the inflated layout has no
 * view with that id.
 */
package com.norronia.yueyue.electric.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dianyinge.com.R;

public class MusicViewHolder extends RecyclerView.ViewHolder {

    public ImageView check; // 选中
    public ImageView path;
    public TextView musicName;
    public ImageView downloadExist; // 下载状态
    public TextView vipPlay; // 独家
    public TextView playAmount;
    public TextView singerName; // 歌手
    public TextView createTime;
    public ImageView more;

    public MusicViewHolder(View itemView) {
        super(itemView);

        check = itemView.findViewById(R.id.iv_check);
        path = itemView.findViewById(R.id.iv_path);
        musicName = itemView.findViewById(R.id.tv_music_name);
        downloadExist = itemView.findViewById(R.id.iv_download_exist);
        vipPlay = itemView.findViewById(R.id.tv_vip_play);
        playAmount = itemView.findViewById(R.id.tv_play_amount);
        singerName = itemView.findViewById(R.id.tv_singer_name);
        more = itemView.findViewById(R.id.iv_more);
        createTime = itemView.findViewById(R.id.tv_create_time);
    }
}
