/*
 * Lazily created singleton controller that runs account HTTP calls as bridge tasks. changePhone
 * wraps an HttpRequestTask that asks the data provider to change the phone number and parses the
 * reply into a BaseResult. It reports HTTP_REQUEST_SUCCESS only when the result code equals
 * RESPONSE_SUCCESS.
 */
package com.syvovio.ipp.activity.account;

import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;

/**
 * 用户业务控制层
 */
public class AccountControl extends BaseController implements SystemConfig {
    private static AccountControl accountControl;

    public static AccountControl getInstance() {
        if (accountControl == null)
            accountControl = new AccountControl();
        return accountControl;
    }

    /**
     * 修改用户手机号
     */
    public void changePhone(int request, final String newPhone,
                            final String oldPhone) {
        // The task is tagged "changePhone" and passed the current time in milliseconds.
        runBridgeTask(new HttpRequestTask(request) {

            @Override
            public void request() throws StatusCodeException, Exception {
                String response = HttpDataProvider.getInstance().changePhone(
                        newPhone, oldPhone);
                BaseResult result = JsonUtil.fromJson(response, BaseResult.class);
                // Both a reply that does not parse to a result and any other code take the error
                // path.
                if (result != null
                        && HttpConfigs.RESPONSE_SUCCESS.equals(result.getCode())) {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else {
                    sendErrorMessage();
                }
            }
        }, "changePhone", System.currentTimeMillis());
    }

}
