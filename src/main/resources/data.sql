-- The program's own rows: which beans handle each event spec and its orders, and the attendance spec.
INSERT IGNORE INTO wm_work_task_spec_policy (event_spec_id, work_spec_type_id, event_processor, work_order_processor) VALUES
    ('APPROVAL_REQUEST', 'APPROVAL', 'attendanceApprovalRequestEventProcessor', 'attendanceApprovalWorkOrderProcessor'),
    ('GO_TO_WORK_CLOCKING', 'CLOCKING', 'attendanceClockingEventProcessor', 'commonWorkOrderProcessor'),
    ('GO_OFF_WORK_CLOCKING', 'CLOCKING', 'attendanceClockingEventProcessor', 'commonWorkOrderProcessor'),
    ('MONITOR_ALARM', 'SAFETY_ALARM', 'monitorAlarmEventProcessor', 'commonWorkOrderProcessor'),
    ('DOOR_IN_OUT', 'CLOCKING', 'doorInOutEventProcessor', 'commonWorkOrderProcessor');
INSERT IGNORE INTO wm_attendance_task_spec (work_task_spec_id, work_task_spec_name, work_spec_type_id) VALUES
    ('ATTENDANCE', 'Attendance', 'CLOCKING');
