/*
 * Shared constants and process-wide flags for the security layer: two public keys, an IV, a
 * request parameter name, a certificate serial, an input size limit and the public-key endpoint.
 */
package com.syvovio.common;

import com.syvovio.ipp.http.CloudSetting;

public class IConst {
	public static String IV = "bothareengineers";	//初始向量	
	public static final String PUBLICKEY_ACT = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDqAiWqHwXYxWGU3vMhK+tOfTDP8RkdH6EneWy2V2pM+a1fMLRkMhdOwBavhhw6fMlTbVmjKoh5QVJkL9A2p5s6ASPykKyZ9sKWo3P3jm4Mpvl0C6mQen9TnPSYI3TGuR6dkIrFpohjjr6Ye9SN44hp74aESr2Xe7I7vLaxBGyBpQIDAQAB";
	public static final String PUBLICKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzi4FnxYcThoLDgoNN436xsZ5NkCCvf9H24VvbT7glQ3unjGgD5X/hFTIEfOzrbyIvOQECHaU/yyUy8Zw3X8hxfO+6G1wyQNRRhKtMLG3nB6udYpIeE19B4LrDEGXy8dlBEj+HchyEiiWiJLUHUK9Dc+pioZX2R7794O8cIThIFQIDAQAB";
	public static final String GETPUBLICKEYPARAMNAME="extension";
	public static final String CERTIFICATEENCODE_phone_serialNumber = "168405059570370612391844016773112593311";
	/**
	 * Computed once when the class loads, so a CloudSetting change made afterwards does not alter
	 * this value.
	 */
	public static final String PLATFORMURL = CloudSetting.url("http://authenticate.example:20810/securityVaultd/v1/security/publickey/receive");
	public static final int LIMIT_INPUT = 1700000;
	/**
	 * These are mutable public statics; any code can change them, and every reader sees the
	 * change.
	 */
	public static boolean isFrag = false;
	public static boolean activateFlag = false;
}
