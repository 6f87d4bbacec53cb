package com.ai.bss.position.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.position.service.api.inparam.ChangeEntityTagParams;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the position service, which is another server: keeps each entity's tag codes in memory
 * and logs each change. Each call answers the entity's tags after the change.
 */
@Service
public class EntityPositionCommand {
    private static final Logger log = LoggerFactory.getLogger(EntityPositionCommand.class);

    private final Map<String, Set<String>> tagsByEntity = new ConcurrentHashMap<>();

    public CommonResponse<Set<String>> addTagToEntityPosition(CommonRequest<ChangeEntityTagParams> request) {
        Set<String> tags = tagsOf(request.getData());
        tags.addAll(request.getData().getTagCodes());
        log.info("tags added to {}: {}", request.getData(), tags);
        return CommonResponse.ok(tags);
    }

    public CommonResponse<Set<String>> deleteTagFromEntityPosition(CommonRequest<ChangeEntityTagParams> request) {
        Set<String> tags = tagsOf(request.getData());
        tags.removeAll(request.getData().getTagCodes());
        log.info("tags deleted from {}: {}", request.getData(), tags);
        return CommonResponse.ok(tags);
    }

    private Set<String> tagsOf(ChangeEntityTagParams params) {
        return tagsByEntity.computeIfAbsent(params.getEntityType() + ":" + params.getEntityId(),
                key -> ConcurrentHashMap.newKeySet());
    }
}
