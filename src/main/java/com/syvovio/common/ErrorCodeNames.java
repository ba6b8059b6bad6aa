/*
 * Turns a numeric status code into the name of its constant, for logs or messages; any code not
 * listed maps to "other".
 */
package com.syvovio.common;

public class ErrorCodeNames {

    /**
     * Matching is exact on the hex value: 0x2006 (8198) returns CH_ERROR_INPUT, while decimal 2006
     * returns "other".
     */
    public static String getErrorName(int errCode)
    {
        // The empty value is never returned, because the default branch assigns "other".
        String errName = "";
        // Codes are grouped by their high hex digits: 0x1007 to 0x1008, 0x2000 to 0x2010, 0x3200
        // to 0x3211 for encryption and 0x3300 to 0x3341 for RSA.
        switch(errCode)
        {
            case 0x0:
                errName = "SUCCESS";
                break;
            case 0x1007:
                errName = "CH_CSDK_DATA_CHANGE";
                break;
            case 0x1008:
                errName = "SHA256_ERROR";
                break;
            case 0x2000:
                errName = "CH_ERROR_ACTIVATE";
                break;
            case 0x2001:
                errName = "CH_ERROR_NETWORK";
                break;
            case 0x2002:
                errName = "CH_ERROR_JSON";
                break;
            case 0x2003:
                errName = "CH_ERROR_LIBS";
                break;
            case 0x2004:
                errName = "CH_ERROR_PUB";
                break;
            case 0x2005:
                errName = "CH_ERROR_CER";
                break;
            case 0x2006:
                errName = "CH_ERROR_INPUT";
                break;
            case 0x2007:
                errName = "CH_ERROR_GET";
                break;
            case 0x2008:
                errName = "CH_ERROR_AUTH";
                break;
            case 0x2009:
                errName = "CH_ERROR_NET";
                break;
            // 0x2010 is 8208, not the value after 0x2009 (8201), so 0x200A to 0x200F have no entry
            // and give "other".
            case 0x2010:
                errName = "CH_ERROR_MSG_NULL";
                break;
            // Encrypt and decrypt codes jump from 0x3204 to 0x3210, so 0x3205 to 0x320F give
            // "other".
            case 0x3200:
                errName = "CH_ERROR_HEADER";
                break;
            case 0x3201:
                errName = "CH_ENCRYPT_KEY_ERROR";
                break;
            case 0x3202:
                errName = "CH_ENCRYPT_FAIL";
                break;
            case 0x3203:
                errName = "CH_DECRYPT_KEY_ERROR";
                break;
            case 0x3204:
                errName = "CH_DECRYPT_FAIL";
                break;
            case 0x3210:
                errName = "CH_ENCRYPT_INPUT_ERROR";
                break;
            case 0x3211:
                errName = "CH_DECRYPT_INPUT_ERROR";
                break;
            case 0x3300:
                errName = "CH_RSA_ERROR_HEADER";
                break;
            case 0x3301:
                errName = "CH_RSA_PUB_KEY_ERROR";
                break;
            case 0x3302:
                errName = "CH_RSA_PRIVATE_KEY_ERROR";
                break;
            case 0x3303:
                errName = "CH_RSA_SIGN_FAIL";
                break;
            case 0x3304:
                errName = "CH_RSA_VERIFY_FAIL";
                break;
            case 0x3310:
                errName = "CH_RSA_SIGN_INPUT_ERROR";
                break;
            case 0x3311:
                errName = "CH_RSA_VERIFY_INPUT_ERROR";
                break;
            // Codes 0x3312 to 0x333F have no entry.
            case 0x3340:
                errName = "CH_RSA_DATA_HASH_ERROR";
                break;
            case 0x3341:
                errName = "CH_RSA_VERIFY_UNKNOWN_ERROR";
                break;
            // Also covers zero-free gaps, negative codes and anything above 0x3341.
            default:
                errName = "other";
        }
        return errName;
    }

}
