/*
 * Hosts a ContactUSFragment configured from the launching Intent. onCreate reads the type and
 * status extras, then adds the fragment to ll_container with those values and an empty tag as
 * arguments. readIntentExtras must run before addContactFragment, since the arguments are copied
 * from the fields it fills.
 */
package com.norronia.yueyue.electric.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.ContactUSFragment;

public class UserAgentActivity extends BaseSwipeNoFragmentActivity {
    /** Intent传递过来的类型 */
    String agentType;
    int agentStatus;
    /**
     * 添加ContactUSFragment
     */
    private void addContactFragment() {
        Fragment mFragment = new ContactUSFragment();
        Bundle data = new Bundle();
        data.putInt("status",agentStatus);
        data.putString("type",agentType);
        data.putString("tag","");
        //传递传过来的参数到Fragment
        mFragment.setArguments(data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.ll_container, mFragment);
        transaction.commit();
    }

    // 读取传递过来的Extras对象
    private void readIntentExtras() {
        agentType = getIntent().getStringExtra("type");
        // A missing status extra defaults to 0, and a missing type leaves agentType null, which is
        // passed to the fragment as it is.
        agentStatus = getIntent().getIntExtra("status",0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_user_agent);
        readIntentExtras();
        addContactFragment();
    }
}
