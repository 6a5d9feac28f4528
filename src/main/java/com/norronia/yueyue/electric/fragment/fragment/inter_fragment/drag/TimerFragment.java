/*
 * Shows a sleep-timer chooser: a list of preset durations plus a footer row where a custom
 * duration is picked in a time dialog. The checked row index lives in timerPosition and is
 * persisted under "timer_position", with 4 meaning the custom footer. onCreateView restores it,
 * fills the list, then builds the adapter; the footer and the click handler both need the adapter
 * to exist. Choosing a row cancels the sleep timer, or schedules it through MusicApi at now plus
 * the duration and stores that duration under "alarm_time".
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.timer.TimerAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimerFragment extends BaseFragment {

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;

    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;

    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    @Bind(R.id.rv_timer)
    RecyclerView rv_timer;

    /**
     * The list handed to the adapter; it is cleared and refilled in place, so the adapter keeps
     * the same list object.
     */
    List<String> timerItems = new ArrayList<>();
    TimerAdapter adapter;

    /**
     * Index of the checked list row, or 4 once the custom footer has been chosen.
     */
    int timerPosition;

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_timer, null, false);
        ButterKnife.bind(this,rootView);

        // Read before the list and footer are built, so the footer can show its check mark when
        // the saved choice is the custom one.
        timerPosition = SpUtils.getInt("timer_position", 0);

        setupTitle();
        loadTimerItems();
        setupAdapter();
        setupBackButton();

        return rootView;
    }

    /**
     * Kept as fields so both the dialog callback and the row click handler can update the custom
     * row's label and check mark later.
     */
    TextView customTimerText;
    ImageView timerCheck;

    private void addCustomTimerFooter() {
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_timer, rv_timer, false);
        LinearLayout ll_foot_root = (LinearLayout) footView.findViewById(R.id.ll_foot_root);
        customTimerText = (TextView) footView.findViewById(R.id.tv_custom_timer);
        timerCheck = (ImageView) footView.findViewById(R.id.iv_timer_check);
        TextView tv_custom_timer = (TextView) footView.findViewById(R.id.tv_custom_timer);

        // For a saved custom choice, the stored hour and minute rebuild the label; for example, 1
        // and 30 put 1 and 30 into the text.
        if (timerPosition == 4) {
            timerCheck.setVisibility(View.VISIBLE);
            int hour = SpUtils.getInt("timer_position_hour", 0);
            int minute = SpUtils.getInt("timer_position_minute", 0);
            customTimerText.setText("自定义时间: " + hour + "小时" + minute + "分后关闭");
        }

        ll_foot_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current clock time, but the picked hour and minute are
                // used as a duration, not a time of day.
                Calendar calendar = Calendar.getInstance();
                TimePickerDialog timePickerDialog =
                        new TimePickerDialog(
                                getActivity(), R.style.custom_dialog_style, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                // Picking 1:30 gives 3,600,000 + 1,800,000 = 5,400,000 ms. The
                                // largest pick, 23:59, gives 86,340,000, which still fits in an
                                // int before widening to long.
                                long currentSleepTimer = hour*3600*1000+minute*60*1000;
                                SpUtils.putLong("alarm_time", currentSleepTimer);
                                MusicApi.getInstance().scheduleSleepTimer(
                                        System.currentTimeMillis()+currentSleepTimer);
                                // Marks the footer as checked and refreshes the list so the list
                                // rows lose their mark. Hour and minute are saved so the label can
                                // be rebuilt on the next visit.
                                timerPosition = 4;
                                SpUtils.putInt("timer_position",timerPosition);
                                adapter.notifyDataSetChanged();
                                SpUtils.putInt("timer_position_hour",hour);
                                SpUtils.putInt("timer_position_minute",minute);
                                customTimerText.setText("自定义时间: " + hour + "小时" + minute + "分后关闭");
                                timerCheck.setVisibility(View.VISIBLE);
                            }
                        },
                                calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE),
                                true);
                timePickerDialog.show();
            }
        });
        adapter.addFooterView(footView);
    }

    /**
     * Uses the stored labels when MusicStore returns a list. Otherwise it falls back to four
     * built-in labels: off, 30 minutes, 1 hour and 2 hours.
     */
    private void loadTimerItems() {
        timerItems.clear();
        List<String> timers = MusicStore.getInstance().getTimers();
        if (timers != null) {
            timerItems.addAll(timers);
            return;
        }

        timerItems.add("关闭定时");
        timerItems.add("30分钟");
        timerItems.add("1小时");
        timerItems.add("2小时");
    }

    private void setupAdapter() {
        // onDestroyView clears adapter, so each new view takes this branch once and sets up the
        // layout manager, footer and click listener; later calls only refresh the list.
        if (adapter == null) {
            rv_timer.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            adapter = new TimerAdapter(R.layout.item_timer, timerItems);

            // Must come after the adapter is created, because addCustomTimerFooter calls
            // adapter.addFooterView.
            addCustomTimerFooter();
            setupItemClick();

            rv_timer.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already checked does nothing, so the timer is not
                // restarted from now.
                if (timerPosition == position) {
                    return;
                }
                timerPosition = position;
                SpUtils.putInt("timer_position",position);
                adapter.notifyDataSetChanged();
                // Null only before the footer exists. Hiding it removes the custom row's check
                // when a list row is chosen.
                if(timerCheck != null) {
                    timerCheck.setVisibility(View.INVISIBLE);
                }
                // Row 0 cancels the timer. Rows 1 to 3 map to 30, 60 and 120 minutes in
                // milliseconds; for example, 2*60*60*1000 = 7,200,000.
                if (position == 0) {
                    MusicApi.getInstance().cancelSleepTimer();
                } else {
                    long sleepTimer = 0;
                    if (position == 1) {
                        sleepTimer = 30*60*1000;
                    } else if (position == 2) {
                        sleepTimer = 60*60*1000;
                    } else if (position == 3) {
                        sleepTimer = 2*60*60*1000;
                    }
                    SpUtils.putLong("alarm_time", sleepTimer);
                    MusicApi.getInstance().scheduleSleepTimer(System.currentTimeMillis()+sleepTimer);
                }
            }
        });
    }

    private void setupBackButton() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to whoever subscribes to EventCloseMainSliding; the fragment
                // does not remove itself.
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });
    }

    private void setupTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("定时关闭");
    }



    @Override
    public void onDestroyView() {
        // Unbinding clears the view fields. Dropping adapter makes the next onCreateView build a
        // new one for the new RecyclerView.
        ButterKnife.unbind(this);
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
