/*
 * Reads a picture completely into memory through encode and returns it as one Base64 line. The two
 * entry points differ in their source, a file path or a content Uri, and in the value they return
 * on failure.
 */
package com.teltavia.wulong.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件转 Base64
 */
public class Base64Code {

    /**
     * 读取图片文件并编码为 Base64 字符串（不换行）；读取失败返回 null
     */
    public static String encodeImageToBase64String(String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            return encode(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取 Uri 指向的图片（相册、相机）并编码为 Base64 字符串（不换行）；读取失败返回空串
     */
    public static String encodeImageToBase64String(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return encode(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String encode(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // Every 3 input bytes become 4 characters, so a 3000-byte image gives 4000 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
