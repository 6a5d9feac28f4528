/*
 * Offers a VIP upgrade in a popup over a dimmed activity window. The cancel and "enough" controls
 * only close it. The upgrade control closes it, checks for a logged-in uid, and opens the VIP
 * payment page in WebActivity2. The constructor inflates and binds the views, applies skin
 * resources, wires the listeners and sets window options. showAtLocation lowers the activity's
 * window alpha; the dismiss listener restores it and then notifies dismissListener if one is set.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.WebActivity2;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.CustomToast;

public class QualityPopupWindow extends PopupWindow {

    @Bind(R.id.tv_cancel)
    ImageView tv_cancel;

    @Bind(R.id.tv_enough)
    TextView tv_enough;

    @Bind(R.id.tv_update)
    TextView tv_update;

    @Bind(R.id.iv_pk)
    ImageView iv_pk;

    /**
     * Package-private and not set in this class; when set, it is called on each dismiss after the
     * window alpha is restored.
     */
    DismissListener dismissListener;
    Activity activity;

    public QualityPopupWindow(final Activity activity){
        super(activity);

        this.activity=activity;

        //1、找到根View
        View mPopView = View.inflate(activity, R.layout.popup_quality, null);
        setContentView(mPopView);
        ButterKnife.bind(this, mPopView);
        // Skin resources are applied right after bind because they need the bound tv_update and
        // iv_pk.
        SkinManager.getInstance().applyTextSkin(tv_update,"shape_enough",false);
        SkinManager.getInstance().applyImageDrawable(iv_pk,"pk");

        //3、设置监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_enough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the popup closes whether the user goes on to login or to the
                // payment page.
                dismiss();
                String uid = SpUtils.getStringDefault("uid", "");
                // An empty uid means no one is logged in: a toast and the login screen come up
                // instead of the payment page.
                if ("".equals(uid)) {
                    CustomToast.instance.showShort(activity, "请先登录");
                    LoginNavigator.startLoginActivity();
                    return;
                }
                Intent intent = new Intent(activity, WebActivity2.class);
                // The page URL is ApiUrls.payVipUrl with the uid appended; the title and pay
                // extras go to WebActivity2 along with it.
                intent.putExtra("url", ApiUrls.payVipUrl + uid);
                intent.putExtra("title", "开通VIP");
                intent.putExtra("pay", true);
                activity.startActivity(intent);
            }
        });


        //PopWindow常用设置↓↓
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);       // 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);      // 设置弹出窗体的高
        this.setFocusable(true);                                  // 设置弹出窗体可点击
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景为透明
        this.setOutsideTouchable(true);                           // 设置弹出窗体可以触摸外部
        this.setAnimationStyle(R.style.Animation_up_down);        //设置弹出的动画效果

        //消除背景阴影
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
                // The listener is optional, hence the null check.
                if(dismissListener!=null){
                    dismissListener.onDismiss();
                }
            }
        });
    }


    @Override
    public void dismiss() {
        // Fields are null after this, so nothing may touch them once the popup is dismissed.
        ButterKnife.unbind(this);
        super.dismiss();
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha=0.5f;
        activity.getWindow().setAttributes(params);
        return;
    }

    public interface DismissListener{
        void onDismiss();
    }
}
