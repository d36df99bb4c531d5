package com.branevan.trafficlibrary.utils;

public interface CAVPManager {

    /**
     * 盐值
     */
    public static String strFinal = "SIGN_SALT_PLACEHOLDER";

    /**
     * 加密算法
     */
    public String encryptionAlgorithm(String strParams);
    /**
     * Md5 加密
     */
    public String md5Encryption(String strParams);

    /**
     * 加密规则
     */
    public String randStrEvaluation(String strData);
}
