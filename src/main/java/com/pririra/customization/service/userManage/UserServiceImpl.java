/*
 * Handles back-office accounts over UserMapper, with BaseTokenManager issuing and removing tokens.
 * Login checks credentials through the mapper, records the login time, creates a token, and adds a
 * logo URL and an admin flag to the token map. The list and detail reads rewrite stored logo paths
 * into image-server URLs and stored domain ids into domain-prefix links. Editing turns an uploaded
 * base64 data URL into a stored file path before saving. Logout reads the token header, parses the
 * userId from it with JwtHelper and the configured secret, and deletes that token.
 */
package com.pririra.customization.service.userManage;

import com.pririra.customization.ReturnInfo;
import com.pririra.customization.authorization.BaseTokenManager;
import com.pririra.customization.core.ApplicationProperties;
import com.pririra.customization.persistence.userManage.UserMapper;
import com.pririra.customization.utils.CommonUtil;
import com.pririra.customization.utils.DateUtil;
import com.pririra.customization.utils.FileUtil;
import com.pririra.customization.utils.JsonUtil;
import com.pririra.customization.utils.JwtHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl implements UserService {
    private final static Logger LOG = LoggerFactory.getLogger(UserServiceImpl.class);

    @Autowired
    UserMapper userMapper;

    @Autowired
    ApplicationProperties applicationProperties;

    /**
     * Creates tokens at login and deletes them at logout.
     */
    @Autowired
    BaseTokenManager baseTokenManager;

    /**
     * 用户登录验证
     * @param paramsMap
     * @return
     */
    @Override
    public Map login(Map paramsMap,HttpServletResponse response) {
        // Both the userId and pwd keys are required; their values are not checked for null or
        // emptiness.
        if (!paramsMap.containsKey("userId") || !paramsMap.containsKey("pwd")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        //查询用户
        List<Map> userList = userMapper.login(paramsMap);
        Map tokenMap = new HashMap();
        if (userList.size() == 0){
            return ReturnInfo.GenInternalsErrorEvent("用户名或密码错误");
        }

        //用户账号
        String userId = paramsMap.get("userId").toString();

        //更新登录时间
        String loginTime = DateUtil.getNowTime();
        // loginTime is written into the caller's map so that setLoginTime can read it together
        // with userId.
        paramsMap.put("loginTime",loginTime);
        userMapper.setLoginTime(paramsMap);

        //创建token
        tokenMap = baseTokenManager.createToken(userId);

        //给logoPic前拼接前缀
        String logoPicPath = userList.get(0).get("logoPic").toString();
        // An empty stored path stays empty instead of becoming a bare host URL.
        if (!logoPicPath.isEmpty()){
            logoPicPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties.getStorageImagePort() + logoPicPath;
            //logo图片
            tokenMap.put("logoPic",logoPicPath);
        }else {
            tokenMap.put("logoPic","");
        }

        //是否是超级管理员
        if ("admin".equals(userId)){
            tokenMap.put("flag",true);
        }else {
            tokenMap.put("flag",false);
        }

        return ReturnInfo.genSucceedEvent("登陆成功",tokenMap);
    }

    /**
     * 添加用户
     * @param paramsMap
     * @return
     */
    @Override
    public Map addUser(Map paramsMap) {
        //检查用户是否存在
        int count = userMapper.checkUser(paramsMap.get("userId").toString());
        // A non-zero count for this userId rejects the add, so duplicates are refused before the
        // insert.
        if (count > 0){
            return ReturnInfo.GenParameterErrorEvent("用户账号已存在");
        }
        //用户域名
        String domain = CommonUtil.get32Id();
        // A generated id from CommonUtil.get32Id becomes the user's domain, which the list and
        // detail reads later show as the domain query value.
        paramsMap.put("domain",domain);

        userMapper.addUser(paramsMap);
        return ReturnInfo.genSucceedEvent("添加用户成功");
    }

    /**
     * 获取用户信息列表
     * @param params
     * @return
     */
    @Override
    public Map getUserList(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        // The total is counted without the parsed parameters, while the list query receives them.
        int total = userMapper.getUserCount();

        List<Map> userList = userMapper.getUserList(paramsMap);
        for (Map userMap : userList){
            //拼接logoPic路径前缀
            String logoPicPath = userMap.get("logoPic").toString();
            // The same empty-path rule as in login applies to each row.
            if (!logoPicPath.isEmpty()){
                logoPicPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties.getStorageImagePort() + logoPicPath;
                userMap.put("logoPic",logoPicPath);
            }else {
                userMap.put("logoPic","");
            }

            //拼接域名前缀
            String userDomain = applicationProperties.getDomainPrefix() + "?domain=" + userMap.get("userDomain").toString();
            // The stored domain id becomes a link made of the domain prefix, then ?domain=, then
            // the id, so the id abc ends with ?domain=abc.
            userMap.put("userDomain",userDomain);
        }

        Map returnMap = new HashMap();
        returnMap.put("total",total);
        returnMap.put("result",userList);
        return ReturnInfo.genSucceedEvent("获取用户信息列表成功",returnMap);
    }

    /**
     * 获取用户信息
     * @param params
     * @return
     */
    @Override
    public Map getUserInfo(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        // The single row is rewritten in place with the same domain and logo rules that
        // getUserList uses.
        Map userInfoMap = userMapper.getUserInfo(paramsMap);

        //拼接域名前缀
        String userDomain = applicationProperties.getDomainPrefix() + "?domain=" + userInfoMap.get("userDomain").toString();
        userInfoMap.put("userDomain",userDomain);

        //拼接logoPic路径前缀
        String logoPicPath = userInfoMap.get("logoPic").toString();
        if (!logoPicPath.isEmpty()){
            logoPicPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties.getStorageImagePort() + logoPicPath;
            userInfoMap.put("logoPic",logoPicPath);
        }else {
            userInfoMap.put("logoPic","");
        }

        return ReturnInfo.genSucceedEvent("查询用户信息成功",userInfoMap);
    }

    /**
     * 修改用户密码
     * @param paramsMap
     * @return
     */
    @Override
    public Map resetPwd(Map paramsMap) {
        // The userId and updateTime keys are required; the rest of the map goes to the mapper as
        // given.
        if (!paramsMap.containsKey("userId") || !paramsMap.containsKey("updateTime")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        userMapper.resetPwd(paramsMap);
        return ReturnInfo.genSucceedEvent("修改用户密码成功");
    }

    /**
     * 编辑用户信息
     * @param paramsMap
     * @return
     */
    @Override
    public Map editUserInfo(Map paramsMap) {
        //处理logoPic图片，logoPic为空时清除logo
        if (paramsMap.containsKey("logoPic") && !paramsMap.get("logoPic").toString().isEmpty()){
            // The data URL header up to the first comma is stripped, so
            // "data:image/png;base64,AAAA" leaves "AAAA" to be decoded.
            String userBase64Str = paramsMap.get("logoPic").toString().replaceFirst("^data:.*?,", "");
            // The path returned by FileUtil.generateBase64Image for the storage path replaces the
            // base64 text, so the mapper receives a path and not the image data.
            String logoPicPath = FileUtil.generateBase64Image(userBase64Str, applicationProperties.getStoragePath());
            paramsMap.put("logoPic",logoPicPath);
        }
        // An empty or absent logoPic is passed through unchanged.
        userMapper.editUserInfo(paramsMap);
        return ReturnInfo.genSucceedEvent("修改用户信息成功");
    }

    /**
     * 删除用户
     * @param paramsMap
     * @return
     */
    @Override
    public Map deleteUser(Map paramsMap) {
        // Forwards the map to the mapper and reports success once the mapper returns.
        userMapper.deleteUser(paramsMap);
        return ReturnInfo.genSucceedEvent("删除用户成功");
    }

    /**
     * 查询客户信息列表
     * @param params
     * @return
     */
    @Override
    public Map getCustomerList(String params) {
        Map paramsMap = JsonUtil.parseMap(params);

        // The search term gets the same %term% wrapping as the order list search.
        if (paramsMap.containsKey("params")){
            String afterParams = paramsMap.get("params").toString();
            afterParams = "%" + afterParams + "%";
            paramsMap.put("params",afterParams);
        }

        // Here the count receives the filter map, unlike the count in getUserList.
        int total = userMapper.getCustomerCount(paramsMap);
        List<Map> customerList = userMapper.getCustomerList(paramsMap);

        Map returnMap = new HashMap();
        returnMap.put("total",total);
        returnMap.put("result",customerList);
        return ReturnInfo.genSucceedEvent("查询客户信息列表成功",returnMap);
    }

    /**
     * 退出登录
     * @param request
     * @return
     */
    @Override
    public Map logout(HttpServletRequest request) {
        // The raw token header is both parsed for the userId and handed to deleteToken.
        String token = request.getHeader("token");
        //解析token中的userId
        Map tokenMap = JwtHelper.parseJWT(token, applicationProperties.getSecurity());
        String userId = tokenMap.get("userId").toString();

        //删除token
        baseTokenManager.deleteToken(token,userId);
        return ReturnInfo.genSucceedEvent("退出成功");
    }
}
