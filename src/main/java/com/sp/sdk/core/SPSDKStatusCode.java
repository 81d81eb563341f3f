/*
 * Integer status codes; values are not in sequence, for example FAIL is 404 and LOGINING is 201.
 */
package com.sp.sdk.core;

public interface SPSDKStatusCode {

    int ERROR = 0;
    int SUCCESS = 1;
    int PREPARE = -1;
    int FAIL = 404;
    int CANCEL = 4;
    int FINISH = 5;
    int LOGOUT = 6;
    int PAYING = 7;
    int LOGINING = 201;
    int LOGINBACK = 202;
    int INITURL_SUCCESS = 203;
    int CHANGE_LOGIN= 8;
}
