/*
 * Holds an API name and a map of string parameters for one call. Builder methods return the
 * builder so calls chain. build() hands the builder to the private constructor, which reads its
 * fields through the static getters.
 */
package com.pingan.api.request;

import java.util.HashMap;
import java.util.Map;

public class Request {

    public String apiName;
    public Map<String, String> params;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Request{");
        sb.append("apiName='").append(apiName).append('\'');
        sb.append(", params=").append(params);
        sb.append('}');
        return sb.toString();
    }

    private Request(Builder builder) {
        this.apiName = Builder.getApiName(builder);
        // The builder's own map is assigned, not a copy, so params added to the builder after
        // build() also show up in this request.
        this.params = Builder.getParams(builder);
        Builder.getTag(builder);
    }

    public static final class Builder {

        public String apiName;
        public String tag; // 类似tag，无用
        public Map<String, String> params = new HashMap<>();

        public static String getApiName(Builder builder) {
            return builder.apiName;
        }

        public static Map getParams(Builder builder) {
            return builder.params;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Request build() {
            return new Request(this);
        }

        /**
         * A repeated key replaces the earlier value, as with any HashMap put.
         */
        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Copies every entry of the given map and overwrites existing keys; a null map is ignored.
         * For example, {a=1} followed by addParams({a=2, b=3}) gives {a=2, b=3}.
         */
        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                for (String key : params.keySet()) {
                    this.params.put(key, params.get(key));
                }
            }

            return this;
        }
    }
}
