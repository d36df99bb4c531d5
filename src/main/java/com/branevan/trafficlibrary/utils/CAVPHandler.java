/*
 * Signs a string by hashing it with CommonUtils.MD532H. It then overwrites 16 randomly picked
 * positions with the same positions of the salt's hash, and appends one strKey character per pick
 * to record the position. Every step is dispatched through the lazily created shared instance.
 */
package com.branevan.trafficlibrary.utils;

public class CAVPHandler implements CAVPManager {

    private final String strKey = "0123456789ABCDEFGHIJKLMNOPQRSTUV";

    public static CAVPManager cavpManager;

    private CAVPHandler() {
    }

    public static CAVPManager getInstance() {
        if(cavpManager == null) {
            cavpManager = new CAVPHandler();
        }
        return cavpManager;
    }

    @Override
    public String encryptionAlgorithm(String strParams) {
        String strData = "";
        // Null or empty input returns an empty string without hashing.
        if(strParams != null && !strParams.equals("")) {
            getInstance();
            strData = cavpManager.md5Encryption(strParams);
        }
        return strData;
    }

    @Override
    public String md5Encryption(String strParams) {
        String strMd5 = CommonUtils.MD532H(strParams);
        getInstance();
        return cavpManager.randStrEvaluation(strMd5);
    }

    @Override
    public String randStrEvaluation(String strData) {
        // 盐值的 MD5
        String strFi = CommonUtils.MD532H(CAVPManager.strFinal);
        StringBuffer buffStr = new StringBuffer();
        // Each pass picks r from 0 to 31, so both hashes need at least 32 characters. With r = 12,
        // character 12 comes from the salt hash and strKey appends 'C'. Picks can repeat, and the
        // result is always 16 characters longer than strData.
        for(int i = 0 ; i < 16; i ++) {
            // 产生 0 ~ 31 之间的随机位置
            Double doubleRand = Math.random() * 32;
            // 提取随机位置的字符
            String replaceStr = String.valueOf(strFi.charAt(doubleRand.intValue()));
            // 替换 数值
            char[] strArrays = strData.toCharArray();
            strArrays[doubleRand.intValue()] = replaceStr.charAt(0);
            strData = new String(strArrays);

            // 获取 strKey 目标的指定字符串
            String strCFYstr = String.valueOf(strKey.charAt(doubleRand.intValue()));
            buffStr.append(strCFYstr);
        }
        return strData + buffStr.toString();
    }
}
