/*
 * Handles staff users under /userManage: login and logout; creating, editing, deleting and
 * resetting users; and listing users and customers. Handlers forward a JSON body map or the raw
 * params query string to UserService and return its map. Writes run in a transaction that rolls
 * back on any exception. Only login and logout are marked @IgnoreSecurity.
 */
package com.pririra.customization.controller;

import com.pririra.customization.annotation.IgnoreSecurity;
import com.pririra.customization.service.userManage.UserService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/userManage")
public class UserController {

    @Autowired
    UserService userService;


    /**
     * Besides returning the body map, the service receives the servlet response and may write to
     * it directly.
     */
    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.POST, path = "/login")
    public Object login(@RequestBody Map paramsMap, HttpServletResponse response) {
        Map returnMap = userService.login(paramsMap, response);
        return returnMap;
    }


    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/addUser")
    public Object addUser(@RequestBody Map paramsMap) {
        Map returnMap = userService.addUser(paramsMap);
        return returnMap;
    }


    @RequestMapping(method = RequestMethod.GET, path = "/getUserList")
    public Object getUserList(@RequestParam(value = "params") String params) {
        Map returnMap = userService.getUserList(params);
        return returnMap;
    }


    @RequestMapping(method = RequestMethod.GET, path = "/getUserInfo")
    public Object getUserInfo(@RequestParam(value = "params") String params) {
        Map returnMap = userService.getUserInfo(params);
        return returnMap;
    }

    /**
     * Password reset is a transactional write separate from editUserInfo, so each commits on its
     * own.
     */
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/resetPwd")
    public Object resetPwd(@RequestBody Map paramsMap) {
        Map returnMap = userService.resetPwd(paramsMap);
        return returnMap;
    }


    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/editUserInfo")
    public Object editUserInfo(@RequestBody Map paramsMap) {
        Map returnMap = userService.editUserInfo(paramsMap);
        return returnMap;
    }


    /**
     * Deletion commits or rolls back as one unit, and any exception undoes the service's changes.
     */
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/deleteUser")
    public Object deleteUser(@RequestBody Map paramsMap) {
        Map returnMap = userService.deleteUser(paramsMap);
        return returnMap;
    }


    @RequestMapping(method = RequestMethod.GET, path = "/getCustomerList")
    public Object getCustomerList(@RequestParam(value = "params") String params) {
        Map returnMap = userService.getCustomerList(params);
        return returnMap;
    }

    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/logout")
    public Object logout(HttpServletRequest request) {
        Map returnMap = userService.logout(request);
        return returnMap;
    }
}
