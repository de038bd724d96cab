/*
 * Creates an Observable source. On each subscription it sends the stored request through
 * ASyncApiRequest and emits the raw JkResponse once the callback delivers it. The request field
 * must be set before anyone subscribes.
 */
package com.pingan.repository;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public final class JKSyncRequest$6 implements ObservableOnSubscribe<Object> {

    @Override
    public void subscribe(final ObservableEmitter<Object> s) throws Exception {
         ASyncApiRequest.sendRequestWithPolicy(this.request, new JkCallback<JSONObject>() {
            @Override
            public void onComplete(int i, JSONObject jsonObject) {
            }

            @Override
            public boolean onRawResponse(JkResponse jkResponse) {

                // Emits the raw response and then completes, so each subscription yields one item
                // and ends.
                s.onNext(jkResponse);
                s.onComplete();

                return true;
            }
        });
    }

    public JkRequest request;
}
