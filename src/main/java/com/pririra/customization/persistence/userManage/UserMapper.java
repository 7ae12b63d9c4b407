/*
 * Declares the user and customer persistence operations. Most take a Map of named values;
 * checkUser binds its single argument as userId through @Param, and getUserCount takes none. login
 * returns a list of matching rows rather than one, so callers decide what zero or several matches
 * mean.
 */
package com.pririra.customization.persistence.userManage;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface UserMapper {
    
    public List<Map> login(Map userMap);
    
    public void setLoginTime(Map paramsMap);
    
    public int checkUser(@Param("userId") String userId);
    
    public void addUser(Map userMap);
    
    public int getUserCount();
    
    public List<Map> getUserList(Map paramsMap);
    
    public Map getUserInfo(Map paramsMap);
    
    public void resetPwd(Map paramsMap);
    
    public void editUserInfo(Map paramsMap);
    
    public void deleteUser(Map paramsMap);
    
    public int getCustomerCount(Map paramsMap);
    
    public List<Map> getCustomerList(Map paramsMap);
    
}
