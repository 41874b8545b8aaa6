package com.alnetra.lezhuan.app;

/**
 * <pre>
 *     desc  : 全局配置信息
 * </pre>
 */

public class ApiConstant {

/** --------------------------- 服务器地址接口 ------------------------------*/
    public static final String BASE_SERVER_URL = "https://app.appserver.example";

}
