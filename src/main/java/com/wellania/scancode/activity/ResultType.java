/*
 * Lists four result states: unknown, success, failed and timeout.
 */
package com.wellania.scancode.activity;

public enum ResultType {
    RESULT_TYPE_UNKNOW,
    RESULT_TYPE_SUCCESS,
    RESULT_TYPE_FAILED,
    RESULT_TYPE_TIMEOUT
}
