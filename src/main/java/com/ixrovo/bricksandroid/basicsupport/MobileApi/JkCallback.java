package com.ixrovo.bricksandroid.basicsupport.MobileApi;

/**
 * Result of an API call: onRawResponse sees the whole reply first (true = consumed), otherwise
 * onComplete gets the code and the reply's first content object.
 */
public interface JkCallback<T> {
    void onComplete(int code, T content);

    default boolean onRawResponse(JkResponse response) {
        return false;
    }
}
