package com.dralelia.model.encode;

/**
 * Token signing ("encryption") rule; same interface as com.branevan.trafficlibrary.utils.CAVPManager.
 */
public interface CAVPManager {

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
