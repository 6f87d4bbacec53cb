/*
 * Routes each POST to a Spring bean by reflection. call walks every bean definition and the
 * interfaces of each bean's type. It matches an interface whose simple name equals api and whose
 * package ends in .service.api, then takes a one-argument method of it named method. invoke parses
 * the body into that method's parameter type, calls it on the bean and writes the result as JSON.
 * A pair that nothing offers answers 404.
 */
package com.ai.bss.work;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.util.JsonUtils;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Serves every service interface of a service.api package: POST /{Api}/{method} with the CommonRequest
 * as JSON answers the returned CommonResponse as JSON; dates are "yyyy-MM-dd HH:mm:ss" both ways.
 */
@RestController
public class ApiController {

    @Autowired
    ApplicationContext applicationContext;

    @PostMapping(value = "/{api}/{method}", produces = MediaType.APPLICATION_JSON_VALUE)
    public String call(@PathVariable String api, @PathVariable String method, @RequestBody String body) throws Throwable {
        // Beans are scanned in definition order and the first match returns, so an interface name
        // found in two .service.api packages resolves to whichever bean comes first.
        for (String beanName : applicationContext.getBeanDefinitionNames()) {
            // getType can return null; such a bean is skipped by looping over an empty array.
            Class<?> beanType = applicationContext.getType(beanName);
            for (Class<?> face : beanType == null ? new Class<?>[0] : ClassUtils.getAllInterfacesForClass(beanType)) {
                // For example, api "AttendanceQuery" matches
                // com.ai.bss.work.attendance.service.api.AttendanceQuery but not an
                // AttendanceQuery in any other package.
                Method found = face.getSimpleName().equals(api) && face.getPackageName().endsWith(".service.api")
                        ? findMethod(face, method) : null;
                if (found != null) {
                    return invoke(applicationContext.getBean(beanName), found, body);
                }
            }
        }
        // No bean offers the pair, so the client gets 404 with the reason api/method, e.g.
        // AttendanceQuery/unknown.
        throw new ResponseStatusException(HttpStatus.NOT_FOUND, api + "/" + method);
    }

    private static Method findMethod(Class<?> face, String method) {
        for (Method candidate : face.getMethods()) {
            // Only one-parameter methods qualify, because the whole body becomes that one
            // argument; among overloads of the same name, the first one getMethods returns is
            // taken.
            if (candidate.getName().equals(method) && candidate.getParameterCount() == 1) {
                return candidate;
            }
        }
        return null;
    }

    /** A ComponentBusinessException answers with the response it carries. */
    private static String invoke(Object bean, Method method, String body) throws Throwable {
        // The generic type keeps type arguments such as CommonRequest<List<LeaveApprovalDto>>, so
        // fastjson builds the nested DTOs rather than plain maps.
        Object request = JSON.parseObject(body, method.getGenericParameterTypes()[0]);
        try {
            return JsonUtils.toJSONStringByDateFormat(method.invoke(bean, request));
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof ComponentBusinessException) {
                return JsonUtils.toJSONStringByDateFormat(((ComponentBusinessException) e.getCause()).getResponse());
            }
            // Reflection wraps whatever the service throws, so the cause is rethrown to surface
            // the service's own exception.
            throw e.getCause();
        }
    }
}
