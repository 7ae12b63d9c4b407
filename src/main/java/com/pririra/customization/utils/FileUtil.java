/*
 * Writes decoded base64 image text under the storage directory as a new PNG named by
 * CommonUtil.get32Id and returns only the "/<id>.png" part for the caller to store.
 */
package com.pririra.customization.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 将base64图片保存到存储目录
     * @param base64Str 图片的base64内容（不含data:image前缀）
     * @param storagePath 存储目录
     * @return 图片相对存储目录的路径，如 /xxx.png
     */
    public static String generateBase64Image(String base64Str, String storagePath) {
        String fileName = "/" + CommonUtil.get32Id() + ".png";
        try {
            File file = new File(storagePath + fileName);
            // Creates the storage directory on first use; write failures surface as
            // IllegalStateException.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), Base64.getMimeDecoder().decode(base64Str));
        } catch (IOException e) {
            throw new IllegalStateException("save image failed", e);
        }
        return fileName;
    }
}
