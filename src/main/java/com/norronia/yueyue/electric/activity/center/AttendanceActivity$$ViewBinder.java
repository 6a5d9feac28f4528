/*
 * Binds the attendance screen's views to an AttendanceActivity. Each id is looked up with
 * findRequiredView, cast to the field's type and stored in the target's package-visible field. The
 * rules row and the three task buttons also get a click listener that forwards to onViewClicked,
 * and unbind clears the six fields again.
 */
package com.norronia.yueyue.electric.activity.center;

import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.TowTextLinearLayout;

public class AttendanceActivity$$ViewBinder<T extends AttendanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder reports when the view is missing or has the wrong
    // type; for clickable ids it also names the method.
    view = finder.findRequiredView(source, R.id.tv_total_gold, "field 'tvTotalGold'");
    target.tvTotalGold = (TextView) finder.castView(view, R.id.tv_total_gold, "field 'tvTotalGold'");
    view = finder.findRequiredView(source, R.id.ttll_activity_rules, "field 'ttllActivityRules' and method 'onViewClicked'");
    target.ttllActivityRules = (TowTextLinearLayout) finder.castView(view, R.id.ttll_activity_rules, "field 'ttllActivityRules'");
    // Each listener is a DebouncingOnClickListener whose doClick passes on the clicked view, so
    // onViewClicked can tell the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.gl_attendance_days, "field 'glAttendanceDays'");
    target.glAttendanceDays = (GridLayout) finder.castView(view, R.id.gl_attendance_days, "field 'glAttendanceDays'");
    view = finder.findRequiredView(source, R.id.tv_task_button1, "field 'tvTaskButton1' and method 'onViewClicked'");
    target.tvTaskButton1 = (TextView) finder.castView(view, R.id.tv_task_button1, "field 'tvTaskButton1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_task_button2, "field 'tvTaskButton2' and method 'onViewClicked'");
    target.tvTaskButton2 = (TextView) finder.castView(view, R.id.tv_task_button2, "field 'tvTaskButton2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_task_button3, "field 'tvTaskButton3' and method 'onViewClicked'");
    target.tvTaskButton3 = (TextView) finder.castView(view, R.id.tv_task_button3, "field 'tvTaskButton3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the six fields drops the target's references to the views; the activity triggers
    // this through ButterKnife.unbind in onDestroy.
    target.tvTotalGold = null;
    target.ttllActivityRules = null;
    target.glAttendanceDays = null;
    target.tvTaskButton1 = null;
    target.tvTaskButton2 = null;
    target.tvTaskButton3 = null;
  }
}
