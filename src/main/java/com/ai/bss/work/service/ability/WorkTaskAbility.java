package com.ai.bss.work.service.ability;

import com.ai.bss.work.repository.task.WorkTaskSpecPlanRepository;
import com.ai.bss.work.repository.task.WorkTaskSpecRepository;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.ai.bss.work.task.model.common.WorkTaskSpecPlan;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkTaskAbility {
    @Autowired
    WorkTaskSpecPlanRepository workTaskSpecPlanRepository;

    @Autowired
    WorkTaskSpecRepository workTaskSpecRepository;

    /**
     * The spec of the organisation's first plan for the type, as loadAttendanceRuleByWorkOrgId reads it;
     * null when there is no plan or its spec is missing.
     */
    public WorkTaskSpec findWorkTaskSpecByOrgIdAndSpecType(String workOrgRoleId, String workSpecTypeId) {
        List<WorkTaskSpecPlan> plans = workTaskSpecPlanRepository.findByWorkOrgRoleIdAndWorkSpecTypeId(workOrgRoleId,
                workSpecTypeId);
        return plans.isEmpty() ? null : workTaskSpecRepository.findById(plans.get(0).getWorkTaskSpecId()).orElse(null);
    }
}
