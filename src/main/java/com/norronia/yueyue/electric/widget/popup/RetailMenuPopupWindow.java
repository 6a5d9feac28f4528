/*
 * Menu popup with two entries: one opens RetailAddCardActivity and the other
 * RetailIntroduceActivity, and either click then dismisses the popup. The class has no constructor
 * of its own, so its creator must set the content view and call ButterKnife.bind; onViewClicked
 * takes its context from getContentView().
 */
package com.norronia.yueyue.electric.widget.popup;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.retail.RetailAddCardActivity;
import com.norronia.yueyue.electric.activity.retail.RetailIntroduceActivity;

public class RetailMenuPopupWindow extends PopupWindow {
    @Bind(R.id.txt_add_card)
    TextView txtAddCard;
    @Bind(R.id.txt_introduce)
    TextView txtIntroduce;

    @Override
    public void dismiss() {
        ButterKnife.unbind(this);
        super.dismiss();
    }

    @OnClick({R.id.txt_add_card, R.id.txt_introduce})
    public void onViewClicked(View view) {
        // The view id selects the screen to start; both cases fall through to dismiss.
        switch (view.getId()) {
            case R.id.txt_add_card:
                getContentView().getContext().startActivity(new Intent(getContentView().getContext(), RetailAddCardActivity.class));
                break;
            case R.id.txt_introduce:
                getContentView().getContext().startActivity(new Intent(getContentView().getContext(), RetailIntroduceActivity.class));
                break;
        }
        dismiss();
    }
}
