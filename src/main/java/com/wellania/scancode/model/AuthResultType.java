/*
 * Authentication outcomes with numeric ids 0 to 4, plus a lookup from an id back to its constant.
 */
package com.wellania.scancode.model;

public enum AuthResultType {
    AUTH_RESULT_TYPE_UNKNOW(0),
    AUTH_RESULT_TYPE_SUCCESS(1), //用户验证成功
    AUTH_RESULT_TYPE_USERNOTEXIST(2), //用户不存在
    AUTH_RESULT_TYPE_PWDERROR(3), //密码错误
    AUTH_RESULT_TYPE_MaxRetryTimesError(4), //超过最大重试次数
    ;

    private Integer mId;

    private AuthResultType(Integer id) {
        this.mId = id;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        mId = id;
    }

    /**
     * Scans values() in order; an unmatched id such as 7, or null, yields AUTH_RESULT_TYPE_UNKNOW.
     * This overloads, and does not replace, the enum's built-in valueOf(String).
     */
    public static AuthResultType valueOf(Integer id) {
        for (AuthResultType type : AuthResultType.values()) {
            if (type.getId() == id)
                return type;
        }
        return AUTH_RESULT_TYPE_UNKNOW;
    }
}
