/*
 * Static helpers for hex text, fixed-width integer bytes and array slicing. MQTTManager.publish
 * uses longToByteArray and toUnsignedLong to build frame fields, and the receiver uses subBytes
 * and bytetoObject to read them back, with both directions putting the lowest byte first.
 */
package com.syvovio.ipp.mqttmanager;

import java.nio.ByteBuffer;

public class Utils {
    private static final  String TAG="Utils";
    private static ByteBuffer buffer = ByteBuffer.allocate(8);
    /**
     * Returns null for null or empty input, and otherwise two lowercase digits per byte: {0x0A,
     * 0xFF} gives 0aff.
     */
    public static String bytes2Hex(byte[] bts) {
        if (bts == null || bts.length == 0) {
            return null;
        }
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }


    /**
     * 说明：将字符串转换成十六进制
     */
    public static String stringToHexString(String str)
    {
        // Pads each char code only up to two digits, so chars above 0xFF add three or four digits
        // and the output is not fixed width; "A" gives 41.
        String strHex = "";
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            String strTemp = Integer.toHexString(c);
            if (strTemp.length() == 1) {
                strTemp = "0" + strTemp;
            }
            strHex = strHex + strTemp;
        }
        return strHex;
    }


    public static String hexStringToString(String hexStr){
        if (hexStr==null||hexStr.equals("")){
            return null;
        }
        // Spaces are removed first, an odd trailing digit is dropped by the halving, and a pair
        // that fails to parse leaves a zero byte.
        hexStr=hexStr.replace(" ", "");
        byte[] baKeyword = new byte[hexStr.length()/2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If GBK decoding throws, the method returns the hex text with its spaces removed.
        String result=hexStr;
        try{
            result=new String(baKeyword, "gbk");
            new String();
        }catch(Exception e1){
            e1.printStackTrace();
        }
        return result;
    }

    public static byte[] hexStrToByteArray(String str) {
        if (str==null||str.equals("")){
            return null;
        }
        //判断字符串的长度，16进制字符串的长度一定要能被2整数
        if (str.length() % 2 != 0) {
            return null;
        }

        //16进制字符串转成大写，因为是用"0123456789ABCDEF"字符串去查找字符用的indexOf方法是区分大小写的。[a-z]是被排在[A-Z]字符的后面。
        str = str.toUpperCase();

        //计算出16进制字符串转换成byte[]数组的长度。若写成：byte[] result = new byte[str.length()]; 将转换不了。
        int len = str.length() / 2;
        byte[] result = new byte[len];

        char[] chars = str.toCharArray();
        char c0, c1;

        for (int i = 0; i < len; i++) {
            c0 = chars[2 * i];
            c1 = chars[2 * i + 1];
            // Each pair packs the high nibble, then the low one: "1F" gives 1<<4 | 15 = 31.
            result[i] = (byte) ((charToByte(c0) << 4) | charToByte(c1));
        }

        return result;
    }
    /**
     * 方法说明：将单个字符转成byte.
     *
     * @param c
     * @return:
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 方法说明：将字节数组byte []转化成十六进制的字符串表示.
     *
     * @param bytes
     * @return:
     */
    public static String byteArrayToHexStr(byte[] bytes) {
        String result = "";
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result += hex.toUpperCase();
        }
        return result;
    }

    /**
     * int4 byte cat 大端模式
     */
    public static byte[] intToByte4(int i) {

        byte[] targets = new byte[4];
        // 0x01020304 gives {1, 2, 3, 4}, since each byte cast keeps only the low 8 bits of its
        // shift.
        targets[0] = (byte) (i >> 24);
        targets[1] = (byte) (i >> 16);
        targets[2] = (byte) (i >> 8);
        targets[3] = (byte) (i & 0xFF);
        return targets;
    }

    /**
     * int4 转换为1个字节取低8位
     */
    public static byte[] intToByte1(int i) {

        byte[] targets = new byte[1];

        targets[0] = (byte) (i & 0xFF);
        return targets;
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        // System.arraycopy throws if begin plus count runs past the end of src, and a negative
        // count throws when the array is created.
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /**
     * Builds a zero-padded binary string of count*8 digits, then fills res[0] from its last 8
     * digits, so the lowest byte comes first: 258 with count 4 gives {2, 1, 0, 0}.
     */
    public static byte[] longToByteArray(Long longValue,int count) {
        //longValue转换成二进制
        String temp=Long.toBinaryString(longValue);
        StringBuffer sb=new StringBuffer(temp);
        if(temp.length()<count*8){
            for (int i=0;i<count*8-temp.length();i++){
                sb.insert(0,"0");
            }
        }
        temp = sb.toString();
        //返回值初始化
        byte res[]=new byte[count];
        double b=0;
        for (int i=res.length;i>0;i--){
            //每次处理8位
            String s1=temp.substring((i-1)*8,(i)*8);
            int number=s1.length()-1;
            while (number>=0){
                // Each set bit adds 2^b, and the compound assignment narrows the running sum to a
                // byte, so a set top bit carries it into the negative byte range.
                res[res.length-i]+=Byte.parseByte(s1.charAt(number)+"")*Math.pow(2,b);
                b++;
                number--;
            }
            b=0;
        }
        return res;
    }

    public static Object bytetoObject(byte[] res){
        StringBuffer sb=new StringBuffer("");
        int len=res.length;//字节长度
        for(Byte b : res){
            // Adding 0x100 forces nine binary digits, and dropping the first leaves exactly eight;
            // inserting each group at the front makes the last byte the most significant.
            String temp=Integer.toBinaryString((b&0xFF)+0x100).substring(1);
            sb.insert(0,temp);//头插法
        }
        // Up to four bytes give an Integer and more give a Long, so {5,0,0,0} gives 5; four bytes
        // whose last byte has its top bit set exceed Integer.MAX_VALUE, and parseInt throws
        // NumberFormatException.
        if(len>4){
            return Long.parseLong(sb.toString(),2);
        }
        return  Integer.parseInt(sb.toString(),2);
    }

    //将int看做无符号数转换成long
    public static long toUnsignedLong(int x) {
        // -1 gives 4294967295, because the mask keeps only the low 32 bits after sign extension.
        return ((long) x) & 0xffffffffL;
    }
}
