package com.ai.bss.work.safety.model;

import com.ai.bss.work.task.model.common.WorkTask;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * An alarm raised by an AI identification on a target employee, with the terminal, scene and media
 * it was seen on.
 */
@Getter
@Setter
@Entity
@Table(name = "`WM_WORK_TASK_SAFETY_ALARM`")
public class WorkTaskSafetyAlarm extends WorkTask {
    private String alarmTypeCode;
    private String alarmMemo;
    private String processMemo;
    private String targetEmployeeRoleId;
    private Date aiIdenTime;
    private Long aiIdenLogId;
    private String resourceToolName;
    private String resourceToolCode;
    private String monitorSceneName;
    private String idenPictureUrl;
    private String idenVideoUrl;
}
