package com.ixrovo.bricksandroid.basicsupport.MobileApi;

/**
 * <p>Title:文件网关</p>
 * <p>Description:</p>
 */
public class JkFileGWResult {
}
