/*
 * Maps wm_ai_task rows, where the database generates the id of each AI task on insert and each
 * task records its name and the identification model it runs.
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
 * A task that runs an AI identification model.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_ai_task")
public class AiTask {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long aiTaskId;
    private String aiTaskName;
    private String aiIdenModel;
}
