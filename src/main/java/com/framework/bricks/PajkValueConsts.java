/*
 * Holds the USER_SOURCE enum, whose five constants start from NORMAL.
 */
package com.framework.bricks;

public class PajkValueConsts
{
	public static enum USER_SOURCE{
		NORMAL ,
		WEIXIN , 
		QQ,
		WEIBO , 
		YIZHANGTONG
	}
}
