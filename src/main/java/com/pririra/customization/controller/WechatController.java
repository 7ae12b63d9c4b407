/*
 * Backs the WeChat payment flow for a browser client. getOpenId exchanges an OAuth code for the
 * user's openid. getPreData signs and posts a unified order, then returns a second signed
 * parameter set the page uses to start payment. notifyData receives the payment server's XML
 * callback, recomputes its signature with the same merchant key and marks the order paid. Both
 * signing paths feed CommonUtil.getSign a key-sorted map, so the field set and the key must match
 * on both sides.
 */
package com.pririra.customization.controller;

import com.alibaba.fastjson.JSON;
import com.pririra.customization.ReturnInfo;
import com.pririra.customization.annotation.IgnoreSecurity;
import com.pririra.customization.core.ApplicationProperties;
import com.pririra.customization.model.WxpayParams;
import com.pririra.customization.service.common.CommonService;
import com.pririra.customization.utils.CommonUtil;
import com.pririra.customization.utils.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/wxpay")
public class WechatController {

    private static final Logger LOG = LoggerFactory.getLogger(WechatController.class);

    @Autowired
    CommonService commonService;

    @Autowired
    ApplicationProperties applicationProperties;

    public static String notifyInterface = "/pririra/wxpay/notify";

    /**
     * 获取openId
     */
    @IgnoreSecurity
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.GET, path = "/getOpenId")
    public Object getOpenId(@RequestParam("params") String params) {

        String appId = applicationProperties.getAppId();

        String appSecret = applicationProperties.getAppSecret();

        // params must be a JSON object string; fastjson returns a JSONObject, which is a Map, and
        // malformed JSON throws before any outbound call.
        Map paramsMap = JSON.parseObject(params);

        // Both a missing code and an explicit JSON null end here, before any request is sent.
        if (!paramsMap.containsKey("code") || paramsMap.get("code") == null) {

            return ReturnInfo.GenParameterErrorEvent("参数输入不全");

        }

        // 1、根据code获取openId
        String requestUrl = applicationProperties.getOauthUrl().replace("APPID", appId).replace("SECRET", appSecret).replace("CODE", paramsMap.get("code").toString());

        // The template's APPID, SECRET and CODE placeholders were replaced textually just above;
        // the reply body is parsed as JSON.
        Map jsonObject = JSON.parseObject(CommonUtil.httpsRequestToString(requestUrl, "POST", null));

        LOG.error("errcode: " + jsonObject.get("errcode"));

        Object errorCode = jsonObject.get("errcode");

        // Any errcode field in the reply, whatever its value, is treated as a failed exchange;
        // openid is read only when it is absent.
        if (errorCode != null) {

            return ReturnInfo.GenParameterErrorEvent("code参数错误");
        }

        // Assumes openid is present whenever errcode is absent, otherwise toString throws
        // NullPointerException.
        String openId = jsonObject.get("openid").toString();

        jsonObject.get("access_token").toString();

        Map returnMap = new HashMap();

        returnMap.put("openId", openId);

        return ReturnInfo.genSucceedEvent("获取openId成功", returnMap);
    }

    /**
     * 获取预支付数据
     */
    @IgnoreSecurity
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.GET, path = "/getPrepayData")
    public Object getPreData(HttpServletRequest request, @RequestParam("params") String params) {

        String appId = applicationProperties.getAppId();

        String mchId = applicationProperties.getMchId();

        // One merchant key signs both maps built here and verifies incoming callbacks in
        // notifyData.
        String key = applicationProperties.getKey();

        String notifyUrl = "http://" + applicationProperties.getWebDomain() + notifyInterface;

        LOG.info("notifyUrl: " + notifyUrl);

        Map paramsMap = JSON.parseObject(params);

        // All four fields are required: a missing one throws NullPointerException, and totalFee
        // must parse as an int, e.g. "100" gives 100, else NumberFormatException propagates.
        String openId = paramsMap.get("openId").toString();

        String orderId = paramsMap.get("orderId").toString();

        String goodsDetail = paramsMap.get("goodsDetail").toString();

        int totalFee = Integer.parseInt(paramsMap.get("totalFee").toString());

        // The caller's address becomes spbill_create_ip in the order request.
        String ip = CommonUtil.getIpAddr(request);

        // Stays empty unless the order reply reports success; the empty string is the failure
        // signal tested below.
        String prepayId = "";

        // 2、获取预支付id
        // 2.1 封装统一下单请求参数
        WxpayParams wxpayParams = new WxpayParams();

        wxpayParams.setAppId(appId);

        wxpayParams.setMch_id(mchId);

        wxpayParams.setNotify_url(notifyUrl);

        wxpayParams.setTrade_type("JSAPI");

        wxpayParams.setDevice_info("WEB");

        wxpayParams.setBody(goodsDetail);

        // A fresh nonce per order request.
        wxpayParams.setNonce_str(CommonUtil.get32Id());

        wxpayParams.setOut_trade_no(orderId);

        wxpayParams.setTotal_fee(totalFee);

        wxpayParams.setSpbill_create_ip(ip);

        wxpayParams.setOpenId(openId);

        // Signed after every other field is set, since buildParamMap reads the populated object; a
        // field set after this line would be left out of the signature.
        wxpayParams.setSign(CommonUtil.getSign(CommonUtil.buildParamMap(wxpayParams), key));

        // 2.2 发送统一下单请求
        String requestXML = CommonUtil.sendDataToXml(wxpayParams);

        // The signed object is sent as an XML body to the configured unified-order URL, and the
        // reply is XML too.
        String result = CommonUtil.httpsRequestToString(applicationProperties.getUnifiedOrderUrl(), "POST", requestXML);

        // 2.3 解析统一下单结果
        Map<String, String> resultMap;

        try {

            // An unparseable reply is reported to the client as a prepay failure instead of
            // throwing.
            resultMap = CommonUtil.xmlToMap(result);

        } catch (Exception e) {

            LOG.error("Wechat getPreData error!");

            return ReturnInfo.GenParameterErrorEvent("获取预支付数据失败");
        }

        String returnCode = resultMap.get("return_code");

        String resultCode = resultMap.get("result_code");

        // Both codes must equal SUCCESS exactly (case-sensitive); any other combination leaves
        // prepayId empty.
        if ("SUCCESS".equals(returnCode) && "SUCCESS".equals(resultCode)) {

            // The package value takes the form prepay_id=<id>, e.g. prepay_id=wx123 for a returned
            // prepay_id of wx123.
            prepayId = "prepay_id=" + resultMap.get("prepay_id");
        }

        if (!prepayId.isEmpty()) {

            String timeStamp = DateUtil.getTimeStamp();

            String nonceStr = CommonUtil.get32Id();

            // TreeMap iterates keys in natural order, here appId, nonceStr, package, signType,
            // timeStamp, which is the order getSign receives them in.
            SortedMap<String, String> signMap = new TreeMap<>();

            signMap.put("appId", appId);

            signMap.put("package", prepayId);

            signMap.put("timeStamp", timeStamp);

            signMap.put("nonceStr", nonceStr);

            signMap.put("signType", "MD5");

            // 3、生成签名
            signMap.put("paySign", CommonUtil.getSign(signMap, key));

            // paySign is added only after signing, so it is not part of its own input; the whole
            // map is returned for the page to pass on.
            return ReturnInfo.genSucceedEvent("获取预支付数据成功", signMap);

        } else {

            return ReturnInfo.GenParameterErrorEvent("获取预支付数据失败");
        }
    }

    /**
     * 微信支付回调接口
     */
    @IgnoreSecurity
    @ResponseBody
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/notify", produces = "text/html;charset=UTF-8")
    public void notifyData(HttpServletRequest request, HttpServletResponse response) throws IOException {

        // Everything sits inside the try, so any failure, including a malformed body, reaches the
        // catch, which marks rollback and replies FAIL.
        try {

            request.setCharacterEncoding("UTF-8");

            response.setCharacterEncoding("UTF-8");

            response.setContentType("text/html;charset=UTF-8");

            response.setHeader("Access-Control-Allow-Origin", "*");

            InputStream in = request.getInputStream();

            // Reads the raw request body as XML into a map of field names to values.
            Map resultMap = CommonUtil.parseXml(in);

            // A body without return_code throws here and is answered by the catch block.
            String code = resultMap.get("return_code").toString();

            LOG.info("***********************开始回调判断***********");

            // 微信通知 失败
            if (code.equalsIgnoreCase("FAIL")) {

                LOG.error("Wechat notify error!");

                response.getWriter().write(CommonUtil.setXml("SUCCESS", "OK"));

            } else if (code.equalsIgnoreCase("SUCCESS")) {

                // 微信通知 成功
                SortedMap<String, String> signMap = new TreeMap<>();

                // Rebuilds exactly what the sender signed: every non-null field except sign,
                // sorted by name, so the recomputed value is comparable.
                for (Object name : resultMap.keySet()) {

                    Object value = resultMap.get(name);

                    if (name != null && value != null && !"sign".equals(name.toString())) {

                        signMap.put(name.toString(), value.toString());
                    }
                }

                Object sign = resultMap.get("sign");

                // A missing or mismatched sign returns before the order is touched.
                if (sign == null || !sign.toString().equals(CommonUtil.getSign(signMap, applicationProperties.getKey()))) {

                    LOG.error("Wechat notify sign error!");

                    response.getWriter().write(CommonUtil.setXml("FAIL", "SIGNERROR"));

                    return;
                }

                String orderId = resultMap.get("out_trade_no").toString();

                LOG.info("orderId: " + orderId);

                // Runs inside this method's transaction; if it throws, the catch marks the
                // transaction rollback-only.
                commonService.updateOrderStatus(orderId);

                response.getWriter().write(CommonUtil.setXml("SUCCESS", "OK"));
            }

        } catch (Exception e) {

            e.printStackTrace();

            LOG.error("Wechat notify error!");

            //回滚，答复失败后微信会重新通知
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();

            response.getWriter().write(CommonUtil.setXml("FAIL", "ERROR"));
        }
    }
}
