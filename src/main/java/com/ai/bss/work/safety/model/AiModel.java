package com.ai.bss.work.safety.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * An AI identification model and the event spec its identifications trigger.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_ai_model")
public class AiModel {
    @Id
    private String aiIdenModel;
    private String willTriggleEventSpecId;
}
