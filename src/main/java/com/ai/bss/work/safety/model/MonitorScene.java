/*
 * Maps wm_monitor_scene rows, each a named scene whose long id the database assigns on insert.
 * MonitorSceneTerminalRel rows point at a scene by that id.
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
 * A place that terminals watch.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_monitor_scene")
public class MonitorScene {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long monitorSceneId;
    private String monitorSceneName;
}
