/*
 * Holds one upload record: an info-type key, the recorded value, a user type, and a count that the
 * constructors leave at 0.
 */
package com.ixrovo.support.uploadcount;

public class UploadCountEntity {

    public String key;
    public String value;
    public String userType;
    public int count;

    public UploadCountEntity(String key, String value, String userType) {
        this.key = key;
        this.value = value;
        this.userType = userType;
    }

    public UploadCountEntity() {
    }

    public void setCount(int count) {
        this.count = count;
    }
}
