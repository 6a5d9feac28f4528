/*
 * Asks the user to take a photo or choose an existing one, in a popup two-thirds of the screen
 * wide over a dimmed activity. Each button first dismisses the popup. If a callback is set, the
 * callback handles the click. Otherwise the button configures the TakePhotoManager instance: crop
 * per isCrop, compression and image correction on. It then starts a pick, passing true from the
 * take-photo button and false from the photo-selected one. The two-argument constructor defaults
 * isCrop to true.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.jph.takephoto.app.TakePhoto;
import com.norronia.yueyue.electric.activity.MainActivity;
import com.norronia.yueyue.electric.widget.TakePhotoManager;

public class SelectedPicPopupWindow extends PopupWindow {

    @Bind(R.id.bt_take_photo)
    Button bt_take_photo;

    @Bind(R.id.bt_photo_selected)
    Button bt_photo_selected;

    /**
     * Package-private and not set in this class; when set, it replaces the built-in pick for both
     * buttons, and onPick is not told which button was pressed.
     */
    PhotoPickCallback callback;
    Activity activity;

    public SelectedPicPopupWindow(final Activity activity,final TakePhoto photo){
        this(activity,photo,true);
    }

    public SelectedPicPopupWindow(final Activity activity,final TakePhoto photo,final boolean isCrop){
        super(activity);

        this.activity=activity;

        //1、找到根View
        View mPopView = LayoutInflater.from(activity).inflate(R.layout.popup_selected_pic, null);
        setContentView(mPopView);
        ButterKnife.bind(this, mPopView);


        //PopWindow常用设置↓↓
        this.setWidth(MainActivity.screenWidth*2/3);       // 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);      // 设置弹出窗体的高
        this.setFocusable(true);                                  // 设置弹出窗体可点击
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景为透明
        this.setAnimationStyle(R.style.Animation_alpha);        //设置弹出的动画效果
        this.setOutsideTouchable(true);                           // 设置弹出窗体可以触摸外部

        //消除背景阴影
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 alpha applied in showAtLocation, whatever path dismissed the
                // popup.
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });

        bt_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal also unbinds the buttons; neither branch below touches them, so the
                // later steps are unaffected.
                dismiss();
                if(callback!=null){
                    callback.onPick();
                    return;
                }
                // The manager is a shared instance, so the crop, compression and correction
                // options are set just before each pick.
                TakePhotoManager.getInstance().setCrop(isCrop);
                TakePhotoManager.getInstance().setCompress(true);
                TakePhotoManager.getInstance().setCorrectImage(true);
                // True from this button; the photo-selected button passes false.
                TakePhotoManager.getInstance().pickPhoto(true,photo);
            }
        });

        bt_photo_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(callback!=null){
                    callback.onPick();
                    return;
                }
                TakePhotoManager.getInstance().setCrop(isCrop);
                TakePhotoManager.getInstance().setCompress(true);
                TakePhotoManager.getInstance().setCorrectImage(true);
                TakePhotoManager.getInstance().pickPhoto(false,photo);
            }
        });

    }

    @Override
    public void dismiss() {
        ButterKnife.unbind(this);
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Shows the popup, then halves the activity window's alpha; the dismiss listener sets it
        // back to 1.0.
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha=0.5f;
        activity.getWindow().setAttributes(params);
        return;
    }

    public interface PhotoPickCallback{
        void onPick();
    }

}
