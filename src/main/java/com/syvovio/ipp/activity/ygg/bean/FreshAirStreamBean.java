/*
 * Holds one snapshot of a device's reported attributes as plain fields: an int onLine and a long
 * run of String fields, each with one getter and setter pair that reads or writes it directly.
 * Every value stays a raw string, so any numeric parsing is left to whoever reads it, and a code
 * absent from the report leaves its field null. The write calls in FreshAirHttpDataProvider send
 * four of these codes, e0100, e0101, e0103 and e0149, as their attribute names.
 */
package com.syvovio.ipp.activity.ygg.bean;

import java.io.Serializable;

/**
 * 设备上报的属性值，字段名为属性编码
 */
public class FreshAirStreamBean implements Serializable {

    /**
     * Being an int, onLine reads 0 both when it is reported as 0 and when it is missing from the
     * report, so the two cases cannot be told apart.
     */
    private int onLine;
    /**
     * String fields default to null, so each getter below returns null for any code that has not
     * been set.
     */
    private String e0002;
    private String e0003;
    private String e0004;
    private String e0005;
    private String e0006;

    /**
     * e0100 is the attribute code that PowerOnOff sends, with its string value passed through
     * unchanged.
     */
    private String e0100;
    /**
     * e0101 is the attribute code SetFreshAirModel sends; its Integer value is sent as a decimal
     * string, so 3 arrives as "3".
     */
    private String e0101;
    private String e0102;
    /**
     * e0103 is the attribute code SetOperationModel sends.
     */
    private String e0103;
    private String e0104;
    private String e0109;
    private String e0112;
    private String e0115;

    /**
     * Codes with hex letters keep that exact case in the field name, e011A and not e011a; a mapper
     * that binds by field name would miss a key written in another case.
     */
    private String e011A;
    private String e011D;
    private String e0122;
    private String e0126;

    private String e012B;
    private String e012C;

    private String e0130;


    private String e0139;
    private String e0140;
    private String e0141;
    private String e0142;
    private String e0143;
    private String e0144;

    private String e0145;
    private String e0146;
    private String e0147;
    private String e0148;
    /**
     * e0149 is the attribute code SetScene sends.
     */
    private String e0149;
    private String e0150;
    /**
     * rangpersent is the one name here that is not an attribute code; its accessor pair sits
     * between those of e0150 and e0152.
     */
    private String rangpersent;
    private String e0152;
    private String e0153;
    private String e0166;
    private String e0167;
    private String e0168;
    private String e0169;

    public int getOnLine() {
        return onLine;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    /**
     * Getters return the stored reference as is, and setters replace it with no validation, so an
     * empty string or any other text is accepted.
     */
    public String getE0002() {
        return e0002;
    }

    public void setE0002(String e0002) {
        this.e0002 = e0002;
    }

    public String getE0003() {
        return e0003;
    }

    public void setE0003(String e0003) {
        this.e0003 = e0003;
    }

    public String getE0004() {
        return e0004;
    }

    public void setE0004(String e0004) {
        this.e0004 = e0004;
    }

    public String getE0005() {
        return e0005;
    }

    public void setE0005(String e0005) {
        this.e0005 = e0005;
    }

    public String getE0006() {
        return e0006;
    }

    public void setE0006(String e0006) {
        this.e0006 = e0006;
    }

    /**
     * The e0007 accessors use a field declared further down; Java resolves fields by name across
     * the whole class, so declaration order has no effect.
     */
    public String getE0007() {
        return e0007;
    }

    public void setE0007(String e0007) {
        this.e0007 = e0007;
    }

    private String e0007;

    public String getE0100() {
        return e0100;
    }

    public void setE0100(String e0100) {
        this.e0100 = e0100;
    }

    public String getE0101() {
        return e0101;
    }

    public void setE0101(String e0101) {
        this.e0101 = e0101;
    }

    public String getE0102() {
        return e0102;
    }

    public void setE0102(String e0102) {
        this.e0102 = e0102;
    }

    public String getE0103() {
        return e0103;
    }

    public void setE0103(String e0103) {
        this.e0103 = e0103;
    }

    public String getE0104() {
        return e0104;
    }

    public void setE0104(String e0104) {
        this.e0104 = e0104;
    }

    public String getE0109() {
        return e0109;
    }

    public void setE0109(String e0109) {
        this.e0109 = e0109;
    }

    public String getE0112() {
        return e0112;
    }

    public void setE0112(String e0112) {
        this.e0112 = e0112;
    }

    public String getE0115() {
        return e0115;
    }

    public void setE0115(String e0115) {
        this.e0115 = e0115;
    }

    public String getE011A() {
        return e011A;
    }

    public void setE011A(String e011A) {
        this.e011A = e011A;
    }

    public String getE0122() {
        return e0122;
    }

    public void setE0122(String e0122) {
        this.e0122 = e0122;
    }

    public String getE0126() {
        return e0126;
    }

    public void setE0126(String e0126) {
        this.e0126 = e0126;
    }

    public String getE012B() {
        return e012B;
    }

    public void setE012B(String e012B) {
        this.e012B = e012B;
    }

    public String getE012C() {
        return e012C;
    }

    public void setE012C(String e012C) {
        this.e012C = e012C;
    }

    public String getE0139() {
        return e0139;
    }

    public void setE0139(String e0139) {
        this.e0139 = e0139;
    }

    public String getE0140() {
        return e0140;
    }

    public void setE0140(String e0140) {
        this.e0140 = e0140;
    }

    public String getE0141() {
        return e0141;
    }

    public void setE0141(String e0141) {
        this.e0141 = e0141;
    }

    public String getE0142() {
        return e0142;
    }

    public void setE0142(String e0142) {
        this.e0142 = e0142;
    }

    public String getE0143() {
        return e0143;
    }

    public void setE0143(String e0143) {
        this.e0143 = e0143;
    }

    public String getE0144() {
        return e0144;
    }

    public void setE0144(String e0144) {
        this.e0144 = e0144;
    }

    public String getE0145() {
        return e0145;
    }

    public void setE0145(String e0145) {
        this.e0145 = e0145;
    }

    public String getE0146() {
        return e0146;
    }

    public void setE0146(String e0146) {
        this.e0146 = e0146;
    }

    public String getE0147() {
        return e0147;
    }

    public void setE0147(String e0147) {
        this.e0147 = e0147;
    }

    public String getE0148() {
        return e0148;
    }

    public void setE0148(String e0148) {
        this.e0148 = e0148;
    }

    public String getE0149() {
        return e0149;
    }

    public void setE0149(String e0149) {
        this.e0149 = e0149;
    }

    public String getE0150() {
        return e0150;
    }

    public void setE0150(String e0150) {
        this.e0150 = e0150;
    }

    public String getRangpersent() {
        return rangpersent;
    }

    public void setRangpersent(String rangpersent) {
        this.rangpersent = rangpersent;
    }

    public String getE0152() {
        return e0152;
    }

    public void setE0152(String e0152) {
        this.e0152 = e0152;
    }

    public String getE0153() {
        return e0153;
    }

    public void setE0153(String e0153) {
        this.e0153 = e0153;
    }

    public String getE0166() {
        return e0166;
    }

    public void setE0166(String e0166) {
        this.e0166 = e0166;
    }

    public String getE0167() {
        return e0167;
    }

    public void setE0167(String e0167) {
        this.e0167 = e0167;
    }

    public String getE0168() {
        return e0168;
    }

    public void setE0168(String e0168) {
        this.e0168 = e0168;
    }

    public String getE0169() {
        return e0169;
    }

    public void setE0169(String e0169) {
        this.e0169 = e0169;
    }

    /**
     * Accessors for e011D and e0130 sit at the end rather than beside their fields; this placement
     * changes nothing for callers or for serialization.
     */
    public String getE011D() {
        return e011D;
    }

    public void setE011D(String e011D) {
        this.e011D = e011D;
    }

    public String getE0130() {
        return e0130;
    }

    public void setE0130(String e0130) {
        this.e0130 = e0130;
    }
}
