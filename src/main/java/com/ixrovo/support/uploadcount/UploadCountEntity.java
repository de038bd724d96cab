package com.ixrovo.support.uploadcount;

public class UploadCountEntity {

    public UploadCountEntity(String key, String value, String userType) {
    }

    public UploadCountEntity() {
    }

    public void setCount(int count) {
    }
}
