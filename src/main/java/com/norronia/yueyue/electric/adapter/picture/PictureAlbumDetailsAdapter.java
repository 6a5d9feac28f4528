/*
 * Shows album pictures grouped under a date title, with one group per PicAlbumDetails and its list
 * as the children, on top of ExpandableBaseAdapter's group and child callbacks. The checkable flag
 * switches between two modes. In select mode each cell shows a check icon, and a tap flips that
 * picture's selected flag, redraws everything and posts an EventUpdateSelected. Otherwise a tap is
 * passed to the OnChildClickListener with the group and child positions. Selection is stored on
 * the picture objects themselves, so it lasts as long as the groups list does.
 */
package com.norronia.yueyue.electric.adapter.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.event_bus.picture.edit.EventUpdateSelected;
import com.norronia.yueyue.electric.entity.normal_entity.picture.PicAlbumDetails;
import com.norronia.yueyue.electric.f.image.ImageOptions;
import com.norronia.yueyue.electric.widget.expandable.ExpandableBaseAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PictureAlbumDetailsAdapter extends ExpandableBaseAdapter<PictureAlbumDetailsAdapter.GroupHolder, PictureAlbumDetailsAdapter.ChildHolder> {

    Context context;

    List<PicAlbumDetails> groups;

    /**
     * Created in onCreateGroupViewHolder and then reused by onCreateChildViewHolder, which does
     * not create it, so a group holder must be made before any child holder.
     */
    LayoutInflater inflater;

    /**
     * Read only while binding and on taps, so rows already on screen change mode only when they
     * are bound again.
     */
    boolean checkable;

    public PictureAlbumDetailsAdapter(Context context, List<PicAlbumDetails> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    protected int getGroupCount() {
        return groups.size();
    }

    @Override
    protected int getChildCount(int groupPosition) {
        // Each group's list must be non-null; an empty list gives a group with no cells.
        return groups.get(groupPosition).getList().size();
    }

    @Override
    protected void onBindGroupViewHolder(GroupHolder holder, final int groupPosition) {
        PicAlbumDetails groupInfo=groups.get(groupPosition);
        holder.tv_group_name.setText(groupInfo.getYmd_time());

        holder.tv_group_name.setOnClickListener(view ->{
        });
    }

    @Override
    protected void onBindChildViewHolder(ChildHolder holder, int groupPosition, int childPosition) {
        // Every child entry must be a PicAlbumDetailsArr for this cast to hold.
        PicAlbumDetails.PicAlbumDetailsArr item=(PicAlbumDetails.PicAlbumDetailsArr) groups.get(groupPosition).getList().get(childPosition);
        // Glide loads the picture path into the cell, with ImageOptions.getCornerOptions4 as the
        // default request options.
        Glide.with(context).applyDefaultRequestOptions(ImageOptions.getCornerOptions4()).load(item.getPath()).into(holder.iv_pic);

        if(checkable){
            if(item.isSelected()){
                holder.iv_check.setImageResource(R.drawable.icon_selected);
            }else {
                holder.iv_check.setImageResource(R.drawable.icon_selected_no);
            }

            holder.iv_check.setVisibility(View.VISIBLE);
        }else {
            holder.iv_check.setVisibility(View.GONE);
        }

        // The positions are the ones captured at bind time. In select mode a tap flips the
        // picture's selection and the count is updated; otherwise it opens the viewer.
        holder.itemView.setOnClickListener(view ->{
            if (checkable) {
                item.setSelected(!item.isSelected());
                // notifyDataSetChanged redraws every cell, so the tapped cell's check icon updates
                // from the new flag.
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventUpdateSelected(0));
                return;
            }
            dispatchChildClick(groupPosition,childPosition,view);
        });
    }

    /**
     * Every child cell reports the same view type, whatever its position.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 3;
    }

    @Override
    protected GroupHolder onCreateGroupViewHolder(ViewGroup parentViewGroup, int viewType) {
        if (inflater==null){
            inflater=LayoutInflater.from(parentViewGroup.getContext());
        }

        // Inflating with a null root drops the layout's own root layout_ attributes, which a
        // parent would otherwise turn into layout params.
        return new GroupHolder(inflater.inflate(R.layout.item_pic_album_detais_group,null));
    }

    @Override
    protected ChildHolder onCreateChildViewHolder(ViewGroup parentViewGroup, int viewType) {
        return new ChildHolder(inflater.inflate(R.layout.item_pic_album_child_item,null));
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_group_name)
        TextView tv_group_name;

        public GroupHolder(View view) {
            super(view);

            ButterKnife.bind(this,view);
        }
    }
    static class ChildHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_root)
        RelativeLayout rl_root;
        @Bind(R.id.iv_pic)
        ImageView iv_pic;
        @Bind(R.id.iv_check)
        ImageView iv_check;
        public ChildHolder(View childView) {
            super(childView);

            ButterKnife.bind(this,childView);
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private void dispatchChildClick(int groupPosition,int childPosition,View view){
        if (listener!=null){
            listener.onChildClick(groupPosition,childPosition);
        }
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    OnChildClickListener listener;

    public void setOnChildClickListener(OnChildClickListener listener){
        this.listener=listener;
    }

    public interface OnChildClickListener{
        void onChildClick(int groupPosition,int childPosition);
    }
}
