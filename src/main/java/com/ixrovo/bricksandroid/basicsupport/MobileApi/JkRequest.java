/*
 * Describes one API call: the method name, endpoint, params, type, version, flags and start/end
 * times, held in final fields and gathered first by the nested Builder. The Builder's chained
 * setters store values, and build() hands the builder to the private constructor, which reads it
 * through static accessors. When the type was left at -1 and the method name appears in
 * apiMethodList, the type becomes 6; otherwise the builder's value is kept. Alongside these,
 * sequence, sent and body stay mutable and change after construction. getFlags reports 3 whenever
 * flags is not positive.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JkRequest {
    public final String method;
    public final String endpoint;
    /**
     * This is the same map object the builder held, not a copy, so later addParam or addParams
     * calls on that builder also change this request's params.
     */
    public final Map<String, String> params;
    public final int type;
    public final int version;
    public final int flags;
    /**
     * Starts at 0 on every new request and changes only through setSequence.
     */
    public long sequence;
    /**
     * Starts false; markSent sets it true, and nothing shown resets it.
     */
    public boolean sent;
    public final long startTime;
    public final long endTime;

    public Map<String,String> getParams() {
        return params;
    }

    private JkRequest(final Builder builder) {
        this.method = Builder.getMethod(builder);
        this.endpoint = Builder.getEndpoint(builder);
        this.params = Builder.getParams(builder);

        // an unset type (-1) becomes 6 for the listed api methods
        if (Builder.getType(builder) == -1) {
            // The match is exact and case-sensitive, by equals. With the type left at -1,
            // "user.logout" gets type 6 and "user.Logout" keeps -1, while an explicit setType(2)
            // stays 2 even for a listed method.
            if (apiMethodList.contains(method)) {
                this.type = 6;
            } else {
                this.type = Builder.getType(builder);
            }
        } else {
            this.type = Builder.getType(builder);
        }
        this.flags = Builder.getFlags(builder);
        this.version = Builder.getVersion(builder);
        this.sequence = 0;
        this.sent = false;
        String token = Builder.getToken(builder);
        long timeoutMs = Builder.getTimeoutMs(builder);
        this.startTime = Builder.getStartTime(builder);
        this.endTime = Builder.getEndTime(builder);

        // Called on every construction, after all final fields are assigned.
        JkConfigManager.initTime();
    }

    /**
     * The encoded body (form text, or a file path for uploads) as it is sent.
     */
    public byte[] body;

    /**
     * Marks the request as sent: retries still pending stop with -3.
     */
    public void markSent() {
        sent = true;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Connect timeout in milliseconds (with getSequence() > 0).
     */
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    /**
     * Read/write timeout in milliseconds; 0 keeps the client's.
     */
    public long getSequence() {
        return sequence;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The number of attempts: flags when set, else 3.
     */
    public int getFlags() {
        // The builder default of -1 gives 3, as does 0; a flags value of 5 gives 5.
        return flags > 0 ? flags : 3;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSequence(long p0) {
        sequence = p0;
    }

    public void setBody(byte[] p0) {
        body = p0;
    }

    public boolean hasBody() {
        // Passing null to setBody makes this false again.
        return body != null;
    }

    @Override
    public String toString() {
        // Leaves out endpoint, version, flags, times and body; params print in the map's own
        // toString form.
        return "JkRequest{method=" + method + ", type=" + type + ", params=" + params + "}";
    }

    /**
     * This is a fixed-size list from Arrays.asList, so add or remove throws
     * UnsupportedOperationException, while set can replace an entry in place.
     */
    public final static List<String> apiMethodNames = Arrays.asList(
            "resourcecenter.getMainPageModule",
            "h5patch.getPatchPackage",
            "user.logout",
            "sims.getConsultingRecordListForUser",
            "sims.getUserProfile",
            "peppaRemind.getVipRemind",
            "user.getUserInfo",
            "user.registerApnsToken",
            "archerytoken.savePushToken",
            "archery.getNotificationsByActions",
            "archery.submitUsrData",
            "archery.getPushConfig",
            "credit.queryUserCredit",
            "sims.getUserMessageList",
            "diablo.getGroupChatOfflineMessage",
            "trident.getGiftByUserId",
            "diablo.getUserLastMessageId",
            "covergirl.combineGetMensesBasicAndsyncHealthRecordVOs",
            "healthcenter.getUserInfo",
            "healthcenter.saveOrUploadDailySportInfo",
            "actcenter.checkIn",
            "unicorn.queryOrderCount",
            "actcenter.getCurrentAct",
            "healthcenter.getStepAlgorithmParamV2",
            "mine.wealth",
            "octopus.popupQuery",
            "promotion.getUserActivityInfo",
            "trident.getWelcomeBooth",
            "papaver.getVoiceLoginStatus",
            "diablo.getChatHistoryMessageWithDirection",
            "healthcenter.saveOrUpdateBatchPersonalWalkData",
            "headline.getChannelsByRoute",
            "opm.listHomepageElementV3",
            "consultAssist.getDoctorInfoOfMessageList",
            "covergirl.getPersonMensesVO",
            "ubtRecEvent.getEventListForNative"
    );

    /**
     * The constructor checks this field, not apiMethodNames. It starts as the same list object,
     * and assigning another list changes the type-6 rule only for requests built afterwards.
     */
    public static List<String> apiMethodList = apiMethodNames;

    public static final class Builder {
        public String method;

        public String endpoint;

        /**
         * Created once per builder, so every request built from this builder shares this one map.
         */
        public Map<String, String> params = new HashMap<>();

        /**
         * -1 means unset and lets the constructor apply the type-6 rule; likewise, flags left at
         * -1 makes getFlags report 3.
         */
        public int type = -1;

        public int version = 1;

        public int flags = -1;

        public long startTime = 0;

        public long endTime = 0;

        public String token;

        public long timeoutMs = 0L;

        public Builder() {
        }

        public static String getMethod(Builder builder) {
            return builder.method;
        }

        public static String getEndpoint(Builder builder) {
            return builder.endpoint;
        }

        public static Map getParams(Builder builder) {
            return builder.params;
        }

        public static int getType(Builder builder) {
            return builder.type;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        public static int getVersion(Builder builder) {
            return builder.version;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }

        public static long getTimeoutMs(Builder builder) {
            return builder.timeoutMs;
        }

        public static long getStartTime(Builder builder) {
            return builder.startTime;
        }

        public static long getEndTime(Builder builder) {
            return builder.endTime;
        }

        /**
         * add parameters to request
         */
        public Builder addParams(Map<String, String> params) {
            // A null map is ignored, and any key already present is overwritten with the new
            // value.
            if (params != null) {
                for (String key : params.keySet()) {
                    this.params.put(key, params.get(key));
                }
            }
            return this;
        }

        public Builder setMethod(String p0) {
            method = p0;
            return this;
        }

        /**
         * Each call yields a new request, but all of them hold this builder's single params map.
         */
        public JkRequest build() {
            return new JkRequest(this);
        }

        public Builder setStartTime(long p0) {
            startTime = p0;
            return this;
        }

        public Builder setVersion(int p0) {
            version = p0;
            return this;
        }

        public Builder addParam(String p0, String p1) {
            params.put(p0, p1);
            return this;
        }

        public Builder setTimeoutMs(long p0) {
            timeoutMs = p0;
            return this;
        }

        public Builder setType(int p0) {
            type = p0;
            return this;
        }
    }
}
