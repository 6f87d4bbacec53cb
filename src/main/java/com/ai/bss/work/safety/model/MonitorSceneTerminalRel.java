package com.ai.bss.work.safety.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A link of a monitor scene and a terminal (a resource tool).
 */
@Getter
@Setter
@Entity
@Table(name = "wm_monitor_scene_terminal_rel")
public class MonitorSceneTerminalRel {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long monitorSceneTerminalRelId;
    private Long monitorSceneId;
    private String resourceToolId;
}
