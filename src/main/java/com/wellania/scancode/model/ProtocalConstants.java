/*
 * Collects the scheme prefix and the relative API paths, plus the numeric user-role codes. Each
 * path starts with /api/v1 and carries no host, so a full address needs URL_PROTOCAL and a host
 * placed in front of the path.
 */
package com.wellania.scancode.model;

/**
 * 协议字段变量集合类
 */
public class ProtocalConstants {
    /// 协议头
    public static final String URL_PROTOCAL = "https://";
    public static final String CODE_FORMAT = "/api/v1/codeFormat";
    /// 登录
    public static final String CHECK_AUTH = "/api/v1/checkAuth";
    /// 登录
    public static final String LOGIN = "/api/v1/login";

    /// 登出
    public static final String LOGOUT = "/api/v1/logout";


    /// 床位—条码列表
    public static final String DEVICE_CODE_MAP = "/api/v1/deviceCodeMap";

    /// 设备列表
    public static final String DEVICE_LIST = "/api/v1/deviceList";

    /// 设备
    public static final String DEVICE = "/api/v1/device";

    /// 处方信息
    public static final String PRESCRIPTION_QUERY = "/api/v1/prescription";

    /// 患者信息查询
    public static final String PATIENT_QUERY = "/api/v1/patient";
    /// 条码绑定
    public static final String PATIENT_BIND = "/api/v1/patientBind";

    /// 床位（逻辑-物理设备）绑定
    public static final String BED_INFO_BIND = "/api/v1/bedinfoBind";

    /// 重力泵参数查询
    public static final String GRAVITY_INFUSION_QUERY = "/api/v1/GravityInfusionOptions";

    /// 重力泵参数提交
    public static final String GRAVITY_INFUSION_SUBMIT = "/api/v1/GravityInfusionCfg";


    // region 用户角色

    public final static int UserRoleType_Admin = 1;
    /**
     * Role codes are plain ints, 1 for admin and 2 for nurse, and no other role value is defined
     * here.
     */
    public final static int UserRoleType_Nurse = 2;

    //endregion
}
