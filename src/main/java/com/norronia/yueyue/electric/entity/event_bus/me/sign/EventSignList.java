/*
 * Holds the list of AttendanceList records passed to the constructor; getAttendanceLists returns
 * that same list object, not a copy, and null stays null.
 */
package com.norronia.yueyue.electric.entity.event_bus.me.sign;

import com.norronia.yueyue.electric.entity.normal_entity.me.AttendanceList;

import java.util.List;

public class EventSignList {
    List<AttendanceList> attendanceLists;

    public EventSignList(List<AttendanceList> attendanceLists) {
        this.attendanceLists = attendanceLists;
    }

    public List<AttendanceList> getAttendanceLists() {
        return attendanceLists;
    }
}
