// Stand-in for OkGo's com.lzy.okgo.model.HttpParams (OkGo is not served here): the form fields and
// files of one request, read by cn.ralvefen.commonlibrary.http.protocol.HttpProtocol.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    /** 普通表单字段 */
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /** 文件字段（有文件时以 multipart 提交） */
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        urlParamsMap.put(key, Collections.singletonList(value));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        List<File> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        // Clearing first keeps at most one file per key in this stub, whereas OkGo's HttpParams
        // appends each file added under a key and wraps it with a file name and content type.
        files.clear();
        files.add(file);
    }

    public boolean hasFile() {
        return !fileParamsMap.isEmpty();
    }
}
