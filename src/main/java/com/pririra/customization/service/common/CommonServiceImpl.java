/*
 * Serves a partner-branded storefront: each request names a partner by its second-level domain,
 * with an empty domain meaning the "admin" partner, and most methods resolve it through
 * getUserInfoByDomain before anything else. On top of that it handles customer registration and
 * login, goods listings and detail pages, delivery addresses, the cart, and order creation and
 * lookup. The cart id handed out at registration and login acts as the customer's identity:
 * checkCustomer turns it into the customerId that later queries filter on. Both order builders
 * allocate the order id, check and reduce stock and insert the order rows inside one lock on this
 * bean. On a stock shortage they mark the current Spring transaction rollback-only. Stored image
 * paths are turned into absolute URLs using the image host and port from applicationProperties.
 */
package com.pririra.customization.service.common;

import com.alibaba.fastjson.JSON;
import com.pririra.customization.ReturnInfo;
import com.pririra.customization.core.ApplicationProperties;
import com.pririra.customization.persistence.common.CommonMapper;
import com.pririra.customization.persistence.goodsManage.GoodsMapper;
import com.pririra.customization.utils.CommonUtil;
import com.pririra.customization.utils.DateUtil;
import com.pririra.customization.utils.FileUtil;
import com.pririra.customization.utils.JsonUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class CommonServiceImpl implements CommonService{

    private static final Logger LOG = LoggerFactory.getLogger(CommonServiceImpl.class);

    /**
     * Shared data access for partners, customers, addresses, goods, cart records, stock and
     * orders; most methods pass their whole request map to it, so the keys put into that map are
     * what the queries see.
     */
    @Autowired
    CommonMapper commonMapper;

    @Autowired
    GoodsMapper goodsMapper;

    /**
     * Supplies the image server host and port used to build every returned image URL, and the
     * local storage root that uploaded effect images are written under and deleted from.
     */
    @Autowired
    ApplicationProperties applicationProperties;

    /**
     * 客户注册
     * domain:二级域名
     * account:账户
     * pwd:密码
     */
    @Override
    public Map addCustomer(Map paramsMap){

        // Only the presence of the three keys is checked; empty account or password values get
        // through, and only an empty domain is given a default.
        if(!paramsMap.containsKey("domain") || !paramsMap.containsKey("account") || !paramsMap.containsKey("pwd")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        // The default is written into the caller's map, so the partner lookup and the later
        // inserts all see "admin".
        if(paramsMap.get("domain").toString().isEmpty()){
            paramsMap.put("domain","admin");
        }

        //根据二级域名查询合作方信息
        Map userInfoMap=commonMapper.getUserInfoByDomain(paramsMap);

        //判断合作方是否存在
        if(null==userInfoMap){
            // An unknown domain is rejected before anything is written, so no customer row exists
            // without a partner.
            return ReturnInfo.GenParameterErrorEvent("注册失败");
        }

        //获取合作方ID
        String userId=userInfoMap.get("userId").toString();

        String account=paramsMap.get("account").toString();

        //判断客户账号是否重复
        int checkAccount=commonMapper.checkAccount(account);

        // checkAccount receives only the account string, so an account name already taken under
        // any partner is refused.
        if(checkAccount>0){
            return ReturnInfo.GenParameterErrorEvent("账户已存在");
        }

        //插入客户信息
        commonMapper.addCustomer(paramsMap);

        //生成购物车id
        String shopCartId=CommonUtil.get32Id();

        // addCustomer has already run without these two keys; they are added only for
        // addCartRelation, which receives the same map and so also still has the account, password
        // and domain.
        paramsMap.put("shopCartId",shopCartId);

        paramsMap.put("userId",userId);

        //插入客户与购物车id映射关系
        commonMapper.addCartRelation(paramsMap);

        // The new cart id goes back to the client, which must send it as shopCartId on later calls
        // for checkCustomer to recognise the customer.
        return ReturnInfo.genSucceedEvent(shopCartId);

    }

    /**
     * 客户登录
     * domain:二级域名
     * account:账户
     * pwd:密码
     */
    @Override
    public Map loginCustomer(Map paramsMap){

        // Same presence-only rule as registration; the values themselves are judged by checkLogin.
        if(!paramsMap.containsKey("domain") || !paramsMap.containsKey("account") || !paramsMap.containsKey("pwd")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        if(paramsMap.get("domain").toString().isEmpty()){
            paramsMap.put("domain","admin");
        }

        //根据二级域名查询合作方信息
        Map userInfoMap=commonMapper.getUserInfoByDomain(paramsMap);

        //判断合作方是否存在
        if(null==userInfoMap){
            // This reuses the wrong-password message, so a caller can't tell an unknown domain
            // from bad credentials.
            return ReturnInfo.GenParameterErrorEvent("账户或密码错误");
        }

        //检测客户账号与密码是否正确
        int checkLogin=commonMapper.checkLogin(paramsMap);

        // checkLogin counts rows matching the map as sent (domain, account, pwd); a count of zero
        // means no match.
        if(checkLogin==0){
            return ReturnInfo.GenParameterErrorEvent("账户或密码错误");
        }

        // userId is added before setLoginTime so that this update, like getShopCartId after it,
        // sees the partner id together with the new login time.
        paramsMap.put("userId",userInfoMap.get("userId"));
        String loginTime=DateUtil.getNowTime();
        paramsMap.put("loginTime",loginTime);
        commonMapper.setLoginTime(paramsMap);

        //通过账号获取客户的购物车id
        String shopCartId=commonMapper.getShopCartId(paramsMap);

        return ReturnInfo.genSucceedEvent(shopCartId);

    }

    /**
     * 客户首页获取商品列表
     * domain:合作方域名
     * customerId:客户Id
     * goodsType:商品类型
     */
    @Override
    public Map getGoodsList(String params){

        // Parses the request JSON into a map that is then enriched with userId and goodsId and
        // handed to the queries.
        Map paramsMap = JsonUtil.parseMap(params);

        // goodsType must be present even when no type filter is wanted; the value "0" is how "all
        // types" is requested.
        if(!paramsMap.containsKey("domain") || !paramsMap.containsKey("goodsType")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        String goodsType=paramsMap.get("goodsType").toString();

        //类型为0时不按类型筛选
        if("0".equals(goodsType)){
            // The key is removed rather than passed on, so the type condition gets no value and
            // every type is listed.
            paramsMap.remove("goodsType");
        }

        if(paramsMap.get("domain").toString().isEmpty()){
            paramsMap.put("domain","admin");
        }

        //根据二级域名查询合作方信息
        Map userInfoMap=commonMapper.getUserInfoByDomain(paramsMap);

        //判断合作方是否存在
        if(null==userInfoMap){
            return ReturnInfo.GenParameterErrorEvent("查询商品列表失败");
        }

        String logo=userInfoMap.get("logo").toString();
        logo="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+logo;
        userInfoMap.put("logo",logo);

        String userId = userInfoMap.get("userId").toString();

        paramsMap.put("userId",userId);

        //查询商品信息
        List<Map> goodsList;
        // A partner whose userId is the literal "admin" reads goods through getAdminGoodsList;
        // every other partner through getGoodsList. Both get userId and the optional goodsType.
        if("admin".equals(userId)){
            goodsList=commonMapper.getAdminGoodsList(paramsMap);
        }else{
            goodsList=commonMapper.getGoodsList(paramsMap);
        }

        //查询商品预览图
        for (Map goodsInfoMap : goodsList) {

            // paramsMap is reused for every goods row, so goodsId is overwritten each pass and the
            // image query always sees the current row.
            String goodsId=goodsInfoMap.get("goodsId").toString();

            paramsMap.put("goodsId",goodsId);

            //查询商品预览图
            List<Map> goodsPicList = goodsMapper.getSCImageList(paramsMap);

            //将第一个预览图设置成商品封面
            if(goodsPicList.size()>0){

                // Only the first preview image becomes the cover; a row without images keeps
                // whatever goodsPicPath the list query gave it.
                String goodsPicPath = goodsPicList.get(0).get("goodsPicPath").toString();

                goodsPicPath="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+goodsPicPath;
                goodsInfoMap.put("goodsPicPath",goodsPicPath);

            }

        }


        Map returnMap=new HashMap();
        // total is just the size of the returned list; nothing is paged.
        returnMap.put("total",goodsList.size());
        returnMap.put("goodsList",goodsList);
        returnMap.put("userInfo",userInfoMap);

        return ReturnInfo.genSucceedEvent("查询商品列表成功",returnMap);

    }

    /**
     * 获取订单收货地址列表
     * customerId：客户id
     * shopCartId：客户的购物车id
     */
    @Override
    public Map getOrderAddress(String params){

        Map paramsMap = JsonUtil.parseMap(params);

        // customerId must be present, but checkCustomer then replaces it with the cart owner's id,
        // so the value the client sends only passes this presence check.
        if(!paramsMap.containsKey("customerId")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        // Fails when shopCartId is missing or doesn't match a cart.
        if(!checkCustomer(paramsMap)){
            return ReturnInfo.GenParameterErrorEvent("查询收货地址列表失败");
        }

        List<Map> orderAddressList= commonMapper.getOrderAddressList(paramsMap);

        return ReturnInfo.genSucceedEvent("查询收货地址列表成功",orderAddressList);

    }

    /**
     * 添加收货地址
     * customerId：客户id
     * shopCartId：客户的购物车id
     * consignee：收货人
     * address：收货地址
     * phone：联系电话
     * postcode：邮编
     */
    @Override
    public Map addOrderAddress(Map paramsMap){

        // The same presence rule as above: a client customerId is required, then overwritten by
        // checkCustomer before the insert.
        if(!paramsMap.containsKey("customerId") || !paramsMap.containsKey("consignee") || !paramsMap.containsKey("address")
                || !paramsMap.containsKey("phone") || !paramsMap.containsKey("postcode")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        if(!checkCustomer(paramsMap)){
            return ReturnInfo.GenParameterErrorEvent("添加收货地址信息失败");
        }

        // The address id is generated here rather than by the database, so the row is inserted
        // with an id already set.
        String addressId=CommonUtil.get32Id();
        paramsMap.put("addressId",addressId);
        commonMapper.addOrderAddress(paramsMap);

        return ReturnInfo.genSucceedEvent("添加收货地址信息成功");

    }

    /**
     * 删除收货地址
     * addressId:地址id
     * shopCartId：客户的购物车id
     */
    @Override
    public Map deleteOrderAddress(Map paramsMap){

        // Only addressId is required here; checkCustomer still needs shopCartId and adds the
        // owner's customerId to the map the delete receives.
        if(!paramsMap.containsKey("addressId") ){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        if(!checkCustomer(paramsMap)){
            return ReturnInfo.GenParameterErrorEvent("删除收货地址信息失败");
        }

        commonMapper.deleteOrderAddress(paramsMap);

        return ReturnInfo.genSucceedEvent("删除收货地址信息成功");

    }

    /**
     * 获取商品详情，编辑订单页面
     * goodsId:商品id
     * domain:合作方域名
     */
    @Override
    public Map getGoodsInfo(String params){

        Map paramsMap = JsonUtil.parseMap(params);

        if(!paramsMap.containsKey("goodsId") || !paramsMap.containsKey("domain")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        // An empty domain falls back to "admin", as everywhere else in this service.
        if(paramsMap.get("domain").toString().isEmpty()){
            paramsMap.put("domain","admin");
        }

        //根据二级域名查询合作方信息
        Map userInfoMap=commonMapper.getUserInfoByDomain(paramsMap);

        //判断合作方是否存在
        if(null==userInfoMap){
            return ReturnInfo.GenParameterErrorEvent("查询商品信息失败");
        }

        String userId = userInfoMap.get("userId").toString();
        paramsMap.put("userId",userId);

        //查询商品价格信息
        Map goodsInfoMap;
        // The price query is chosen the same way as the goods list: the "admin" userId has its own
        // query.
        if("admin".equals(userId)){
            goodsInfoMap = commonMapper.getAdminGoodsPrice(paramsMap);
        }else{
            goodsInfoMap = commonMapper.getGoodsPrice(paramsMap);
        }

        //查询商品定制图列表
        List<Map> goodsXGImageList=commonMapper.getXGImageList(paramsMap);

        //设置商品定制图前端链接
        for (Map goodsXGImageMap:goodsXGImageList){
            // Both the front and the back paths of each image entry are turned into URLs.
            String frontXGPath = goodsXGImageMap.get("frontXGPath").toString();
            frontXGPath="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+frontXGPath;
            goodsXGImageMap.put("frontXGPath",frontXGPath);
            String backXGPath = goodsXGImageMap.get("backXGPath").toString();
            backXGPath="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+backXGPath;
            goodsXGImageMap.put("backXGPath",backXGPath);
        }

        //客户已选择颜色，需查询库存
        if(paramsMap.containsKey("colorId")){
            List<Map> sizeStockList=commonMapper.getSizeStockList(paramsMap);
            goodsInfoMap.put("sizeList",sizeStockList);
        }

        // imageList is always attached, even when the list is empty.
        goodsInfoMap.put("imageList",goodsXGImageList);

        return ReturnInfo.genSucceedEvent("查询商品信息成功",goodsInfoMap);

    }


    /**
     * 查询商品详情列表，商品界面
     * goodsId：商品id
     * domain：合作方域名
     */
    @Override
    public Map getGoodsDetail(String params){

        Map paramsMap = JsonUtil.parseMap(params);

        if(!paramsMap.containsKey("goodsId") || !paramsMap.containsKey("domain")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        if(paramsMap.get("domain").toString().isEmpty()){
            paramsMap.put("domain","admin");
        }

        //根据二级域名查询合作方信息
        Map userInfoMap=commonMapper.getUserInfoByDomain(paramsMap);

        //判断合作方是否存在
        if(null==userInfoMap){
            return ReturnInfo.GenParameterErrorEvent("查询商品详情失败");
        }

        String userId = userInfoMap.get("userId").toString();
        paramsMap.put("userId",userId);

        //查询商品信息
        String goodsId = paramsMap.get("goodsId").toString();

        // The detail query gets the whole map, including userId. The preview images below are
        // fetched by goodsId alone, through commonMapper rather than goodsMapper.
        Map goodsDetailMap = commonMapper.getGoodsDetailMap(paramsMap);

        //查询商品预览图
        List<Map> scImageList = commonMapper.getSCImageList(goodsId);

        // Every preview image path is prefixed here, unlike getGoodsList, which only prefixes the
        // first as the cover.
        for (Map scImageMap:scImageList) {

            String scImageStr=scImageMap.get("goodsPicPath").toString();

            scImageStr="http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties.getStorageImagePort() + scImageStr;

            scImageMap.put("goodsPicPath",scImageStr);

        }

        goodsDetailMap.put("scImageList",scImageList);

        return ReturnInfo.genSucceedEvent("获取商品详情成功",goodsDetailMap);

    }

    /**
     * 查询颜色列表数据字典
     */
    @Override
    public Map getColor(String params){

        // This parses with fastjson directly, and whatever keys arrive are forwarded unchecked to
        // the colour query.
        Map paramsMap = JSON.parseObject(params);

        List<Map> colorMap= commonMapper.getColorMap(paramsMap);

        return ReturnInfo.genSucceedEvent("查询颜色字典表成功",colorMap);

    }

    /**
     * 查询衣服类型列表数据字典
     */
    @Override
    public Map getClothesType(){

        List<Map> typeMap= commonMapper.getTypeMap();

        return ReturnInfo.genSucceedEvent("查询衣服类型字典表成功",typeMap);

    }

    /**
     * 查询衣服尺寸列表数据字典
     */
    @Override
    public Map getClothesSize(){

        List<Map> sizeMap= commonMapper.getSizeMap();

        return ReturnInfo.genSucceedEvent("查询衣服尺寸字典表成功",sizeMap);

    }

    /**
     * 客服电话
     * domain:合作方二级域名
     */
    @Override
    public Map getPhone(String params){

        Map paramsMap = JSON.parseObject(params);

        if(!paramsMap.containsKey("domain")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        if(paramsMap.get("domain").toString().isEmpty()){
            paramsMap.put("domain","admin");
        }

        //根据二级域名查询合作方信息
        Map userInfoMap=commonMapper.getUserInfoByDomain(paramsMap);

        if(null==userInfoMap){
            return ReturnInfo.GenParameterErrorEvent("查询客服电话失败");
        }

        // The phone number is looked up by the resolved partner's userId, so an empty domain
        // returns the "admin" partner's number.
        String phone=commonMapper.getPhone(userInfoMap.get("userId").toString());

        Map returnMap=new HashMap();
        returnMap.put("phone",phone);

        return ReturnInfo.genSucceedEvent("查询客服电话成功",returnMap);

    }

    /**
     * 添加单品订单，商品界面-支付订单
     * domain：合作方域名
     * customerId：客户id
     * addressId:地址id
     * goodsId:商品id
     * goodsName:商品名称
     * colorId：颜色id
     * materialId:布料id
     * frontImg:正面效果图
     * backImg:反面效果图
     * printing:印花
     * insertTime：创建时间
     * orderTotal:订单总价
     * expectTime:预期发货时间
     * postFee:邮费
     * detail:衣服尺寸详情（sizeId,amount）
     */
    @Override
    public Map addSingleOrder(Map paramsMap){

        // Only domain is checked. frontImg, backImg, detail, goodsId, colorId, goodsName and
        // insertTime are read later without checks, and a missing one throws when it is first
        // used.
        if(!paramsMap.containsKey("domain")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        if(paramsMap.get("domain").toString().isEmpty()){
            paramsMap.put("domain","admin");
        }

        //根据二级域名查询合作方信息
        Map userInfoMap=commonMapper.getUserInfoByDomain(paramsMap);

        if(null==userInfoMap){
            return ReturnInfo.GenParameterErrorEvent("添加单种商品订单失败");
        }

        // Partner id and shop name go into the map that addMainOrderInfo later receives.
        paramsMap.put("userId",userInfoMap.get("userId").toString());
        paramsMap.put("shopName",userInfoMap.get("shopName").toString());

        // Declared outside the lock so that the id allocated inside is still available for the
        // success result.
        String orderId = null;

        //加锁防止并发处理时两个人同时获取到订单id
        synchronized (this){

            //生成订单Id
            String lastOrderId = commonMapper.getLastOrderId();

            // The next id is the last id plus one, e.g. "10041" gives "10042"; with no earlier
            // order, numbering starts at "10000". The new id only becomes visible to
            // getLastOrderId once addMainOrderInfo inserts it, which is why everything up to that
            // insert stays inside the lock. addMultiOrder locks the same monitor.
            if(null!=lastOrderId && !lastOrderId.isEmpty()){
                orderId=String.valueOf(Integer.parseInt(lastOrderId)+1);
            }else{
                orderId="10000";
            }

            paramsMap.put("orderId",orderId);

            //生成子订单ID
            String childOrderId = CommonUtil.get32Id();
            // A single-item order gets exactly one child order, whose id ties the size rows below
            // to it.
            paramsMap.put("childOrderId",childOrderId);

            //保存正面效果图
            String frontImagePath=paramsMap.get("frontImg").toString().replaceFirst("^data:.*?,","");

            // The replaceFirst above strips the data-URL header, so "data:image/png;base64,AAAA"
            // leaves "AAAA" for FileUtil to write under the storage root. The returned path is
            // stored with the order, and joined to that root it is what gets deleted on failure.
            String frontSCPath=FileUtil.generateBase64Image(frontImagePath,applicationProperties.getStoragePath());

            paramsMap.put("frontSCPath",frontSCPath);

            //保存背面效果图
            String backImagePath=paramsMap.get("backImg").toString().replaceFirst("^data:.*?,","");

            String backSCPath=FileUtil.generateBase64Image(backImagePath,applicationProperties.getStoragePath());

            paramsMap.put("backSCPath",backSCPath);

            // Total pieces across all sizes; it drives both goodsCount and the cost below.
            int count=0;

            //订单尺码详情
            List<Map> sizeStockList= (List<Map>) paramsMap.get("detail");

            for(Map sizeStockMap:sizeStockList){

                // Each size map is what getStock, addOrderSizeStock and reduceStock receive, so it
                // has to carry the goods and colour itself.
                sizeStockMap.put("goodsId",paramsMap.get("goodsId"));
                sizeStockMap.put("colorId",paramsMap.get("colorId"));

                //检测购买尺寸库存是否足够
                int getStock=commonMapper.getStock(sizeStockMap);

                // Stock 3 with amount 5 gives -2 and fails; an amount equal to the stock passes.
                // Detail rows for earlier sizes are already written, so the surrounding Spring
                // transaction is marked rollback-only, which needs an active transaction or
                // currentTransactionStatus throws. The image files are outside the transaction and
                // are removed by hand. Stock has not been reduced yet at this point.
                if((getStock-Integer.parseInt(sizeStockMap.get("amount").toString()))<0){

                    //回滚前面尺码已写入的订单详情，删除已保存的效果图
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    new File(applicationProperties.getStoragePath()+frontSCPath).delete();
                    new File(applicationProperties.getStoragePath()+backSCPath).delete();

                    return ReturnInfo.genStockFailedEvent(paramsMap.get("goodsName").toString()+sizeStockMap.get("sizeId")+"码库存不足,创建订单失败");

                }

                sizeStockMap.put("childOrderId",childOrderId);

                // The detail rows take the client-sent insertTime as their update time.
                sizeStockMap.put("updateTime",paramsMap.get("insertTime"));

                //插入订单详情
                commonMapper.addOrderSizeStock(sizeStockMap);

                count+=Integer.parseInt(sizeStockMap.get("amount").toString());

            }

            //扣减库存
            for(Map sizeStockMap:sizeStockList){

                // Reduction starts only after every size has passed its check, so a shortage never
                // leaves part of the stock reduced by this call.
                commonMapper.reduceStock(sizeStockMap);

            }

            //计算成本
            double cost=Double.parseDouble(commonMapper.getGoodsCost(paramsMap.get("goodsId").toString()));

            // The unit cost is parsed from the text the mapper returns, e.g. 12.5 with 4 pieces
            // gives 50.0. orderTotal itself is stored as the client sent it.
            paramsMap.put("orderCost",cost*count);
            paramsMap.put("goodsCount",count);

            //插入主订单信息
            commonMapper.addMainOrderInfo(paramsMap);

            //插入子订单信息
            commonMapper.addChildOrderInfo(paramsMap);

            //在总订单数量中加上该笔订单数量
            commonMapper.addOrderTotal(paramsMap);

        }

        return ReturnInfo.genSucceedEvent("添加订单成功",orderId);

    }


    /**
     * 添加购物车商品信息
     * goodsId：商品id
     * goodsName:商品名称
     * colorId：颜色id
     * materialId:布料id
     * frontImg:正面效果图
     * backImg:反面效果图
     * printing:印花
     * shopCartId:客户的购物车id
     * insertTime：创建时间
     * orderTotal:订单总价
     * detail:衣服尺寸详情（sizeId,amount）
     */
    @Override
    public Map addCartGoods(Map paramsMap){

        //生成购物车商品记录id
        String cartRecordId=CommonUtil.get32Id();

        paramsMap.put("cartRecordId",cartRecordId);

        //保存正面效果图
        String frontImagePath=paramsMap.get("frontImg").toString().replaceFirst("^data:.*?,","");

        // The header is stripped and the image saved just as in addSingleOrder. The stored paths
        // are later copied into child orders, so no new files are written at checkout.
        String frontSCPath=FileUtil.generateBase64Image(frontImagePath,applicationProperties.getStoragePath());

        paramsMap.put("frontSCPath",frontSCPath);

        //保存背面效果图
        String backImagePath=paramsMap.get("backImg").toString().replaceFirst("^data:.*?,","");

        String backSCPath=FileUtil.generateBase64Image(backImagePath,applicationProperties.getStoragePath());

        paramsMap.put("backSCPath",backSCPath);

        //插入数据
        commonMapper.addCartRecordInfo(paramsMap);

        List<Map> sizeStockList= (List<Map>) paramsMap.get("detail");

        for(Map sizeStockMap:sizeStockList){

            // Each size row is linked to its cart record by the id generated above and gets the
            // client insertTime as its update time.
            sizeStockMap.put("cartRecordId",cartRecordId);

            sizeStockMap.put("updateTime",paramsMap.get("insertTime"));

            //插入尺码信息
            commonMapper.addCartSizeStock(sizeStockMap);

        }

        return ReturnInfo.genSucceedEvent("添加购物车商品信息成功");
    }

    /**
     * 查询购物车商品信息
     * shopCartId:客户的购物车id
     */
    @Override
    public Map getCartGoods(String params) {

        // The cart is read by whatever shopCartId is sent; unlike the address and order methods,
        // no checkCustomer call is made here.
        Map paramsMap = JsonUtil.parseMap(params);

        List<Map> cartGoodsList=commonMapper.getCartGoodsList(paramsMap);

        double cartTotal=0;

        for(Map cartGoodsInfoMap:cartGoodsList){

            // The unit price is total divided by goodsCount, e.g. 90.0 over 3 gives 30.0. The
            // casts require the mapper to return a Double and an Integer; a goodsCount of 0 yields
            // Infinity or NaN, since this is double division.
            double price=(Double)cartGoodsInfoMap.get("total")/(Integer)cartGoodsInfoMap.get("goodsCount");
            cartGoodsInfoMap.put("price",price);

            String frontXGPath = cartGoodsInfoMap.get("frontXGPath").toString();
            frontXGPath="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+frontXGPath;
            cartGoodsInfoMap.put("frontXGPath",frontXGPath);

            // The cart total is the sum of every record's total, independent of the derived unit
            // prices.
            cartTotal+=(Double)cartGoodsInfoMap.get("total");

        }

        Map returnMap=new HashMap();
        returnMap.put("cartResult",cartGoodsList);
        returnMap.put("cartTotal",cartTotal);

        return ReturnInfo.genSucceedEvent("查询购物车商品信息成功",returnMap);
    }

    /**
     * 删除购物车商品信息
     * cartRecordId:购物车商品id
     */
    @Override
    public Map deleteCartGoods(Map paramsMap){

        // The cart record is removed first, then its size rows; both deletes take the same map.
        commonMapper.deleteCartGoods(paramsMap);

        commonMapper.deleteCartSizeStock(paramsMap);

        return ReturnInfo.genSucceedEvent("删除购物车商品信息成功");

    }

    /**
     * 从购物车生成订单
     * shopCartId:购物车id
     * addressId：地址id
     */
    @Override
    public Map addMultiOrder(Map paramsMap){

        // Both keys are required; a missing one throws a NullPointerException before anything is
        // read or written.
        String shopCartId=paramsMap.get("shopCartId").toString();

        String addressId=paramsMap.get("addressId").toString();

        //查询购物车基础信息
        Map infoMap = commonMapper.getInfoMap(shopCartId);

        //根据购物车id查询出所有购物车商品信息
        List<Map> cartGoodsDetailList= commonMapper.getCartGoodsDetailList(shopCartId);

        // An empty cart is rejected before the lock is taken, so no order id is allocated.
        if(cartGoodsDetailList.isEmpty()){
            return ReturnInfo.GenParameterErrorEvent("购物车为空，创建订单失败");
        }

        String orderId = null;

        //加锁防止并发处理时两个人同时获取到订单id
        synchronized (this){

            //生成订单Id
            String lastOrderId = commonMapper.getLastOrderId();

            // Ids are allocated exactly as in addSingleOrder, under the same lock.
            if(null!=lastOrderId && !lastOrderId.isEmpty()){
                orderId=String.valueOf(Integer.parseInt(lastOrderId)+1);
            }else{
                orderId="10000";
            }

            // listSize counts the records processed so the last one can be detected; the other
            // three accumulate totals over all records.
            int listSize=0;
            int goodsCount=0;
            double orderTotal=0;
            double orderCost=0;
            Map mainOrderMap = new HashMap();
            Map childOrderMap = new HashMap();

            for(Map cartGoodsDetailMap:cartGoodsDetailList){

                listSize++;

                goodsCount+=Integer.parseInt(cartGoodsDetailMap.get("goodsCount").toString());

                orderTotal+=Double.valueOf(cartGoodsDetailMap.get("orderTotal").toString());

                //计算成本
                double cost=Double.parseDouble(commonMapper.getGoodsCost(cartGoodsDetailMap.get("goodsId").toString()));

                // Cost is added per record, e.g. unit cost 10.0 times goodsCount 3 adds 30.0.
                orderCost+=cost*Integer.parseInt(cartGoodsDetailMap.get("goodsCount").toString());

                String cartRecordId=cartGoodsDetailMap.get("cartRecordId").toString();

                //查询购物车商品的尺码数量
                List<Map> sizeStockList= commonMapper.getCartSizeStock(cartRecordId);
                //生成子订单ID
                String childOrderId = CommonUtil.get32Id();

                //检测库存是否够用
                for(Map sizeStockMap:sizeStockList){

                    // As in addSingleOrder, each size map gets the goods and colour that getStock
                    // and reduceStock need.
                    sizeStockMap.put("goodsId",cartGoodsDetailMap.get("goodsId"));
                    sizeStockMap.put("colorId",cartGoodsDetailMap.get("colorId"));

                    //检测购买尺寸库存是否足够
                    int getStock=commonMapper.getStock(sizeStockMap);

                    // Records before this one have already reduced stock and written child orders;
                    // marking the transaction rollback-only undoes them. The return also comes
                    // before the cart is cleared, so the cart stays intact for another attempt.
                    if((getStock-Integer.parseInt(sizeStockMap.get("amount").toString()))<0){

                        //回滚前面商品已扣减的库存和已写入的子订单
                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();

                        return ReturnInfo.genStockFailedEvent(cartGoodsDetailMap.get("goodsName").toString()+sizeStockMap.get("sizeId")+"码库存不足，创建订单失败");

                    }

                    sizeStockMap.put("childOrderId",childOrderId);

                    commonMapper.addOrderSizeStock(sizeStockMap);

                }

                //扣减库存
                for(Map sizeStockMap:sizeStockList){

                    // Within one record, stock is reduced only after all its sizes pass; earlier
                    // records are already reduced.
                    commonMapper.reduceStock(sizeStockMap);

                }

                // The main order is written only on the last record, when the totals cover the
                // whole cart; e.g. records of 2 and 3 pieces give goodsCount 5. putAll runs last,
                // so any cart info key with the same name overwrites the value set above.
                if(listSize==cartGoodsDetailList.size()){

                    mainOrderMap.put("orderId",orderId);
                    mainOrderMap.put("goodsCount",goodsCount);
                    mainOrderMap.put("orderTotal",orderTotal);
                    mainOrderMap.put("orderCost",orderCost);
                    mainOrderMap.put("addressId",addressId);
                    mainOrderMap.put("insertTime",new Date());
                    mainOrderMap.putAll(infoMap);

                    commonMapper.addMainOrderInfo(mainOrderMap);

                    commonMapper.addOrderTotal(mainOrderMap);

                }

                //子订单信息
                childOrderMap.put("orderId",orderId);
                // childOrderMap is reused across records, but every key is set again each pass, so
                // nothing carries over. The effect image paths come from the cart record.
                childOrderMap.put("childOrderId",childOrderId);
                childOrderMap.put("goodsId",cartGoodsDetailMap.get("goodsId").toString());
                childOrderMap.put("goodsName",cartGoodsDetailMap.get("goodsName").toString());
                childOrderMap.put("colorId",cartGoodsDetailMap.get("colorId").toString());
                childOrderMap.put("printing",cartGoodsDetailMap.get("printing").toString());
                childOrderMap.put("frontSCPath",cartGoodsDetailMap.get("frontSCPath").toString());
                childOrderMap.put("backSCPath",cartGoodsDetailMap.get("backSCPath").toString());
                // Child and main orders here are stamped with server time, whereas addSingleOrder
                // uses the client's insertTime.
                childOrderMap.put("insertTime",new Date());

                commonMapper.addChildOrderInfo(childOrderMap);

            }

        }

        // The cart is cleared only after every record succeeded and the lock is released: records
        // by cart id, then size rows per record.
        commonMapper.deleteAllCartGoods(shopCartId);

        for (Map cartRecordMap:cartGoodsDetailList) {

            commonMapper.deleteAllCartSizeStock(cartRecordMap.get("cartRecordId").toString());

        }

        return ReturnInfo.genSucceedEvent("添加购物车订单成功",orderId);
    }

    /**
     * 查询订单列表
     * customerId：客户customerId
     * shopCartId：客户的购物车id
     * status：订单状态
     * domain：合作方域名
     */
    @Override
    public Map getOrderList(String params){

        Map paramsMap = JsonUtil.parseMap(params);

        // status is required; the value "5" means every status, and the key is then removed so
        // that no status filter is applied.
        String status = paramsMap.get("status").toString();
        if("5".equals(status)){
            paramsMap.remove("status");
        }

        // checkCustomer runs before the domain is read, so a request without a valid shopCartId
        // fails before the partner lookup.
        if(!checkCustomer(paramsMap)){
            return ReturnInfo.GenParameterErrorEvent("查询订单列表失败");
        }

        // domain is read without a presence check, so a missing key throws rather than defaulting.
        if(paramsMap.get("domain").toString().isEmpty()){
            paramsMap.put("domain","admin");
        }

        //根据二级域名查询合作方信息
        Map userInfoMap=commonMapper.getUserInfoByDomain(paramsMap);

        //判断合作方是否存在
        if(null==userInfoMap){
            return ReturnInfo.GenParameterErrorEvent("查询订单列表失败");
        }

        paramsMap.put("userId",userInfoMap.get("userId").toString());

        //查询订单信息
        List<Map> orderList=commonMapper.getOrderList(paramsMap);

        for(Map orderMap:orderList){

            String orderId = orderMap.get("orderId").toString();

            //获取订单正面效果图
            Map imageMap = commonMapper.getOrderImage(orderId);
            // Each order's cover is the front effect image returned by getOrderImage, turned into
            // a URL.
            String frontXGPath = imageMap.get("frontXGPath").toString();
            frontXGPath="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+frontXGPath;
            orderMap.put("frontXGPath",frontXGPath);

        }

        return ReturnInfo.genSucceedEvent("获取订单列表成功",orderList);
    }

    /**
     * 查询订单详情
     * orderId：订单id
     * shopCartId：客户的购物车id
     * domain：合作方域名
     */
    @Override
    public Map getOrderDetail(String params){

        Map paramsMap = JsonUtil.parseMap(params);

        // As in getOrderList, domain must be present; only an empty value falls back to "admin".
        if(paramsMap.get("domain").toString().isEmpty()){
            paramsMap.put("domain","admin");
        }

        //根据二级域名查询合作方信息
        Map userInfoMap=commonMapper.getUserInfoByDomain(paramsMap);

        //判断合作方是否存在
        if(null==userInfoMap){
            return ReturnInfo.GenParameterErrorEvent("查询订单详情失败");
        }

        String userId=userInfoMap.get("userId").toString();

        String orderId = paramsMap.get("orderId").toString();

        //查询收货地址和总价
        Map addressAndPriceMap = commonMapper.addressAndPriceMap(orderId);

        //只查询客户自己的订单
        if(!checkCustomer(paramsMap) || null==addressAndPriceMap || !paramsMap.get("customerId").equals(addressAndPriceMap.get("customerId"))){
            // This is reached when the cart id doesn't resolve, the order doesn't exist, or it
            // belongs to another customer. checkCustomer runs first in the condition, so the
            // customerId compared is the cart owner's, and short-circuiting skips the comparison
            // when there is none. equals also needs both ids to be of the same type.
            return ReturnInfo.GenParameterErrorEvent("查询订单详情失败");
        }

        List<Map> orderDetailList;

        // Detail rows are queried separately for the "admin" partner, as with the goods and price
        // queries.
        if("admin".equals(userId)){
            orderDetailList = commonMapper.getAdminOrderDetailList(orderId,userId);
        }else{
            orderDetailList = commonMapper.getOrderDetailList(orderId,userId);
        }

        //查询订单详细信息
        for(Map orderDetailMap:orderDetailList){

            String childOrderId = orderDetailMap.get("childOrderId").toString();

            List<Map> sizeStockList = commonMapper.getOrderSizeStockList(childOrderId);

            orderDetailMap.put("sizeList",sizeStockList);


            // buyCount is the sum of the per-size buyCount values of this child order.
            int buyCount=0;

            for(Map sizeMap:sizeStockList){
                buyCount += Integer.parseInt(sizeMap.get("buyCount").toString());
            }

            orderDetailMap.put("buyCount",buyCount);

            double goodsTotalPrice=Double.valueOf(orderDetailMap.get("price").toString());

            // BigDecimal avoids double rounding: 19.9 times 3 gives 59.7 rather than
            // 59.699999999999996.
            orderDetailMap.put("goodsTotalPrice",BigDecimal.valueOf(goodsTotalPrice).multiply(BigDecimal.valueOf(buyCount)).doubleValue());

            //正面预览图
            String frontSCPath = orderDetailMap.get("frontSCPath").toString();
            // All four stored paths, two preview and two effect images, are turned into URLs the
            // same way.
            frontSCPath="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+frontSCPath;
            orderDetailMap.put("frontSCPath",frontSCPath);

            //背面预览图
            String backSCPath = orderDetailMap.get("backSCPath").toString();
            backSCPath="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+backSCPath;
            orderDetailMap.put("backSCPath",backSCPath);


            //订单正面效果图
            String frontXGPath = orderDetailMap.get("frontXGPath").toString();
            frontXGPath="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+frontXGPath;
            orderDetailMap.put("frontXGPath",frontXGPath);

            //订单背面效果图
            String backXGPath = orderDetailMap.get("backXGPath").toString();
            backXGPath="http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+backXGPath;
            orderDetailMap.put("backXGPath",backXGPath);

        }

        Map returnMap=new HashMap();
        // The address-and-total row that passed the ownership check is returned as is, next to the
        // detail list.
        returnMap.put("addressResult",addressAndPriceMap);
        returnMap.put("goodsInfoResult",orderDetailList);


        return ReturnInfo.genSucceedEvent("查询订单详情成功",returnMap);
    }

    /**
     * 以客户登录时得到的购物车id确认客户，customerId 取购物车id所属的客户
     * shopCartId：客户的购物车id
     */
    private boolean checkCustomer(Map paramsMap){

        // With no shopCartId the lookup is skipped and the check fails without a query.
        Map infoMap = null==paramsMap.get("shopCartId") ? null : commonMapper.getInfoMap(paramsMap.get("shopCartId").toString());

        if(null==infoMap){
            return false;
        }

        // The map is changed in place, so every later query in the calling method filters on the
        // cart owner's id, whatever customerId the client sent.
        paramsMap.put("customerId",infoMap.get("customerId"));

        return true;

    }

    /**
     * 修改订单状态
     * orderId：订单id
     */
    @Override
    public void updateOrderStatus(String orderId){

        // Only the order id is passed; the status the order moves to is decided by the mapper.
        commonMapper.updateOrderStatus(orderId);

    }

}
