/*
 * Shows the music-upload screen inside the main sliding panel. Phone upload starts
 * UploadMusicActivity, computer upload shows a dialog with a web address built from the stored uid
 * and copies it on confirm, and the back arrow asks the host through EventBus to close the panel.
 * Views are bound in onCreateView before the title and listeners are set up, and unbound in
 * onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.my_music;

import android.content.Intent;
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
import butterknife.OnClick;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.music.upload.UploadMusicActivity;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventOpenMainSliding;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.EventInterFragmentShow;
import com.norronia.yueyue.electric.update.AppUtil;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public class AuthorSettledFragment extends BaseFragment{
	@Bind(R.id.rl_title_view)
	RelativeLayout rl_title_view;
	@Bind(R.id.iv_back_local)
	ImageView iv_back_local;
	@Bind(R.id.tv_title_view_name)
	TextView tv_title_view_name;
	@Bind(R.id.ib_phone_upload)
	RelativeLayout ibPhoneUpload;
	@Bind(R.id.ib_computer_upload)
	RelativeLayout ibComputerUpload;
	@Bind(R.id.ib_contribution_center)
	RelativeLayout ibContributionCenter;
	View rootView;
	String tag = AuthorSettledFragment.class.getSimpleName();
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// No parent is passed, so the view is not attached here; the fragment system attaches the
		// returned rootView.
		rootView = inflater.inflate(R.layout.fragment_author_settled,null,false);
		// Binding must happen before initTitle and initListeners, which dereference the bound
		// fields and would throw NullPointerException if called first.
		ButterKnife.bind(this,rootView);
		initTitle();
		initListeners();
		return rootView;
	}

	private void initListeners() {
		// The back arrow is wired by hand rather than through onViewClicked; it only posts a close
		// request, and whichever subscriber receives it does the closing.
		iv_back_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new EventCloseMainSliding());
			}
		});
		// The row is hidden as soon as the view is created, so its branch in onViewClicked runs
		// only if the row is made visible again.
		ibContributionCenter.setVisibility(View.GONE);
	}
	
	private void initTitle() {
		tv_title_view_name.setVisibility(View.VISIBLE);
		tv_title_view_name.setText("上传音乐");
	}
	
	@Override
	public void onDestroyView() {
		// Unbinding before the superclass call clears the view fields while the fragment itself
		// may outlive its view.
		ButterKnife.unbind(this);
		super.onDestroyView();
	}

	@Override
	public boolean onBackPressed() {
		// Returns false on every back press, so this fragment never claims the press for itself.
		return false;
	}

	@OnClick({R.id.ib_computer_upload, R.id.ib_contribution_center, R.id.ib_phone_upload})
	public void onViewClicked(View view) {
		// Ids outside the three cases fall through with no action.
		switch (view.getId()) {
			case R.id.ib_computer_upload:
				CommonDialog dialog1 = new CommonDialog(getActivity());
				dialog1.setCancelVisible(true);
				// The uid is read from preferences and falls back to the given default when none
				// is stored.
				String webUrl = "https://pc.music-upload.example/#/?uid="+ SpUtils.getStringDefault("uid", "");
				dialog1.setIntro("请在电脑网页输入："+webUrl);
				// confirming copies the upload page address to the clipboard
				dialog1.setSureListener(new CommonDialog.ActionListener() {
					@Override
					public void onAction() {
						// webUrl is never reassigned, which lets the anonymous listener capture
						// it.
						AppUtil.copyToClipboard(webUrl);
					}
				});
				dialog1.show();
				break;
			case R.id.ib_contribution_center:
				// The show event is posted before the open request for the new
				// ContributionCenterFragment.
				EventBus.getDefault().post(new EventInterFragmentShow(0));
				ContributionCenterFragment fragment = new ContributionCenterFragment();
				EventBus.getDefault().post(new EventOpenMainSliding(this,fragment));
				break;
			case R.id.ib_phone_upload:
				// Phone upload leaves the sliding panel and opens a separate activity.
				startActivity(new Intent(getActivity(), UploadMusicActivity.class));
				break;
		}
	}



}
