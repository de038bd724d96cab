/*
 * Lazily creates one shared instance whose toPath returns the last path segment of a URL, after
 * dropping any query and one trailing slash.
 */
package com.ixrovo.image.tfs;

import android.text.TextUtils;

public class TFSToPathManager {

    public static TFSToPathManager instance;

    public static TFSToPathManager getInstance() {
        if(instance == null){
            synchronized (TFSToPathManager.class){
                if(instance == null && instance==null){
                    instance = new TFSToPathManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: "img/a/b.jpg?t=1" becomes "img/a/b.jpg" and then "b.jpg"; "img/a/" becomes "img/a"
     * and then "a". Input without any "/" gives "", as does null or empty input.
     */
    public String toPath(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        try {
            String result = "";
            if(url.contains("?")){//包含query
                int index = url.indexOf("?");
                url = url.substring(0,index);//去除query部分

            }
            //以"/"结尾
            if(url.endsWith("/")){
                url = url.substring(0,url.length()-1);//去除最后的"/"
            }
            //取值
            if(url.contains("/")){
                int start = url.lastIndexOf("/");
                result = url.substring(start + 1);
            }

            return result;
        }catch (Exception e){
            return "";
        }
    }
}
