/*
 * Spec plans per organisation and spec type; the finder can return several, and ClockingAbility
 * uses only the first CLOCKING plan.
 */
package com.ai.bss.work.repository.task;

import com.ai.bss.work.task.model.common.WorkTaskSpecPlan;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WorkTaskSpecPlanRepository extends JpaRepository<WorkTaskSpecPlan, Long> {
    List<WorkTaskSpecPlan> findByWorkOrgRoleIdAndWorkSpecTypeId(String workOrgRoleId, String workSpecTypeId);
}
