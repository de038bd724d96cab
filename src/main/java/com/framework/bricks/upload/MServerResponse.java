/*
 * A plain data holder for a server reply: a code, an error string, and a nested Content record
 * with ids, types, a creation time and message fields.
 */
package com.framework.bricks.upload;

public class MServerResponse implements IResponse {
    public int code;

    public Content content;

    public String error;


    public static class Content{

    public String attachContent;

    public String content;

    public String file;

    public long fromId;

    public long gmtCreate;

    public long groupId;

    public long id;

    public int subType;

    public long toId;

    public int type;

    }

}
