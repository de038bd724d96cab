package com.ixrovo.sharemodule.entity;

/**
 * wechat mini program info
 *
 */
public class WXMiniProgramInfo {
}
