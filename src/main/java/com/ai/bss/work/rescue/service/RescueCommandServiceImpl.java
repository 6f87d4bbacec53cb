/*
 * Updates rescue work tasks and keeps position tags on employee role entities in step with those
 * updates. Each public method loads a WorkTaskRescue by the request's work task id, throws a
 * TaskNotFound business exception if none exists, changes fields, saves the row, and then adds or
 * deletes tags through EntityPositionCommand. Assignment moves tag "060" from the old rescuer to
 * the new one. Closing, false-alarm closing and deleting all finish in the private deleteTag
 * helper, which strips the rescuer's and the target's tags.
 */
package com.ai.bss.work.rescue.service;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.position.service.api.EntityPositionCommand;
import com.ai.bss.position.service.api.inparam.ChangeEntityTagParams;
import com.ai.bss.work.rescue.model.AlarmResponseCode;
import com.ai.bss.work.rescue.model.WorkTaskRescue;
import com.ai.bss.work.rescue.repository.WorkTaskRescueRepository;
import com.ai.bss.work.rescue.service.api.RescueCommand;

import java.util.Arrays;

import javax.transaction.Transactional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Tag requests all use the same shape: "WOR", the role id, an empty string and a list of tag
 * codes.
 */
@Service
public class RescueCommandServiceImpl implements RescueCommand {

    @Autowired
    WorkTaskRescueRepository workTaskRescueRepository;

    @Autowired
    EntityPositionCommand entityPositionCommand;

    @Override
    @Transactional
    public CommonResponse<WorkTaskRescue> assignRescueEmployee(CommonRequest<WorkTaskRescue> workTaskRescueRequest) {
        WorkTaskRescue workTaskRescueParam = workTaskRescueRequest.getData();
        // The request entity only supplies the id and new field values; the stored row is loaded
        // and changed so that fields the request leaves out keep their saved values.
        WorkTaskRescue workTaskRescue = workTaskRescueRepository.findById(workTaskRescueParam.getWorkTaskId()).orElse(null);
        if (workTaskRescue == null){
            throw new ComponentBusinessException(CommonResponse.fail(AlarmResponseCode.TaskNotFound.getCode(),AlarmResponseCode.TaskNotFound.getMessage()));
        }
        // A rescuer replaced by another one loses the task's tag.
        String oldRescueWorkEmployeeRoleId = workTaskRescue.getRescueWorkEmployeeRoleId();
        // The delete runs only when a rescuer was already stored and differs from the incoming
        // one. Re-assigning the same rescuer skips it, and the add below simply adds "060" again.
        if (StringUtils.isNotEmpty(oldRescueWorkEmployeeRoleId) && !oldRescueWorkEmployeeRoleId.equals(workTaskRescueParam.getRescueWorkEmployeeRoleId())){
            ChangeEntityTagParams changeEntityTagParamsForDelete = new ChangeEntityTagParams("WOR", oldRescueWorkEmployeeRoleId,"", Arrays.asList("060"));
            entityPositionCommand.deleteTagFromEntityPosition(new CommonRequest<>(changeEntityTagParamsForDelete));
        }
        // Only these three fields are copied from the request; status and close fields stay as
        // stored.
        workTaskRescue.setRescueWorkEmployeeRoleId(workTaskRescueParam.getRescueWorkEmployeeRoleId());
        workTaskRescue.setAssignTime(workTaskRescueParam.getAssignTime());
        workTaskRescue.setAssignWorkEmployeeRoleId(workTaskRescueParam.getAssignWorkEmployeeRoleId());
        workTaskRescueRepository.save(workTaskRescue);
        // The tag is added after the save, for the incoming rescuer id. It is added even when the
        // old and new rescuer are the same.
        ChangeEntityTagParams changeEntityTagParams = new ChangeEntityTagParams("WOR", workTaskRescueParam.getRescueWorkEmployeeRoleId(),"", Arrays.asList("060"));
        entityPositionCommand.addTagToEntityPosition(new CommonRequest<>(changeEntityTagParams));
        return CommonResponse.ok(workTaskRescue);
    }

    @Override
    public CommonResponse<WorkTaskRescue> falseAlarm(CommonRequest<WorkTaskRescue> workTaskRescueRequest) {
        WorkTaskRescue workTaskRescueParam = workTaskRescueRequest.getData();
        WorkTaskRescue workTaskRescue = workTaskRescueRepository.findById(workTaskRescueParam.getWorkTaskId()).orElse(null);
        if (workTaskRescue == null){
            throw new ComponentBusinessException(CommonResponse.fail(AlarmResponseCode.TaskNotFound.getCode(),AlarmResponseCode.TaskNotFound.getMessage()));
        }
        // A false alarm ends the task like closeTask, but with the flag "1" instead of "0"; the
        // status time is taken from the request's close time.
        workTaskRescue.setIsFalseAlarm("1");
        workTaskRescue.setCloseTime(workTaskRescueParam.getCloseTime());
        workTaskRescue.setStatus("END");
        workTaskRescue.setStatusTime(workTaskRescueParam.getCloseTime());
        workTaskRescueRepository.save(workTaskRescue);
        //告警结束，把点位上标签删除
        deleteTag(workTaskRescue);
        return CommonResponse.ok(workTaskRescue);
    }

    @Override
    public CommonResponse<WorkTaskRescue> deleteTask(CommonRequest<WorkTaskRescue> workTaskRescueRequest) {
        WorkTaskRescue workTaskRescueParam = workTaskRescueRequest.getData();
        WorkTaskRescue workTaskRescue = workTaskRescueRepository.findById(workTaskRescueParam.getWorkTaskId()).orElse(null);
        if (workTaskRescue == null){
            throw new ComponentBusinessException(CommonResponse.fail(AlarmResponseCode.TaskNotFound.getCode(),AlarmResponseCode.TaskNotFound.getMessage()));
        }
        // Deletion is soft: only the data status becomes "0" and the row stays. Status and close
        // time are left as they were.
        workTaskRescue.setDataStatus("0");
        workTaskRescueRepository.save(workTaskRescue);
        //告警结束，把点位上标签删除
        deleteTag(workTaskRescue);
        return CommonResponse.ok(workTaskRescue);
    }

    @Override
    public CommonResponse<WorkTaskRescue> closeTask(CommonRequest<WorkTaskRescue> workTaskRescueRequest) {
        WorkTaskRescue workTaskRescueParam = workTaskRescueRequest.getData();
        WorkTaskRescue workTaskRescue = workTaskRescueRepository.findById(workTaskRescueParam.getWorkTaskId()).orElse(null);
        if (workTaskRescue == null){
            throw new ComponentBusinessException(CommonResponse.fail(AlarmResponseCode.TaskNotFound.getCode(),AlarmResponseCode.TaskNotFound.getMessage()));
        }
        // The same as falseAlarm, except the false-alarm flag is "0".
        workTaskRescue.setIsFalseAlarm("0");
        workTaskRescue.setCloseTime(workTaskRescueParam.getCloseTime());
        workTaskRescue.setStatus("END");
        workTaskRescue.setStatusTime(workTaskRescueParam.getCloseTime());
        workTaskRescueRepository.save(workTaskRescue);
        //告警结束，把点位上标签删除
        deleteTag(workTaskRescue);
        return CommonResponse.ok(workTaskRescue);
    }

    /**
     * Works from the saved entity, so the ids are the stored ones. The rescuer loses "060" and the
     * target employee loses "050", "040" and "035". Each removal is skipped when that id is null
     * or empty, so a task with no assigned rescuer makes one call at most.
     */
    private void deleteTag(WorkTaskRescue rescue){
        String rescueWorkEmployeeRoleId = rescue.getRescueWorkEmployeeRoleId();
        if (StringUtils.isNotEmpty(rescueWorkEmployeeRoleId)){
            ChangeEntityTagParams changeEntityTagParamsForDelete = new ChangeEntityTagParams("WOR", rescueWorkEmployeeRoleId,"", Arrays.asList("060"));
            entityPositionCommand.deleteTagFromEntityPosition(new CommonRequest<>(changeEntityTagParamsForDelete));
        }
        String targetEmployeeRoleId = rescue.getTargetEmployeeRoleId();
        if (StringUtils.isNotEmpty(targetEmployeeRoleId)){
            ChangeEntityTagParams changeEntityTagParamsForDelete = new ChangeEntityTagParams("WOR", targetEmployeeRoleId,"", Arrays.asList("050", "040", "035"));
            entityPositionCommand.deleteTagFromEntityPosition(new CommonRequest<>(changeEntityTagParamsForDelete));
        }
    }
}
