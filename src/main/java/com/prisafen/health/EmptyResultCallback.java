/*
 * Result listener that receives responses on behalf of a DatabaseHelper and ignores them, since
 * onResult has no body.
 */
package com.prisafen.health;

import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.net.ResultListener;

class EmptyResultCallback implements ResultListener{

    final DatabaseHelper owner;

    EmptyResultCallback(DatabaseHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
    }

}
