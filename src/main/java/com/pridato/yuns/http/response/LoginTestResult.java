/*
 * Result for the test API. Its status comes from BaseTestResult's result, error_code and
 * error_desc rather than from ok, code and message.
 */
package com.pridato.yuns.http.response;

public class LoginTestResult extends BaseTestResult {

    public String userId;
    public String roleId;

    public String x_token;

    @Override
    public String toString() {
        return "LoginTestResult{" +
                "userId=" + userId +
                ", roleId=" + roleId +
                ", x-auth-token=" + x_token +
                '}';
    }

}
