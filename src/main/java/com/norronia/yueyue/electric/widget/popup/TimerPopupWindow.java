/*
 * Shows a bottom popup for choosing a sleep timer and schedules or cancels it through MusicApi.
 * The constructor sets up the window, reads the saved choice from SpUtils, loads the option labels
 * and builds the list. The list's footer row opens a time picker for a custom duration. The choice
 * is kept in selectedPosition and saved as "timer_position": 0 to 4 for list rows and 5 for the
 * custom footer. The chosen duration is saved as "alarm_time". showAtLocation dims the activity
 * window, and the dismiss listener restores it and unbinds the views.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.timer.TimerAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimerPopupWindow extends PopupWindow {
    Activity activity;
    String TAG = TimerPopupWindow.class.getSimpleName();

    @Bind(R.id.rv_timer)
    RecyclerView rv_timer;

    /**
     * Footer views, set in addFooterView and updated when a custom time or a list row is picked.
     */
    TextView customTimerText;
    ImageView checkIcon;

    List<String> timerOptions = new ArrayList<>();
    TimerAdapter adapter;
    /**
     * 0 to 4 index list rows and 5 marks the custom footer time; restored from "timer_position" in
     * the constructor.
     */
    int selectedPosition;

    public TimerPopupWindow(Activity mContext) {
        super(mContext);
        this.activity = mContext;

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_timer, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);// 设置弹出窗体可点击
        setBackgroundDrawable(new ColorDrawable(0x00000000));// 透明背景
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Animation_up_down);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restoring alpha and unbinding here covers every way the popup closes, including
                // outside taps.
                Window window = mContext.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1f;
                window.setAttributes(params);
                ButterKnife.unbind(TimerPopupWindow.this);
            }
        });

        // Read before setupList because addFooterView uses it to restore the custom label and
        // check mark.
        selectedPosition = SpUtils.getIntDefault("timer_position", 0);

        // Options must be loaded before setupList, since the adapter is created over timerOptions.
        loadTimerOptions();
        setupList();
    }

    private void addFooterView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.foot_timer,rv_timer,false);
        LinearLayout root = (LinearLayout)view.findViewById(R.id.ll_foot_root);
        customTimerText = (TextView) view.findViewById(R.id.tv_custom_timer);
        checkIcon = (ImageView) view.findViewById(R.id.iv_timer_check);
        TextView textView = (TextView)view.findViewById(R.id.tv_custom_timer);
        // Position 5 means a custom time was saved; the label is rebuilt from the saved hour and
        // minute keys, each defaulting to 0.
        if(selectedPosition == 5){
            checkIcon.setVisibility(View.VISIBLE);
            int hour = SpUtils.getIntDefault("timer_position_hour",0);
            int minute = SpUtils.getIntDefault("timer_position_minute",0);
            customTimerText.setText("自定义时间: " + hour + "小时" + minute + "分后关闭");
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current clock time, but the chosen hours and minutes are
                // used as a duration from now.
                final Calendar c = Calendar.getInstance();
                new TimePickerDialog(activity,
                        R.style.custom_time_dialog_style,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // For example, 1 hour 30 minutes gives 3,600,000 + 1,800,000 =
                                // 5,400,000 ms; the int product stays in range since hours are at
                                // most 23.
                                long time = 1000 * 60 * 60 * hourOfDay;
                                time += 1000 * 60 * minute;
                                SpUtils.putLongDefault("alarm_time",time);
                                // The timer is due at now plus the duration, in epoch
                                // milliseconds.
                                MusicApi.getInstance().scheduleSleepTimer(System.currentTimeMillis() + time);

                                selectedPosition = 5;
                                SpUtils.putIntDefault("timer_position",5);
                                // Refreshes the list rows after selectedPosition moves to the
                                // footer.
                                adapter.notifyDataSetChanged();

                                SpUtils.putIntDefault("timer_position_hour",hourOfDay);
                                SpUtils.putIntDefault("timer_position_minute",minute);
                                customTimerText.setText("自定义时间: " + hourOfDay + "小时" + minute + "分后关闭");
                                checkIcon.setVisibility(View.VISIBLE);
                            }
                        },
                        c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE),
                        true).show();
            }
        });
        // Footer taps are handled by root's own listener, not by the item click listener.
        adapter.addFooterView(view);
    }

    private void loadTimerOptions() {
        // Cached labels from MusicStore take priority; otherwise five fixed labels are used,
        // matching positions 0 to 4 in the item click listener.
        List<String> timers = MusicStore.getInstance().getTimers();
        if (timers != null)
            timerOptions.addAll(timers);
        else {
            timerOptions.add("不开启");
            timerOptions.add("10分钟后关闭");
            timerOptions.add("20分钟后关闭");
            timerOptions.add("30分钟后关闭");
            timerOptions.add("1小时后关闭");
        }
    }

    private void setupList() {
        if (adapter == null) {
            rv_timer.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // The adapter must exist before addFooterView and setupItemClickListener, which both
            // call into it.
            adapter = new TimerAdapter(R.layout.item_timer, timerOptions);
            addFooterView();
            setupItemClickListener();
            rv_timer.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected row neither reschedules nor restarts the timer.
                if (selectedPosition == position)
                    return;
                selectedPosition = position;
                SpUtils.putIntDefault("timer_position", position);
                adapter.notifyDataSetChanged();
                // A list choice replaces any custom time, so the footer check mark is hidden.
                if (checkIcon != null)
                    checkIcon.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    // Position 0 cancels the timer and stores no alarm_time.
                    MusicApi.getInstance().cancelSleepTimer();
                    return;
                } else {
                    // Durations in ms: position 1 gives 600,000 (10 min), 2 gives 1,200,000, 3
                    // gives 1,800,000 and 4 gives 3,600,000 (1 hour).
                    long time = 0;
                    if (position == 1)
                        time = 1000 * 60 * 10;
                    else if (position == 2)
                        time = 1000 * 60 * 20;
                    else if (position == 3)
                        time = 1000 * 60 * 30;
                    else if (position == 4)
                        time = 1000 * 60 * 60;
                    SpUtils.putLongDefault("alarm_time", time);
                    MusicApi.getInstance().scheduleSleepTimer(System.currentTimeMillis() + time);
                }

            }
        });
    }

    @Override
    public void dismiss() {
        // Unbinding is left to the dismiss listener.
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // Dims the activity to half alpha after showing; other show methods leave it undimmed.
        super.showAtLocation(parent, gravity, x, y);

        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.5f;
        window.setAttributes(params);
    }

}
