package com.ai.bss.work.safety.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * What an AI model identified at a terminal: idenResult is a JSON array of alarms, effectType IN or
 * OUT for a door. Its alarm columns are copied onto the alarms it raises.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_ai_iden_log")
public class AiIdenLog {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long aiIdenLogId;
    private String aiIdenModel;
    private String organizationId;
    private String relateEmployeeRoleId;
    private String effectType;
    private Date taskExecuteTime;
    @Column(columnDefinition = "TEXT")
    private String idenResult;
    private String resourceToolName;
    private String resourceToolCode;
    private String monitorSceneName;
    private String idenPictureUrl;
    private String idenVideoUrl;
}
