/*
 * Creates, edits and reads goods with their per-color size and stock rows and their pictures.
 * Pictures arrive as base64 strings, possibly with a data-URI prefix. The prefix is stripped, and
 * FileUtil.generateBase64Image, given the configured storage directory, returns the path that is
 * stored. On read, that path is prefixed with the configured image host and port. Child rows are
 * always written after the goods row they reference.
 */
package com.pririra.customization.service.goodsManage;

import com.pririra.customization.ReturnInfo;
import com.pririra.customization.core.ApplicationProperties;
import com.pririra.customization.persistence.goodsManage.GoodsMapper;
import com.pririra.customization.utils.CommonUtil;
import com.pririra.customization.utils.FileUtil;
import com.pririra.customization.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GoodsServiceImpl implements GoodsService {
    
    private static final Logger LOG = LoggerFactory.getLogger(GoodsServiceImpl.class);
    
    @Autowired
    GoodsMapper goodsMapper;
    
    /**
     * Supplies the storage directory for written images and the host and port that are prefixed to
     * stored picture paths on read.
     */
    @Autowired
    ApplicationProperties applicationProperties;
    
    @Override
    public Map addGoods(Map paramsMap) {
        // The new id goes into paramsMap before addGoodsInfo so the insert reads it from that map;
        // it is also copied into every child row below.
        String goodsId = CommonUtil.get32Id();
        paramsMap.put("goodsId",goodsId);
        goodsMapper.addGoodsInfo(paramsMap);
        // extraInfo holds one entry per color, each with a color id and a detail list, and each
        // detail entry becomes one size and stock row. For example, two colors with three sizes
        // each give six addSizeAndStock calls. extraInfo, imageInfo, effectsImg and descriptImg
        // must all be present, because each is iterated without a null check.
        List<Map> infoList = (List) paramsMap.get("extraInfo");
        for(Map contentMap : infoList){
            String colorId = contentMap.get("color").toString();
            List<Map> detailList = (List) contentMap.get("detail");
            for(Map detailMap : detailList){
                detailMap.put("colorId", colorId);
                detailMap.put("goodsId",goodsId);
                goodsMapper.addSizeAndStock(detailMap);
            }
        }
        Map goodsImageMap = (Map) paramsMap.get("imageInfo");
        List<Map> xgImageList = (List) goodsImageMap.get("effectsImg");
        for(Map xgImageMap : xgImageList){
            xgImageMap.put("goodsId",goodsId);
            // A side left out of the entry leaves its path key unset, so the insert receives only
            // the sides that were sent.
            if(xgImageMap.containsKey("frontImg")){
                // The regex removes everything up to and including the first comma, but only when
                // the string begins with "data:". So "data:image/png;base64,AAAA" becomes "AAAA",
                // and a bare base64 string is left unchanged.
                String frontXGPath = xgImageMap.get("frontImg").toString().replaceFirst("^data:.*?,", "");
                frontXGPath = FileUtil.generateBase64Image(frontXGPath, applicationProperties.getStoragePath());
                xgImageMap.put("frontXGPath", frontXGPath);
            }
            if(xgImageMap.containsKey("backImg")){
                String backXGPath = xgImageMap.get("backImg").toString().replaceFirst("^data:.*?,", "");
                backXGPath = FileUtil.generateBase64Image(backXGPath, applicationProperties.getStoragePath());
                xgImageMap.put("backXGPath",backXGPath);
            }
            goodsMapper.addGoodsXGPic(xgImageMap);
        }
        List<String> scImageList = (List)goodsImageMap.get("descriptImg");
        // Each description picture gets its own row with a fresh goodsPicId, built in a new map
        // because the list holds bare strings.
        for(String scImageStr : scImageList){
            Map scImageMap = new HashMap();
            scImageMap.put("goodsId", goodsId);
            scImageMap.put("goodsPicId", CommonUtil.get32Id());
            String goodsPicPath = scImageStr.replaceFirst("^data:.*?,", "");
            goodsPicPath = FileUtil.generateBase64Image(goodsPicPath, applicationProperties.getStoragePath());
            scImageMap.put("goodsPicPath", goodsPicPath);
            goodsMapper.addGoodsSCPic(scImageMap);
        }
        Map returnMap = new HashMap();
        returnMap.put("goodsId", goodsId);
        return ReturnInfo.genSucceedEvent("添加商品成功", returnMap);
    }

    @Override
    public Map deleteGoods(Map paramsMap) {
        goodsMapper.deleteGoods(paramsMap);
        return ReturnInfo.genSucceedEvent("删除商品成功", null);
    }

    @Override
    public Map editGoodsInfo(Map paramsMap) {
        // A positive count means a matching detail row exists and is updated; otherwise a new row
        // is inserted.
        int count = goodsMapper.checkRecord(paramsMap);
        if(count > 0){
            goodsMapper.editGoodsDetail(paramsMap);
        }else{
            goodsMapper.insertGoodsDetail(paramsMap);
        }
        return ReturnInfo.genSucceedEvent("编辑商品信息成功");
    }

    @Override
    public Map getGoodsList(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        int goodsCount = goodsMapper.getGoodsCount(paramsMap);
        List<Map> allGoodsInfoList = goodsMapper.getAllGoodsInfoList(paramsMap);
        // userId must be present. For any userId other than "admin", each base row is merged with
        // the detail rows the mapper returns; for "admin" the base rows are returned as they are.
        String userId = paramsMap.get("userId").toString();
        if(!"admin".equals(userId)){
            List<Map> detailGoodsInfoList = goodsMapper.getDetailGoodsInfoList(paramsMap);
            for(Map baseGoodsInfoMap : allGoodsInfoList){
                for(Map detailGoodsInfoMap : detailGoodsInfoList){
                    String baseGoodsId = baseGoodsInfoMap.get("goodsId").toString();
                    String detailGoodsId = detailGoodsInfoMap.get("goodsId").toString();
                    if(baseGoodsId.equals(detailGoodsId)){
                        // putAll overwrites base values that share a key with the detail row; the
                        // nested scan makes base-row count times detail-row count comparisons.
                        baseGoodsInfoMap.putAll(detailGoodsInfoMap);
                    }
                }
                // A goods with no matching detail row gets status 0 and empty prices, so every
                // non-admin row carries these keys.
                if(!baseGoodsInfoMap.containsKey("status")){
                    baseGoodsInfoMap.put("status", 0);
                    baseGoodsInfoMap.put("singlePrice", "");
                    baseGoodsInfoMap.put("doublePrice", "");
                }
            }
        }
        for(Map goodsInfoMap : allGoodsInfoList){
            String goodsId = goodsInfoMap.get("goodsId").toString();
            // goodsId is written into paramsMap only after the count and list queries have run, so
            // it affects only the picture lookups; it is overwritten on every pass.
            paramsMap.put("goodsId", goodsId);
            List<Map> goodsPicList = goodsMapper.getSCImageList(paramsMap);
            if(goodsPicList.size()>0){
                String goodsPicPath = goodsPicList.get(0).get("goodsPicPath").toString();
                goodsPicPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties
                        .getStorageImagePort() + goodsPicPath;
                goodsInfoMap.put("goodsPicPath", goodsPicPath);
            }
        }
        Map returnMap = new HashMap();
        returnMap.put("total", goodsCount);
        returnMap.put("result", allGoodsInfoList);
        return ReturnInfo.genSucceedEvent("获取商品列表信息成功", returnMap);
    }

    @Override
    public Map getGoodsInfo(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        Map goodsInfoMap = goodsMapper.getGoodsInfo(paramsMap);
        // A null row means no goods matched, and this is answered as a parameter error before any
        // further query runs.
        if(null == goodsInfoMap){
            return ReturnInfo.GenParameterErrorEvent("商品不存在");
        }
        // For each color row, colorId is set in paramsMap and that color's size rows are attached
        // as detail. This yields the same extraInfo shape that addGoods and editBaseGoodsInfo
        // consume.
        List<Map> goodsSizeAndStockList = goodsMapper.getGoodsColor(paramsMap);
        for(Map colorMap : goodsSizeAndStockList){
            String colorId = colorMap.get("color").toString();
            paramsMap.put("colorId",colorId);
            List<Map> sizeAndStockList = goodsMapper.getSizeAndStockList(paramsMap);
            colorMap.put("detail", sizeAndStockList);
        }
        goodsInfoMap.put("extraInfo",goodsSizeAndStockList);
        // paramsMap still carries the last colorId here. Every description picture path is turned
        // into a full URL.
        List<Map> scImageList = goodsMapper.getSCImageList(paramsMap);
        for(Map goodsPicMap:scImageList){
            String goodsPicPath = goodsPicMap.get("goodsPicPath").toString();
            goodsPicPath = "http://"+applicationProperties.getStorageImageIp()+":"+applicationProperties.getStorageImagePort()+goodsPicPath;
            goodsPicMap.put("goodsPicPath", goodsPicPath);
        }
        goodsInfoMap.put("scImageInfo",scImageList);
        List<Map> xgImageList = goodsMapper.getXGImageList(paramsMap);
        for(Map goodsPicMap:xgImageList){
            String frontXGPath = goodsPicMap.get("frontXGPath").toString();
            // An empty stored path stays empty instead of becoming a URL with no file, so a side
            // without a picture can still be recognized.
            if(!frontXGPath.isEmpty()){
                frontXGPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties
                        .getStorageImagePort() + frontXGPath;
                goodsPicMap.put("frontXGPath", frontXGPath);
            }
            String backXGPath = goodsPicMap.get("backXGPath").toString();
            if(!backXGPath.isEmpty()){
                backXGPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties
                        .getStorageImagePort() + backXGPath;
                goodsPicMap.put("backXGPath", backXGPath);    
            }
            
        }
        goodsInfoMap.put("xgImageInfo",xgImageList);
        return ReturnInfo.genSucceedEvent("获取商品详情信息成功", goodsInfoMap);
    }

    @Override
    public Map editBaseGoodsInfo(Map paramsMap) {
        // Unlike addGoods, goodsId must arrive in the request; the base row is updated before any
        // child row.
        goodsMapper.editBaseGoodsInfo(paramsMap);
        String goodsId = paramsMap.get("goodsId").toString();
        List<Map> infoList = (List) paramsMap.get("extraInfo");
        for(Map contentMap : infoList){
            String colorId = contentMap.get("color").toString();
            List<Map> detailList = (List) contentMap.get("detail");
            for(Map detailMap : detailList){
                detailMap.put("colorId", colorId);
                detailMap.put("goodsId",goodsId);
                // Each color and size entry is upserted by count; sizes that are absent from the
                // request are never removed here.
                int count = goodsMapper.checkSizeExist(detailMap);
                if(count > 0){
                    goodsMapper.editSizeAndStock(detailMap);
                }else{
                    goodsMapper.addSize(detailMap);
                }
            }
        }
        Map goodsImageMap = (Map) paramsMap.get("imageInfo");
        List<Map> xgImageList = (List) goodsImageMap.get("effectsImg");
        for(Map xgImageMap : xgImageList){
            xgImageMap.put("goodsId",goodsId);
            if(xgImageMap.containsKey("frontImg")){
                String frontXGPath = xgImageMap.get("frontImg").toString().replaceFirst("^data:.*?,", "");
                frontXGPath = FileUtil.generateBase64Image(frontXGPath, applicationProperties.getStoragePath());
                xgImageMap.put("frontXGPath", frontXGPath);
            }
            if(xgImageMap.containsKey("backImg")){
                String backXGPath = xgImageMap.get("backImg").toString().replaceFirst("^data:.*?,", "");
                backXGPath = FileUtil.generateBase64Image(backXGPath, applicationProperties.getStoragePath());
                xgImageMap.put("backXGPath",backXGPath);
            }
            // New front or back uploads are stored as in addGoods. The picture row is then updated
            // when checkSizeExist's sibling, checkColorXGImage, counts one, and inserted
            // otherwise.
            int count = goodsMapper.checkColorXGImage(xgImageMap);
            if(count>0){
                goodsMapper.updateGoodsXGImage(xgImageMap);    
            }else {
                goodsMapper.addGoodsXGPic(xgImageMap);
            }
        }
        List<String> scImageList = (List)goodsImageMap.get("descriptImg");
        // Description pictures are always appended as new rows with fresh ids; this method never
        // replaces or removes existing ones.
        for(String scImageStr : scImageList){
            Map scImageMap = new HashMap();
            scImageMap.put("goodsId", goodsId);
            scImageMap.put("goodsPicId", CommonUtil.get32Id());
            String goodsPicPath = scImageStr.replaceFirst("^data:.*?,", "");
            goodsPicPath = FileUtil.generateBase64Image(goodsPicPath, applicationProperties.getStoragePath());
            scImageMap.put("goodsPicPath", goodsPicPath);
            goodsMapper.addGoodsSCPic(scImageMap);
        }
        return ReturnInfo.genSucceedEvent("编辑商品信息成功");
    }

    @Override
    public Map deleteGoodsPic(Map paramsMap) {
        goodsMapper.deleteGoodsPic(paramsMap);
        return ReturnInfo.genSucceedEvent("删除商品图片成功");
    }
}
