package com.ixrovo.ondemand.snatch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Package: com.ixrovo.ondemand.snatch
 * ClassName: ResInfoArrayResp
 * Description: 资源信息列表
 */
public class ResInfoArrayResp implements Serializable {
    // Gson 按键 "a" 解析和输出该字段
    @SerializedName("a")
    public List<ResInfoResp> resInfoList;
}
