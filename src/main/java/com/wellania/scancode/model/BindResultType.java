/*
 * Bind outcomes, each tied to a numeric id from 0 to 12; valueOf maps an id back to its constant.
 */
package com.wellania.scancode.model;

public enum BindResultType {
    BIND_RESULT_TYPE_UNKNOW(0),
    BIND_RESULT_TYPE_SUCCESS(1),
    BIND_RESULT_TYPE_FAILURE (2),
    BIND_RESULT_TYPE_NOT_SUPPORT_SYN_PATIENT_INFO (3),
    BIND_RESULT_TYPE_DEVICE_OFFLINE(4), // 设备离线
    BIND_RESULT_TYPE_NO_PATIENT(5),//无患者信息
    BIND_RESULT_TYPE_PATIENT_ID_NOT_MATCH(6),//PatientID不一致
    BIND_RESULT_TYPE_NO_PRESCRIPTION(7),//无输液信息
    BIND_RESULT_TYPE_PRESCRIPTION_NOT_MATCH(8),//数据不一致
    BIND_RESULT_TYPE_INTRANSFER(9),//转床中
    BIND_RESULT_TYPE_OVERTIME(10),//查询有效期内无反馈
    BIND_RESULT_TYPE_BUSY(11),//设备忙,无法更新
    BIND_RESULT_TYPE_INVALIDPATIENTINFO(12);

    private Integer mId;

    private BindResultType(Integer id) {
        this.mId = id;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        mId = id;
    }

    /**
     * Linear scan of values(); an id with no match, such as 13 or null, returns
     * BIND_RESULT_TYPE_UNKNOW instead of throwing.
     */
    public static BindResultType valueOf(Integer id) {
        for (BindResultType type : BindResultType.values()) {
            if (type.getId() == id)
                return type;
        }
        return BIND_RESULT_TYPE_UNKNOW;
    }
}
