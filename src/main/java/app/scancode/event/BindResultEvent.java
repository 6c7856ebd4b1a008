/*
 * Immutable event saying which request finished and how. The first constructor records a given
 * result type with code 0. The second always records RESULT_TYPE_FAILED together with the server's
 * code.
 */
package app.scancode.event;

import com.wellania.scancode.activity.ResultType;
import com.wellania.scancode.manager.event.RequestType;

/**
 * Outcome of a bind/submit request. A failure reported by the server carries its code in
 * {@code bindResultCode}.
 */
public class BindResultEvent {
    public final RequestType requestType;
    public final ResultType resultType;
    public final int bindResultCode;

    public BindResultEvent(RequestType requestType, ResultType resultType) {
        this.requestType = requestType;
        this.resultType = resultType;
        // Zero marks that no server reason code applies to this result.
        this.bindResultCode = 0;
    }

    /**
     * A failed request, with the server's reason code.
     */
    public BindResultEvent(RequestType requestType, int bindResultCode) {
        this.requestType = requestType;
        this.resultType = ResultType.RESULT_TYPE_FAILED;
        this.bindResultCode = bindResultCode;
    }
}
