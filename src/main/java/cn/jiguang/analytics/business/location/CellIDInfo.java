/*
 * Declares an empty marker interface with no members, used only as a type.
 */
package cn.jiguang.analytics.business.location;

public interface CellIDInfo {
}
