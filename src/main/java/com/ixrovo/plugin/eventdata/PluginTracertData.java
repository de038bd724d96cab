/*
 * Holds a trace name and its items for reporting.
 */
package com.ixrovo.plugin.eventdata;

import java.util.List;

//上传数据接口
public class PluginTracertData{
    public List<String> traceItems;

    public String traceName;

    @Override
    public String toString() {
        // Items are joined with commas and the trailing comma removed, so items a and b print as
        // [a,b], and a null or empty list prints as [].
        StringBuilder sb = new StringBuilder();
        if (traceItems != null) {
            for (String item : traceItems) {
                sb.append(item).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return "PluginTracertData{" +
                "traceItems=[" + sb.toString() + "]" +
                ", traceName='" + traceName + '\'' +
                '}';
    }
}
