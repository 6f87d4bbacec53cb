/*
 * Spring Data JPA repository for WorkTaskSafetyAlarm entities, typed with a Serializable id and
 * adding no query methods.
 */
package com.ai.bss.work.safety.repository;

import com.ai.bss.work.safety.model.WorkTaskSafetyAlarm;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface WorkTaskSafetyAlarmRepository extends JpaRepository<WorkTaskSafetyAlarm, Serializable> {


}
