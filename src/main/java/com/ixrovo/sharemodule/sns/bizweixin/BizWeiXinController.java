/*
 * Declares an empty public class that has no members.
 */
package com.ixrovo.sharemodule.sns.bizweixin;

public class BizWeiXinController  {
}
