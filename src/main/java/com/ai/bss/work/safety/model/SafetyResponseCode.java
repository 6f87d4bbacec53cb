/*
 * Lists the business error codes of the safety module, each pairing a code from SAF0001 to SAF0008
 * with the message sent back to the caller; Lombok supplies the constructor and getters.
 */
package com.ai.bss.work.safety.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum SafetyResponseCode {
    AiTaskIdMustAvailable("SAF0001", "The AI task id must be above zero"),
    AiIdenLogIdMustAvailable("SAF0002", "The AI identification log id must be above zero"),
    AiIdenModeInvalid("SAF0003", "The AI identification model is missing"),
    MonitorSceneIdMustAvailable("SAF0004", "The monitor scene id must be above zero"),
    MonitorSceneTerminalRelDuplicate("SAF0005", "The terminal is already linked to the monitor scene"),
    EmployeeIdNotFoundWhenClocking("SAF0006", "The clocking names no employee"),
    FoundErrorEffectTypeWhenClocking("SAF0007", "The clocking's effect type is neither IN nor OUT"),
    MonitorAlarmResultNotFound("SAF0008", "The identification holds no alarm result");

    /**
     * The code is the value a caller can match on, and the message is the readable text that goes
     * with it.
     */
    private final String code;
    private final String message;
}
