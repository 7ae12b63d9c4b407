/*
 * Declares account operations: token-issuing login, logout from the request's token header, user
 * create, read, update and delete, password reset, and a searchable customer list.
 */
package com.pririra.customization.service.userManage;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface UserService {
    Map login(Map paramsMap, HttpServletResponse response);

    Map addUser(Map paramsMap);

    Map getUserList(String params);

    Map getUserInfo(String params);

    Map resetPwd(Map paramsMap);

    Map editUserInfo(Map paramsMap);

    Map deleteUser(Map paramsMap);

    Map getCustomerList(String params);

    Map logout(HttpServletRequest request);
}
