/*
 * Shows a bound third-party cash-out account and lets the user edit it. onCreate binds the views,
 * applies skin colours, reads the MyCashNumber passed under the "cashEntity" extra and writes its
 * account number into the label. The edit button opens BindAlipayActivity with request code 10,
 * and onActivityResult refreshes the label from the "bank_number" that screen returns. cashNumber
 * is set once in onCreate and is read again on each edit click.
 */
package com.norronia.yueyue.electric.activity.retail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.entity.normal_entity.retail.MyCashNumber;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.widget.MultiShapeView;

public class CashThirdPartyActivity extends BaseSwipeNoFragmentActivity {

    String className = this.getClass().getSimpleName();

    @Bind(R.id.iv_back_local)
    ImageView ivBackLocal;
    @Bind(R.id.tv_title_view_name)
    TextView tvTitleViewName;
    @Bind(R.id.txt_bind)
    MultiShapeView txtBind;
    @Bind(R.id.txt_cash_number)
    TextView txtCashNumber;
    @Bind(R.id.rl_title_view)
    RelativeLayout rlTitleView;

    @Bind(R.id.cb_icon)
    CheckBox cbIcon;

    /**
     * Set only by loadCashEntity. It stays null when the intent has no parcelable under
     * "cashEntity".
     */
    MyCashNumber cashNumber;

    private void loadCashEntity()
    {
        Intent intent = getIntent();

        if (intent != null) {
            cashNumber  = intent.getParcelableExtra("cashEntity");
        }
    }

    private void showBoundAccount()
    {
        tvTitleViewName.setVisibility(View.VISIBLE);
        tvTitleViewName.setText("已绑定支付宝");
        // Reads cashNumber, so it depends on loadCashEntity having run first, as onCreate
        // arranges.
        txtCashNumber.setText("已绑定支付宝账户：" + cashNumber.getBank_number());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request-code-10 launch in onViewClicked updates the
        // label. A cancelled return leaves the previous number showing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                String bank_number_str = data.getStringExtra("bank_number");
                txtCashNumber.setText("已绑定支付宝账户：" + bank_number_str);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(com.dianyinge.com.R.layout.activity_cash_third_party);

        // Must follow setContentView so the lookups find the layout's views, and must precede the
        // skin calls, which use the bound fields.
        ButterKnife.bind(this);

        SkinManager.getInstance().applyBackgroundColor(rlTitleView);
        SkinManager.getInstance().applyBackgroundColor(txtBind);
        SkinManager.getInstance().applyBackgroundArray(cbIcon, "user_agent_check_box");

        loadCashEntity();
        showBoundAccount();
    }

    @Override
    public void onDestroy() {
        // Clears the bound fields before the base class tears down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    @OnClick({R.id.iv_back_local, R.id.txt_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_local:
                finish();
                break;
            case R.id.txt_bind:
                Intent intent = new Intent(CashThirdPartyActivity.this, BindAlipayActivity.class);
                // The bank id, record id and "edit" mode tell BindAlipayActivity which existing
                // account to change. Request code 10 is the value onActivityResult checks.
                intent.putExtra("bankID", cashNumber.getBank_id());
                intent.putExtra("myCashID", cashNumber.getId());
                intent.putExtra("editType", "edit");
                startActivityForResult(intent,10);
                break;
        }
    }
}
