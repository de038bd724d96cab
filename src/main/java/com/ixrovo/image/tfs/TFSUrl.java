/*
 * Formats a key, width, height, suffix and optional extension into the parts of a signed image
 * URL. buildPath gives the key followed by "/", buildFileName gives key_WxH plus the suffix and
 * any extension, and buildQueryString adds an expiry time and a signature. The Builder sets key,
 * suffix and extension but has no width or height setter, so those stay 0 unless the public fields
 * are assigned. buildUrl joins all the parts after a fixed host and the default key.
 */
package com.ixrovo.image.tfs;

import java.util.Locale;

public class TFSUrl {

    public String key;
    public String extension;
    public int width;
    public int height;
    public String suffix;

    public String queryFormat = "ts=%1$s&sign=%2$s";
    /**
     * Arguments are key, width, height and suffix, in that order; key "k", size 0 by 0 and suffix
     * "c" give "k_0x0c".
     */
    public String pathFormat = "%1$s_%2$sx%3$s%4$s";


    private TFSUrl(Builder builder){
        this.key = builder.key;
        this.suffix = builder.suffix;
        this.extension = builder.extension;
        this.width = builder.width;
        this.height = builder.height;
    }

    public String buildQueryString(){
        // Expiry is now, in seconds, plus 86400 (one day); at 1,000,000 s it is 1,086,400. Each
        // call computes a fresh value.
        long time = (System.currentTimeMillis() / 1000) + 3600*24;
        // The key is not among the arguments, so the signature depends only on the fixed scope and
        // the time.
        String sign = CryptoUtil.encryptPath("tfs",null,time);
        return String.format(queryFormat,time,sign);
    }

    public String buildPath(){
        // When suffix is null it is set to "g" on the object, and later buildFileName calls see
        // that value; the path itself uses only the key.
        if(suffix==null){
            suffix = "g";
        }
        String path = key + "/";
        return path;
    }

    public String buildFileName(){
        if(suffix==null){
            suffix = "g";
        }
        String fileName = String.format(Locale.CHINESE,pathFormat,key,width,height,suffix);
        if(extension!=null){
            fileName = fileName + "." + extension;
        }
        return fileName;
    }

    /**
     * Built from newBuilder's defaults (key getcas, suffix c, size 0), the part after the host
     * reads getcas/getcas/getcas_0x0c?ts=…&sign=….
     */
    public String buildUrl(){
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://images.example/").append(TFSUrlBuilderWrapper.getDefaultKey()).append("/");
        urlBuilder.append(buildPath());
        urlBuilder.append(buildFileName());
        urlBuilder.append("?");
        urlBuilder.append(buildQueryString());
        return urlBuilder.toString();
    }

    public static final class Builder {
        public String key;
        public String extension;
        public int width;
        public int height;
        public String suffix;

        public Builder() {

        }

        public Builder setKey(String key){
            this.key = key;
            return this;
        }

        public Builder setSuffix(String suffix){
            this.suffix = suffix;
            return this;
        }

        public Builder setExtension(String extension){
            this.extension = extension;
            return this;
        }

        public TFSUrl build(){

            return new TFSUrl(this);
        }
    }
}
