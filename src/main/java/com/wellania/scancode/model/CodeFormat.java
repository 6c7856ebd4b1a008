/*
 * Mutable settings holder describing one scanned-code format: a code type, a property and a rule
 * type, an optional prefix and suffix each with a remove flag, a splitter and a sequence number.
 * It only stores values and answers two emptiness checks; no code is parsed here.
 */
package com.wellania.scancode.model;

import org.apache.commons.lang3.StringUtils;

public class CodeFormat {
    private final static String TAG = "CodeFormat";

    /**
     * Has no initializer, so it is 0 until setCodeType is called, like the other int fields.
     */
    private int codeType;

    private int property = 0;

    private int codeRuleType = 0;

    /**
     * String fields start empty rather than null, so a fresh instance reports true for both
     * isSplitEmpty and isSubfixPrefixEmpty.
     */
    private String prefix = "";

    private boolean prefixRemove = false;

    private String suffix = "";

    private boolean suffixRemove = false;

    private String splitter = "";

    private int sequence = 0;

    public int getCodeRuleType() {
        return codeRuleType;
    }

    public int getCodeType() {
        return codeType;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getProperty() {
        return property;
    }

    public int getSequence() {
        return sequence;
    }

    public String getSplitter() {
        return splitter;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isPrefixRemove() {
        return prefixRemove;
    }

    /**
     * True for null or "", so after setSplitter(null) the format counts as having no splitter.
     */
    public boolean isSplitEmpty() {
        return StringUtils.isEmpty(splitter);
    }

    /**
     * True only when both are empty; for example, prefix "A" with suffix "" gives false.
     */
    public boolean isSubfixPrefixEmpty() {
        return StringUtils.isEmpty(prefix) && StringUtils.isEmpty(suffix);
    }

    public boolean isSuffixRemove() {
        return suffixRemove;
    }

    public void setCodeRuleType(int codeRuleType) {
        this.codeRuleType = codeRuleType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setPrefixRemove(boolean prefixRemove) {
        this.prefixRemove = prefixRemove;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSplitter(String splitter) {
        this.splitter = splitter;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setSuffixRemove(boolean suffixRemove) {
        this.suffixRemove = suffixRemove;
    }

    @Override
    public String toString() {
        // Wraps the string fields in single quotes so an empty value shows as ''; a null field
        // prints as null.
        StringBuilder sb = new StringBuilder();
        sb.append("CodeFormat{");
        sb.append("codeType=").append(codeType);
        sb.append(", property=").append(property);
        sb.append(", codeRuleType=").append(codeRuleType);
        sb.append(", prefix='").append(prefix).append('\'');
        sb.append(", prefixRemove=").append(prefixRemove);
        sb.append(", suffix='").append(suffix).append('\'');
        sb.append(", suffixRemove=").append(suffixRemove);
        sb.append(", splitter='").append(splitter).append('\'');
        sb.append(", sequence=").append(sequence);
        sb.append('}');
        return sb.toString();
    }
}
