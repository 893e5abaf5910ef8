/*
 * Result callback for a check-in food request. It casts the response to NormalResponse and tests
 * for the OK code, but both outcomes leave the screen unchanged.
 */
package com.prisafen.health;

import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;

    class ResultCallback implements ResultListener {

        final CheckInFoodActivity activity;
        ResultCallback(CheckInFoodActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(BaseResponse response) {
            if (((NormalResponse) response).getResultCode() == BaseResponse.ResultCode.OK) {
            }
        }
    }
