/*
 * Extracts a payload from a scanned code string using up to three configured formats: a
 * prefix/suffix format, a split format that picks one field, and a fallback that returns the input
 * unchanged. setFormats assigns the formats by code type and records whether they conflict;
 * recognize then tries them in that order under the instance lock and reports which one succeeded.
 * applyFormat parses by each format's rule type and throws on any mismatch, which recognize takes
 * as the cue to try the next format.
 */
package app.scancode.decode;

import org.apache.commons.lang3.StringUtils;
import util.RecognizeResult;

import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.CodeFormat;

import java.util.LinkedList;
import java.util.List;

public final class CodeRecognizer {

	public boolean hasConflict = false;
    public CodeFormat prefixFormat;
    public CodeFormat splitFormat;
    public CodeFormat fallbackFormat;

    /**
     * Shared instance; its synchronized methods serialize setFormats and recognize on it.
     */
    public static final CodeRecognizer instance = new CodeRecognizer();

    /**
     * Rule type 3 never conflicts, and two different rule types always do. Two type 1 formats
     * conflict only when both have a prefix or suffix and the prefixes or suffixes differ; two
     * formats of any other equal type conflict only when both have splitters and they differ.
     */
    public static boolean isConflicting(CodeFormat format1, CodeFormat format2) {

        int ruleType1 = format1.getCodeRuleType();
        int ruleType2 = format2.getCodeRuleType();
        if (ruleType1 == 3 || ruleType2 == 3) {
            return false;
        }

        if (ruleType1 == ruleType2) {
            if (ruleType1 == 1) {
                if (!format1.isSubfixPrefixEmpty() && !format2.isSubfixPrefixEmpty() && !(format1.getPrefix().equals(format2.getPrefix()) && format1.getSuffix().equals(format2.getSuffix()))) {
                    return true;
                }
            } else {
                if (!(format1.isSplitEmpty() || format2.isSplitEmpty())) {
                    return !format1.getSplitter().equals(format2.getSplitter());
                }
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * Throws for a null format or input, so an unset format makes recognize move on to the next
     * one.
     */
    public static String applyFormat(CodeFormat codeFormat, String srcCode) throws Exception {

        if (codeFormat == null) {
            throw new Exception("CodeFormat is empty.");
        }
        if (srcCode == null) {
            throw new Exception("srcCode is empty.");
        }
        //fallback.
        if (codeFormat.getCodeRuleType() == 3) {
            return srcCode;
        }

        //split parse.
        if (codeFormat.getCodeRuleType() == 2) {
            String splitter = codeFormat.getSplitter();
            if (StringUtils.isEmpty(splitter)) {
                throw new Exception("splitter is empty.");
            }
            int sequence = codeFormat.getSequence();
            //java sequence from 0.
            int needIndex = sequence - 1;
            List<String> aList = new LinkedList<>();
            int from = 0;
            int splitterLength = splitter.length();
            // Splits on the literal splitter and keeps empty fields, so "A|" yields ["A",""].
            while (true) {
                int end = srcCode.indexOf(splitter, from);
                if (end == -1) {
                    aList.add(srcCode.substring(from));
                    break;
                }
                aList.add(srcCode.substring(from, end));
                from = end + splitterLength;
            }
            String[] parts = aList.toArray(new String[aList.size()]);
            if (parts.length > needIndex) {
                return parts[needIndex];
            } else {
                throw new Exception("code is not right.");
            }
        }

        //prefix and suffix parse.
        String prefix = codeFormat.getPrefix();
        String suffix = codeFormat.getSuffix();

        int prefixLength = prefix.length();
        int suffixLength = suffix.length();

		//condition check.
        if (srcCode.length() < prefixLength + suffixLength + 1) {
            throw new Exception("code is not right.");
        }

        //prefix check.
        if (StringUtils.isNotEmpty(prefix)) {
            String matchStr = prefix;
            if (srcCode.startsWith(matchStr)) {
                //remove prefix
                if (codeFormat.isPrefixRemove()) {
                    srcCode = srcCode.substring(matchStr.length());
                }
            } else {
                throw new Exception("code is not right.");
            }
        }

        //subfix check.
        if (StringUtils.isNotEmpty(suffix)) {
            String matchStr = suffix;
            if (srcCode.endsWith(matchStr)) {
                //remove suffix
                if (codeFormat.isSuffixRemove()) {
                    // Example: "PxS" with both removals enabled returns "x"; the suffix is checked
                    // on the string left after any prefix removal.
                    srcCode = srcCode.substring(0, srcCode.length() - matchStr.length());
                }
            } else {
                throw new Exception("code is not right.");
            }
        }
		//return result.
		return srcCode;
    }

    /**
     * use aim format to decode.
     */
    public final synchronized RecognizeResult recognize(String code) throws Exception {
		// The formats are tried in the order prefix, split, fallback, and codeType records 1, 2 or
		// 3 for the one that succeeded.
		RecognizeResult result = new RecognizeResult();
        try {
            //custom format parse
            result.code = applyFormat(prefixFormat, code);
            result.codeType = 1;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                //split format parse
                result.code = decodeSplit(code);
                result.codeType = 2;
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    result.code = applyFormat(fallbackFormat, code);
                    result.codeType = 3;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // When all three attempts throw, the method throws unless result.code already
                    // holds a non-empty value.
                    if (StringUtils.isEmpty((String) result.code)) {
                        throw new Exception("can not judge code type.");
                    }
                }
            }
        }
		return result;
    }


    public final synchronized String decodeSplit(String srcCode) throws Exception {
        return applyFormat(splitFormat, srcCode);
    }




    /**
     * set codeFormat config.
     */
    public final synchronized void setFormats(List<CodeFormat> formats) throws NullException {
        // Throws NullException for an empty list; a null list fails on the isEmpty call.
        if (formats.isEmpty()) {
            throw new NullException("CodeFormat list is empty.");
        }
        //classify
        for (CodeFormat codeFormat : formats) {
            int codeType = codeFormat.getCodeType();
            if (codeType == 1) {
                prefixFormat = codeFormat;
            } else if (codeType == 2) {
                splitFormat = codeFormat;
            } else if (codeType == 3) {
                fallbackFormat = codeFormat;
            }
        }
        CodeFormat[] array = formats.toArray(new CodeFormat[formats.size()]);
        // true only while every pair compared conflicts; the first pair that does not ends the check
        boolean hasConflicting = true;
        for (int i = 0; i < array.length && hasConflicting; ++i) {
            for (int j = i + 1; j < array.length && hasConflicting; ++j) {
                hasConflicting = isConflicting(array[i], array[j]);
            }
        }
	    // With a single format there are no pairs, so hasConflict is set to true.
	    hasConflict = hasConflicting;
    }
}
