/*
 * Shows one of six bundled text assets under a matching title, picked by the string argument type
 * from "0" to "5". onCreateView binds the views, reads the arguments, then sets the title, the
 * back-arrow behaviour and the body text in that order, because the title and the asset choice
 * both depend on type. The back arrow either posts a close event on the default EventBus or
 * finishes the hosting activity, depending on status and tag.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.about_us.EventCloseAboutUSSliding;
import com.norronia.yueyue.electric.util.image.ImageEncoder;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class ContactUSFragment extends BaseFragment {

    View rootView;
    /**
     * Filled by loadArguments: type picks the title and asset, status 1 makes the back arrow post
     * an event, and tag picks which event is posted.
     */
    String type;
    int status;
    String tag;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_user_agent)
    TextView tv_user_agent;

    private void loadArguments() {
        // Assumes the fragment was created with an arguments Bundle; a missing int status reads as
        // 0, so the back arrow then finishes the activity.
        type = getArguments().getString("type");
        status = getArguments().getInt("status");
        tag = getArguments().getString("tag");
    }

    //按类型加载对应的文本
    private void loadAgreementText() {
        try {
            String agreement = null;
            InputStream inputStream=null;
            // Each known type maps to one asset file name, and the stream is opened from the
            // activity's AssetManager.
            if ("0".equals(type)) {
                agreement = "user_agreement.txt";
                inputStream = getActivity().getAssets().open(agreement);
            } else if ("1".equals(type)) {
                agreement = "contact_us.txt";
                inputStream = getActivity().getAssets().open(agreement);
            } else if ("2".equals(type)) {
                agreement = "functionIntro.txt";
                inputStream = getActivity().getAssets().open(agreement);
            }else if ("3".equals(type)) {
                agreement = "service.txt";
                inputStream = getActivity().getAssets().open(agreement);
            }else if ("4".equals(type)) {
                agreement = "rule.txt";
                inputStream = getActivity().getAssets().open(agreement);
            }else if ("5".equals(type)) {
                agreement = "contribution_rule.txt";
                inputStream = getActivity().getAssets().open(agreement);
            }

            // The whole stream is read into one string and shown; an IOException from opening or
            // reading is only printed, and setText is then skipped.
            String agreementText = ImageEncoder.readStream(inputStream);
            tv_user_agent.setText(agreementText);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //后退按钮点击监听
    private void setBackClickListener() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With status 1 and tag "AboutUSFragment" the click posts
                // EventCloseAboutUSSliding, and with status 1 and any other tag it posts
                // EventCloseMainSliding. Any other status finishes the activity.
                if (status == 1) {
                    if ("AboutUSFragment".equals(tag)){
                        EventBus.getDefault().post(new EventCloseAboutUSSliding());
                    }else {
                        EventBus.getDefault().post(new EventCloseMainSliding());
                    }
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    //初始化标题
    private void initTitle() {
        // An unknown type leaves the title empty, but the title view is still made visible.
        String title = "";
        if ("0".equals(type)) {
            title = "用户协议";
        } else if ("1".equals(type)) {
            title = "联系我们";
        }else if ("2".equals(type)) {
            title = "功能介绍";
        }else if ("3".equals(type)) {
            title = "服务条款";
        }else if ("4".equals(type)) {
            title = "提现规则";
        }else if ("5".equals(type)) {
            title = "如何成为优质歌单";
        }
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText(String.valueOf(title));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_us, null, false);
        // Binding must come before initTitle, setBackClickListener and loadAgreementText, since
        // each of them touches an injected view.
        ButterKnife.bind(this, rootView);
        loadArguments();
        initTitle();
        setBackClickListener();
        loadAgreementText();
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false and changes no state.
        return false;
    }
}
