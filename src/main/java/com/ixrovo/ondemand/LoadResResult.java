package com.ixrovo.ondemand;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: LoadResResult
 * Description: 下载资源返回数据
 */
public class LoadResResult {
}
