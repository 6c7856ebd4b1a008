/*
 * Maps each BindResultType constant to a fixed case number from 1 to 13, indexed by the constant's
 * ordinal, so a switch can branch on numbers that do not shift when the enum's order changes. The
 * array is sized from values().length, and slots for constants not listed keep the default 0,
 * which matches no case. Each assignment sits in its own try block, so a constant missing at run
 * time (NoSuchFieldError) leaves only its own slot at 0 while the rest are still filled.
 */
package app.scancode.ui;

import com.wellania.scancode.model.BindResultType;

// BindResultType 到 switch 分支序号的映射
public abstract class BindResultMapping {
    /**
     * The index is BindResultType.ordinal() and the value is the case number: for example,
     * BIND_RESULT_TYPE_SUCCESS always maps to 2 and BIND_RESULT_TYPE_INVALIDPATIENTINFO to 13,
     * whatever ordinals they have.
     */
    public static final int[] $SwitchMap$com$wellania$scancode$model$BindResultType = new int[BindResultType.values().length];

    static {
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_UNKNOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_FAILURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_NOT_SUPPORT_SYN_PATIENT_INFO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_DEVICE_OFFLINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_NO_PATIENT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_PATIENT_ID_NOT_MATCH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_NO_PRESCRIPTION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_PRESCRIPTION_NOT_MATCH.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_INTRANSFER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_OVERTIME.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_BUSY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wellania$scancode$model$BindResultType[BindResultType.BIND_RESULT_TYPE_INVALIDPATIENTINFO.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
