/*
 * Signs a string in three steps. It first hashes the input with Utils.MD532H. It then overwrites
 * 16 randomly chosen positions of that digest with characters from a second digest, appending one
 * key character per chosen position. The three interface methods chain in that order, and each
 * calls the next through the singleton.
 */
package com.dralelia.model.encode;

import com.dralelia.control.util.Utils;

/**
 * 编码组合
 */
public class CAVPHandler implements CAVPManager {

    public static CAVPManager cavpManager;


    private CAVPHandler() {

    }

    public static CAVPHandler getInstance() {

        // Created on first call and reused afterwards; it is stored in the interface-typed field
        // and cast back.
        if (cavpManager == null) {
            cavpManager = new CAVPHandler();
        }
        return (CAVPHandler) cavpManager;
    }

    /**
     * 需要编码的数据
     */
    @Override
    public String encryptionAlgorithm(String data) {

        // Null or empty input returns an empty string without hashing.
        if (null == data || data.equals(""))
            return "";

        String md = getInstance().md5Encryption(data);

        return md;
    }

    /**
     * 对匀和过后的数据执行MD5加密 将md5加密过后的数据传给（随机因子选择）
     */
    @Override
    public String md5Encryption(String data) {

        String md5Data = Utils.MD532H(data);

        String cavp = getInstance().randStrEvaluation(md5Data);

        return cavp;
    }

    /**
     * 对参数进行随机存取
     */
    @Override
    public String randStrEvaluation(String data) {

        String randData = Utils.MD532H("SIGN_SALT_PLACEHOLDER");
        StringBuffer stringBuffer = new StringBuffer();

        // Each index is 0 to 31 and may repeat, so fewer than 16 distinct positions may change.
        // data must be at least 32 characters long.
        for (int i = 0; i < 16; i++) {
            int index = (int) (Math.random() * 32);
            char[] chars = data.toCharArray(); //转换成char型数组
            chars[index] = randData.charAt(index);
            data = new String(chars);
            // Example: index 10 overwrites data[10] with randData[10] and appends strKey[10],
            // which is 'A'. With a 32-character digest the result is 48 characters.
            stringBuffer.append(strKey.charAt(index));
        }

        String cavp = data + stringBuffer.toString();

        return cavp;
    }

    private final String strKey = "0123456789ABCDEFGHIJKLMNOPQRSTUV"; //下标 0 - 31 / 32位
}
