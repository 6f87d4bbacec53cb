/*
 * Maps wm_ai_task_device rows, each linking one AI task by its generated id to one terminal by
 * resource tool id, so a task on several terminals has several rows.
 */
package com.ai.bss.work.safety.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A terminal that an AI task runs on.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_ai_task_device")
public class AiTaskDevice {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long aiTaskDeviceId;
    private Long aiTaskId;
    private String resourceToolId;
}
