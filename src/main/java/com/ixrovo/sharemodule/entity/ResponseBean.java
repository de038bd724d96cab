/*
 * Empty class with no fields or methods.
 */
package com.ixrovo.sharemodule.entity;

public class ResponseBean {

}
